/*
 * Holds one review entry: its text, the reviewer's display name and a rating.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class GenericReview implements Serializable {

	@SerializedName("review_text")
	@Expose
	private String reviewText;
	@SerializedName("user_name")
	@Expose
	private String userName;
	/**
	 * A boxed Float, so getUserRating returns null when user_rating is absent, and unboxing that
	 * directly throws a NullPointerException.
	 */
	@SerializedName("user_rating")
	@Expose
	private Float userRating;

	public String getReviewText() {
		return reviewText;
	}

	public String getUserName() {
		return userName;
	}

	public Float getUserRating() {
		return userRating;
	}
}
