/*
 * Carries a train's running status as Gson reads it: identity, current station, delay, ETA,
 * alerts, flags about where the train stands, and the list of upcoming stops. Most fields are
 * read-only; only destination, source, success, train name, train number and the stop list have
 * setters, so code can build or patch a status itself. The three position flags are Boolean
 * objects and may be null, while the other flags are primitives that default to false.
 */
package com.garmebex.in.retrofitentities.trainstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class OnTheGo implements Serializable {

	/**
	 * Named like its key instead of in camel case, and its getter getActual_arrival_last_stn
	 * follows that, so a rename must also update callers.
	 */
	@SerializedName("actual_arrival_last_stn")
	@Expose
	private String actual_arrival_last_stn;
	@SerializedName("ahead_distance")
	@Expose
	private int aheadDistance;
	/**
	 * Boxed Boolean, as are atSrc and atSrcDstn: null when the answer omits the key, so unboxing
	 * it into a boolean throws NullPointerException; compare with Boolean.TRUE instead.
	 */
	@SerializedName("at_dstn")
	@Expose
	private Boolean atDstn;
	@SerializedName("at_src")
	@Expose
	private Boolean atSrc;
	@SerializedName("at_src_dstn")
	@Expose
	private Boolean atSrcDstn;
	@SerializedName("current_station_code")
	@Expose
	private String currentStationCode;
	@SerializedName("current_station_name")
	@Expose
	private String currentStationName;
	@SerializedName("data_source")
	@Expose
	private String dataSource;
	/**
	 * 0 when the key is absent, as for every int field here, which cannot be told apart from a
	 * reported value of 0.
	 */
	@SerializedName("delay")
	@Expose
	private int delay;
	@SerializedName("destination")
	@Expose
	private String destination;
	@SerializedName("eta")
	@Expose
	private String eta;
	@SerializedName("fog_incidence_probability")
	@Expose
	private int fogIncidenceProbability;
	@SerializedName("instance_alert")
	@Expose
	private int instanceAlert;
	@SerializedName("is_run_day")
	@Expose
	private boolean isRunDay;
	@SerializedName("is_ry_eta")
	@Expose
	private boolean isRyEta;
	@SerializedName("late_update")
	@Expose
	private boolean lateUpdate;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("new_alert_id")
	@Expose
	private int newAlertId;
	@SerializedName("new_alert_msg")
	@Expose
	private String newAlertMsg;
	@SerializedName("primary_alert")
	@Expose
	private int primaryAlert;
	@SerializedName("ry_data")
	@Expose
	private int ryData;
	@SerializedName("show_captcha")
	@Expose
	private boolean show_captcha;
	@SerializedName("source")
	@Expose
	private String source;
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("std")
	@Expose
	private String std;
	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("train_name")
	@Expose
	private String trainName;
	@SerializedName("train_number")
	@Expose
	private String trainNumber;
	/**
	 * Null when the key is absent; setUpcomingStopsList stores the given list reference itself.
	 */
	@SerializedName("upcoming_stops")
	@Expose
	private List<UpcomingStop> upcomingStops;
	@SerializedName("update_time")
	@Expose
	private String updateTime;
	@SerializedName("user_on_track")
	@Expose
	private boolean userOnTrack;

	public String getActual_arrival_last_stn() {
		return actual_arrival_last_stn;
	}

	public int getAheadDistance() {
		return aheadDistance;
	}

	public Boolean getAtDstn() {
		return atDstn;
	}

	public Boolean getAtSrc() {
		return atSrc;
	}

	public Boolean getAtSrcDstn() {
		return atSrcDstn;
	}

	public String getCurrentStationCode() {
		return currentStationCode;
	}

	public String getCurrentStationName() {
		return currentStationName;
	}

	public String getDataSource() {
		return dataSource;
	}

	public int getDelay() {
		return delay;
	}

	public String getDestination() {
		return destination;
	}

	/**
	 * Destination and source have setters, so once code changes them they may differ from what the
	 * answer held.
	 */
	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getEta() {
		return eta;
	}

	public int getFogIncidenceProbability() {
		return fogIncidenceProbability;
	}

	public int getInstanceAlert() {
		return instanceAlert;
	}

	public boolean getIsRunDay() {
		return isRunDay;
	}

	public boolean getIsRyEta() {
		return isRyEta;
	}

	public boolean getLateUpdate() {
		return lateUpdate;
	}

	public String getMessage() {
		return message;
	}

	public int getNewAlertId() {
		return newAlertId;
	}

	public String getNewAlertMsg() {
		return newAlertMsg;
	}

	public int getPrimaryAlert() {
		return primaryAlert;
	}

	public int getRyData() {
		return ryData;
	}

	public boolean getShow_captcha() {
		return show_captcha;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public String getStd() {
		return std;
	}

	public boolean getSuccess() {
		return success;
	}

	/**
	 * Lets code set the flag after parsing; otherwise only the JSON sets it.
	 */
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

	public List<UpcomingStop> getUpcomingStops() {
		return upcomingStops;
	}

	/**
	 * Named with a List suffix while the getter is getUpcomingStops; both touch the same field.
	 */
	public void setUpcomingStopsList(List<UpcomingStop> upcomingStops) {
		this.upcomingStops = upcomingStops;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public boolean getUserOnTrack() {
		return userOnTrack;
	}
}
