/*
 * Maps a JSON answer that Gson reads through the @SerializedName keys onto read-only fields: a
 * success flag, the list of trains between the stations, and bus data.
 */
package com.garmebex.in.retrofitentities.d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TrainBetweenStations implements Serializable {

	@SerializedName("bus_data")
	@Expose
	private BusData busData;
	/**
	 * Stays false when the answer has no success key, since nothing else sets it.
	 */
	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("train_between_stations")
	@Expose
	private List<TrainBetweenStation> trainBetweenStations;

	public BusData getBusData() {
		return busData;
	}

	public boolean getSuccess() {
		return success;
	}

	public List<TrainBetweenStation> getTrainBetweenStations() {
		return trainBetweenStations;
	}
}
