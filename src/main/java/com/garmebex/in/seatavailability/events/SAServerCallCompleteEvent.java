/*
 * Serializable event carrying a SeatAvailabilityEntity from the constructor and a position that is
 * set separately through setPosition.
 */
package com.garmebex.in.seatavailability.events;

import com.garmebex.in.entities.SeatAvailabilityEntity;

import java.io.Serializable;

public class SAServerCallCompleteEvent implements Serializable{
    private SeatAvailabilityEntity seatAvailabilityEntity;
    /**
     * Reads as -1 unless setPosition is called, so a reader can tell whether a position was
     * supplied.
     */
    private int position=-1;
    public SAServerCallCompleteEvent(SeatAvailabilityEntity seatAvailabilityEntity) {
        this.seatAvailabilityEntity = seatAvailabilityEntity;
    }

    public int getPosition() {
        return position;
    }

    public SeatAvailabilityEntity getSeatAvailabilityEntity() {
        return seatAvailabilityEntity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeatAvailabilityEntity(SeatAvailabilityEntity seatAvailabilityEntity) {
        this.seatAvailabilityEntity = seatAvailabilityEntity;
    }
}
