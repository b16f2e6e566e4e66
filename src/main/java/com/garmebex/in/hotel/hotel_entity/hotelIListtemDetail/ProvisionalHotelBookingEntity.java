/*
 * Holds the data for a provisional hotel booking: room and rate-plan codes, occupancy entries, a
 * price breakdown, cancellation messages, guest contact details, stay dates and a hotel summary.
 * Fields with @SerializedName are bound by Gson to the keys given. Fields without it use their
 * Java names as keys under Gson's default naming, and a Gson built to require @Expose skips them.
 * Every member is a plain getter and setter pair with no checks, so any field may be null until it
 * is set or parsed.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;

import java.io.Serializable;
import java.util.List;

public class ProvisionalHotelBookingEntity implements Serializable {

    /**
     * Package-private fields like this one can also be read or written directly by other classes
     * in this package, bypassing the setters.
     */
    @SerializedName("room_type_code")
    @Expose
    String room_type_code;
    @SerializedName("src")
    @Expose
    String src;
    @SerializedName("rate_plan_code")
    @Expose
    String rate_plan_code;
    @SerializedName("rate_plan_name")
    @Expose
    String rate_plan_name;

    /**
     * Gson builds one element per entry of the rooms_ocpu array; with no initializer, a missing
     * key leaves the list null.
     */
    @SerializedName("rooms_ocpu")
    @Expose
    List<RoomsOcpu> roomsOcpus;
    public String getRate_plan_name() {
        return rate_plan_name;
    }

    public void setRate_plan_name(String rate_plan_name) {
        this.rate_plan_name = rate_plan_name;
    }


    List<AdditionalGuestAmount> additionalGuestAmounts;





    public List<String> getCancelation_message() {
        return cancelation_message;
    }

    public void setCancelation_message(List<String> cancelation_message) {
        this.cancelation_message = cancelation_message;
    }

    /**
     * Declared after its accessors; field order in the source has no effect on Gson binding. Each
     * string of the cancel_msg array becomes one element.
     */
    @SerializedName("cancel_msg")
    @Expose
    List<String> cancelation_message;
    /**
     * These price fields share their JSON keys with RoomSubType, which stores them as Double or
     * Integer. Here they are Strings, and Gson's string read accepts a JSON number and keeps its
     * text, so both 1200.5 and "1200.5" arrive as "1200.5". Any arithmetic needs an explicit parse
     * first.
     */
    @SerializedName("add_amt")
    @Expose
    private String addAmt;

    @SerializedName("total_amt_alldays_wt_tax")
    @Expose
    private String totalAmtAlldaysWtTax;

    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * A String here but an Integer in RoomSubType, so copying the value between the two classes
     * needs a conversion in each direction.
     */
    @SerializedName("days")
    @Expose
    private String days;

    @SerializedName("tax_for_day")
    @Expose
    private String taxForDay;
    @SerializedName("base_price")
    @Expose
    private String basePrice;

    /**
     * These contact, stay-date and hotel-code fields carry no annotations, so their JSON keys,
     * when Gson includes them, are the raw field names such as "user_id" and "start_date".
     */
    String user_id;
    String email;
    String number;
    String first_name;
    String last_name;
    String start_date;
    String end_date;
    String hotel_code;

    public List<AdditionalGuestAmount> getAdditionalGuestAmounts() {
        return additionalGuestAmounts;
    }

    public void setAdditionalGuestAmounts(List<AdditionalGuestAmount> additionalGuestAmounts) {
        this.additionalGuestAmounts = additionalGuestAmounts;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getHotel_code() {
        return hotel_code;
    }

    public void setHotel_code(String hotel_code) {
        this.hotel_code = hotel_code;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRate_plan_code() {
        return rate_plan_code;
    }

    public void setRate_plan_code(String rate_plan_code) {
        this.rate_plan_code = rate_plan_code;
    }

    public String getRoom_type_code() {
        return room_type_code;
    }

    public void setRoom_type_code(String room_type_code) {
        this.room_type_code = room_type_code;
    }

    public List<RoomsOcpu> getRoomsOcpus() {
        return roomsOcpus;
    }

    public void setRoomsOcpus(List<RoomsOcpu> roomsOcpus) {
        this.roomsOcpus = roomsOcpus;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }



    /**
     * Also unannotated, so they bind to "total_taxes" and "total_price" under default naming.
     * Nothing here keeps them consistent with tax_for_day or total_amt_alldays_wt_tax.
     */
    String total_taxes;
    String total_price;
    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_taxes() {
        return total_taxes;
    }

    public void setTotal_taxes(String total_taxes) {
        this.total_taxes = total_taxes;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }



    public String getAddAmt() {
        return addAmt;
    }

    public void setAddAmt(String addAmt) {
        this.addAmt = addAmt;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }



    public String getTaxForDay() {
        return taxForDay;
    }

    public void setTaxForDay(String taxForDay) {
        this.taxForDay = taxForDay;
    }

    public String getTotalAmtAlldaysWtTax() {
        return totalAmtAlldaysWtTax;
    }

    public void setTotalAmtAlldaysWtTax(String totalAmtAlldaysWtTax) {
        this.totalAmtAlldaysWtTax = totalAmtAlldaysWtTax;
    }

    // The hotel, and for a short stay its check-in time and hours, as the incomplete-cart card shows them.
    @SerializedName("hotel_name")
    @Expose
    String hotel_name;
    @SerializedName("city_name")
    @Expose
    String city_name;
    @SerializedName("hotel_image")
    @Expose
    String hotel_image;
    /**
     * Boxed Integer, unlike rating, which is a String, so a missing key gives null and a
     * fractional count fails Gson's integer read.
     */
    @SerializedName("review_count")
    @Expose
    Integer review_count;
    @SerializedName("rating")
    @Expose
    String rating;
    @SerializedName("hotel_id")
    @Expose
    String hotel_id;
    /**
     * Stored as the raw string from check_in_time; no time parsing happens here, and the same
     * holds for duration below.
     */
    @SerializedName("check_in_time")
    @Expose
    String checkInTIme;
    @SerializedName("duration")
    @Expose
    String duration;
    /**
     * Holds whatever coupon_code string arrives; no code here ties it to the discount field.
     */
    @SerializedName("coupon_code")
    @Expose
    String couponCode;

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getHotel_image() {
        return hotel_image;
    }

    public void setHotel_image(String hotel_image) {
        this.hotel_image = hotel_image;
    }

    public Integer getReview_count() {
        return review_count;
    }

    public void setReview_count(Integer review_count) {
        this.review_count = review_count;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getCheckInTIme() {
        return checkInTIme;
    }

    public void setCheckInTIme(String checkInTIme) {
        this.checkInTIme = checkInTIme;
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
}
