package com.garmebex.in.common;

import android.location.Location;

/**
 * Interface to be implemented whenever GPS location is there
 */
public interface GpsCompleteListener {
    /**
     * Called with the location once it is available.
     */
    public void onGpsComplete(Location location);
}
