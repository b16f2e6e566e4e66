/*
 * Stateless home card that only reports the DAILY_COMMUTER type through IHomeCardData.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class DailyCommuter implements IHomeCardData
{

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType()
    {
        return CommonKeyUtility.HomeCardType.DAILY_COMMUTER;
    }
}
