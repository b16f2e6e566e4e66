/*
 * Holds one hospital's record for an emergency lookup: how to phone it, where it is, how far away
 * it is, and which services it reports. It is a plain Serializable bean with no logic, and each
 * getter returns exactly what its setter last stored.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class MedicalEmergencyHospitalEntity implements Serializable {

	private String alternateNumber;
	/**
	 * The three availability flags are false until set, so an entity built from a response that
	 * leaves them out reads as "not available" rather than as unknown.
	 */
	private boolean ambulanceAvailable;
	private boolean bedsAvailable;
	private String contactNumber;
	/**
	 * Distance and both coordinates are held as text, and nothing here parses or checks them. A
	 * caller doing map or distance math must convert them first and handle null or non-numeric
	 * values.
	 */
	private String distance;
	private String hospitalId;
	private String hospitalLat;
	private String hospitalLng;
	private String hospitalName;
	/**
	 * This is 0 when never set, which cannot be told apart from a hospital reporting zero beds.
	 */
	private int no_of_beds;
	private String sta;
	private boolean xrayAvailable;

	public String getAlternateNumber() {
		return alternateNumber;
	}

	public void setAlternateNumber(String alternateNumber) {
		this.alternateNumber = alternateNumber;
	}

	public boolean isAmbulanceAvailable() {
		return ambulanceAvailable;
	}

	public void setAmbulanceAvailable(boolean ambulanceAvailable) {
		this.ambulanceAvailable = ambulanceAvailable;
	}

	public boolean isBedsAvailable() {
		return bedsAvailable;
	}

	public void setBedsAvailable(boolean bedsAvailable) {
		this.bedsAvailable = bedsAvailable;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalLat() {
		return hospitalLat;
	}

	public void setHospitalLat(String hospitalLat) {
		this.hospitalLat = hospitalLat;
	}

	public String getHospitalLng() {
		return hospitalLng;
	}

	public void setHospitalLng(String hospitalLng) {
		this.hospitalLng = hospitalLng;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public int getNo_of_beds() {
		return no_of_beds;
	}

	public void setNo_of_beds(int no_of_beds) {
		this.no_of_beds = no_of_beds;
	}

	public String getSta() {
		return sta;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public boolean isXrayAvailable() {
		return xrayAvailable;
	}

	public void setXrayAvailable(boolean xrayAvailable) {
		this.xrayAvailable = xrayAvailable;
	}
}
