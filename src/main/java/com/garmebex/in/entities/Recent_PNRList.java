/*
 * Holds one entry for the recent PNR list: the PNR number, the train number and name, and a date,
 * all kept as strings.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class Recent_PNRList implements Serializable {

	/**
	 * date is a plain string whose format is neither parsed nor checked, so any ordering by it
	 * compares text rather than time.
	 */
	private String date;
	private String PNRNumber;
	private String trainName;
	private String trainNumber;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPNRNumber() {
		return PNRNumber;
	}

	public void setPNRNumber(String PNRNumber) {
		this.PNRNumber = PNRNumber;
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
