/*
 * Maps a city from JSON, where has_locals, has_metro and city_name fill local, metro and name; the
 * boolean getters use the get prefix rather than is.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class City implements Serializable {

	@SerializedName("has_locals")
	private boolean local;
	@SerializedName("has_metro")
	private boolean metro;
	@SerializedName("city_name")
	private String name;

	public boolean getLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean getMetro() {
		return metro;
	}

	public void setMetro(boolean metro) {
		this.metro = metro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
