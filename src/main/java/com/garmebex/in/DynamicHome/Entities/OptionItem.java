/*
 * Holds one option of a server-sent home card as Gson fills it. Each private field takes the JSON
 * key named in its @SerializedName, and @Expose keeps the field when Gson reads only exposed
 * fields. There are no setters, so values come only from deserialization, and a key that is absent
 * leaves its field null.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OptionItem implements Serializable {

	@SerializedName("deeplink")
	@Expose
	private String deeplink;
	@SerializedName("icon")
	@Expose
	private String icon;
	@SerializedName("image_high_density")
	@Expose
	private String imageHighDensity;
	@SerializedName("image_low_density")
	@Expose
	private String imageLowDensity;
	@SerializedName("image_medium_density")
	@Expose
	private String imageMediumDensity;
	@SerializedName("name")
	@Expose
	private String name;

	public String getDeeplink() {
		return deeplink;
	}

	public String getIcon() {
		return icon;
	}

	public String getImageHighDensity() {
		return imageHighDensity;
	}

	public String getImageLowDensity() {
		return imageLowDensity;
	}

	public String getImageMediumDensity() {
		return imageMediumDensity;
	}

	public String getName() {
		return name;
	}
}
