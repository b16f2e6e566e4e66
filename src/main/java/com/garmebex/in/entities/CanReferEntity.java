/*
 * Serializable answer to whether referral is allowed, with a code and an int campaign type.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CanReferEntity implements Serializable {

	/**
	 * Boxed Boolean, so getRefer returns null until it is set, and unboxing that null throws.
	 */
	private Boolean refer;
	
	private String code;
	
	private int campain_type;


	public Boolean getRefer() {
		return refer;
	}

	public void setRefer(Boolean refer) {
		this.refer = refer;
	}

	public int getCampain_type() {
		return campain_type;
	}

	public void setCampain_type(int campain_type) {
		this.campain_type = campain_type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
	
}
