/*
 * Serializable home-card entity that carries a list of city names and, through IHomeCardData,
 * reports its card type to home-screen code.
 */
package com.garmebex.in.merchandise.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;
import java.util.List;

public class ProductCardEntity implements IHomeCardData, Serializable {

    /**
     * Returns LOCAL_TRAIN_CARD for every instance, whatever the city list holds.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.LOCAL_TRAIN_CARD;
    }



    private List<String> CityList;

    public List<String> getCityList() {
        return CityList;
    }

    public void setCityList(List<String> cityList) {
        CityList = cityList;
    }

}
