/*
 * Lists the buses for the search held in BusTripManager. onCreate checks that both cities are set,
 * titles the toolbar with the route and the date, stores the search as a recent search in the
 * database and requests the available trips. The answer either fills a RecyclerView through
 * BusTripAdapter or is replaced by a message. Picking a bus records it on the shared trip, clears
 * the seat layout and booking details left from any earlier bus, and opens
 * BusSeatSelectionActivity.
 */
package com.garmebex.in.bus.bus_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.bus.adapter.BusTripAdapter;
import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.AvailableTripsEntity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.Date;

import retrofit.Response;

/**
 * The buses between the two cities of the bus booking under way (BusTripManager) on its date, for
 * its passenger count; a picked bus goes on to the seat layout. The search is kept as a recent search.
 */
public class BusSelectionActivity<T> extends BaseActivity<T> implements BusTripAdapter.BusTripCallback,
        RetrofitTaskListener<AvailableTripsEntity> {

    private BusTripDetailedEntity trip;
    private RecyclerView tripsView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_selection_screen);
        tripsView = (RecyclerView) findViewById(R.id.rvBusTrips);
        tripsView.setLayoutManager(new LinearLayoutManager(this));
        messageView = (TextView) findViewById(R.id.tvNoBuses);
        trip = BusTripManager.getInstance().getBusTripDetailedEntity();
        // A missing trip or city shows an error with a plain title, and then neither the recent
        // search nor the request happens.
        if (trip == null || trip.getFromCity() == null || trip.getToCity() == null) {
            setToolbarTitle(getString(R.string.str_book_bus_ticket));
            showMessage(getString(R.string.str_retrofit_error));
            return;
        }
        // If parseDate gives null, the raw DOJ string is used both in the subtitle and in the
        // request URL.
        Date journeyDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", trip.getDoj());
        setToolbarTitle(trip.getFromCity().getCityName() + " " + getString(R.string.str_right_arrow) + " " + trip.getToCity().getCityName(),
                journeyDate == null ? trip.getDoj() : CommonDateTimeUtility.getFormatDate("EEE, dd MMM yyyy", journeyDate));
        // The search is stored each time this screen is created, before and whatever the result of
        // the bus request.
        new DBAdapter(this).insertRecentBusSearch(String.valueOf(trip.getFromCity().getCityId()), trip.getFromCity().getCityName(),
                String.valueOf(trip.getToCity().getCityId()), trip.getToCity().getCityName(), trip.getDoj(), trip.getNoOfPassengers());
        fetchTrips(journeyDate);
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


    private void fetchTrips(Date journeyDate) {
        if (!CommonUtility.isNetworkAvailable(this)) {
            showMessage(getString(R.string.Str_noNetwork_msg));
            return;
        }
        showProgressDialog(this);
        // The server is sent only the date part, so a date-time with a T in it is reduced to year,
        // month and day.
        String doj = journeyDate == null ? trip.getDoj() : CommonDateTimeUtility.getFormatDate("yyyy-MM-dd", journeyDate);
        // The template takes, in order, the from id, the to id, the date, the passenger count and
        // the two URI-encoded city names.
        String url = String.format(ServerConfig.URL_FOR_BUS_AVAILABLE_TRIPS(), trip.getFromCity().getCityId(),
                trip.getToCity().getCityId(), doj, trip.getNoOfPassengers(),
                Uri.encode(trip.getFromCity().getCityName()), Uri.encode(trip.getToCity().getCityName()));
        new RetrofitRequestTask<AvailableTripsEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_BUS_AVAILABLE_TRIPS, url, getApplicationContext()).execute();
    }

    private void showMessage(String message) {
        tripsView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    @Override
    public void onBusTripSelected(AvailableTrip availableTrip) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Book Bus Ticket", "clicked",
                "Bus selected (" + BusAnalyticsTracker.getInstance().getSource() + ")");
        trip.setAvailableTrip(availableTrip);
        // Cleared so that seat selection does not preselect seats, or reuse booking details, from
        // a bus picked earlier.
        trip.setBusTripDetailEntity(null);
        trip.setBusPassengerDetailsEntity(null);
        startActivity(new Intent(this, BusSeatSelectionActivity.class));
    }

    @Override
    public void onRetrofitTaskComplete(Response<AvailableTripsEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        AvailableTripsEntity trips = response != null && response.isSuccess() ? response.body() : null;
        // With no body at all a generic error is shown. With a body that failed or has no trips,
        // the server's message is shown, or "no buses" when there is no message.
        if (trips == null) {
            showMessage(getString(R.string.str_retrofit_error));
        } else if (!trips.getSuccess() || trips.getAvailableTrips() == null || trips.getAvailableTrips().isEmpty()) {
            showMessage(trips.getMessage() != null ? trips.getMessage() : getString(R.string.str_no_buses_found));
        } else {
            messageView.setVisibility(View.GONE);
            tripsView.setVisibility(View.VISIBLE);
            // This activity is both the context and the callback, so a tap in the list arrives in
            // onBusTripSelected.
            tripsView.setAdapter(new BusTripAdapter(this, trips.getAvailableTrips(), this));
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
        // A network failure shows the message on the screen and also the NoNetworkErrorMessages
        // notice.
        new NoNetworkErrorMessages(this).show();
    }
}
