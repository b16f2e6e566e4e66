/*
 * Holds the result of an alert request: a success flag, a broadcast flag and a message. Both flags
 * default to false, so an object left unset reads as a failed, non-broadcast result.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CreateAlertResponseEntity implements Serializable {

	private boolean broadcast_alert;
	private String message;
	private boolean success;

	public boolean isBroadcast_alert() {
		return broadcast_alert;
	}

	public void setBroadcast_alert(boolean broadcast_alert) {
		this.broadcast_alert = broadcast_alert;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
