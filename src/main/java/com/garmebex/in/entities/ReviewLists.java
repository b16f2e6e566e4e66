/*
 * Mutable bean for one review entry with a comment, an integer rating and a user name, each behind
 * a plain getter/setter pair; rating is 0 until set and is not range-checked.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class ReviewLists implements Serializable {

	private String comment;
	private int rating;
	private String user_name;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
