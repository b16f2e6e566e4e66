/*
 * Holds a food order's ID and date with a ServerCallBackEntity and acts as IHomeCardData.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class FoodOrderCardEntity implements Serializable, IHomeCardData {

	private String order_date;
	private int order_id;
	private ServerCallBackEntity serverCallBackEntity;

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public ServerCallBackEntity getServerCallBackEntity() {
		return serverCallBackEntity;
	}

	public void setServerCallBackEntity(ServerCallBackEntity serverCallBackEntity) {
		this.serverCallBackEntity = serverCallBackEntity;
	}

	/**
	 * Returns the constant FOOD_ORDER_CARD whatever the fields hold, so code that switches on
	 * getHomeCardType sees every instance as the same card type.
	 */
	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.FOOD_ORDER_CARD;
	}
}
