/*
 * A serializable holder of one local train's name, number, from_sta time text and delay. The
 * accessors store and return the values unchanged.
 */
package com.garmebex.in.localtrains;

import java.io.Serializable;

public class SingleLocalTrain implements Serializable {

	/**
	 * The delay is stored as text whichever setDelay is used; the int overload stores 7 as "7".
	 */
	private String delay;
	private String from_sta;
	private String train_name;
	private String train_number;

	/**
	 * A String argument is stored as given, null included, while an int argument picks the other
	 * overload.
	 */
	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getFrom_sta() {
		return from_sta;
	}

	public void setFrom_sta(String from_sta) {
		this.from_sta = from_sta;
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

	/** The delay in minutes, kept as text like the server's rem_min. */
	public void setDelay(int delay) {
		this.delay = String.valueOf(delay);
	}
}
