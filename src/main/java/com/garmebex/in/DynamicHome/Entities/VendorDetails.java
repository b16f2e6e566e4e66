/*
 * Holds a vendor's details as parsed by Gson, one field per key named in @SerializedName, with
 * getters and setters that pass values through unchanged. Every field is a boxed type, so a key
 * missing from the JSON leaves its field null, and unboxing that getter throws
 * NullPointerException. The class implements Serializable without a serialVersionUID, so Java
 * derives one from the class shape. Adding, removing or retyping a field therefore makes earlier
 * serialized copies fail to load.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorDetails implements Serializable {

    @Expose
    @SerializedName("vendor_id")
    private Integer vendorId;

    @Expose
    @SerializedName("vendor_name")
    private String vendorName;

    /**
     * order_min_val, min_order and min_order_amount are three separate keys, and nothing in this
     * class relates them or checks them against each other.
     */
    @Expose
    @SerializedName("order_min_val")
    private Integer orderMinVal;

    @Expose
    @SerializedName("min_order")
    private Integer minOrder;

    @Expose
    @SerializedName("min_order_amount")
    private Integer minOrderAmount;

    @Expose
    @SerializedName("delivery_amount")
    private Integer deliveryAmount;

    /**
     * Start and end times stay as raw strings, and no format is parsed or checked here, so any
     * comparison or formatting is left to callers.
     */
    @Expose
    @SerializedName("vendor_start_time")
    private String vendorStartTime;

    @Expose
    @SerializedName("vendor_end_time")
    private String vendorEndTime;

    @Expose
    @SerializedName("lead_time")
    private Integer leadTime;

    /**
     * The rating is a Double while user_rated is an Integer, so a fractional value such as 4.5
     * under user_rated fails to parse.
     */
    @Expose
    @SerializedName("vendor_rating")
    private Double vendorRating;

    @Expose
    @SerializedName("user_rated")
    private Integer userRated;

    @Expose
    @SerializedName("vendor_description")
    private String vendorDescription;

    @Expose
    @SerializedName("vendor_info")
    private String vendorInfo;

    /**
     * The discount arrives under three keys: a numeric rate and two free strings, each stored
     * exactly as given.
     */
    @Expose
    @SerializedName("vendor_discount_rate")
    private Integer vendorDiscountRate;

    @Expose
    @SerializedName("vendor_discount")
    private String vendorDiscount;

    @Expose
    @SerializedName("vendor_discount_text")
    private String vendorDiscountText;

    /**
     * Typed Double despite its text-style key, unlike the neighbouring text fields, which are
     * Strings, so the JSON value here must be numeric or Gson fails the parse.
     */
    @Expose
    @SerializedName("vendor_rating_txt")
    private Double vendorRatingTxt;

    @Expose
    @SerializedName("user_rated_txt")
    private String userRatedTxt;

    @Expose
    @SerializedName("review_count_text")
    private String reviewCountText;

    /**
     * A Boolean wrapper has three states: true, false, or null when the key is absent. A plain if
     * on the getter throws when the value is null.
     */
    @Expose
    @SerializedName("about_restaurant")
    private Boolean aboutRestaurant;

    @Expose
    @SerializedName("order_time_text")
    private String orderTimeText;

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Integer getOrderMinVal() {
        return orderMinVal;
    }

    public void setOrderMinVal(Integer orderMinVal) {
        this.orderMinVal = orderMinVal;
    }

    public Integer getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(Integer minOrder) {
        this.minOrder = minOrder;
    }

    public Integer getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(Integer minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public Integer getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(Integer deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public String getVendorStartTime() {
        return vendorStartTime;
    }

    public void setVendorStartTime(String vendorStartTime) {
        this.vendorStartTime = vendorStartTime;
    }

    public String getVendorEndTime() {
        return vendorEndTime;
    }

    public void setVendorEndTime(String vendorEndTime) {
        this.vendorEndTime = vendorEndTime;
    }

    public Integer getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(Integer leadTime) {
        this.leadTime = leadTime;
    }

    /**
     * Returns null when vendor_rating was absent or JSON null.
     */
    public Double getVendorRating() {
        return vendorRating;
    }

    public void setVendorRating(Double vendorRating) {
        this.vendorRating = vendorRating;
    }

    public Integer getUserRated() {
        return userRated;
    }

    public void setUserRated(Integer userRated) {
        this.userRated = userRated;
    }

    public String getVendorDescription() {
        return vendorDescription;
    }

    public void setVendorDescription(String vendorDescription) {
        this.vendorDescription = vendorDescription;
    }

    public String getVendorInfo() {
        return vendorInfo;
    }

    public void setVendorInfo(String vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public Integer getVendorDiscountRate() {
        return vendorDiscountRate;
    }

    public void setVendorDiscountRate(Integer vendorDiscountRate) {
        this.vendorDiscountRate = vendorDiscountRate;
    }

    public String getVendorDiscount() {
        return vendorDiscount;
    }

    public void setVendorDiscount(String vendorDiscount) {
        this.vendorDiscount = vendorDiscount;
    }

    public String getVendorDiscountText() {
        return vendorDiscountText;
    }

    public void setVendorDiscountText(String vendorDiscountText) {
        this.vendorDiscountText = vendorDiscountText;
    }

    /**
     * Returns the Double stored from vendor_rating_txt, or null if the key was absent.
     */
    public Double getVendorRatingTxt() {
        return vendorRatingTxt;
    }

    public void setVendorRatingTxt(Double vendorRatingTxt) {
        this.vendorRatingTxt = vendorRatingTxt;
    }

    public String getUserRatedTxt() {
        return userRatedTxt;
    }

    public void setUserRatedTxt(String userRatedTxt) {
        this.userRatedTxt = userRatedTxt;
    }

    public String getReviewCountText() {
        return reviewCountText;
    }

    public void setReviewCountText(String reviewCountText) {
        this.reviewCountText = reviewCountText;
    }

    /**
     * Returns the wrapper as stored, and Boolean.TRUE.equals(getAboutRestaurant()) reads null as
     * false without unboxing.
     */
    public Boolean getAboutRestaurant() {
        return aboutRestaurant;
    }

    public void setAboutRestaurant(Boolean aboutRestaurant) {
        this.aboutRestaurant = aboutRestaurant;
    }

    public String getOrderTimeText() {
        return orderTimeText;
    }

    /**
     * Like every setter here, it stores the value without checks, so null is accepted.
     */
    public void setOrderTimeText(String orderTimeText) {
        this.orderTimeText = orderTimeText;
    }
}
