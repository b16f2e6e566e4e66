/*
 * Stateless home card that only reports the FORCE_VERSION_UPDATE type through IHomeCardData.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class ForceVersionUpdate implements IHomeCardData
{
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType()
    {
        return CommonKeyUtility.HomeCardType.FORCE_VERSION_UPDATE;
    }
}
