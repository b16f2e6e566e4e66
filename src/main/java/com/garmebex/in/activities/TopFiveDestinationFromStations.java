/*
 * Fetches the top destinations for a train and station and lists them in a vertical RecyclerView.
 * onCreate shows the custom loader and sends a Retrofit GET built from the trainNum and
 * fromStnCode extras. One of the three listener callbacks then ends the loader: a good answer
 * fills the list, a bad answer or failure turns the loader into its error state, and a network
 * failure replaces it with the no-network message.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garmebex.in.adapters.AdapterForTopFiveDstnFromStn;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.topdestinations.Datum;

import java.util.List;

import retrofit.Response;

/**
 * The five destinations most travelled to from a station (SeatAvailabilityActivity's "top
 * destinations" link: extras trainNum and fromStnCode).
 */
public class TopFiveDestinationFromStations extends BaseActivity implements RetrofitTaskListener<List<Datum>> {

    private RecyclerView destinations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_five_destination);
        // The same station code is used for the title and the URL.
        String station = getIntent().getStringExtra("fromStnCode");
        setToolbarTitle(getString(R.string.str_top_destination) + " " + station);
        destinations = (RecyclerView) findViewById(R.id.rvTopDestinations);
        destinations.setLayoutManager(new LinearLayoutManager(this));
        showCustomLoader(this);
        String url = String.format(ServerConfig.URL_TOP_FIVE_DESTINATION(), getIntent().getStringExtra("trainNum"), station);
        // The request is tagged GET_SEAT_AVAILABILITY, the caller function handed back to each
        // callback; the callbacks here ignore it.
        new RetrofitRequestTask<List<Datum>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_SEAT_AVAILABILITY, url, getApplicationContext()).sendRequest();
    }

    @Override
    public void onRetrofitTaskComplete(Response<List<Datum>> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A null response, a non-success status and a null body all count as errors. An empty list
        // does not, and simply gives a list with no rows.
        if (response == null || !response.isSuccess() || response.body() == null) {
            showErrorCustomLoader(this);
            return;
        }
        dismissCustomLoader();
        destinations.setAdapter(new AdapterForTopFiveDstnFromStn(this, response.body()));
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        showErrorCustomLoader(this);
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Unlike a plain failure, the loader is closed here before the no-network message appears.
        dismissCustomLoader();
        new NoNetworkErrorMessages(this).show();
    }
}
