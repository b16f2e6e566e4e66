/*
 * Wraps a passenger list that is read from or written to JSON under the key passenger_data.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PassengerEntity implements Serializable {

    @SerializedName("passenger_data")
    @Expose
    private List<Passenger> passengerData = null;

    public List<Passenger> getPassengerData() {
        return passengerData;
    }

    public void setPassengerData(List<Passenger> passengerData) {
        this.passengerData = passengerData;
    }

}
