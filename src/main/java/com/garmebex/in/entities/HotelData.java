/*
 * Holds a city ID, a city name and a hotel flag. The flag's getter is named is_hotel(), after the
 * field, rather than isHotel, and the flag defaults to false.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class HotelData implements Serializable {

	private String city_id;
	private String city_name;
	private boolean is_hotel;

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setIs_hotel(boolean is_hotel) {
		this.is_hotel = is_hotel;
	}

	public boolean is_hotel() {
		return is_hotel;
	}
}
