/*
 * Shows the confirmation screen after an outstation cab booking, reports the booked order as a
 * "Charged" analytics event and offers links to order history, a support phone number and email
 * feedback. onCreate runs setup in a fixed order: toolbar, then the finish receiver, then view
 * binding, then the stored cab config (logo and phone), then the tracking call that reads the
 * stored order. Data comes from two TinyDB entries, "cab_order" and "cab_configs". Leaving the
 * screen sends a local "cabBookingCompleted" broadcast, and the same action closes this activity.
 */
package com.garmebex.in.cab.cab_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.cab.cab_entity.CabOrderEntity;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the three bound text views share one onClick dispatcher keyed
 * on view id.
 */
public class OutStationCabsConfirmationActivity extends AppCompatActivity implements View.OnClickListener {
    private CabConfig cabConfig;
    private CabOrderEntity cabOrder;
    private TextView orderHistoryView, phoneView, emailFeedbackView;
    private ImageView logoImage;

    /**
     * Closes this screen whenever a "cabBookingCompleted" local broadcast arrives, including the
     * one this activity sends from onBackPressed.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstation_cabs_confirmation_activity);
        // setupToolbar must run first because it installs the support action bar that the next
        // line dereferences.
        setupToolbar();
        getSupportActionBar().setTitle("Booking Confirmed");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("cabBookingCompleted"));
        // bindViews must precede loadCabConfig, which writes into phoneView and logoImage and
        // would otherwise hit null fields.
        bindViews();
        loadCabConfig();
        trackBookingConfirmation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The broadcast goes out after super.onBackPressed, so every receiver registered for
        // "cabBookingCompleted" is told the booking flow is over, not just this screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("cabBookingCompleted"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate so the
        // LocalBroadcastManager drops its reference to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private void trackBookingConfirmation() {
        TinyDB tinyDB = new TinyDB(this);
        // cabOrder may be null if nothing was stored under "cab_order"; the else branch below
        // handles that case.
        cabOrder = (CabOrderEntity) tinyDB.getObject("cab_order", CabOrderEntity.class);

        JSONObject properties = new JSONObject();
        try {

            //Get the Referrer
            properties.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));

            //Get the Source
            properties.put("SOURCE", DeviceInfo.getSource(this));

            // The pickup date is first parsed as yyyy-MM-dd; if that yields null, a value in the
            // "dd MMM,yy" pattern is converted to yyyy-MM-dd and parsed again.
            Date pickupDate = null;
            if (cabOrder != null) {
                properties.put("AMOUNT", cabOrder.getAmount());
                properties.put("TOTAL AMOUNT", cabOrder.getTotalAmount());
                properties.put("PROVIDER ID", cabOrder.getProviderId());
                if (cabOrder != null && cabOrder.getPickupDate() != null) {

                    //Get the Pickup Date
                    pickupDate = DateUtils.parseDate("yyyy-MM-dd", cabOrder.getPickupDate());
                    if (pickupDate == null) {
                        String pickupDateInString = CommonUtils.convertDateFormat(cabOrder.getPickupDate(), "dd MMM,yy", "yyyy-MM-dd");
                        if (pickupDateInString != null)
                            pickupDate = DateUtils.parseDate("yyyy-MM-dd", pickupDateInString);
                    }
                }

                // If neither parse succeeded, the raw pickup string is sent instead, so the
                // property is present whenever an order exists.
                if (pickupDate != null)
                    properties.put("DATE OF PICKUP", pickupDate);
                else properties.put("DATE OF PICKUP", cabOrder.getPickupDate());

                properties.put("PICKUP TIME", cabOrder.getPickupTime());
                properties.put("ECOMM TYPE", cabOrder.getEcommType());
                properties.put("FROM", cabOrder.getFromCity());
                properties.put("TO", cabOrder.getToCity());
                properties.put("CAB TYPE", cabOrder.getCabType());

                // Day count and return date are sent only for round trips, so one-way events lack
                // these two keys.
                if (cabOrder.isRoundTrip()) {
                    properties.put("NUMBER OF DAYS", cabOrder.getNumberOfDyas());
                    properties.put("RETURN DATE", cabOrder.getReturnDate());
                }
            } else {

                // With no stored order, the order keys are still sent as empty strings, while the
                // referrer and source keys keep their real values.
                properties.put("AMOUNT", "");
                properties.put("TOTAL AMOUNT", "");
                properties.put("PROVIDER ID", "");
                properties.put("DATE OF PICKUP", "");
                properties.put("PICKUP TIME", "");
                properties.put("ECOMM TYPE", "");
                properties.put("FROM", "");
                properties.put("TO", "");
                properties.put("CAB TYPE", "");
            }
        } catch (JSONException e) {
            // A JSONException only stops filling properties; the event below is still sent with
            // whatever keys were already put.
            e.printStackTrace();
        }

        // Sent unconditionally, even with an all-empty order, after the properties are built.
        EventTracker.trackEvent(this, "Charged", properties, true, true);

        // Starts IncompleteCartInformingService with the step, type and source extras describing
        // this confirmation step.
        Intent brodcastIntent = new Intent(getApplicationContext(), IncompleteCartInformingService.class);
        brodcastIntent.putExtra("step", "cab confirmation");
        brodcastIntent.putExtra("ecomm_type", "CAB_BOOKING");
        brodcastIntent.putExtra("source", DeviceInfo.getSource(this));
        startService(brodcastIntent);
    }

    private void loadCabConfig() {
        final TinyDB tinyDB = new TinyDB(this);
        cabConfig = (CabConfig) tinyDB.getObject("cab_configs", CabConfig.class);

        // Without a stored config, the logo keeps its layout default, the phone text is left as
        // is, and onClick dials the fixed fallback number.
        if (cabConfig == null)
            return;

            /* Cab Logo */
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                logoImage.setImageDrawable(new BitmapDrawable(getResources(), resource));
            }
        };

        ImageLoader.with(this)
                .asBitmap()
                .load(cabConfig.getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.placeholderry))
                .listener(new RequestListener<Bitmap> () {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap>
                            target, boolean isFirstResource) {
                        // Returning false lets the default failure handling continue instead of
                        // marking the failure as consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                     Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap's density is set to the screen density before it reaches the
                        // target, so the drawable is sized for this display; returning false still
                        // lets the target receive it.
                        resource.setDensity(getResources()
                                .getDisplayMetrics().densityDpi);
                        return false;
                    }
                })
                .into(target);
        phoneView.setText(cabConfig.getPhoneNumber());
    }

    private void bindViews() {
        orderHistoryView = (TextView) findViewById(R.id.order_history);
        phoneView = (TextView) findViewById(R.id.phone);
        emailFeedbackView = (TextView) findViewById(R.id.email_feedback);
        logoImage = (ImageView) findViewById(R.id.iv_con);

        // All three views route to this activity's onClick, which tells them apart by id.
        orderHistoryView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        emailFeedbackView.setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_white_24dp);
        // The toolbar's up arrow runs the same path as the system back key, so it also sends the
        // completion broadcast.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_history) {
            startActivity(new Intent(this, MyOrdersActivity.class));
        } else if (id == R.id.phone) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // A null config happens when "cab_configs" was missing at onCreate; a fixed number is
            // used in that case.
            if (cabConfig == null) {
                intent.setData(Uri.parse("tel:011-55550100"));
            } else {
                intent.setData(Uri.parse("tel:" + cabConfig.getPhoneNumber()));
            }
            startActivity(intent);
        } else if (id == R.id.email_feedback) {
            CommonMenuMethods.Email_Feedback(this);
        }
    }
}
