/*
 * Describes one stop on a metro route: its station name and code, elevation, route type, position,
 * and the sta and std values kept as text. It is a plain Serializable bean.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class MetroRoute implements Serializable {

	private String elevation;
	/**
	 * lat and lng are doubles that default to 0.0, so a stop whose coordinates were never set sits
	 * at 0,0 rather than being marked as missing.
	 */
	private double lat;
	private double lng;
	private String routeType;
	private String sta;
	private String stationCode;
	private String stationname;
	private String std;

	public String getElevation() {
		return elevation;
	}

	public void setElevation(String elevation) {
		this.elevation = elevation;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getSta() {
		return sta;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public void setStd(String std) {
		this.std = std;
	}
}
