/*
 * Fetches the user's whole order history with one GET request each time the view is created, and
 * lets each subclass take out its own kind of orders through ordersOf. The answer comes back in
 * onRetrofitTaskComplete, which shows either the "no orders" view or a list built by
 * AdapterAllOrdersHistory, along with the history's booking flag and unavailability message.
 * Failures and network failures both end in the same "no orders" view. The two view fields are set
 * in onCreateView before the request is sent, so the callbacks can rely on them.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.adapters.AdapterAllOrdersHistory;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.AllOrderHistory;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

/**
 * One tab of the orders screen: the user's orders of one kind, taken from the order history
 * (user-order-history.json) and shown by AdapterAllOrdersHistory, which opens each order.
 */
public abstract class OrderHistoryFragment extends Fragment implements RetrofitTaskListener<AllOrderHistory> {

    private RecyclerView orders;
    private View noOrders;

    /** The orders of this tab's kind. */
    protected abstract List<?> ordersOf(AllOrderHistory history);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        orders = (RecyclerView) view.findViewById(R.id.rvOrders);
        orders.setLayoutManager(new LinearLayoutManager(getActivity()));
        noOrders = view.findViewById(R.id.tvNoOrders);
        // The request starts only after both views are found, so every callback below has them
        // ready.
        new RetrofitRequestTask<AllOrderHistory>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FETCH_ORDER_HISTORY,
                ServerConfig.URL_FOR_All_ORDER_HISTORY(), getActivity().getApplicationContext()).sendRequest();
        return view;
    }

    @Override
    public void onRetrofitTaskComplete(Response<AllOrderHistory> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The answer can arrive after the fragment has left its activity; returning here keeps the
        // adapter and views from being built without a context.
        if (getActivity() == null) {
            return;
        }
        // A failed HTTP answer and a body whose own success flag is false are both treated as
        // having no orders.
        AllOrderHistory history = response.isSuccess() ? response.body() : null;
        List<?> kind = history != null && history.isSuccess() ? ordersOf(history) : null;
        // Null and empty lists look the same to the user: the message is shown and no adapter is
        // set.
        if (kind == null || kind.isEmpty()) {
            noOrders.setVisibility(View.VISIBLE);
            return;
        }
        // The List<?> of this kind is copied into an ArrayList<Object> to suit the adapter's
        // parameter type.
        orders.setAdapter(new AdapterAllOrdersHistory(getActivity(), new ArrayList<Object>(kind), history.isAllowBookTicket(),
                history.getUnavailabilityMessage()));
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (getActivity() != null) {
            noOrders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Network failures are handled exactly like other failures.
        onRetrofitTaskFailure(t, callerFunction);
    }
}
