package com.valdano.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdano.android.sdk.util.callback.TokenCallback;

import java.util.UUID;

/**
 * The device as the UPI requests name it: an id made once and kept, and a token for the session.
 */
public class DeviceInfo {

    private final SharedPreferences preferences;

    public DeviceInfo(Context context) {
        preferences = context.getSharedPreferences("valdano_sdk_device", Context.MODE_PRIVATE);
    }

    public String getDeviceId(Context context) {
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Hands the session's token to the callback, making it on first use. */
    public void fetchToken(TokenCallback callback) {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        callback.onToken(token);
    }

    /** The mobile network the device is on, as the provider's requests carry it. */
    public static class CellInfo {

        public String operator;
        public String networkType;
    }
}
