/*
 * Serializable container that carries a list of Wisdom items, the nearest stations for them and
 * one alert message as a single payload. The setters keep the given list references and the
 * getters return them, so callers share the same lists.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class WisdomEntity implements Serializable {

	private List<NearestStationForWisdom> nearestStationForWisdomList;
	private String wisdomAlertMsg;
	/**
	 * Stays null until setWisdomList is called, so callers that iterate it must check for null.
	 */
	private List<Wisdom> wisdomList;

	public List<NearestStationForWisdom> getNearestStationForWisdomList() {
		return nearestStationForWisdomList;
	}

	public void setNearestStationForWisdomList(List<NearestStationForWisdom> nearestStationForWisdomList) {
		this.nearestStationForWisdomList = nearestStationForWisdomList;
	}

	public String getWisdomAlertMsg() {
		return wisdomAlertMsg;
	}

	public void setWisdomAlertMsg(String wisdomAlertMsg) {
		this.wisdomAlertMsg = wisdomAlertMsg;
	}

	public List<Wisdom> getWisdomList() {
		return wisdomList;
	}

	public void setWisdomList(List<Wisdom> wisdomList) {
		this.wisdomList = wisdomList;
	}
}
