/*
 * Home-screen card data that carries a LowestFoodEntity and always reports the TRIP_SUMMARY card
 * type. That type is the only thing that sets it apart from the one-day-before card.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class TripSummary implements IHomeCardData {


    private LowestFoodEntity lowestFoodEntity;

    public LowestFoodEntity getLowestFoodEntity() {
        return lowestFoodEntity;
    }

    public void setLowestFoodEntity(LowestFoodEntity lowestFoodEntity) {
        this.lowestFoodEntity = lowestFoodEntity;
    }

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.TRIP_SUMMARY;
    }
}
