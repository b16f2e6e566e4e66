/*
 * Serializable event carrying a SeatAvailabilityEntity, a position and an update flag. Only the
 * entity comes from the constructor; the position and the flag are set through setters.
 */
package com.garmebex.in.seatavailability.events;

import com.garmebex.in.entities.SeatAvailabilityEntity;

import java.io.Serializable;

public class ConfProbCallCompleteEvent implements Serializable{
    private SeatAvailabilityEntity seatAvailabilityEntity;
    /**
     * Reads as -1 unless setPosition is called.
     */
    private int position=-1;
    /**
     * Reads as false unless setUpdateValue is called.
     */
    private boolean updateValue;

    public ConfProbCallCompleteEvent(SeatAvailabilityEntity seatAvailabilityEntity) {
        this.seatAvailabilityEntity = seatAvailabilityEntity;
    }

    public int getPosition() {
        return position;
    }

    public SeatAvailabilityEntity getSeatAvailabilityEntity() {
        return seatAvailabilityEntity;
    }

    public boolean isUpdateValue() {
        return updateValue;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeatAvailabilityEntity(SeatAvailabilityEntity seatAvailabilityEntity) {
        this.seatAvailabilityEntity = seatAvailabilityEntity;
    }

    public void setUpdateValue(boolean updateValue) {
        this.updateValue = updateValue;
    }
}
