package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card of the train's alerts for the journey.
 */
public class PnrAlertEntity implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.PNR_ALERT_CARD;
    }
}
