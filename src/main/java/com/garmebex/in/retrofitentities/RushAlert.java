/*
 * Wraps the rush_alert_data list of RushAlertData entries. It has no success flag, and the whole
 * list can be replaced through the setter.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class RushAlert implements Serializable {

	@SerializedName("rush_alert_data")
	@Expose
	private List<RushAlertData> rushAlertData;

	public List<RushAlertData> getRushAlertData() {
		return rushAlertData;
	}

	public void setRushAlertData(List<RushAlertData> rushAlertData) {
		this.rushAlertData = rushAlertData;
	}
}
