/*
 * Bundles an app id and trip id, both required by the constructor, with passengers as
 * string-to-string maps that stay null until setPessengers runs.
 */
package com.garmebex.in.entities;

import java.util.HashMap;
import java.util.List;

public class PassengersList {

    private String appId;
    private int tripId;
    private List<HashMap<String,String>> passengers;

    public PassengersList(String app_id, int trip_id) {
        this.appId = app_id;
        this.tripId = trip_id;
    }

    public void setAppId(String app_id){
        appId = app_id;
    }

    public void setTripId(int trip_id){
        tripId = trip_id;
    }

    public void setPessengers(List<HashMap<String,String>> passengers){
        this.passengers = passengers;
    }

}
