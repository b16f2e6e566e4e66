/*
 * Holds the hotel details that Gson nests under an UpcomingStop's hotel_data key.
 */
package com.garmebex.in.retrofitentities.trainstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable is needed because UpcomingStop is Serializable and holds this type; a
 * non-serializable value there would make Java serialization of a stop throw
 * NotSerializableException.
 */
public class Hotel_data implements Serializable {
    /**
     * Primitive boolean, so an absent hotel_available key reads as false.
     */
    @Expose
    @SerializedName("hotel_available")
    private boolean hotel_available;

    public boolean isHotel_available() {
        return hotel_available;
    }

    public void setHotel_available(boolean hotel_available) {
        this.hotel_available = hotel_available;
    }

    public String getHotel_city_id() {
        return hotel_city_id;
    }

    public void setHotel_city_id(String hotel_city_id) {
        this.hotel_city_id = hotel_city_id;
    }

    public String getHotel_city_name() {
        return hotel_city_name;
    }

    public void setHotel_city_name(String hotel_city_name) {
        this.hotel_city_name = hotel_city_name;
    }

    @Expose
    @SerializedName("hotel_city_id")
    private String hotel_city_id;

    @Expose
    @SerializedName("hotel_city_name")
    private String hotel_city_name;

}
