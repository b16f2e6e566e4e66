/*
 * Gson reply listing stations, each with a code and a name, plus a success flag. A missing
 * "stations" key leaves the list null and a missing "success" leaves the flag false, so both need
 * checking before use.
 */
package com.garmebex.in.train_ticketing.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class StationListResponse implements Serializable {

	@SerializedName("stations")
	@Expose
	private List<Station> stations;
	@SerializedName("success")
	@Expose
	private boolean success;

	public List<Station> getStations() {
		return stations;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Static nested, so Gson can build each Station without an outer instance.
	 */
	public static class Station implements Serializable {

		@SerializedName("station_code")
		@Expose
		private String stationCode;
		@SerializedName("station_name")
		@Expose
		private String stationName;

		public String getStationCode() {
			return stationCode;
		}

		public String getStationName() {
			return stationName;
		}
	}
}
