/*
 * Pairs an alert entity with a list of local train items typed only by the ILocalTrainData
 * interface.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.ILocalTrainData;

import java.util.List;

public class LocalTrainFactory {
    private AlertTypeEntity alertTypeEntity;
    public List<ILocalTrainData> iLocalTrainDatas;

    public List<ILocalTrainData> getILocalTrainDatas() {
        return iLocalTrainDatas;
    }

    /**
     * Stores the given list itself, which the public field also exposes. Both stay null until set.
     */
    public void setILocalTrainData(List<ILocalTrainData> iLocalTrainDatas) {
        this.iLocalTrainDatas = iLocalTrainDatas;
    }

    public AlertTypeEntity getAlertTypeEntity() {
        return alertTypeEntity;
    }

    public void setAlertTypeEntity(AlertTypeEntity alertTypeEntity) {
        this.alertTypeEntity = alertTypeEntity;
    }
}
