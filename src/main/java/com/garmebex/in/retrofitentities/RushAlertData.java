/*
 * Describes one crowd alert tied to a station: alert text, message, title and description, city
 * and station code, an event date and a validity window, all read-only strings.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RushAlertData implements Serializable {

	@SerializedName("alert")
	@Expose
	private String alert;
	@SerializedName("city")
	@Expose
	private String city;
	@SerializedName("desc")
	@Expose
	private String desc;
	@SerializedName("event_date_string")
	@Expose
	private String eventDateString;
	@SerializedName("station_code")
	@Expose
	private String stationCode;
	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * valid_from, valid_to and event_date_string stay unparsed strings, so any date comparison
	 * must parse them in the server's format first.
	 */
	@SerializedName("valid_from")
	@Expose
	private String validFrom;
	@SerializedName("valid_to")
	@Expose
	private String validTo;
	/**
	 * message is its own key, separate from alert, title and desc, so each getter returns only its
	 * own field and none falls back to another.
	 */
	@SerializedName("message")
	@Expose
	private String message;

	public String getAlert() {
		return alert;
	}

	public String getMessage() {
		return message;
	}

	public String getCity() {
		return city;
	}

	public String getDesc() {
		return desc;
	}

	public String getEventDateString() {
		return eventDateString;
	}

	public String getStationCode() {
		return stationCode;
	}

	public String getTitle() {
		return title;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}
}
