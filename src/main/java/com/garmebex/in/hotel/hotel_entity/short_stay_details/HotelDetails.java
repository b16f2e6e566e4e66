/*
 * Holds one short-stay hotel as Gson maps it from JSON keys, with setters for filling it in code.
 * It is a flat record apart from three string lists and a list of Room entries. All fields are
 * references or boxed numbers, so any key absent from the reply leaves its field null, and nothing
 * here checks or derives a value.
 */
package com.garmebex.in.hotel.hotel_entity.short_stay_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A short-stay hotel's details (api/hotel/short-stay/details.json): name, address, place and distance from the
 * station, ratings, pictures, description, policy, amenities, coupon message, position and rooms with their prices.
 */
public class HotelDetails implements Serializable {

    /**
     * Boxed Integer id, unlike the string ids of the city types; unbox it only after a null check.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("hotel_name")
    @Expose
    private String hotelName;

    /**
     * The address is split over address1 and address2, with city and pincode as separate strings,
     * so a full address means joining these parts.
     */
    @SerializedName("address1")
    @Expose
    private String address1;

    @SerializedName("address2")
    @Expose
    private String address2;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * The pincode is text, which keeps any leading zeros.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * The distance from the station is text, with no unit and no number enforced here.
     */
    @SerializedName("distance_from_stn")
    @Expose
    private String distanceFromStn;

    /**
     * user_rating and hotel_rating are two different ratings, both strings that need parsing for
     * numeric use.
     */
    @SerializedName("user_rating")
    @Expose
    private String userRating;

    @SerializedName("hotel_rating")
    @Expose
    private String hotelRating;

    /**
     * Although the key image_url is singular, this holds a list of picture addresses in reply
     * order.
     */
    @SerializedName("image_url")
    @Expose
    private List<String> imageUrl;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * The policy comes as a list of separate lines, one string each.
     */
    @SerializedName("hotel_policy")
    @Expose
    private List<String> hotelPolicy;

    @SerializedName("amenities")
    @Expose
    private List<String> amenities;

    /**
     * The coupon message is free text, null when the reply sends none.
     */
    @SerializedName("coupon_msg")
    @Expose
    private String couponMsg;

    /**
     * Latitude and longitude arrive as strings, and both must be parsed before they can be used as
     * a map position.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * src is kept as text exactly as sent.
     */
    @SerializedName("src")
    @Expose
    private String src;

    /**
     * The bookable rooms, each a Room with its prices; null when the key is absent.
     */
    @SerializedName("rooms")
    @Expose
    private List<Room> rooms;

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

    public String getDistanceFromStn() {
        return distanceFromStn;
    }

    public void setDistanceFromStn(String distanceFromStn) {
        this.distanceFromStn = distanceFromStn;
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

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getHotelPolicy() {
        return hotelPolicy;
    }

    public void setHotelPolicy(List<String> hotelPolicy) {
        this.hotelPolicy = hotelPolicy;
    }

    public List<String> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

    public String getCouponMsg() {
        return couponMsg;
    }

    public void setCouponMsg(String couponMsg) {
        this.couponMsg = couponMsg;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show through this
     * object.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
