/*
 * Shows a train's route on a Google map and offers to track the train from the user's position.
 * onCreate reads the train number, name and current station code from the intent extras. It then
 * starts the schedule request in loadTrainSchedule and, only when the application holds a
 * location, the WhereAmI request in fetchWhereAmI. Both replies arrive in onNetworkTaskComplete: a
 * Train fills trainStops and calls drawRoute, while a WhereAmI opens a dialog whose OK button
 * marks the user and may save the train to default shared preferences. drawRoute needs both the
 * map from getMapAsync and trainStops, and it is called from onMapReady and from the schedule
 * reply, so whichever comes second does the drawing.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.Train;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@TargetApi(11)
public class MapActivity<T> extends BaseActivity<T> implements NetworkAsyncListener<Object> {

    /**
     * Null until onMapReady assigns it; drawRoute and the dialog's OK handler both dereference it.
     */
    private GoogleMap map;

    /**
     * Stops in route order, taken from the Train reply; null until that reply arrives.
     */
    List<Train.TrainStop> trainStops;

    String trainNo;
    String trainName;
    /**
     * Station code of the train's last reported position; drawRoute compares it with each stop's
     * code, and null means no position marker is drawn.
     */
    String currentStation;
    double currentLatitude;
    double currentLongitude;
    /**
     * Passed unchanged as one of the values filled into the WhereAmI URL.
     */
    String sourceCode = "550";


    /**
     * Coordinates of the last stop whose coordinates parsed, used as the start of the next
     * polyline segment.
     */
    double prevLatitude;
    double prevLongitude;
    /**
     * Minute of the hour (0 to 59) of the location fix's timestamp, sent with the WhereAmI
     * request.
     */
    int minute;
    String minuteText;
    Bundle intentExtras;
    Train train;
    WhereAmI whereAmI;
    private Dialog dialog;


    Location currentLocation;

    /**
     * Accuracy of the fix in meters as given by Location.getAccuracy; stays 0 when no location was
     * available.
     */
    double currentAccuracy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_card);

        intentExtras = new Bundle();
        // The empty Bundle above is replaced at once, so the activity must be started with extras
        // that include trainNo, which both requests use.
        intentExtras = getIntent().getExtras();

        this.trainNo = intentExtras.getString("trainNo");
        this.trainName = intentExtras.getString("trainName");
        this.currentStation = intentExtras.getString("currentStation");
        DeBug.showLog("train", trainNo);

        // Created before either request starts, since loadTrainSchedule shows it and
        // onNetworkTaskComplete dismisses it.
        progressDialog = new ProgressDialog(this);

        // Runs before initMap, so the WhereAmI request can start before the schedule request.
        loadCurrentLocation();

        setupToolbar();

        initMap();
    }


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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi")
    private void initMap() {
        loadTrainSchedule();
        // initMap is called only from onCreate and map is set only in onMapReady, so map is always
        // null here and the async map request is always made.
        if (map == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    drawRoute();
                }


            });
        }
    }

    protected void loadTrainSchedule() {
        this.progressDialog.setMessage(getResources().getString(R.string.load));
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        // String.format fills trainNo into the schedule URL template; onNetworkTaskComplete
        // handles the Train reply to this request.
        NetAsyncTask mNetAsync = new NetAsyncTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_TRAIN_SCHEDULE,
                String.format(ServerConfig.URL_TRAIN_STATIONS(), trainNo), this);
        DeBug.showLog("url", String.format(ServerConfig.URL_TRAIN_STATIONS(), trainNo));
        mNetAsync.execute(new String[0]);
        finishActivity(this, this.progressDialog, mNetAsync, null, null);
    }


    /**
     * Adds markers and blue geodesic segments between consecutive stops. Any exception is caught
     * and printed, including a null map or null trainStops when this runs before both are ready,
     * so that call stops early and the later call does the drawing.
     */
    @SuppressWarnings("deprecation")
    public void drawRoute() {
        try {

            // Changing map type
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The my-location layer is enabled when either fine or coarse location permission is
            // granted; with neither, setMyLocationEnabled is not called.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }

            // Map UI settings
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setScrollGesturesEnabled(true);
            map.getUiSettings().setIndoorLevelPickerEnabled(true);


            // False until the first stop with valid coordinates, whose segment then starts at
            // itself; for stops A, B, C this draws A-A, A-B and B-C.
            boolean hasPrev = false;
            for (int i = 0; i < trainStops.size(); i++) {
                // A null or non-numeric coordinate skips this stop; later stops are still drawn.
                Double lat;
                Double lang;
                try {
                    lat = Double.valueOf(trainStops.get(i).getStnLattitude());
                    lang = Double.valueOf(trainStops.get(i).getStnLongitude());
                } catch (NullPointerException | NumberFormatException e) {
                    continue;
                }

                String cur_loc = lat + "," + lang;
                DeBug.showLog("location", cur_loc);
                if (!hasPrev) {
                    prevLatitude = lat;
                    prevLongitude = lang;
                }
                // The checks use the list index, so a first or last stop skipped for bad
                // coordinates gets no flag marker. An intermediate stop gets a marker only when
                // getWillTrainStopHere is true.
                if (i == 0) {
                    MarkerOptions sourceMarkerOption = new MarkerOptions().position(new LatLng(lat, lang))
                            .title(getResources().getString(R.string.start_at) + " " + trainStops.get(i).getStationName() + " (" + trainStops.get(i).getStationCode() + ")");
                    sourceMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.source_flag_icon));
                    map.addMarker(sourceMarkerOption);
                } else if (i == trainStops.size() - 1) {
                    MarkerOptions destinationMarkerOption = new MarkerOptions().position(new LatLng(lat, lang))
                            .title(getResources().getString(R.string.end_at) + " " + trainStops.get(i).getStationName() + " (" + trainStops.get(i).getStationCode() + ")");
                    destinationMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_flag_icon));
                    map.addMarker(destinationMarkerOption);
                } else if (trainStops.get(i).getWillTrainStopHere()) {
                    MarkerOptions stopesMarkerOption = new MarkerOptions().position(new LatLng(lat, lang))
                            .title(trainStops.get(i).getStationName() + " (" + trainStops.get(i).getStationCode() + ")");
                    stopesMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopes_icon));
                    map.addMarker(stopesMarkerOption);
                }

                // Every stop whose code matches gets a red default marker (hue 0) and a zoom-10
                // camera move to it.
                if (currentStation != null) {
                    if (currentStation.equals(trainStops.get(i).getStationCode()) && trainStops.get(i).getStnLattitude() != null && trainStops.get(i).getStnLongitude() != null) {
                        MarkerOptions currentLocationMarkerOption = new MarkerOptions().position(new LatLng(Double.valueOf(trainStops.get(i).getStnLattitude()), Double.valueOf(trainStops.get(i).getStnLongitude())))
                                .title("Last reported location: " + trainStops.get(i).getStationName() + " (" + trainStops.get(i).getStationCode() + ")").icon(BitmapDescriptorFactory.defaultMarker(0.0F));
                        map.addMarker(currentLocationMarkerOption);

                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng((Double.valueOf(trainStops.get(i).getStnLattitude())), (Double.valueOf(trainStops.get(i).getStnLongitude()))), 10.0F);
                        map.animateCamera(cu);
                    }
                }

                map.addPolyline(new PolylineOptions().add(new LatLng(prevLatitude, prevLongitude), new LatLng(lat, lang))
                        .width(5.0F).color(Color.BLUE).geodesic(true));
                // This runs after the current-station camera move of the same iteration, so when
                // the current station is the first stop, the zoom-8 view of the source is
                // requested last.
                if (i == 0) {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lang))
                            .zoom(8.0F)
                            .build();

                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                // Only stops that parsed reach this line, so a skipped stop is bridged by one
                // segment from the previous valid stop.
                prevLatitude = lat;
                prevLongitude = lang;
                hasPrev = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the WhereAmI template in this order: train number, latitude, longitude, accuracy, the
     * stored app id, sourceCode and minute. onNetworkTaskComplete handles the WhereAmI reply.
     * Called only from loadCurrentLocation, after those fields are set.
     */
    public void fetchWhereAmI() {


        String URL = String.format(ServerConfig.URL_WHERE_AM_I(), trainNo, currentLatitude, currentLongitude, currentAccuracy,
                SharedPreferenceManager.getSharedPrefrenceAppId(this), sourceCode, minute);
        NetAsyncTask whereAmITask = new NetAsyncTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WHERE_AM_I,
                URL, this);
        DeBug.showLog("url onthego", URL);
        whereAmITask.execute(new String[0]);
    }

    /**
     * Records the train in default shared preferences: number, name, a flag to show the WhereAmI
     * card, the destination's scheduled arrival string as the end date, and the whole WhereAmI as
     * Gson JSON. Each value is written by its own apply call, and whereAmI must be non-null.
     */
    private void saveTrackedTrain() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TrainNo", trainNo).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TrainName", trainName).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ShowWhereAmICard", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("WhereAmITrainEndDate", whereAmI.getDestination_sta()).apply();
        String json = new Gson().toJson(this.whereAmI);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("WhereAmIjson", json).apply();

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.track_add), Toast.LENGTH_LONG).show();

    }


    @Override
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction where) {
        // A Train reply replaces trainStops and calls drawRoute; if the map is not ready yet, that
        // call stops early and onMapReady draws the route later.
        if (result instanceof Train) {
            progressDialog.dismiss();
            if (result != null) {
                train = new Train();
                train = (Train) result;
                trainStops = new ArrayList<>();
                trainStops = train.getTrainStopList();
                drawRoute();
            }
        } else if (result != null) {
            // The reply is kept for saveTrackedTrain and the confirmation dialog is opened.
            if (result instanceof WhereAmI) {
                whereAmI = (WhereAmI) result;
                showAlertDialog(this, R.layout.custom_alert_on_map);
            }
        }
        // Runs for every reply, including null or other types, so a failed request still clears
        // the loading dialog.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
    }


    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the default time zone,
     * building a new formatter on each call. A fix at 14:07:30 local time with "mm" gives "07".
     */
    public static String formatTime(long time, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Reads the last location held by MainApplication; when there is none, no WhereAmI request is
     * made and the coordinate, accuracy and minute fields stay 0.
     */
    protected void loadCurrentLocation() {
        currentLocation = ((MainApplication) getApplicationContext()).getCurrentLocation();
        if (currentLocation != null) {
            DeBug.showLog("lat", currentLocation.getTime() + "," + currentLocation.getProvider());
            minuteText = formatTime(currentLocation.getTime(), "mm");

            // "07" parses to 7, so minute ranges from 0 to 59.
            minute = Integer.parseInt(minuteText);
            currentLatitude = currentLocation.getLatitude();
            currentLongitude = currentLocation.getLongitude();
            currentAccuracy = currentLocation.getAccuracy();

            fetchWhereAmI();
        }

    }


    /**
     * Builds a dialog with no title from the given layout that stays open on outside touches.
     * Button handlers are set only for custom_alert_on_map, and the dialog is shown only while the
     * activity is not finishing.
     */
    @SuppressWarnings("deprecation")
    public void showAlertDialog(final Activity myContect, int layout) {

        dialog = new Dialog(myContect);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        switch (layout) {

            case R.layout.custom_alert_on_map:
                TextView btnCencel = dialog.findViewById(R.id.buttonCencel);
                TextView btnOk = dialog.findViewById(R.id.buttonOK);
                btnCencel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK marks the user's coordinates from loadCurrentLocation on the map. It
                        // saves the train for tracking only when the destination's scheduled time,
                        // parsed as yyyy-MM-dd'T'HH:mm:ss, is still in the future, and the dialog
                        // closes either way.
                        MarkerOptions whereIAmMarker = new MarkerOptions().position(new LatLng(currentLatitude, currentLongitude))
                                .title(getResources().getString(R.string.current_location));
                        whereIAmMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.where_i_am_icon));
                        map.addMarker(whereIAmMarker);
                        if (CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", whereAmI.getDestination_sta()).getTime() > System.currentTimeMillis()) {
                            DeBug.showLog("upcoming stop list size", String.valueOf(whereAmI.getUpcomingStops().size()));
                            saveTrackedTrain();
                        }
                        dialog.dismiss();
                    }
                });


                break;
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int key, KeyEvent event) {
                if (key == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                // Returning true consumes every key, so back only closes the dialog and other keys
                // have no further effect.
                return true;
            }
        });
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Sets up the toolbar.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Map View");
        // The up arrow calls onBackPressed instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before destruction so that its window does not
        // outlive the activity.
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
        super.onDestroy();
    }


}
