/*
 * Holds a class code and a class name, both set only through setters with no getters here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class JourneyClass implements Serializable {

	private String classCode;
	private String className;

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
