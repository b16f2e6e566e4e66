/*
 * Gson fills this reply from JSON as a boxed success flag, an error string and a list of City
 * entries from this package; each part can also be set in code.
 */
package com.garmebex.in.hotel.hotel_entity.hotel_city_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The hotel city list (api/hotel/hotel-city-search): the cities, or an error message.
 */
public class HotelCityListEntity implements Serializable {

    /**
     * Boxed, so a reply without success gives null; check for null before unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * The field keeps the underscore name error_message, and so do its accessors, getError_message
     * and setError_message.
     */
    @SerializedName("error_message")
    @Expose
    private String error_message;

    @SerializedName("cities")
    @Expose
    private List<City> cities;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
