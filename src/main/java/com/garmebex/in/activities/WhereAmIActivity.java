/*
 * Shows where a train the user is riding on currently is, working from the device's location. The
 * location comes from the application object and is sent with the train number to a server. The
 * reply fills in the previous and next stoppages, the distances, the delay and the percentage
 * covered. onResume posts refreshRunnable, which runs refreshLocation, then fetchStatus, then a
 * NetAsyncTask whose result returns through onNetworkTaskComplete to handleStatus. onGpsComplete
 * also starts refreshLocation, and onPause stops the polling. A null reply shows a route-mismatch
 * dialog, while a valid reply whose destination time is still ahead saves the trip to default
 * shared preferences once.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.GpsCompleteListener;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.common.TakeScreenShot;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WhereAmIActivity extends AppCompatActivity implements View.OnClickListener, GpsCompleteListener, NetworkAsyncListener {

    MainApplication app;
    /**
     * Read from the "train_status" extra. When true, the last-update button and the mismatch
     * dialog just close this screen instead of opening OnTheGoActivity.
     */
    boolean trainStatus = false;
    /**
     * Set when the mismatch dialog opens so that later null replies do not stack more dialogs.
     * Only the dialog's GPS-test button clears it again.
     */
    private boolean dialogShown = false;
    /**
     * Passed unchanged as one of the query arguments formatted into URL_WHERE_AM_I.
     */
    String timeWindow = "900";
    boolean active = true;
    String logTag = "WhereAmIActivity";
    LinearLayout linearLayout;
    TextView trainNameText, startDateText, prevStoppageText, prevDistanceText,
            nextStoppageText, nextDistanceText, currentStationText, messageText,
            delayText, coveredText;
    Button refreshButton, lastUpdateButton, whatsAppButton;
    SeekBar coveredSeekBar;
    String trainNo;
    String trainName;
    String startDate;
    double latitude;
    double longitude;
    /**
     * Age of the last location fix in whole minutes, set in refreshLocation and sent with each
     * request.
     */
    int minuteDelta;
    double accuracy;
    Context context;
    Location location;
    WhereAmI whereAmIData;
    Bundle extras;
    String todayDate;
    String appId;
    String currentMinute;
    String locationMinute;
    String destinationSta;
    private List<String> startDateParts;
    /**
     * Holds the latest request so the back key on the progress dialog can cancel it while it is
     * running.
     */
    NetAsyncTask<WhereAmI> statusTask;
    ProgressDialog progressDialog;
    Handler handler;

    /**
     * Set by saveTrainToPrefs so the trip is saved only once per activity instance. It also keeps
     * polling alive after a null reply.
     */
    boolean trackAdded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.where_am_i);
        context = this;
        bindViews();
        setupToolbar();
        extras = new Bundle();
        // The launching intent must carry extras, because the getString calls below would throw a
        // NullPointerException on a null bundle.
        extras = getIntent().getExtras();
        trainName = extras.getString("trainName");
        trainNo = extras.getString("trainNo");
        todayDate = extras.getString("todayDate");
        trainStatus = extras.getBoolean("train_status");

        trainNameText.setText(trainNo + "-" + trainName);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(false);
        // Stays up until handleStatus finishes or onPause dismisses it. If no location is ever
        // available, it stays showing.
        progressDialog.show();
        app = (MainApplication) getApplication();

        // Back while waiting cancels a running request and closes the screen. Returning true
        // consumes every key, so only the back key has any effect here.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (statusTask != null) {
                        if (statusTask.getStatus() == AsyncTask.Status.RUNNING) {
                            statusTask.cancel(true);

                        }
                    }
                    finish();
                }

                return true;

            }
        });
        Date date = Calendar.getInstance().getTime();

        if (trainNo != null) {
            // Records the train and the current time as Date.toString text. handleStatus rewrites
            // both on each valid reply.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("onTrain", trainNo).putString("timeSaved", date.toString()).commit();
        }


        // Created on the main thread, so refreshRunnable and the views it updates run on the UI
        // thread.
        handler = new Handler();


    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Both the toolbar's navigation icon and any options item route to onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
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
    public void onNetworkTaskComplete(Object obj, Context ctx, CommonKeyUtility.CallerFunction callerFunction) {
        // The cast assumes every result delivered here is a WhereAmI. A null result is passed on
        // and takes handleStatus's mismatch branch.
        handleStatus((WhereAmI)obj, ctx, callerFunction);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    protected void bindViews() {
        trainNameText = (TextView) findViewById(R.id.textView_trainName);
        startDateText = (TextView) findViewById(R.id.textView_start_date);
        prevStoppageText = (TextView) findViewById(R.id.textView_prev_stoppage_name);
        prevDistanceText = (TextView) findViewById(R.id.textView_dist_prev_stoppage);
        nextStoppageText = (TextView) findViewById(R.id.textView_next_stoppage_name);
        nextDistanceText = (TextView) findViewById(R.id.textView_dist_next_stoppage);
        currentStationText = (TextView) findViewById(R.id.textView_current_station_name);
        messageText = (TextView) findViewById(R.id.textView_msg);
        delayText = (TextView) findViewById(R.id.textView_delay);
        coveredText = (TextView) findViewById(R.id.textView_covered);
        refreshButton = (Button) findViewById(R.id.buttonRefresh);
        lastUpdateButton = (Button) findViewById(R.id.btn_lstUpdate);
        whatsAppButton = (Button) findViewById(R.id.buttonWatsApp);
        coveredSeekBar = (SeekBar) findViewById(R.id.seekBar);
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        // Kept hidden until the first reply arrives, which makes it visible in handleStatus.
        linearLayout.setVisibility(View.INVISIBLE);

    }

    protected void fetchStatus() {

        appId = SharedPreferenceManager.getSharedPrefrenceAppId(this);
        // The argument order must match the placeholders in URL_WHERE_AM_I. The same URL is built
        // twice, once for the log and once for the request.
        DeBug.showLog("url", String.format(ServerConfig.URL_WHERE_AM_I(), trainNo, latitude, longitude, accuracy, appId, timeWindow, minuteDelta));
        statusTask = new NetAsyncTask<WhereAmI>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WHERE_AM_I, String.format(ServerConfig.URL_WHERE_AM_I(), trainNo, latitude, longitude, accuracy, appId, timeWindow, minuteDelta), this);
        // Runs asynchronously and delivers to onNetworkTaskComplete. Each refresh creates a new
        // task without cancelling the previous one.
        statusTask.execute();

    }

    /**
     * Saves the train number, the name, a card flag, the destination time and the whole reply as
     * Gson JSON, each with its own commit. whereAmIData must already be set.
     */
    private void saveTrainToPrefs() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TrainNo", trainNo).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TrainName", trainName).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ShowWhereAmICard", true).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("WhereAmITrainEndDate", whereAmIData.getDestination_sta()).commit();
        Gson gson = new Gson();
        String whereAmIjson = gson.toJson(whereAmIData);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("WhereAmIjson", whereAmIjson).commit();
        trackAdded = true;
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.track_add),
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {

        DeBug.showLog(logTag, "onResume");
        super.onResume();

        Spanned name = Html.fromHtml(getResources().getString(R.string.gps_locator));
        getSupportActionBar().setTitle(name);
        // Registered here but cleared only in onDestroy, so a GPS completion can still arrive
        // while the screen is paused.
        app.setGpsCompleteListener(this);
        // Runs the first refresh at once; later ones follow from the runnable itself.
        handler.post(refreshRunnable);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Stops polling while the screen is hidden; onResume starts it again.
        handler.removeCallbacks(refreshRunnable);
    }


    @Override
    public void onClick(View v) {

    }

    // Refreshes the location and re-schedules itself every 30 seconds
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            DeBug.showLog("WhereAMIActivity", "inside the Handler");
            refreshLocation();
            // Removing pending copies before reposting keeps exactly one scheduled run, even when
            // the refresh button has just posted another one.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 30000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.setGpsCompleteListener((GpsCompleteListener) null);
    }

    public void handleStatus(WhereAmI whereAmISttaus, final Context ctx, final CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("GPS", whereAmISttaus == null ? "null" : whereAmISttaus.getCurrent_station_code());

        if (whereAmISttaus != null) {
            // Kept for saveTrainToPrefs and the screenshot, which read the latest reply.
            whereAmIData = whereAmISttaus;
            Date date = Calendar.getInstance().getTime();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("onTrain", trainNo).putString("timeSaved", date.toString()).commit();
            if (!trackAdded) {
                // The destination time is parsed with the ISO-like pattern. The trip is saved only
                // while that time is still in the future, so an already finished run is never
                // stored.
                Date endDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", this.whereAmIData.getDestination_sta());
                if (endDate.getTime() > System.currentTimeMillis()) {
                    saveTrainToPrefs();
                }
            }


            startDate = whereAmIData.getStart_date();

            // The start date is split into parts, and indices 0, 1 and 3 are used below, so the
            // list needs at least four entries.
            startDateParts = CommonUtility.getFormattedDateList(startDate);


            startDateText.setText("Started- " + startDateParts.get(0) + " " + startDateParts.get(1) + "," + startDateParts.get(3));
            coveredSeekBar.setProgress(whereAmIData.getP_covered());
            coveredSeekBar.setEnabled(false);
            prevStoppageText.setText(whereAmIData.getPrev_stoppage_name());
            // The distance text is parsed as a double and rounded to the nearest whole number, so
            // "12.6" becomes "13 Kms behind".
            prevDistanceText.setText(String.valueOf(Math.round(Double.valueOf(whereAmIData.getDist_prev_stoppage()))) + " Kms behind");
            nextStoppageText.setText(whereAmIData.getNext_stoppage_name());
            nextDistanceText.setText(String.valueOf(Math.round(Double.valueOf(whereAmIData.getDist_next_stoppage()))) + " Kms to go");
            currentStationText.setText(whereAmIData.getCurrent_station_name());
            delayText.setText(whereAmIData.getDelay());
            coveredText.setText("Distance covered- " + String.valueOf(whereAmIData.getP_covered()) + "%");
            // The colour turns green only for "on time", ignoring case. Otherwise it is left as
            // the layout set it.
            if (whereAmIData.getDelay().equalsIgnoreCase("on time")) {
                delayText.setTextColor(getResources().getColorStateList(R.color.green));
            }


            messageText.setText(whereAmIData.getIs_left());
            destinationSta = whereAmIData.getDestination_sta();


        } else {

            // A null reply means the server did not match the location to the route. The dialog is
            // shown at most once until its GPS-test button resets the flag.
            if (!dialogShown) {
                showRouteMismatchDialog(this);
            }
            // Polling stops unless the trip was already saved. Once saved, a null reply leaves the
            // 30-second cycle running.
            if (!trackAdded) {
                handler.removeCallbacks(refreshRunnable);
            }
        }

        // The button listeners are attached on every reply, replacing the previous ones. Until the
        // first reply arrives, these buttons do nothing.
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(WhereAmIActivity.this, "Live train status", "clicked", "I'm on the train(share on whats app)");
                RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.content_frame_where);
                TakeScreenShot screen = new TakeScreenShot(rlContainer);
                Bitmap bm = screen.loadBitmapFromView();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                rlContainer.setDrawingCacheEnabled(false);
                bm.compress(Bitmap.CompressFormat.PNG, 90, bytes);

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                // Restricting the intent to the WhatsApp package makes resolveActivity return null
                // when WhatsApp is not installed, which leads to the toast below.
                share.setPackage("com.whatsapp");
                if (share != null && share.resolveActivity(getPackageManager()) != null) {
                    // The screenshot is written into the device's image store to get a content URI
                    // that can be shared. A null URI means the insert failed.
                    Uri imageUri = bitmapToUri(WhereAmIActivity.this, bm);
                    if (imageUri != null) {
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(share, "Share with"));
                    } else {
                        Toast.makeText(WhereAmIActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WhereAmIActivity.this, getResources().getString(R.string.whatapp_notstall), Toast.LENGTH_SHORT).show();
                }
            }
        });

        lastUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(ctx, "Live train status", "clicked", "I'm on the train(Show last verified update)");
                // With trainStatus set, this button simply closes this screen. Otherwise it opens
                // OnTheGoActivity with the same train and date, provided the network is up.
                if (trainStatus) {
                    finish();
                } else {

                    if (CommonUtility.isNetworkAvailable(WhereAmIActivity.this)) {
                        Intent intent = new Intent(WhereAmIActivity.this, OnTheGoActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("trainNo", trainNo);
                        extras.putString("todayDate", todayDate);
                        intent = intent.putExtras(extras);
                        startActivity(intent);
                        finish();

                    } else {
                        CustomCrouton.make(WhereAmIActivity.this, getResources().getString(R.string.Str_noGps_msg), R.color.angry_red);

                    }
                }


            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(WhereAmIActivity.this, "Live train status", "clicked", "I'm on the train(refresh button)");

                // Cancelling the pending run and posting a new one refreshes now and restarts the
                // 30-second wait from this moment.
                progressDialog.show();
                handler.removeCallbacks(refreshRunnable);
                handler.post(refreshRunnable);
            }
        });
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Made visible even after a null reply, so the screen shows whatever the last valid reply
        // put there.
        linearLayout.setVisibility(View.VISIBLE);

    }

    protected void refreshLocation() {
        // With no location yet, nothing is sent. The next try comes on the next timer tick or when
        // onGpsComplete fires.
        location = app.getCurrentLocation();
        if (location != null) {
            currentMinute = formatTime(System.currentTimeMillis(), "mm");
            locationMinute = formatTime(location.getTime(), "mm");
            // The two times are compared in whole minutes, including hour and date, so the age is
            // correct across hour boundaries. For example, a fix taken at :11 and read at :14
            // gives 3.
            minuteDelta = (int) (System.currentTimeMillis() / 60000L - location.getTime() / 60000L);
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
            fetchStatus();

        }
    }

    /**
     * Pressing Ok closes the screen. The dialog is skipped while the activity is finishing, so it
     * is never attached to a dying window.
     */
    public void showError(String messageText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.connect_error));
        builder.setTitle("")
                .setMessage(messageText)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        if (!isFinishing())
            builder.create().show();
    }

    /**
     * Formats epoch milliseconds with the default locale and time zone. For example, pattern "mm"
     * gives the minute of the hour as two digits, such as "07".
     */
    public static String formatTime(long longDate, String formatString) {
        DateFormat formatter = new SimpleDateFormat(formatString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longDate);
        String date = formatter.format(calendar.getTime());

        return date;
    }

    public Uri bitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the shared image collection under the title "Title". It
        // returns the new content URI as a string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);

        if (path != null) {
            return Uri.parse(path);
        } else {
            return null;
        }

    }


    public void showRouteMismatchDialog (final Activity ctx) {
        try {
            // Set before building the dialog so that later null replies in handleStatus skip it.
            // It stays set even if building fails in the catch below.
            dialogShown = true;
            Dialog myDialog = new Dialog(ctx);
            myDialog.setTitle(getResources().getString(R.string.locverfication_fail));

            AlertDialog ADialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.locverfication_fail)).create();

            ADialog.setCancelable(true);
            // With trainStatus set, there is only the GPS-test button. Otherwise a second button
            // offers the last reported status in OnTheGoActivity.
            if (trainStatus) {
                ADialog.setMessage(Html.fromHtml("Sorry ! Your current location does not match with the train's route."));
            } else {
                ADialog.setMessage(Html.fromHtml("Sorry ! Your current location does not match with the train's route." +
                        "<h6> </h6>Do you want to check the last reported Train Status ?"));
                ADialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.str_train_status), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(WhereAmIActivity.this, OnTheGoActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("trainNo", trainNo);
                        extras.putString("todayDate", todayDate);
                        intent = intent.putExtras(extras);
                        startActivity(intent);
                        finish();
                    }
                });
            }


            // Opens GpsTestActivity with fromActivity set to true and closes this screen, so
            // polling ends with it.
            ADialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.gps_test), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialogShown = false;
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromActivity", true);
                    Intent intent = new Intent(WhereAmIActivity.this, GpsTestActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            });
            ADialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGpsComplete(Location location) {
        // A refresh is attempted only with a network connection. Without one, the error dialog's
        // Ok closes the screen.
        if (CommonUtility.isNetworkAvailable(this)) {
            refreshLocation();
        } else {
            showError(getResources().getString(R.string.check_network));
        }

    }


}
