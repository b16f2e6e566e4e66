/*
 * Models one room offer as Gson binds it from JSON: identifying codes, three price objects,
 * counts, descriptive lists, refund text, partner data, discount figures, a nested MainAmenities
 * block and a display name. The fields are independent, and nothing here derives one value from
 * another, so price_after_discount is whatever the JSON supplies and is not computed from
 * discount. Each field has a plain getter and setter, and the list getters return the stored list
 * itself.
 */
package com.garmebex.in.hotel.hotel_entity.treebo_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomTypesArray implements Serializable {

    /**
     * Gson fills this from either id or room_id on input but writes it back only under id. If one
     * object carries both keys, the one read last wins.
     */
    @Expose
    @SerializedName(value = "id", alternate = "room_id")
    private String id;
    @Expose
    @SerializedName(value = "room_code")
    private String roomCode;
    @Expose
    @SerializedName(value = "rate_plan_code")
    private String ratePlanCode;
    @Expose
    @SerializedName(value = "meal_plan_code")
    private String mealPlanCode;
    /**
     * ActualPrice, FinalPriceAtBooking and FinalPriceAtCheckout are kept side by side and never
     * compared or reconciled here.
     */
    @Expose
    @SerializedName(value = "actual_price")
    private ActualPrice actualPrice;
    @Expose
    @SerializedName(value = "final_price_at_booking")
    private FinalPriceAtBooking finalPriceAtBooking;
    @Expose
    @SerializedName(value = "final_price_at_checkout")
    private FinalPriceAtCheckout finalPriceAtCheckout;
    @Expose
    @SerializedName(value = "description")
    private String description;
    /**
     * Integer wrappers, so num_rooms and total_room_avail read as null when absent; unboxing them
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName(value = "num_rooms")
    private Integer numRooms;
    @Expose
    @SerializedName(value = "total_room_avail")
    private Integer totalRoomAvail;
    /**
     * The explicit null initializers match Java's default. Gson replaces them only when the key is
     * present, so a missing array leaves the getter returning null, not an empty list.
     */
    @Expose
    @SerializedName(value = "line_items")
    private List<LineItem> lineItems = null;
    @Expose
    @SerializedName(value = "amenities")
    private List<String> amenities = null;
    @Expose
    @SerializedName(value = "images")
    private List<String> images = null;
    /**
     * Refundability arrives as a String, not a boolean, so callers compare text instead of testing
     * a flag.
     */
    @Expose
    @SerializedName(value = "refundable")
    private String refundable;
    @Expose
    @SerializedName(value = "cancellation_policy")
    private List<String> cancellationPolicy = null;
    @Expose
    @SerializedName(value = "partner_data")
    private PartnerData partnerData;
    /**
     * discount is a primitive that defaults to 0.0 when absent, whereas price_after_discount is a
     * Double that stays null. For example, JSON with neither key gives getDiscount() 0.0 and
     * getPrice_after_discount() null.
     */
    @Expose
    @SerializedName(value = "discount")
    private double discount;
    @Expose
    @SerializedName(value = "price_after_discount")
    private Double price_after_discount;

    /**
     * The nested object is parsed into MainAmenities and is null when main_amenities is absent, so
     * isAc() and the other flags need a null guard on this reference before use.
     */
    @Expose
    @SerializedName(value = "main_amenities")
    private MainAmenities mainAmenities;

    /**
     * The JSON key name lands in room_name, which is separate from the description field above.
     */
    @Expose
    @SerializedName(value = "name")
    private String room_name;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRatePlanCode() {
        return ratePlanCode;
    }

    public void setRatePlanCode(String ratePlanCode) {
        this.ratePlanCode = ratePlanCode;
    }

    public String getMealPlanCode() {
        return mealPlanCode;
    }

    public void setMealPlanCode(String mealPlanCode) {
        this.mealPlanCode = mealPlanCode;
    }

    public ActualPrice getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(ActualPrice actualPrice) {
        this.actualPrice = actualPrice;
    }

    public FinalPriceAtBooking getFinalPriceAtBooking() {
        return finalPriceAtBooking;
    }

    public void setFinalPriceAtBooking(FinalPriceAtBooking finalPriceAtBooking) {
        this.finalPriceAtBooking = finalPriceAtBooking;
    }

    public FinalPriceAtCheckout getFinalPriceAtCheckout() {
        return finalPriceAtCheckout;
    }

    public void setFinalPriceAtCheckout(FinalPriceAtCheckout finalPriceAtCheckout) {
        this.finalPriceAtCheckout = finalPriceAtCheckout;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getNumRooms() {
        return numRooms;
    }

    public void setNumRooms(Integer numRooms) {
        this.numRooms = numRooms;
    }

    public Integer getTotalRoomAvail() {
        return totalRoomAvail;
    }

    public void setTotalRoomAvail(Integer totalRoomAvail) {
        this.totalRoomAvail = totalRoomAvail;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public void setLineItems(List<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public List<String> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public List<String> getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(List<String> cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public PartnerData getPartnerData() {
        return partnerData;
    }

    public void setPartnerData(PartnerData partnerData) {
        this.partnerData = partnerData;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Double getPrice_after_discount() {
        return price_after_discount;
    }

    public void setPrice_after_discount(Double price_after_discount) {
        this.price_after_discount = price_after_discount;
    }

    public MainAmenities getMainAmenities() {
        return mainAmenities;
    }

    public void setMainAmenities(MainAmenities mainAmenities) {
        this.mainAmenities = mainAmenities;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
}
