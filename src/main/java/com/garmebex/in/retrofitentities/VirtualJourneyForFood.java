/*
 * Carries a JSON reply with a success flag, a journey id and a message; because they are
 * primitives, success and journeyId read as false and 0 when their keys are absent, so a 0 id
 * cannot be told apart from a missing one.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VirtualJourneyForFood implements Serializable {
	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("journey_id")
	@Expose
	private long journeyId;
	@SerializedName("msg")
	@Expose
	private String msg;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public long getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(long journeyId) {
		this.journeyId = journeyId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
