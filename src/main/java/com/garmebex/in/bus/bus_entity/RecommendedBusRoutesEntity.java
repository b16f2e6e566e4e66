/*
 * Gson reads a routes answer into this class: the success flag and message tell whether the call
 * worked, and the route list holds the routes. There are no setters, so only deserialization fills
 * the fields.
 */
package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The bus routes recommended from the user's current city.
 */
public class RecommendedBusRoutesEntity implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("msg")
    @Expose
    private String message;

    /**
     * This is null when the JSON has no route_list key, so readers must handle a missing list.
     */
    @SerializedName("route_list")
    @Expose
    private List<BusRouteEntity> routeList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<BusRouteEntity> getRouteList() {
        return routeList;
    }
}
