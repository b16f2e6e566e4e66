/*
 * Result of a review submission: a message and a boxed success flag that is null until set, so
 * unboxing it can throw.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SubmitReviewResultEntity implements Serializable {

	private String message;
	private Boolean success;

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
