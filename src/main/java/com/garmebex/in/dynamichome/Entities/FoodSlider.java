package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FoodSlider implements Serializable {

	@SerializedName("success")
	@Expose
	private boolean success;

	public boolean getSuccess() {
		return success;
	}
}
