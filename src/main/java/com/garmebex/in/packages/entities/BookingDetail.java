/*
 * Holds one booking record as carried in JSON. Gson fills each field from the snake_case key named
 * in its @SerializedName and writes the same keys back out. Every field has a getter and setter
 * with no logic between them, so whatever the JSON held is returned unchanged. Because the class
 * implements Serializable and every field is a String, a boxed number or a primitive, a whole
 * instance can also go through Java serialization.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingDetail implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The three date fields keep the raw JSON strings. Nothing here parses them or checks that
     * start_date comes before end_date, so callers that compare or format dates must parse them
     * first.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("booking_date")
    @Expose
    private String bookingDate;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    @SerializedName("starting_place")
    @Expose
    private String startingPlace;

    @SerializedName("details_url")
    @Expose
    private String detailsUrl;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    @SerializedName("booking_status")
    @Expose
    private String bookingStatus;

    /**
     * Primitive int fields such as user_id and the traveller counts below stay 0 when the key is
     * missing, so a 0 cannot be told apart from an absent value.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;

    /**
     * male, female and children are separate counts and nothing here sums them; for 2 male, 1
     * female and 1 child, the total of 4 has to be computed by the caller.
     */
    @SerializedName("male")
    @Expose
    private int male;

    @SerializedName("female")
    @Expose
    private int female;

    @SerializedName("children")
    @Expose
    private int children;

    /**
     * This is a boxed Double rather than double, so a missing or null package_price stays null;
     * callers that unbox it, for instance in arithmetic, must check for null first.
     */
    @SerializedName("package_price")
    @Expose
    private Double packagePrice;

    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;

    @SerializedName("package_duration")
    @Expose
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
