/*
 * Groups a search context (date, from, to, quota, t_class) with the SelectedTrains chosen under
 * it, all held in plain mutable fields.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class SelectedTrainsList implements Serializable {

	private String date;
	private String from;
	private String quota;
	/**
	 * Stored and returned by reference with no copy, so a caller that changes the list after
	 * setSelectedTrainList changes this object too; null until set.
	 */
	private List<SelectedTrains> selectedTrainList;
	private String t_class;
	private String to;

	public String getDate() {
		return date;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getQuota() {
		return quota;
	}

	public List<SelectedTrains> getSelectedTrainList() {
		return selectedTrainList;
	}

	public void setSelectedTrainList(List<SelectedTrains> selectedTrainList) {
		this.selectedTrainList = selectedTrainList;
	}

	public String getT_class() {
		return t_class;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public void setT_class(String t_class) {
		this.t_class = t_class;
	}
}
