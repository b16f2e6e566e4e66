/*
 * Holds one Gson and one DeviceInfo for the whole process. The first getInstance call builds them,
 * and every later call returns the same object, so all callers share one device-id and token
 * store.
 */
package com.valdano.android.sdk.di;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.android.sdk.util.DeviceInfo;

/** The objects the SDK's parts share, made once. */
public class SdkDependencies {

    private static SdkDependencies instance;

    private final Gson gson = new Gson();
    private final DeviceInfo deviceInfo;

    private SdkDependencies(Context context) {
        deviceInfo = new DeviceInfo(context.getApplicationContext());
    }

    /**
     * Synchronized, so two first calls at once cannot build two instances. A context passed after
     * the first call is ignored.
     */
    public static synchronized SdkDependencies getInstance(Context context) {
        if (instance == null) {
            instance = new SdkDependencies(context);
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
