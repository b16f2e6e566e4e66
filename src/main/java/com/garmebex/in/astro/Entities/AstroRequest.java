/*
 * Collects a horoscope order one field at a time through setters, and Gson writes it as JSON under
 * the snake_case names on each field. It has no getters, so the values leave the object only
 * through serialization. Every field is a String, IDs and dates included, so each keeps exactly
 * the format the caller sets.
 */
package com.garmebex.in.astro.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A travel horoscope order: the passenger, the birth date, the journey and the language.
 */
public class AstroRequest implements Serializable {
    /**
     * The birth date goes out under "dob"; like every field here it stays null until its setter
     * runs.
     */
    @SerializedName("dob")
    @Expose
    private String dateOfBirth;
    @SerializedName("lang")
    @Expose
    private String language;
    @SerializedName("passenger_name")
    @Expose
    private String passengerName;
    @SerializedName("passenger_id")
    @Expose
    private String passengerId;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("from_station_code")
    @Expose
    private String fromStationCode;
    @SerializedName("to_station_code")
    @Expose
    private String toStationCode;
    /**
     * City IDs sit beside the station codes as separate fields, so setting one pair leaves the
     * other pair untouched.
     */
    @SerializedName("from_city_id")
    @Expose
    private String fromCityId;
    @SerializedName("to_city_id")
    @Expose
    private String toCityId;
    /**
     * The journey date is kept in whatever String format the caller passes; nothing here checks
     * it.
     */
    @SerializedName("travel_date")
    @Expose
    private String travelDate;

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFromStationCode(String fromStationCode) {
        this.fromStationCode = fromStationCode;
    }

    public void setToStationCode(String toStationCode) {
        this.toStationCode = toStationCode;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
