/*
 * Holds one upcoming train at a station. setSta and setEta take text and store the Date that
 * parseTime produces, so their getters return a Date or null, while every other field keeps the
 * value it was given.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A train due at a station. The server sends sta and eta as "yyyy-MM-dd'T'HH:mm:ss"; a value in
 * another form leaves the time unset.
 */
public class NextTrain implements Serializable {

	private String delay;
	private Date eta;
	private int platform_number;
	private Date sta;
	private String startDate;
	private String trainName;
	private String trainNo;

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public Date getEta() {
		return eta;
	}

	public int getPlatform_number() {
		return platform_number;
	}

	public void setPlatform_number(int platform_number) {
		this.platform_number = platform_number;
	}

	public Date getSta() {
		return sta;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String gettrainno() {
		return trainNo;
	}

	/**
	 * A new SimpleDateFormat is built on every call because that class is not thread-safe. With no
	 * zone in the pattern, the text is read in the JVM's default time zone. A null input raises
	 * NullPointerException, which is caught so that the result is null.
	 */
	private static Date parseTime(String value) {
		try {
			// parse(String) does not have to consume the whole string. Trailing text after the
			// seconds, such as fractional seconds or a zone suffix, is ignored rather than
			// rejected.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * A value that fails to parse replaces any earlier eta with null rather than keeping the old
	 * time; setSta behaves the same way.
	 */
	public void setEta(String eta) {
		this.eta = parseTime(eta);
	}

	public void setSta(String sta) {
		this.sta = parseTime(sta);
	}
}
