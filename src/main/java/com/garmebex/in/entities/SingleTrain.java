/*
 * Three strings identifying one train: its number, its name and a change number, each with a plain
 * getter and setter. Keeping the numbers as text preserves leading zeros and any non-digit
 * characters exactly as they were set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SingleTrain implements Serializable {

	private String trainChangeNumber;
	private String trainName;
	private String trainNumber;

	public String getTrainChangeNumber() {
		return trainChangeNumber;
	}

	public void setTrainChangeNumber(String trainChangeNumber) {
		this.trainChangeNumber = trainChangeNumber;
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
