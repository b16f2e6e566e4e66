/*
 * Home-screen card data that always reports the where-am-I summary card type, and declares enums
 * for timing status and position relative to the current station.
 */
package com.garmebex.in.locationutils;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class GPSTracker implements IHomeCardData{

    public enum CurrentStationTimeStatus {
        ON_TIME,
        DELAYED
    }

    public enum CurrentStationStatus {
        AT,
        DEPARTED,
        REACHING;
    }

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.WHERE_AMI_SUMMARY;
    }
}
