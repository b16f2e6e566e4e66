/*
 * Holds one passenger on a booking: name, age, gender, phone, quota, seat number and status, plus
 * the cnf_prob, dataPoints, smin and smax values. It is a plain Serializable bean.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class Passenger implements Serializable {

	/**
	 * age is text, not a number, so any comparison or arithmetic on it needs parsing first.
	 */
	private String age;
	/**
	 * cnf_prob is stored as a string exactly as received.
	 */
	private String cnf_prob;
	/**
	 * dataPoints, smax and smin are boxed Integers that start as null, unlike id and isActive,
	 * which start at 0. Unboxing an unset one, for example int low = getSmin(), throws
	 * NullPointerException.
	 */
	private Integer dataPoints;
	private String gender;
	private int id;
	/**
	 * isActive is an int rather than a boolean, so callers compare it with a number. It is 0 until
	 * set.
	 */
	private int isActive;
	private String name;
	private String phoneNumber;
	private String quota;
	private String seat_number;
	private Integer smax;
	private Integer smin;
	private String status;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCnf_prob() {
		return cnf_prob;
	}

	public void setCnf_prob(String cnf_prob) {
		this.cnf_prob = cnf_prob;
	}

	public Integer getDataPoints() {
		return dataPoints;
	}

	public void setDataPoints(Integer dataPoints) {
		this.dataPoints = dataPoints;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getSeat_number() {
		return seat_number;
	}

	public void setSeat_number(String seat_number) {
		this.seat_number = seat_number;
	}

	public Integer getSmax() {
		return smax;
	}

	public void setSmax(Integer smax) {
		this.smax = smax;
	}

	public Integer getSmin() {
		return smin;
	}

	public void setSmin(Integer smin) {
		this.smin = smin;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
