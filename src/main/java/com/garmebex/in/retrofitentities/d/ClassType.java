/*
 * Pairs a coach type with its fare, both read as strings from JSON.
 */
package com.garmebex.in.retrofitentities.d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ClassType implements Serializable {

	@SerializedName("coach_type")
	@Expose
	private String coachType;
	/**
	 * The fare is kept as text, so any arithmetic on it needs an explicit parse first.
	 */
	@SerializedName("fare")
	@Expose
	private String fare;

	public String getCoachType() {
		return coachType;
	}

	public String getFare() {
		return fare;
	}
}
