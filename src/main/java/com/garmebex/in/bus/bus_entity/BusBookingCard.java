package com.garmebex.in.bus.bus_entity;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;

/**
 * The home page's bus card: the next booked bus ticket, or an offer to book one.
 */
public class BusBookingCard implements Serializable, IHomeCardData {

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.BOOK_BUS_CARD;
    }
}
