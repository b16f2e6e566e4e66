/*
 * Runs in three steps. onCreate reads the station and event extras, then loadPandals shows a
 * progress dialog and starts a GET NetAsyncTask. The task's result comes back through
 * onNetworkTaskComplete to handleResult, which dismisses the dialog, binds the list and calls
 * initMap. initMap requests the map asynchronously; onMapReady stores googleMap, registers this
 * activity as click listener and draws the markers. The fields pandals and googleMap are set only
 * by these callbacks, and every later step reads them.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garmebex.in.adapters.AdapterPandals;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.localtrains.LocalTrainPandals;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Loads the pandals at one station from the server, lists them and marks them on an embedded map.
 * onMapClick opens the full-screen map with the same data.
 */
public class AllPandalsAtOneStationActivity<T> extends BaseActivity<T> implements GoogleMap.OnMapClickListener, NetworkAsyncListener {
    private ListView pandalsListView;
    /**
     * Passed to finishActivity along with the dialog right after it starts.
     */
    NetAsyncTask<LocalTrainPandals> pandalTask;
    String url;
    /**
     * All five come from the extras; type, stationCode and eventId fill the request URL, while
     * stationName and eventName only feed the title and the map screen.
     */
    String stationName, stationCode, eventId, type, eventName;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Stays null until handleResult receives a non-null result; onMapClick serializes it for the
     * map screen.
     */
    LocalTrainPandals pandals;
    /**
     * Assigned only inside onMapReady, so it is null until the first map callback.
     */
    private GoogleMap googleMap;
    RelativeLayout mapLayout;

    @Override
    public void onNetworkTaskComplete(Object object, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Only the GET_PANDALS_AT_STATION task is started here, so the result is cast straight to
        // LocalTrainPandals and callerFunction is passed on unchecked.
        handleResult((LocalTrainPandals) object, context, callerFunction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_pandals_at_station_lyt);
        context = this;
        progressDialog = new ProgressDialog(this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            stationName = b.getString("stationName");
            stationCode = b.getString("stationCode");
            type = b.getString("type");
            eventId = b.getString("eventId");
            eventName = b.getString("eventName");
        }

        // initViews must run first: handleResult writes to pandalsListView, which initViews
        // assigns.
        initViews();
        loadPandals();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }


    public void initViews() {
        // for setting up toolbar
        setupToolbar();
        pandalsListView = (ListView) findViewById(R.id.eventsListView);
        mapLayout = (RelativeLayout) findViewById(R.id.map_lyt);
    }

    //toolbar setup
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

    @Override
    protected void onResume() {
        super.onResume();

        // For example, eventName "E" and stationName "S" give the title "E - At S"; missing extras
        // show "null".
        getSupportActionBar().setTitle(eventName + " - At " + stationName);
    }

    public void loadPandals() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        // The back key can cancel the dialog, but touches outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The server template is filled in a fixed order: type, then stationCode, then eventId.
        url = String.format(ServerConfig.URL_TO_GET_PANDALS(), type, stationCode, eventId);
        // Only spaces are percent-encoded; for example "a b" becomes "a%20b". No other characters
        // are escaped.
        url = url.replace(" ", "%20");
        DeBug.showLog("pandal url", url);
        // The listener is this activity, and the application context is passed as the final
        // argument.
        pandalTask = new NetAsyncTask<LocalTrainPandals>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_PANDALS_AT_STATION, url, getApplicationContext());
        pandalTask.execute();

        // The cast to NetAsyncTask<T> is unchecked and only matches the BaseActivity signature.
        finishActivity(context, progressDialog, (NetAsyncTask<T>) pandalTask, null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void handleResult(LocalTrainPandals result, Context context, CommonKeyUtility.CallerFunction callName) {
        // The dialog is dismissed before the result is checked, so it closes on success, on an
        // empty list and on failure alike.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (result != null) {
            this.pandals = result;
            // A non-null result whose pandal list is null or empty binds nothing and shows no
            // alert.
            if(pandals.getPandalList() != null && pandals.getPandalList().size() > 0) {
                // initMap is called before the adapter is set, but the markers appear later, when
                // the map callback fires.
                initMap();
                AdapterPandals adapter = new AdapterPandals(this, R.layout.row_pandal, pandals.getPandalList(), pandals);
                pandalsListView.setAdapter(adapter);
                // googleMap is assigned only in onMapReady, so on the first result this call is
                // skipped and onMapReady sets the listener.
                if (googleMap != null) {
                    googleMap.setOnMapClickListener(this);
                }
            }
        } else {
            // A null result shows an alert with an empty title and a fixed string resource.
            CommonUtility.simpleAlertDialog(this, "", context.getResources().getString(R.string.str_meal_not_available), "Ok");
        }
    }

    private void initMap() {
        // On the first call, the map is requested asynchronously; once googleMap exists, later
        // calls redraw the markers straight away.
        if (googleMap == null) {
            MapFragment fragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);

            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // Map is ready
                    googleMap = map;
                    googleMap.setOnMapClickListener(AllPandalsAtOneStationActivity.this);
                    showPandalsOnMap();
                }
            });
        } else {
            showPandalsOnMap();
        }
    }

    public void showPandalsOnMap() {

        try {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                googleMap.setMyLocationEnabled(false);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(false);
            }
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
            // Each pandal gets a marker titled with its place name, and the camera animates to it
            // at zoom 9. Each animation replaces the previous one, so the camera ends on the last
            // pandal in the list.
            for (int i = 0; i < pandals.getPandalList().size(); i++) {
                // A null latitude or longitude throws NullPointerException when unboxed for
                // LatLng; the catch below then stops the loop, and markers already added stay.
                Double lattitude = pandals.getPandalList().get(i).getLat();
                Double longitude = pandals.getPandalList().get(i).getLng();

                DeBug.showLog("location", lattitude + "," + longitude);
                MarkerOptions options = new MarkerOptions().position(new LatLng(lattitude
                        , longitude)).title(pandals.getPandalList().get(i).getEventPlaceName());
                googleMap.addMarker(options);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lattitude, longitude)).zoom(9).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Intent i = new Intent(this, AllPandalsAtOneStationMapActivity.class);
        Bundle b = new Bundle();
        b.putString("eventName", eventName);
        // pandals is non-null here because the click listener is only registered after initMap,
        // which handleResult reaches only with a non-null result.
        b.putSerializable("localTrainPandals", pandals);
        i.putExtras(b);
        startActivity(i);
    }
}
