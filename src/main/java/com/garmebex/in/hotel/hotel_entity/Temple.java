/*
 * Gson model for one entry of a HotelList temples array: a temple string, a distance in kilometres
 * under distance_in_km, and a description, all stored as received.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Temple implements Serializable {

    @SerializedName("temple")
    @Expose
    private String temple;
    /**
     * Boxed Double that is null when distance_in_km is absent, so check it before unboxing.
     */
    @SerializedName("distance_in_km")
    @Expose
    private Double distanceInKm;
    @SerializedName("description")
    @Expose
    private String description;

    public String getTemple() {
        return temple;
    }

    public void setTemple(String temple) {
        this.temple = temple;
    }

    public Double getDistanceInKm() {
        return distanceInKm;
    }

    public void setDistanceInKm(Double distanceInKm) {
        this.distanceInKm = distanceInKm;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
