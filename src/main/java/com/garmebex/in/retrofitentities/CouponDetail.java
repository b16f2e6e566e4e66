/*
 * Holds one coupon entry as Gson reads it from JSON, mapping the coupon_code and coupon_id keys
 * onto two read-only fields.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CouponDetail implements Serializable {

	@SerializedName("coupon_code")
	@Expose
	private String couponCode;
	@SerializedName("coupon_id")
	@Expose
	private String couponId;

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponId() {
		return couponId;
	}
}
