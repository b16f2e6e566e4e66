/*
 * Describes one train's network coverage as read from JSON: a train number, an overall percentage,
 * one percentage per named operator, a track polyline string, and nested operator and stoppage
 * lists. The list getters return the stored lists themselves, so edits made through them change
 * this object. trackLatLngList carries no response annotation and holds Google Maps LatLng points
 * that callers supply through its setter.
 */
package com.garmebex.in.retrofitentities;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetworkMapping {

    @SerializedName("train_number")
    @Expose
    private String trainNumber;
    /**
     * Each percentage is a boxed Double, so it is null when its key is missing from the response;
     * unboxing such a value into a double throws NullPointerException.
     */
    @SerializedName("total_percentage")
    @Expose
    private Double totalPercentage;
    @SerializedName("airtel_percentage")
    @Expose
    private Double airtelPercentage;
    @SerializedName("aircel_percentage")
    @Expose
    private Double aircelPercentage;
    @SerializedName("bsnl_percentage")
    @Expose
    private Double bsnlPercentage;
    @SerializedName("reliance_percentage")
    @Expose
    private Double reliancePercentage;
    @SerializedName("idea_percentage")
    @Expose
    private Double ideaPercentage;
    @SerializedName("vodafone_percentage")
    @Expose
    private Double vodafonePercentage;
    @SerializedName("track_polyline")
    @Expose
    private String trackPolyline;
    /**
     * Starts as null and stays null if the response has no "operators" key, so check before
     * iterating; the same holds for stoppages below.
     */
    @SerializedName("operators")
    @Expose
    private List<Operator> operators = null;
    @SerializedName("stoppages")
    @Expose
    private List<Stoppage> stoppages = null;

    /**
     * Has no SerializedName or Expose annotation, unlike every other field here, and starts as
     * null until setTrackLatLngList is called.
     */
    private List<LatLng> trackLatLngList = null;

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public Double getTotalPercentage() {
        return totalPercentage;
    }

    public void setTotalPercentage(Double totalPercentage) {
        this.totalPercentage = totalPercentage;
    }

    public Double getAirtelPercentage() {
        return airtelPercentage;
    }

    public void setAirtelPercentage(Double airtelPercentage) {
        this.airtelPercentage = airtelPercentage;
    }

    public Double getAircelPercentage() {
        return aircelPercentage;
    }

    public void setAircelPercentage(Double aircelPercentage) {
        this.aircelPercentage = aircelPercentage;
    }

    public Double getBsnlPercentage() {
        return bsnlPercentage;
    }

    public void setBsnlPercentage(Double bsnlPercentage) {
        this.bsnlPercentage = bsnlPercentage;
    }

    public Double getReliancePercentage() {
        return reliancePercentage;
    }

    public void setReliancePercentage(Double reliancePercentage) {
        this.reliancePercentage = reliancePercentage;
    }

    public Double getIdeaPercentage() {
        return ideaPercentage;
    }

    public void setIdeaPercentage(Double ideaPercentage) {
        this.ideaPercentage = ideaPercentage;
    }

    public Double getVodafonePercentage() {
        return vodafonePercentage;
    }

    public void setVodafonePercentage(Double vodafonePercentage) {
        this.vodafonePercentage = vodafonePercentage;
    }

    public String getTrackPolyline() {
        return trackPolyline;
    }

    public void setTrackPolyline(String trackPolyline) {
        this.trackPolyline = trackPolyline;
    }

    public List<Operator> getOperators() {
        return operators;
    }

    public void setOperators(List<Operator> operators) {
        this.operators = operators;
    }

    public List<Stoppage> getStoppages() {
        return stoppages;
    }

    public void setStoppages(List<Stoppage> stoppages) {
        this.stoppages = stoppages;
    }

    /**
     * Returns the stored list, not a copy, and may be null if the setter was never called.
     */
    public List<LatLng> getTrackLatLngList() {
        return trackLatLngList;
    }

    public void setTrackLatLngList(List<LatLng> trackLatLngList) {
        this.trackLatLngList = trackLatLngList;
    }
}
