/*
 * Gson model of a reply with a success flag and a list of Slider; success reads false and sliders
 * null when their keys are missing.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class FoodSlider implements Serializable {

	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("sliders")
	@Expose
	private List<Slider> sliders;

	public boolean getSuccess() {
		return success;
	}

	public List<Slider> getSliders() {
		return sliders;
	}
}
