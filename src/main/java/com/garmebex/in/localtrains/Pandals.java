/*
 * A serializable holder of one event place: its name, address and detail, distance as text,
 * coordinates as doubles, an int special value, and its station code and event id. No accessor
 * converts or checks anything.
 */
package com.garmebex.in.localtrains;

import java.io.Serializable;

public class Pandals implements Serializable {

	private int cityEventId;
	/**
	 * The distance is text, so anything that sorts places by it has to parse it first.
	 */
	private String distance;
	private String eventPlaceAddress;
	private String eventPlaceDetail;
	private String eventPlaceName;
	/**
	 * Latitude and longitude are plain doubles. An unset one reads 0.0, so callers cannot tell an
	 * unset coordinate from a real 0.
	 */
	private double lat;
	private double lng;
	private int special;
	private String stationCode;

	public void setCityEventId(int cityEventId) {
		this.cityEventId = cityEventId;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEventPlaceAddress() {
		return eventPlaceAddress;
	}

	public void setEventPlaceAddress(String eventPlaceAddress) {
		this.eventPlaceAddress = eventPlaceAddress;
	}

	public void setEventPlaceDetail(String eventPlaceDetail) {
		this.eventPlaceDetail = eventPlaceDetail;
	}

	public String getEventPlaceName() {
		return eventPlaceName;
	}

	public void setEventPlaceName(String eventPlaceName) {
		this.eventPlaceName = eventPlaceName;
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

	public int getSpecial() {
		return special;
	}

	public void setSpecial(int special) {
		this.special = special;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
}
