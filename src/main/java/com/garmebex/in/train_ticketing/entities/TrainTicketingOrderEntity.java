/*
 * Gson model of a booked journey: a booking id, the journey date and the two station values, all
 * read-only. bookingId is boxed, so it is null rather than 0 when the key is missing.
 */
package com.garmebex.in.train_ticketing.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TrainTicketingOrderEntity implements Serializable {

	@SerializedName("booking_id")
	@Expose
	private Integer bookingId;
	@SerializedName("date_of_journey")
	@Expose
	private String dateOfJourney;
	@SerializedName("from_sta")
	@Expose
	private String fromSta;
	@SerializedName("to_sta")
	@Expose
	private String toSta;

	public Integer getBookingId() {
		return bookingId;
	}

	public String getDateOfJourney() {
		return dateOfJourney;
	}

	public String getFromSta() {
		return fromSta;
	}

	public String getToSta() {
		return toSta;
	}
}
