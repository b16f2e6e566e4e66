/*
 * Holds an unfinished cab booking read from JSON keys named in the SerializedName annotations;
 * with getters only, its fields are filled by Gson.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CabIncompleteTransactionEntity implements Serializable {

	/**
	 * Expose matters only when Gson is built to exclude fields without it; every field here
	 * carries it.
	 */
	@SerializedName("date")
	@Expose
	private String date;
	@SerializedName("from_city")
	@Expose
	private String fromCity;
	/**
	 * The day count arrives as a string and must be parsed before any arithmetic.
	 */
	@SerializedName("no_of_days")
	@Expose
	private String noOfDays;
	@SerializedName("return_date")
	@Expose
	private String returnDate;
	@SerializedName("round_trip")
	@Expose
	private boolean roundTrip;
	@SerializedName("time")
	@Expose
	private String time;
	@SerializedName("to_city")
	@Expose
	private String toCity;

	public String getDate() {
		return date;
	}

	public String getFromCity() {
		return fromCity;
	}

	public String getNoOfDays() {
		return noOfDays;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public boolean isRoundTrip() {
		return roundTrip;
	}

	public String getTime() {
		return time;
	}

	public String getToCity() {
		return toCity;
	}
}
