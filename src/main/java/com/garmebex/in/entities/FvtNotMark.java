/*
 * Stateless home card that only reports the ALERT_NOT_FOUND type through IHomeCardData.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class FvtNotMark implements IHomeCardData
{

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType()
    {
        return CommonKeyUtility.HomeCardType.ALERT_NOT_FOUND;
    }
}
