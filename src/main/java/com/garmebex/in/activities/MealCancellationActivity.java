package com.garmebex.in.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Asks why a meal order is to be cancelled: the order ("ORDER_ID", found in "orderList") and the
 * reasons to choose from. Confirming hands the order and the reason back to the orders tab, which
 * asks the server to cancel it; Back leaves the order as it is.
 */
public class MealCancellationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_cancellation);
        setToolbarTitle(getString(R.string.cancel_order));
        final int orderId = getIntent().getIntExtra("ORDER_ID", 0);
        ((TextView) findViewById(R.id.tvCancelOrderId)).setText(String.format(Locale.getDefault(), "RYTR-F-%d", orderId));
        @SuppressWarnings("unchecked")
        ArrayList<OrderEntity> orders = (ArrayList<OrderEntity>) getIntent().getSerializableExtra("orderList");
        if (orders != null) {
            for (OrderEntity order : orders) {
                if (order.getOrderId() == orderId) {
                    ((TextView) findViewById(R.id.tvCancelOrderDetail)).setText(order.getDeliveryStationName() + ", "
                            + order.getDeliveryDate() + " " + order.getExpectedDeliveryTime());
                }
            }
        }
        final ListView reasons = (ListView) findViewById(R.id.lvCancelReasons);
        reasons.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        reasons.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.meal_cancellation_reasons)));
        reasons.setItemChecked(0, true);
        findViewById(R.id.btnConfirmCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent().putExtras(getIntent().getExtras());
                result.putExtra("reason", (String) reasons.getItemAtPosition(reasons.getCheckedItemPosition()));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
