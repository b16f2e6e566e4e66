// Stand-in for Google Analytics v4 (play-services-analytics: the only version served with the classes, 8.4.0, needs
// play-services-basement 8.4.0 and can't run beside the 17.x Play services here). Hits are built as the
// Measurement Protocol parameters and logged; no analytics server can be had.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Sends hits for one property; the screen name set here goes with every later hit. */
public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) hit.put("&cd", screenName);
        Log.d("GAv4", "hit " + hit);
    }
}
