package com.garmebex.in.locationutils;

import android.content.Context;

import com.garmebex.in.common.GoogleAnalyticsConfig;

/**
 * Logs what the user does with the location features as analytics events.
 */
public class LocationLogger {

    /**
     * value, when not empty, follows the label.
     */
    public void logEvent(Context context, String category, String action, String label, String screen, String value) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, category, action,
                value == null || value.isEmpty() ? label : label + " " + value);
    }
}
