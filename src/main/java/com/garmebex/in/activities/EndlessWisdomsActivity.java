/*
 * Loads travellers' alerts or station updates for one of four cases picked by the TYPE extra, and
 * shows them as a list or as a message when there are none. onCreate builds the request URL for
 * the case and sends it by one of two network paths. A station's updates go through
 * RetrofitRequestTask and come back raw to onRetrofitTaskComplete, which parses them into
 * RecyclerView cards. Every other case goes through NetAsyncTask and arrives already parsed in
 * onNetworkTaskComplete, which fills a ListView. Failures and being offline end in a text set by
 * showMessage.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterEndlessWisdom;
import com.garmebex.in.adapters.AdapterEndlessWisdomNew;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonKeyUtility.WISDOM_ALERT_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;

import retrofit.Response;

/**
 * Alerts and updates from travellers ("rail wisdom"), of the kind that the "TYPE" extra names
 * (a WISDOM_ALERT_TYPE ordinal): a train's alerts on a day ("Name", "Date"), the alerts that
 * match a venue such as "[12951]" ("VENUE_NAME"), the user's own alerts, or a station's updates
 * with its nearest stations ("stnCode").
 */
public class EndlessWisdomsActivity extends BaseActivity implements NetworkAsyncListener<WisdomEntity>, RetrofitTaskListener<Object> {

    /** Alerts asked for at once: the first page. */
    private static final int PAGE_SIZE = 20;

    /**
     * Set in onCreate before any request is sent, so every callback can show its text through
     * showMessage.
     */
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endless_wisdoms);
        messageText = (TextView) findViewById(R.id.tvNoWisdom);
        Bundle extras = getIntent().getExtras();
        int type = extras.getInt("TYPE");
        // These stay 0 when the application has no last location, and the zeros are then sent in
        // the URL of the first three cases; the station case does not use them.
        double lat = 0, lng = 0;
        Location location = ((MainApplication) getApplicationContext()).getLastLocation();
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }

        String url;
        boolean withNearestStations = false;
        // TYPE is compared with enum ordinals, and a value that matches none of the three falls
        // through to the station case.
        if (type == WISDOM_ALERT_TYPE.numofAlert.ordinal()) {
            String trainNo = extras.getString("Name");
            setToolbarTitle(getString(R.string.alerts), trainNo);
            // The arguments fill the format's placeholders in order: train number, date, train
            // number again, 0, date again, then latitude and longitude.
            url = String.format(ServerConfig.URL_Num_Of_AlertforOnthego(), trainNo, extras.getString("Date"), trainNo, 0, extras.getString("Date"), lat, lng);
        } else if (type == WISDOM_ALERT_TYPE.search_url.ordinal()) {
            String venue = extras.getString("VENUE_NAME");
            setToolbarTitle(getString(R.string.alerts), venue);
            // Asks for the first page, at offset 0 with PAGE_SIZE alerts. The venue is
            // percent-encoded so brackets and spaces survive in the query; for example, "[12951]"
            // is sent as "%5B12951%5D".
            url = String.format(ServerConfig.URL_SEARCH_FAV_STN(), 0, PAGE_SIZE, Uri.encode(venue), lat, lng);
        } else if (type == WISDOM_ALERT_TYPE.SPECIALIZE_TAG.ordinal()) {
            setToolbarTitle(getString(R.string.my_alerts));
            url = String.format(ServerConfig.URL_STN_RELATED_WISDOMS(), 0, PAGE_SIZE, SharedPreferenceManager.getSharedPrefrenceAppId(this), lat, lng, "");
        } else {
            String stationCode = extras.getString("stnCode");
            setToolbarTitle(getString(R.string.rail_wisdom), stationCode);
            url = String.format(ServerConfig.URL_STN_RELATED_WISDOMS1(), 0, PAGE_SIZE, stationCode);
            withNearestStations = true;
        }

        // Offline, no request is made and no progress dialog is shown; only the message appears.
        if (!CommonUtility.isNetworkAvailable(this)) {
            showMessage(getString(R.string.Str_noNetwork_msg));
        } else if (withNearestStations) {
            showProgressDialog(this);
            new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WISDOMFACTORY, url, this).execute();
        } else {
            showProgressDialog(this);
            NetAsyncTask<WisdomEntity> task = new NetAsyncTask<WisdomEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_WISDOMS, url, this);
            task.execute();
            finishActivity(this, progressDialog, task, null, null);
        }
    }

    /** A station's updates with its nearest stations, as cards. */
    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Dismissed first, so the dialog closes on every outcome below, including a failed read or
        // parse.
        dismissProgressDialog();
        WisdomEntity wisdoms = null;
        // Reading the body, the JSON check and the parsing share one catch, so a failure in any of
        // them shows the generic error and nothing else.
        try {
            String body = ((ResponseBody) response.body()).string();
            // The parser takes a body that is not JSON for one without updates; here it throws.
            new JSONObject(body);
            wisdoms = new JSONParser().parseCompleteWisdomNew(body, this);
        } catch (Exception e) {
            DeBug.showLog("wisdom", String.valueOf(e));
            showMessage(getString(R.string.Str_err_msg));
            return;
        }
        // An answer that parses but has no updates is kept apart from a failure: it shows the
        // no-alerts text instead of the error.
        if (wisdoms == null || wisdoms.getWisdomList() == null || wisdoms.getWisdomList().isEmpty()) {
            showMessage(getString(R.string.no_alerts));
            return;
        }
        RecyclerView cards = (RecyclerView) findViewById(R.id.rvWisdoms);
        cards.setVisibility(View.VISIBLE);
        cards.setLayoutManager(new LinearLayoutManager(this));
        cards.setAdapter(new AdapterEndlessWisdomNew(this, R.layout.row_news_message_board_card, wisdoms, null, null));
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // A failure that is not a network one gets the generic error; onRetrofitTaskNetworkFailure
        // shows the no-network text instead.
        dismissProgressDialog();
        showMessage(getString(R.string.Str_err_msg));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        showMessage(getString(R.string.Str_noNetwork_msg));
    }

    @Override
    public void onNetworkTaskComplete(WisdomEntity wisdoms, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // When the activity is closing, the views are left alone, though the dialog is still
        // dismissed above.
        if (isFinishing()) {
            return;
        }
        if (wisdoms == null || wisdoms.getWisdomList() == null || wisdoms.getWisdomList().isEmpty()) {
            // With an empty list, a message the server sent with the answer is shown in preference
            // to the app's no-alerts text.
            showMessage(wisdoms != null && wisdoms.getWisdomAlertMsg() != null ? wisdoms.getWisdomAlertMsg() : getString(R.string.no_alerts));
            return;
        }
        ListView list = (ListView) findViewById(R.id.lvWisdoms);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new AdapterEndlessWisdom(this, R.layout.row_wisdom_card, wisdoms.getWisdomList()));
    }

    /**
     * Only makes the text visible and does not hide a list, so each callback calls it only on
     * paths where no list is shown.
     */
    private void showMessage(String message) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }
}
