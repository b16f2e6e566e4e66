/*
 * Maps a train's coach-position response: the coaches, the total coach count, the route, and a
 * list of string maps under reverse_station_list. Each field's JSON key comes from its
 * SerializedName annotation, so renaming a Java field does not change what is read, and all fields
 * carry Expose.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachPositionEntity implements Serializable {

	@SerializedName("coaches_list")
	@Expose
	private List<Coaches> coachesList;
	/**
	 * Read as a boolean, not text, despite its key; getMessage returns that flag.
	 */
	@SerializedName("message")
	@Expose
	private boolean message;
	/**
	 * Each entry is a free-form string map, so its keys are whatever the JSON holds.
	 */
	@SerializedName("reverse_station_list")
	@Expose
	private ArrayList<HashMap<String, String>> reverse_station_list;
	@SerializedName("route_list")
	@Expose
	private ArrayList<TrainRoute> routeList;
	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("total_coach")
	@Expose
	private int total_coach;
	/**
	 * Has a setter but no getter in this class.
	 */
	@SerializedName("train_number")
	@Expose
	private String train_number;

	public List<Coaches> getCoachesList() {
		return coachesList;
	}

	public void setCoachesList(List<Coaches> coachesList) {
		this.coachesList = coachesList;
	}

	public boolean getMessage() {
		return message;
	}

	public void setMessage(boolean message) {
		this.message = message;
	}

	public ArrayList<HashMap<String, String>> getReverse_station_list() {
		return reverse_station_list;
	}

	public void setReverse_station_list(ArrayList<HashMap<String, String>> reverse_station_list) {
		this.reverse_station_list = reverse_station_list;
	}

	public ArrayList<TrainRoute> getRouteList() {
		return routeList;
	}

	public void setRouteList(ArrayList<TrainRoute> routeList) {
		this.routeList = routeList;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getTotal_coach() {
		return total_coach;
	}

	public void setTotal_coach(int total_coach) {
		this.total_coach = total_coach;
	}

	public void setTrain_number(String train_number) {
		this.train_number = train_number;
	}
}
