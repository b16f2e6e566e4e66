/*
 * Describes one coach position: the coach names at that spot, the position number, whether it is
 * the engine, and lists of counts and dates that have setters only.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class Coaches implements Serializable {

	private List<String> coach_name_List;
	private int coach_position;
	private List<Integer> countList;
	private List<String> dateList;
	/**
	 * The accessors are isEngine() and setIsEngine, following the field name rather than an
	 * engine/setEngine pair.
	 */
	private boolean isEngine;

	public List<String> getCoach_name_List() {
		return coach_name_List;
	}

	public void setCoach_name_List(List<String> coach_name_List) {
		this.coach_name_List = coach_name_List;
	}

	public int getCoach_position() {
		return coach_position;
	}

	public void setCoach_position(int coach_position) {
		this.coach_position = coach_position;
	}

	public void setCountList(List<Integer> countList) {
		this.countList = countList;
	}

	public void setDateList(List<String> dateList) {
		this.dateList = dateList;
	}

	public boolean isEngine() {
		return isEngine;
	}

	public void setIsEngine(boolean isEngine) {
		this.isEngine = isEngine;
	}
}
