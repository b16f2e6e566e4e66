package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card that opens the cancellation charges.
 */
public class PnrCancellationFareEntity implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.CANCELLATION_FARE_CARD;
    }
}
