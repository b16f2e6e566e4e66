/*
 * Holds a list of city names and a list of Station objects, both stored by reference through
 * setters and read by no getter here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class LocalTrainCity_Station_List implements Serializable {

	private List<String> cityList;
	private List<Station> stations;

	public void setCityList(List<String> cityList) {
		this.cityList = cityList;
	}

	public void setStations(List<Station> stations) {
		this.stations = stations;
	}
}
