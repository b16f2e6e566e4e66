/*
 * Gson model of one ticketing agent: contact details, ids, a profile image url and two flags. The
 * fields are filled by Gson only and read through getters; there are no setters.
 */
package com.garmebex.in.train_ticketing.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TicketingAgent implements Serializable {

	@SerializedName("address")
	@Expose
	private String address;
	@SerializedName("company_name")
	@Expose
	private String companyName;
	/**
	 * Primitive booleans read false when their key is absent from the JSON.
	 */
	@SerializedName("dummy")
	@Expose
	private boolean dummy;
	@SerializedName("irctc_id")
	@Expose
	private String irctcId;
	@SerializedName("is_recomm")
	@Expose
	private boolean isRecomm;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("ph_no")
	@Expose
	private String phNo;
	@SerializedName("profile_image_url")
	@Expose
	private String profileImageUrl;

	public String getAddress() {
		return address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public boolean getDummy() {
		return dummy;
	}

	public String getIrctcId() {
		return irctcId;
	}

	/**
	 * Keeps the Is prefix in the name, getIsRecomm, rather than the usual isX form for a boolean.
	 */
	public boolean getIsRecomm() {
		return isRecomm;
	}

	public String getName() {
		return name;
	}

	public String getPhNo() {
		return phNo;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}
}
