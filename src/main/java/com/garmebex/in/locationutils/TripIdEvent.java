package com.garmebex.in.locationutils;

/**
 * Posted when a journey becomes the active trip whose location is followed.
 */
public class TripIdEvent {

    private final String tripId;

    public TripIdEvent(String tripId) {
        this.tripId = tripId;
    }
}
