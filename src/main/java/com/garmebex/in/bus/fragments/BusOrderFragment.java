/*
 * Gives the shared order-history fragment the bus orders of the fetched history, the one method it
 * overrides.
 */
package com.garmebex.in.bus.fragments;

import com.garmebex.in.entities.AllOrderHistory;
import com.garmebex.in.fragments.OrderHistoryFragment;

import java.util.List;

/** The orders tab of bus tickets. */
public class BusOrderFragment extends OrderHistoryFragment {

    @Override
    protected List<?> ordersOf(AllOrderHistory history) {
        return history.getBusOrders();
    }
}
