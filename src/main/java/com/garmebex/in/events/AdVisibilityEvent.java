package com.garmebex.in.events;

/**
 * Posted when the user asks for an ad to be shown (true) or hidden (false).
 */
public class AdVisibilityEvent {

    private final boolean visible;

    public AdVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
