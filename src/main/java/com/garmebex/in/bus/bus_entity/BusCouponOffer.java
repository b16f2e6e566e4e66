package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bus coupon on offer: its code, what it gives and the least ticket value it applies to.
 */
public class BusCouponOffer implements Serializable {

    @SerializedName("coupon_id")
    @Expose
    private int couponId;

    @SerializedName("coupon_code")
    @Expose
    private String couponCode;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("min_amount")
    @Expose
    private int minAmount;

    public int getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getMessage() {
        return message;
    }

    public int getMinAmount() {
        return minAmount;
    }
}
