/*
 * Wraps a sanctums reply: a success flag, a message, a reported count and the list of Sanctum
 * entries.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class SanctumsList implements Serializable {

	@SerializedName("message")
	@Expose
	private String message;
	/**
	 * sanctum_count comes from the JSON and is not computed from the list, so it can disagree with
	 * sanctums.size(). A missing list stays null.
	 */
	@SerializedName("sanctum_count")
	@Expose
	private int sanctumCount;
	@SerializedName("sanctums")
	@Expose
	private List<Sanctum> sanctums;
	@SerializedName("success")
	@Expose
	private boolean success;

	public String getMessage() {
		return message;
	}

	public int getSanctumCount() {
		return sanctumCount;
	}

	public List<Sanctum> getSanctums() {
		return sanctums;
	}

	public boolean getSuccess() {
		return success;
	}
}
