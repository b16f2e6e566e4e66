/*
 * Holds two boarding names, from and to, as mutable strings with no validation; each stays null
 * until its setter runs.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class TraficDetail implements Serializable {

	private String boarding_from_name;
	private String boarding_to_name;

	public String getBoarding_from_name() {
		return boarding_from_name;
	}

	public void setBoarding_from_name(String boarding_from_name) {
		this.boarding_from_name = boarding_from_name;
	}

	public String getBoarding_to_name() {
		return boarding_to_name;
	}

	public void setBoarding_to_name(String boarding_to_name) {
		this.boarding_to_name = boarding_to_name;
	}
}
