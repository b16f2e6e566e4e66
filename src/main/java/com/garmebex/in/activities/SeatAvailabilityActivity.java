/*
 * Shows a train's seat availability and confirmation likelihood for up to six dates, and links
 * from it to bus booking, other classes, later dates, special trains and top destinations.
 * onCreate reads the search from the intent extras. It renders a passed SeatAvailabilityEntity at
 * once, or starts SeatAvailabilityFetcherService and waits for EventBus events. Loaded and refresh
 * events call displaySeatAvailability. That method sets the layout, binds views through initViews,
 * copies the entity's dates into seatAvailabilityList, fills the rows, saves the search locally
 * and wires the navigation listeners. Error events end the loader. A cached event unregisters the
 * screen and only evaluates the bus card, which reads seatAvailabilityList, so that list must
 * already hold the displayed entity's dates.
 */
package com.garmebex.in.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.dotprogressbar.DotProgressBar;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.helper.DatabaseHelper;
import com.garmebex.in.inappcampaign.CampaignTracker;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.JourneyDatum;
import com.garmebex.in.pnr.entities.Seat;
import com.garmebex.in.seatavailability.SeatAvailabilityFetcherService;
import com.garmebex.in.seatavailability.entities.SeatAvailabilityErrorEvent;
import com.garmebex.in.seatavailability.entities.SeatAvailabilityStatusEvent;
import com.garmebex.in.seatavailability.events.SeatAvailabilityCachedEvent;
import com.garmebex.in.seatavailability.events.SeatAvailabilityLoadedEvent;
import com.garmebex.in.seatavailability.events.SeatAvailabilityRefreshEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the six probability cells, the tooltip click callback, and the
 * completion callback for the recent-search insert run by DBAsyncTask.
 */
public class SeatAvailabilityActivity extends BaseActivity implements View.OnClickListener, ToolTipView.OnToolTipViewClickedListener, DBAsyncTaskCompleteListner<Object> {

    //Declaring Layouts:-
    ToolTipRelativeLayout toolTipLayout;
    /**
     * These layout and view fields stay null until displaySeatAvailability calls initViews after
     * setContentView. Each display call binds them again to the newly inflated views.
     */
    RelativeLayout otherClassLayout, nextSixDaysLayout, specialTrainLayout, topDestinationLayout, extraLayout;
    /**
     * There is one table row per date index 0 to 5. A row is made visible only when
     * seatAvailabilityList has an entry at that index.
     */
    TableLayout firstRow, secondRow, thirdRow, fourthRow, fifthRow, sixthRow;
    LinearLayout probabilityContainer;
    /**
     * A dot progress bar is shown in place of its probability cell when the entity carries no
     * confirmation-probability data at all.
     */
    DotProgressBar dotProgressBar1, dotProgressBar2, dotProgressBar3, dotProgressBar4, dotProgressBar5, dotProgressBar6;

    //Declaring Views :-
    TextView trainNameView, fromStationView, toStationView, trainTimeDistanceView, searchView, trainNoView;
    /**
     * The numbered suffixes 1 to 6 map to seatAvailabilityList positions 0 to 5, so dateView3
     * shows the entry at index 2.
     */
    TextView dateView1, dateView2, dateView3, dateView4, dateView5, dateView6;
    TextView bookingStatusView1, bookingStatusView2, bookingStatusView3, bookingStatusView4, bookingStatusView5, bookingStatusView6;
    /**
     * Each probability cell gets its row index as its view tag, and onClick reads that tag to find
     * the matching seat and date.
     */
    TextView probabilityView1, probabilityView2, probabilityView3, probabilityView4, probabilityView5, probabilityView6;
    ImageView classIcon, nextSixDaysIcon;
    private TextView topDestinationsView, specialTrainsView;
    private ImageView specialTrainIcon, topDestinationIcon;
    private TextView popupProbabilityView;

    //Others Entities and List, Strings, Keys, Context :-
    SeatAvailabilityEntity seatAvailabilityEntity;
    /**
     * Holds a copy of the displayed entity's dates. It is cleared and refilled on each successful
     * display, and bookBusTicket and showBusCard read its first element.
     */
    List<SeatAvailability> seatAvailabilityList;
    /**
     * Created lazily in fetchSeatAvailability. It is dismissed on a loaded event, on stop and on
     * some error events, and every use checks it for null first.
     */
    CustomDialogForLoader loaderDialog;
    private Animation showAnimation, hideAnimation;
    private NoNetworkErrorMessages noNetworkMessages;

    private int refreshIntervalMs = 5000;

    /**
     * Holds this activity so the anonymous listeners can start activities and log analytics
     * without qualifying the outer instance.
     */
    Context context;

    /**
     * These values come from the intent extras, except nextRunDate, which displaySeatAvailability
     * computes with findNextRunDate.
     */
    String trainNo, trainName, stationCode, toStationCode, travelDate, primaryClass, quota, nextRunDate;
    /**
     * Holds a string resource id, not text. onClick sets it just before passing it to the
     * probability dialog.
     */
    int selectedProbabilityLabel;

    /**
     * busTripStore is the BusTripManager singleton. onCreate stores an empty trip entity in it,
     * and bookBusTicket later replaces that entity with one built from the bus data.
     */
    BusTripManager busTripStore;
    BusTripDetailedEntity busTripEntity;
    View popupHeaderView;
    View afterNextClassDivider;

    /**
     * Weekday abbreviations, matched against the upper-cased "EEE" output in findNextRunDate. The
     * extra is optional, and when it is null no next run date is searched for.
     */
    ArrayList<String> runDays;
    String logTag = "SeatAvailabilityActivity";
    /**
     * Holds a yyyy-MM-dd string six days after the journey date, or null when that day falls
     * outside the window checked in getNextSixDaysDate.
     */
    String sixDaysLaterDate;

    /**
     * Set as a side effect of getNextSixDaysDate.
     */
    Date parsedJourneyDate;

    /**
     * Holds the tooltip now on screen, or null. The probability container's click listener uses it
     * to decide whether to show or remove the tooltip.
     */
    private ToolTipView activeToolTip;
    String tooltipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling super first lets BaseActivity finish its own setup before this screen reads
        // extras or touches the shared stores.
        super.onCreate(savedInstanceState);

        CampaignTracker.trackEvent("Seat_Availability", "On_Create", this);

        context = this;

        // Replaces any trip held in the shared store with a fresh empty entity each time this
        // screen is created.
        busTripStore = BusTripManager.getInstance();
        busTripEntity = new BusTripDetailedEntity();
        busTripStore.setBusTripDetailedEntity(busTripEntity);

        seatAvailabilityList = new ArrayList<>();

        // Without extras, the search fields stay null and the screen does not register for events
        // here. The null entity then leads to a fetch, and fetchSeatAvailability trims
        // stationCode, so it depends on these extras being present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trainNo = bundle.getString("trainNo");
            trainName = bundle.getString("trainName");
            stationCode = bundle.getString("stnCode");
            toStationCode = bundle.getString("tostnCode");
            travelDate = bundle.getString("date");
            primaryClass = bundle.getString("primaryClass");
            quota = bundle.getString("quota");
            runDays = bundle.getStringArrayList("runDays");
            seatAvailabilityEntity = (SeatAvailabilityEntity) bundle.getSerializable("seatAvailabilityEntity");

