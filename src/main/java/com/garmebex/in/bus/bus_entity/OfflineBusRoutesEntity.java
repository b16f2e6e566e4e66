/*
 * Wraps a JSON response made of a success flag, a message, a list of origin cities and a list of
 * detailed bus trips, all mapped by Gson. Both lists start as empty ArrayLists, so a response
 * without those keys leaves empty lists rather than null. The getters return the stored list
 * itself, so a caller who changes it changes this object.
 */
package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfflineBusRoutesEntity implements Serializable {

    /**
     * Boxed, so it stays null when the response has no "success" key. Check for null before
     * unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("from_city_list")
    @Expose
    private List<CityList> fromCityList = new ArrayList<CityList>();

    @SerializedName("offline_bus_route_list")
    @Expose
    private List<BusTripDetailedEntity> offlineBusRoutesList= new ArrayList<BusTripDetailedEntity>();

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CityList> getFromCityList() {
        return fromCityList;
    }

    /**
     * Replaces the list wholesale. Passing null here makes the getter return null afterwards.
     */
    public void setFromCityList(List<CityList> fromCityList) {
        this.fromCityList = fromCityList;
    }

    public List<BusTripDetailedEntity> getOfflineBusRoutesList() {
        return offlineBusRoutesList;
    }

    public void setOfflineBusRoutesList(List<BusTripDetailedEntity> offlineBusRoutesList) {
        this.offlineBusRoutesList = offlineBusRoutesList;
    }
}
