/*
 * Pairs a train's name with its number for a search entry; both are Strings and null until set.
 */
package com.garmebex.in.entities;

public class TrainSearch {
	
	private String TrainName;
	private String TrainNo;
	
	public String getTrainName() {
		return TrainName;
	}
	public void setTrainName(String trainName) {
		TrainName = trainName;
	}
	public String getTrainNo() {
		return TrainNo;
	}
	public void setTrainNo(String trainNo) {
		TrainNo = trainNo;
	}

}
