/*
 * Records three yes-or-no room features as read from JSON by Gson, with one getter and one setter
 * per flag.
 */
package com.garmebex.in.hotel.hotel_entity.treebo_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MainAmenities implements Serializable {

    /**
     * All three flags are primitive booleans, so any key missing from the JSON leaves its flag
     * false, and absent cannot be told apart from false.
     */
    @Expose
    @SerializedName(value = "ac")
    private boolean ac;

    @Expose
    @SerializedName(value = "room_service")
    private boolean room_service;

    @Expose
    @SerializedName(value = "tv")
    private boolean tv;

    public boolean isAc() {
        return ac;
    }

    public void setAc(boolean ac) {
        this.ac = ac;
    }

    public boolean isRoom_service() {
        return room_service;
    }

    public void setRoom_service(boolean room_service) {
        this.room_service = room_service;
    }

    public boolean isTv() {
        return tv;
    }

    public void setTv(boolean tv) {
        this.tv = tv;
    }
}
