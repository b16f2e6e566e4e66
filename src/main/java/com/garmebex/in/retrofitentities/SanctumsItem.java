/*
 * Wraps a JSON reply holding a boxed success flag, a message read from the "msg" key and a nested
 * "sanctum" object; success is null, not false, when its key is absent.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SanctumsItem {

	@SerializedName("success")
	@Expose
	private Boolean success;
	@SerializedName("msg")
	@Expose
	private String message;
	@SerializedName("sanctum")
	@Expose
	private Sanctum sanctum;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public Sanctum getSanctum() {
		return sanctum;
	}

	public void setSanctum(Sanctum sanctum) {
		this.sanctum = sanctum;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
