/*
 * Describes the occupancy of one room as decoded by Gson: adult and child counts, a room number, a
 * total count, an adults string and a list of children. The getters and setters only store and
 * return values. No count is checked against another, so totalCount is not derived from adultCount
 * and childCount here.
 */
package com.garmebex.in.hotel.hotel_entity.short_stay_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomsOcpu implements Serializable {

    @SerializedName("child_count")
    @Expose
    private Integer childCount;

    /**
     * Gson matches keys case-sensitively, so this field reads only adult_Count with a capital C; a
     * key spelled adult_count would leave it null.
     */
    @SerializedName("adult_Count")
    @Expose
    private Integer adultCount;

    @SerializedName("adults")
    @Expose
    private String adults;

    /**
     * The elements are typed Object, so Gson decodes each child generically: a JSON number 5
     * becomes the Double 5.0 and a JSON object becomes a map.
     */
    @SerializedName("children")
    @Expose
    private List<Object> children = null;

    /**
     * The keys here mix camelCase (roomNumber, totalCount) with snake_case (child_count), and each
     * must stay exactly as written to match the JSON.
     */
    @SerializedName("roomNumber")
    @Expose
    private Integer roomNumber;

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
