/*
 * Gson model of a reply holding a success flag, two texts and a text colour string, all read-only
 * once parsed.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FoodFeedBackResult implements Serializable {

	/**
	 * Reads false when "success" is missing, the same as an explicit false.
	 */
	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("text1")
	@Expose
	private String text1;
	@SerializedName("text2")
	@Expose
	private String text2;
	@SerializedName("text_color")
	@Expose
	private String textColor;

	public boolean getSuccess() {
		return success;
	}

	public String getText1() {
		return text1;
	}

	public String getText2() {
		return text2;
	}

	public String getTextColor() {
		return textColor;
	}
}
