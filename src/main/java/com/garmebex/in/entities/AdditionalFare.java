/*
 * Holds one fare amount as an int, with a getter and setter.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class AdditionalFare implements Serializable {

	private int fare;

	public void setFare(int fare) {
		this.fare = fare;
	}

	public int getFare() {
		return fare;
	}
}
