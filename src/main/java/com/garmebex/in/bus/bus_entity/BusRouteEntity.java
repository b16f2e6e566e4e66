/*
 * Holds one bus route between a source and a destination city as a Gson-mapped bean. Each field is
 * bound to a snake_case JSON key by @SerializedName and included by @Expose. Every field is a
 * boxed type, so a key missing from the JSON leaves that field null. The getters and setters only
 * read and write the fields.
 */
package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written with Java serialization, for example into
 * a Bundle. Every field type here (Integer, String, Boolean) is itself serializable.
 */
public class BusRouteEntity implements Serializable {

    @SerializedName("source_city_id")
    @Expose
    private Integer sourceCityId;

    @SerializedName("source_city_name")
    @Expose
    private String sourceCityName;

    @SerializedName("destination_city_id")
    @Expose
    private Integer destinationCityId;

    @SerializedName("destination_city_name")
    @Expose
    private String destinationCityName;

    @SerializedName("user_favorite")
    @Expose
    private Boolean userFavorite;

    @SerializedName("red_bus_top_selling")
    @Expose
    private Boolean redBusTopSelling;

    @SerializedName("ac")
    @Expose
    private Boolean ac;

    @SerializedName("sleeper")
    @Expose
    private Boolean sleeper;

    @SerializedName("bus_type")
    @Expose
    private String busType;

    @SerializedName("rush_route")
    @Expose
    private Boolean rushRoute;

    /**
     * Kept as the raw string from the JSON. Nothing here parses it into a time unit.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * A plain string exactly as received. No comparison is computed in this class.
     */
    @SerializedName("train_time_comparison")
    @Expose
    private  String trainTimeComparison;

    @SerializedName("alert")
    @Expose
    private String alert;

    public Integer getSourceCityId() {
        return sourceCityId;
    }

    public void setSourceCityId(Integer sourceCityId) {
        this.sourceCityId = sourceCityId;
    }

    public String getSourceCityName() {
        return sourceCityName;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public Integer getDestinationCityId() {
        return destinationCityId;
    }

    public void setDestinationCityId(Integer destinationCityId) {
        this.destinationCityId = destinationCityId;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    /**
     * Returns a Boolean that can be null. Writing `if (route.getUserFavorite())` throws
     * NullPointerException when the JSON had no "user_favorite" key, so null-check it first.
     */
    public Boolean getUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(Boolean userFavorite) {
        this.userFavorite = userFavorite;
    }

    public Boolean getRedBusTopSelling() {
        return redBusTopSelling;
    }

    public void setRedBusTopSelling(Boolean redBusTopSelling) {
        this.redBusTopSelling = redBusTopSelling;
    }

    /**
     * Same null rule as the other Boolean getters. An absent "ac" key gives null, not false.
     */
    public Boolean getAc() {
        return ac;
    }

    public void setAc(Boolean ac) {
        this.ac = ac;
    }

    public Boolean getSleeper() {
        return sleeper;
    }

    public void setSleeper(Boolean sleeper) {
        this.sleeper = sleeper;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public Boolean getRushRoute() {
        return rushRoute;
    }

    public void setRushRoute(Boolean rushRoute) {
        this.rushRoute = rushRoute;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTrainTimeComparison() {
        return trainTimeComparison;
    }

    public void setTrainTimeComparison(String trainTimeComparison) {
        this.trainTimeComparison = trainTimeComparison;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
