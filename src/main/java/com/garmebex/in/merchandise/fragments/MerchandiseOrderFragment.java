package com.garmebex.in.merchandise.fragments;

import com.garmebex.in.entities.AllOrderHistory;
import com.garmebex.in.fragments.OrderHistoryFragment;

import java.util.List;

/** The orders tab of travel store orders. */
public class MerchandiseOrderFragment extends OrderHistoryFragment {

    @Override
    protected List<?> ordersOf(AllOrderHistory history) {
        return history.getMerchandiseOrders();
    }
}
