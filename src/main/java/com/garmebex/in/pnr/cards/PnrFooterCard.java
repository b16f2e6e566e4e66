package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card of the contacts who get the PNR's updates by SMS.
 */
public class PnrFooterCard implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.SMS_PNR_STATUS_CARD;
    }
}
