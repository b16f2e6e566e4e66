/*
 * Home card data holding a list of arrival and departure entries, reported as
 * ARRIVAL_DEPARTURE_CARD. As a Serializable type it can be serialized whole with its list.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.ArrivalDepartureList;
import java.io.Serializable;
import java.util.List;

public class ArrivalDepartureStationsCard implements Serializable, IHomeCardData {

	/**
	 * Null until setArrivalDepartureList runs; the getter returns the same list, not a copy.
	 */
	private List<ArrivalDepartureList> arrivalDepartureList;

	public void setArrivalDepartureList(List<ArrivalDepartureList> arrivalDepartureList) {
		this.arrivalDepartureList = arrivalDepartureList;
	}

	public List<ArrivalDepartureList> getArrivalDepartureLists() {
		return arrivalDepartureList;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.ARRIVAL_DEPARTURE_CARD;
	}
}
