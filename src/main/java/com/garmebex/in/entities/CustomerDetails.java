/*
 * Holds one passenger's name, phone numbers and email together with a customer ID and a journey
 * ID, as a serializable bean.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CustomerDetails implements Serializable {

	/**
	 * cust_id is a boxed Long, so it can be null when no customer ID is known.
	 */
	private Long cust_id;
	/**
	 * journey_id is a primitive int with a getter but no setter here, so it reads 0 unless filled
	 * by means outside these methods.
	 */
	private int journey_id;
	private String passengerAltPhNum;
	private String passengerEmail;
	private String passengerName;
	private String passengerPhNum;

	public void setCust_id(Long cust_id) {
		this.cust_id = cust_id;
	}

	public int getJourney_id() {
		return journey_id;
	}

	public String getPassengerAltPhNum() {
		return passengerAltPhNum;
	}

	public void setPassengerAltPhNum(String passengerAltPhNum) {
		this.passengerAltPhNum = passengerAltPhNum;
	}

	public String getPassengerEmail() {
		return passengerEmail;
	}

	public void setPassengerEmail(String passengerEmail) {
		this.passengerEmail = passengerEmail;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerPhNum() {
		return passengerPhNum;
	}

	public void setPassengerPhNum(String passengerPhNum) {
		this.passengerPhNum = passengerPhNum;
	}
}
