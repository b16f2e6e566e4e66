/*
 * Home card data holding a list of station entries, reported as RANDOM_STATION_CARD. As a
 * Serializable type it can be serialized whole with its list.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.RandomStationsList;
import java.io.Serializable;
import java.util.List;

public class RandomStationsCard implements Serializable, IHomeCardData {

	/**
	 * Null until setRandomStationsList runs; the getter returns the same list, not a copy.
	 */
	private List<RandomStationsList> randomStationsList;

	public void setRandomStationsList(List<RandomStationsList> randomStationsList) {
		this.randomStationsList = randomStationsList;
	}

	public List<RandomStationsList> getRandomStationsLists() {
		return randomStationsList;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.RANDOM_STATION_CARD;
	}
}
