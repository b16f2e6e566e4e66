/*
 * Gson-mapped record for one amenity entry, read from the JSON keys amenityid, count and name,
 * plus a separate amenitySelected value; it is the element type of the amenity lists in
 * HotelFilterEntity and HotelListEntity.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Amenity implements Serializable
{
    private Integer amenitySelected;
    @SerializedName("amenityid")
    @Expose
    private Integer amenityid;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getAmenitySelected() {
        return amenitySelected;
    }

    public void setAmenitySelected(Integer amenitySelected) {
        this.amenitySelected = amenitySelected;
    }

    public Integer getAmenityid() {
        return amenityid;
    }

    public void setAmenityid(Integer amenityid) {
        this.amenityid = amenityid;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
