package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * The PNR status card that orders a meal for the journey.
 */
public class PnrBookMealEntity implements PNRCardData {

    @Override
    public CommonKeyUtility.PNRCardType getPNRCardType() {
        return CommonKeyUtility.PNRCardType.BOOK_MEAL;
    }
}
