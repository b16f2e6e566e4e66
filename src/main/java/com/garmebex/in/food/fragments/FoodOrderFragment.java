/*
 * Fetches the user's food order history in the background and lists it with AdapterMyOrder. The
 * request starts in onCreateView. onNetworkTaskComplete stores the orders, builds the adapter with
 * this fragment and attaches it. Tapping a row opens FoodConfirmationScreenActivity for that
 * order. onActivityResult turns an OK CANCEL_ORDER result into a partial cancellation request
 * carrying the order id and reason, and the adapter receives the answer.
 */
package com.garmebex.in.food.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterMyOrder;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.food.food_activity.FoodConfirmationScreenActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * The orders tab of meals (ecomm/user-food-orders): each order with its items, station and status;
 * an order opens its confirmation, and its menu mails the invoice or cancels it. A cancellation
 * confirmed on MealCancellationActivity is sent from here, and the adapter shows the answer.
 */
public class FoodOrderFragment extends Fragment implements NetworkAsyncListener<ArrayList<OrderEntity>> {

    private ListView orderList;
    private AdapterMyOrder adapter;
    /**
     * Null until onNetworkTaskComplete runs; a row's position indexes into it.
     */
    private ArrayList<OrderEntity> orders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_orders, container, false);
        orderList = (ListView) view.findViewById(R.id.lvFoodOrders);
        orderList.setEmptyView(view.findViewById(R.id.tvNoOrders));
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                OrderEntity order = orders.get(position);
                Intent confirmation = new Intent(getActivity(), FoodConfirmationScreenActivity.class);
                confirmation.putExtra("ORDER_ID", order.getOrderId());
                // The invoice id comes as text and is parsed to a long for the confirmation
                // screen.
                confirmation.putExtra("invoiceId", Long.parseLong(order.getInvoiceID()));
                confirmation.putExtra("screen", true);
                startActivity(confirmation);
            }
        });
        // The history URL is formatted with the login flag alone, so the request differs for
        // logged-in and guest users.
        new NetAsyncTask<ArrayList<OrderEntity>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FETCH_ORDER_HISTORY,
                String.format(ServerConfig.URL_TO_FETCH_ORDER_HISTORY(), loginType(getActivity())), getActivity()).execute();
        return view;
    }

    /**
     * Gives "1" when logged in and "0" otherwise; the cancellation URL uses it too.
     */
    static String loginType(Context context) {
        return DeviceInfo.isLoggedIn(context) ? "1" : "0";
    }

    @Override
    public void onNetworkTaskComplete(ArrayList<OrderEntity> result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The fragment may have left its activity while the request ran; in that case nothing is
        // shown.
        if (getActivity() == null) {
            return;
        }
        // A null result becomes an empty list, which shows the no-orders view.
        orders = result != null ? result : new ArrayList<OrderEntity>();
        adapter = new AdapterMyOrder(getActivity(), orders, this);
        orderList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is acted on; other request codes or result codes
        // send nothing.
        if (requestCode == CommonKeyUtility.CANCEL_ORDER && resultCode == Activity.RESULT_OK && data != null) {
            // The order id defaults to 0 when absent, and the login flag follows it. The reason is
            // URI-encoded and appended, so "late train" becomes reason=late%20train.
            String url = String.format(ServerConfig.URL_FOR_PARTIAL_ORDER_CANCELLATION(), data.getIntExtra("ORDER_ID", 0), loginType(getActivity()))
                    + "&reason=" + android.net.Uri.encode(data.getStringExtra("reason"));
            // The adapter is the listener here, so it, not this fragment, handles the cancellation
            // answer.
            new NetAsyncTask<Object>(adapter, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.PARTIAL_ORDER_CANCELLATION,
                    url, getActivity()).execute();
        }
    }
}
