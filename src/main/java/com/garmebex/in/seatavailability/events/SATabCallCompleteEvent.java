/*
 * Serializable event that carries one SeatAvailabilityEntity, given to the constructor and
 * replaceable through the setter.
 */
package com.garmebex.in.seatavailability.events;

import com.garmebex.in.entities.SeatAvailabilityEntity;

import java.io.Serializable;

/**
 * Serialization also writes the held entity, since the field is not transient.
 */
public class SATabCallCompleteEvent implements Serializable {

    private SeatAvailabilityEntity seatAvailabilityEntity;
    public SATabCallCompleteEvent(SeatAvailabilityEntity seatAvailabilityEntity) {
        this.seatAvailabilityEntity = seatAvailabilityEntity;
    }

    public SeatAvailabilityEntity getSeatAvailabilityEntity() {
        return seatAvailabilityEntity;
    }

    public void setSeatAvailabilityEntity(SeatAvailabilityEntity seatAvailabilityEntity) {
        this.seatAvailabilityEntity = seatAvailabilityEntity;
    }
}
