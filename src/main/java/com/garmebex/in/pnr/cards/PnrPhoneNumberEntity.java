package com.garmebex.in.pnr.cards;

/**
 * The PNR status list's data of the passengers' phone numbers; AdapterPNRInfoNew keeps a field of it.
 */
public class PnrPhoneNumberEntity {
}
