/*
 * Holds the data behind one metro-train card on the home screen: a train name, a city list, metro
 * route entries and a LocalTrains object. Each of these is set and read through plain accessors.
 * The setters keep the references they are given, so a caller that later changes a passed list
 * also changes what this entity returns.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.MetroRouteData;

import java.util.List;

public class MetroTrainHomeEntity implements IHomeCardData {
    private String train_name;
    private List<String> CityList;
    private List<MetroRouteData> metroRouteData;

    private LocalTrains localTrains;

    /**
     * Returns the same constant for every instance, whatever the fields hold, so code that
     * switches on the card type always picks the metro card layout for this class.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.METRO_TRAIN_HOME_CARD;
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

    public void setCityList(List<String> cityList) {
        CityList = cityList;
    }

    public List<MetroRouteData> getMetroRouteData() {
        return metroRouteData;
    }

    public void setMetroRouteData(List<MetroRouteData> metroRouteData) {
        this.metroRouteData = metroRouteData;
    }
}
