/*
 * Exposes TrainImageEntity's two URLs through ILocalTrainData with the fixed type
 * TRAIN_CARD_IMAGE, so interface readers can tell this card apart.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ILocalTrainData;

public class LocalTrainImageEntity extends TrainImageEntity implements ILocalTrainData {

	@Override
	public CommonKeyUtility.LocalTrainType getLocalTrainType() {
		return CommonKeyUtility.LocalTrainType.TRAIN_CARD_IMAGE;
	}
}
