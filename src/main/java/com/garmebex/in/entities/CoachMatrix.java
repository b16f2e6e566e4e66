/*
 * Pairs a class type with a checked flag, a selection state read with getChecked and changed with
 * setChecked.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CoachMatrix implements Serializable {

	private boolean checked;
	private String classType;

	public boolean getChecked() {
		return checked;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
