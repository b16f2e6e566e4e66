/*
 * Holds a vendor's minimum order amount together with the station, trip, dates, title and rating
 * it applies to. Only setters are declared in this class.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class MinFoodOrderEntity implements Serializable {

	private String add_type;
	/**
	 * min_order, trip_id and vender_id are ints that default to 0, so an id that was never set
	 * reads as 0.
	 */
	private int min_order;
	private String rating;
	private String stn_code;
	private String stn_name;
	/**
	 * Both dates are kept as raw strings; no format is parsed or checked.
	 */
	private String t_boarding_date;
	private String t_start_date;
	private String title;
	private int trip_id;
	private int vender_id;

	public void setAdd_type(String add_type) {
		this.add_type = add_type;
	}

	public void setMin_order(int min_order) {
		this.min_order = min_order;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setStn_code(String stn_code) {
		this.stn_code = stn_code;
	}

	public void setStn_name(String stn_name) {
		this.stn_name = stn_name;
	}

	public void setT_boarding_date(String t_boarding_date) {
		this.t_boarding_date = t_boarding_date;
	}

	public void setT_start_date(String t_start_date) {
		this.t_start_date = t_start_date;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrip_id(int trip_id) {
		this.trip_id = trip_id;
	}

	public void setVender_id(int vender_id) {
		this.vender_id = vender_id;
	}
}
