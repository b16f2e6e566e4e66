/*
 * A Gson-mapped record of one hotel in the short-stay answer. Each field is filled from the JSON
 * key named in its @SerializedName, and the getters and setters only read and write those fields,
 * with no checks or conversion. Because it is Serializable, a Hotel can travel whole inside a
 * ShortStayList or on its own.
 */
package com.garmebex.in.hotel.hotel_entity.sort_stay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A short-stay hotel of the list: name, address, place and distance from the station, ratings, pictures, and the
 * rate cards for the asked duration and the hours around it (one hour less, as asked, one hour more).
 */
public class Hotel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("hotel_name")
    @Expose
    private String hotelName;

    @SerializedName("address1")
    @Expose
    private String address1;

    @SerializedName("address2")
    @Expose
    private String address2;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("pincode")
    @Expose
    private String pincode;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * The distance and both ratings below are kept as the text the server sent. Anything that
     * sorts or compares hotels by them has to parse them first and cope with null or non-numeric
     * text.
     */
    @SerializedName("distance_from_station")
    @Expose
    private String distanceFromStation;

    @SerializedName("user_rating")
    @Expose
    private String userRating;

    @SerializedName("hotel_rating")
    @Expose
    private String hotelRating;

    /**
     * This stays null, not empty, when the key is missing. The getter hands out the stored list as
     * it is, so changes made through it show in this hotel.
     */
    @SerializedName("hotel_images")
    @Expose
    private List<String> hotelImages;

    @SerializedName("src")
    @Expose
    private String src;

    /**
     * Like hotelImages, this is null when the key is absent, so a reader looking for one
     * duration's card has to check for both null and an empty list.
     */
    @SerializedName("rate_cards")
    @Expose
    private List<RateCard> rateCards;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistanceFromStation() {
        return distanceFromStation;
    }

    public void setDistanceFromStation(String distanceFromStation) {
        this.distanceFromStation = distanceFromStation;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getHotelRating() {
        return hotelRating;
    }

    public void setHotelRating(String hotelRating) {
        this.hotelRating = hotelRating;
    }

    public List<String> getHotelImages() {
        return hotelImages;
    }

    public void setHotelImages(List<String> hotelImages) {
        this.hotelImages = hotelImages;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public List<RateCard> getRateCards() {
        return rateCards;
    }

    public void setRateCards(List<RateCard> rateCards) {
        this.rateCards = rateCards;
    }
}
