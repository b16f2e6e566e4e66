/*
 * Gson model of a rate-us dialog's texts: a title, a description and the labels of two buttons.
 * Each is null when the server leaves it out.
 */
package com.garmebex.in.utility.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RateUsDialogEntity implements Serializable {

	@SerializedName("button1_text")
	@Expose
	private String button1Text;
	@SerializedName("button2_text")
	@Expose
	private String button2Text;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("title")
	@Expose
	private String title;

	public String getButton1Text() {
		return button1Text;
	}

	public String getButton2Text() {
		return button2Text;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}
}
