package com.valdano.android.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored state: the session's configuration (merchant, app, version) and the last deep
 * link the app was opened with, in the SDK's own preferences.
 */
public class DataStore {

    private static final String PREFERENCES = "valdano_sdk";

    private final SharedPreferences preferences;
    private final Config config;

    public DataStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        config = new Config(preferences);
    }

    public Config getConfig() {
        return config;
    }

    /** Clears what a previous session left. */
    public void prepare() {
        preferences.edit().remove("deep_link").apply();
    }

    public void saveDeepLink(String url) {
        preferences.edit().putString("deep_link", url).apply();
    }

    public String getDeepLink() {
        return preferences.getString("deep_link", null);
    }

    /** The session's configuration, kept in the SDK's preferences. */
    public static class Config {

        private final SharedPreferences preferences;

        Config(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void setMerchantId(String merchantId) {
            preferences.edit().putString("merchant_id", merchantId).apply();
        }

        public void setAppId(String appId) {
            preferences.edit().putString("app_id", appId).apply();
        }

        public void setVersionCode(int versionCode) {
            preferences.edit().putInt("version_code", versionCode).apply();
        }

        public String getMerchantId() {
            return preferences.getString("merchant_id", null);
        }
    }
}
