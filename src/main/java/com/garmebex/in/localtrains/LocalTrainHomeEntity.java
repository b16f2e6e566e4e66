/*
 * Holds the data for the local-train card on the home screen: a train name, a LocalTrains object,
 * a city list and a route list, each behind a plain getter and setter. getHomeCardType always
 * returns LOCAL_TRAIN_HOME_CARD, whatever the fields hold.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.LocalRouteData;

import java.util.List;

public class LocalTrainHomeEntity implements IHomeCardData{
    private String train_name;
    private LocalTrains localTrains;
    private List<String> CityList;
    private List<LocalRouteData> localRouteData;

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.LOCAL_TRAIN_HOME_CARD;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public LocalTrains getLocalTrains() {
        return localTrains;
    }

    public void setLocalTrains(LocalTrains localTrains) {
        this.localTrains = localTrains;
    }

    public List<String> getCityList() {
        return CityList;
    }

    /**
     * Assigns the capitalised field CityList; the list is stored as given, with no copy and no
     * null check.
     */
    public void setCityList(List<String> cityList) {
        CityList = cityList;
    }

    public List<LocalRouteData> getLocalRouteData() {
        return localRouteData;
    }

    /**
     * Stores the given route list as is, so later changes by the caller show through the getter.
     */
    public void setLocalRouteData(List<LocalRouteData> localRouteData) {
        this.localRouteData = localRouteData;
    }
}
