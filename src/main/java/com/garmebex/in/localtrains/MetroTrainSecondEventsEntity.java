/*
 * The same event data as MetroTrainEventsEntity, but reported through IMetroTrainData as
 * METRO_TRAIN_EVENTS_SECOND_CARD, so the two cards can be told apart.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IMetroTrainData;

public class MetroTrainSecondEventsEntity extends TrainEventsEntity implements IMetroTrainData {

	@Override
	public CommonKeyUtility.MetroTrainType getMetroTrainType() {
		return CommonKeyUtility.MetroTrainType.METRO_TRAIN_EVENTS_SECOND_CARD;
	}
}
