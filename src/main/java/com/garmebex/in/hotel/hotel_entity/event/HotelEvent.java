/*
 * Holds one event as Gson reads it from JSON, with the city given both as an id and as a display
 * name; the calendar reply nests these inside each month's list.
 */
package com.garmebex.in.hotel.hotel_entity.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An event that draws visitors to a city (a fair, a festival) on a date, suggested for a hotel stay.
 */
public class HotelEvent implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The city id is text, not a number, so compare it as a string with other city ids.
     */
    @SerializedName("city_id")
    @Expose
    private String cityId;

    @SerializedName("city_name")
    @Expose
    private String cityName;

    /**
     * The event date stays as the raw string from the reply, with no parsing or format check here.
     */
    @SerializedName("date")
    @Expose
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
