/*
 * Holds a booking record of date, city, room text, guests, status and price; every field is
 * private with a getter but no setter, so values arrive only through deserialization or reflection
 * and otherwise stay null, 0 or false.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class RetiringRoomBooking implements Serializable {

	private String checkInDate;
	private String city;
	private String createDate;
	private String deepLink;
	private String guests;
	private int id;
	private String roomDescription;
	private String roomType;
	private int status;
	/**
	 * A boxed Double, so an unfilled price is null rather than 0.0, and unboxing it into a double
	 * throws NullPointerException.
	 */
	private Double totalPrice;

	public String getCheckInDate() {
		return checkInDate;
	}

	public String getCity() {
		return city;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public String getGuests() {
		return guests;
	}

	public int getId() {
		return id;
	}

	public String getRoomDescription() {
		return roomDescription;
	}

	public String getRoomType() {
		return roomType;
	}

	public int getStatus() {
		return status;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}
}
