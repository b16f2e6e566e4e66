/*
 * A Serializable bundle of the pieces of a trip summary: a city map detail, an alert count,
 * platform information, categories and travel options. The fields are independent and stay null or
 * 0 until set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

/**
 * Serializing it also writes each non-null member object, so every such object must itself be
 * Serializable or writeObject throws NotSerializableException.
 */
public class TripSummaryData implements Serializable {

    public CityMapDetail getCitymapdetail() {
        return citymapdetail;
    }

    public void setCitymapdetail(CityMapDetail citymapdetail) {
        this.citymapdetail = citymapdetail;
    }

    private CityMapDetail citymapdetail;
    /**
     * Defaults to 0, so an unset count and a count of zero look the same.
     */
    private int AlertCount;
    private PlatformInformation platformInformation;
    private WisdomCategoriesEntity wisdomCategoriesEntity;
    private TravelOptionEntity travelOptionEntity;

    public int getAlertCount() {
        return AlertCount;
    }

    public void setAlertCount(int alertCount) {
        AlertCount = alertCount;
    }

    public PlatformInformation getPlatformInformation() {
        return platformInformation;
    }

    public void setPlatformInformation(PlatformInformation platformInformation) {
        this.platformInformation = platformInformation;
    }

    public WisdomCategoriesEntity getWisdomCategoriesEntity() {
        return wisdomCategoriesEntity;
    }

    public void setWisdomCategoriesEntity(WisdomCategoriesEntity wisdomCategoriesEntity) {
        this.wisdomCategoriesEntity = wisdomCategoriesEntity;
    }

    public TravelOptionEntity getTravelOptionEntity() {
        return travelOptionEntity;
    }

    public void setTravelOptionEntity(TravelOptionEntity travelOptionEntity) {
        this.travelOptionEntity = travelOptionEntity;
    }

}
