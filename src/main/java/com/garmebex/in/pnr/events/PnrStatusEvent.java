package com.garmebex.in.pnr.events;

import java.io.Serializable;

/**
 * Posted when a PNR request changes its progress.
 */
public class PnrStatusEvent implements Serializable {
}
