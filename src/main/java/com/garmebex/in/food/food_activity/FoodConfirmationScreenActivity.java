/*
 * Shows one meal order. onCreate shows a progress dialog, builds the order URL from two intent
 * extras and sends a GET request. The completion callback dismisses the progress dialog, parses
 * the body into the order field and fills the views. The status text is picked from the
 * food_order_status array by the enum's ordinal, so the array's order must match the enum's. Both
 * failure callbacks show the same error alert, and the feedback button reads the stored order when
 * tapped.
 */
package com.garmebex.in.food.food_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.FoodOrderHistory;
import com.garmebex.in.retrofitentities.Item;
import com.squareup.okhttp.ResponseBody;

import java.util.Locale;

import retrofit.Response;

/**
 * A meal order as the server has it (user-food-order-info for "invoiceId" and "ORDER_ID"): its
 * number, station and delivery time, items, total and status. A delivered order without the
 * user's feedback offers to give it.
 */
public class FoodConfirmationScreenActivity extends BaseActivity implements RetrofitTaskListener<Object> {

    /**
     * Set only by the response parse; the feedback button's listener reads it later.
     */
    private FoodOrderHistory order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_confirmation);
        setToolbarTitle(getString(R.string.order_details));
        showProgressDialog(this);
        // Missing extras default to 0. The invoice id is read as a long and the order id as an
        // int, and they fill the URL template in that order.
        String url = String.format(ServerConfig.URL_TO_GET_FOOD_CONFIRMATION_DATA(), getIntent().getLongExtra("invoiceId", 0),
                getIntent().getIntExtra("ORDER_ID", 0));
        new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FETCH_ORDER_HISTORY,
                url, this).sendRequest();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        try {
            // A failed or empty response leaves the order as it was (null on first load), which
            // leads to the error alert below.
            if (response.isSuccess() && response.body() != null) {
                order = new ExtendedJSONParser().parseFoodOrderHistory(((ResponseBody) response.body()).string());
            }
        } catch (Exception e) {
            // Any read or parse error is treated like no data.
            order = null;
        }
        if (order == null) {
            CommonUtility.alertDialogShow(this, getString(R.string.Str_err_msg));
            return;
        }
        ((TextView) findViewById(R.id.tvFoodOrderId)).setText(getString(R.string.food_orderid_preceed) + order.getOrderId());
        ((TextView) findViewById(R.id.tvFoodOrderStation)).setText(order.getStationName() + ", " + order.getDeliveryDate() + " "
                + order.getExpectedDeliveryTime());
        // Items go one per line as "quantity x name", such as "2 x Thali"; trim drops the last
        // newline.
        StringBuilder items = new StringBuilder();
        for (Item item : order.getItems()) {
            items.append(item.getItemQuantity()).append(" x ").append(item.getItemName()).append('\n');
        }
        ((TextView) findViewById(R.id.tvFoodOrderItems)).setText(items.toString().trim());
        ((TextView) findViewById(R.id.tvFoodOrderTotal)).setText(getString(R.string.rupee_sign) + " "
                + String.format(Locale.getDefault(), "%.2f", order.getPresentTotal()));
        ((TextView) findViewById(R.id.tvFoodOrderStatus)).setText(getResources().getStringArray(R.array.food_order_status)[order.getOrderStatus().ordinal()]);
        // The button keeps its layout visibility unless the order is completed and has no feedback
        // yet.
        View feedback = findViewById(R.id.btnFoodFeedback);
        if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.COMPLETED && !order.getFeedbackGiven()) {
            feedback.setVisibility(View.VISIBLE);
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FoodConfirmationScreenActivity.this, FoodFeedbackActivity.class);
                    // The feedback screen reads these four extras under the same keys.
                    intent.putExtra("ORDER_ID", order.getOrderId());
                    // Converts the order date from the "yyyy-MM-dd'T'HH:mm:ssZ" pattern to
                    // "dd-MM-yyyy" for display.
                    intent.putExtra("ORDER_DATE", CommonUtility.getFormattedDate(order.getOrderDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "dd-MM-yyyy"));
                    intent.putExtra("STATION_NAME", order.getStationName());
                    intent.putExtra("RESTAURANT_NAME", order.getVendorName());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // The screen's views stay unfilled after this alert.
        CommonUtility.alertDialogShow(this, getString(R.string.Str_err_msg));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Network failures get the same alert as any other failure.
        onRetrofitTaskFailure(t, callerFunction);
    }
}
