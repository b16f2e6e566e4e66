/*
 * Shows one booked bus ticket. The trip id from the intent goes into the confirm-ticket URL, and
 * the answer is drawn into the ticket layout or replaced by a message. A successful ticket is also
 * saved in the database: the trip first, then its passengers, and the passengers only when the
 * trip insert returns true.
 */
package com.garmebex.in.bus.bus_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.Date;

import retrofit.Response;

/**
 * A booked bus ticket ("tripId"): PNR, bus, journey, boarding point, passengers with their seats
 * and the fare. The ticket is fetched from the server and kept in the bus trips of the database
 * (the home page's bus card shows the next one).
 */
public class BusTicketConfirmationActivity<T> extends BaseActivity<T> implements RetrofitTaskListener<BusPassengerDetailsEntity> {

    /**
     * Defaults to 0 when the intent has no "tripId"; the request is still sent with that value.
     */
    private long tripId;
    private DBAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_ticket_confirmation_screen);
        setToolbarTitle(getString(R.string.str_bus_ticket));
        dbAdapter = new DBAdapter(this);
        // With no network nothing is fetched and only the message shows, so nothing is saved to
        // the database.
        tripId = getIntent().getLongExtra("tripId", 0L);
        if (CommonUtility.isNetworkAvailable(this)) {
            showProgressDialog(this);
            new RetrofitRequestTask<BusPassengerDetailsEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_BUS_TICKET, String.format(ServerConfig.URL_FOR_BUS_CONFIRM_TICKET(), tripId),
                    getApplicationContext()).execute();
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    private void showMessage(String message) {
        // The ticket layout and the message view take turns: showMessage hides the ticket, and
        // showTicket hides the message.
        findViewById(R.id.llytTicket).setVisibility(View.GONE);
        TextView messageView = (TextView) findViewById(R.id.tvTicketMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    private void showTicket(BusPassengerDetailsEntity ticket) {
        findViewById(R.id.llytTicket).setVisibility(View.VISIBLE);
        findViewById(R.id.tvTicketMessage).setVisibility(View.GONE);
        setText(R.id.tvBusPnr, getString(R.string.str_bus_pnr, ticket.getPnr()));
        setText(R.id.tvFromCity, ticket.getSourceCity());
        setText(R.id.tvToCity, ticket.getDestinationCity());
        setText(R.id.tvBusName, ticket.getTravels() + " (" + ticket.getBusType() + ")");
        Date journeyDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", ticket.getDoj());
        setText(R.id.tvTripDate, journeyDate == null ? ticket.getDoj() : CommonDateTimeUtility.getFormatDate("EEE, dd MMM yyyy", journeyDate));
        // The pickup place and time are joined with the localized word for "at".
        setText(R.id.tvBoardingPoint, ticket.getPickupLocation() + " " + getString(R.string.at_small) + " " + ticket.getPickupTime());
        // The total is shown with two decimals after the rupee sign.
        setText(R.id.tvTotalAmount, getString(R.string.rupee_sign) + " " + String.format("%.2f", ticket.getTotalFare()));
        LinearLayout passengers = (LinearLayout) findViewById(R.id.llytPassengers);
        passengers.removeAllViews();
        // Each inventory item becomes one text row with the passenger's name, age and seat, and a
        // null item list leaves the passenger area empty.
        if (ticket.getInventoryItems() != null) {
            for (InventoryItem item : ticket.getInventoryItems()) {
                TextView row = new TextView(this);
                row.setText(item.getPassenger().getName() + " (" + item.getPassenger().getAge() + ") - "
                        + getString(R.string.str_seat_no, item.getSeatName()));
                passengers.addView(row);
            }
        }
    }

    private void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    public void onRetrofitTaskComplete(Response<BusPassengerDetailsEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        BusPassengerDetailsEntity ticket = response != null && response.isSuccess() ? response.body() : null;
        if (ticket != null && ticket.getSuccess()) {
            // The passengers are written only when insertBusTrip returns true; on false they are
            // skipped, and the ticket is still shown.
            if (dbAdapter.insertBusTrip(ticket)) {
                dbAdapter.insertBusTripPassengers(ticket);
            }
            showTicket(ticket);
        } else if (ticket != null && ticket.getMsg() != null) {
            showMessage(ticket.getMsg());
        } else {
            showMessage(getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        showMessage(getString(R.string.str_retrofit_error));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        showMessage(getString(R.string.Str_noNetwork_msg));
    }
}
