package com.garmebex.in.entities;

import java.io.Serializable;

public class City implements Serializable {

	private boolean local;
	private boolean metro;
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
