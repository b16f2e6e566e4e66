package com.garmebex.in.common;

import android.content.Context;

/**
 * The screens' analytics entry: events, screen starts and stops and transactions, sent through
 * GoogleAnalyticsConfig (Google Analytics and Firebase). The several names are the names the
 * screens use for the same three jobs.
 */
public class AnalyticsTracker {

    /** Sends an event with its category, action and label. */
    public static void trackEvent(Context context, String category, String action, String label) {
        if (context == null) {
            return;
        }
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, category, action, label);
    }

    public static void track(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    /** An action of a numbered kind, sent with the kind as its category. */
    public static void trackAction(Context context, int kind, String label) {
        trackEvent(context, String.valueOf(kind), "action", label);
    }

    /** A transaction of a numbered kind with its result. */
    public static void trackTransaction(Context context, int kind, String result) {
        trackEvent(context, "transaction", String.valueOf(kind), result);
    }

    /** A screen view for the activity. */
    public static void activityStart(Context context) {
        GoogleAnalyticsConfig.googleAnalyticsOnStart(context, (Object) context);
    }

    public static void activityStart(Context context, Object screen) {
        GoogleAnalyticsConfig.googleAnalyticsOnStart(context, screen);
    }

    public static void onActivityStart(Context context) {
        activityStart(context);
    }

    public static void onActivityStart(Context context, Object screen) {
        activityStart(context, screen);
    }

    public static void start(Context context, Object screen) {
        activityStart(context, screen);
    }

    public static void startSession(Context context, Object screen) {
        activityStart(context, screen);
    }

    public static void startTracking(Context context, Object screen) {
        activityStart(context, screen);
    }

    public static void trackStart(Context context, Object screen) {
        activityStart(context, screen);
    }

    /** The end of the screen view. */
    public static void activityStop(Context context) {
        GoogleAnalyticsConfig.googleAnalyticsOnStop(context);
    }

    public static void onActivityStop(Context context) {
        activityStop(context);
    }

    public static void stop(Context context) {
        activityStop(context);
    }

    public static void stopSession(Context context) {
        activityStop(context);
    }

    public static void stopTracking(Context context) {
        activityStop(context);
    }

    public static void trackStop(Context context) {
        activityStop(context);
    }
}
