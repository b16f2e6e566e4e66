/*
 * Wraps a reviews reply, pairing the success flag with the list of GenericReview entries.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class GenericUserReviewEntity implements Serializable {

	@SerializedName("generic_reviews")
	@Expose
	private List<GenericReview> genericReviews;
	/**
	 * Primitive, so a reply without a success key reads as false.
	 */
	@SerializedName("success")
	@Expose
	private boolean success;

	public List<GenericReview> getGenericReviews() {
		return genericReviews;
	}

	public boolean getSuccess() {
		return success;
	}
}
