/*
 * A contact's name and phone number tied to one PNR, mapped to the JSON keys "name",
 * "phone_number" and "pnr_no". Every field has a setter, so the object can be built in code as
 * well as read by Gson, and being Serializable it can travel in an Intent.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PNRSmsAlertEntity implements Serializable {

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("phone_number")
	@Expose
	private String phoneNumber;
	@SerializedName("pnr_no")
	@Expose
	private String pnrNo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPnrNo() {
		return pnrNo;
	}

	public void setPnrNo(String pnrNo) {
		this.pnrNo = pnrNo;
	}
}
