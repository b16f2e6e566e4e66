// Stand-in for Google Analytics v4 (play-services-analytics: the only version served with the classes, 8.4.0, needs
// play-services-basement 8.4.0 and can't run beside the 17.x Play services here). Hits are built as the
// Measurement Protocol parameters and logged; no analytics server can be had.
package com.google.android.gms.analytics;

import android.content.Context;

/** Makes the trackers of the app. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
