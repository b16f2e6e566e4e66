/*
 * Data for a home-screen card that reports its type as the local-train card and carries a list of
 * city names. It is Serializable, so the whole card can be passed or stored as one object.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;
import java.util.List;

/**
 *Pojo class for Home card
 */
public class LocalTrainCardHomeEntity implements IHomeCardData, Serializable {
    private List<String> CityList;



    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.LOCAL_TRAIN_CARD;
    }

    public List<String> getCityList() {
        return CityList;
    }

    public void setCityList(List<String> cityList) {
        CityList = cityList;
    }
}
