/*
 * Home card data with no fields of its own; it only reports APP_WIDGET_CARD as its type.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class AppWidgetCard implements Serializable, IHomeCardData {

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.APP_WIDGET_CARD;
	}
}
