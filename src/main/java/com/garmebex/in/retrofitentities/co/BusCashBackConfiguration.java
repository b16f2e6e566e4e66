/*
 * Holds one cashback offer: a coupon code, a coupon count, a description and validity text, all
 * read-only once Gson fills them.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BusCashBackConfiguration implements Serializable {

	@SerializedName("coupon_code")
	@Expose
	private String coupon_code;
	/**
	 * Primitive int, so a missing coupon_count reads as 0, while the three string fields read null
	 * instead.
	 */
	@SerializedName("coupon_count")
	@Expose
	private int coupon_count;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("validity_desc")
	@Expose
	private String validity_desc;

	public String getCoupon_code() {
		return coupon_code;
	}

	public int getCoupon_count() {
		return coupon_count;
	}

	public String getDescription() {
		return description;
	}

	public String getValidity_desc() {
		return validity_desc;
	}
}
