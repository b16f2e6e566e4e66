/*
 * Reuses the order history screen for hotel bookings, handing it only the hotel orders from the
 * full history.
 */
package com.garmebex.in.hotel.fragments;

import com.garmebex.in.entities.AllOrderHistory;
import com.garmebex.in.fragments.OrderHistoryFragment;

import java.util.List;

/** The orders tab of hotel bookings. */
public class HotelOrderFragment extends OrderHistoryFragment {

    @Override
    protected List<?> ordersOf(AllOrderHistory history) {
        return history.getHotelOrders();
    }
}
