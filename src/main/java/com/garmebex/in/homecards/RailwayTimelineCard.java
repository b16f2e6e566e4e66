/*
 * Stateless home-card marker whose only behavior is reporting the railway timeline card type, so
 * code dispatching on getHomeCardType can recognize it.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;

public class RailwayTimelineCard implements IHomeCardData, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.RAILWAY_TIMELINE_CARDS;
    }
}
