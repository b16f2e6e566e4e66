/*
 * Holds one side of the cashback answer, either paying with the wallet or without it. Gson fills
 * it through @SerializedName keys. It has getters only, so every value comes from deserialization.
 * Money is split across two types: discount and payableAmount stay as text, while the wallet
 * balance and debit are doubles. Callers must parse the text before doing any arithmetic with
 * them.
 */
package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a bus booking costs with or without paying from the wallet: the coupon applied (or why
 * not), the discount, the wallet balance and debit and the amount left to pay (amounts as text).
 */
public class BusCouponCalculation implements Serializable {

    /**
     * False unless the JSON sets it, since a missing key leaves the primitive default.
     */
    @SerializedName("coupon_applied")
    @Expose
    private boolean couponApplied;

    /**
     * A missing key leaves 0 here.
     */
    @SerializedName("coupon_id")
    @Expose
    private int couponId;

    @SerializedName("coupon_code")
    @Expose
    private String couponCode;

    @SerializedName("coupon_message")
    @Expose
    private String couponMessage;

    @SerializedName("coupon_description")
    @Expose
    private String couponDescription;

    /**
     * Null when the key is absent. Check it for null before showing it.
     */
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    /**
     * Text, not a number. Parse it before any arithmetic with walletDebit or walletBalance.
     */
    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("payable_amount")
    @Expose
    private String payableAmount;

    /**
     * These doubles default to 0.0 when their keys are absent, which reads the same as an empty
     * wallet.
     */
    @SerializedName("wallet_balance")
    @Expose
    private double walletBalance;

    @SerializedName("wallet_debit")
    @Expose
    private double walletDebit;

    public boolean isCouponApplied() {
        return couponApplied;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public double getWalletDebit() {
        return walletDebit;
    }
}
