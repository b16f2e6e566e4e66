/*
 * Alert text and an integer primary_alert value read from JSON; the int is 0 when the key is
 * missing.
 */
package com.garmebex.in.retrofitentities.timetablealert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TimeTableAlertHeader implements Serializable {

	@SerializedName("alert_msg")
	@Expose
	private String alertMsg;
	@SerializedName("primary_alert")
	@Expose
	private int primaryAlert;

	public String getAlertMsg() {
		return alertMsg;
	}

	public int getPrimaryAlert() {
		return primaryAlert;
	}
}
