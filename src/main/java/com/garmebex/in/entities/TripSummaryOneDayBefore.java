/*
 * Home-screen card data carrying a LowestFoodEntity. It differs from TripSummary only in reporting
 * the TRIP_SUMMARY_ONE_DAY_BEFORE card type, which is the only thing that tells the two apart.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class TripSummaryOneDayBefore implements IHomeCardData {

    private LowestFoodEntity lowestFoodEntity;

    public LowestFoodEntity getLowestFoodEntity() {
        return lowestFoodEntity;
    }

    public void setLowestFoodEntity(LowestFoodEntity lowestFoodEntity) {
        this.lowestFoodEntity = lowestFoodEntity;
    }

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.TRIP_SUMMARY_ONE_DAY_BEFORE;
    }
}
