/*
 * Describes the user's nearest station and also serves as a home-screen card. Implementing
 * IHomeCardData lets it sit in a list of mixed card data, where getHomeCardType tells that list
 * which kind of card it is.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class MyNearestStation implements Serializable, IHomeCardData {

	private String code;
	/**
	 * distance, lat and lng default to 0.0 when unset, and in_proximity defaults to false.
	 */
	private double distance;
	private boolean in_proximity;
	private double lat;
	private double lng;
	private String name;
	private String state_name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean getIn_proximity() {
		return in_proximity;
	}

	public void setIn_proximity(boolean in_proximity) {
		this.in_proximity = in_proximity;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	/**
	 * Returns MY_NEATEST_STATION for every instance regardless of its field values, so every
	 * object of this class is treated as the same card kind.
	 */
	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.MY_NEATEST_STATION;
	}
}
