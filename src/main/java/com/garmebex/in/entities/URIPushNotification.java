package com.garmebex.in.entities;

import java.io.Serializable;

public class URIPushNotification implements Serializable {

	private String uriString;

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}
}
