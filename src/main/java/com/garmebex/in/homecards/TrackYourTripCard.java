/*
 * Marks a home-page card as the track-your-trip type. It holds no data and only reports that card
 * type through IHomeCardData.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class TrackYourTripCard implements Serializable, IHomeCardData {

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.TRACK_YOUR_TRIP;
	}
}
