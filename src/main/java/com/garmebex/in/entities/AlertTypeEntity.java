/*
 * Holds an alert status, whether an alert applies plus a message; the alert type number, type name
 * and valid-to text have setters but no getters, and valid_to stays unparsed text.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class AlertTypeEntity implements Serializable {

	private boolean alert;
	private int alert_type;
	private String message;
	private String type_name;
	private String valid_to;

	public boolean isAlert() {
		return alert;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}

	public void setAlert_type(int alert_type) {
		this.alert_type = alert_type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setValid_to(String valid_to) {
		this.valid_to = valid_to;
	}
}
