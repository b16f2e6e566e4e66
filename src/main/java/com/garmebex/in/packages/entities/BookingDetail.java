package com.garmebex.in.packages.entities;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Booking record as received; start, end and booking dates stay raw strings, with no parsing,
 * format or ordering check here. The class is Serializable with no serialVersionUID, so adding,
 * removing or retyping a field changes the computed one, and older serialized copies no longer
 * read back.
 */
public class BookingDetail implements Serializable {
    /**
     * id is a primitive int while bookingId below is a String; they are separate values, and
     * neither is derived from the other.
     */
    @c(a = "id")
    @com.google.gson.a.a_2
    private int id;

    @c(a = "start_date")
    @com.google.gson.a.a_2
    private String startDate;

    @c(a = "end_date")
    @com.google.gson.a.a_2
    private String endDate;

    @c(a = "booking_date")
    @com.google.gson.a.a_2
    private String bookingDate;

    /**
     * Kept as a String, so leading zeros or a leading plus sign survive unchanged.
     */
    @c(a = "mobile_number")
    @com.google.gson.a.a_2
    private String mobileNumber;

    @c(a = "starting_place")
    @com.google.gson.a.a_2
    private String startingPlace;

    @c(a = "details_url")
    @com.google.gson.a.a_2
    private String detailsUrl;

    @c(a = "user_name")
    @com.google.gson.a.a_2
    private String userName;

    @c(a = "email")
    @com.google.gson.a.a_2
    private String email;

    @c(a = "name")
    @com.google.gson.a.a_2
    private String name;

    @c(a = "booking_id")
    @com.google.gson.a.a_2
    private String bookingId;

    @c(a = "booking_status")
    @com.google.gson.a.a_2
    private String bookingStatus;

    @c(a = "user_id")
    @com.google.gson.a.a_2
    private int userId;

    /**
     * The three traveller counts are primitive ints and read as 0 when never set, so absent and
     * zero look the same. Nothing here caps or sums them.
     */
    @c(a = "male")
    @com.google.gson.a.a_2
    private int male;

    @c(a = "female")
    @com.google.gson.a.a_2
    private int female;

    @c(a = "children")
    @com.google.gson.a.a_2
    private int children;

    /**
     * Boxed Double, so it stays null when unset. Unboxing it into a double in that case throws
     * NullPointerException.
     */
    @c(a = "package_price")
    @com.google.gson.a.a_2
    private Double packagePrice;

    @c(a = "payment_status")
    @com.google.gson.a.a_2
    private String paymentStatus;

    @c(a = "package_duration")
    @com.google.gson.a.a_2
    private String packageDuration;

    public String getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(String packageDuration) {
        this.packageDuration = packageDuration;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartingPlace() {
        return startingPlace;
    }

    public void setStartingPlace(String startingPlace) {
        this.startingPlace = startingPlace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getFemale() {
        return female;
    }

    public void setFemale(int female) {
        this.female = female;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(Double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
