/*
 * Shows a train's known platform at a station and lets the user report the platform it is actually
 * on. onCreate fills the header views from the extras and builds a spinner of platforms with the
 * known one preselected. The button passes the chosen platform to sendUpdate, which builds a GET
 * request with the train, station, platform, last known coordinates and app id, and runs it
 * asynchronously. onNetworkTaskComplete receives the parsed reply, and only a successful reply
 * that added the platform returns a result and closes the screen. updatedPlatform carries the sent
 * platform from the request over to the reply handler.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.PlatformUpdateModel;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform of a train ("trainNo", "trainName") at a station ("station_code", "station_name"):
 * the one known ("platform_no", 0 or -1 when none), the station's tip ("comment_one"), and the
 * user's live update of it, sent with the user's last location. An accepted update comes back to
 * the screen that asked (request 565) as "update", "PLATFORM_UPDATE_VALE" and
 * "PLATFORM_station_code".
 */
public class PlatFormLiveUpdates extends BaseActivity implements NetworkAsyncListener<PlatformUpdateModel> {

    /** Platforms offered for an update: 1 to this. */
    private static final int PLATFORM_COUNT = 25;

    /**
     * Read once from the extras in onCreate and reused for both the request URL and the returned
     * result.
     */
    private String trainNo, stationCode;
    private Spinner platformSpinner;
    /**
     * The platform last sent, remembered so the reply handler can return it; it is set before each
     * request, so a later tap replaces it.
     */
    private int updatedPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_live_updates);
        Bundle extras = getIntent().getExtras();
        trainNo = extras.getString("trainNo");
        stationCode = extras.getString("station_code");
        // getInt gives 0 when the extra is absent, which the display below treats like -1, as no
        // platform.
        int platform = extras.getInt("platform_no");
        String comment = extras.getString("comment_one");
        setToolbarTitle(getString(R.string.platform_live_update), extras.getString("station_name"));

        ((TextView) findViewById(R.id.tvPlatformTrain)).setText(trainNo + " - " + extras.getString("trainName"));
        ((TextView) findViewById(R.id.tvPlatformStation)).setText(extras.getString("station_name") + " (" + stationCode + ")");
        ((TextView) findViewById(R.id.tvPlatformNumber)).setText(platform == 0 || platform == -1
                ? getString(R.string.not_available) : String.valueOf(platform));
        TextView tip = (TextView) findViewById(R.id.tvPlatformTip);
        // An absent or empty tip hides the whole row instead of showing a bare "Tip: " prefix.
        if (comment == null || comment.equals("")) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setText("Tip: " + comment);
        }

        // Spinner position i holds platform i + 1, so position 0 is "PF# 1"; both the preselection
        // and the button rely on this offset.
        List<String> platforms = new ArrayList<String>();
        for (int i = 1; i <= PLATFORM_COUNT; i++) {
            platforms.add("PF# " + i);
        }
        platformSpinner = (Spinner) findViewById(R.id.spPlatform);
        platformSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, platforms));
        // Preselects the known platform only when it lies in 1..PLATFORM_COUNT; 0, -1 or 30 leave
        // the first entry selected.
        if (platform > 0 && platform <= PLATFORM_COUNT) {
            platformSpinner.setSelection(platform - 1);
        }
        findViewById(R.id.btnUpdatePlatform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the zero-based position back into a platform number, so position 4 sends
                // platform 5.
                sendUpdate(platformSpinner.getSelectedItemPosition() + 1);
            }
        });
    }

    private void sendUpdate(int platform) {
        // Without a connection nothing is sent, and the screen stays open for another try.
        if (!CommonUtility.isNetworkAvailable(this)) {
            CustomCrouton.make(this, getString(R.string.Str_noNetwork_msg), R.color.angry_red);
            return;
        }
        // With no last location, the update is sent with 0 for both coordinates.
        double lat = 0, lng = 0;
        Location location = ((MainApplication) getApplicationContext()).getLastLocation();
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        updatedPlatform = platform;
        // The template's placeholders are filled in this order: train, station, platform,
        // latitude, longitude, app id.
        String url = String.format(ServerConfig.Url_UpdatePlatform_New(), trainNo, stationCode, platform, lat, lng,
                SharedPreferenceManager.getSharedPrefrenceAppId(this));
        showProgressDialog(this);
        NetAsyncTask<PlatformUpdateModel> task = new NetAsyncTask<PlatformUpdateModel>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_UPDATE_PLATFORM_DATA_NEW, url, this);
        task.execute();
        finishActivity(null, progressDialog, task, null, null);
    }

    /**
     * A null or unsuccessful reply shows the generic error alert, and a reply that did not add the
     * platform shows the server's message. In both cases the screen stays open so the user can
     * pick again; only an accepted update reaches the code that finishes the screen.
     */
    @Override
    public void onNetworkTaskComplete(PlatformUpdateModel result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        if (result == null || !result.isSucess()) {
            CommonUtility.simpleAlertDialog(this, "", getString(R.string.Str_err_msg), "Ok");
            return;
        }
        if (!result.isAdd_platform()) {
            CommonUtility.simpleAlertDialog(this, "", result.getMsg(), "Ok");
            return;
        }
        Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
        // Set before finish() so the caller receives it; an accepted update of platform 5 returns
        // update=true, PLATFORM_UPDATE_VALE=5 and this station's code.
        Intent data = new Intent();
        data.putExtra("update", true);
        data.putExtra("PLATFORM_UPDATE_VALE", updatedPlatform);
        data.putExtra("PLATFORM_station_code", stationCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
