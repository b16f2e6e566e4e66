/*
 * Builds the PhonePe object from an application context. The constructor reads the merchant id,
 * app id, debuggable and pre-cache flags from manifest meta-data, and the setters can override
 * them. build() checks the ids, copies debuggable, context and merchant id onto a new PhonePe, and
 * writes both ids into the DataStore config. It then prepares the store, registers lifecycle
 * callbacks that record deep links, and starts PreCacheService if pre-caching is on.
 */
package com.valdano.android.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdano.android.sdk.data.DataStore;
import com.valdano.android.sdk.util.UrlUtils;
import com.valdano.android.sdk.ui.service.PreCacheService;

public class PhonePeBuilder {

    private final Context context;
    private DataStore dataStore;
    private String merchantId;
    private String appId;
    private boolean debuggable = false;
    private boolean preCacheEnabled = false;

    /**
     * Reads the merchant id, app id, debuggable and pre-cache flags from the manifest meta-data.
     *
     * @param context
     */
    public PhonePeBuilder(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        // Keeping the application context lets registerActivityCallbacks cast this field to
        // Application.
        this.context = context.getApplicationContext();
        this.dataStore = new DataStore(context.getApplicationContext());

        try {
            // A missing key leaves the field unset: Bundle.getString returns null and
            // Bundle.getBoolean returns false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                this.merchantId = info.metaData.getString("com.valdano.android.sdk.MerchantId");
                this.appId = info.metaData.getString("com.valdano.android.sdk.AppId");
                this.debuggable = info.metaData.getBoolean("com.valdano.android.sdk.Debuggable");
                this.preCacheEnabled = info.metaData.getBoolean("com.valdano.android.sdk.PreCacheEnabled");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the app's own package is rethrown as IllegalArgumentException,
            // so construction fails.
            throw new IllegalArgumentException("Failed to retrieve MerchantId MetaData from manifest.");
        }

    }

    /**
     * Runs only after build() has checked the ids, so the config never receives a null or empty
     * id. The version code is always 1.
     */
    private void configureSession() {
        dataStore.getConfig().setMerchantId(this.merchantId);
        dataStore.getConfig().setAppId(this.appId);
        dataStore.getConfig().setVersionCode(1);
    }

    private void registerActivityCallbacks() {
        // Prepares the store before any callback can call saveDeepLink.
        dataStore.prepare();
        if (context != null && context.getApplicationContext() != null && context.getApplicationContext() instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Only activities created after registration and launched with a data URI are
                    // checked. A URI is saved only if UrlUtils.isValidDeepLink accepts it.
                    if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                        String url = activity.getIntent().getData().toString();
                        if (UrlUtils.isValidDeepLink(url)) {
                            dataStore.saveDeepLink(url);
                        }
                    }
                }

                // The remaining callbacks do nothing but are required by the interface.
                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    private void startPreCacheService() {
        // Starts the service with an explicit intent, using the application context.
        Intent intent = new Intent(context, PreCacheService.class);
        context.startService(intent);
    }

    public PhonePe build() {

        // Rejects both null and empty, so a manifest without MerchantId meta-data and no
        // setMerchantId call makes build() throw.
        if (merchantId == null || TextUtils.isEmpty(merchantId))
            throw new RuntimeException("MerchantID cannot be null or empty");

        if (appId == null || TextUtils.isEmpty(appId))
            throw new RuntimeException("AppID cannot be null or empty");

        PhonePe phonePe = new PhonePe();
        phonePe.setDebuggable(debuggable);
        phonePe.setContext(this.context);
        phonePe.setMerchantId(this.merchantId);

        // Callback registration happens on every build() call, and each call adds another
        // listener.
        configureSession();
        registerActivityCallbacks();

        if (preCacheEnabled) {
            startPreCacheService();
        }
        return phonePe;
    }

    /**
     * Overrides the manifest AppId. An empty string passes here, but build() rejects it.
     */
    public PhonePeBuilder setAppId(String appId) {
        this.appId = appId;
        if (appId == null) {
            throw new IllegalArgumentException("AppId cannot be null.");
        }

        return this;
    }

    /**
     * Your merchant Id must be passed here.
     */
    public PhonePeBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        if (merchantId == null) {
            throw new IllegalArgumentException("MerchantId cannot be null.");
        }
        return this;
    }

    /**
     * Only read inside build(), so it must be set before build() runs.
     */
    public PhonePeBuilder setPreCacheEnabled(boolean preCacheEnabled) {
        this.preCacheEnabled = preCacheEnabled;
        return this;
    }
}
