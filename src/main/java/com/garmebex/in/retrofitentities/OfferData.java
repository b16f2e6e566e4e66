/*
 * Describes one promotional offer as read from JSON: titles and descriptions, two image URLs, a
 * tag with its colour, a deep link with its text and colours, a coupon code and a validity window.
 * All fields are strings that are read-only once parsed, and a getter returns null for any key the
 * JSON omits.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OfferData implements Serializable {

	@SerializedName("coupon_code")
	@Expose
	private String couponCode;
	@SerializedName("deep_link")
	@Expose
	private String deepLink;
	/**
	 * Colour values are kept as the raw strings from JSON. This class neither parses nor validates
	 * them, so a malformed value only shows up where it is converted.
	 */
	@SerializedName("deep_link_bg_color")
	@Expose
	private String deepLinkBgColor;
	@SerializedName("deep_link_text")
	@Expose
	private String deepLinkText;
	@SerializedName("deep_link_text_color")
	@Expose
	private String deepLinkTextColor;
	@SerializedName("jpgdetail_image_url")
	@Expose
	private String jpgdetailImageUrl;
	@SerializedName("long_description")
	@Expose
	private String longDescription;
	@SerializedName("offer_tag")
	@Expose
	private String offerTag;
	@SerializedName("offer_tag_color")
	@Expose
	private String offerTagColor;
	@SerializedName("offer_title")
	@Expose
	private String offerTitle;
	@SerializedName("short_description")
	@Expose
	private String shortDescription;
	@SerializedName("short_image_url")
	@Expose
	private String shortImageUrl;
	/**
	 * validFrom and validTo stay plain strings. No date parsing or range check happens here, so
	 * comparing them requires the format the server sends.
	 */
	@SerializedName("valid_from")
	@Expose
	private String validFrom;
	@SerializedName("valid_to")
	@Expose
	private String validTo;

	public String getCouponCode() {
		return couponCode;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public String getDeepLinkBgColor() {
		return deepLinkBgColor;
	}

	public String getDeepLinkText() {
		return deepLinkText;
	}

	public String getDeepLinkTextColor() {
		return deepLinkTextColor;
	}

	public String getJpgdetailImageUrl() {
		return jpgdetailImageUrl;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public String getOfferTag() {
		return offerTag;
	}

	public String getOfferTagColor() {
		return offerTagColor;
	}

	public String getOfferTitle() {
		return offerTitle;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getShortImageUrl() {
		return shortImageUrl;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}
}
