/*
 * Holds a city's ambulance response, a success flag, a message and a list of station ambulance
 * entries, all settable but with no getters in this class.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class CityAmbulanceEntity implements Serializable {

	private String message;
	private List<StationCityAmbulanceEntity> stationCityAmbulanceList;
	private boolean success;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStationCityAmbulanceList(List<StationCityAmbulanceEntity> stationCityAmbulanceList) {
		this.stationCityAmbulanceList = stationCityAmbulanceList;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
