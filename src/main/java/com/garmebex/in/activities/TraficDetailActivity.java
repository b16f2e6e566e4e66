/*
 * Shows a list for one train in one of two ways: the train routes handed in through the launching
 * intent, or, when there are none, traffic details downloaded from the server and listed as
 * numbered "from - to" lines. onCreate binds the list view and toolbar first, then picks the
 * branch based on whether the intent carried routes. On the download branch, fetchTrafficDetails
 * starts a NetAsyncTask with this activity as its listener. onNetworkTaskComplete then passes the
 * result to showTrafficDetails, which closes the progress dialog and fills the same list view. The
 * dialog and the displayItems list are created only on that branch, and both are later used by
 * showTrafficDetails.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.garmebex.in.adapters.AdapterForCustomSpinner;
import com.garmebex.in.adapters.AdapterTrainSearch;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TraficDetail;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter T is only passed through to BaseActivity. The class registers itself as the
 * network listener so that downloaded details come back through onNetworkTaskComplete.
 */
public class TraficDetailActivity<T> extends BaseActivity<T> implements NetworkAsyncListener {
    Bundle extras;
    String trainNo;
    ListView routeListView;
    /**
     * Display strings built from trafficDetails. This list is created only on the download branch
     * of onCreate, and showTrafficDetails appends to it.
     */
    List<String> displayItems;

    /**
     * Routes read from the "RoutList" extra. When this list is non-empty, no network request is
     * made.
     */
    private List<TrainRoute> routes;
    List<TraficDetail> trafficDetails;


    @Override
    public void onNetworkTaskComplete(Object finalData, Context context, CommonKeyUtility.CallerFunction request) {
        // The result is cast unchecked to a list of TraficDetail for the GET_TRAFIC_DETAIL
        // request. A null result goes on to the not-found alert in showTrafficDetails.
        showTrafficDetails((List<TraficDetail>) finalData, context, request);

    }


    /**
     * function called when activity is being created
     *
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.related_trains_card);

        extras = new Bundle();
        extras = getIntent().getExtras();
        // trainNo is later formatted into the traffic-detail URL in fetchTrafficDetails.
        trainNo = extras.getString("trainNo");

        // getting list of train routes from intent
        routes = (List<TrainRoute>) extras.getSerializable("RoutList");

        // binding listview for displaying the list of traffic details
        bindListView();

        // The toolbar must be installed as the action bar before either branch below calls
        // getSupportActionBar().setTitle.
        setupToolbar();

        // checking for the list of routes availability
        if (routes != null && routes.size() > 0) {

            // Route branch: the intent's routes are shown directly through the custom spinner
            // adapter, with no progress dialog and no request.
            getSupportActionBar().setTitle(getResources().getString(R.string.str_Fog_title));
            AdapterForCustomSpinner routeAdapter = new AdapterForCustomSpinner(this, R.layout.row_custom_spinner, routes);
            AnimationAdapter adapterAnimation = new SwingBottomInAnimationAdapter(routeAdapter);
            // The first row animates in after 500 ms, and the rows after it are staggered using
            // 800 ms.
            adapterAnimation.setInitialDelayMillis(500L);
            adapterAnimation.setAnimationDelayMillis(800L);
            adapterAnimation.setAbsListView(routeListView);
            routeListView.setAdapter(adapterAnimation);
        } else {
            // The dialog is created only on this branch. showTrafficDetails null-checks it before
            // dismissing it.
            progressDialog = new ProgressDialog(TraficDetailActivity.this);
            getSupportActionBar().setTitle(getResources().getString(R.string.str_Top_Travel));
            trafficDetails = new ArrayList<TraficDetail>();
            displayItems = new ArrayList<>();
            fetchTrafficDetails();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Google analytics
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    /**
     * function to bind the list view to listview id
     */
    public void bindListView() {
        routeListView = (ListView) findViewById(R.id.listonTheGo);
    }

    /**
     * function to send a request for fetching the list of traffic items
     */
    public void fetchTrafficDetails() {
        // The format fills trainNo and the item limit into the server URL template. Only spaces
        // are then percent-encoded, as %20.
        String finalURL = String.format(ServerConfig.URL_TRAIN_TRAFIC_DETAIL(), trainNo, Integer.valueOf(CommonKeyUtility.TRAFIC_ITEMS_LIMIT)).replace(" ", "%20");
        DeBug.showLog("url", finalURL);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        // The dialog can be cancelled with back but not by touching outside it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        NetAsyncTask getTraiTrafficDetailTask = new NetAsyncTask<>(
                this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_TRAFIC_DETAIL, finalURL,
                getApplicationContext());

        // No arguments are passed to execute, because the URL was already given to the task's
        // constructor.
        getTraiTrafficDetailTask.execute(new String[0]);
        finishActivity(this, progressDialog, getTraiTrafficDetailTask, null, null);
    }

    /**
     * function to display the list of traffic items in the listview
     *
     * @param trafficDeails fetched traffic items
     * @param context       context passed back by the network task
     * @param function      caller function-> CallerFunction.GET_TRAFIC_DETAIL
     */
    public void showTrafficDetails(List<TraficDetail> trafficDeails, Context context, CommonKeyUtility.CallerFunction function) {

        // The dialog is dismissed before the null check, so it closes whether or not data arrived.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (trafficDeails != null) {
            trafficDetails = trafficDeails;
            for (int counter = 0; counter < trafficDetails.size(); counter++) {
                // Each line is numbered from 1. For example, the first detail from A to B becomes
                // "1. A - B".
                displayItems.add((counter + 1) + ". " + trafficDetails.get(counter).getBoarding_from_name() + " - " + trafficDetails.get(counter).getBoarding_to_name());
            }

            // Detail lines reuse the train-search row layout and adapter. They get the same
            // 500/800 ms swing-in animation as the route branch.
            AdapterTrainSearch trafficUpdateAdapter = new AdapterTrainSearch(this, R.layout.row_search_train_station_list,
                    displayItems);
            AnimationAdapter adapterAnimation = new SwingBottomInAnimationAdapter(trafficUpdateAdapter);
            adapterAnimation.setInitialDelayMillis(500L);
            adapterAnimation.setAnimationDelayMillis(800L);
            adapterAnimation.setAbsListView(routeListView);
            routeListView.setAdapter(adapterAnimation);
        } else {
            // A null result only shows the data-not-found alert, and the list stays empty.
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.data_not_found));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item finishes the activity before the call falls through to the superclass
            // handler.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
