/*
 * Gson fills this reply from JSON as a boxed success flag and a list of the short-stay City type
 * from this package, with setters for building it in code.
 */
package com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The cities with short-stay hotels (api/hotel/short-stay/cities.json).
 */
public class ShortStayCities implements Serializable {

    /**
     * A missing success key gives null, not false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * Holds short_stay City entries, not the City of the parent package; null when the reply has
     * no cities key.
     */
    @SerializedName("cities")
    @Expose
    private List<City> cities;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
