/*
 * Describes one train linked to a station: its number, name, start date, delay, day, station code,
 * and the sta and std values, all kept as given.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class RelatedTrains implements Serializable {

	/**
	 * day is an int that defaults to 0. sta, std and delay stay as raw text, unlike NextTrain,
	 * which parses its sta into a Date.
	 */
	private int day;
	private String delay;
	private String sta;
	private String startDate;
	private String stationCode;
	private String std;
	private String trainName;
	private String trainNumber;

	public void setDay(int day) {
		this.day = day;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public void setStd(String std) {
		this.std = std;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}
}
