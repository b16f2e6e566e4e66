/*
 * One entry of a top-destinations list as read from JSON: a from-station and a to-station string,
 * both read-only.
 */
package com.garmebex.in.retrofitentities.topdestinations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Datum implements Serializable {

	@SerializedName("from_station")
	@Expose
	private String fromStation;
	@SerializedName("to_station")
	@Expose
	private String toStation;

	public String getFromStation() {
		return fromStation;
	}

	public String getToStation() {
		return toStation;
	}
}
