/*
 * Reuses the order list of OrderHistoryFragment for the travel store's orders and keeps its rows
 * current while the view exists. ordersOf picks the merchandise orders out of the shared history.
 * A local broadcast receiver, registered when the view is built and removed when it is torn down,
 * marks a row cancelled through the list's adapter.
 */
package com.garmebex.in.merchandise.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.adapters.AdapterAllOrdersHistory;
import com.garmebex.in.entities.AllOrderHistory;
import com.garmebex.in.fragments.OrderHistoryFragment;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The orders tab of travel store orders. An order cancelled on OrderCancellationActivity
 * ("myOrderMercahandizeCompleteReciever" with its row's position) is shown cancelled.
 */
public class MerchandiseOrderFragment extends OrderHistoryFragment {

    private final BroadcastReceiver cancelled = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            View view = getView();
            // With no view the adapter is null, which the instanceof test below rejects, so a
            // broadcast that arrives without a view does nothing.
            RecyclerView.Adapter<?> adapter = view == null ? null : ((RecyclerView) view.findViewById(R.id.rvOrders)).getAdapter();
            // A broadcast without "cancelledPosition" marks row 0, the first order.
            if (intent.getBooleanExtra("cancelled", false) && adapter instanceof AdapterAllOrdersHistory) {
                ((AdapterAllOrdersHistory) adapter).cancelOrder(intent.getIntExtra("cancelledPosition", 0), getString(R.string.travel_product));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so each built view has the receiver
        // registered once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cancelled, new IntentFilter("myOrderMercahandizeCompleteReciever"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cancelled);
        super.onDestroyView();
    }

    @Override
    protected List<?> ordersOf(AllOrderHistory history) {
        return history.getMerchandiseOrders();
    }
}
