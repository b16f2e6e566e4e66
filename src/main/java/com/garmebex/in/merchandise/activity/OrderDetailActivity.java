/*
 * Shows one merchandise order, passed in as a serialized OrderDetail under the "detail" extra, and
 * lets the user open the cancellation screen for it. onCreate reads the extra, sets up the
 * toolbar, binds views in init and then fills them in setData. setData needs both init and
 * orderDetail to have run first, so that order matters. setDate turns the order's "yyyy-MM-dd"
 * creation date into a header line and a short date value. Tapping the cancel row logs an
 * analytics event, passes the order id and the caller's cancelledPosition to
 * OrderCancellationActivity, and closes this screen.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.merchandise.entities.OrderDetail;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private TextView txtProductName,txtProduct_desc,txtAddrs_details,txtDiscount,txtSubtotal,txtDeliveryCharges,txtTotalPrice;
    private TextView txtPaymentMode,txtCity,txtState;
    private OrderDetail orderDetail;
    private LinearLayout llyCancelOrder;
    /**
     * This is the position supplied by the caller, passed on unchanged to the cancellation screen.
     * It stays 0 when there are no extras or the key is missing, because getInt defaults to 0.
     */
    int cancelledPosition;
    private TextView tvCreatedDate;

    private TextView tvOrderDateValue, tvNameText, tvAddressText, tvStatusText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_merchandise);

        context = this;

        // The caller must supply this extra, because setData reads from orderDetail without
        // checking it.
        orderDetail= (OrderDetail) getIntent().getSerializableExtra("detail");
        createToolbar();
        init();

        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            cancelledPosition= bundle.getInt("cancelledPosition");
        }

        setData();



    }

    private void createToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.order_details);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Binds every view that setData writes to. It also makes this activity the click listener for
     * the cancel row, which is handled in onClick.
     */
    void init(){


        tvCreatedDate=(TextView)findViewById(R.id.tvCreatedDate);
        txtProductName = (TextView)findViewById(R.id.txt_product_name);
        txtProduct_desc = (TextView)findViewById(R.id.txt_product_desc);

        txtAddrs_details = (TextView)findViewById(R.id.txt_address);
        txtDiscount = (TextView)findViewById(R.id.txt_discount);
        txtSubtotal = (TextView)findViewById(R.id.txt_subtotal);
        txtDeliveryCharges = (TextView)findViewById(R.id.txt_delivery);
        txtTotalPrice = (TextView)findViewById(R.id.txt_total_price);

        txtPaymentMode = (TextView)findViewById(R.id.txt_mode_payment);
        txtCity = (TextView)findViewById(R.id.txt_city);
        txtState = (TextView)findViewById(R.id.txt_state);
        llyCancelOrder = (LinearLayout) findViewById(R.id.llyCancelOrder);
        // Clicks on the cancel row go to this activity's onClick, which switches on the view id.
        llyCancelOrder.setOnClickListener(this);

        tvOrderDateValue =(TextView)findViewById(R.id.tvOrderDateValue);
        tvNameText =(TextView)findViewById(R.id.tvNameText);
        tvAddressText =(TextView)findViewById(R.id.tvAddressText);

        tvStatusText=(TextView)findViewById(R.id.tvStatusText);


    }

    void setData(){





        // The views are filled by what the code passes them, not by their names. The address, city
        // and state views receive the order number, product description and quantity.
        tvStatusText.setText(orderDetail.getProductStatus());
        tvAddressText.setText(orderDetail.getAddress());
        tvNameText.setText(orderDetail.getFirstName()+" "+orderDetail.getLastName());

        txtProductName.setText(orderDetail.getProductName());

        // This label shows the order total, the same value shown in txtTotalPrice, after the
        // currency string and a space.
        txtProduct_desc.setText(getResources().getString(R.string.Rs)+" " +orderDetail.getTotal());


        // The empty-string prefix turns the order number into text. If the value is numeric, this
        // avoids setText(int), which would look it up as a string resource.
        txtAddrs_details.setText(""+orderDetail.getOrderNumber());

        txtDiscount.setText(getResources().getString(R.string.Rs)+" " +orderDetail.getDiscount());

        txtSubtotal.setText(getResources().getString(R.string.Rs)+" " +orderDetail.getSubtotal());

        txtDeliveryCharges.setText(getResources().getString(R.string.Rs)+" " +orderDetail.getDeliveryCharges());

        txtTotalPrice.setText(getResources().getString(R.string.Rs)+" " +orderDetail.getTotal());

        txtPaymentMode.setText(orderDetail.getPaymentMode());

        txtCity.setText(orderDetail.getProductDesc());

        // The quantity gets the same empty-string prefix, so it is shown as text rather than used
        // as a resource id.
        txtState.setText("" +orderDetail.getQuantity());

        setDate(orderDetail.getCreateDate(), orderDetail.getOrderId());



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // The only case handled. Clicks from any other view fall through the switch and do
            // nothing.
            case R.id.llyCancelOrder:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Merchandize order Detail", "clicked", "Cancel Order ");
                Intent intent = new Intent(context, OrderCancellationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ORDER_ID", orderDetail.getOrderId());
                bundle.putInt("cancelledPosition", cancelledPosition);
                intent.putExtras(bundle);
                startActivity(intent);
                // finish() removes this screen from the back stack, so pressing back on the
                // cancellation screen does not return to this stale order.
                finish();
                break;



        }
    }

    /**
     * The same orderDate string is parsed four times with the pattern "yyyy-MM-dd", and each
     * result is formatted with a different pattern: day, short month, year and weekday.
     */
    public void setDate(String orderDate, int orderID) {
        String orderDay = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", orderDate));
        String orderMonth = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", orderDate));
        String orderYear = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", orderDate));

        // to get the week name
        String orderWeek = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", orderDate));
        // The header joins the weekday, day, month and year, then adds the order id in
        // parentheses.
        tvCreatedDate.setText(orderWeek + ", " + orderDay + " " + orderMonth + " " + orderYear + " (" + orderID + ")");

        // The short value reuses the same day, month and year parts, joined with hyphens.
        tvOrderDateValue.setText(orderDay + "-" + orderMonth + "-" + orderYear);
    }

}
