package com.garmebex.in.locationutils;

/**
 * Posted when the location module has placed the user at a station of the followed route.
 */
public class LocationEvent {

    private final int stationIndex;

    public LocationEvent(int stationIndex) {
        this.stationIndex = stationIndex;
    }

    public int getStationIndex() {
        return stationIndex;
    }
}
