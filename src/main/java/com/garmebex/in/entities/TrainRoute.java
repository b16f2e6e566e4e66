/*
 * One station entry in a train route, as stored in the route list of TimeTableSchedule: station
 * code and name, position, day counters, arrival and departure minute values, coordinates,
 * platform, ratings and a stop flag, plus optional hotel, extra-timetable and fare data. It also
 * carries a checked flag that callers change with setChecked. Every value is a plain field;
 * nothing is computed or cross-checked.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class TrainRoute implements Serializable {

	/**
	 * Null until setAdditionalInfoTimeTable is called; the getter never builds a default.
	 */
	private AdditionalInfoTimeTable additionalInfoTimeTable;
	private boolean checked;
	private List<FareEntity> fareEntityList;
	private String comment1;
	private String comment2;
	/**
	 * day and departureDay are separate ints, both 0 by default.
	 */
	private int day;
	private int departureDay;
	/**
	 * A boxed Double, so a missing distance is null and unboxing it throws NullPointerException,
	 * whereas lat and lon are primitives that read 0.0 when unset.
	 */
	private Double distance_from_source;
	private int fog_incidence_probability;
	/**
	 * Null until setHotelData is called.
	 */
	private HotelData hotelData;
	private double lat;
	private double lon;
	private int ontime_rating;
	/**
	 * An int, so an unknown platform reads as 0 rather than null.
	 */
	private int platformNo;
	private int pos;
	private boolean retiringRoomAvailable;
	/**
	 * sta_min is text while sta_min_for_fare is a separate int; nothing here derives one from the
	 * other, so both must be set explicitly.
	 */
	private String sta_min;
	private int sta_min_for_fare;
	private String station_code;
	private String station_name;
	private String std_min;
	private boolean stop;

	public AdditionalInfoTimeTable getAdditionalInfoTimeTable() {
		return additionalInfoTimeTable;
	}

	public void setAdditionalInfoTimeTable(AdditionalInfoTimeTable additionalInfoTimeTable) {
		this.additionalInfoTimeTable = additionalInfoTimeTable;
	}

	public boolean getChecked() {
		return checked;
	}

	public String getComment1() {
		return comment1;
	}

	public void setComment1(String comment1) {
		this.comment1 = comment1;
	}

	public void setComment2(String comment2) {
		this.comment2 = comment2;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDepartureDay(int departureDay) {
		this.departureDay = departureDay;
	}

	public Double getDistance_from_source() {
		return distance_from_source;
	}

	public void setDistance_from_source(Double distance_from_source) {
		this.distance_from_source = distance_from_source;
	}

	public void setFog_incidence_probability(int fog_incidence_probability) {
		this.fog_incidence_probability = fog_incidence_probability;
	}

	public HotelData getHotelData() {
		return hotelData;
	}

	public void setHotelData(HotelData hotelData) {
		this.hotelData = hotelData;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getOntime_rating() {
		return ontime_rating;
	}

	public void setOntime_rating(int ontime_rating) {
		this.ontime_rating = ontime_rating;
	}

	public int getPlatformNo() {
		return platformNo;
	}

	public void setPlatformNo(int platformNo) {
		this.platformNo = platformNo;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public boolean isRetiringRoomAvailable() {
		return retiringRoomAvailable;
	}

	public void setRetiringRoomAvailable(boolean retiringRoomAvailable) {
		this.retiringRoomAvailable = retiringRoomAvailable;
	}

	public String getSta_min() {
		return sta_min;
	}

	public void setSta_min(String sta_min) {
		this.sta_min = sta_min;
	}

	public void setSta_min_for_fare(int sta_min_for_fare) {
		this.sta_min_for_fare = sta_min_for_fare;
	}

	public String getStation_code() {
		return station_code;
	}

	public void setStation_code(String station_code) {
		this.station_code = station_code;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getStd_min() {
		return std_min;
	}

	public void setStd_min(String std_min) {
		this.std_min = std_min;
	}

	public boolean getStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public int getSta_min_for_fare() {
		return sta_min_for_fare;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** The fares from the chosen boarding station, one entity per class of the fare tables. */
	public List<FareEntity> getFareEntityList() {
		return fareEntityList;
	}

	/**
	 * Keeps the caller's list as is, so later edits to it show up here; null is accepted.
	 */
	public void setFareEntityList(List<FareEntity> fareEntityList) {
		this.fareEntityList = fareEntityList;
	}
}
