/*
 * Wraps one SeatAvailabilityEntity, set only in the constructor, giving subscribers an event type
 * distinct from the loaded and refresh events.
 */
package com.garmebex.in.seatavailability.events;

import com.garmebex.in.entities.SeatAvailabilityEntity;
import java.io.Serializable;

public class SeatAvailabilityCachedEvent implements Serializable {

	private SeatAvailabilityEntity seatAvailabilityEntity;

	public SeatAvailabilityCachedEvent(SeatAvailabilityEntity seatAvailabilityEntity) {
		this.seatAvailabilityEntity = seatAvailabilityEntity;
	}

	public SeatAvailabilityEntity getSeatAvailabilityEntity() {
		return seatAvailabilityEntity;
	}
}
