/*
 * Wraps a list of TimeTableEntity in one Serializable object; the list is kept by reference and is
 * null until set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class LocalSavedTimeTable implements Serializable {

	private List<TimeTableEntity> timeTableList;

	public List<TimeTableEntity> getTimeTableList() {
		return timeTableList;
	}

	public void setTimeTableList(List<TimeTableEntity> timeTableList) {
		this.timeTableList = timeTableList;
	}
}
