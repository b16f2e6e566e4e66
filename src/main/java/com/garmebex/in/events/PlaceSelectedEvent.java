package com.garmebex.in.events;

/**
 * The place the user picked from the suggestions; exceptionHandler is true when the lookup
 * failed and the typed text is to be used instead.
 */
public class PlaceSelectedEvent {

    private final String placeName;
    private final boolean exceptionHandler;

    public PlaceSelectedEvent(String placeName, boolean exceptionHandler) {
        this.placeName = placeName;
        this.exceptionHandler = exceptionHandler;
    }

    public String getPlaceName() {
        return placeName;
    }

    public boolean isExceptionHandler() {
        return exceptionHandler;
    }
}
