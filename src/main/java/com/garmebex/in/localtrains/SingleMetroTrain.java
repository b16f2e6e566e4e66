/*
 * A serializable holder of one metro train's run. It keeps the train's number, name, source,
 * destination and city, the duration, and for the boarding and alighting stations their code, name
 * and two time texts (sta and std). Every field is text and is set and returned unchanged.
 */
package com.garmebex.in.localtrains;

import java.io.Serializable;

public class SingleMetroTrain implements Serializable {

	/**
	 * The delay is a String, and unlike SingleLocalTrain there is no int overload, so a numeric
	 * delay must be turned into text before it is set.
	 */
	private String delay;
	private String duration;
	private String from_sta;
	private String from_station_code;
	private String from_station_name;
	private String from_std;
	/**
	 * The to_ fields mirror the from_ fields, for the alighting station.
	 */
	private String to_sta;
	private String to_station_code;
	private String to_station_name;
	private String to_std;
	/**
	 * train_city, train_dst and train_src are plain text as well. Nothing here checks that
	 * train_src or train_dst matches a from_ or to_ station code.
	 */
	private String train_city;
	private String train_dst;
	private String train_name;
	private String train_number;
	private String train_src;

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFrom_sta() {
		return from_sta;
	}

	public void setFrom_sta(String from_sta) {
		this.from_sta = from_sta;
	}

	public void setFrom_station_code(String from_station_code) {
		this.from_station_code = from_station_code;
	}

	public void setFrom_station_name(String from_station_name) {
		this.from_station_name = from_station_name;
	}

	public String getFrom_std() {
		return from_std;
	}

	public void setFrom_std(String from_std) {
		this.from_std = from_std;
	}

	public void setTo_sta(String to_sta) {
		this.to_sta = to_sta;
	}

	public void setTo_station_code(String to_station_code) {
		this.to_station_code = to_station_code;
	}

	public void setTo_station_name(String to_station_name) {
		this.to_station_name = to_station_name;
	}

	public void setTo_std(String to_std) {
		this.to_std = to_std;
	}

	public void setTrain_city(String train_city) {
		this.train_city = train_city;
	}

	public void setTrain_dst(String train_dst) {
		this.train_dst = train_dst;
	}

	public String getTrain_name() {
		return train_name;
	}

	public void setTrain_name(String train_name) {
		this.train_name = train_name;
	}

	public String getTrain_number() {
		return train_number;
	}

	public void setTrain_number(String train_number) {
		this.train_number = train_number;
	}

	public String getTrain_src() {
		return train_src;
	}

	public void setTrain_src(String train_src) {
		this.train_src = train_src;
	}
}
