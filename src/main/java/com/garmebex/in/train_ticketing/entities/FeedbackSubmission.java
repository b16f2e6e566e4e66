/*
 * Gson body of a feedback post: a booking id, a comment, an ecomm type, three numbered question
 * ids and three numbered ratings held as strings. Only the booking id can be read back. The other
 * fields have setters only and reach the server through serialization, under their @SerializedName
 * keys.
 */
package com.garmebex.in.train_ticketing.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FeedbackSubmission implements Serializable {

	@SerializedName("booking_id")
	@Expose
	private String bookingId;
	@SerializedName("comment")
	@Expose
	private String comment;
	/**
	 * The int fields hold 0 when never set, and Gson then sends that 0 rather than leaving the key
	 * out.
	 */
	@SerializedName("ecomm_type")
	@Expose
	private int ecommType;
	@SerializedName("question1_id")
	@Expose
	private int question1Id;
	@SerializedName("question2_id")
	@Expose
	private int question2Id;
	@SerializedName("question3_id")
	@Expose
	private int question3Id;
	@SerializedName("rating1")
	@Expose
	private String rating1;
	@SerializedName("rating2")
	@Expose
	private String rating2;
	@SerializedName("rating3")
	@Expose
	private String rating3;

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEcommType(int ecommType) {
		this.ecommType = ecommType;
	}

	public void setQuestion1Id(int question1Id) {
		this.question1Id = question1Id;
	}

	public void setQuestion2Id(int question2Id) {
		this.question2Id = question2Id;
	}

	public void setQuestion3Id(int question3Id) {
		this.question3Id = question3Id;
	}

	public void setRating1(String rating1) {
		this.rating1 = rating1;
	}

	public void setRating2(String rating2) {
		this.rating2 = rating2;
	}

	public void setRating3(String rating3) {
		this.rating3 = rating3;
	}
}
