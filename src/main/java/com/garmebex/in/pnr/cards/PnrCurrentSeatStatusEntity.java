package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card of each passenger's current status and chance of confirmation.
 */
public class PnrCurrentSeatStatusEntity implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.CURRENT_STATUS;
    }
}
