package com.garmebex.in.common;

import android.content.Context;

/**
 * Screen-view events with their properties (a JSONObject or a map), sent as an analytics event
 * named after the screen with the properties as the label.
 */
public class EventTracker {

    public static void trackEvent(Context context, String name, Object properties, boolean withUser, boolean withDevice) {
        StringBuilder label = new StringBuilder(properties == null ? "" : properties.toString());
        if (withUser) {
            label.append(" user=").append(DeviceInfo.getUserId(context));
        }
        if (withDevice) {
            label.append(" device=").append(DeviceInfo.getDeviceId(context));
        }
        AnalyticsTracker.trackEvent(context, name, "viewed", label.toString());
    }

    public static void logEvent(Context context, String name, Object properties, boolean withUser, boolean withDevice) {
        trackEvent(context, name, properties, withUser, withDevice);
    }

    /** The event with its properties, without the user and device. */
    public static void trackEvent(Context context, String name, Object properties) {
        trackEvent(context, name, properties, false, false);
    }

    public static void logEvent(Context context, String name, Object properties) {
        trackEvent(context, name, properties, false, false);
    }

    /** The event alone. */
    public static void logEvent(Context context, String name) {
        trackEvent(context, name, null, false, false);
    }

}
