package com.garmebex.in.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide 4: ImageLoader.with(..) gives the request manager for the context,
 * activity, fragment or view, from which the screens load images.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return Glide.with(fragment.getContext());
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
