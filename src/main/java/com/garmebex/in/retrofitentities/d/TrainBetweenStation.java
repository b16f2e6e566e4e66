/*
 * Describes one train running between two stations on a travel date: names and numbers, from and
 * to codes and station names with day numbers, run days, fares per coach type, and several flags.
 * Gson fills it from JSON, and many fields also have setters, so an entry can be filled or
 * adjusted locally. The selected and state fields come from JSON and can then be changed through
 * their setters. getRunDaysString turns a list of day names into one space-separated line.
 */
package com.garmebex.in.retrofitentities.d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TrainBetweenStation implements Serializable {

	/**
	 * Has a setter but no getter, and Gson writes it under class_selected when it serializes the
	 * object.
	 */
	@SerializedName("class_selected")
	@Expose
	private String classSelected;
	@SerializedName("class_type")
	@Expose
	private List<ClassType> classType;
	/**
	 * A primitive int with no unit recorded in this class, so a missing duration reads as 0.
	 */
	@SerializedName("duration")
	@Expose
	private int duration;
	@SerializedName("extended_train_name")
	@Expose
	private String extendedTrainName;
	@SerializedName("from")
	@Expose
	private String from;
	@SerializedName("from_day")
	@Expose
	private int fromDay;
	@SerializedName("from_sta")
	@Expose
	private String fromSta;
	@SerializedName("from_station_name")
	@Expose
	private String fromStationName;
	@SerializedName("from_std")
	@Expose
	private String fromStd;
	@SerializedName("is_local")
	@Expose
	private boolean isLocal;
	@SerializedName("on_time_rating")
	@Expose
	private int onTimeRating;
	/**
	 * Null when run_days is absent; getRunDaysString turns that into an empty string.
	 */
	@SerializedName("run_days")
	@Expose
	private List<String> runDays;
	@SerializedName("selected")
	@Expose
	private boolean selected;
	@SerializedName("special_train")
	@Expose
	private boolean specialTrain;
	@SerializedName("state")
	@Expose
	private int state;
	@SerializedName("to")
	@Expose
	private String to;
	@SerializedName("to_day")
	@Expose
	private int toDay;
	@SerializedName("to_sta")
	@Expose
	private String toSta;
	@SerializedName("to_station_name")
	@Expose
	private String toStationName;
	@SerializedName("train_name")
	@Expose
	private String trainName;
	/**
	 * Kept as a String, so a train number with leading zeros stays exactly as sent.
	 */
	@SerializedName("train_number")
	@Expose
	private String trainNumber;
	@SerializedName("train_type")
	@Expose
	private String trainType;
	@SerializedName("travel_date")
	@Expose
	private String travelDate;

	public void setClassSelected(String classSelected) {
		this.classSelected = classSelected;
	}

	public List<ClassType> getClassType() {
		return classType;
	}

	public int getDuration() {
		return duration;
	}

	public void setExtendedTrainName(String extendedTrainName) {
		this.extendedTrainName = extendedTrainName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getFromDay() {
		return fromDay;
	}

	public void setFromDay(int fromDay) {
		this.fromDay = fromDay;
	}

	public void setFromSta(String fromSta) {
		this.fromSta = fromSta;
	}

	public String getFromStationName() {
		return fromStationName;
	}

	public String getFromStd() {
		return fromStd;
	}

	public void setFromStd(String fromStd) {
		this.fromStd = fromStd;
	}

	public boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public int getOnTimeRating() {
		return onTimeRating;
	}

	public List<String> getRunDays() {
		return runDays;
	}

	public void setRunDays(List<String> runDays) {
		this.runDays = runDays;
	}

	public boolean getSelected() {
		return selected;
	}

	public boolean getSpecialTrain() {
		return specialTrain;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getToDay() {
		return toDay;
	}

	public void setToDay(int toDay) {
		this.toDay = toDay;
	}

	public String getToSta() {
		return toSta;
	}

	public void setToSta(String toSta) {
		this.toSta = toSta;
	}

	public String getToStationName() {
		return toStationName;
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

	public String getTrainType() {
		return trainType;
	}

	public String getTravelDate() {
		return travelDate;
	}

	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	/** The run days as one line, e.g. "Mon Wed Fri"; empty when there are none. */
	public String getRunDaysString(List<String> runDays) {
		// Joins the list passed in, not this object's runDays field, so pass getRunDays() to
		// format this train's own days.
		StringBuilder text = new StringBuilder();
		// A null list skips the loop and yields an empty string, the same result as an empty list.
		if (runDays != null) {
			for (String day : runDays) {
				// A separator is added only once something has been written, so the first day gets
				// no leading space: [Mon, Wed, Fri] gives Mon Wed Fri. Because the test checks
				// length, an empty first entry adds nothing, so ["", Tue] gives Tue with no
				// leading space.
				if (text.length() > 0)
					text.append(' ');
				// A null element is appended as the four letters null, which is how StringBuilder
				// handles a null String.
				text.append(day);
			}
		}
		return text.toString();
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
