/*
 * Gathers medical help data along one train's route: the train number and name, its first and last
 * station codes, the nearest and crossed station codes, a list of per-station
 * MedicalEmergencyForStationEntity entries, a show-all flag, a success flag, a message and a raw
 * JSON string. Each accessor passes values through unchanged.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class MedicalEmergencyForTrainEntity implements Serializable {

	private String crossedStationCode;
	/**
	 * Each entry carries its own crossed flag and station code. crossedStationCode and
	 * nearestStationCode are separate strings, and nothing in this class checks them against the
	 * entries in the list.
	 */
	private List<MedicalEmergencyForStationEntity> medicalEmergencyForStationList;
	private String message;
	private String nearestStationCode;
	/**
	 * show_all_station and success default to false and change only through their setters.
	 */
	private boolean show_all_station;
	private boolean success;
	private String trainName;
	private String trainNumber;
	/**
	 * The mixed-case field names carry through to the accessor names, as in
	 * getTrain_From_Station_Code.
	 */
	private String train_From_Station_Code;
	private String train_To_Station_Code;
	/**
	 * A raw JSON string held next to the parsed fields; setting another field leaves it unchanged,
	 * so the two can differ.
	 */
	private String wholeJson;

	public String getCrossedStationCode() {
		return crossedStationCode;
	}

	public void setCrossedStationCode(String crossedStationCode) {
		this.crossedStationCode = crossedStationCode;
	}

	public List<MedicalEmergencyForStationEntity> getMedicalEmergencyForStationList() {
		return medicalEmergencyForStationList;
	}

	public void setMedicalEmergencyForStationList(List<MedicalEmergencyForStationEntity> medicalEmergencyForStationList) {
		this.medicalEmergencyForStationList = medicalEmergencyForStationList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNearestStationCode() {
		return nearestStationCode;
	}

	public void setNearestStationCode(String nearestStationCode) {
		this.nearestStationCode = nearestStationCode;
	}

	public boolean isShow_all_station() {
		return show_all_station;
	}

	public void setShow_all_station(boolean show_all_station) {
		this.show_all_station = show_all_station;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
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

	public String getTrain_From_Station_Code() {
		return train_From_Station_Code;
	}

	public void setTrain_From_Station_Code(String train_From_Station_Code) {
		this.train_From_Station_Code = train_From_Station_Code;
	}

	public String getTrain_To_Station_Code() {
		return train_To_Station_Code;
	}

	public void setTrain_To_Station_Code(String train_To_Station_Code) {
		this.train_To_Station_Code = train_To_Station_Code;
	}

	public String getWholeJson() {
		return wholeJson;
	}

	public void setWholeJson(String wholeJson) {
		this.wholeJson = wholeJson;
	}
}
