package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

/**
 * Home screen card entry for the upcoming trip.
 */
public class UpcomingTrips implements IHomeCardData {

    /**
     * @return CommonKeyUtility.HomeCardType
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        // A constant card type. This entry has no fields, so every instance is interchangeable.
        return CommonKeyUtility.HomeCardType.UPCOMING_TRIP_CARD;
    }
}
