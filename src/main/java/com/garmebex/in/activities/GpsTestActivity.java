/*
 * Runs a combined GPS and network-speed check on one screen, shows the ratings and can upload or
 * mail a report. onCreate starts a speed service, whose answer comes back through onResult, and
 * then calls startTest. When GPS is off, startTest asks the user to turn it on and
 * onActivityResult reruns it; when GPS is on, a dot animation starts and a background task polls
 * for a fix and hands the outcome to showLocationResult. Both paths write string values into the
 * shared resultJson. onResult sets speedReceived and showLocationResult sets reportReady, and each
 * one starts uploadGpsData only if the other flag is already set. The testDone and cancelled flags
 * are what stop the background threads.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.in.broadcastreceiver.NetworkSpeedServiceReceiver;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.NetworkSpeedService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the cancel, OK and send-mail views, and as the listener that
 * receives the speed result from NetworkSpeedServiceReceiver.
 */
public class GpsTestActivity extends BaseActivity implements View.OnClickListener ,NetworkSpeedServiceReceiver.ResultListener {

    /**
     * Set only when startTest finds GPS switched off, just before the user is asked to turn it on.
     */
    long startTime;
    int pollInterval = 1000;
    /**
     * Holds the most recent GPS provider check made in startTest or requestGpsLocation.
     */
    boolean gpsEnabled;
    /**
     * Start of the current location search. The seconds elapsed since this moment are what
     * setGpsStrength rates, and also the fallback TIME_TAKEN value.
     */
    long gpsStartTime;
    private Toolbar toolbar;
    LinearLayout gpsLayout,
            gpsResultLayout,
            gpsSignalLayout,
            buttonGroup;
    RelativeLayout mainLayout;
    Context context;
    /**
     * Text form of the last accuracy passed to setAccuracyLevel, in meters.
     */
    String accuracyValue;
    TextView networkStatusMsg,
            accuracyStatusMsg,
            locationSourceMsg,
            networkSpeedStatus,
            networkSpeed,
            networkStatus,
            accuracyStatus,
            gpsStatusMsg,
            okText,
            sendMailView;
    /**
     * Report that uploadGpsData and sendFeedbackMail read, with string values under PROVIDER,
     * TIME_TAKEN, ACCURACY, LOC_TIME, LAT, LONG and NETWORK_SPEED. Both readers use optString, so
     * a missing key comes out as an empty string.
     */
    JSONObject resultJson;
    /**
     * The dot animation thread loops until this becomes true. Every exit of the GPS polling task
     * sets it, and so do onDestroy and cancelAllTasks.
     */
    boolean testDone = false;
    /**
     * Set once the speed service reports back. showLocationResult uploads only when this is
     * already true.
     */
    boolean speedReceived = false;
    /**
     * Set when showLocationResult runs. onResult uploads only when this is already true, so the
     * upload starts after both results exist, whichever one arrives last.
     */
    boolean reportReady = false;
    String tag = "GpsTestActivity";
    AnimatorSet flipAnimator;
    ImageView satelliteImage;
    LocationManager locationManager;
    LocationListener locationListener;
    Button cancelButton;
    Thread gpsThread, speedThread;
    /**
     * cancelled is cleared at the start of each location request and set by cancelAllTasks and
     * onDestroy. The polling loop reads it on every pass and stops when it is true.
     */
    boolean providerEnabled, cancelled;
    AsyncTask<String, String, Boolean> gpsTask, networkTask;
    /**
     * lastLocation holds the fix found by the polling task and stays in place across reruns of the
     * test.
     */
    Location providerLocation, lastLocation;

    /**
     * Nine dots for the searching animation. dotHandler turns exactly one of them blue on each
     * tick.
     */
    ImageView signalDot1,
            signalDot2,
            signalDot3,
            signalDot4,
            signalDot5,
            signalDot6,
            signalDot7,
            signalDot8,
            signalDot9;
    /**
     * Either "No Internet Connection" or the value returned by CommonUtility.getConnectionType. It
     * drives the network rating and is added to the feedback mail.
     */
    String connectionType = "";
    /**
     * fromActivity and fromDeeplink choose the origin tag ("activity", "deeplink" or "three dots")
     * sent as the last upload argument.
     */
    boolean fromActivity = false;
    boolean fromDeeplink = false;

