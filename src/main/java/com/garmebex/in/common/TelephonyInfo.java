package com.garmebex.in.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's telephony details, read once from the TelephonyManager: whether a SIM is ready
 * and its operator.
 */
public class TelephonyInfo {

    private static TelephonyInfo telephonyInfo;

    private boolean simReady;
    private String simOperator;

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                telephonyInfo.simReady = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
                telephonyInfo.simOperator = manager.getSimOperator();
            }
        }
        return telephonyInfo;
    }
}
