/*
 * Holds the result of adding or updating a medical emergency contact: the success flag and message
 * can be read back, while the inaccuracy, contact-created and hospital flags have setters but no
 * getters in this class.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class AddUpdateMedicalEmergencyContactNumberEntity implements Serializable {

	private boolean inaccuracy;
	private boolean is_contact_create;
	private boolean is_hospital;
	private String message;
	private boolean success;

	public void setInaccuracy(boolean inaccuracy) {
		this.inaccuracy = inaccuracy;
	}

	public void setIs_contact_create(boolean is_contact_create) {
		this.is_contact_create = is_contact_create;
	}

	public void setIs_hospital(boolean is_hospital) {
		this.is_hospital = is_hospital;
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
