/*
 * Gson model of one menu entry, with the same four fields as CardItem plus three density icon
 * strings and a type string. Every field is a String set only by deserialization.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MenuItem2 implements Serializable {

	@SerializedName("deep_link")
	@Expose
	private String deepLink;
	@SerializedName("icon")
	@Expose
	private String icon;
	/**
	 * Three icon strings, one per density key, besides the plain icon. Nothing here chooses
	 * between them, so that choice falls to the caller.
	 */
	@SerializedName("icon_high_density")
	@Expose
	private String iconHighDensity;
	@SerializedName("icon_low_density")
	@Expose
	private String iconLowDensity;
	@SerializedName("icon_medium_density")
	@Expose
	private String iconMediumDensity;
	@SerializedName("tint_color")
	@Expose
	private String tintColor;
	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * The type is a String here, unlike the int type of HomeCardEntity, so it is compared as text.
	 */
	@SerializedName("type")
	@Expose
	private String type;

	public String getDeepLink() {
		return deepLink;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconHighDensity() {
		return iconHighDensity;
	}

	public String getIconLowDensity() {
		return iconLowDensity;
	}

	public String getIconMediumDensity() {
		return iconMediumDensity;
	}

	public String getTintColor() {
		return tintColor;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
