package com.garmebex.in.pnr.events;

import java.io.Serializable;

/**
 * Posted when a PNR request starts, with its source (a PNR_REQUEST_SOURCE ordinal).
 */
public class PnrRequestEvent implements Serializable {

	private int source;

	public PnrRequestEvent(int source) {
		this.source = source;
	}

	public int getSource() {
		return source;
	}
}
