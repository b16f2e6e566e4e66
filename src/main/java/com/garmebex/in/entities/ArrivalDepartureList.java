package com.garmebex.in.entities;

import java.io.Serializable;

public class ArrivalDepartureList implements Serializable {

	private String code;
	private String lat;
	private String lng;
	private String name;
	private String state_name;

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
}
