/*
 * A postal address mapped from JSON: two free address lines, city name, pin code and state name,
 * all kept as Strings with getters and setters so the values can be changed after parsing.
 */
package com.garmebex.in.retrofitentities.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AddressDetails implements Serializable {

	@SerializedName("address1")
	@Expose
	private String address1;
	@SerializedName("address2")
	@Expose
	private String address2;
	@SerializedName("city_name")
	@Expose
	private String cityName;
	/**
	 * Kept as a String rather than a number, so a quoted value from the JSON is stored as it came,
	 * leading zeros included.
	 */
	@SerializedName("pin_code")
	@Expose
	private String pinCode;
	@SerializedName("state_name")
	@Expose
	private String stateName;

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
