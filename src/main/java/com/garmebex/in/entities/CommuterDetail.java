/*
 * Describes a train trip between two stations: the train number and name, each station's code and
 * name, and a day number and a time for each end. Times are java.util.Date objects, which are
 * mutable, and the getters and setters pass the same reference in and out, so changing a returned
 * Date changes the stored one.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.Date;

public class CommuterDetail implements Serializable {

	/**
	 * Plain ints with no range check; toDay below has a setter but no getter, unlike this field.
	 */
	private int fromDay;
	private Date fromSTA;
	private String fromStationCode;
	private String fromStationName;
	private int toDay;
	private Date toSTD;
	private String toStationCode;
	private String toStationName;
	private String trainName;
	private String trainNumber;

	public int getFromDay() {
		return fromDay;
	}

	public void setFromDay(int fromDay) {
		this.fromDay = fromDay;
	}

	public Date getFromSTA() {
		return fromSTA;
	}

	public void setFromSTA(Date fromSTA) {
		this.fromSTA = fromSTA;
	}

	public String getFromStationCode() {
		return fromStationCode;
	}

	public void setFromStationCode(String fromStationCode) {
		this.fromStationCode = fromStationCode;
	}

	public String getFromStationName() {
		return fromStationName;
	}

	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}

	public void setToDay(int toDay) {
		this.toDay = toDay;
	}

	public Date getToSTD() {
		return toSTD;
	}

	public void setToSTD(Date toSTD) {
		this.toSTD = toSTD;
	}


	public String getToStationCode() {
		return toStationCode;
	}

	public void setToStationCode(String toStationCode) {
		this.toStationCode = toStationCode;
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
}