    NetworkSpeedServiceReceiver speedReceiver;
    /**
     * Speed text built in onResult, or "NA" when the service result could not be parsed.
     */
    String speedResult;
    Thread statusThread;
    /**
     * Position in the ten-step dot cycle. dotHandler moves it through 0 to 9 and back to 0.
     */
    int dotStep;

    /**
     * Reads the launch extras, builds the views, starts the speed service, and then starts the
     * location test, so both measurements run at the same time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_gps_connecting);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromActivity = bundle.getBoolean("fromActivity");
        }
        // When fromDeeplink is set, fromActivity is forced to false. A launch that carries both
        // extras is therefore reported as "deeplink".
        if (bundle != null && bundle.getBoolean("fromDeeplink")) {
            fromDeeplink = bundle.getBoolean("fromDeeplink");
            fromActivity = false;
        }

        context = GpsTestActivity.this;

        // The views must be looked up before startTest runs, because the flip animation targets
        // satelliteImage and dotHandler changes the nine dot views.
        setupToolbar();
        initViews();

        // The listener is attached before the service starts, so that a result sent back early
        // still reaches onResult. The handler is created on the UI thread.
        speedReceiver = new NetworkSpeedServiceReceiver(new Handler());
        speedReceiver.setListener(GpsTestActivity.this);
        Intent speedServiceIntent = new Intent(Intent.ACTION_SYNC, null, GpsTestActivity.this, NetworkSpeedService.class);
        speedServiceIntent.putExtra("receiver", speedReceiver);
        startService(speedServiceIntent);

        setClickListeners();
        startTest(context);

    }

    private void initViews() {

        networkSpeedStatus = (TextView) findViewById(R.id.tvNetworkSpeedStatus);
        networkSpeed = (TextView) findViewById(R.id.tvNetworkSpeed);

        satelliteImage = (ImageView) findViewById(R.id.imgSatellite);

        gpsLayout = (LinearLayout) findViewById(R.id.ll_gps);
        gpsResultLayout = (LinearLayout) findViewById(R.id.llGpsResultMsg);
        gpsSignalLayout = (LinearLayout) findViewById(R.id.ll_gpsSignal);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_gpstest_main);
        buttonGroup = (LinearLayout) findViewById(R.id.llButtonGroup);

        gpsStatusMsg = (TextView) findViewById(R.id.tvGpsStatusMsg);
        okText = (TextView) findViewById(R.id.tvOk);
        sendMailView = (TextView) findViewById(R.id.tvSendMail);
        networkStatusMsg = (TextView) findViewById(R.id.tvNetworkStatusMsg);
        accuracyStatusMsg = (TextView) findViewById(R.id.tvAccuracyStatusMsg);
        locationSourceMsg = (TextView) findViewById(R.id.tvLocationSourceMsg);
        networkStatus = (TextView) findViewById(R.id.tvNetworkStatus);
        accuracyStatus = (TextView) findViewById(R.id.tvAccuracyStatus);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        ImageView tain = (ImageView) findViewById(R.id.imgTain);


        gpsLayout.setRotation(45);
        satelliteImage.setRotation(-45);
        tain.setRotation(-45);

        signalDot1 = (ImageView) findViewById(R.id.img1);
        signalDot2 = (ImageView) findViewById(R.id.img2);
        signalDot3 = (ImageView) findViewById(R.id.img3);
        signalDot4 = (ImageView) findViewById(R.id.img4);
        signalDot5 = (ImageView) findViewById(R.id.img5);
        signalDot6 = (ImageView) findViewById(R.id.img6);
        signalDot7 = (ImageView) findViewById(R.id.img7);
        signalDot8 = (ImageView) findViewById(R.id.img8);
        signalDot9 = (ImageView) findViewById(R.id.img9);

    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        okText.setOnClickListener(this);
        sendMailView.setOnClickListener(this);

    }

    /**
     * Sets the toolbar title and the up arrow. The up arrow goes through onBackPressed, so it
     * cancels the running work in the same way as the back key.
     */
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("GPS Test");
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
    }

    /**
     * Each call starts a fresh resultJson. Of the values stored earlier, only NETWORK_SPEED is
     * carried into the new object.
     */
    private void startTest(final Context mContext) {
        gpsEnabled = false;
        DeBug.showLog(tag, "start test");
        // A rerun after the user enables GPS must not lose a speed that was already measured. That
        // is why NETWORK_SPEED is copied over from the previous object.
        JSONObject previousJson = resultJson;
        resultJson = new JSONObject();
        if (previousJson != null && previousJson.has("NETWORK_SPEED")) {
            try {
                resultJson.put("NETWORK_SPEED", previousJson.opt("NETWORK_SPEED"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        locationManager = (LocationManager) mContext
                .getSystemService(LOCATION_SERVICE);

        gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With GPS on, the search starts at once. Otherwise the user is asked to change the
        // location settings, and onActivityResult with request code 1 either reruns the test or
        // closes the screen.
        if (gpsEnabled) {
            startFlipAnimation(mContext);
            requestGpsLocation();
        } else {
            DeBug.showLog(tag, "start test gps off");
            startTime = System.currentTimeMillis();
            CommonUtility.settingsrequest((Activity) mContext);
            DeBug.showLog(tag, "start test gps off1");
        }
    }

    /**
     * Only result code 1 is handled; any other code is ignored. The value under "result" is
     * formatted to two decimals, stored, shown with a " kb/s)" suffix, and then an upload starts
     * if the location result is already on screen.
     */
    @Override
    public void onResult(int resultCode, Bundle bundle) {

        switch (resultCode) {
            case 1:
                speedReceived = true;
                networkSpeedStatus.setVisibility(View.VISIBLE);
                networkSpeed.setVisibility(View.VISIBLE);
                try {
                    // The string is parsed before anything is stored. A missing (null) or
                    // non-numeric result throws here and goes to the catch block, which records
                    // "NA" everywhere. For example, "153.4567" is shown as "153.46".
                    networkSpeedStatus.setText(String.format("%.2f", Double.valueOf(bundle.getString("result"))));
                    speedResult = bundle.getString("result") + " kb/s)";
                    try {
                        // NETWORK_SPEED is stored before the unit suffix is added, so the JSON
                        // holds only the number, for example "153.46".
                        resultJson.put("NETWORK_SPEED", networkSpeedStatus.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    networkSpeedStatus.setText(networkSpeedStatus.getText() + " kb/s)");
                } catch (Exception e) {
                    speedResult = "NA";
                    try {
                        resultJson.put("NETWORK_SPEED", "NA");
                    } catch (JSONException e1) {
                        e.printStackTrace();
                    }
                    networkSpeedStatus.setText("NA");
                }
                // The location side has already finished, so this callback is the last of the two
                // and sends the report.
                if (reportReady) {
                    uploadGpsData();
                }

                break;
        }

    }

    /**
     * Registers a GPS listener whose callbacks do nothing, which keeps the provider active, and
     * then runs a background task that polls getLastKnownLocation. Every outcome ends in
     * showLocationResult, except when location permission is missing.
     */
    private void requestGpsLocation() {

        try {
            cancelled = false;
            gpsStartTime = System.currentTimeMillis();
            final Long requestTime = System.currentTimeMillis();

            DeBug.showLog(tag, "gps getLoctionByGps");

            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // None of these callbacks is used; fixes are read by polling instead. The listener
            // object is still needed, because removeUpdates in several places uses it to stop the
            // updates.
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                }

                ;

                public void onStatusChanged(String provider, int status,
                                            Bundle extras) {
                }

                ;

                public void onProviderEnabled(String provider) {
                }

                ;

                public void onProviderDisabled(String provider) {
                }

                ;
            };

            if (gpsEnabled) {
                final Long searchStart = System.currentTimeMillis();

                if (locationManager != null) {
                    // Without fine or coarse permission, testDone is set so that the dot thread
                    // ends, and the method returns without showing a result.
                    if (ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        testDone = true;
                        return;
                    }
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

                    providerLocation = null;

                    if (providerLocation == null) {
                        // Four clocks are in use here. searchStart drives the 30 s timeout,
                        // requestTime is used only in logs, taskStartTime (set when the task
                        // object is built) gives the stored TIME_TAKEN, and gpsStartTime gives the
                        // seconds that are displayed and rated.
                        gpsTask = new AsyncTask<String, String, Boolean>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            long taskStartTime, taskEndTime;

                            {
                                taskStartTime = System.currentTimeMillis();
                            }

                            boolean success = false;

                            // Polls the GPS provider every 500 ms until a fix arrives, the test is cancelled or 30 s pass
                            @Override
                            protected Boolean doInBackground(String... params) {

                                providerEnabled = false;

                                try {
                                    while (true) {
                                        DeBug.showLog(tag, "status gps" + cancelled);
                                        if (ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                            return false;
                                        }
                                        // The main looper is passed because this background thread
                                        // has no Looper of its own. The overload without a looper
                                        // would need one on the calling thread. The same listener
                                        // is registered again on every pass.
                                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                                        // If the user turns GPS off during the search, or the test
                                        // is cancelled, the else branch ends the loop with false.
                                        providerEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                        if (providerEnabled && !cancelled) {

                                            // Once 30000 ms have passed since searchStart, success
                                            // depends only on whether lastLocation is non-null at
                                            // that point.
                                            if ((System.currentTimeMillis() - searchStart) > 30000) {
                                                if (lastLocation == null) {
                                                    locationManager
                                                            .removeUpdates(locationListener);
                                                    testDone = true;
                                                    return false;
                                                } else {
                                                    long endTime = System.currentTimeMillis();
                                                    Long diff = endTime - requestTime;
                                                    DeBug.showLog(tag, " st " + requestTime + " ed " + endTime + " diff " + diff);
                                                    DeBug.showLog(tag, "lat " + lastLocation.getLatitude() + " longi " + lastLocation.getLongitude() + " " + lastLocation.getAccuracy());
                                                    testDone = true;
                                                    return true;
                                                }

                                            } else {
                                                // getLastKnownLocation returns the cached GPS fix,
                                                // which can predate this test. The first non-null
                                                // value ends the search. A fix cached after 2.2 s is
                                                // picked up on a later 500 ms poll, at about 2.5 s.
                                                lastLocation = locationManager
                                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                                if (lastLocation != null) {
                                                    long endTime = System.currentTimeMillis();
                                                    Long diff = endTime - requestTime;
                                                    DeBug.showLog(tag, " st " + requestTime + " ed " + endTime + " diff " + diff);
                                                    DeBug.showLog(tag, "lat " + lastLocation.getLatitude() + " longi " + lastLocation.getLongitude() + " " + lastLocation.getAccuracy());
                                                    testDone = true;
                                                    return true;
                                                } else {
                                                    try {
                                                        Thread.sleep(500);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            // The provider is off or the test was cancelled, so
                                            // updates are removed and the task reports failure.
                                            DeBug.showLog(tag, "status gps1111" + cancelled);

                                            locationManager
                                                    .removeUpdates(locationListener);
                                            testDone = true;
                                            return false;
                                        }
                                    }
                                } catch (final Exception e) {
                                    // Any exception, for example from the location calls, removes
                                    // the listener and falls through to the false result below.
                                    locationManager
                                            .removeUpdates(locationListener);
                                    e.printStackTrace();
                                }

                                testDone = true;
                                return false;
                            }

                            @Override
                            protected void onPostExecute(final Boolean response) {
                                super.onPostExecute(response);
                                success = response;
                                DeBug.showLog(tag, "gps response " + response);

                                if (response) {

                                    taskEndTime = System.currentTimeMillis();

                                    double latitude = 0;
                                    double longitude = 0;

                                    if (lastLocation != null) {
                                        latitude = lastLocation.getLatitude();
                                        longitude = lastLocation.getLongitude();
                                    }
                                    try {
                                        resultJson.put("PROVIDER", "Gps");
                                        // Integer division keeps only whole seconds: a task that
                                        // ran 4700 ms stores "4".
                                        resultJson.put("TIME_TAKEN", "" + ((taskEndTime - taskStartTime) / 1000));
                                        resultJson.put("ACCURACY", "" + lastLocation.getAccuracy());
                                        resultJson.put("LOC_TIME", "" + lastLocation.getTime());
                                        resultJson.put("LAT", "" + lastLocation.getLatitude());
                                        resultJson.put("LONG", "" + lastLocation.getLongitude());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The last argument is true here because a location is being
                                    // shown; showLocationResult uses true for the
                                    // provider-and-accuracy branch.
                                    showLocationResult("Gps", ((System.currentTimeMillis() - gpsStartTime) / 1000), lastLocation.getAccuracy(), true);

                                } else {
                                    HashMap hasMapData = new HashMap<>();
                                    // The map is expected to carry the keys provider, LocAccuracy,
                                    // locTime, lat, longi and timeTaken. Its size decides between
                                    // a fallback report and the no-location screen.
                                    hasMapData = CommonUtility.getGpsStatus(context, locationManager);
                                    DeBug.showLog(tag, "hash mapp size " + hasMapData.size());
                                    if (hasMapData.size() != 0) {
                                        try {
                                            resultJson.put("PROVIDER", "" + hasMapData.get("provider"));
                                            resultJson.put("TIME_TAKEN", "" + ((System.currentTimeMillis() - gpsStartTime) / 1000));
                                            resultJson.put("ACCURACY", "" + hasMapData.get("LocAccuracy"));
                                            resultJson.put("LOC_TIME", "" + hasMapData.get("locTime"));
                                            resultJson.put("LAT", "" + hasMapData.get("lat"));
                                            resultJson.put("LONG", "" + hasMapData.get("longi"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        showLocationResult("" + hasMapData.get("provider"), Long.valueOf("" + hasMapData.get("timeTaken")), Float.valueOf("" + hasMapData.get("LocAccuracy")), true);

                                    } else {
                                        showLocationResult("", 0, 0, false);
                                    }
                                }
                            }
                        }.execute();
                    } else {
                        testDone = true;

                        Long endTime = System.currentTimeMillis();
                        try {
                            resultJson.put("PROVIDER", "" + providerLocation.getProvider());
                            resultJson.put("TIME_TAKEN", "" + (endTime - searchStart));
                            resultJson.put("ACCURACY", "" + providerLocation.getAccuracy());
                            resultJson.put("LOC_TIME", "" + providerLocation.getTime());
                            resultJson.put("LAT", "" + providerLocation.getLatitude());
                            resultJson.put("LONG", "" + providerLocation.getLongitude());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showLocationResult(providerLocation.getProvider(), ((System.currentTimeMillis() - gpsStartTime) / 1000), providerLocation.getAccuracy(), true);
                    }

                } else {
                    showLocationResult("", 0, 0, false);
                }
            } else {
                DeBug.showLog(tag, "no gps");
                // GPS was switched off between startTest and this check, so the settings request
                // is made again.
                CommonUtility.settingsrequest((Activity) context);
            }

        } catch (Exception ex) {
            DeBug.showLog(tag, "no gps Exception " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Only request code 1 is handled. RESULT_OK starts the whole test again, which checks the
     * provider again. RESULT_CANCELED cancels everything, which also finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        //START TEST AGAIN
                        startTest(context);
                        break;
                    case RESULT_CANCELED:
                        cancelAllTasks();
                        break;
                }
        }
    }

    /**
     * cancelAllTasks already calls finish(); the super call below then runs the normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        DeBug.showLog(tag, "onBackPressed");

        cancelAllTasks();

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        DeBug.showLog(tag, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        DeBug.showLog(tag, "onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        DeBug.showLog(tag, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        DeBug.showLog(tag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        DeBug.showLog(tag, "onStop");
        super.onStop();
    }

    /**
     * The flags are set before super so that the polling loop and the dot thread see them and
     * leave their loops. cancel(true) also interrupts the task's current sleep.
     */
    @Override
    protected void onDestroy() {
        cancelled = true;
        testDone = true;
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (gpsTask != null) {
            gpsTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Starts the satellite flip animation and a thread that sends one message to dotHandler about
     * every 500 ms. The dot cycle therefore advances on the UI thread until testDone becomes true.
     */
    public void startFlipAnimation(final Context context) {
        flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_image);
        flipAnimator.setTarget(satelliteImage);
        flipAnimator.start();

        dotStep = 0;

        statusThread = new Thread() {

            @Override
            public void run() {

                System.out.println("Thread Running");

                // testDone is checked only between sleeps, so the thread can send one more tick
                // after the test ends.
                while (!testDone) {
                    DeBug.showLog(tag, "Thread Running");
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }

                    // The view changes are left to dotHandler, because this thread must not touch
                    // views.
                    dotHandler.sendEmptyMessage(0);
                }
            }
        };

        statusThread.start();

    }

    /**
     * Created when the activity object is built, so it is bound to the main thread's looper and
     * its view updates run on the UI thread.
     */
    public Handler dotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each step sets all nine images so that only one dot is blue. Steps 0 and 1 both
            // light dot 9, and steps 2 to 9 light dots 8 down to 1. At 500 ms a tick, one full
            // sweep takes 5 s, and dot 9 stays lit for 1 s.
            if (dotStep == 0) {
                DeBug.showLog(tag, "1");
                dotStep = 1;
                signalDot9.setImageResource(R.drawable.bluedot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot1.setImageResource(R.drawable.greydot);
            } else if (dotStep == 1) {
                DeBug.showLog(tag, "2");
                dotStep = 2;
                signalDot9.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
            } else if (dotStep == 2) {
                dotStep = 3;
                signalDot8.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 3) {
                dotStep = 4;
                signalDot7.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 4) {
                dotStep = 5;
                signalDot6.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 5) {
                dotStep = 6;
                signalDot5.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 6) {
                dotStep = 7;
                signalDot4.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 7) {
                dotStep = 8;
                signalDot3.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 8) {
                dotStep = 9;
                signalDot2.setImageResource(R.drawable.bluedot);
                signalDot1.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot9.setImageResource(R.drawable.greydot);
            } else if (dotStep == 9) {
                dotStep = 0;
                signalDot1.setImageResource(R.drawable.bluedot);
                signalDot9.setImageResource(R.drawable.greydot);
                signalDot2.setImageResource(R.drawable.greydot);
                signalDot3.setImageResource(R.drawable.greydot);
                signalDot4.setImageResource(R.drawable.greydot);
                signalDot5.setImageResource(R.drawable.greydot);
                signalDot6.setImageResource(R.drawable.greydot);
                signalDot7.setImageResource(R.drawable.greydot);
                signalDot8.setImageResource(R.drawable.greydot);
            }
        }
    };

    /**
     * Cancel and OK both go through cancelAllTasks, which stops the work and closes the screen.
     * Send-mail opens the mail composer with the current report.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                cancelAllTasks();
                break;

            case R.id.tvOk:
                cancelAllTasks();

                break;
            case R.id.tvSendMail:
                sendFeedbackMail();
                break;
        }

    }

    /**
     * Stops the search visuals, removes the GPS listener, swaps the searching layout for the
     * result layout and fills in the ratings. The noLocation argument is true when a provider and
     * accuracy are passed in and false for the "No Source" screen.
     */
    public void showLocationResult(String provider, long speed, float accuracy, boolean noLocation) {

        // Set first, so that a speed result arriving after this point starts the upload from
        // onResult.
        reportReady = true;
        try {
            mainLayout.setBackgroundResource(0);

            if (dotHandler != null && statusThread != null)
                dotHandler.removeCallbacks(statusThread);

            // Interrupting only cuts short the thread's current sleep. The loop itself ends
            // because testDone is set.
            if (statusThread != null)
                statusThread.interrupt();

            if (locationManager != null & locationListener != null) {
                DeBug.showLog(tag, "remove loc listner1");
                // Without either location permission, the method returns here, before the result
                // layout is shown and before any upload.
                if (ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager
                        .removeUpdates(locationListener);
            }

            gpsLayout.setVisibility(View.INVISIBLE);
            gpsResultLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);

            // The network rating comes from the connection type at this moment, not from the
            // measured speed.
            boolean networkAvailable = CommonUtility.isNetworkAvailable(context);

            if (networkAvailable) {
                connectionType = CommonUtility.getConnectionType(context);
            } else {
                connectionType = "No Internet Connection";
            }

            setNetworkStatusText(connectionType);

            DeBug.showLog(tag, "noLocation " + noLocation + " provider " + provider);

            // A true value rates the provider and elapsed seconds, and the accuracy in meters. A
            // false value fills in fixed low ratings.
            if (noLocation) {
                DeBug.showLog(tag, "noLocation" + noLocation);
                locationSourceMsg.setText(CommonUtility.toCamelCase("" + provider));
                setGpsStrength(provider, speed);
                setAccuracyLevel(accuracy);

            } else {
                accuracyStatusMsg.setText("Low");
                locationSourceMsg.setText("No Source");
                gpsStatusMsg.setText("Weak");

            }

            if (speedReceived) {
                // With the "onlyGPS" extra present, the network speed, network status and accuracy
                // rows are all hidden.
                if (getIntent().hasExtra("onlyGPS")) {
                    networkSpeed.setVisibility(View.GONE);
                    networkSpeedStatus.setVisibility(View.GONE);
                    accuracyStatusMsg.setVisibility(View.GONE);
                    networkStatusMsg.setVisibility(View.GONE);

                    networkStatus.setVisibility(View.GONE);
                    accuracyStatus.setVisibility(View.GONE);

                } else {
                    networkSpeed.setVisibility(View.VISIBLE);
                    networkSpeedStatus.setVisibility(View.VISIBLE);
                }

                networkSpeedStatus.setText(String.format("%.2f", Double.valueOf(speedResult))+"kb/s)");

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This sits outside the try block, so the upload still starts when the speed has already
        // arrived, even if a step above threw.
        if (speedReceived) {
            uploadGpsData();
        }
    }

    /**
     * Accuracy is in meters: below 100 is High, strictly between 100 and 150 is Medium, and
     * everything else is Low. For example, 42.0 gives High, 120.5 gives Medium and 180 gives Low.
     */
    private void setAccuracyLevel(float accuracy) {
        try {
            accuracyValue = String.valueOf(accuracy);
            if (accuracy < 100) {
                accuracyStatusMsg.setText("High ");
            } else if (100 < accuracy && accuracy < 150) {
                accuracyStatusMsg.setText("Medium");
            } else {
                accuracyStatusMsg.setText("Low");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The speed argument is the number of seconds the search took. Only a provider equal to "GPS"
     * (ignoring case) that answered in under 20 s is rated Strong; every other case is rated Weak.
     * For example, 12 s gives Strong and 25 s gives Weak.
     */
    private void setGpsStrength(String provider, long speed) {
        try {
            if (provider.equalsIgnoreCase("GPS")) {
                if (speed < 20) {
                    gpsStatusMsg.setText("Strong");
                } else if (20 < speed && speed < 30) {
                    gpsStatusMsg.setText("Weak");
                } else {
                    gpsStatusMsg.setText("Weak");
                }
            } else {
                gpsStatusMsg.setText("Weak");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the connection type to a rating: no connection gets its own message,
     * "NETWORK_TYPE_UNKNOWN" and "2G" are Weak, and any other type is Strong.
     */
    private void setNetworkStatusText(String connectionTypr) {
        try {

            switch (connectionTypr) {
                case "No Internet Connection":
                    networkStatusMsg.setText("Internet connection not available ");
                    break;
                case "NETWORK_TYPE_UNKNOWN":
                    networkStatusMsg.setText("Weak");
                    break;
                case "2G":
                    networkStatusMsg.setText("Weak");
                    break;
                default:
                    networkStatusMsg.setText("Strong");
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a mailto intent whose subject and body are URL-encoded. The body copies the on-screen
     * ratings, the stored timing and accuracy, and device details. If no app can handle the
     * intent, startActivity throws and the catch block only logs it.
     */
    public void sendFeedbackMail() {
        try {
            String versionName = "Not Available";
            String phone = Build.MODEL;
            Double latitude = 0.0d;
            Double longitude = 0.0d;

            // The coordinates in the mail come from the application's last known location, not
            // from the lat and long stored in resultJson.
            MainApplication mainApplication = (MainApplication) context.getApplicationContext();
            Location loc = mainApplication.getLastLocation();
            if (loc != null) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
            }

            try {
                // If the package lookup fails, the version stays "Not Available".
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String ostype = Build.VERSION.RELEASE;

            // ACCURACY is shown as NA when no value was stored. TIME_TAKEN is inserted exactly as
            // stored, in seconds.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                    "mailto:feedback@company.example?subject="
                            + Uri.encode("Gps test report ") + "&body="
                            + Uri.encode("GPS Connectivity : " + gpsStatusMsg.getText().toString() +
                            "(" + resultJson.optString("TIME_TAKEN") + "seconds )" + "\n" +
                            "Network Connectivity : " + networkStatusMsg.getText().toString() +
                            (connectionType.equalsIgnoreCase("No Internet Connection") ? "" : "( " + connectionType + " )") + "\n" +
                            "Location Accuracy : " + accuracyStatusMsg.getText().toString() + "(" +
                            (resultJson.optString("ACCURACY").isEmpty() ? "NA" : String.format("%.2f", Float.valueOf(resultJson.optString("ACCURACY")))) + " meters )" + "\n" +
                            "Location Source : " + locationSourceMsg.getText().toString() + "\n \n \n" +
                            "====================" + "\n" +
                            "Device Information" + "\n" +
                            "====================" + "\n" +
                            "Android Version = " + ostype + "\n" +
                            "Example App Version = " + versionName + "\n" +
                            "Phone = " + phone + "\n" +
                            " Lat = " + latitude + "\n" +
                            " Long = " + longitude)

            ));

            startActivity(emailIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the polling task, the dot thread and the GPS listener, and then finishes the activity.
     * The flags are set first so that the background loops exit on their next check.
     */
    public void cancelAllTasks() {
        DeBug.showLog(tag, "finishAllTask");
        try {

            cancelled = true;
            testDone = true;
            if (locationManager != null & locationListener != null) {
                DeBug.showLog(tag, "remove loc listner1");
                if (ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GpsTestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager
                        .removeUpdates(locationListener);
            }

            if (gpsTask != null) {

                providerEnabled = false;
                if (gpsThread != null) {
                    gpsThread.interrupt();
                }
                if (speedThread != null) {
                    speedThread.interrupt();
                }
                if (statusThread != null) {
                    statusThread.interrupt();
                }

                // Waiting 500 ms on the calling thread matches the polling interval, which gives
                // the loop time to see cancelled before cancel(true) interrupts it.
                Thread.sleep(500);
                gpsTask.cancel(true);

            }

            if (dotHandler != null && statusThread != null)
                dotHandler.removeCallbacks(statusThread);

            if (statusThread != null)
                statusThread.interrupt();

            if (networkTask != null) {
                gpsEnabled = true;
                networkTask.cancel(true);
            }
            // Reached only when no exception occurred and the permission check above did not
            // return early.
            finish();
        } catch (Exception e) {
            DeBug.showLog(tag, "finishAllTask Exception " + e);
            e.printStackTrace();
        }

    }

    /**
     * Sends the report with a GET request on a background task. It does nothing when no network is
     * available, so the report is then never sent.
     */
    private void uploadGpsData() {

        if (CommonUtility.isNetworkAvailable(context)) {

            try {
                AsyncTask<Void, Void, String> callGetCitySeviceAsync = new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {

                        // the last argument tells where the test was opened from
                        String completeUrl;
                        if (fromActivity) {

                            // The arguments are filled into the URL template in a fixed order:
                            // lat, long, user id, accuracy, provider, location time, two constant
                            // 1 values, time taken, network speed, and then the origin tag. A key
                            // that is missing from resultJson becomes an empty string.
                            completeUrl = (String.format(ServerConfig.URL_TO_SEND_GPS_DATA(),
                                    resultJson.optString("LAT"),
                                    resultJson.optString("LONG"),
                                    SharedPreferenceManager.getSharedPrefrenceUserId(context),
                                    resultJson.optString("ACCURACY"),
                                    resultJson.optString("PROVIDER"),
                                    resultJson.optString("LOC_TIME"),
                                    1,
                                    1,
                                    resultJson.optString("TIME_TAKEN"),
                                    resultJson.optString("NETWORK_SPEED"),
                                    "activity"
                            ));


                        } else if (fromDeeplink) {
                            completeUrl = (String.format(ServerConfig.URL_TO_SEND_GPS_DATA(),
                                    resultJson.optString("LAT"),
                                    resultJson.optString("LONG"),
                                    SharedPreferenceManager.getSharedPrefrenceUserId(context),
                                    resultJson.optString("ACCURACY"),
                                    resultJson.optString("PROVIDER"),
                                    resultJson.optString("LOC_TIME"),
                                    1,
                                    1,
                                    resultJson.optString("TIME_TAKEN"),
                                    resultJson.optString("NETWORK_SPEED"),
                                    "deeplink"
                            ));

                        } else {
                            completeUrl = (String.format(ServerConfig.URL_TO_SEND_GPS_DATA(),
                                    resultJson.optString("LAT"),
                                    resultJson.optString("LONG"),
                                    SharedPreferenceManager.getSharedPrefrenceUserId(context),
                                    resultJson.optString("ACCURACY"),
                                    resultJson.optString("PROVIDER"),
                                    resultJson.optString("LOC_TIME"),
                                    1,
                                    1,
                                    resultJson.optString("TIME_TAKEN"),
                                    resultJson.optString("NETWORK_SPEED"),
                                    "three dots"
                            ));
                        }

                        DeBug.showLog(tag, "response  " + completeUrl);
                        // The server reply is only logged; nothing in the activity depends on it.
                        String resultData = CommonUtility.getWebServiceData(completeUrl, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, context, "");
                        DeBug.showLog(tag, "resultData  " + resultData);

                        // The URL is returned instead of the reply, so onPostExecute logs the
                        // request URL.
                        return completeUrl;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        DeBug.showLog(tag, "completeUrl ---> " + response);

                    }
                };
                callGetCitySeviceAsync.execute();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
