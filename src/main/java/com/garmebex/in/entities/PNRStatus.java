/*
 * Holds a PNR lookup result in snake_case fields: boarding stations as codes and names, class,
 * train, travel date, passengers and chart state. Every setter stores its value unchanged except
 * setChart_prepared, which turns a Boolean into a display string.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class PNRStatus implements Serializable {

	private String pnr_number;
	private String board_from;
	private String board_to;
	/**
	 * Named _class because class is a reserved word in Java; its accessors are get_class and
	 * set_class.
	 */
	private String _class;
	private String train_number;
	private String train_name;
	private List<Passenger> passengers;
	private String board_from_name;
	private String board_to_name;
	private String chart_prepared;
	private String travel_date;

	public PNRStatus() {
	}

	public String getTrain_name() {
		return train_name;
	}

	public void setTrain_name(String train_name) {
		this.train_name = train_name;
	}

	public String getPnr_number() {
		return pnr_number;
	}

	public void setPnr_number(String pnr_number) {
		this.pnr_number = pnr_number;
	}

	public String getBoard_from() {
		return board_from;
	}

	public void setBoard_from(String board_from) {
		this.board_from = board_from;
	}

	public String getBoard_to() {
		return board_to;
	}

	public void setBoard_to(String board_to) {
		this.board_to = board_to;
	}

	public String get_class() {
		return _class;
	}

	public void set_class(String journeyClass) {
		this._class = journeyClass;
	}

	public String getTrain_number() {
		return train_number;
	}

	public void setTrain_number(String train_number) {
		this.train_number = train_number;
	}

	public String getTravel_date() {
		return travel_date;
	}

	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}

	/**
	 * The accessor pair is singular (getPassenger, setPassenger) although the field is passengers;
	 * both read and write the same list reference.
	 */
	public List<Passenger> getPassenger() {
		return passengers;
	}

	public void setPassenger(List<Passenger> passengers) {
		this.passengers = passengers;
	}

	public String getBoard_to_name() {
		return board_to_name;
	}

	public void setBoard_to_name(String board_to_name) {
		this.board_to_name = board_to_name;
	}

	public String getBoard_from_name() {
		return board_from_name;
	}

	public void setBoard_from_name(String board_from_name) {
		this.board_from_name = board_from_name;
	}

	public String getChart_prepared() {
		return chart_prepared;
	}

	/**
	 * Takes a Boolean but stores text: true gives "Prepared", false gives "Not Prepared", and a
	 * null argument throws NullPointerException when it is unboxed in the if test. Until this is
	 * called, getChart_prepared returns null.
	 */
	public void setChart_prepared(Boolean chart_prepared) {

		if (chart_prepared)
			this.chart_prepared = "Prepared";

		else
			this.chart_prepared = "Not Prepared";

	}
}
