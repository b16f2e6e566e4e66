package com.garmebex.in.pnr.cards;

/**
 * The PNR status list's data of the bus routes; AdapterPNRInfoNew keeps a field of it.
 */
public class PnrBusRouteEntity {
}
