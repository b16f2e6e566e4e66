package com.garmebex.in.pnr.events;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.entities.TripEntity;
import java.io.Serializable;

/**
 * Posted when a PNR request has an answer: the request source (a PNR_REQUEST_SOURCE ordinal), the
 * request it answers, and the trip or other data it brought.
 */
public class PnrResponseEvent implements Serializable {

	private CommonKeyUtility.CallerFunction callerFunction;
	private Object data;
	private int requestSource;
	private TripEntity tripEntity;

	public PnrResponseEvent(int requestSource, CommonKeyUtility.CallerFunction callerFunction, TripEntity tripEntity, Object data) {
		this.requestSource = requestSource;
		this.callerFunction = callerFunction;
		this.tripEntity = tripEntity;
		this.data = data;
	}

	public CommonKeyUtility.CallerFunction getCallerFunction() {
		return callerFunction;
	}

	public Object getData() {
		return data;
	}

	public CommonKeyUtility.CallerFunction getFunction() {
		return callerFunction;
	}

	public int getRequestSource() {
		return requestSource;
	}

	public int getSource() {
		return requestSource;
	}

	public TripEntity getTripEntity() {
		return tripEntity;
	}
}
