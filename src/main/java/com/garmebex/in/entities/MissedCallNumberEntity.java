/*
 * Holds the state of a phone-number verification session: the number, a session id, the
 * verification_node value, and whether the number was already verified.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class MissedCallNumberEntity implements Serializable {

	/**
	 * This defaults to false, so an entity whose flag was never set reads as not yet verified.
	 */
	private boolean already_verified;
	private String phone_number;
	private String session_id;
	private String verification_node;

	public void setAlready_verified(boolean already_verified) {
		this.already_verified = already_verified;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setVerification_node(String verification_node) {
		this.verification_node = verification_node;
	}

	public boolean isAlready_verified() {
		return already_verified;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getVerification_node() {
		return verification_node;
	}
}
