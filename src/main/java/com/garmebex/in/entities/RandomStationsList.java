/*
 * Holds a single station's code, name and number, not a collection. The number is an int that
 * defaults to 0.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class RandomStationsList implements Serializable {

	private String code;
	private String name;
	private int number;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
