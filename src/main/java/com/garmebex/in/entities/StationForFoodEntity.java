/*
 * Setter-only bean for a station entry holding a count, station code and name, a type string and
 * sta; with no getters, values leave the object only through serialization or reflection.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class StationForFoodEntity implements Serializable {

	private int count;
	private String sta;
	private String station_code;
	private String station_name;
	private String type;

	public void setCount(int count) {
		this.count = count;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public void setStation_code(String station_code) {
		this.station_code = station_code;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
