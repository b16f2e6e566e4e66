package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card that opens medical help on the train.
 */
public class PnrMedicalEmergencyEntity implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.MEDICAL_EMERGENCY_CARD;
    }
}
