package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A boarding ("bp") or dropping ("dp") point of a bus trip; time is in minutes from the start of
 * the journey day.
 */
public class BoardingDroppingTimes implements Serializable {

    @SerializedName("bp_id")
    @Expose
    private String bpId;

    @SerializedName("bp_name")
    @Expose
    private String bpName;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("boarding_drop")
    @Expose
    private String boardingDrop;

    public String getBpId() {
        return bpId;
    }

    public String getBpName() {
        return bpName;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getBoardingDrop() {
        return boardingDrop;
    }
}
