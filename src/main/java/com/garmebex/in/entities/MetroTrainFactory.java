/*
 * Pairs an alert entity with a list of metro train items typed only by the IMetroTrainData
 * interface.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.IMetroTrainData;

import java.util.List;

public class MetroTrainFactory {

    private AlertTypeEntity alertTypeEntity;
    public List<IMetroTrainData> iMetroTrainDatas;

    public AlertTypeEntity getAlertTypeEntity() {
        return alertTypeEntity;
    }

    public void setAlertTypeEntity(AlertTypeEntity alertTypeEntity) {
        this.alertTypeEntity = alertTypeEntity;
    }

    public List<IMetroTrainData> getIMetroTrainDatas() {
        return iMetroTrainDatas;
    }

    /**
     * Keeps the passed list itself, which the public field also exposes. Both stay null until set.
     */
    public void setIMetroTrainData(List<IMetroTrainData> iMetroTrainData) {
        this.iMetroTrainDatas = iMetroTrainData;
    }
}
