/*
 * Lists trains related to the followed train, found from its number and its next two upcoming
 * stations, and opens OnTheGoActivity for a tapped train. onCreate reads the extras and starts the
 * request at once. The reply goes through onNetworkTaskComplete into showRelatedTrains, which only
 * then inflates the layout, binds the list and fills it through an animated adapter. A null reply
 * or an empty list ends in an alert instead.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.garmebex.in.adapters.AdapterForDelayedTrains;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.RelatedTrains;
import com.garmebex.in.entities.TopDelayTrainEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedTrainsActivity<T> extends BaseActivity<T> implements AdapterView.OnItemClickListener, NetworkAsyncListener {
    /**
     * Starts as the empty list from onCreate and is replaced by the list from the server response.
     */
    List<RelatedTrains> relatedTrains;

    /**
     * All four values come from intent extras; trainName is read, but only the other three feed
     * the request.
     */
    String trainNo, trainName, firstUpcomingStn, secondUpcomingStn;
    private ListView listView;

    @Override
    public void onNetworkTaskComplete(Object results, Context context, CommonKeyUtility.CallerFunction functionName) {
        // The result is cast to TopDelayTrainEntity, so this listener expects only that type, or
        // null, from the related trains request.
        showRelatedTrains((TopDelayTrainEntity) results, context, functionName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        relatedTrains = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trainNo = bundle.getString("trainNo");
            trainName = bundle.getString("trainName");
            firstUpcomingStn = bundle.getString("firstUpcomingStn");
            secondUpcomingStn = bundle.getString("secondUpcomingStn");
        }
        // The request starts before any layout is set, so only the progress dialog is visible
        // until a reply arrives.
        fetchRelatedTrains();

    }

    // Override onStart method of activity or fragment
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    // Override onStop method of activity or fragment
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }


    /**
     * Must run after setContentView(R.layout.related_trains_card), because both the list and the
     * toolbar are looked up in that layout.
     */
    public void bindListView() {
        listView = findViewById(R.id.listonTheGo);
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.title_similar_trains));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelatedTrainsActivity.this.onBackPressed();
            }
        });

    }


    // method for handling Related Trains api
    public void fetchRelatedTrains() {
        // Template arguments, in order: first upcoming station, second upcoming station, train
        // number.
        String url = String.format(ServerConfig.URL_RELATED_TRAINS(), firstUpcomingStn, secondUpcomingStn, trainNo);
        // Only spaces are escaped here, by hand, so "A B" becomes "A%20B"; no other characters are
        // encoded.
        url = url.replace(" ", "%20");

        DeBug.showLog("url", url);


        DeBug.showLog("URL onthe go", url);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        // The local name relatedTrains shadows the field of the same name and refers to the task
        // here. This request passes the application context as its last argument, where the other
        // activities pass the activity itself.
        NetAsyncTask relatedTrains = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RELATED_TRAINS, url, getApplicationContext());
        relatedTrains.execute(new String[0]);
        // Passes this activity to the inherited finishActivity helper together with the dialog and
        // the task.
        finishActivity(this, progressDialog, relatedTrains, null, null);
    }

    // method for showing Related Trains list
    public void showRelatedTrains(TopDelayTrainEntity results, Context context, CommonKeyUtility.CallerFunction functionName) {
        // The dialog is dismissed first in every case, including a null reply.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (results != null) {

            relatedTrains = results.getRelatedTrains();
            setContentView(R.layout.related_trains_card);

            // bindListView has to follow setContentView, and the click listener needs the list
            // view it binds.
            bindListView();
            listView.setOnItemClickListener(this);
            if (relatedTrains.size() > 0) {
                AdapterForDelayedTrains trainAdapter = new AdapterForDelayedTrains(this, R.layout.row_for_delayed_trains, relatedTrains);
                SwingBottomInAnimationAdapter androidAdapter = new SwingBottomInAnimationAdapter(trainAdapter);
                // Sets a 500 ms initial delay and an 800 ms animation delay on the
                // ListViewAnimations wrapper; setAbsListView gives the wrapper the list it
                // animates.
                androidAdapter.setInitialDelayMillis(500L);
                androidAdapter.setAnimationDelayMillis(800L);
                androidAdapter.setAbsListView(listView);
                listView.setAdapter(androidAdapter);
                DeBug.showLog("Size of TrainBetweenStation List", "" + results.getRelatedTrains().size());
            } else {
                CommonUtility.alertDialogShow(this, getResources().getString(R.string.no_similar_train));
            }

        } else {
            // The error string is read through the context passed in by the callback, unlike the
            // other alert, which uses this activity.
            CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.Str_err_msg));
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity, and the item is still handed to the superclass,
                // whose return value is passed on.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from the related train list; the train number and its start date are sent, the
        // date under the key todayDate.
        RelatedTrains tStation = (RelatedTrains) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, OnTheGoActivity.class);
        intent.putExtra("trainNo", tStation.getTrainNumber());
        intent.putExtra("todayDate", tStation.getStartDate());
        startActivity(intent);

    }
}
