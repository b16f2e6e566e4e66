package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

/**
 * Entity class for native Ad on homeScreen
 */
public class NativeAdEntity implements IHomeCardData {

    /**
     * Has no fields. The fixed card type alone marks this card.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.NATIVE_AD_CARD;
    }
}
