/*
 * Field-less home card whose single method always reports the shared trip summary card type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class SharedTripSummaryCard implements IHomeCardData
{
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType()
    {
        return CommonKeyUtility.HomeCardType.SHARED_TRIP_SUMMARY;
    }
}
