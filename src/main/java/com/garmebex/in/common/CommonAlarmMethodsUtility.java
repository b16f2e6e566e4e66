package com.garmebex.in.common;

import android.content.Context;

import java.util.Calendar;

/**
 * Alarms that more than one screen sets.
 */
public class CommonAlarmMethodsUtility {

    /** Minutes until the PNR is checked again when the PNR service did not answer. */
    static final int RETRY_MINUTES = 30;

    /**
     * The PNR server did not answer: check the PNR again later.
     */
    public static void setPNRServiceNotWorkingAlarm(String pnr, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, RETRY_MINUTES);
        CommonUtility.SetAlarm(calendar, pnr, context);
    }
}
