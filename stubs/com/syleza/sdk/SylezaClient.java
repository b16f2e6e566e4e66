/*
 * Stand-in for the client of the bundled push and analytics SDK (com.syleza.sdk; its classes other than
 * QuickReplyActivity are missing). No push or analytics server is rebuilt: events are written to the device log
 * and a token refresh is only noted there. The SDK's push messages are the JSON objects (the app's own pushes come
 * as ALERT and push_data).
 */
package com.syleza.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SylezaClient {

    private static final String TAG = "SylezaSdk";
    private static SylezaClient instance;

    private SylezaClient() {
    }

    /** The SDK's client for this app. */
    public static synchronized SylezaClient getInstance(Context context) {
        if (instance == null) {
            instance = new SylezaClient();
        }
        return instance;
    }

    /** Whether a push message was sent by the SDK's server: its message is a JSON object. */
    public static boolean isSdkMessage(String message) {
        try {
            new JSONObject(message);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /** Records an app event with its details. */
    public void logEvent(String eventName, JSONObject details) {
        Log.i(TAG, "event " + eventName + " " + details);
    }

    /** The app's push token has changed. */
    public static void onTokenRefresh(Context context) {
        Log.i(TAG, "push token refreshed for " + context.getPackageName());
    }
}
