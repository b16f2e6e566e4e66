package com.garmebex.in.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the app's newer requests (ApiRequest) and of its image
 * downloads (MyAppGlideModule), so that they share connections and timeouts.
 */
public class AppHttpClientProvider {

    private static AppHttpClientProvider instance;

    private final OkHttpClient client;

    private AppHttpClientProvider() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized AppHttpClientProvider getInstance() {
        if (instance == null) {
            instance = new AppHttpClientProvider();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
