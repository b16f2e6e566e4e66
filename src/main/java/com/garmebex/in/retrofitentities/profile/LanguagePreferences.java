/*
 * Wraps the single value of the JSON language key, with a getter and setter so code can replace it
 * after parsing.
 */
package com.garmebex.in.retrofitentities.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LanguagePreferences implements Serializable {

	@SerializedName("language")
	@Expose
	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
