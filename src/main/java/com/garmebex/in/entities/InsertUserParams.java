/*
 * Collects a location fix (latitude, longitude, accuracy, provider, capture time), the app version
 * code and name, a StoreType with an ordinal, and a user email ID. Every method is a setter.
 */
package com.garmebex.in.entities;

import in.garmebex.global.utils.enums.StoreType;
import java.io.Serializable;

public class InsertUserParams implements Serializable {

	private float accuracy;
	private String appVersionCode;
	private String appVersionName;
	private double lat;
	/**
	 * Set through setLong, because long is a Java keyword and cannot be used as the field name.
	 */
	private double longValue;
	private String provider;
	private long timeCaptured;
	/**
	 * type and type_ordinal are set separately; nothing here derives the ordinal from the enum, so
	 * a caller changing one must set the other to match.
	 */
	private StoreType type;
	private int type_ordinal;
	private String userEmailID;

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLong(double longValue) {
		this.longValue = longValue;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setTimeCaptured(long timeCaptured) {
		this.timeCaptured = timeCaptured;
	}

	public void setType(StoreType type) {
		this.type = type;
	}

	public void setType_ordinal(int type_ordinal) {
		this.type_ordinal = type_ordinal;
	}

	public void setUserEmailID(String userEmailID) {
		this.userEmailID = userEmailID;
	}
}
