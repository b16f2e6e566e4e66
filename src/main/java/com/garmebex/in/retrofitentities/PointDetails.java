/*
 * One reward-points history entry: activity and transaction messages, a creation time string and a
 * points value.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PointDetails implements Serializable {

	@SerializedName("activity_message")
	@Expose
	private String activityMessage;
	@SerializedName("created_at")
	@Expose
	private String createdAt;
	/**
	 * A signed int stored exactly as sent; this class applies no range or sign check to it.
	 */
	@SerializedName("points")
	@Expose
	private int points;
	@SerializedName("transaction_message")
	@Expose
	private String transactionMessage;

	public String getActivityMessage() {
		return activityMessage;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getPoints() {
		return points;
	}

	public String getTransactionMessage() {
		return transactionMessage;
	}
}
