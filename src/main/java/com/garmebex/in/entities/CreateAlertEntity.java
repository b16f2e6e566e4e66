/*
 * Carries the fields of an alert request as a serializable bean. Every method is a setter, and no
 * method here reads a value back.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CreateAlertEntity implements Serializable {

	/**
	 * alert_type and train_type are plain ints with no range check and default to 0 when not set.
	 */
	private int alert_type;
	private String app_id;
	private String from_st_code;
	private String message;
	private String to_st_code;
	private int train_type;
	private String user_id;

	public void setAlert_type(int alert_type) {
		this.alert_type = alert_type;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setFrom_st_code(String from_st_code) {
		this.from_st_code = from_st_code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTo_st_code(String to_st_code) {
		this.to_st_code = to_st_code;
	}

	public void setTrain_type(int train_type) {
		this.train_type = train_type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
