/*
 * Supplies this tab's rows to the order history screen: train ticket orders first, then retiring
 * room orders, in one untyped list.
 */
package com.garmebex.in.train_ticketing.fragments;

import com.garmebex.in.entities.AllOrderHistory;
import com.garmebex.in.fragments.OrderHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/** The orders tab of train tickets, with the retiring rooms booked at stations. */
public class TrainTicketOrderFragment extends OrderHistoryFragment {

    @Override
    protected List<?> ordersOf(AllOrderHistory history) {
        // Either part may be null in the history and is then skipped, so a history with neither
        // part gives an empty list, never null.
        List<Object> orders = new ArrayList<Object>();
        if (history.getTrainTicketOrders() != null) {
            orders.addAll(history.getTrainTicketOrders());
        }
        if (history.getRetiringRoomOrders() != null) {
            orders.addAll(history.getRetiringRoomOrders());
        }
        return orders;
    }
}
