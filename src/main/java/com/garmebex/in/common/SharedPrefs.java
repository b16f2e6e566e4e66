/*
 * Reads and writes the default SharedPreferences through AppState.context, so that context must be
 * set before any of these methods is called.
 */
package com.garmebex.in.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences without a context at hand (the application context, AppState).
 */
public class SharedPrefs {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppState.context);
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        preferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
