package com.garmebex.in.hotel.listener;

/**
 * What the hotel list pages ask of their screen: the next block of hotels, and fresh prices for the hotels around a
 * position whose price timed out.
 */
public class HotelListEvents {

    public interface OnShowMoreListener {
        void onShowMore();
    }

    public interface OnHotelSortListener {
        void fetchLatestPrices(int pageIndex);
    }
}
