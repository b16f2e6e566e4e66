/*
 * Holds a service name and two contact numbers. The numbers are strings, so leading zeros, plus
 * signs and separators survive unchanged, and contactNumberTwo stays null when only one number is
 * set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class StationCityAmbulanceEntity implements Serializable {

	private String ambulanceServiceName;
	private String contactNumberOne;
	private String contactNumberTwo;

	public String getAmbulanceServiceName() {
		return ambulanceServiceName;
	}

	public void setAmbulanceServiceName(String ambulanceServiceName) {
		this.ambulanceServiceName = ambulanceServiceName;
	}

	public String getContactNumberOne() {
		return contactNumberOne;
	}

	public void setContactNumberOne(String contactNumberOne) {
		this.contactNumberOne = contactNumberOne;
	}

	public String getContactNumberTwo() {
		return contactNumberTwo;
	}

	public void setContactNumberTwo(String contactNumberTwo) {
		this.contactNumberTwo = contactNumberTwo;
	}
}
