/*
 * Wraps a response of city preferences with a success flag and message. The list is typed as
 * ArrayList rather than List, so whatever is assigned must be an ArrayList, and it is stored by
 * reference.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class CityPreferencesEntity implements Serializable {

	private ArrayList<CityPreferences> cityPreferencesList;
	private String message;
	private boolean success;

	public ArrayList<CityPreferences> getCityPreferencesList() {
		return cityPreferencesList;
	}

	public void setCityPreferencesList(ArrayList<CityPreferences> cityPreferencesList) {
		this.cityPreferencesList = cityPreferencesList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
