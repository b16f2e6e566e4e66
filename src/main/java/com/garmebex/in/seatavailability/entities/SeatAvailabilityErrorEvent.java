/*
 * EventBus payload for a failed seat lookup: a message to show, plus an error entity, which the
 * fetcher service passes as null when no answer arrived.
 */
package com.garmebex.in.seatavailability.entities;

import com.garmebex.in.pnr.entities.SeatAvailabilityNewEntity;
import java.io.Serializable;

public class SeatAvailabilityErrorEvent implements Serializable {

	private SeatAvailabilityNewEntity errorEntity;
	private String message;

	public SeatAvailabilityErrorEvent(String message, SeatAvailabilityNewEntity errorEntity) {
		this.message = message;
		this.errorEntity = errorEntity;
	}

	public SeatAvailabilityNewEntity getErrorEntity() {
		return errorEntity;
	}

	public String getMessage() {
		return message;
	}
}
