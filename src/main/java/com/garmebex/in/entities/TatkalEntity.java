/*
 * Holds four discount parameters: a percentage, integer minimum and maximum discounts, and a
 * minimum distance. Nothing here applies them or checks that min_discount ≤ max_discount.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class TatkalEntity implements Serializable {

	/**
	 * A double, so it can hold a fraction such as 12.5, unlike the int discount bounds.
	 */
	private double discount_percentage;
	private int max_discount;
	private int min_discount;
	private double min_distance;

	public void setDiscount_percentage(double discount_percentage) {
		this.discount_percentage = discount_percentage;
	}

	public void setMax_discount(int max_discount) {
		this.max_discount = max_discount;
	}

	public void setMin_discount(int min_discount) {
		this.min_discount = min_discount;
	}

	public void setMin_distance(double min_distance) {
		this.min_distance = min_distance;
	}

	public double getDiscount_percentage() {
		return discount_percentage;
	}

	public int getMax_discount() {
		return max_discount;
	}

	public int getMin_discount() {
		return min_discount;
	}

	public double getMin_distance() {
		return min_distance;
	}
}
