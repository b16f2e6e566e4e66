/*
 * Marks a home-page card as the swipe type. It holds no data and only reports that card type
 * through IHomeCardData.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class SwipeCard implements Serializable, IHomeCardData {

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.SWIPE_CARD;
	}
}
