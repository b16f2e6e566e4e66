/*
 * A plain serializable holder of one event's id, its location as an int, and the code and name of
 * its station. The accessors set and return the fields unchanged, with no checks.
 */
package com.garmebex.in.localtrains;

import java.io.Serializable;

public class EventEntity implements Serializable {

	private String eventId;
	/**
	 * Because this is an int, it reads 0 when it was never set.
	 */
	private int eventLocation;
	private String stationCode;
	private String stationName;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getEventLocation() {
		return eventLocation;
	}

	public void setEventLocation(int eventLocation) {
		this.eventLocation = eventLocation;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
