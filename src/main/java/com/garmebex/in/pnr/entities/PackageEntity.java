package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One holiday package of a carousel card: its name, duration, starting price, picture and the deep
 * link that a tap opens.
 */
public class PackageEntity implements Serializable {
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("duration")
	@Expose
	private String duration;
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("image_url")
	@Expose
	private String imageUrl;
	@SerializedName("deeplink")
	@Expose
	private String deeplink;

	public String getName() {
		return name;
	}

	public String getDuration() {
		return duration;
	}

	public String getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDeeplink() {
		return deeplink;
	}
}
