/*
 * Fetches the food-active station list from the server once, in onCreate, and shows it; tapping a
 * row opens BookAMealStationActivity with that row's station code. The request's answer fills two
 * parallel lists, codes and display names, and only then attaches the adapter, so the click
 * handler reads a code at the same position the list shows. Failures leave the list empty, and its
 * empty view then shows an error or no-internet message.
 */
package com.garmebex.in.food.food_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

/** The stations where food can be ordered without a train (food-active stations); one opens its menu. */
public class SelectStationForFoodActivity extends BaseActivity<Object> implements RetrofitTaskListener<Object> {

    /**
     * Index-aligned with stationNames: entry i of each comes from the same JSON station.
     */
    private final List<String> stationCodes = new ArrayList<>();
    private final List<String> stationNames = new ArrayList<>();
    private ListView stationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_station_for_food);
        setToolbarTitle(getString(R.string.select_station_for_food));
        stationList = (ListView) findViewById(R.id.lvStations);
        // Until the adapter is set, and whenever it has no rows, tvNoStations is what the user
        // sees; the callbacks below reuse it for their error text.
        stationList.setEmptyView(findViewById(R.id.tvNoStations));
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SelectStationForFoodActivity.this, BookAMealStationActivity.class)
                        .putExtra("stationCode", stationCodes.get(position)));
            }
        });
        // The dialog stays up until one of the three callbacks dismisses it.
        showProgressDialog(this);
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_USER_STATION_LIST,
                ServerConfig.URL_FOR_DECOUPLE_STN_FOOD_FLOW_STN_LIST(), this).execute();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        try {
            // Expects a body of the form {"stations":[{"station_code":..,"station_name":..}]}; a
            // missing key or bad JSON falls through to the catch.
            JSONArray stations = new JSONObject(((ResponseBody) response.body()).string()).getJSONArray("stations");
            for (int i = 0; i < stations.length(); i++) {
                stationCodes.add(stations.getJSONObject(i).getString("station_code"));
                // Shown as "Name (CODE)"; for example, a station named Central with code CTL reads
                // "Central (CTL)".
                stationNames.add(stations.getJSONObject(i).getString("station_name") + " (" + stations.getJSONObject(i).getString("station_code") + ")");
            }
        } catch (Exception e) {
            ((TextView) findViewById(R.id.tvNoStations)).setText(R.string.Str_err_msg);
        }
        // The adapter is set even after a parse error, so stations read before the error still
        // show; with none, the empty view shows the error text.
        stationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stationNames));
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        ((TextView) findViewById(R.id.tvNoStations)).setText(R.string.Str_err_msg);
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        ((TextView) findViewById(R.id.tvNoStations)).setText(R.string.no_internet);
    }
}
