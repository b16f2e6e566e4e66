/*
 * Mutable holder for a train timetable: per-station TrainRoute entries, journey classes and
 * quotas, run days, counters and flags, plus a local save time. The only computed value is
 * getRun_daylist, which splits the stored run_days string into a fresh list on every call.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TimeTableSchedule implements Serializable {

	/**
	 * fog_incidence_probability, haltCount and primary_alert are ints that read 0 when never set.
	 */
	private int fog_incidence_probability;
	private int haltCount;
	private boolean is_local;
	private boolean is_travel_option;
	private List<JourneyClass> journeyClasses;
	private List<JourneyQuota> journeyQuotas;
	/**
	 * A java.sql.Timestamp that stays null until setLocaly_saved_time is called.
	 */
	private Timestamp localy_saved_time;
	private int primary_alert;
	/**
	 * Raw delimited text that this class reads back only through getRun_daylist, which does the
	 * parsing.
	 */
	private String run_days;
	private int trainNo;
	private List<TrainRoute> trainRoutesList;
	private String train_name;
	private String updated_at;

	public void setFog_incidence_probability(int fog_incidence_probability) {
		this.fog_incidence_probability = fog_incidence_probability;
	}

	public void setHaltCount(int haltCount) {
		this.haltCount = haltCount;
	}

	public boolean getIs_local() {
		return is_local;
	}

	public void setIs_local(boolean is_local) {
		this.is_local = is_local;
	}

	public void setIs_travel_option(boolean is_travel_option) {
		this.is_travel_option = is_travel_option;
	}

	public void setJourneyClasses(List<JourneyClass> journeyClasses) {
		this.journeyClasses = journeyClasses;
	}

	public void setJourneyQuotas(List<JourneyQuota> journeyQuotas) {
		this.journeyQuotas = journeyQuotas;
	}

	public Timestamp getLocaly_saved_time() {
		return localy_saved_time;
	}

	public void setLocaly_saved_time(Timestamp localy_saved_time) {
		this.localy_saved_time = localy_saved_time;
	}

	public int getPrimary_alert() {
		return primary_alert;
	}

	public void setPrimary_alert(int primary_alert) {
		this.primary_alert = primary_alert;
	}

	public void setRun_days(String run_days) {
		this.run_days = run_days;
	}

	public void setTrainNo(int trainNo) {
		this.trainNo = trainNo;
	}

	public List<TrainRoute> getTrainRoutesList() {
		return trainRoutesList;
	}

	public void setTrainRoutesList(List<TrainRoute> trainRoutesList) {
		this.trainRoutesList = trainRoutesList;
	}

	public String getTrain_name() {
		return train_name;
	}

	public void setTrain_name(String train_name) {
		this.train_name = train_name;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	/** The run days as a list: run_days holds them comma-separated, e.g. "Mon,Wed,Fri". */
	public List<String> getRun_daylist() {
		// A new list on every call, so changing it never touches run_days, and a null run_days
		// yields an empty list rather than null.
		List<String> days = new ArrayList<String>();
		if (run_days != null) {
			// For example, " Mon, ,Wed," splits into " Mon", " " and "Wed"; trimming and skipping
			// the blank piece yields [Mon, Wed].
			for (String day : run_days.split(",")) {
				if (day.trim().length() > 0)
					days.add(day.trim());
			}
		}
		return days;
	}
}
