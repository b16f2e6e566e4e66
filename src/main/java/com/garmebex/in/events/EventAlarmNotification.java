package com.garmebex.in.events;

import java.util.Date;

/**
 * One station of the route that the GPS alarm follows, with the time the train was seen there.
 * The list of them is kept in TinyDB under "alarmStationList" + train number.
 */
public class EventAlarmNotification {

    private Station station;
    private boolean disabled;
    private Date timestamp;

    public Station getStation() {
        return station;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * A stop of the route: where it is and how far and how long it lies from the start.
     */
    public static class Station {
        public String stationName;
        public String arrivalMinutes;
        public String timeInMinutes;
        public double distance;
        public double distanceToDestination;
        public boolean isHalt;
        public double latitude;
        public double longitude;
    }
}
