/*
 * Gson model of one card entry: a deep link, an icon, a tint colour and a title, each kept as the
 * JSON string. Fields are set only by deserialization, so a missing key reads null.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CardItem implements Serializable {

	@SerializedName("deep_link")
	@Expose
	private String deepLink;
	@SerializedName("icon")
	@Expose
	private String icon;
	@SerializedName("tint_color")
	@Expose
	private String tintColor;
	@SerializedName("title")
	@Expose
	private String title;

	public String getDeepLink() {
		return deepLink;
	}

	public String getIcon() {
		return icon;
	}

	public String getTintColor() {
		return tintColor;
	}

	public String getTitle() {
		return title;
	}
}
