/*
 * Makes Glide fetch every GlideUrl image through the OkHttp client held by AppHttpClientProvider,
 * so image requests share that client's setup.
 */
package com.garmebex.in.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.garmebex.in.network.AppHttpClientProvider;

import java.io.InputStream;

public class MyAppGlideModule extends AppGlideModule
{
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry)
    {
        OkHttpUrlLoader.Factory glideUrlLoaderFactory = new OkHttpUrlLoader.Factory(
                AppHttpClientProvider.getInstance().getClient());
        // replace, unlike append, drops the default GlideUrl loaders so requests cannot fall back
        // to Glide's built-in HTTP stack.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, glideUrlLoaderFactory);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {

    }

    @Override
    public boolean isManifestParsingEnabled()
    {
        // Returning false stops Glide from scanning AndroidManifest for other modules.
        return false;
    }
}
