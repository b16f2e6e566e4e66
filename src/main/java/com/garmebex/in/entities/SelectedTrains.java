/*
 * Name and number of one chosen train, both kept as strings so the number keeps its exact text,
 * leading zeros included.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SelectedTrains implements Serializable {

	private String train_name;
	private String train_number;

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
}
