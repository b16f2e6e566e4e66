package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The trip details answer: the seat layout of one bus (every seat, sold or free) and the seats
 * suggested for the passenger count.
 */
public class BusTripDetailEntity implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("seat_description")
    @Expose
    private String seatDescription;

    @SerializedName("seats")
    @Expose
    private List<BusSeat> seats;

    @SerializedName("suggested_seats")
    @Expose
    private List<BusSeat> suggestedSeats;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSeatDescription() {
        return seatDescription;
    }

    public List<BusSeat> getSeats() {
        return seats;
    }

    public List<BusSeat> getSuggestedSeats() {
        return suggestedSeats;
    }

    public void setSuggestedSeats(List<BusSeat> suggestedSeats) {
        this.suggestedSeats = suggestedSeats;
    }
}
