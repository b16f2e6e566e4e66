/*
 * One dated row of seat availability that holds status and probability text twice, once for the
 * searched class and once for the next class, plus an integer searchResultId. Lists of these rows
 * are what SeatAvailabilityEntity stores and returns from getSeatAvailability.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SeatAvailability implements Serializable {

	/**
	 * date is kept as text; nothing here parses or validates it, so any format rule rests with
	 * whoever sets it.
	 */
	private String date;
	private String probability_for_next_class;
	private String probability_for_searched_class;
	private int searchResultId;
	private String status_for_next_class;
	private String status_for_searched_class;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setProbability_for_next_class(String probability_for_next_class) {
		this.probability_for_next_class = probability_for_next_class;
	}

	public String getProbability_for_searched_class() {
		return probability_for_searched_class;
	}

	public void setProbability_for_searched_class(String probability_for_searched_class) {
		this.probability_for_searched_class = probability_for_searched_class;
	}

	public void setSearchResultId(int searchResultId) {
		this.searchResultId = searchResultId;
	}

	public String getStatus_for_next_class() {
		return status_for_next_class;
	}

	public void setStatus_for_next_class(String status_for_next_class) {
		this.status_for_next_class = status_for_next_class;
	}

	public String getStatus_for_searched_class() {
		return status_for_searched_class;
	}

	public void setStatus_for_searched_class(String status_for_searched_class) {
		this.status_for_searched_class = status_for_searched_class;
	}

	public String getProbability_for_next_class() {
		return probability_for_next_class;
	}
}
