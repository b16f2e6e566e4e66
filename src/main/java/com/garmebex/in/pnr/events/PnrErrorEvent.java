package com.garmebex.in.pnr.events;

import com.garmebex.in.entities.TripEntity;
import java.io.Serializable;

/**
 * Posted when a PNR request fails; the error is the trip answer that carries the error code and message.
 */
public class PnrErrorEvent implements Serializable {

	private TripEntity error;
	private int requestSource;

	public PnrErrorEvent(int requestSource, TripEntity error) {
		this.requestSource = requestSource;
		this.error = error;
	}

	public TripEntity getError() {
		return error;
	}

	public int getRequestSource() {
		return requestSource;
	}
}
