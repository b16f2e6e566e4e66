/*
 * Holds one Gson-parsed JSON response describing a passenger's journey: station codes, endpoint
 * coordinates, travel date parts and direction, together with zodiac details and a list of Astro
 * entries. Each private field is bound to its JSON key by @SerializedName and reached only through
 * a plain getter and setter pair, with no validation or conversion in between. Serializable lets
 * the whole object, list included, go through Java serialization.
 */
package com.garmebex.in.astro.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AstroEntity implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("passenger_name")
    @Expose
    private String passengerName;

    @SerializedName("from_station_code")
    @Expose
    private String fromStationCode;

    @SerializedName("to_station_code")
    @Expose
    private String toStationCode;


    /**
     * Coordinates and success use wrapper types, so a key missing from the JSON leaves the field
     * null, and assigning the getter's result to a primitive then throws NullPointerException.
     */
    @SerializedName("from_lat")
    @Expose
    private Double fromLat;
    @SerializedName("from_lng")
    @Expose
    private Double fromLng;
    @SerializedName("to_lat")
    @Expose
    private Double toLat;
    @SerializedName("to_lng")
    @Expose
    private Double toLng;

    /**
     * Dates, months and days arrive as strings and are stored as given, with no parsing or format
     * check.
     */
    @SerializedName("travel_date")
    @Expose
    private String travelDate;
    @SerializedName("trave_month")
    @Expose
    private String traveMonth;
    @SerializedName("trave_day")
    @Expose
    private String traveDay;
    @SerializedName("direction")
    @Expose
    private String direction;
    @SerializedName("zodiac_sign")
    @Expose
    private String zodiacSign;
    @SerializedName("zodiac_sign_image")
    @Expose
    private String zodiacSignImage;
    @SerializedName("element")
    @Expose
    private String element;
    /**
     * Left null when the key is absent; Java serialization of a non-empty list needs each Astro
     * element to be Serializable.
     */
    @SerializedName("astro")
    @Expose
    private List<Astro> astro = null;
    @SerializedName("dob")
    @Expose
    private String dob;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getFromStationCode() {
        return fromStationCode;
    }

    public void setFromStationCode(String fromStationCode) {
        this.fromStationCode = fromStationCode;
    }

    public String getToStationCode() {
        return toStationCode;
    }

    public void setToStationCode(String toStationCode) {
        this.toStationCode = toStationCode;
    }

    public Double getFromLat() {
        return fromLat;
    }

    public void setFromLat(Double fromLat) {
        this.fromLat = fromLat;
    }

    public Double getFromLng() {
        return fromLng;
    }

    public void setFromLng(Double fromLng) {
        this.fromLng = fromLng;
    }

    public Double getToLat() {
        return toLat;
    }

    public void setToLat(Double toLat) {
        this.toLat = toLat;
    }

    public Double getToLng() {
        return toLng;
    }

    public void setToLng(Double toLng) {
        this.toLng = toLng;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getTraveMonth() {
        return traveMonth;
    }

    public void setTraveMonth(String traveMonth) {
        this.traveMonth = traveMonth;
    }

    public String getTraveDay() {
        return traveDay;
    }

    public void setTraveDay(String traveDay) {
        this.traveDay = traveDay;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getZodiacSign() {
        return zodiacSign;
    }

    public void setZodiacSign(String zodiacSign) {
        this.zodiacSign = zodiacSign;
    }

    public String getZodiacSignImage() {
        return zodiacSignImage;
    }

    public void setZodiacSignImage(String zodiacSignImage) {
        this.zodiacSignImage = zodiacSignImage;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object, as do
     * later changes to any list passed to setAstro.
     */
    public List<Astro> getAstro() {
        return astro;
    }

    public void setAstro(List<Astro> astro) {
        this.astro = astro;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

}
