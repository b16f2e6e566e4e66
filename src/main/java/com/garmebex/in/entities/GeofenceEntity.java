/*
 * Gson maps the JSON keys station_code and event onto a station code string and an int event type.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity to hold geo fencing request model
 *
 */
public class GeofenceEntity implements Serializable{

    @Expose
    @SerializedName("station_code")
    private String stationCode;

    /**
     * Primitive int, so an absent event key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("event")
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

}//end of GeofenceEntity Class
