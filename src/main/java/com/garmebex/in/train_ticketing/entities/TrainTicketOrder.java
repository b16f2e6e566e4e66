/*
 * Gson model of one train ticket order: stations, dates, PNR, status codes and amounts, all
 * read-only. Dates stay as the strings the server sends; nothing here parses them.
 */
package com.garmebex.in.train_ticketing.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TrainTicketOrder implements Serializable {

	@SerializedName("booking_date")
	@Expose
	private String bookingDate;
	/**
	 * The boxed Integer and Double fields stay null when their key is absent, while the primitive
	 * int and double fields read 0. The boxed ones need a null check before they are unboxed.
	 */
	@SerializedName("cancellation_status")
	@Expose
	private Integer cancellationStatus;
	@SerializedName("cancellation_type")
	@Expose
	private Integer cancellationType;
	@SerializedName("deep_link")
	@Expose
	private String deepLink;
	@SerializedName("due_amount")
	@Expose
	private Double dueAmount;
	@SerializedName("due_date")
	@Expose
	private String dueDate;
	@SerializedName("from_station")
	@Expose
	private String fromStation;
	@SerializedName("journey_date")
	@Expose
	private String journeyDate;
	@SerializedName("order_id")
	@Expose
	private int orderId;
	@SerializedName("pnr")
	@Expose
	private String pnr;
	/**
	 * Status is an int code from the server; this class gives no meaning to its values.
	 */
	@SerializedName("status")
	@Expose
	private int status;
	@SerializedName("to_station")
	@Expose
	private String toStation;
	@SerializedName("total_amount")
	@Expose
	private double totalAmount;

	public String getBookingDate() {
		return bookingDate;
	}

	public Integer getCancellationStatus() {
		return cancellationStatus;
	}

	public Integer getCancellationType() {
		return cancellationType;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public Double getDueAmount() {
		return dueAmount;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getFromStation() {
		return fromStation;
	}

	public String getJourneyDate() {
		return journeyDate;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getPnr() {
		return pnr;
	}

	public int getStatus() {
		return status;
	}

	public String getToStation() {
		return toStation;
	}

	public double getTotalAmount() {
		return totalAmount;
	}
}
