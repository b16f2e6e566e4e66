package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.pnr.cards.PNRCardData;

import java.io.Serializable;

/**
 * Same shape as BottomDynamicCard, except getPNRCardType always reports DYNAMIC_CARD. That is the
 * only difference between them. It is also a home card of type DYNAMIC_CARD.
 */
public class DynamicCard implements Serializable, IHomeCardData, PNRCardData {

    private DynamicCardData dynamicCardData;

    public DynamicCardData getDynamicCardData() {
        return dynamicCardData;
    }

    public void setDynamicCardData(DynamicCardData dynamicCardData) {
        this.dynamicCardData = dynamicCardData;
    }

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.DYNAMIC_CARD;
    }

   public CommonKeyUtility.PNRCardType getPNRCardType(){
        return CommonKeyUtility.PNRCardType.DYNAMIC_CARD;
    }

}
