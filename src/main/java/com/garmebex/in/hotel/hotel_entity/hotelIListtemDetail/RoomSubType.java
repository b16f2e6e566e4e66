/*
 * Describes one room and rate-plan option as Gson parses it: room identity, images and
 * descriptions, rate-plan name, code and inclusions, cancellation terms, occupancy limits, and a
 * numeric price breakdown with extra guest charges. Fields are bound to snake_case JSON keys by
 * @SerializedName and read back through plain getters and setters with no checks. List fields
 * start as empty ArrayLists, booleans default to false, and boxed numbers stay null when their key
 * is missing, so after parsing, callers should expect those defaults rather than exceptions.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomSubType implements Serializable{

    /**
     * Each string of cancellation_desc becomes one element. A missing key leaves the empty list,
     * while an explicit JSON null sets the field to null.
     */
    @SerializedName("cancellation_desc")
    @Expose
    private List<String> cancellationDesc = new ArrayList<String>();
    /**
     * Elements are Object, so each arrives as Gson's generic value (string, number, boolean, list
     * or map) and must be type-checked before use. ratePlanInclusions and roomDesc below work the
     * same way as single values.
     */
    @SerializedName("rate_plan_description")
    @Expose
    private List<Object> ratePlanDescription = new ArrayList<Object>();
    @SerializedName("rate_plan_inclusions")
    @Expose
    private Object ratePlanInclusions;
    @SerializedName("rate_plan_name")
    @Expose
    private String ratePlanName;
    @SerializedName("rate_plan_code")
    @Expose
    private String ratePlanCode;
    @SerializedName("room_desc")
    @Expose
    private Object roomDesc;
    /**
     * Image strings are kept in array order as sent; nothing here checks their format.
     */
    @SerializedName("room_img")
    @Expose
    private List<String> roomImg = new ArrayList<String>();
    @SerializedName("room_code")
    @Expose
    private String roomCode;
    /**
     * Primitive, so a missing or null smoking key reads as false; freeCancellation behaves the
     * same way.
     */
    @SerializedName("smoking")
    @Expose
    private boolean smoking;
    @SerializedName("free_cancellation")
    @Expose
    private boolean freeCancellation;
    /**
     * The occupancy limits and the child age range are boxed Integers: null when absent, and
     * Gson's integer read fails on fractional values. Nothing in this class relates these limits
     * to one another.
     */
    @SerializedName("max_accom")
    @Expose
    private Integer maxAccom;
    @SerializedName("max_adult")
    @Expose
    private Integer maxAdult;
    @SerializedName("max_child")
    @Expose
    private Integer maxChild;
    @SerializedName("min_age_child")
    @Expose
    private Integer minAgeChild;
    @SerializedName("max_age_child")
    @Expose
    private Integer maxAgeChild;
    /**
     * Money fields are boxed Doubles. Gson accepts a JSON number or a numeric string for them, and
     * a missing key yields null, which throws if it is unboxed into arithmetic.
     */
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("per_room_per_day")
    @Expose
    private Double perRoomPerDay;
    /**
     * Each element carries its own nested Amount. The list is empty by default, and the getter
     * returns this same list, so changes made through it show in the object.
     */
    @SerializedName("additional_guest_amounts")
    @Expose
    private List<AdditionalGuestAmount> additionalGuestAmounts = new ArrayList<AdditionalGuestAmount>();
    @SerializedName("add_amt")
    @Expose
    private Double addAmt;

    @SerializedName("base_price")
    @Expose
    private Double basePrice;
    @SerializedName("days")
    @Expose
    private Integer days;

    @SerializedName("tax_for_day")
    @Expose
    private Double taxForDay;

    @SerializedName("total_amt_alldays_wt_tax")
    @Expose
    private Double totalAmtAlldaysWtTax;

    /**
     * Stored as sent; nothing in this class derives it from the other price fields, so the numbers
     * agree only if the JSON made them agree.
     */
    @SerializedName("price_after_discount")
    @Expose
    private Double priceAfterDiscount;


    /**
     * taxes and totalPrice are likewise copied from JSON and never recomputed from the per-day
     * values.
     */
    @SerializedName("taxes")
    @Expose
    private Double taxes;

    @SerializedName("total_price")
    @Expose
    private Double totalPrice;

    /**
     * mealPlan, reservation and roomName are plain strings with no parsing; a missing key leaves
     * each one null.
     */
    @SerializedName("meal_plan")
    @Expose
    private String mealPlan;
    @SerializedName("reservation")
    @Expose
    private String reservation;
    @SerializedName("room_name")
    @Expose
    private String roomName;


    /**
     * Reads the primitive flag, so it returns false both when the JSON said false and when the key
     * was missing.
     */
    public boolean getFreeCancellation() {
        return freeCancellation;
    }

    public void setFreeCancellation(boolean freeCancellation) {
        this.freeCancellation = freeCancellation;
    }


    /**
     * 
     * @return
     *     The cancellationDesc
     */
    public List<String> getCancellationDesc() {
        return cancellationDesc;
    }

    /**
     * 
     * @param cancellationDesc
     *     The cancellation_desc
     */
    public void setCancellationDesc(List<String> cancellationDesc) {
        this.cancellationDesc = cancellationDesc;
    }

    /**
     * 
     * @return
     *     The ratePlanDescription
     */
    public List<Object> getRatePlanDescription() {
        return ratePlanDescription;
    }

    /**
     * 
     * @param ratePlanDescription
     *     The rate_plan_description
     */
    public void setRatePlanDescription(List<Object> ratePlanDescription) {
        this.ratePlanDescription = ratePlanDescription;
    }

    /**
     * 
     * @return
     *     The ratePlanInclusions
     */
    public Object getRatePlanInclusions() {
        return ratePlanInclusions;
    }

    /**
     * 
     * @param ratePlanInclusions
     *     The rate_plan_inclusions
     */
    public void setRatePlanInclusions(Object ratePlanInclusions) {
        this.ratePlanInclusions = ratePlanInclusions;
    }

    /**
     * 
     * @return
     *     The ratePlanName
     */
    public String getRatePlanName() {
        return ratePlanName;
    }

    /**
     * 
     * @param ratePlanName
     *     The rate_plan_name
     */
    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    /**
     * 
     * @return
     *     The ratePlanCode
     */
    public String getRatePlanCode() {
        return ratePlanCode;
    }

    /**
     * 
     * @param ratePlanCode
     *     The rate_plan_code
     */
    public void setRatePlanCode(String ratePlanCode) {
        this.ratePlanCode = ratePlanCode;
    }

    /**
     * 
     * @return
     *     The roomDesc
     */
    public Object getRoomDesc() {
        return roomDesc;
    }

    /**
     * 
     * @param roomDesc
     *     The room_desc
     */
    public void setRoomDesc(Object roomDesc) {
        this.roomDesc = roomDesc;
    }

    /**
     * 
     * @return
     *     The roomImg
     */
    public List<String> getRoomImg() {
        // Returns the stored list itself, so the caller sees an empty list rather than null unless
        // a setter or an explicit JSON null replaced it.
        return roomImg;
    }

    /**
     * 
     * @param roomImg
     *     The room_img
     */
    public void setRoomImg(List<String> roomImg) {
        this.roomImg = roomImg;
    }

    /**
     * 
     * @return
     *     The roomCode
     */
    public String getRoomCode() {
        return roomCode;
    }

    /**
     * 
     * @param roomCode
     *     The room_code
     */
    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    /**
     * 
     * @return
     *     The smoking
     */
    public boolean getSmoking() {
        return smoking;
    }

    /**
     * 
     * @param smoking
     *     The smoking
     */
    public void setSmoking(boolean smoking) {
        this.smoking = smoking;
    }

    /**
     * 
     * @return
     *     The maxAccom
     */
    public Integer getMaxAccom() {
        return maxAccom;
    }

    /**
     * 
     * @param maxAccom
     *     The max_accom
     */
    public void setMaxAccom(Integer maxAccom) {
        this.maxAccom = maxAccom;
    }

    /**
     * 
     * @return
     *     The maxAdult
     */
    public Integer getMaxAdult() {
        return maxAdult;
    }

    /**
     * 
     * @param maxAdult
     *     The max_adult
     */
    public void setMaxAdult(Integer maxAdult) {
        this.maxAdult = maxAdult;
    }

    /**
     * 
     * @return
     *     The maxChild
     */
    public Integer getMaxChild() {
        return maxChild;
    }

    /**
     * 
     * @param maxChild
     *     The max_child
     */
    public void setMaxChild(Integer maxChild) {
        this.maxChild = maxChild;
    }

    /**
     * 
     * @return
     *     The minAgeChild
     */
    public Integer getMinAgeChild() {
        return minAgeChild;
    }

    /**
     * 
     * @param minAgeChild
     *     The min_age_child
     */
    public void setMinAgeChild(Integer minAgeChild) {
        this.minAgeChild = minAgeChild;
    }

    /**
     * 
     * @return
     *     The maxAgeChild
     */
    public Integer getMaxAgeChild() {
        return maxAgeChild;
    }

    /**
     * 
     * @param maxAgeChild
     *     The max_age_child
     */
    public void setMaxAgeChild(Integer maxAgeChild) {
        this.maxAgeChild = maxAgeChild;
    }

    /**
     * 
     * @return
     *     The discount
     */
    public Double getDiscount() {
        return discount;
    }

    /**
     * 
     * @param discount
     *     The discount
     */
    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    /**
     * 
     * @return
     *     The perRoomPerDay
     */
    public Double getPerRoomPerDay() {
        return perRoomPerDay;
    }

    /**
     * 
     * @param perRoomPerDay
     *     The per_room_per_day
     */
    public void setPerRoomPerDay(Double perRoomPerDay) {
        this.perRoomPerDay = perRoomPerDay;
    }

    /**
     * 
     * @return
     *     The additionalGuestAmounts
     */
    public List<AdditionalGuestAmount> getAdditionalGuestAmounts() {
        return additionalGuestAmounts;
    }

    /**
     * 
     * @param additionalGuestAmounts
     *     The additional_guest_amounts
     */
    public void setAdditionalGuestAmounts(List<AdditionalGuestAmount> additionalGuestAmounts) {
        // Replaces the list reference outright; passing null makes later getAdditionalGuestAmounts
        // calls return null.
        this.additionalGuestAmounts = additionalGuestAmounts;
    }



    public Double getAddAmt() {
        return addAmt;
    }

    public void setAddAmt(Double addAmt) {
        this.addAmt = addAmt;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public Double getTaxForDay() {
        return taxForDay;
    }

    public void setTaxForDay(Double taxForDay) {
        this.taxForDay = taxForDay;
    }



    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getTaxes() {
        return taxes;
    }

    public void setTaxes(Double taxes) {
        this.taxes = taxes;
    }

    /**
     * Unboxes the Double field into a primitive, so it throws NullPointerException when
     * total_amt_alldays_wt_tax was absent or null. Callers that cannot be sure the key was present
     * should check the field first.
     */
    public double getTotalAmtAlldaysWtTax() {
        return totalAmtAlldaysWtTax;
    }

    /**
     * Takes a primitive, which is boxed on assignment, so this setter can never store null back
     * into the field.
     */
    public void setTotalAmtAlldaysWtTax(double totalAmtAlldaysWtTax) {
        this.totalAmtAlldaysWtTax = totalAmtAlldaysWtTax;
    }

    public String getMealPlan() {
        return mealPlan;
    }

    public void setMealPlan(String mealPlan) {
        this.mealPlan = mealPlan;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Returns the parsed value unchanged, or null when price_after_discount was absent.
     */
    public Double getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public void setPriceAfterDiscount(Double priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

}
