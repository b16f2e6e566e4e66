/*
 * Holds catering charges for one meal type over a minute range from from_min to to_min, with a
 * list of integer charges; every field has both a getter and a setter.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class CateringCharges implements Serializable {

	/**
	 * Elements are boxed Integers, so a null element fails when unboxed into an int.
	 */
	private List<Integer> charge;
	private int from_min;
	private String meal_type;
	private int to_min;

	public void setCharge(List<Integer> charge) {
		this.charge = charge;
	}

	public void setFrom_min(int from_min) {
		this.from_min = from_min;
	}

	public void setMeal_type(String meal_type) {
		this.meal_type = meal_type;
	}

	public void setTo_min(int to_min) {
		this.to_min = to_min;
	}

	public List<Integer> getCharge() {
		return charge;
	}

	public int getFrom_min() {
		return from_min;
	}

	public int getTo_min() {
		return to_min;
	}

	public String getMeal_type() {
		return meal_type;
	}
}
