/*
 * Describes one stop on a train's route as Gson reads it from the train-status JSON: station code
 * and name, timing and delay numbers, platform, ratings, two comment strings, food and
 * retiring-room flags, and a nested Hotel_data. Besides the JSON fields it carries the isCLicked
 * flag, which no @SerializedName maps. It implements Serializable, so a whole stop, hotel data and
 * flag included, can be passed through Java serialization.
 */
package com.garmebex.in.retrofitentities.trainstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpcomingStop  implements Serializable{

    /**
     * The only boxed number here: a missing distance_from_current_station key leaves it null, and
     * unboxing that into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("distance_from_current_station")
    private Integer distanceFromCurrentStation;
    public Integer getDistanceFromCurrentStation() {
        return distanceFromCurrentStation;
    }

    public void setDistanceFromCurrentStation(Integer distanceFromCurrentStation) {
        this.distanceFromCurrentStation = distanceFromCurrentStation;
    }

    /**
     * Returns null when the JSON has no hotel_data object, so check it before calling its getters.
     */
    public Hotel_data getHotel_data() {
        return hotel_data;
    }

    public void setHotel_data(Hotel_data hotel_data) {
        this.hotel_data = hotel_data;
    }
    public boolean isFood_available() {
        return food_available;
    }

    public void setFood_available(boolean food_available) {
        this.food_available = food_available;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }


    public int getSdAMin() {
        return sdAMin;
    }

    public void setSdAMin(int sdAMin) {
        this.sdAMin = sdAMin;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getEtd() {
        return etd;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getArrivalDelay() {
        return arrivalDelay;
    }

    public void setArrivalDelay(int arrivalDelay) {
        this.arrivalDelay = arrivalDelay;
    }

    public int getDepartureDelay() {
        return departureDelay;
    }

    public void setDepartureDelay(int departureDelay) {
        this.departureDelay = departureDelay;
    }

    public int getFogIncidenceProbability() {
        return fogIncidenceProbability;
    }

    public void setFogIncidenceProbability(int fogIncidenceProbability) {
        this.fogIncidenceProbability = fogIncidenceProbability;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getPlatformNumber() {
        return platformNumber;
    }

    public void setPlatformNumber(int platformNumber) {
        this.platformNumber = platformNumber;
    }

    public int getOnTimeRating() {
        return onTimeRating;
    }

    public void setOnTimeRating(int onTimeRating) {
        this.onTimeRating = onTimeRating;
    }

    public String getCommentOne() {
        return commentOne;
    }

    public void setCommentOne(String commentOne) {
        this.commentOne = commentOne;
    }

    public String getCommentTwo() {
        return commentTwo;
    }

    public void setCommentTwo(String commentTwo) {
        this.commentTwo = commentTwo;
    }
    /**
     * Gson instantiates through this no-arg constructor, so every field starts at its Java default
     * and keeps it when the matching key is absent; Java deserialization of a Serializable class
     * does not call it.
     */
    public UpcomingStop() {
    }

    public int getEtAMin() {
        return etAMin;
    }

    public void setEtAMin(int etAMin) {
        this.etAMin = etAMin;
    }

    public boolean isRetiring_room() {
        return retiring_room;
    }

    public void setRetiring_room(boolean retiring_room) {
        this.retiring_room = retiring_room;
    }

    public boolean isCLicked() {
        return isCLicked;
    }

    public void setCLicked(boolean CLicked) {
        isCLicked = CLicked;
    }

    public int getADay() {
        return aDay;
    }

    public void setADay(int aDay) {
        this.aDay = aDay;
    }

    /**
     * The primitive flags and numbers below default to false or 0 when their key is missing, so a
     * 0 delay or platform may mean no data rather than a real value.
     */
    @Expose
    @SerializedName("food_available")
    private boolean food_available;


    @Expose
    @SerializedName("station_code")
    private String stationCode;

    @Expose
    @SerializedName("hotel_data")
    private Hotel_data hotel_data;

    /**
     * sdAMin and etAMin come from the separate keys sd_a_min and et_a_min, with no computation
     * between them in this class.
     */
    @Expose
    @SerializedName("sd_a_min")
    private int sdAMin;

    @Expose
    @SerializedName("eta")
    private String eta;

    @Expose
    @SerializedName("etd")
    private String etd;

    /**
     * day and aDay are read from two separate keys, day and a_day, and this class never derives
     * one from the other.
     */
    @Expose
    @SerializedName("day")
    private int day;

    @Expose
    @SerializedName("a_day")
    private int aDay;

    @Expose
    @SerializedName("arrival_delay")
    private int arrivalDelay;

    @Expose
    @SerializedName("departure_delay")
    private int departureDelay;

    @Expose
    @SerializedName("fog_incidence_probability")
    private int fogIncidenceProbability;

    @Expose
    @SerializedName("station_name")
    private String stationName;

    @Expose
    @SerializedName("platform_number")
    private int platformNumber;

    @Expose
    @SerializedName("on_time_rating")
    private int onTimeRating;

    @Expose
    @SerializedName("comment_one")
    private String commentOne;

    @Expose
    @SerializedName("comment_two")
    private String commentTwo;

    @Expose
    @SerializedName("et_a_min")
    private int etAMin;

    @Expose
    @SerializedName("retiring_room")
    private boolean retiring_room;


    // UI-only state, not part of the JSON payload
    private boolean isCLicked;


}
