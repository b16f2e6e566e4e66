/*
 * Holds one passenger's identity and contact details as plain fields with no validation. Each
 * getter returns what its setter last stored, so unset text fields read as null and the two int
 * fields read as 0.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

/**
 * A bus passenger, as the Bus_Passenger table and the bus booking keep them.
 */
public class Passenger implements Serializable {

	private String address;
	/**
	 * The age is text, so nothing here stops a non-numeric or empty value.
	 */
	private String age;
	private String email;
	private String gender;
	/**
	 * The id number and id type belong together, but they are set independently and nothing here
	 * keeps them consistent.
	 */
	private String idNumber;
	private String idType;
	private String mobile;
	private String name;
	/**
	 * The id reads as 0 until it is set.
	 */
	private int passengerId;
	/**
	 * This is stored as an int, not a boolean, so values other than 0 and 1 are not rejected.
	 */
	private int primary;
	private String title;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(int passengerId) {
		this.passengerId = passengerId;
	}

	public int getPrimary() {
		return primary;
	}

	public void setPrimary(int primary) {
		this.primary = primary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
