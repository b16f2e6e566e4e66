package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.DynamicCardData;

import java.io.Serializable;

/**
 * Same shape as BottomDynamicCard, except getPNRCardType always reports DYNAMIC_CARD. That is the
 * only difference between them.
 */
public class DynamicCard implements IHomeCardData, Serializable {

    private DynamicCardData dynamicCardData;

    public DynamicCardData getDynamicCardData() {
        return dynamicCardData;
    }

    public void setDynamicCardData(DynamicCardData dynamicCardData) {
        this.dynamicCardData = dynamicCardData;
    }

   public CommonKeyUtility.PNRCardType getPNRCardType(){
        return CommonKeyUtility.PNRCardType.DYNAMIC_CARD;
    }

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.DYNAMIC_CARD;
    }

}
