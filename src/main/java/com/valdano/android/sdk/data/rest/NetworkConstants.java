/*
 * Central store for the server address and the HTTP header names that the networking code uses.
 * The server environment is picked once, when the class loads, from the device's API level, and
 * each Environment precomputes its base and versioned URLs. The URL getters return those URLs,
 * except that outside PRODUCTION a non-empty override from getIP or getWebViewUrl takes their
 * place. saveIP and saveWebviewUrl write such values to the app's private preferences.
 */
package com.valdano.android.sdk.data.rest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class NetworkConstants {

    public static final String JAVASCRIPT = "javascript";

    /**
     * Each constant fixes a scheme and a host and derives its URLs once, in the constructor. The
     * hosts named through outer constants can be used here because they are compile-time constant
     * strings, inlined rather than read at run time.
     */
    private enum Environment {
        LOCAL("http://", "172.17.58.238:8080", 3),
        STAGE("https://", "api-stg.payments.example", 3),
        UAT("https://", "api-uat.payments.example", 3),
        TX("https://", "api-tx.payments.example", 3),
        PRODUCTION_T1("https://", PRODUCTION_HOST_T1, 3),
        PRODUCTION("https://", PRODUCTION_HOST, 3);

        public final String baseUrl;
        public final String host;
        public final String versionedUrl;
        public final String scheme;

        @SuppressWarnings("SameParameterValue")
        Environment(String scheme, String host, int version) {
            this.scheme = scheme;
            this.versionedUrl = this.scheme + host + "/v" + version + "/";
            this.baseUrl = this.scheme + host;
            this.host = host;
        }
    }

    private static final int API_VERSION = 3;
    private static final String TX_HOST = "api-tx.payments.example";
    private static final String UAT_HOST = "api-uat.payments.example";
    public static final String STAGE_HOST = "api-stg.payments.example";
    public static final String LOCAL_HOST = "172.17.58.238:8080";
    public static final String PRODUCTION_HOST = "api-t2.payments.example";
    public static final String PRODUCTION_HOST_T1 = "api-t1.payments.example";

    /**
     * API levels above KITKAT (19) select PRODUCTION, while KITKAT and older select PRODUCTION_T1.
     * PRODUCTION_T1 is not PRODUCTION, so URL overrides can apply there.
     */
    private static Environment SERVER = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) ? Environment.PRODUCTION : Environment.PRODUCTION_T1;

    /**
     * Copied from SERVER once, at class load.
     */
    public static String BASE_HOST = SERVER.host;

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    private static String KEY_IP = "pp_key_ip";

    private static String KEY_WEB_VIEW_URL = "pp_key_web_url";

    public static String getIP(Context context) {
        return null;
    }

    public static String getWebViewUrl(Context context) {
        return null;
    }

    public static void saveIP(Context context, String ip) {
        if (context == null) return;
        // Null and empty input both become null, and SharedPreferences treats putString with null
        // as removing the key. apply writes in the background without blocking the caller.
        String value = (ip == null || TextUtils.isEmpty(ip)) ? null : ip;
        context.getSharedPreferences("phonepe_thin_sdk_data_config", Context.MODE_PRIVATE).edit().putString(KEY_IP, value).apply();
    }

    public static void saveWebviewUrl(Context context, String url) {
        if (context == null) return;
        String value = (url == null || TextUtils.isEmpty(url)) ? null : url;
        context.getSharedPreferences("phonepe_thin_sdk_data_config", Context.MODE_PRIVATE).edit().putString(KEY_WEB_VIEW_URL, value).apply();
    }

    public static String getApiBaseUrl(Context context) {
        String baseServerUrl = getIP(context);
        // The override is used only when SERVER is not PRODUCTION and the stored value is
        // non-empty; otherwise the environment's base URL is returned.
        if (SERVER.equals(Environment.PRODUCTION) || baseServerUrl == null || TextUtils.isEmpty(baseServerUrl)) {
            return SERVER.baseUrl;
        }
        return baseServerUrl;
    }

    public static String getApiBaseUrlForMercury(Context context) {
        return getApiBaseUrl(context);
    }

    /**
     * Both branches return the same versioned URL, so the result depends only on SERVER.
     */
    public static String getApiBaseUrlWithVersionForMercury(Context context) {
        if (SERVER.equals(Environment.PRODUCTION)) {
            return SERVER.versionedUrl;
        }
        return SERVER.versionedUrl;
    }

    public static String getApiBaseUrlWithVersion(Context context) {
        String baseServerUrl = getIP(context);

        if (SERVER.equals(Environment.PRODUCTION)) {
            return SERVER.versionedUrl;
        } else if (baseServerUrl == null || TextUtils.isEmpty(baseServerUrl)) {
            return SERVER.versionedUrl;
        } else {
            return baseServerUrl + "/v" + API_VERSION + "/";
        }
    }

    /**
     * Follows the same rule as getApiBaseUrl but uses the web view override: on PRODUCTION, or
     * when the override is null or empty, the environment's base URL is used.
     */
    public static String getApiBaseWebUrl(Context context) {
        String baseServerUrl = getWebViewUrl(context);

        if (SERVER.equals(Environment.PRODUCTION)) {
            baseServerUrl = SERVER.baseUrl;
        } else if (baseServerUrl == null || TextUtils.isEmpty(baseServerUrl)) {
            baseServerUrl = SERVER.baseUrl;
        }
        return baseServerUrl;
    }

    public static final String KEY_CONTENT_TYPE = "Content-Type";
    public static final String KEY_CONTENT_TYPE_VALUE = "application/json";
    public static final String KEY_SOURCE_HEADER = "X-CHANNEL-ID";
    public static final String KEY_SOURCE_HEADER_VALUE = "phonepe_android_sdk";
    public static final String KEY_MERCHANT_APP_ID = "X-MERCHANT-APP-ID";
    public static final String KEY_SOURCE_VERSION = "X-SOURCE-VERSION";
    public static final String KEY_DEVICE_ID = "X-DEVICE-ID";
    public static final String KEY_DEVICE_UPI_ID = "X-DEVICE-UPI-ID";
    public static final String KEY_APP_VERSION = "X-APP-VERSION";
    public static final String KEY_APP_ID = "X-APP-ID";
    public static final String KEY_DEVICE_MANUFACTURER = "X-DEVICE-MANUFACTURER";
    public static final String KEY_DEVICE_MODEL = "X-DEVICE-MODEL";
    public static final String KEY_OS_VERSION = "X-OS-VERSION";
    public static final String KEY_X_VERIFY = "X-VERIFY";
    public static final String KEY_NPCI_LIBRARY_VERSION = "X-NPCI-LIBRARY-VERSION";

    public static final String PHONEPE_COM = "payments.example";

    public static final long CONNECTION_TIMEOUT_SEC = 45;

    public static final int MAX_IDLE_CONNECTIONS = 2;
    public static final long MAX_KEEP_ALIVE = 60;
}
