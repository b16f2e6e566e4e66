/*
 * Holds one seat of a booking (its fare, the passenger on it, its name and its status) as plain
 * fields with no checks, so each getter returns what its setter last stored.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

public class InventoryItem implements Serializable {

	/**
	 * The fare is a double, so sums of fares can carry binary rounding error, and an unset fare
	 * reads as 0.0.
	 */
	private double fare;
	/**
	 * This is held as text, not a boolean, so it takes whatever value the setter is given.
	 */
	private String ladiesSeat;
	private Passenger passenger;
	private String seatName;
	private String status;

	public double getFare() {
		return fare;
	}

	public void setFare(double fare) {
		this.fare = fare;
	}

	public String getLadiesSeat() {
		return ladiesSeat;
	}

	public void setLadiesSeat(String ladiesSeat) {
		this.ladiesSeat = ladiesSeat;
	}

	public Passenger getPassenger() {
		return passenger;
	}

	public void setPassenger(Passenger passenger) {
		this.passenger = passenger;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
