package com.garmebex.in.pnr.cards;

/**
 * The PNR status list's data of the sharing of the PNR; AdapterPNRInfoNew keeps a field of it.
 */
public class SharePnrInfoEntity {
}
