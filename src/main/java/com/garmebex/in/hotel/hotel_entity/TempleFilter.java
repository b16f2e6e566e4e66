/*
 * Pairs a temple_name read by Gson with an unannotated templeSelected value; it is the element
 * type of the temple lists in HotelFilterEntity and HotelListEntity.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TempleFilter implements Serializable {

    @SerializedName("temple_name")
    @Expose
    private String templeName;


    public Integer getTempleSelected() {
        return templeSelected;
    }

    public void setTempleSelected(Integer templeSelected) {
        this.templeSelected = templeSelected;
    }

      private Integer templeSelected;

    public String getTempleName() {
        return templeName;
    }

    public void setTempleName(String templeName) {
        this.templeName = templeName;
    }
}
