/*
 * The same event data as LocalTrainEventsEntity, but reported through ILocalTrainData as
 * LOCAL_TRAIN_EVENTS_SECOND_CARD, so the two cards can be told apart.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ILocalTrainData;

public class LocalTrainSecondEventsEntity extends TrainEventsEntity implements ILocalTrainData {

	@Override
	public CommonKeyUtility.LocalTrainType getLocalTrainType() {
		return CommonKeyUtility.LocalTrainType.LOCAL_TRAIN_EVENTS_SECOND_CARD;
	}
}
