/*
 * Field-less home card whose only behavior is reporting the phone-verification card type to the
 * card interface.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class PhoneVerificationCard implements IHomeCardData{

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.PHONE_VERIFICATION_CARD;
    }
}
