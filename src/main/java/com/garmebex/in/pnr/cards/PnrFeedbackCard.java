package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card of the confirmation forecast (cancellations and reschedules).
 */
public class PnrFeedbackCard implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.TRAIN_PROBABILITY_CARD;
    }
}
