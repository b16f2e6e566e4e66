/*
 * A home-page card of the slider type that wraps one HomePageSliderEntity. The setter stores the
 * entity and both getters hand it back.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.HomePageSliderEntity;
import java.io.Serializable;

public class SliderCard implements Serializable, IHomeCardData {

	/**
	 * Null until setHomePageSliderEntity is called.
	 */
	private HomePageSliderEntity cardData;

	public HomePageSliderEntity getCardData() {
		return cardData;
	}

	/**
	 * Reads the same field as getCardData, so the two getters always agree.
	 */
	public HomePageSliderEntity getHomePageSliderEntity() {
		return cardData;
	}

	public void setHomePageSliderEntity(HomePageSliderEntity cardData) {
		this.cardData = cardData;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.SLIDER_CARD;
	}
}
