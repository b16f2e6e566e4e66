/*
 * Device snapshot serialized by Gson: cell info, location, ICCID, network type and two flags
 * telling whether particular apps are installed. All fields are public and written directly.
 */
package com.valdano.android.sdk.base.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.util.DeviceInfo;
import com.valdano.android.sdk.util.DeviceLocation;

import java.io.Serializable;

public class SDKContext implements Serializable {

    @SerializedName("deviceCellInfo")
    public DeviceInfo.CellInfo cellInfo;

    @SerializedName("deviceLocation")
    public DeviceLocation location;

    @SerializedName("deviceIccid")
    public String iccid;

    @SerializedName("phonePeAppInstalled")
    public boolean phonePeAppInstalled;

    @SerializedName("flipkartAppInstalled")
    public boolean flipkartAppInstalled;

    @SerializedName("deviceNetworkType")
    public String networkType;

    /**
     * Prints no fields, so logging this object shows none of the device data.
     */
    @Override
    public String toString() {
        return "SDKContext{" +
                '}';
    }
}
