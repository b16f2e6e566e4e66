/*
 * Models a Gson-decoded reply that carries a success flag, a message, and two lists of City
 * objects, one for recent cities and one for popular cities. The boxed success field stays null
 * when its key is missing, which is distinct from false.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay.City;

import java.io.Serializable;
import java.util.List;

public class ShortStayPouplarCity implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The = null initializers match the default. A missing key leaves the list null, while an
     * empty JSON array yields an empty list, so callers see both cases. The getter returns this
     * same list, not a copy.
     */
    @SerializedName("recent_cities")
    @Expose
    private List<City> recentCities = null;
    @SerializedName("popular_cities")
    @Expose
    private List<City> popularCities = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<City> getRecentCities() {
        return recentCities;
    }

    public void setRecentCities(List<City> recentCities) {
        this.recentCities = recentCities;
    }

    public List<City> getPopularCities() {
        return popularCities;
    }

    public void setPopularCities(List<City> popularCities) {
        this.popularCities = popularCities;
    }
}
