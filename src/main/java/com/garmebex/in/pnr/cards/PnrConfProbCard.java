package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card of the religious places at the destination.
 */
public class PnrConfProbCard implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.TEMPLE_CARD;
    }
}
