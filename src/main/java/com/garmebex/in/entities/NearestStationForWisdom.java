/*
 * Holds one entry in NearestStationCard's list: a station code and name plus the
 * nearest_wisdom_cont count.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class NearestStationForWisdom implements Serializable {

	private String nearest_stn_Code;
	private String nearest_stn_Name;
	/**
	 * This count is an int and defaults to 0 when unset.
	 */
	private int nearest_wisdom_cont;

	public String getNearest_stn_Code() {
		return nearest_stn_Code;
	}

	public void setNearest_stn_Code(String nearest_stn_Code) {
		this.nearest_stn_Code = nearest_stn_Code;
	}

	public String getNearest_stn_Name() {
		return nearest_stn_Name;
	}

	public void setNearest_stn_Name(String nearest_stn_Name) {
		this.nearest_stn_Name = nearest_stn_Name;
	}

	public void setNearest_wisdom_cont(int nearest_wisdom_cont) {
		this.nearest_wisdom_cont = nearest_wisdom_cont;
	}
}
