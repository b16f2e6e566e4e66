/*
 * onCreate reads the three station extras, formats them into the request URL and sends a
 * RetrofitRequestTask while a custom loader shows. The callbacks then end in one of three states:
 * the list with its empty message, the loader's error state, or a no-network message. The extras
 * are kept in fields because the adapter also receives them on success.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmebex.in.adapters.AdapterForCurrentSeatAvailability;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.seatavailability.CurrentSeatAvailability;

import java.util.List;

import retrofit.Response;

/**
 * The seats free now on the trains leaving a station in the next four hours, optionally only those
 * going to a destination (CurrentSeatAvailabilityToSelectStationActivity's FROM_STN, FROM_STN_NAME
 * and TO_STN; TO_STN is the text "null" for none).
 */
public class CurrentSeatAvailabilityActivity extends BaseActivity implements RetrofitTaskListener<List<CurrentSeatAvailability>> {

    private String fromStation, fromStationName, toStation;
    private RecyclerView trainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_seat_availability);
        setToolbarTitle(getString(R.string.str_current_seat_avail_header));
        fromStation = getIntent().getStringExtra("FROM_STN");
        fromStationName = getIntent().getStringExtra("FROM_STN_NAME");
        toStation = getIntent().getStringExtra("TO_STN");
        trainList = (RecyclerView) findViewById(R.id.rvCurrentSeatAvailability);
        trainList.setLayoutManager(new LinearLayoutManager(this));

        showCustomLoader(this);
        // Both codes are formatted in as given, so a missing TO_STN extra also becomes the text
        // "null" in the URL, the same as the no-destination value.
        String url = String.format(ServerConfig.URL_CURRENT_SEAT_AVAILABILITY(), fromStation, toStation);
        new RetrofitRequestTask<List<CurrentSeatAvailability>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_SEAT_AVAILABILITY, url, getApplicationContext()).sendRequest();
    }

    @Override
    public void onRetrofitTaskComplete(Response<List<CurrentSeatAvailability>> response, Context context,
                                       CommonKeyUtility.CallerFunction callerFunction) {
        // Any of the three cases leaves the loader in its error state, and no adapter is set.
        if (response == null || !response.isSuccess() || response.body() == null) {
            showErrorCustomLoader(this);
            return;
        }
        // The loader is dismissed only on this success path; the failure paths switch it to an
        // error state instead.
        dismissCustomLoader();
        trainList.setAdapter(new AdapterForCurrentSeatAvailability(this, response.body(), fromStation, toStation, fromStationName));
        // An empty but successful answer still sets the adapter and shows the empty message.
        findViewById(R.id.tvNoCurrentSeatAvailability).setVisibility(response.body().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        showErrorCustomLoader(this);
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // A network failure removes the loader entirely and shows the no-network message instead
        // of the error state.
        dismissCustomLoader();
        new NoNetworkErrorMessages(this).show();
    }
}
