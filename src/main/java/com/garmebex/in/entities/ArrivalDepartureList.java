/*
 * Describes one station with its code, name, state, coordinates, proximity flag and distance, all
 * held as strings; only code and name have getters, so the rest are written but not read through
 * this class.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class ArrivalDepartureList implements Serializable {

	private String code;
	private String lat;
	private String lng;
	private String name;
	private String state_name;
	private String in_proximity;
	private String distance;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	public void setIn_proximity(String in_proximity) {
		this.in_proximity = in_proximity;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
