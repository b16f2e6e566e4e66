/*
 * Loads the metro trains running between two stations and lists them with a time-of-day filter.
 * onCreate builds the views, reads the stations, city, optional train number and metro type from
 * the intent, then fetchTrains sends a GET request. The reply comes back through
 * onNetworkTaskComplete into showTrainList, which fills the header, builds the animated list and
 * scrolls to the requested train. A slide-in panel holds a range bar whose thumbs set timeRange,
 * and the panel's filter button passes that range to the adapter's filter. Tapping a row opens the
 * timetable for that train between the same two stations.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.edmodo.rangebar.RangeBar;
import com.garmebex.in.adapters.AdapterMetroTrainsBetweenStation;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.localtrains.MetroTrains;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows list of metro trains between two stations
 */
public class MetroTrainBetweenStationActivity<T> extends BaseActivity<T> implements AdapterView.OnItemClickListener,
        NetworkAsyncListener {
   /**
    * Fromstation and To station textViews
    */
    TextView fromStationView;
    TextView toStationView;
    /**
     * Shows the number of metros, e.g. "12 Metros", and is also handed to the adapter.
     */
    TextView trainTimeDistanceView;
    TextView trainNumberView;
    TextView trainNameView;
    /**
     * Unlike the other views, this one is found inside the filter panel header by
     * setupFilterPanel. showTrainList writes to it, so initViews must run before any reply
     * arrives.
     */
    TextView filterTitleView;
    /**
     * Bundle urls Parameters
     */
    String fromStationCode;
    String fromStationName;
    String toStationCode;
    String toStationName;
    String currentDate;
    String city;
    String url;
    /**
     * Optional train number from the intent. When it is present, showTrainList scrolls to the row
     * with the same number.
     */
    String trainNumber;
    /**
     * Row to scroll to after loading. It stays 0 (the top) when trainNumber is null or matches no
     * train, and if several trains match, the last one wins.
     */
    int selectedIndex;
    /**
     * Animations and button Widgets
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    RangeBar rangeBar;
    Button filterButton;
    /**
     * Default time range used for filtering
     */
    String timeRange = "00:00-24:00";
    /**
     * Adapter for the train list
     */
    AdapterMetroTrainsBetweenStation adapter;
    MetroTrains metroTrains;
    /**
     * Read with getInt, so it is 0 when the extra is missing. It is sent as the last URL argument.
     */
    int metroType; private ListView listView;
    /**
     * Two-digit hour labels such as "07:00", rebuilt by the range bar listener each time a thumb
     * moves.
     */
    String fromHour;
    String toHour;

    @Override
    public void onNetworkTaskComplete(Object result, Context context,
                                      CommonKeyUtility.CallerFunction function) {

        // Every reply is cast to MetroTrains without checking function. A null result still
        // reaches showTrainList, which shows the error alert.
        showTrainList((MetroTrains) result,context,function);
    }
    /**
     * It fetch the Train List from API
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metro_train_at_station);
        // Views must exist before fetchTrains, because the reply handler writes to them and to
        // filterTitleView from the filter panel.
        initViews();
        // The inherited progressDialog must be created here, before fetchTrains configures and
        // shows it.
        progressDialog = new ProgressDialog(MetroTrainBetweenStationActivity.this);
        /*
            Getting values passed to this intent
                1. From Station Code
                2. To Station Code
                3. City Code
         */
        Bundle extras = getIntent().getExtras();
        // Without extras, every station field stays null, and String.format writes them into the
        // URL as the text "null".
        if (extras != null) {
            fromStationCode = extras.getString("FromstnCode");
            fromStationName = extras.getString("FromstnName");
            toStationCode = extras.getString("TostnCode");
            toStationName = extras.getString("TostnName");
            city = extras.getString("city");
            trainNumber = extras.getString("train_num");
            metroType = extras.getInt("getMetroType");
        }
        fetchTrains();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the stop call in onStop, so analytics brackets the time the screen is
        // started.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);

    }

    @Override

    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);

    }
    /**
     * It initializes the widgets form the resource file
     */
    public void initViews() {
        listView = (ListView) findViewById(R.id.listonTheGo);
        trainNumberView = (TextView) findViewById(R.id.trainNo);
        trainNameView = (TextView) findViewById(R.id.trainName);
        trainTimeDistanceView = (TextView) findViewById(R.id.trainTime_distance);
        fromStationView = (TextView) findViewById(R.id.btn_station_from);
        toStationView = (TextView) findViewById(R.id.btn_to_station);
        // Besides the panel itself, this also assigns filterTitleView, rangeBar and filterButton.
        setupFilterPanel();
        setupToolbar();

    }
    private void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back key.
                onBackPressed();
            }
        });
    }
    public void fetchTrains() {
        // The format string's slots are filled in this order: from code, to code, city, the number
        // 200, then metroType.
        url = String.format(
                ServerConfig.URL_METRO_TRAINS_LIST(),
                fromStationCode, toStationCode, city,
                200, metroType);
        // Spaces in codes or the city become %20 so the URL stays valid, e.g. "New Delhi" becomes
        // "New%20Delhi".
        url = url.replace(" ", "%20");
        DeBug.showLog("url",url);
        DeBug.showLog("URL ", url);
        progressDialog.setIndeterminate(true);
        progressDialog
                .setMessage(getResources().getString(R.string.wait_progress));
        // The user can cancel with the back key but not by tapping outside the dialog.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // This activity is the listener, so the result arrives in onNetworkTaskComplete tagged
        // GET_METRO_TRAIN_BETWEEN_STATION.
        NetAsyncTask netAsync = new NetAsyncTask(
                this,
                CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_METRO_TRAIN_BETWEEN_STATION,
                url, getApplicationContext());
        netAsync.execute(new String[0]);
        finishActivity(this, progressDialog, netAsync, null, null);

    }
    /**
     * It displays the received trains between the stations
     */
    public void showTrainList(MetroTrains metroTrains, Context context,CommonKeyUtility.CallerFunction function) {
        // The dialog is dismissed first, so it is closed whether the reply holds trains, an empty
        // list or nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (metroTrains != null) {
            this.metroTrains = metroTrains;
            // A linear scan over all trains compares train numbers by string equality. For
            // example, a match in the fourth row sets selectedIndex to 3.
            if (trainNumber != null) {
                for (int i = 0; i < this.metroTrains.getSingleMetroTrains()
                        .size(); i++) {
                    if (this.metroTrains.getSingleMetroTrains().get(i)
                            .getTrain_number().equals(trainNumber)) {
                        selectedIndex = i;
                    }
                }
            }
            listView.setOnItemClickListener(this);
            // The header reuses the train number and train name views to show the from and to
            // station names.
            fromStationView.setText(fromStationCode);
            toStationView.setText(toStationCode);
            trainNumberView.setText(fromStationName);
            trainNameView.setText(toStationName);
            filterTitleView.setText(getResources().getString(
                    R.string.metro_arrive));
            getSupportActionBar().setTitle(fromStationName+" - "+toStationName);
            if (this.metroTrains != null) {
                if (this.metroTrains.getSingleMetroTrains() != null
                        && this.metroTrains.getSingleMetroTrains().size() > 0) {
                    // The subtitle uses only the first train's duration, parsed as whole minutes
                    // and passed to formatDuration. For example, "135" gives "2 Hr 15 Min".
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.duration)+" "+formatDuration(Integer.parseInt(this.metroTrains.getSingleMetroTrains().get(0).getDuration())));
                    trainTimeDistanceView.setText(this.metroTrains.getSingleMetroTrains().size()+" Metros");
                    // The adapter gets the full train list together with the count view.
                    adapter = new AdapterMetroTrainsBetweenStation(
                            this,
                            R.layout.row_metro_trains_between_station,
                            this.metroTrains.getSingleMetroTrains(),
                            trainTimeDistanceView);
                    // Wraps the adapter so rows swing in from the bottom: the first after 500 ms,
                    // then 800 ms between rows. The list view is set on the wrapper before the
                    // wrapper is attached to it.
                    AnimationAdapter aa = new SwingBottomInAnimationAdapter(adapter);
                    aa.setInitialDelayMillis(500L);
                    aa.setAnimationDelayMillis(800L);
                    aa.setAbsListView(listView);
                    listView.setAdapter(aa);
                    // The selection is posted so it runs after the new adapter has been laid out.
                    // The inner post waits one more pass so the selected row exists as a child.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {

                            listView.setSelection(selectedIndex);
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // getChildAt counts only the rows on screen, so the adapter
                                    // position is made relative to the first visible one. For
                                    // example, position 12 with row 10 on top gives child 2; null
                                    // means the row is not on screen.
                                    View v = listView.getChildAt(selectedIndex
                                            - listView.getFirstVisiblePosition());
                                    if (v != null) {
                                        v.requestFocus();
                                    }
                                }
                            });
                        }
                    });
                    // Today's date in a day-month-year pattern with two-digit day and month.
                    currentDate = new SimpleDateFormat("dd-MM-yyyy")
                            .format(new Date());
                    DeBug.showLog("Size of TrainBetweenStation List",
                            this.metroTrains.getSingleMetroTrains().size() + "");
                } else {
                    // A non-null reply with no trains shows the no-metro message instead of a
                    // list.
                    CommonUtility.alertDialogShow(this,
                            context.getResources().getString(R.string.No_Metro));
                }
            }
        } else {
            // A null reply, such as one from a failed request, shows the general error message.
            CommonUtility.alertDialogShow(this,
                    context.getResources().getString(R.string.Str_err_msg));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity, and the event is still passed to the superclass
                // afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SingleMetroTrain singleTrainInfo = metroTrains.getSingleMetroTrains()
                .get(position);
        // Opens the timetable of the tapped train and passes the same from and to stations, with
        // their names, along with the train number.
        Intent intent = new Intent(this, MetroTimeTableActivity.class);
        Bundle extras = new Bundle();
        extras.putString("trainNo",
                singleTrainInfo.getTrain_number());
        extras.putString("from", fromStationCode);
        extras.putString("from_name", fromStationName);
        extras.putString("to", toStationCode);
        extras.putString("to_name", toStationName);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Turns a minute count into hours and minutes: 45 gives "45 Min", 120 gives "2 Hr" and 135
     * gives "2 Hr 15 Min". Values below 60, including negative ones, take the minutes branch.
     */
    public String formatDuration(int time) {
        if (time>=60){
            if (time%60==0){
                return time/60+" Hr";
            }else{
                return time/60+" Hr "+time%60+" Min";
            }
        }else {
            return time+" Min";
        }
    }
    private void setupFilterPanel() {
        // All filter widgets are looked up inside this header view rather than in the whole
        // layout.
        View main_header_for_local_popup = findViewById(R.id.main_header_for_local_popup);
        final TransparentPanel popupWindow = (TransparentPanel) main_header_for_local_popup.findViewById(R.id.popup_window);
        // The panel starts hidden, and only the open button shows it.
        popupWindow.setVisibility(View.GONE);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
        filterTitleView = (TextView) main_header_for_local_popup.findViewById(R.id.filter_title);
        final Button open_popup_button = (Button) main_header_for_local_popup.findViewById(R.id.filter_btn);
        final Button hide_popup_button = (Button) main_header_for_local_popup.findViewById(R.id.hide_popup_button);
        // Opening hides and disables the open button and enables the hide button, so only one of
        // the two can act at a time.
        open_popup_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.setVisibility(View.VISIBLE);
                popupWindow.startAnimation(showAnimation);
                open_popup_button.setVisibility(View.GONE);
                open_popup_button.setEnabled(false);
                hide_popup_button.setEnabled(true);
            }
        });

        // Hiding starts the hide animation, sets the panel GONE and restores the open button.
        hide_popup_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.startAnimation(hideAnimation);
                open_popup_button.setEnabled(true);
                open_popup_button.setVisibility(View.VISIBLE);
                hide_popup_button.setEnabled(false);
                popupWindow.setVisibility(View.GONE);
            }
        });
        ViewGroup mylayout = (ViewGroup) main_header_for_local_popup.findViewById(R.id.mylayout);
        rangeBar = (RangeBar) main_header_for_local_popup.findViewById(R.id.rangebar1);
        filterButton = (Button) main_header_for_local_popup.findViewById(R.id.btn_filter);
        final TextView fromHourView = (TextView) main_header_for_local_popup.findViewById(R.id.from_hour);
        final TextView toHourView = (TextView) main_header_for_local_popup.findViewById(R.id.to_hour);
        rangeBar.setBarColor(Color.parseColor("#CCCCCC"));
        rangeBar.setTickHeight(10f);
        rangeBar.setBarWeight(2f);
        rangeBar.setConnectingLineWeight(4f);
        rangeBar.setThumbRadius(-1f);
        rangeBar.setThumbColorNormal(-1);
        rangeBar.setThumbColorPressed(-1);
        // Thumb indexes are used directly as hours, each padded to two digits. For example, left 7
        // and right 18 give "07:00" and "18:00", and a timeRange of "07:00-18:00".
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // leftThumbIndex = minIterm   rightThumbIndex= maxIterm
                if (leftThumbIndex < 10) {
                    fromHour = "0" + leftThumbIndex + ":00";
                } else {
                    fromHour = leftThumbIndex + ":00";
                }
                if (rightThumbIndex < 10) {
                    toHour = "0" + rightThumbIndex + ":00";
                } else {
                    toHour = rightThumbIndex + ":00";
                }
                fromHourView.setText(fromHour);
                toHourView.setText(toHour);
                // The range is only stored here; it reaches the list when the filter button is
                // pressed.
                timeRange = fromHour + "-" + toHour;
            }
        });

        // Closes the panel exactly as the hide button does, then applies the current range. If the
        // thumbs never moved, the default full-day range "00:00-24:00" is sent.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.startAnimation(hideAnimation);
                open_popup_button.setEnabled(true);
                open_popup_button.setVisibility(View.VISIBLE);
                hide_popup_button.setEnabled(false);
                popupWindow.setVisibility(View.GONE);
                // The adapter exists only after trains were loaded
                if (adapter != null) {
                    adapter.getFilter().filter(timeRange);
                }
            }
        });
    }
}
