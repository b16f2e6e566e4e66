package com.garmebex.in.bus.bus_entity;

import com.garmebex.in.retrofitentities.RouteList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Bus routes recommended against a train journey (an alternative when the train is not
 * confirmed), kept in the file BusRoutes_&lt;journeyId&gt; and shown on the PNR screen.
 */
public class BusRoutesAgainstJourney implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("journey_id")
    @Expose
    private long journeyId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("sub_title")
    @Expose
    private String subTitle;

    @SerializedName("route_list")
    @Expose
    private List<RouteList> routeList;

    public boolean getSuccess() {
        return success;
    }

    public long getJourneyId() {
        return journeyId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<RouteList> getRouteList() {
        return routeList;
    }
}
