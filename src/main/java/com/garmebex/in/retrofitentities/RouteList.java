/*
 * Describes a travel route between two cities as read from JSON: ids and names for source and
 * destination, several boolean flags, a bus type, a duration, a train-time comparison string and
 * an alert string. Ints and booleans are primitives, so a key missing from the response leaves 0
 * or false rather than null. Serializable lets a whole route be written out with Java
 * serialization.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteList implements Serializable{
    /**
     * Stored as int but returned as Integer by getSourceCityId, so the getter autoboxes and never
     * returns null; getDestinationCityId returns a plain int.
     */
    @SerializedName("source_city_id")
    @Expose
    private int sourceCityId;
    @SerializedName("source_city_name")
    @Expose
    private String sourceCityName;
    @SerializedName("destination_city_id")
    @Expose
    private int destinationCityId;
    @SerializedName("destination_city_name")
    @Expose
    private String destinationCityName;
    /**
     * If "user_favorite" is absent from the response this stays false, which cannot be told apart
     * from an explicit false.
     */
    @SerializedName("user_favorite")
    @Expose
    private boolean userFavorite;
    @SerializedName("red_bus_top_selling")
    @Expose
    private boolean redBusTopSelling;
    @SerializedName("ac")
    @Expose
    private boolean ac;
    @SerializedName("sleeper")
    @Expose
    private boolean sleeper;
    @SerializedName("bus_type")
    @Expose
    private String busType;
    @SerializedName("rush_route")
    @Expose
    private boolean rushRoute;
    /**
     * Duration is kept as the raw string from the response; no parsing or unit conversion happens
     * here.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * Also a raw string; nothing here checks its format.
     */
    @SerializedName("train_time_comparison")
    @Expose
    private String trainTimeComparison;
    @SerializedName("alert")
    @Expose
    private String alert;

    /**
     * Because this returns an Integer, comparing two results with == relies on Integer caching and
     * can be false for equal ids outside -128 to 127, so compare with equals.
     */
    public Integer getSourceCityId() {
        return sourceCityId;
    }

    public void setSourceCityId(int sourceCityId) {
        this.sourceCityId = sourceCityId;
    }

    public String getSourceCityName() {
        return sourceCityName;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public int getDestinationCityId() {
        return destinationCityId;
    }

    public void setDestinationCityId(int destinationCityId) {
        this.destinationCityId = destinationCityId;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public boolean getUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(boolean userFavorite) {
        this.userFavorite = userFavorite;
    }

    public boolean getRedBusTopSelling() {
        return redBusTopSelling;
    }

    public void setRedBusTopSelling(boolean redBusTopSelling) {
        this.redBusTopSelling = redBusTopSelling;
    }

    public boolean getAc() {
        return ac;
    }

    public void setAc(boolean ac) {
        this.ac = ac;
    }

    public boolean getSleeper() {
        return sleeper;
    }

    public void setSleeper(boolean sleeper) {
        this.sleeper = sleeper;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public boolean getRushRoute() {
        return rushRoute;
    }

    public void setRushRoute(boolean rushRoute) {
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
