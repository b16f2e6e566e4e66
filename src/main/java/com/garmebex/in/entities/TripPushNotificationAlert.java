/*
 * Push payload for a trip alert. It carries the alert's id, 0 until set, and always reports the
 * Alert push type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IPushAlerData;

public class TripPushNotificationAlert implements IPushAlerData {
    private int TripAlertId;

    public int getTripAlertId() {
        return TripAlertId;
    }

    public void setTripAlertId(int tripAlertId) {
        TripAlertId = tripAlertId;
    }

    @Override
    public CommonKeyUtility.PUSH_TYPE getPushType() {
        return CommonKeyUtility.PUSH_TYPE.Alert;
    }
}
