/*
 * Wraps a list of nearest-station entries as one wisdom card, and getWisdomCardType marks it as
 * THREE_NEATEST_STATION.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IWisdomCardData;
import java.io.Serializable;
import java.util.List;

public class NearestStationCard implements Serializable, IWisdomCardData {

	/**
	 * This field is public and the setter stores the caller's list itself rather than a copy, so
	 * later changes to that list show through here.
	 */
	public List<NearestStationForWisdom> nearestStationForWisdoms;

	public void setNearestStationForWisdoms(List<NearestStationForWisdom> nearestStationForWisdoms) {
		this.nearestStationForWisdoms = nearestStationForWisdoms;
	}

	@Override
	public CommonKeyUtility.WisdomCardType getWisdomCardType() {
		return CommonKeyUtility.WisdomCardType.THREE_NEATEST_STATION;
	}
}
