/*
 * Wraps a coupon list reply: a success flag plus the list of CouponDetail entries.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class CouponListResponse implements Serializable {

	/**
	 * Null, not empty, when the coupons key is absent from the JSON.
	 */
	@SerializedName("coupons")
	@Expose
	private List<CouponDetail> coupons;
	@SerializedName("success")
	@Expose
	private boolean success;

	public List<CouponDetail> getCoupons() {
		return coupons;
	}

	public boolean isSuccess() {
		return success;
	}
}
