/*
 * Mutable bean for a station search hit: station and city identifiers and names, a coordinate
 * pair, an integer radius and several flags, filled through setters and read back through getters.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SearchStationEntity implements Serializable {

	private int cityId;
	private String cityName;
	private boolean enter;
	private boolean geofence;
	/**
	 * lat and lng default to 0.0, which is a real coordinate, so an entity whose setters were
	 * never called cannot be told apart from one placed at 0,0.
	 */
	private double lat;
	private double lng;
	private boolean locationSync;
	/**
	 * Nothing here fixes the unit of radius; it is whatever unit the caller used when setting it.
	 */
	private int radius;
	private String stationCode;
	private String stationName;
	private int type;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setEnter(boolean enter) {
		this.enter = enter;
	}

	public boolean isGeofence() {
		return geofence;
	}

	public void setGeofence(boolean geofence) {
		this.geofence = geofence;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLocationSync(boolean locationSync) {
		this.locationSync = locationSync;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
