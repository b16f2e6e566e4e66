/*
 * Holds intent-extra key names and values for location tracking: two mode codes, setup and
 * interval keys, and default update intervals.
 */
package com.garmebex.in.speedometer;

public class Constants {
    public static final String TRACKING_MODE = "tracking_mode";
    public static final String PENDING_INTENT_REQUEST_CODE = "pending_intent_request_code";
    public static final int TRACKING_MODE_HIGH_ACCURACY = 1;
    public static final int TRACKING_MODE_BALANCED = 2;

    public static final String SETUP_ACTION = "setup_action";
    public static final String UPDATE_INTERVAL = "update_interval";
    public static final String FASTEST_UPDATE_INTERVAL = "fastest_update_interval";
    public static final String EXTRA_VALUE = "key";

    /**
     * 2 * 60 * 1000 = 120000, two minutes if read as milliseconds; the fastest default below is 60
     * * 1000 = 60000, one minute.
     */
    public static final long DEFAULT_UPDATE_INTERVAL = 2 * 60 * 1000;
    public static final long DEFAULT_FASTEST_UPDATE_INTERVAL = 60 * 1000;
}
