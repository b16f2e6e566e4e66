package com.valdano.android.sdk.ui.service;

import android.app.IntentService;
import android.content.Intent;

import com.valdano.android.sdk.di.SdkDependencies;
import com.valdano.android.sdk.util.callback.TokenCallback;

/**
 * Prepares what a payment needs before one starts (PhonePeBuilder starts it when pre-caching is
 * on): the device's id and token.
 */
public class PreCacheService extends IntentService {

    public PreCacheService() {
        super("PreCacheService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SdkDependencies dependencies = SdkDependencies.getInstance(this);
        dependencies.getDeviceInfo().getDeviceId(this);
        dependencies.getDeviceInfo().fetchToken(new TokenCallback() {
            @Override
            public void onToken(String token) {
            }
        });
    }
}
