/*
 * Holds the Seat list read from the JSON key "seats"; it stays null when the key is absent, and
 * setSeats replaces the whole list.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class JourneyDatum implements Serializable {

	@SerializedName("seats")
	@Expose
	private List<Seat> seats;

	public List<Seat> getSeats() {
		return seats;
	}

	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}
}
