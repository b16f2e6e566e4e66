/*
 * Fetches one train's network data with a single GET, with the train number put into
 * Url_NETWORK_MAPPING, then parses the raw body with Gson into networkMapping and fills a station
 * spinner from its stoppages. The spinner's choice drives showOperators, which rebuilds the
 * operator list for that stoppage index. The first stoppage is shown right after loading. Parse
 * failures, incomplete data and request failures each end in a message line instead of the list.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterSpinnerStations;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.NetworkMapping;
import com.garmebex.in.retrofitentities.Operator;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Response;

/**
 * The mobile network along a train's route ("TRAIN_NO", "trainName"): each operator's share of
 * the route with coverage, and whether it has network at the station picked.
 */
public class NetworkMappingActivity extends BaseActivity implements RetrofitTaskListener<Object> {

    /**
     * The parsed reply; it is set once per response and read by showOperators on every spinner
     * change.
     */
    private NetworkMapping networkMapping;
    private ListView operatorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_mapping);
        String trainNo = getIntent().getStringExtra("TRAIN_NO");
        // The subtitle joins number and name, e.g. train 12345 named "Express" gives "12345 -
        // Express".
        setToolbarTitle(getString(R.string.network_coverage), trainNo + " - " + getIntent().getStringExtra("trainName"));
        operatorList = (ListView) findViewById(R.id.lvOperators);
        // Dismissed in whichever of the three callbacks runs.
        showProgressDialog(this);
        new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_ROUTE_DATA,
                String.format(ServerConfig.Url_NETWORK_MAPPING(), trainNo), this).execute();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        try {
            // The body is read as a ResponseBody and parsed by hand. Any failure, such as a
            // non-JSON or null body, is caught and treated like no data.
            networkMapping = new Gson().fromJson(((ResponseBody) response.body()).string(), NetworkMapping.class);
        } catch (Exception e) {
            networkMapping = null;
        }
        // Fewer than two stoppages counts as unusable, so a route with one station shows the error
        // rather than an empty view.
        if (networkMapping == null || networkMapping.getOperators() == null || networkMapping.getStoppages() == null
                || networkMapping.getStoppages().size() < 2) {
            showMessage(getString(R.string.Str_err_msg));
            return;
        }
        ((TextView) findViewById(R.id.tvTotalCoverage)).setText(String.format(Locale.ENGLISH, "%s %.0f%%",
                getString(R.string.network_coverage), networkMapping.getTotalPercentage()));
        Spinner stations = (Spinner) findViewById(R.id.spNetworkStation);
        // Spinner positions match stoppage list indices, which are the values showOperators looks
        // for in each operator's index array.
        stations.setAdapter(new AdapterSpinnerStations(this, R.layout.adapter_spinner_stations, networkMapping.getStoppages()));
        stations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showOperators(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the list for the first stoppage without waiting for a selection event.
        showOperators(0);
    }

    /** Each operator's coverage of the route, and whether it has network at the stoppage given. */
    private void showOperators(int stoppage) {
        List<String> rows = new ArrayList<String>();
        for (Operator operator : networkMapping.getOperators()) {
            // An operator has network at a stoppage when its index array holds that stoppage's
            // position, and a null array counts as no network anywhere. E.g. an index array [0, 2]
            // with stoppage 2 selected gives "available".
            boolean here = operator.getIndexArray() != null && operator.getIndexArray().contains(stoppage);
            // %.0f rounds half up, so 67.5 shows as 68%; Locale.ENGLISH keeps ASCII digits.
            rows.add(String.format(Locale.ENGLISH, "%s  %.0f%%  %s", operator.getName(), operator.getPercentage(),
                    getString(here ? R.string.network_available : R.string.network_not_available)));
        }
        // A new adapter on each selection replaces the whole list rather than updating rows.
        operatorList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // Handled like a parse failure: the same generic error message, no list.
        showMessage(getString(R.string.Str_err_msg));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        showMessage(getString(R.string.Str_noNetwork_msg));
    }

    private void showMessage(String message) {
        // One view serves every kind of error; this class shows it but never hides it again.
        TextView text = (TextView) findViewById(R.id.tvNetworkMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
