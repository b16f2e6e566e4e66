package com.garmebex.in.events;

/**
 * Posted when GPS tracking is switched on or off.
 */
public class GpsStateEvent {

    private final boolean enabled;

    public GpsStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
