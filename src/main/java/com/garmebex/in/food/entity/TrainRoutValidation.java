package com.garmebex.in.food.entity;

import java.io.Serializable;

/**
 * Whether a train passes a station on a delivery date (ecomm/station-validation-and-create-journey.json):
 * when it does, the journey made for the order, the train's arrival and the day of its run.
 */
public class TrainRoutValidation implements Serializable {

    private boolean success;
    private String msg;
    private long virtual_journey_id;
    private String sta_min;
    private String day_info;
    private String delivery_date;
    private String trainName;
    private String trainNumber;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public long getVirtual_journey_id() {
        return virtual_journey_id;
    }

    public String getSta_min() {
        return sta_min;
    }

    public String getDay_info() {
        return day_info;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }
}
