/*
 * Holds one class's base fare as a double, with a getter and setter.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class ClassFare implements Serializable {

	private double baseFare;

	public void setBaseFare(double baseFare) {
		this.baseFare = baseFare;
	}

	public double getBaseFare() {
		return baseFare;
	}
}
