/*
 * Carries the result of a between-stations train lookup: a success flag, false by default, and the
 * list of matching trains, null until set.
 */
package com.garmebex.in.entities;

import com.garmebex.in.retrofitentities.d.TrainBetweenStation;

import java.util.List;

public class TrainBetweenStationEntity {

    private boolean success;
    private List<TrainBetweenStation> trainBetweenStationList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<TrainBetweenStation> getTrainBetweenStationList() {
        return trainBetweenStationList;
    }

    public void setTrainBetweenStationList(List<TrainBetweenStation> trainBetweenStationList) {
        this.trainBetweenStationList = trainBetweenStationList;
    }
}
