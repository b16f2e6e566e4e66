package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card of a wisdom about the destination.
 */
public class PnrAdCard implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.WISDOM_CARD;
    }
}
