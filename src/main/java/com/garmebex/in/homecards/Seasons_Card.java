/*
 * Serializable home-card holder reporting the seasons card type, with a title, a message and three
 * separate image URL strings, each null until set.
 */
package com.garmebex.in.homecards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;

public class Seasons_Card implements IHomeCardData, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Read through getImage and setImage. It is independent of imageUrlNew, so setting one image
	 * value never changes the other.
	 */
	private String IMAGE_URL;
	private String CARD_TITLE;
	private String CARD_MESSAGE;

	@Expose
	@SerializedName("thumbnails_image_url")
	private String thumbnails_image_url;

	public String getThumbnails_image_url() {
		return thumbnails_image_url;
	}

	public void setThumbnails_image_url(String thumbnails_image_url) {
		this.thumbnails_image_url = thumbnails_image_url;
	}

	/**
	 * Bound to the JSON key image_url, so a card parsed from that key fills this field rather than
	 * IMAGE_URL.
	 */
	@Expose
	@SerializedName("image_url")
	private String imageUrlNew;

	public String getImageUrlNew() {
		return imageUrlNew;
	}

	public void setImageUrlNew(String imageUrl) {
		this.imageUrlNew = imageUrl;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.SEASONS_CARD;
	}

	public String getImage() {
		return IMAGE_URL;
	}

	public void setImage(String IMAGE_URL) {
		this.IMAGE_URL = IMAGE_URL;
	}

	public String getCARD_TITLE() {
		return CARD_TITLE;
	}

	public void setCARD_TITLE(String CARD_TITLE) {
		this.CARD_TITLE = CARD_TITLE;
	}

	public String getCARD_MESSAGE() {
		return CARD_MESSAGE;
	}

	public void setCARD_MESSAGE(String CARD_MESSAGE) {
		this.CARD_MESSAGE = CARD_MESSAGE;
	}
}
