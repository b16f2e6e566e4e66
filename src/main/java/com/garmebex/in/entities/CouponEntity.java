/*
 * Holds one coupon's details and the cart amounts worked out for it, as a serializable bean in
 * which every accessor stores or returns a value unchanged. No amount is derived here, so nothing
 * ties discountTotal and afterDiscountTotal to cartTotal. Adjustment amount, cart total and
 * payment option have setters but no getters in this class.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import java.io.Serializable;

public class CouponEntity implements Serializable {

	private double adjustmentAmount;
	private double afterDiscountTotal;
	private double cartTotal;
	private String code;
	/**
	 * couponType, paymentOptions and reductionType are CommonKeyUtility enums and stay null until
	 * their setters are called.
	 */
	private CommonKeyUtility.COUPON_TYPE couponType;
	private String description;
	private double discountTotal;
	private String message;
	/**
	 * offerRate is an int, so a caller holding a fractional rate must round or truncate it before
	 * setting.
	 */
	private int offerRate;
	private CommonKeyUtility.PAYMENT_OPTIONS paymentOptions;
	private CommonKeyUtility.REDUCTION_TYPE reductionType;
	/**
	 * valid defaults to false, so a coupon that has not been through setValid reads as invalid.
	 */
	private boolean valid;

	public void setAdjustmentAmount(double adjustmentAmount) {
		this.adjustmentAmount = adjustmentAmount;
	}

	public void setAfterDiscountTotal(double afterDiscountTotal) {
		this.afterDiscountTotal = afterDiscountTotal;
	}

	public void setCartTotal(double cartTotal) {
		this.cartTotal = cartTotal;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CommonKeyUtility.COUPON_TYPE getCouponType() {
		return couponType;
	}

	public void setCouponType(CommonKeyUtility.COUPON_TYPE couponType) {
		this.couponType = couponType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscountTotal(double discountTotal) {
		this.discountTotal = discountTotal;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getOfferRate() {
		return offerRate;
	}

	public void setOfferRate(int offerRate) {
		this.offerRate = offerRate;
	}

	public void setPaymentOptions(CommonKeyUtility.PAYMENT_OPTIONS paymentOptions) {
		this.paymentOptions = paymentOptions;
	}

	public CommonKeyUtility.REDUCTION_TYPE getReductionType() {
		return reductionType;
	}

	public void setReductionType(CommonKeyUtility.REDUCTION_TYPE reductionType) {
		this.reductionType = reductionType;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getMessage() {
		return message;
	}

	public boolean isValid() {
		return valid;
	}

	public double getDiscountTotal() {
		return discountTotal;
	}

	public double getAfterDiscountTotal() {
		return afterDiscountTotal;
	}
}
