package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CouponDiscountDetails implements Serializable {

	@SerializedName("total_cashback")
	@Expose
	private double totalCashback;

	public void setTotalCashback(double totalCashback) {
		this.totalCashback = totalCashback;
	}
}
