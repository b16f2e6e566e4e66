/*
 * Serializable pair of endpoints, a from side and a to side, each with a city name, a station code
 * and a URL. The accessors only copy values; nothing ties a code to its name or URL.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CityMapDetail implements Serializable{
	
	/**
	 * Explicit, so serialized copies do not depend on an id computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String from_city_name;
	private String to_city_name;
	private String from_stn_code;
	private String to_stn_code;
	private String from_url;
	private String to_url;
	public String getFrom_city_name() {
		return from_city_name;
	}
	public void setFrom_city_name(String from_city_name) {
		this.from_city_name = from_city_name;
	}
	public String getFrom_stn_code() {
		return from_stn_code;
	}
	public void setFrom_stn_code(String from_stn_code) {
		this.from_stn_code = from_stn_code;
	}
	public String getTo_stn_code() {
		return to_stn_code;
	}
	public void setTo_stn_code(String to_stn_code) {
		this.to_stn_code = to_stn_code;
	}
	public String getFrom_url() {
		return from_url;
	}
	public void setFrom_url(String from_url) {
		this.from_url = from_url;
	}
	public String getTo_url() {
		return to_url;
	}
	public void setTo_url(String to_url) {
		this.to_url = to_url;
	}
	public String getTo_city_name() {
		return to_city_name;
	}
	public void setTo_city_name(String to_city_name) {
		this.to_city_name = to_city_name;
	}

}
