package com.garmebex.in.common;

import android.location.Location;

/**
 * Callback for GPS location updates
 */
public interface GPSCallback {
    /**
     * Receives each location handed over by the class that drives updates.
     */
    void onGPSUpdate(Location location);
}
