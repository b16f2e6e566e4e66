/*
 * Carries one alert row as plain strings: its alert type, the train's number and name, the from
 * and to stations with their dates, and a year. Every field has a getter and setter and nothing is
 * parsed or checked, so the dates and year stay in whatever text form they were given.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class AlertCountRow implements Serializable {

	private String alertType;
	/**
	 * The field and its accessors are spelled fomeDate; renaming either breaks callers that use
	 * this spelling.
	 */
	private String fomeDate;
	private String fromStationName;
	private String toDate;
	private String toStationName;
	private String trainName;
	private String trainNumber;
	private String year;

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getFomeDate() {
		return fomeDate;
	}

	public void setFomeDate(String fomeDate) {
		this.fomeDate = fomeDate;
	}

	public String getFromStationName() {
		return fromStationName;
	}

	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getToStationName() {
		return toStationName;
	}

	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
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

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
