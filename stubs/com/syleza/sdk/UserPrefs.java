/*
 * Stand-in for the bundled push SDK's (com.syleza.sdk) store of what it knows about the user (the number a
 * quick reply gives), kept in the SDK's own preferences.
 */
package com.syleza.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    private static UserPrefs instance;
    private final SharedPreferences preferences;

    private UserPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("syleza_user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public void putValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