            // Registers before any fetch starts, so events posted by the service on completion
            // find this subscriber.
            EventBus.getDefault().register(this);
        }


        // A passed entity is rendered directly with no network call. Without one, the screen
        // fetches, and when offline it only shows the no-network alert, leaving no content view
        // set.
        if (seatAvailabilityEntity == null) {

            if (!CommonUtility.isNetworkAvailable(this)) {
                CommonUtility.createNoNetworkAlert(this);
            } else {
                fetchSeatAvailability();
            }
        } else {
            displaySeatAvailability(seatAvailabilityEntity);
        }
    }

    /**
     * Shows the loader, makes sure this instance is subscribed, then starts the fetch service. The
     * service's extras use the keys srcStnCode and destnStnCode, not the keys this activity
     * receives. The result arrives later as one of the events handled below.
     */
    private void fetchSeatAvailability() {
        if (loaderDialog == null) {
            loaderDialog = new CustomDialogForLoader(this);
        }

        loaderDialog.show();
        // EventBus raises an error when the same subscriber registers twice, so registration is
        // guarded. onCreate may already have registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = new Intent(this, SeatAvailabilityFetcherService.class);
        Bundle bundle = new Bundle();
        bundle.putString("trainNo", trainNo);
        bundle.putString("date", travelDate);
        // Both station codes are trimmed before being sent, and this needs them to be non-null.
        bundle.putString("srcStnCode", stationCode.trim());
        bundle.putString("destnStnCode", toStationCode.trim());
        bundle.putString("class", primaryClass);
        bundle.putString("quota", quota);
        intent.putExtras(bundle);
        startService(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        // An empty JSON object is sent, so this event carries no properties.
        JSONObject jsonObject = new JSONObject();
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "Seat_Availability_Screen_Start", jsonObject);
    }

    @Override
    public void onStop() {
        // Stays registered while stopped, so events posted in the background still reach this
        // instance. Unregistering happens in onDestroy.
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // Dismisses the loader when the screen stops, so no showing dialog is left tied to a
        // stopped activity.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The guard covers two cases: the screen never registered because there were no extras, or
        // the cached-event handler already unregistered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action bar home item, acts as back, and the event is
        // always reported as consumed.
        onBackPressed();
        return true;
    }

    /**
     * This must run right after setContentView with the seat_availability layout, because each
     * findViewById searches the current content view. It ends by configuring the toolbar found in
     * that same layout.
     */
    public void initViews() {

        //Layouts Initiation

        //Main Layout for Dotometer with other Class detail Layout
        trainNoView = (TextView) findViewById(R.id.trainNo);
        trainNameView = (TextView) findViewById(R.id.trainName);
        fromStationView = (TextView) findViewById(R.id.btn_station_from);
        toStationView = (TextView) findViewById(R.id.btn_to_station);

        trainTimeDistanceView = (TextView) findViewById(R.id.trainTime_distance);
        otherClassLayout = (RelativeLayout) findViewById(R.id.get_others_detail);
        searchView = (TextView) findViewById(R.id.search_txtVw);

        dateView1 = (TextView) findViewById(R.id.date1);
        dateView2 = (TextView) findViewById(R.id.date2);
        dateView3 = (TextView) findViewById(R.id.date3);
        dateView4 = (TextView) findViewById(R.id.date4);
        dateView5 = (TextView) findViewById(R.id.date5);
        dateView6 = (TextView) findViewById(R.id.date6);

        bookingStatusView1 = (TextView) findViewById(R.id.booking_status1);
        bookingStatusView2 = (TextView) findViewById(R.id.booking_status2);
        bookingStatusView3 = (TextView) findViewById(R.id.booking_status3);
        bookingStatusView4 = (TextView) findViewById(R.id.booking_status4);
        bookingStatusView5 = (TextView) findViewById(R.id.booking_status5);
        bookingStatusView6 = (TextView) findViewById(R.id.booking_status6);

        probabilityView1 = (TextView) findViewById(R.id.probability1);
        probabilityView2 = (TextView) findViewById(R.id.probability2);
        probabilityView3 = (TextView) findViewById(R.id.probability3);
        probabilityView4 = (TextView) findViewById(R.id.probability4);
        probabilityView5 = (TextView) findViewById(R.id.probability5);
        probabilityView6 = (TextView) findViewById(R.id.probability6);

        dotProgressBar1 = (DotProgressBar) findViewById(R.id.pb1);
        dotProgressBar2 = (DotProgressBar) findViewById(R.id.pb2);
        dotProgressBar3 = (DotProgressBar) findViewById(R.id.pb3);
        dotProgressBar4 = (DotProgressBar) findViewById(R.id.pb4);
        dotProgressBar5 = (DotProgressBar) findViewById(R.id.pb5);
        dotProgressBar6 = (DotProgressBar) findViewById(R.id.pb6);

        //Layouts are used here
        firstRow = (TableLayout) findViewById(R.id.first_row);
        secondRow = (TableLayout) findViewById(R.id.second_row);
        thirdRow = (TableLayout) findViewById(R.id.third_row);
        fourthRow = (TableLayout) findViewById(R.id.forth_row);
        fifthRow = (TableLayout) findViewById(R.id.fifth_row);
        sixthRow = (TableLayout) findViewById(R.id.sixth_row);

        nextSixDaysLayout = (RelativeLayout) findViewById(R.id.get_seat_availability_next_six_day);
        probabilityContainer = (LinearLayout) findViewById(R.id.con_prob);
        classIcon = (ImageView) findViewById(R.id.ivSeatAvailabilityForClass);
        // The MULTIPLY filter with black tints the icon's visible pixels black and keeps their
        // transparency. The same filter is used on every icon in this screen.
        classIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        nextSixDaysIcon = (ImageView) findViewById(R.id.ivSeatAvailabilityForNext6Days);
        nextSixDaysIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        afterNextClassDivider = findViewById(R.id.view_after_next_class);

        toolTipLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);

        specialTrainLayout = (RelativeLayout) findViewById(R.id.get_special_train);
        topDestinationLayout = (RelativeLayout) findViewById(R.id.get_top_destination);
        specialTrainsView = (TextView) findViewById(R.id.tvSpecialTrains);
        topDestinationsView = (TextView) findViewById(R.id.tvTopDestinations);
        specialTrainIcon = (ImageView) findViewById(R.id.iv_special_train);
        topDestinationIcon = (ImageView) findViewById(R.id.iv_TopDestination);

        extraLayout = (RelativeLayout) findViewById(R.id.rvExtra);
        // The bus card container starts hidden on each render. Only showBusCard makes it visible,
        // when the bus data allows it.
        extraLayout.setVisibility(View.GONE);

        specialTrainIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        topDestinationIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        setupToolbar();

    }

    // Wraps a value in double quotes for SQL, doubling any embedded quotes
    private static String quoteSql(Object value) {
        // Wraps a value in double quotes and doubles any inner quote, so a"b becomes "a""b" and
        // the number 7 becomes "7". A null value becomes the four letters null inside quotes,
        // because String.valueOf turns null into "null".
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Inserts the search into RecentSearch only when checkRecentSearchforTrainBWStatin reports no
     * matching row for this type, station pair, quota and class. The insert runs through
     * DBAsyncTask, whose result comes back to onDBTaskComplete.
     */
    public void saveRecentSearch(int searchType, String trainNo, int startDay, String trainName,
                                 String fromStnCode, String fromStnName, String toStnCode,
                                 String toStnName, String dateTime, String journeyClass, String quota) {

        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        // A true result means a matching row already exists, and then nothing is written.
        boolean result = dbAdapter.checkRecentSearchforTrainBWStatin(searchType, fromStnCode, toStnCode, quota, journeyClass);
        if (!result) {
            // All eleven values go through quoteSql, so numeric columns such as Search_Type are
            // also written as quoted text, for example "7".
            String insert_query = String.format("INSERT INTO RecentSearch (Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)", quoteSql(searchType), quoteSql(trainNo), quoteSql(startDay), quoteSql(trainName), quoteSql(fromStnCode), quoteSql(fromStnName), quoteSql(toStnCode), quoteSql(toStnName), quoteSql(dateTime), quoteSql(journeyClass), quoteSql(quota));
            DeBug.showLog("insert Query Trains------------------>", insert_query);
            // The query travels in the task's constructor, and the empty string passed to execute
            // is only the required varargs argument.
            new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH, insert_query, getApplicationContext()).execute("");
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which returns the bar set up
        // from this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.seat_title));

        //  Navigation icon goes back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon and the home menu item lead to the same back behaviour.
                onBackPressed();
            }
        });
    }

    /**
     * Builds the tooltip text from the entity. When the primary class matched, it shows only the
     * tap hint. Otherwise the secondary message comes first, as in "msg. " followed by the hint.
     * The tooltip is anchored to the probability container, and activeToolTip is replaced with the
     * new view.
     */
    private void showTooltip() {

        // This reads the field seatAvailabilityEntity, so it must be called after
        // displaySeatAvailability has assigned it.
        if (seatAvailabilityEntity.isPrimary_match()) {
            tooltipText = getResources().getString(R.string.tap_for);
        } else {
            tooltipText = seatAvailabilityEntity.getSec_msg() + ". " + getResources().getString(R.string.tap_for);
        }
        ToolTip toolTip = new ToolTip()

                .withText(tooltipText)
                .withColor(getResources().getColor(R.color.partial_transparent))

                .withAnimationType(ToolTip.AnimationType.FROM_TOP);

        activeToolTip = toolTipLayout.showToolTipForView(toolTip, probabilityContainer);// Update tooltip view
        // Clicking the tooltip clears activeToolTip through onToolTipViewClicked.
        activeToolTip.setOnToolTipViewClickedListener(this);
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        // Clears the reference only when the clicked tooltip is the current one, so the next
        // container click shows a new tooltip instead of removing one.
        if (activeToolTip == toolTipView) {
            activeToolTip = null;
        }
    }

    public void showErrorDialog() {
        // The title is set twice with the same string, and the second chained call also sets the
        // message, the button and cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(SeatAvailabilityActivity.this);
        builder.setTitle(getResources().getString(R.string.seat_title));
        builder.setTitle(getResources().getString(R.string.seat_title)).setMessage(getResources().getString(R.string.Str_err_msg)).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The dialog cannot be cancelled, so pressing OK is the only way out, and it
                // closes this activity.
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Funtion For Getting Next Run Date From runDays list.
    public String findNextRunDate(String date, List<String> runDays) {
        // Takes a dd-MM-yyyy date and returns, in yyyy-MM-dd form, the first of the next seven
        // days whose weekday is in runDays. The given day itself is skipped. For a Monday start
        // with runDays holding WED and SAT, i = 2 gives Wednesday. It returns the empty string
        // when parsing fails or nothing matches.
        String getDate = "";
        try {
            //Formatter to format current to yyyy-MM-dd
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

            //Start Date
            Date startDate = format.parse(date);

            Date newDate;
            // Seven steps cover a full week, so any list holding a valid weekday name finds a
            // match.
            for (int i = 1; i <= 7; i++) {
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.DATE, i);
                newDate = new Date(c.getTimeInMillis());
                // The EEE pattern uses the default locale, so runDays entries must be in the same
                // language and form. For example, MON only matches under an English locale.
                format = new SimpleDateFormat("EEE");
                String d = format.format(newDate).toUpperCase();
                if (runDays.contains(d)) {
                    return format1.format(newDate);
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getDate;
    }

    /**
     * Counts rows that match train, quota, class and both stations. The travel date is not part of
     * this check, so a later date for the same combination adds no new row.
     */
    private void saveSeatAvailabilityIfAbsent() {
        String query = String.format("select count(*) from SaveSeatAvailability where TrainNo =%s AND quota=%s  AND Journey_class=%s AND From_Station=%s  AND To_Station=%s", quoteSql(trainNo), quoteSql(quota), quoteSql(primaryClass), quoteSql(stationCode), quoteSql(toStationCode));
        Integer count = new DatabaseHelper(this).getCount(query);
        if (count.intValue() == 0) {
            new DatabaseHelper(this).saveSeatAvailability(trainNo, trainName, stationCode, toStationCode, travelDate, primaryClass, quota);
        }
    }

    //Get Date of next 6 Days :-

    public String getNextSixDaysDate(String travelDate) {
        // Returns the journey date plus six days as yyyy-MM-dd when that day is still before the
        // moment 62 days from now, and null otherwise. It also stores the parsed journey date in
        // parsedJourneyDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //Start Date
            parsedJourneyDate = format.parse(travelDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(parsedJourneyDate);
        cal.add(Calendar.DATE, 6);
        Date modifiedDate = cal.getTime();

        Calendar cal1 = Calendar.getInstance();
        Date currentDate = new Date();
        cal1.setTime(currentDate);
        // The limit is built from the current time, not from midnight. For a journey 10 days
        // ahead, day 16 is inside the limit and returned. For a journey 58 days ahead, day 64 is
        // outside, so the result is null.
        cal1.add(Calendar.DATE, 62);
        Date finalDate = cal1.getTime();


        if (finalDate.after(modifiedDate)) {
            return format.format(modifiedDate);
        }
        return null;
    }

    /**
     * Returns a string resource id and starts from the dash label. The three checks are not
     * exclusive, and a later match overrides an earlier one. A value containing both MED and HIGH
     * ends as HIGH, and a null seat stays at the dash.
     */
    public int getProbabilityLabel(Seat seat) {
        int probabilityText = com.garmebex.in.mobile.R.string.str_desh;

        // The match is case-insensitive and looks for the text anywhere in the value, so a value
        // like "Medium" also counts as MED.
        if (seat != null && seat.getConfProbability().toUpperCase().contains("MED")) {
            probabilityText = com.garmebex.in.mobile.R.string.str_med;
        }
        if (seat != null && seat.getConfProbability().toUpperCase().contains("LOW")) {
            probabilityText = R.string.str_low;
        }
        if (seat != null && seat.getConfProbability().toUpperCase().contains("HIGH")) {
            probabilityText = R.string.str_high;
        }
        return probabilityText;
    }


    /**
     * White text is used whenever one of the three known levels is present, to contrast with the
     * coloured backgrounds. A null seat or any other value gets black text on no colour.
     */
    public int getProbabilityTextColor(Seat seat) {
        int probabilityColor = getResources().getColor(R.color.black);

        if (seat != null && (seat.getConfProbability().toUpperCase().contains("MED") || seat.getConfProbability().toUpperCase().contains("LOW") || seat.getConfProbability().toUpperCase().contains("HIGH"))) {
            probabilityColor = getResources().getColor(R.color.white);
        }

        return probabilityColor;
    }

    /**
     * Uses the same mapping and the same order of precedence as getProbabilityLabel. Its result is
     * only used as the label of the tapped cell in the detail dialog.
     */
    public int getProbabilityLabelForClick(Seat seat) {
        int probabilityText = com.garmebex.in.mobile.R.string.str_desh;

        if (seat != null && seat.getConfProbability().toUpperCase().contains("MED")) {
            probabilityText = com.garmebex.in.mobile.R.string.str_med;
        }
        if (seat != null && seat.getConfProbability().toUpperCase().contains("LOW")) {
            probabilityText = R.string.str_low;
        }
        if (seat != null && seat.getConfProbability().toUpperCase().contains("HIGH")) {
            probabilityText = R.string.str_high;
        }
        return probabilityText;
    }

    /**
     * The colour precedence matches the label checks, so HIGH gives green, LOW gives red and MED
     * gives yellow. Unlike the label helpers, this needs a non-null seat, and it is only called in
     * the branch where a seat was fetched.
     */
    public int getProbabilityBackgroundColor(Seat seat) {
        int probabilityColor = getResources().getColor(R.color.white);

        if (seat.getConfProbability().toUpperCase().contains("MED")) {
            probabilityColor = getResources().getColor(R.color.med_yellow);
        }
        if (seat.getConfProbability().toUpperCase().contains("LOW")) {
            probabilityColor = getResources().getColor(R.color.low_red);
        }
        if (seat.getConfProbability().toUpperCase().contains("HIGH")) {
            probabilityColor = getResources().getColor(R.color.high_green);
        }

        return probabilityColor;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index set during display, 0 to 5. The same index is used in both the
        // seat list and seatAvailabilityList.
        int position = Integer.parseInt(v.getTag().toString());
        // Seats are always taken from the first journey entry, as in displaySeatAvailability.
        Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(position);

        // All six cases log the same event and compute the same label. The switch only limits this
        // to the six probability cell ids.
        switch (v.getId()) {
            case R.id.probability1:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbabilityLabel = getProbabilityLabelForClick(seat);

                break;
            case R.id.probability2:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbabilityLabel = getProbabilityLabelForClick(seat);
                break;
            case R.id.probability3:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbabilityLabel = getProbabilityLabelForClick(seat);
                break;
            case R.id.probability4:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbabilityLabel = getProbabilityLabelForClick(seat);
                break;
            case R.id.probability5:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbabilityLabel = getProbabilityLabelForClick(seat);
                break;
            case R.id.probability6:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbabilityLabel = getProbabilityLabelForClick(seat);
                break;
        }
        // Listeners are only attached to cells whose label is not the dash, so the dialog always
        // gets one of the three level labels. The SeatAvailability at the tapped index goes along
        // with the seat's smax and smin.
        CommonUtility.customAlertDialog(this, R.layout.custom_alert_dialog_box, selectedProbabilityLabel, seat.getSmax(), seat.getSmin(), seatAvailabilityEntity.getSeatAvailability().get(position), "", true);
    }

    @Override
    public void onDBTaskComplete(Object result, Context ctx, CommonKeyUtility.DB_QUERY_TYPE queryType) {
        // Only a Boolean true is logged. Any other result, such as false or a non-Boolean, is
        // ignored without notice.
        if (result instanceof Boolean && (boolean) result == true) {
            DeBug.showLog("recent search", "inserted");
        }
    }

    private void showBookBusPopup(String date) {

        // Looks up the popup header from the current layout on each call. It is made visible, and
        // the panel then slides in with popup_show.
        popupHeaderView = findViewById(R.id.main_header_for_animated_popup);
        final TransparentPanel popupWindow = (TransparentPanel) popupHeaderView.findViewById(R.id.popup_window);

        popupHeaderView.setVisibility(View.VISIBLE);
        popupWindow.setVisibility(View.GONE);
        // The empty listener makes the panel clickable, so taps on it are taken by the panel
        // rather than passing to the views beneath it.
        popupWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }

        });

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
        final LinearLayout filterButton = (LinearLayout) popupHeaderView.findViewById(R.id.filter_btn);
        final LinearLayout bookBusLayout = (LinearLayout) popupHeaderView.findViewById(R.id.llBookBus);
        final Button bookBusButton = (Button) popupHeaderView.findViewById(R.id.btn_bookBusTicket);
        ImageView busTitleHideIcon = (ImageView) popupHeaderView.findViewById(R.id.ivBusTitleHide);
        ImageView filterIcon = (ImageView) popupHeaderView.findViewById(R.id.filter);
        ImageView busTitleIcon = (ImageView) popupHeaderView.findViewById(R.id.ivBusTitle);
        final RelativeLayout hidePopupButton = (RelativeLayout) popupHeaderView.findViewById(R.id.hide_popup_button);
        ImageView hidePopupIcon = (ImageView) popupHeaderView.findViewById(R.id.hide_popup_button1);
        ImageView busIcon = (ImageView) popupHeaderView.findViewById(R.id.ivBus);

        TextView fromCityView = (TextView) popupHeaderView.findViewById(R.id.tvBusBookingFromCity);
        TextView toCityView = (TextView) popupHeaderView.findViewById(R.id.tvBusBookingToCity);
        TextView dateView = (TextView) popupHeaderView.findViewById(R.id.tvBusBookingDate);

        // When bus data or a city name is missing, the city fields show empty text, so they never
        // keep text from an earlier render.
        if (seatAvailabilityEntity.getBusData() != null && seatAvailabilityEntity.getBusData().getBusFromCity() != null) {
            fromCityView.setText(seatAvailabilityEntity.getBusData().getBusFromCity());
        } else {
            fromCityView.setText("");
        }

        if (seatAvailabilityEntity.getBusData() != null && seatAvailabilityEntity.getBusData().getBusToCity() != null) {
            toCityView.setText(seatAvailabilityEntity.getBusData().getBusToCity());
        } else {
            toCityView.setText("");
        }

        dateView.setText(date);

        busTitleHideIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        filterIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        hidePopupIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        busTitleIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        popupProbabilityView = (TextView) popupHeaderView.findViewById(R.id.probability_textView);

        // The panel is set to GONE above and only now made visible, so the show animation starts
        // from a hidden state.
        popupWindow.setVisibility(View.VISIBLE);
        popupWindow.startAnimation(showAnimation);

        // Starts in the open state: the filter button is hidden and disabled and the hide button
        // is enabled. The filter button's listener sets these same values when it reopens the
        // panel.
        filterButton.setVisibility(View.GONE);
        filterButton.setEnabled(false);
        hidePopupButton.setEnabled(true);

        // Both the row and the button inside it lead to bookBusTicket, which does nothing unless
        // dates and bus data are present.
        bookBusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookBusTicket();
            }
        });

        bookBusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookBusTicket();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setVisibility(View.VISIBLE);
                popupWindow.startAnimation(showAnimation);
                filterButton.setVisibility(View.GONE);
                filterButton.setEnabled(false);
                hidePopupButton.setEnabled(true);
            }
        });

        hidePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reverses the open state: the filter button becomes visible and enabled
                // as the way to reopen the panel, and the hide button is disabled.
                popupWindow.startAnimation(hideAnimation);
                filterButton.setEnabled(true);
                filterButton.setVisibility(View.VISIBLE);
                hidePopupButton.setEnabled(false);
                popupWindow.setVisibility(View.GONE);
            }
        });
    }

    public void bookBusTicket() {
        // Both checks are needed, because the first date gives the journey date and the bus data
        // gives the cities.
        if (seatAvailabilityList.size() > 0 && seatAvailabilityEntity.getBusData() != null) {
            GoogleAnalyticsConfig.createGoogleAnalyticEvent(SeatAvailabilityActivity.this, "Book Bus Ticket", "clicked", "Bus Booing From Seat Availability");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat qgaphFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            String doj = null;
            try {
                // Converts the first displayed date from dd-MM-yyyy to yyyy-MM-dd'T'HH:mm:ss at
                // midnight, so 14-02-YYYY becomes YYYY-02-14T00:00:00. If parsing fails, doj stays
                // null and is passed on as null.
                doj = qgaphFormat.format(format.parse(seatAvailabilityList.get(0).getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("red_bus_from_city", seatAvailabilityEntity.getBusData().getBusFromCity());
                jsonObject.put("red_bus_to_city", seatAvailabilityEntity.getBusData().getBusToCity());
                jsonObject.put("date_of_journey", doj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QGraphConfig.createEventOnQGraph(getApplicationContext(), "Book_Bus_Ticket_Clicked_From_Seat_Availability", jsonObject);

            // The city ids and names come from the entity's bus data and are wrapped in CityList
            // objects for the trip entity.
            CityList fromCity = new CityList();
            fromCity.setCityId(seatAvailabilityEntity.getBusData().getBusFromCityId());
            fromCity.setCityName(seatAvailabilityEntity.getBusData().getBusFromCity());

            CityList toCity = new CityList();
            toCity.setCityId(seatAvailabilityEntity.getBusData().getBusToCityId());
            toCity.setCityName(seatAvailabilityEntity.getBusData().getBusToCity());

            BusTripDetailedEntity busTripEntity = new BusTripDetailedEntity();
            busTripEntity.setFromCity(fromCity);
            busTripEntity.setToCity(toCity);
            busTripEntity.setDoj(doj);
            // The trip is set up as one passenger, one way, with a return trip id of 0.
            busTripEntity.setNoOfPassengers("1");
            busTripEntity.setReturnBusTripId(0L);
            // Stores the new trip in the shared singleton before BusSelectionActivity starts,
            // replacing the empty entity placed there in onCreate.
            busTripStore.setBusTripDetailedEntity(busTripEntity);
            BusAnalyticsTracker.getInstance().setSource("seat_availability");
            Intent intent = new Intent(context, BusSelectionActivity.class);
            context.startActivity(intent);
        }
    }

    private void displaySeatAvailability(final SeatAvailabilityEntity seatAvailabilityEntity) {
        // Inflates a fresh layout and binds the views again on every call, so a refresh redraws
        // the whole screen instead of updating old views.
        setContentView(R.layout.seat_availability);
        initViews();
        // The parameter has the same name as the field. Assigning it here makes onClick,
        // showTooltip and the listeners use this entity.
        this.seatAvailabilityEntity = seatAvailabilityEntity;
        if (this.seatAvailabilityEntity != null) // null check
        {
            // There are three outcomes. A successful entity gets the full screen. An unsuccessful
            // one gets row_on_the_go and an alert with its error text. A null one, handled at the
            // outer else, gets row_on_the_go and the non-cancelable dialog that closes the screen.
            if (seatAvailabilityEntity.getSuccess()) {

                if (seatAvailabilityEntity != null) {
                    JSONObject jsonObject = new JSONObject();
                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "seat_availability_screen_data_loaded", jsonObject);

                    // Counts all saved availability rows. Up to 30 rows the search is saved, and
                    // above that a crouton is shown instead. At exactly 30 one more row is still
                    // added, so the table can reach 31.
                    String query = "select count(*) from  SaveSeatAvailability";
                    Integer count = new DatabaseHelper(context).getCount(query);
                    if (count.intValue() <= 30) {
                        saveSeatAvailabilityIfAbsent();
                        // Saved as search type 7 with start day 0 and null station names, since
                        // only station codes are known here.
                        saveRecentSearch(7, this.trainNo, 0, this.trainName, this.stationCode, null, this.toStationCode, null, this.travelDate, this.primaryClass, this.quota);
                    } else {
                        CustomCrouton.make(this, getResources().getString(R.string.local_save), R.color.angry_red);
                    }

                    // Replaces any dates already held with this entity's dates.
                    seatAvailabilityList.clear();
                    seatAvailabilityList.addAll(seatAvailabilityEntity.getSeatAvailability());

                    trainNoView.setText(trainNo);

                    // The tooltip is shown 200 ms after the new layout is set, posted on a Handler
                    // created on this main thread.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTooltip();
                        }
                    }, 200);

                    // Tapping the container toggles the tooltip. It shows one when none is active,
                    // or removes the active one and clears the reference.
                    probabilityContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activeToolTip == null) {
                                showTooltip();
                            } else {
                                activeToolTip.remove();
                                activeToolTip = null;
                            }
                        }
                    });

                    trainNameView.setText(trainName);
                    fromStationView.setText(stationCode);
                    toStationView.setText(toStationCode);
                    // The primary class text goes into the view named for time and distance. The
                    // next-six-days listener later splits the same text on "-".
                    trainTimeDistanceView.setText(seatAvailabilityEntity.getPrimary_class());
                    searchView.setText(getResources().getString(R.string.see_availability) + " " + seatAvailabilityEntity.getSecondary_class());

                    specialTrainsView.setText(getResources().getString(R.string.str_special_train_seat) + " " + stationCode + " to " + toStationCode);
                    topDestinationsView.setText(getResources().getString(R.string.str_top_destination) + " " + stationCode);
                    //only when seat availability data is present
                    if (seatAvailabilityList != null && seatAvailabilityList.size() > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                        Date date1 = null, date2 = null, date3 = null, date4 = null, date5 = null, date6 = null;
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM");
                        // Every case follows the same pattern. It shows the row, reformats the
                        // date from dd-MM-yyyy to dd-MMM, sets the booking status, and puts the
                        // probability cell in one of three states based on the probability entity.
                        for (int i = 0; i < seatAvailabilityList.size(); i++) {

                            switch (i) {
                                case 0:
                                    firstRow.setVisibility(View.VISIBLE);
                                    try {
                                        date1 = format.parse(seatAvailabilityList.get(0).getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A date that fails to parse leaves date1 null, which format
                                    // then receives.
                                    String date1Str = format1.format(date1);
                                    dateView1.setText(date1Str);
                                    bookingStatusView1.setText(seatAvailabilityList.get(0).getStatus_for_searched_class());
                                    // With no probability entity, the dots stay visible and the
                                    // cell is hidden. With an unsuccessful one, the cell shows a
                                    // dash with no background. With a successful one, it shows a
                                    // coloured, tappable label.
                                    if (seatAvailabilityEntity.getSeatConfProbabilityEntity() != null)
                                        if (seatAvailabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                            // Seats are read by the row index from the first
                                            // journey entry, so a successful probability result
                                            // must have at least as many seats as there are dates
                                            // shown.
                                            Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(i);
                                            dotProgressBar1.setVisibility(View.GONE);
                                            probabilityView1.setVisibility(View.VISIBLE);
                                            probabilityView1.setText(getProbabilityLabel(seat));
                                            probabilityView1.setTextColor(getProbabilityTextColor(seat));
                                            // The background is set to a new resource before
                                            // recolouring. getCurrent picks the active layer when
                                            // the drawable has states, and the cast needs that
                                            // layer to be a GradientDrawable.
                                            probabilityView1.setBackgroundResource(R.drawable.btn_background);
                                            probabilityView1.setTag(i);
                                            ((GradientDrawable) probabilityView1.getBackground().getCurrent()).setColor(getProbabilityBackgroundColor(seat));
                                            // Cells showing the dash get no listener, so onClick
                                            // only runs for rows with a known level.
                                            if (getProbabilityLabel(seat) != com.garmebex.in.mobile.R.string.str_desh)
                                                probabilityView1.setOnClickListener(this);
                                        } else {
                                            dotProgressBar1.setVisibility(View.GONE);
                                            probabilityView1.setText(getProbabilityLabel(null));
                                            // Removing the background leaves the dash as plain
                                            // text on whatever sits behind it.
                                            probabilityView1.setBackgroundDrawable(null);
                                            probabilityView1.setTextColor(getProbabilityTextColor(null));
                                        }
                                    else {
                                        dotProgressBar1.setVisibility(View.VISIBLE);
                                        probabilityView1.setVisibility(View.GONE);
                                    }
                                    // The bus card is only considered in the first row's case,
                                    // once per display, and only when the entity has bus data.
                                    if (seatAvailabilityEntity.getBusData() != null) {
                                        showBusCard(seatAvailabilityEntity);
                                    }

                                    break;

                                case 1:
                                    secondRow.setVisibility(View.VISIBLE);
                                    try {
                                        date2 = format.parse(seatAvailabilityList.get(1).getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Same steps as the first row, for index 1.
                                    String date2Str = format1.format(date2);
                                    dateView2.setText(date2Str);
                                    bookingStatusView2.setText(seatAvailabilityList.get(1).getStatus_for_searched_class());
                                    if (seatAvailabilityEntity.getSeatConfProbabilityEntity() != null)
                                        if (seatAvailabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                            Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(i);
                                            dotProgressBar2.setVisibility(View.GONE);
                                            probabilityView2.setVisibility(View.VISIBLE);
                                            probabilityView2.setText(getProbabilityLabel(seat));
                                            probabilityView2.setTextColor(getProbabilityTextColor(seat));
                                            probabilityView2.setBackgroundResource(R.drawable.btn_background);
                                            probabilityView2.setTag(i);
                                            ((GradientDrawable) probabilityView2.getBackground().getCurrent()).setColor(getProbabilityBackgroundColor(seat));
                                            if (getProbabilityLabel(seat) != com.garmebex.in.mobile.R.string.str_desh)
                                                probabilityView2.setOnClickListener(this);
                                        } else {
                                            dotProgressBar2.setVisibility(View.GONE);
                                            probabilityView2.setText(getProbabilityLabel(null));
                                            probabilityView2.setBackgroundDrawable(null);
                                            probabilityView2.setTextColor(getProbabilityTextColor(null));
                                        }
                                    else {
                                        dotProgressBar2.setVisibility(View.VISIBLE);
                                        probabilityView2.setVisibility(View.GONE);
                                    }
                                    break;

                                case 2:
                                    thirdRow.setVisibility(View.VISIBLE);
                                    try {
                                        date3 = format.parse(seatAvailabilityList.get(2).getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String date3Str = format1.format(date3);
                                    dateView3.setText(date3Str);
                                    bookingStatusView3.setText(seatAvailabilityList.get(2).getStatus_for_searched_class());
                                    if (seatAvailabilityEntity.getSeatConfProbabilityEntity() != null)
                                        if (seatAvailabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                            // The seat index i is 2 here and matches the tag set
                                            // on this cell.
                                            Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(i);
                                            dotProgressBar3.setVisibility(View.GONE);
                                            probabilityView3.setVisibility(View.VISIBLE);
                                            probabilityView3.setText(getProbabilityLabel(seat));
                                            probabilityView3.setTextColor(getProbabilityTextColor(seat));
                                            probabilityView3.setBackgroundResource(R.drawable.btn_background);
                                            probabilityView3.setTag(i);
                                            ((GradientDrawable) probabilityView3.getBackground().getCurrent()).setColor(getProbabilityBackgroundColor(seat));
                                            if (getProbabilityLabel(seat) != com.garmebex.in.mobile.R.string.str_desh)
                                                probabilityView3.setOnClickListener(this);
                                        } else {
                                            dotProgressBar3.setVisibility(View.GONE);
                                            probabilityView3.setText(getProbabilityLabel(null));
                                            probabilityView3.setBackgroundDrawable(null);
                                            probabilityView3.setTextColor(getProbabilityTextColor(null));
                                        }
                                    else {
                                        dotProgressBar3.setVisibility(View.VISIBLE);
                                        probabilityView3.setVisibility(View.GONE);
                                    }
                                    break;

                                case 3:
                                    fourthRow.setVisibility(View.VISIBLE);
                                    try {
                                        date4 = format.parse(seatAvailabilityList.get(3).getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String date4Str = format1.format(date4);
                                    dateView4.setText(date4Str);
                                    bookingStatusView4.setText(seatAvailabilityList.get(3).getStatus_for_searched_class());
                                    if (seatAvailabilityEntity.getSeatConfProbabilityEntity() != null)
                                        if (seatAvailabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                            Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(i);
                                            dotProgressBar4.setVisibility(View.GONE);
                                            probabilityView4.setVisibility(View.VISIBLE);
                                            probabilityView4.setText(getProbabilityLabel(seat));
                                            probabilityView4.setTextColor(getProbabilityTextColor(seat));
                                            // In this row the tag is set before the background.
                                            // Both orders give the same result, since the tag and
                                            // the background are separate.
                                            probabilityView4.setTag(i);
                                            probabilityView4.setBackgroundResource(R.drawable.btn_background);
                                            ((GradientDrawable) probabilityView4.getBackground().getCurrent()).setColor(getProbabilityBackgroundColor(seat));
                                            if (getProbabilityLabel(seat) != com.garmebex.in.mobile.R.string.str_desh)
                                                probabilityView4.setOnClickListener(this);
                                        } else {
                                            dotProgressBar4.setVisibility(View.GONE);
                                            probabilityView4.setText(getProbabilityLabel(null));
                                            probabilityView4.setBackgroundDrawable(null);
                                            probabilityView4.setTextColor(getProbabilityTextColor(null));
                                        }
                                    else {
                                        dotProgressBar4.setVisibility(View.VISIBLE);
                                        probabilityView4.setVisibility(View.GONE);
                                    }
                                    break;

                                case 4:
                                    fifthRow.setVisibility(View.VISIBLE);
                                    try {
                                        date5 = format.parse(seatAvailabilityList.get(4).getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String date5Str = format1.format(date5);
                                    dateView5.setText(date5Str);
                                    bookingStatusView5.setText(seatAvailabilityList.get(4).getStatus_for_searched_class());
                                    if (seatAvailabilityEntity.getSeatConfProbabilityEntity() != null)
                                        if (seatAvailabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                            // As in the other rows, this needs a fifth seat in the
                                            // first journey entry.
                                            Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(i);
                                            dotProgressBar5.setVisibility(View.GONE);
                                            probabilityView5.setVisibility(View.VISIBLE);
                                            probabilityView5.setText(getProbabilityLabel(seat));
                                            probabilityView5.setTextColor(getProbabilityTextColor(seat));
                                            probabilityView5.setBackgroundResource(R.drawable.btn_background);
                                            probabilityView5.setTag(i);
                                            ((GradientDrawable) probabilityView5.getBackground().getCurrent()).setColor(getProbabilityBackgroundColor(seat));
                                            if (getProbabilityLabel(seat) != com.garmebex.in.mobile.R.string.str_desh)
                                                probabilityView5.setOnClickListener(this);
                                        } else {
                                            dotProgressBar5.setVisibility(View.GONE);
                                            probabilityView5.setText(getProbabilityLabel(null));
                                            probabilityView5.setBackgroundDrawable(null);
                                            probabilityView5.setTextColor(getProbabilityTextColor(null));
                                        }
                                    else {
                                        dotProgressBar5.setVisibility(View.VISIBLE);
                                        probabilityView5.setVisibility(View.GONE);
                                    }
                                    break;

                                case 5:
                                    sixthRow.setVisibility(View.VISIBLE);
                                    try {
                                        date6 = format.parse(seatAvailabilityList.get(5).getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String date6Str = format1.format(date6);
                                    dateView6.setText(date6Str);
                                    bookingStatusView6.setText(seatAvailabilityList.get(5).getStatus_for_searched_class());
                                    if (seatAvailabilityEntity.getSeatConfProbabilityEntity() != null)
                                        if (seatAvailabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                            // The sixth row is the last one shown. Entries past
                                            // index 5 have no case.
                                            Seat seat = seatAvailabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(0).getSeats().get(i);
                                            dotProgressBar6.setVisibility(View.GONE);
                                            probabilityView6.setVisibility(View.VISIBLE);
                                            probabilityView6.setText(getProbabilityLabel(seat));
                                            probabilityView6.setTextColor(getProbabilityTextColor(seat));
                                            probabilityView6.setBackgroundResource(R.drawable.btn_background);
                                            probabilityView6.setTag(i);
                                            ((GradientDrawable) probabilityView6.getBackground().getCurrent()).setColor(getProbabilityBackgroundColor(seat));
                                            if (getProbabilityLabel(seat) != com.garmebex.in.mobile.R.string.str_desh)
                                                probabilityView6.setOnClickListener(this);
                                        } else {
                                            dotProgressBar6.setVisibility(View.GONE);
                                            probabilityView6.setText(getProbabilityLabel(null));
                                            probabilityView6.setBackgroundDrawable(null);
                                            probabilityView6.setTextColor(getProbabilityTextColor(null));
                                        }
                                    else {
                                        dotProgressBar6.setVisibility(View.VISIBLE);
                                        probabilityView6.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    }

                    // With a secondary class, tapping the other-class row opens
                    // SeatAvailabilityForNextClassActivity. It carries the whole entity as a
                    // Serializable, along with the search fields and the secondary class name.
                    // Without a secondary class, the row is hidden.
                    if (seatAvailabilityEntity.getSecondary_class() != null) {
                        otherClassLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Seat Availability", "clicked", "see availability for other class");

                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(getApplicationContext(), SeatAvailabilityForNextClassActivity.class);
                                bundle.putSerializable("seatAvailabilityObject", seatAvailabilityEntity);
                                bundle.putString("trainNo", trainNo);
                                bundle.putString("trainName", trainName);
                                bundle.putString("stnCode", stationCode);
                                bundle.putString("tostnCode", toStationCode);
                                bundle.putString("date", travelDate);
                                bundle.putString("secondaryClass", seatAvailabilityEntity.getSecondary_class());
                                bundle.putString("quota", quota);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        otherClassLayout.setVisibility(View.GONE);
                    }

                    //get date for next six days

                    sixDaysLaterDate = getNextSixDaysDate(travelDate);

                    //Logic for getting the nextRunDate :-
                    if (runDays != null) {
                        if (seatAvailabilityList != null && seatAvailabilityList.size() > 0)
                            nextRunDate = findNextRunDate(seatAvailabilityList.get(seatAvailabilityList.size() - 1).getDate(), runDays);
                    }

                    // The next-six-days row stays active when either date is available. It is
                    // hidden, along with its divider, only when there is no next run date and no
                    // date six days later.
                    if ((nextRunDate != null && !nextRunDate.equals("")) || sixDaysLaterDate != null) {
                        nextSixDaysLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Seat Availability", "clicked", "check for next 6 days");
                                if (CommonUtility.isNetworkAvailable(SeatAvailabilityActivity.this)) {
                                    // Takes the part after the first "-" in the primary class text
                                    // and trims it. For example, "Sleeper - SL" gives "SL". This
                                    // local variable hides the primaryClass field.
                                    String primaryClass = seatAvailabilityEntity.getPrimary_class().split("-")[1].trim();
                                    // Opens a new instance of this same screen with no entity
                                    // extra, so that instance fetches its own data for the later
                                    // date.
                                    Intent intent6Days = new Intent(SeatAvailabilityActivity.this, SeatAvailabilityActivity.class);

                                    //Train Detailed Info
                                    intent6Days.putExtra("trainNo", trainNo);
                                    intent6Days.putExtra("trainName", trainName);

                                    //Station Info
                                    intent6Days.putExtra("stnCode", stationCode);
                                    intent6Days.putExtra("tostnCode", toStationCode);


                                    //Next SixDay Info
                                    if (nextRunDate != null && !nextRunDate.equals("")) {

                                        // The next run date takes priority when it is non-empty.
                                        // Otherwise the date six days later is used, and the outer
                                        // check ensures at least one of them exists.
                                        intent6Days.putExtra("date", nextRunDate);
                                    } else {
                                        intent6Days.putExtra("date", sixDaysLaterDate);
                                    }

                                    //Class information
                                    intent6Days.putExtra("primaryClass", primaryClass);
                                    intent6Days.putExtra("quota", quota);
                                    if (runDays != null) {
                                        // Run days are passed on so the new screen can again work
                                        // out its own next run date.
                                        intent6Days.putExtra("runDays", runDays);
                                    }

                                    //Do not call finish of this activity here
                                    startActivity(intent6Days);

                                } else {
                                    CommonUtility.createNoNetworkAlert(SeatAvailabilityActivity.this);
                                }
                            }
                        });
                    } else {
                        nextSixDaysLayout.setVisibility(View.GONE);
                        afterNextClassDivider.setVisibility(View.GONE);
                    }

                    specialTrainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SeatAvailabilityActivity.this, EndlessWisdomsActivity.class);
                            intent.putExtra("stnCode", stationCode);
                            intent.putExtra("toStnCode", toStationCode);
                            // TYPE 7 is passed with both station codes to EndlessWisdomsActivity.
                            intent.putExtra("TYPE", 7);
                            context.startActivity(intent);
                        }
                    });

                    topDestinationLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Top destinations are requested with the train number and the source
                            // station only.
                            Intent intent = new Intent(SeatAvailabilityActivity.this, TopFiveDestinationFromStations.class);
                            intent.putExtra("trainNum", trainNo);
                            intent.putExtra("fromStnCode", stationCode);
                            context.startActivity(intent);

                        }
                    });
                }
            } else {
                setContentView(R.layout.row_on_the_go);
                // For a failed response, the error text comes from the entity itself and is shown
                // in a simple OK alert.
                CommonUtility.alertDialogShow(this, getResources().getString(R.string.error), seatAvailabilityEntity.getError(), "OK");
            }
        } else {
            setContentView(R.layout.row_on_the_go);
            // A null entity uses the non-cancelable dialog, which closes this screen when OK is
            // pressed.
            showErrorDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityErrorEvent seatAvailabilityErrorEvent) {
        if (seatAvailabilityErrorEvent != null && seatAvailabilityErrorEvent.getErrorEntity() != null) {
            if (seatAvailabilityErrorEvent.getErrorEntity().getErrorCode() == 201) {
                if (loaderDialog != null && loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                CommonUtility.alertDialogShow(SeatAvailabilityActivity.this, seatAvailabilityErrorEvent.getErrorEntity().getError());

            } else {
                if (loaderDialog != null && loaderDialog.isShowing()) {
                    loaderDialog.showErrorForCancelActivity2(SeatAvailabilityActivity.this);
                }
            }
        } else if (seatAvailabilityErrorEvent.getMessage().equals(getResources().getString(R.string.no_network))) {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.dismiss();
            }
            // Created once and then reused for later no-network events on this screen.
            if (noNetworkMessages == null) {
                noNetworkMessages = new NoNetworkErrorMessages(this, false);
            }
            noNetworkMessages.show();
        } else {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.showErrorForCancelActivity2(SeatAvailabilityActivity.this);
            }
        }
    }

    /**
     * Subscribed so status events are delivered, but they change nothing on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityStatusEvent evt) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityLoadedEvent evt) {
        // The loader is dismissed before rendering, because displaySeatAvailability replaces the
        // content view.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        displaySeatAvailability(evt.getSeatAvailabilityEntity());
    }

    /**
     * A refresh renders again without touching the loader. As with every display call, its dates
     * replace those in seatAvailabilityList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityRefreshEvent evt) {
        displaySeatAvailability(evt.getSeatAvailabilityEntity());
    }

    /**
     * Runs only when the bus service preference is on. An isBus value of 1 or 2 reveals the card,
     * logs that it was shown, and opens the popup with the first date as dd-MMM. Any other value
     * logs that it was not shown, but only when the first status contains WL.
     */
    private void showBusCard(SeatAvailabilityEntity entity) {
        if (SharedPreferenceManager.getBusService(SeatAvailabilityActivity.this)) {
            // This needs getBusData to be non-null. The display path checks that before calling,
            // while the cached event path does not.
            if (entity.getBusData().getIsBus() == 1 || entity.getBusData().getIsBus() == 2) {
                extraLayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("trainNo", trainNo);
                    jsonObject.put("date", travelDate);
                    jsonObject.put("srcStnCode", stationCode.trim());
                    jsonObject.put("destnStnCode", toStationCode.trim());
                    jsonObject.put("class", primaryClass);
                    jsonObject.put("quota", quota);
                    // The card data comes from seatAvailabilityList, the field. The
                    // not-shown branch below reads the passed entity's own list instead.
                    jsonObject.put("booking_status", seatAvailabilityList.get(0).getStatus_for_searched_class());
                    jsonObject.put("conf_probability", seatAvailabilityList.get(0).getProbability_for_searched_class());
                    jsonObject.put("red_bus_from_city", entity.getBusData().getBusFromCity());
                    jsonObject.put("red_bus_to_city", entity.getBusData().getBusToCity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "Seat_Availability_Bus_Card_is_Shown", jsonObject);

                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                Date date1 = null;
                try {
                    // If the first date fails to parse, the event is still logged but the popup is
                    // not opened.
                    date1 = format.parse(seatAvailabilityList.get(0).getDate());
                    String date1Str = new SimpleDateFormat("dd-MMM").format(date1);
                    showBookBusPopup(date1Str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                // Statuses without WL in this branch lead to no event at all.
                if (entity.getSeatAvailability().get(0).getStatus_for_searched_class().contains("WL")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("trainNo", trainNo);
                        jsonObject.put("date", travelDate);
                        jsonObject.put("srcStnCode", stationCode.trim());
                        jsonObject.put("destnStnCode", toStationCode.trim());
                        jsonObject.put("class", primaryClass);
                        jsonObject.put("quota", quota);
                        jsonObject.put("booking_status", entity.getSeatAvailability().get(0).getStatus_for_searched_class());
                        jsonObject.put("conf_probability", entity.getSeatAvailability().get(0).getProbability_for_searched_class());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "Seat_Availability_Bus_Card_Not_Shown", jsonObject);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityCachedEvent evt) {
        // Unregisters from every event type before anything else, so no later loaded, refresh or
        // error event reaches this instance. onDestroy's isRegistered guard keeps it from
        // unregistering a second time.
        EventBus.getDefault().unregister(this);
        // Only the bus card is evaluated here, and the dates are not redrawn. It reads
        // seatAvailabilityList, so an earlier display call must already have filled it.
        showBusCard(evt.getSeatAvailabilityEntity());
    }

}
