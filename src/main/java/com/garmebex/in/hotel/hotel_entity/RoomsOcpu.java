/*
 * Describes the guests of a single room, which Gson reads from and writes to JSON by the key on
 * each field and which callers can fill through the setters. Adults appear twice, as text and as a
 * boxed count, and nothing keeps these, the child count, the children list and the total in step.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Occupancy of one room in a hotel search or booking: adults (as text and as a count), the ages of the
 * children, the room's number and its guest total.
 */
public class RoomsOcpu implements Serializable {

    @SerializedName("adults")
    @Expose
    private String adults;
    /**
     * The JSON key is adult_Count with a capital C, while the child key is child_count; Gson
     * matches keys by exact case, so each must be sent exactly as written.
     */
    @SerializedName("adult_Count")
    @Expose
    private Integer adult_Count;
    @SerializedName("child_count")
    @Expose
    private Integer child_count;
    /**
     * Starts as an empty list, so a new object, or one read from JSON without a children key,
     * returns an empty list instead of null; a JSON null for the key does replace it with null.
     */
    @SerializedName("children")
    @Expose
    private List<String> children = new ArrayList<>();
    @SerializedName("roomNumber")
    @Expose
    private Integer roomNumber;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public String getAdults() {
        return adults;
    }

    public void setAdults(String adults) {
        this.adults = adults;
    }

    public Integer getAdult_Count() {
        return adult_Count;
    }

    public void setAdult_Count(Integer adult_Count) {
        this.adult_Count = adult_Count;
    }

    public Integer getChild_count() {
        return child_count;
    }

    public void setChild_count(Integer child_count) {
        this.child_count = child_count;
    }

    public List<String> getChildren() {
        return children;
    }

    /**
     * Stores the given list itself, null included, replacing the initial empty list.
     */
    public void setChildren(List<String> children) {
        this.children = children;
    }

    public Integer getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(Integer roomNumber) {
        this.roomNumber = roomNumber;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
