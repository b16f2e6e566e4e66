/*
 * Describes medical help near one station: its code, name and coordinates, a list of hospitals,
 * flags for ambulance, data availability, crossing and success, a message, and the whole JSON
 * text. Every accessor passes its value through unchanged, and no field is derived from another.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class MedicalEmergencyForStationEntity implements Serializable {

	/**
	 * ambulanceAvailable has a setter but no getter in this class.
	 */
	private boolean ambulanceAvailable;
	private boolean crossed;
	private boolean dataAvailable;
	/**
	 * The hospital list is kept by reference and is null until set. It is separate from
	 * dataAvailable, and nothing here sets that flag from whether the list is empty.
	 */
	private List<MedicalEmergencyHospitalEntity> emergencyHospitalEntityList;
	private String message;
	private String stationCode;
	/**
	 * Latitude and longitude are Strings, so any code that computes with them must parse them
	 * first, and null or non-numeric text fails there rather than here.
	 */
	private String stationLat;
	private String stationLng;
	private String stationName;
	private boolean success;
	/**
	 * wholeJson sits beside the parsed fields, and nothing keeps the two in step: a setter on
	 * another field leaves this text unchanged.
	 */
	private String wholeJson;

	public void setAmbulanceAvailable(boolean ambulanceAvailable) {
		this.ambulanceAvailable = ambulanceAvailable;
	}

	public boolean isCrossed() {
		return crossed;
	}

	public void setCrossed(boolean crossed) {
		this.crossed = crossed;
	}

	public boolean isDataAvailable() {
		return dataAvailable;
	}

	public void setDataAvailable(boolean dataAvailable) {
		this.dataAvailable = dataAvailable;
	}

	public List<MedicalEmergencyHospitalEntity> getEmergencyHospitalEntityList() {
		return emergencyHospitalEntityList;
	}

	public void setEmergencyHospitalEntityList(List<MedicalEmergencyHospitalEntity> emergencyHospitalEntityList) {
		this.emergencyHospitalEntityList = emergencyHospitalEntityList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationLat() {
		return stationLat;
	}

	public void setStationLat(String stationLat) {
		this.stationLat = stationLat;
	}

	public String getStationLng() {
		return stationLng;
	}

	public void setStationLng(String stationLng) {
		this.stationLng = stationLng;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getWholeJson() {
		return wholeJson;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setWholeJson(String wholeJson) {
		this.wholeJson = wholeJson;
	}
}
