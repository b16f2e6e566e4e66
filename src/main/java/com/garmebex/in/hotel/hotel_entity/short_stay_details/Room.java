/*
 * Holds one room of a short-stay hotel as decoded by Gson: identifiers, capacity limits, images,
 * and a block of price, coupon, wallet and tax amounts, each under the exact JSON key in its
 * @SerializedName. The class computes nothing; every amount is stored as received and returned
 * unchanged, so any link between base price, discount and discounted price comes from the JSON,
 * not from this code. Only basePrice and taxes are primitive doubles; the other amounts are boxed
 * Doubles that can be null.
 */
package com.garmebex.in.hotel.hotel_entity.short_stay_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; changing the fields
 * stops older serialized Room objects from being read back.
 */
public class Room implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("provider_room_code")
    private String providerRoomCode;

    @Expose
    @SerializedName("room_code")
    private String roomCode;

    /**
     * Image strings are kept in JSON order; the list is null when room_images is missing and empty
     * for [].
     */
    @Expose
    @SerializedName("room_images")
    private List<String> roomImages = null;

    @Expose
    @SerializedName("room_name")
    private String roomName;

    @Expose
    @SerializedName("short_stay_hotel_id")
    private Integer shortStayHotelId;

    @Expose
    @SerializedName("short_stay_provider_id")
    private Integer shortStayProviderId;

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * As a primitive double, a missing or null base_price reads as 0.0. By contrast, for JSON
     * {"discount":null} getDiscount() returns null, and assigning that to a double unboxes it and
     * throws NullPointerException, which getBasePrice() can never do.
     */
    @Expose
    @SerializedName("base_price")
    private double basePrice;

    @Expose
    @SerializedName("discount")
    private Double discount;

    /**
     * The key discounted_price fills priceAfterDiscount. No arithmetic ties it to basePrice and
     * discount here: with basePrice 1000.0 and discount 200.0, the getter still returns whatever
     * number the JSON held.
     */
    @Expose
    @SerializedName("discounted_price")
    private Double priceAfterDiscount;

    @Expose
    @SerializedName("max_adults")
    private Integer maxAdults;

    @Expose
    @SerializedName("max_children")
    private Integer maxChildren;

    /**
     * Gson matches keys exactly, so this key must stay spelled as max_accomdation, as in the JSON,
     * or the field stays null.
     */
    @Expose
    @SerializedName("max_accomdation")
    private Integer maxAccomdation;

    /**
     * The key tax fills the primitive taxes, so a missing tax reads as 0.0 rather than null, while
     * the boxed gst and serviceFee fields stay null instead.
     */
    @Expose
    @SerializedName("tax")
    private double taxes;

    /**
     * These three coupon amounts parallel base_price, discount and discounted_price but are
     * independent fields; none is computed from the non-coupon values.
     */
    @Expose
    @SerializedName("base_price_with_coupon")
    private Double basePriceWithCoupon;

    @Expose
    @SerializedName("discount_with_coupon")
    private Double discountWithCoupon;

    @Expose
    @SerializedName("discounted_price_with_coupon")
    private Double discountedPriceWithCoupon;

    @Expose
    @SerializedName("full_day_fare")
    private Double fullDayFare;

    @Expose
    @SerializedName("wallet_debit")
    private Double walletDebit;

    /**
     * wallet is a String while the other wallet amounts are Doubles. A numeric JSON value still
     * decodes here, because Gson reads a number into a String field as its literal text, so 150
     * becomes "150".
     */
    @Expose
    @SerializedName("wallet")
    private String wallet;

    /**
     * The plural key savings fills the singular field saving.
     */
    @Expose
    @SerializedName("savings")
    private Double saving;

    @Expose
    @SerializedName("wallet_after_discount")
    private Double walletAfterDiscount;

    @Expose
    @SerializedName("coupon_amt")
    private Double couponAmt;

    @Expose
    @SerializedName("expiry_msg")
    private String expiryMsg;

    @Expose
    @SerializedName("coupon_code_text")
    private String couponCodeText;

    @Expose
    @SerializedName("cashback_amt")
    private Double cashbackAmt;

    @Expose
    @SerializedName("gst")
    private Double gst;

    @Expose
    @SerializedName("service_fee")
    private Double serviceFee;

    /**
     * wallet_debit_amount is a separate key from wallet_debit; both values are kept side by side
     * and nothing here reconciles them.
     */
    @Expose
    @SerializedName("wallet_debit_amount")
    private Double walletDebitAmount;

    public double getBasePrice() {
        return basePrice;

    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMaxAccomdation() {
        return maxAccomdation;
    }

    public void setMaxAccomdation(Integer maxAccomdation) {
        this.maxAccomdation = maxAccomdation;
    }

    public Integer getMaxAdults() {
        return maxAdults;
    }

    public void setMaxAdults(Integer maxAdults) {
        this.maxAdults = maxAdults;
    }

    public Integer getMaxChildren() {
        return maxChildren;
    }

    public void setMaxChildren(Integer maxChildren) {
        this.maxChildren = maxChildren;
    }

    public String getProviderRoomCode() {
        return providerRoomCode;
    }

    public void setProviderRoomCode(String providerRoomCode) {
        this.providerRoomCode = providerRoomCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    /**
     * The returned list is the same object this Room holds, so changing its elements changes the
     * Room too.
     */
    public List<String> getRoomImages() {
        return roomImages;
    }

    public void setRoomImages(List<String> roomImages) {
        this.roomImages = roomImages;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Integer getShortStayHotelId() {
        return shortStayHotelId;
    }

    public void setShortStayHotelId(Integer shortStayHotelId) {
        this.shortStayHotelId = shortStayHotelId;
    }

    public Integer getShortStayProviderId() {
        return shortStayProviderId;
    }

    public void setShortStayProviderId(Integer shortStayProviderId) {
        this.shortStayProviderId = shortStayProviderId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public void setPriceAfterDiscount(Double priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public Double getBasePriceWithCoupon() {
        return basePriceWithCoupon;
    }

    public void setBasePriceWithCoupon(Double basePriceWithCoupon) {
        this.basePriceWithCoupon = basePriceWithCoupon;
    }

    public Double getDiscountWithCoupon() {
        return discountWithCoupon;
    }

    public void setDiscountWithCoupon(Double discountWithCoupon) {
        this.discountWithCoupon = discountWithCoupon;
    }

    public Double getDiscountedPriceWithCoupon() {
        return discountedPriceWithCoupon;
    }

    public void setDiscountedPriceWithCoupon(Double discountedPriceWithCoupon) {
        this.discountedPriceWithCoupon = discountedPriceWithCoupon;
    }

    public Double getFullDayFare() {
        return fullDayFare;
    }

    public void setFullDayFare(Double fullDayFare) {
        this.fullDayFare = fullDayFare;
    }

    public Double getWalletDebit() {
        return walletDebit;
    }

    public void setWalletDebit(Double walletDebit) {
        this.walletDebit = walletDebit;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public Double getSaving() {
        return saving;
    }

    public void setSaving(Double saving) {
        this.saving = saving;
    }

    public Double getWalletAfterDiscount() {
        return walletAfterDiscount;
    }

    public void setWalletAfterDiscount(Double walletAfterDiscount) {
        this.walletAfterDiscount = walletAfterDiscount;
    }

    public Double getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(Double couponAmt) {
        this.couponAmt = couponAmt;
    }

    public String getExpiryMsg() {
        return expiryMsg;
    }

    public void setExpiryMsg(String expiryMsg) {
        this.expiryMsg = expiryMsg;
    }

    public String getCouponCodeText() {
        return couponCodeText;
    }

    public void setCouponCodeText(String couponCodeText) {
        this.couponCodeText = couponCodeText;
    }

    public Double getCashbackAmt() {
        return cashbackAmt;
    }

    public void setCashbackAmt(Double cashbackAmt) {
        this.cashbackAmt = cashbackAmt;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }


    public Double getWalletDebitAmount() {
        return walletDebitAmount;
    }

    public void setWalletDebitAmount(Double walletDebitAmount) {
        this.walletDebitAmount = walletDebitAmount;
    }

}
