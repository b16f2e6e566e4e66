/*
 * Holds one stop's station name from JSON; getStationName returns null when the station_name key
 * is absent.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Stoppage implements Serializable {

	@SerializedName("station_name")
	@Expose
	private String stationName;

	public String getStationName() {
		return stationName;
	}
}
