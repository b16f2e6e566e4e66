package com.garmebex.in.common;

import android.content.Context;

/**
 * The timing settings of trips: how long before its start and after its end a trip counts as
 * running (its location alarm and the bus trip lists use them), and how often the location
 * alarm of a trip repeats, before and after the trip was shared.
 */
public class CommonConfigrationManager {

    private static final int MINUTES_BEFORE_START = 60;
    private static final int MINUTES_AFTER_END = 120;
    private static final long REPEAT_ALARM_PERIOD = 15 * 60 * 1000L;
    private static final long AFTER_SHARE_REPEAT_ALARM_PERIOD = 5 * 60 * 1000L;

    /** Minutes a trip's window opens before its start time. */
    public static int getMinutesAddIn_StartCalander(Context context) {
        return MINUTES_BEFORE_START;
    }

    /** Minutes a trip's window stays open after its end time. */
    public static int getMinutesAddIn_endCalander(Context context) {
        return MINUTES_AFTER_END;
    }

    /** Milliseconds between two location alarms of a trip not shared yet. */
    public static long getRepeatAlarmPeriod(Context context) {
        return REPEAT_ALARM_PERIOD;
    }

    /** Milliseconds between two location alarms of a trip whose location is shared. */
    public static long getAfterShareRepeatAlarmPeriod(Context context) {
        return AFTER_SHARE_REPEAT_ALARM_PERIOD;
    }
}
