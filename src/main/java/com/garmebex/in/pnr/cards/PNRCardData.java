package com.garmebex.in.pnr.cards;

import com.garmebex.in.common.CommonKeyUtility;

/**
 * One card of the PNR status list. Its type picks the card's layout and binding in
 * AdapterPNRInfoNew.
 */
public interface PNRCardData {

    CommonKeyUtility.PNRCardType getPNRCardType();
}
