/*
 * Marks a home-page card as the showcase-menu type. It carries no data and only reports that card
 * type through IHomeCardData.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class ShowcaseMenuCard implements Serializable, IHomeCardData {

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.SHOWCASE_MENU_CARD;
	}
}
