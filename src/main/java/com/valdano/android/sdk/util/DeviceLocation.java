package com.valdano.android.sdk.util;

/** Where the device was last seen, as the provider's requests carry it. */
public class DeviceLocation {

    public double latitude;
    public double longitude;
}
