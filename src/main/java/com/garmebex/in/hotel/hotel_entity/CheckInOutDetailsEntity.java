/*
 * Carries one hotel search between screens as a Serializable bean, passed in intent extras and
 * read back with getSerializable. Every field is set and read only through its plain getter and
 * setter, with no checks or derived values. The short-stay review reads the city, start date,
 * check-in time, duration, rooms and coupon code from it and copies them into the provisional
 * booking.
 */
package com.garmebex.in.hotel.hotel_entity;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel search as the screens hand it on and post it: city, check-in and check-out dates, the rooms with their
 * guests, the page range of the list, the chosen filters, the hotel and room picked, and for a short stay the
 * check-in time, the duration in hours and the coupon.
 */
public class CheckInOutDetailsEntity implements Serializable {

    private String city;
    private String city_id;
    /**
     * The short-stay review parses this with the pattern yyyy-MM-dd and posts it unchanged as the
     * booking's start date.
     */
    private String startDate;
    private String endDate;
    /**
     * Page bounds are kept as text, not numbers.
     */
    private String startPage;
    private String endPage;
    /**
     * Posted as the booking's roomsOcpus list.
     */
    private List<RoomsOcpu> roomsOcpu;
    private List<String> locality;
    private List<String> amenities;
    private List<String> temples;
    private List<String> star;
    /**
     * Boxed, so the price bounds may hold null, unlike the filter flag.
     */
    private Double min_price;
    private Double max_price;
    private Double default_min;
    private Double default_max;
    /**
     * A plain boolean, false until set.
     */
    private boolean filter;
    private List<String> hotel_code_arr;
    private String hotelCode;
    private String hotel_id;
    private String room_type_code;
    private String src;
    private String rating;
    private Integer reviewCount;
    /**
     * Shown through DateUtils.formatTime on the review and posted unchanged.
     */
    private String checkInTime;
    /**
     * Kept as text; the review shows it followed by " Hours" and posts it as is.
     */
    private String duration;
    /**
     * Posted with the booking only while CouponState marks a coupon as applied.
     */
    private String couponCode;
    private String couponId;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getEndPage() {
        return endPage;
    }

    public void setEndPage(String endPage) {
        this.endPage = endPage;
    }

    public List<RoomsOcpu> getRoomsOcpu() {
        return roomsOcpu;
    }

    public void setRoomsOcpu(List<RoomsOcpu> roomsOcpu) {
        this.roomsOcpu = roomsOcpu;
    }

    public List<String> getLocality() {
        return locality;
    }

    public void setLocality(List<String> locality) {
        this.locality = locality;
    }

    public List<String> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

    public List<String> getTemples() {
        return temples;
    }

    public void setTemples(List<String> temples) {
        this.temples = temples;
    }

    public List<String> getStar() {
        return star;
    }

    public void setStar(List<String> star) {
        this.star = star;
    }

    public Double getMin_price() {
        return min_price;
    }

    public void setMin_price(Double min_price) {
        this.min_price = min_price;
    }

    public Double getMax_price() {
        return max_price;
    }

    public void setMax_price(Double max_price) {
        this.max_price = max_price;
    }

    public Double getDefault_min() {
        return default_min;
    }

    public void setDefault_min(Double default_min) {
        this.default_min = default_min;
    }

    public Double getDefault_max() {
        return default_max;
    }

    public void setDefault_max(Double default_max) {
        this.default_max = default_max;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public List<String> getHotel_code_arr() {
        return hotel_code_arr;
    }

    public void setHotel_code_arr(List<String> hotel_code_arr) {
        this.hotel_code_arr = hotel_code_arr;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getRoom_type_code() {
        return room_type_code;
    }

    public void setRoom_type_code(String room_type_code) {
        this.room_type_code = room_type_code;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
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

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
