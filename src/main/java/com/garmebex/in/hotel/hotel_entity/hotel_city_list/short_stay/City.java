/*
 * Holds a city id and name as strings under the JSON keys id and name. It has the same shape as
 * the City in the parent package but is a distinct type, so the two cannot be swapped without
 * converting one to the other.
 */
package com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A city with short-stay hotels.
 */
public class City implements Serializable {

    /**
     * The id is text, so compare it with equals.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
