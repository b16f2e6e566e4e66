/*
 * One day of a journey: its date and day number, an info text, an error message and the stations
 * with their food offers, all held by accessors without checks; being Serializable, it carries
 * that StationWiseFoodEntity list along when written out.
 */
package com.garmebex.in.foodfacility;

import java.io.Serializable;
import java.util.List;

public class JourneyDay implements Serializable {

	private String date;
	/**
	 * Written only: no getter here reads day or dayInfoText.
	 */
	private int day;
	private String dayInfoText;
	private String errorMessage;
	private List<StationWiseFoodEntity> stationWiseFoodEntity;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDayInfoText(String dayInfoText) {
		this.dayInfoText = dayInfoText;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<StationWiseFoodEntity> getStationWiseFoodEntity() {
		return stationWiseFoodEntity;
	}

	public void setStationWiseFoodEntity(List<StationWiseFoodEntity> stationWiseFoodEntity) {
		this.stationWiseFoodEntity = stationWiseFoodEntity;
	}
}
