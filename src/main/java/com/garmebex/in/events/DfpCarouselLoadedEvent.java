package com.garmebex.in.events;

/**
 * Posted when the carousel ad units have been fetched and cached, so that the cards showing them
 * can load their ads.
 */
public class DfpCarouselLoadedEvent {

    private final boolean loaded;
    private boolean consumed;

    public DfpCarouselLoadedEvent(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Marks the event as handled.
     */
    public void consume() {
        consumed = true;
    }
}
