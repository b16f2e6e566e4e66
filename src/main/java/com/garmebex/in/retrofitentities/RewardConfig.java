/*
 * Supplies a tooltip title and message plus a deep link string, all read-only once Gson fills them
 * and null for any missing key.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RewardConfig implements Serializable {

	@SerializedName("deep_link")
	@Expose
	private String deepLink;
	@SerializedName("tooltip_message")
	@Expose
	private String tooltipMessage;
	@SerializedName("tooltip_title")
	@Expose
	private String tooltipTitle;

	public String getDeepLink() {
		return deepLink;
	}

	public String getTooltipMessage() {
		return tooltipMessage;
	}

	public String getTooltipTitle() {
		return tooltipTitle;
	}
}
