/*
 * Holds one hotel booking as a flat set of fields that Gson maps to and from JSON by the
 * snake_case key on each field, while code fills it through the setters and reads it through the
 * getters. Every field is plain state with no checks and no derived values. A field that was never
 * set stays null if it is text and 0 if it is one of the three counts. Implementing Serializable
 * lets the whole object be passed or stored as one value through Java serialization.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A short-stay booking as the screens note it for their events: the hotel, the stay, the rooms and guests and
 * the price.
 */
public class HotelBookingDetails implements Serializable {

    /**
     * Kept as free text under the key ecomm_type; nothing here limits which values it may take.
     */
    @SerializedName("ecomm_type")
    @Expose
    private String ecommType;

    @SerializedName("hotel_name")
    @Expose
    private String hotelName;

    @SerializedName("hotel_code")
    @Expose
    private String hotelCode;

    @SerializedName("source")
    @Expose
    private String source;

    /**
     * Cost per night and the price further down are both held as text, so any arithmetic on them
     * must parse the string first, and a missing key leaves them null rather than zero.
     */
    @SerializedName("cost_per_night")
    @Expose
    private String costPerNight;

    /**
     * Check-in date and check-in time are two separate strings with no format imposed here; code
     * that needs one moment must combine and parse them itself.
     */
    @SerializedName("check_in_date")
    @Expose
    private String checkInDate;

    @SerializedName("check_in_time")
    @Expose
    private String checkInTime;

    /**
     * The length of stay is also text, not a number of nights, so nothing ties it to the check-in
     * date.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * The three counts are primitive int, so JSON without room_count, adult_count or child_count
     * leaves 0, and a JSON null also leaves 0; a stored 0 cannot be told apart from an absent key.
     */
    @SerializedName("room_count")
    @Expose
    private int roomCount;

    @SerializedName("adult_count")
    @Expose
    private int adultCount;

    @SerializedName("child_count")
    @Expose
    private int childCount;

    @SerializedName("price")
    @Expose
    private String price;

    public String getEcommType() {
        return ecommType;
    }

    public void setEcommType(String ecommType) {
        this.ecommType = ecommType;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCostPerNight() {
        return costPerNight;
    }

    public void setCostPerNight(String costPerNight) {
        this.costPerNight = costPerNight;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getRoomCount() {
        return roomCount;
    }

    /**
     * The count setters store any int unchanged, zero and negative values included.
     */
    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
