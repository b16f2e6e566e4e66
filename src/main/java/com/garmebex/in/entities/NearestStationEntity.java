/*
 * Holds the result of a nearest-station lookup: a success flag, the is_station flag, the station's
 * code, name and coordinates, and its distance. Only setters are declared.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class NearestStationEntity implements Serializable {

	private double distance;
	private boolean is_station;
	private double stationLat;
	private double stationLong;
	private String station_code;
	private String station_name;
	/**
	 * success and is_station default to false, and the three doubles default to 0.0, when their
	 * setters are not called.
	 */
	private boolean success;

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setIs_station(boolean is_station) {
		this.is_station = is_station;
	}

	public void setStationLat(double stationLat) {
		this.stationLat = stationLat;
	}

	public void setStationLong(double stationLong) {
		this.stationLong = stationLong;
	}

	public void setStation_code(String station_code) {
		this.station_code = station_code;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
