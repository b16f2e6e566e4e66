/*
 * Wraps a points history reply: a success flag and a list of PointDetails entries.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class RewardPointsHistory implements Serializable {

	/**
	 * Null rather than empty when point_details is missing.
	 */
	@SerializedName("point_details")
	@Expose
	private List<PointDetails> pointDetails;
	@SerializedName("success")
	@Expose
	private boolean success;

	public List<PointDetails> getPointDetails() {
		return pointDetails;
	}

	public boolean getSuccess() {
		return success;
	}
}
