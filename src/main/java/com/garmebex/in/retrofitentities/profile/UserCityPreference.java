/*
 * One city among the user's city preferences, with ids, name and is_added / is_deleted flags; only
 * the name can be read back, the other fields are set by code or come from JSON.
 */
package com.garmebex.in.retrofitentities.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserCityPreference implements Serializable {

	@SerializedName("city_id")
	@Expose
	private int cityId;
	@SerializedName("city_name")
	@Expose
	private String cityName;
	/**
	 * Both flags start false, so a newly built preference marks neither change until its setter is
	 * called.
	 */
	@SerializedName("is_added")
	@Expose
	private boolean isAdded;
	@SerializedName("is_deleted")
	@Expose
	private boolean isDeleted;
	@SerializedName("state_id")
	@Expose
	private int stateId;

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setIsAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}
}
