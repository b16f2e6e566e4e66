package com.garmebex.in.events;

import com.garmebex.in.entities.StationStop;

import java.util.Date;

/**
 * One station of the route that the GPS alarm follows, with the time the train was seen there.
 * The list of them is kept in TinyDB under "alarmStationList" + train number.
 */
public class EventAlarmNotification {

    private String trainNo;
    private StationStop station;
    private boolean disabled;
    private Date timestamp;

    public String getTrainNo() {
        return trainNo;
    }

    public StationStop getStation() {
        return station;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
