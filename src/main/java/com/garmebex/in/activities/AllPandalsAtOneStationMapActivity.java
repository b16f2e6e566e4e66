/*
 * Full-screen map for the pandals passed from AllPandalsAtOneStationActivity; it makes no network
 * call, and all its data comes from the Intent. onCreate reads the event name and a serialized
 * LocalTrainPandals, installs the toolbar, and calls initMap only when pandals is present. initMap
 * asks the MapFragment for its map; the onMapReady callback stores googleMap and calls
 * showPandalsOnMap, which marks each pandal and moves the camera at zoom 11.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.localtrains.LocalTrainPandals;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class AllPandalsAtOneStationMapActivity<T> extends BaseActivity<T> {
    ProgressDialog progressDialog;
    Context context;
    /**
     * Null when the extras lack localTrainPandals; initMap is then skipped and the map shows no
     * markers.
     */
    LocalTrainPandals pandals;
    String eventName;
    private GoogleMap googleMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_pandals_at_station_map_lyt);
        context = this;
        progressDialog = new ProgressDialog(this);

        Bundle b = getIntent().getExtras();

        if (b != null) {
            eventName = b.getString("eventName");
            pandals = (LocalTrainPandals) b.getSerializable("localTrainPandals");
        }

        // for setting up toolbar
        setupToolbar();

        // Guards the markers loop, which calls pandals.getPandalList() without its own check.
        if (pandals != null) {
            initMap();
        }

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

        // The title is just the event name; it is null when the extras did not carry it.
        getSupportActionBar().setTitle(eventName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item finishes the activity, and super still runs to produce the return
                // value.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initMap() {
        // googleMap is null on the call from onCreate, so this branch always runs there.
        if (googleMap == null) {
            MapFragment fragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);

            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // Map is ready
                    googleMap = map;
                    showPandalsOnMap();
                }
            });

            // This else-if draws the markers only if googleMap was already set when getMapAsync
            // returned; otherwise onMapReady draws them.
            if (fragment == null) {
                Toast.makeText(getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
            } else if (googleMap != null) {
                showPandalsOnMap();
            }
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
            // Same drawing as the station screen but at zoom 11, which is closer; each animation
            // overrides the last, so the view ends on the final pandal.
            for (int i = 0; i < pandals.getPandalList().size(); i++) {
                // A null coordinate makes the LatLng unboxing throw; the catch below then ends the
                // loop early.
                Double lattitude = pandals.getPandalList().get(i).getLat();
                Double longitude = pandals.getPandalList().get(i).getLng();

                DeBug.showLog("location", lattitude + "," + longitude);
                MarkerOptions options = new MarkerOptions().position(new LatLng(lattitude
                        , longitude)).title(pandals.getPandalList().get(i).getEventPlaceName());
                googleMap.addMarker(options);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lattitude, longitude)).zoom(11).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
