/*
 * Holds a Gson-mapped reply for a points-gated slider: the slider items, the points needed to
 * unlock it, and, in the nested UserPoints, the user's total and redeem flag.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class PointSpecificSliderImageEntity implements Serializable {

	/**
	 * Only getters are declared, so these fields are filled by Gson through reflection. A key
	 * missing from the JSON leaves the list null, the int 0 and userPoints null.
	 */
	@SerializedName("slider_data")
	@Expose
	private List<SliderDatum> sliderData;
	@SerializedName("unlock_points")
	@Expose
	private int unlockPoints;
	@SerializedName("user_points")
	@Expose
	private UserPoints userPoints;

	public List<SliderDatum> getSliderData() {
		return sliderData;
	}

	public int getUnlockPoints() {
		return unlockPoints;
	}

	public UserPoints getUserPoints() {
		return userPoints;
	}

	/**
	 * Because this class is static, Gson can create it without an outer instance.
	 */
	public static class UserPoints implements Serializable {

		@SerializedName("can_redeem")
		@Expose
		private boolean canRedeem;
		@SerializedName("total_points")
		@Expose
		private int totalPoints;

		public boolean getCanRedeem() {
			return canRedeem;
		}

		public int getTotalPoints() {
			return totalPoints;
		}
	}
}
