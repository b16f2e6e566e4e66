/*
 * Serializable home-card holder that reports the Trivandrum clearness card type and carries an
 * image URL, a title and a message as plain strings with matching getters and setters, each null
 * until set.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;

public class Trivandrum_Clearness_Card implements IHomeCardData, Serializable {
	private static final long serialVersionUID = 1L;
	private String IMAGE_URL;
	private String CARD_TITLE;
	private String CARD_MESSAGE;

	/**
	 * This enum constant alone identifies the card; the string fields play no part in it.
	 */
	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.TRIVANDRUM_CLEARNESS_CARD;
	}

	public String getIMAGE_URL() {
		return IMAGE_URL;
	}

	public void setIMAGE_URL(String IMAGE_URL) {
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
