/*
 * Exposes TrainImageEntity's two URLs through IMetroTrainData with the fixed type
 * TRAIN_CARD_IMAGE, so interface readers can tell this card apart.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IMetroTrainData;

public class MetroTrainImageEntity extends TrainImageEntity implements IMetroTrainData {

	@Override
	public CommonKeyUtility.MetroTrainType getMetroTrainType() {
		return CommonKeyUtility.MetroTrainType.TRAIN_CARD_IMAGE;
	}
}
