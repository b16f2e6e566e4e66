package com.garmebex.in.food.entity;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IPushAlerData;
import java.io.Serializable;

public class CartCreationPushData implements Serializable, IPushAlerData {

	private long journeyId;

	public void setJourneyId(long journeyId) {
		this.journeyId = journeyId;
	}

	@Override
	public CommonKeyUtility.PUSH_TYPE getPushType() {
		return CommonKeyUtility.PUSH_TYPE.ADD_TO_CART;
	}
}
