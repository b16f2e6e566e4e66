/*
 * Holds a train name and two station names; only the train name has a getter and setter.
 */
package com.garmebex.in.entities;

public class MessageTicket {
    private String TrainName;
    private String fromStationName;
    private String ToStationName;

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }
}
