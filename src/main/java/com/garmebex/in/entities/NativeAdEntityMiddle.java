/*
 * Data-free home card that only reports the NATIVE_AD_CARD_MIDDLE card type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

/**
 * Entity class for native Ad on homeScreen
 */
public class NativeAdEntityMiddle implements IHomeCardData {

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.NATIVE_AD_CARD_MIDDLE;
    }
}
