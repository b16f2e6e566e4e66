/*
 * Carries the pricing outcome of applying a coupon, tying each amount, message and payment
 * descriptor to a snake_case JSON key through @SerializedName. Gson can fill the fields from a
 * response, or they can be set one by one. Gson writes them back under the same keys when the
 * object is serialized.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CouponDiscountDetails implements Serializable {

	/**
	 * A boxed Double, so a missing amount_before_discount key leaves it null rather than 0.0. The
	 * same holds for roundedAmount, totalAmount and totalDiscount.
	 */
	@SerializedName("amount_before_discount")
	@Expose
	private Double amountBeforeDiscount;
	@SerializedName("coupon_cashback_text")
	@Expose
	private String couponCashbackText;
	@SerializedName("coupon_code")
	@Expose
	private String couponCode;
	@SerializedName("coupon_msg")
	@Expose
	private String coupon_msg;
	/**
	 * A boxed Boolean has three states and is null when the key is absent, so unbox it only after
	 * a null check.
	 */
	@SerializedName("is_coupon_cashback")
	@Expose
	private Boolean is_coupon_cashback;
	@SerializedName("payment_description")
	@Expose
	private String paymentDescription;
	@SerializedName("payment_type")
	@Expose
	private String paymentType;
	@SerializedName("rounded_amount")
	@Expose
	private Double roundedAmount;
	@SerializedName("total_amount")
	@Expose
	private Double totalAmount;
	/**
	 * Unlike the other amounts, this is a primitive double, so an absent total_cashback reads as
	 * 0.0 and is never null.
	 */
	@SerializedName("total_cashback")
	@Expose
	private double totalCashback;
	@SerializedName("total_discount")
	@Expose
	private Double totalDiscount;

	public void setAmountBeforeDiscount(Double amountBeforeDiscount) {
		this.amountBeforeDiscount = amountBeforeDiscount;
	}

	public void setCouponCashbackText(String couponCashbackText) {
		this.couponCashbackText = couponCashbackText;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCoupon_msg(String coupon_msg) {
		this.coupon_msg = coupon_msg;
	}

	public void setIs_coupon_cashback(Boolean is_coupon_cashback) {
		this.is_coupon_cashback = is_coupon_cashback;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setRoundedAmount(Double roundedAmount) {
		this.roundedAmount = roundedAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalCashback(double totalCashback) {
		this.totalCashback = totalCashback;
	}

	public void setTotalDiscount(Double totalDiscount) {
		this.totalDiscount = totalDiscount;
	}
}
