/*
 * Response holder for a review listing: a message, the ReviewLists entries and a user_rating flag.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class ShowReviewEntity implements Serializable {

	private String message;
	private List<ReviewLists> reviewLists;
	/**
	 * A boxed Boolean with three states; unboxing a null into boolean throws NullPointerException.
	 */
	private Boolean user_rating;

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ReviewLists> getReviewLists() {
		return reviewLists;
	}

	public void setReviewLists(List<ReviewLists> reviewLists) {
		this.reviewLists = reviewLists;
	}

	public Boolean getUser_rating() {
		return user_rating;
	}

	public void setUser_rating(Boolean user_rating) {
		this.user_rating = user_rating;
	}
}
