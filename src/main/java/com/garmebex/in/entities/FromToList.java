/*
 * Pairs an int ID with a name; the name can be set but has no getter here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class FromToList implements Serializable {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
