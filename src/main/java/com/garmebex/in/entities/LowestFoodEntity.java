/*
 * Home card holding a list of MinFoodOrderEntity items. Whatever the list contains, it reports the
 * LOWEST_FOOD card type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.util.List;

public class LowestFoodEntity implements IHomeCardData{
    private List<MinFoodOrderEntity> minFoodOrderEntities;

    public List<MinFoodOrderEntity> getMinFoodOrderEntities() {
        return minFoodOrderEntities;
    }

    /**
     * Keeps the caller's list, not a copy. The getter returns null until this is called.
     */
    public void setMinFoodOrderEntities(List<MinFoodOrderEntity> minFoodOrderEntities) {
        this.minFoodOrderEntities = minFoodOrderEntities;
    }

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.LOWEST_FOOD;
    }
}
