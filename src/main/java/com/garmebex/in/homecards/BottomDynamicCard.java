/*
 * Wraps one DynamicCardData as a PNR list card whose getPNRCardType always returns
 * BOTTOM_DYNAMIC_CARD. That fixed type lets code handling a PNRCardData list tell this card apart
 * from the others.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.pnr.cards.PNRCardData;

import java.io.Serializable;

public class BottomDynamicCard implements Serializable, PNRCardData {

    /**
     * Null until setDynamicCardData is called. The object is stored and returned by reference.
     */
    private DynamicCardData dynamicCardData;

    public DynamicCardData getDynamicCardData() {
        return dynamicCardData;
    }

    public void setDynamicCardData(DynamicCardData dynamicCardData) {
        this.dynamicCardData = dynamicCardData;
    }

    public CommonKeyUtility.PNRCardType getPNRCardType(){
        return CommonKeyUtility.PNRCardType.BOTTOM_DYNAMIC_CARD;
    }

}
