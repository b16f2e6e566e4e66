package com.garmebex.in.common;

import android.util.Log;

/**
 * The app's debug log: messages go to logcat under the tag while logging is on.
 */
public class DeBug {

    /** Logging is on in debug builds; switched off with setEnabled(false). */
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void showLog(String tag, String message) {
        if (enabled) {
            Log.d(tag == null ? "DeBug" : tag, message == null ? "null" : message);
        }
    }
}
