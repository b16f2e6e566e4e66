/*
 * Holds the same room-occupancy data as RoomsOcpu, with identical fields, JSON keys and accessors,
 * decoded by Gson. Because it is a separate class, an instance of one cannot be assigned to a
 * variable of the other type, and a change made to one class is not reflected in the other.
 */
package com.garmebex.in.hotel.hotel_entity.short_stay_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomsOcpu_ implements Serializable {

    @SerializedName("child_count")
    @Expose
    private Integer childCount;
    /**
     * Only the exact key adult_Count, with a capital C, fills this field; any other casing leaves
     * it null.
     */
    @SerializedName("adult_Count")
    @Expose
    private Integer adultCount;
    @SerializedName("adults")
    @Expose
    private String adults;
    /**
     * Children arrive as untyped values: Gson turns a number such as 7 into the Double 7.0 and a
     * JSON object into a map, so callers must cast each element.
     */
    @SerializedName("children")
    @Expose
    private List<Object> children = null;
    @SerializedName("roomNumber")
    @Expose
    private Integer roomNumber;
    /**
     * totalCount is stored exactly as sent; with adultCount 2 and childCount 1, nothing here
     * forces it to be 3, and a missing key leaves it null.
     */
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public Integer getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(Integer adultCount) {
        this.adultCount = adultCount;
    }

    public String getAdults() {
        return adults;
    }

    public void setAdults(String adults) {
        this.adults = adults;
    }

    public Integer getChildCount() {
        return childCount;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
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
