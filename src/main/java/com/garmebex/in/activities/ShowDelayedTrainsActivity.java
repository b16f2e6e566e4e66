/*
 * Fetches the trains now running late and lists them. onCreate checks the network, formats the
 * current time to the minute, shows a progress dialog and starts a GET whose URL is the
 * delayed-trains template filled with that time. The task calls back onNetworkTaskComplete on this
 * activity, which dismisses the dialog and then either fills the list or shows a message in the
 * message view.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterForDelayedTrains;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TopDelayTrainEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The trains running late now: the running-status report from this moment on, each train with
 * its delay.
 */
public class ShowDelayedTrainsActivity extends BaseActivity implements NetworkAsyncListener<TopDelayTrainEntity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_delayed_trains);
        setToolbarTitle(getString(R.string.delayed_trains));
        if (CommonUtility.isNetworkAvailable(this)) {
            // Local time to the minute. Locale.ENGLISH keeps the digits Latin whatever the
            // device's language, since the text goes into the URL.
            String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH).format(new Date());
            showProgressDialog(this);
            NetAsyncTask<TopDelayTrainEntity> task = new NetAsyncTask<TopDelayTrainEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_DELAYED_TRAINS, String.format(ServerConfig.URL_DELAYED_TRAINS_LIST(), now), this);
            task.execute();
            finishActivity(this, progressDialog, task, null, null);
        } else {
            // Without a network no request is sent and no progress dialog is shown.
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
    }

    @Override
    public void onNetworkTaskComplete(TopDelayTrainEntity result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // A null result, a null train list and an empty one all end here, so an empty list is
        // never set.
        if (result == null || result.getRelatedTrains() == null || result.getRelatedTrains().isEmpty()) {
            // The server's own delay alert message is shown when present, otherwise the generic
            // error text.
            showMessage(result != null && result.getDeleyAlertMsg() != null ? result.getDeleyAlertMsg() : getString(R.string.Str_err_msg));
            return;
        }
        ((ListView) findViewById(R.id.lvDelayedTrains)).setAdapter(new AdapterForDelayedTrains(this, R.layout.row_delayed_train, result.getRelatedTrains()));
    }

    /**
     * Makes the message view visible each time, so the same view carries both the no-network text
     * and the no-data text.
     */
    private void showMessage(String message) {
        TextView text = (TextView) findViewById(R.id.tvDelayedTrainsMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
