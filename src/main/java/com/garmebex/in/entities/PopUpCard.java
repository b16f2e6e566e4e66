/*
 * Field-less home card whose single method reports the swipe card home card type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class PopUpCard implements IHomeCardData
{

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.SWIPE_CARD;
    }
}
