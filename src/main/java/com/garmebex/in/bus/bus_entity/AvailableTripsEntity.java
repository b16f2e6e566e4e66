package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The buses between two cities on a date, as the bus search answers them.
 */
public class AvailableTripsEntity {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("available_trips")
    @Expose
    private List<AvailableTrip> availableTrips;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<AvailableTrip> getAvailableTrips() {
        return availableTrips;
    }
}
