/*
 * Shows one booked train trip as an expandable list of topic groups, such as alerts, timetable,
 * PNR status, coach position, platform, amenities, city map and seat map. The trip arrives as an
 * intent extra, and its arrival time sets two time-based flags. Then a trip-summary request is
 * sent, and its network callback builds the group titles and child lists and attaches the adapter.
 * Tapping a group either opens another screen, toggles its children, or starts a coach-position
 * fetch. PNR results are written to a local database, and the database callback rebuilds the
 * passenger children. The network and database callbacks share passengerList, coachList and
 * expandedGroupIndex with the click handlers.
 */
package com.garmebex.in.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterExpandableList;
import com.garmebex.in.common.AddTripFromInbox;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.CoachPosition;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.PlatformInformation;
import com.garmebex.in.entities.TravelOptionEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.TripSummaryData;
import com.garmebex.in.entities.WisdomCategoriesEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the database-task and the network-task listener, so each async result comes back to
 * onDBTaskComplete or onNetworkTaskComplete and is sorted there by its runtime type.
 */
public class TripSummaryActivity<T> extends BaseActivity<T> implements DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener<Object> {
    /**
     * Keyed by group title; a group whose title has no entry here has no child rows.
     */
    HashMap<String, List<Object>> groupChildMap;
    TextView titleView, trainView,dateTextView;
    ExpandableListView expandableListView;
    List<String> groupTitles;
    List<Object> travelOptionList, platformList, amenityList, passengerList, coachList, cityMapList;
    TripEntity trip;
    TravelOptionEntity travelOption;
    WisdomCategoriesEntity wisdomCategories;
    /**
     * loadTripFields overwrites the starting values of trainNo, trainName, travelDate,
     * toStationName and arrivalTime, so these defaults only last until onCreate calls it.
     */
    String titleText, trainNo = "22632", trainName = "Gitanjali Express", travelDate = "10-04-2014", arrivalTime = "", pnrNo, placeholderF = "", placeholderG = "", placeholderH = "",toStationName = "Mumbai",fromStationName = "";
    AdapterExpandableList expandableAdapter;
    /**
     * currentDate is taken once, when the activity object is built, so the time-based flags below
     * do not change while the screen stays open.
     */
    Date createdDate = new Date(), tripDate, currentDate = new Date(), cutoffDate;
    Calendar calendar;
    Boolean showTrainStatus = false, showGpsTracker = false;
    Context activityContext;
    List<Passenger> passengers;
    TripEntity dbTrip;
    Date journeyDate;
    String requestUrl;
    int[] seatMapCounts = new int[2];
    int alertCount;
    PlatformInformation platformInformation;
    CityMapDetail cityMapDetail;
    /**
     * Group to re-expand when an async result arrives; the coach-position click sets it, and it
     * stays 0 until then.
     */
    int expandedGroupIndex;
    private DBAdapter dbAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trip_summary_card);
        activityContext = this;
        dbAdapter = new DBAdapter(getApplicationContext());


        calendar = Calendar.getInstance();
        Bundle bundle = getIntent().getExtras();
        // The extra key is spelled "TitleTaxt"; callers must use that exact key or the title will
        // be null.
        titleText = bundle.getString("TitleTaxt");


        // The trip must be present in the extras; loadTripFields and every later request read from
        // it.
        trip = (TripEntity) bundle.getSerializable("Trip");
        DeBug.showLog("trip Id", trip.getJourneyId() + "");

        //Fill data from trip entity object
        loadTripFields();

        // The time flags come from the trip's arrival time, not its boarding date. Example:
        // arrival "2014-04-10T18:30:00" gives a cutoff of 16:30; at 17:00 the train-status flag is
        // true and the GPS flag stays false.
        journeyDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", arrivalTime);

        calendar.setTime(journeyDate);

        tripDate = calendar.getTime();

        //make journey date 2 hours back
        calendar.add(Calendar.HOUR_OF_DAY, -2);

        // calendar was moved back two hours, so cutoffDate is tripDate minus two hours, while
        // tripDate keeps the unshifted time.
        cutoffDate = calendar.getTime();

        if (currentDate.after(cutoffDate)) {
            showTrainStatus = true;
        }

        if (currentDate.after(tripDate)) {
            showGpsTracker = true;
        }

        titleView = (TextView) findViewById(R.id.txtVw_tripSummary_title);

        titleView.setText(titleText);

        trainView = (TextView) findViewById(R.id.txtVw_tripSummary_train);

        trainView.setText(trainNo + "-" + trainName);

        dateTextView=(TextView) findViewById(R.id.txtVw_tripSummary_date);

        dateTextView.setText("("+travelDate+")");

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView_tripSummary);

        setupToolbar();

        // Runs last because the summary callback fills expandableListView, which is looked up
        // above.
        fetchTripSummary();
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home item closes the screen, and the superclass still gets the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds titles and child lists from scratch; this order of adds is the order of groups on
     * screen. passengerList and coachList are created here, so the PNR and coach branches of the
     * callbacks depend on this having run first.
     */
    private void buildGroupData() {
        int groupCounter;

        groupTitles = new ArrayList<>();
        groupChildMap = new HashMap<>();
        //Adding navigationData to arrays
        if (alertCount > 0)
            groupTitles.add(getString(R.string.cd_main_alerts));

        if (showTrainStatus)
            groupTitles.add(getString(R.string.Train_Status));


        // Timetable and top-travel groups are always added; all other groups depend on a
        // condition.
        groupTitles.add(getString(R.string.time_table));

        // Several groups are added only for a PNR of exactly 10 characters. Example: with a
        // 10-character PNR, no alerts, no platform data, no wisdom lists, no city map and both
        // flags false, the groups are timetable, PNR status, coach position, read SMS, top travel
        // and seat map, which puts coach position at index 2.
        if ((pnrNo != null && pnrNo.length() == 10))
            groupTitles.add(getString(R.string.str_pnr_Status));
        if (platformInformation != null)
            groupTitles.add(getString(R.string.str_platform_information));

        if ((pnrNo != null && pnrNo.length() == 10))
            groupTitles.add(getString(R.string.str_coach_position));

        if (showGpsTracker)
            groupTitles.add(getString(R.string.str_gps_trail_locator));


        if (travelOption.getOption_at_from_station() == 0 && travelOption.getOption_at_to_station() != 0) {
        }

        if ((pnrNo != null && pnrNo.length() == 10))
            groupTitles.add(getString(R.string.read_sms));

        if(wisdomCategories != null && (wisdomCategories.getFromList().size() > 0 || wisdomCategories.getToList().size() > 0))
            groupTitles.add(getString(R.string.amenity));

        // This title starts with the train number, so the click handler matches it with contains
        // rather than equalsIgnoreCase.
        groupTitles.add(trainNo + " - " + getString(R.string.str_Top_Travel));

        // The station codes are compared with the literal text "null", so the city-map group shows
        // if either code is anything else.
        if(cityMapDetail != null && (!cityMapDetail.getFrom_stn_code().equals("null") || !cityMapDetail.getTo_stn_code().equals("null")))
            groupTitles.add(getString(R.string.Str_city_map));

        if ((pnrNo != null && pnrNo.length() == 10))
            groupTitles.add(getString(R.string.Str_Seat_Map));


        //Adding childList to arrays
        travelOptionList = new ArrayList<>();

        platformList = new ArrayList<>();

        passengerList = new ArrayList<>();

        coachList = new ArrayList<>();

        amenityList = new ArrayList<>();

        cityMapList = new ArrayList<>();

        // Each single-object group wraps its source object in a one-element list, which can hold
        // null when the summary had no such data.
        cityMapList.add(cityMapDetail);

        travelOptionList.add(travelOption);

        platformList.add(platformInformation);

        amenityList.add(trip);

        for (groupCounter = 0; groupCounter < groupTitles.size(); groupCounter++) {
            if (groupTitles.get(groupCounter).equalsIgnoreCase(getString(R.string.str_platform_information)))
                groupChildMap.put(groupTitles.get(groupCounter), platformList);
            else if (groupTitles.get(groupCounter).equalsIgnoreCase(getString(R.string.taxi_availability))) {
                // taxi availability has no children
            } else if (groupTitles.get(groupCounter).equalsIgnoreCase(getString(R.string.amenity))) {
                groupChildMap.put(groupTitles.get(groupCounter), amenityList);
            }
            else if (groupTitles.get(groupCounter).equalsIgnoreCase(getString(R.string.Str_city_map))) {
                groupChildMap.put(groupTitles.get(groupCounter), cityMapList);
            }
            else if (groupTitles.get(groupCounter).equalsIgnoreCase(getString(R.string.str_pnr_Status))) {
                groupChildMap.put(groupTitles.get(groupCounter), passengerList);
            } else if (groupTitles.get(groupCounter).equalsIgnoreCase(getString(R.string.str_coach_position))) {
                // Coach position starts with a waiting message as its only child; a later coach
                // fetch replaces it.
                String groupMessage = "Coach Position will be available 2 hrs before the start of your journey. Please check back again.";
                coachList.add(groupMessage);
                groupChildMap.put(groupTitles.get(groupCounter), coachList);
            }


        }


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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting the title here overrides any title set while the activity was paused.
        getSupportActionBar().setTitle("GarmeBex");
    }


    /**
     * Reads cached passengers for a PNR, but only when the database adapter reports the PNR as
     * known for a journey; rows come back through onDBTaskComplete.
     */
    public void queryPnrStatus(String pnr) {
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());

        if (dbAdapter.checkPNRForJourney(pnr)) {

            // The PNR goes through sqlLiteral, so it is put into the query as a quoted, escaped
            // SQL string.
            String query = String.format("select * from " + "PNR_Passanger_Details" + " where " + "PNRNo" + " =%s", sqlLiteral(pnr));

            DBAsyncTask dbAsyncTask = new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.CHECK_PNR_STATUS, query, getApplicationContext());

            dbAsyncTask.execute("");

        }
    }

    public void showProgressDialog() {
        // Assigns the inherited progressDialog field, which dismissProgressDialog later closes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * When there is no connection, only a red notice is shown and no groups are ever built, so the
     * list stays empty.
     */
    protected void fetchTripSummary()
    {
        if (CommonUtility.isNetworkAvailable(this)) {

            showProgressDialog();
            // The request URL is built by putting the trip's journey id into the server's
            // trip-summary template.
            requestUrl = String.format(ServerConfig.URL_GET_TRIP_SUMMARY(), trip.getJourneyId());
            DeBug.showLog("URL", requestUrl);

            //Calling network async
            NetAsyncTask task = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.TRIP_SUMMARY, requestUrl, this);
            // Takes an empty parameter array, because the URL and request type were already passed
            // to the constructor.
            task.execute(new String[0]);
            finishActivity(this,progressDialog,task,null,null);

        }else {

            CustomCrouton.make(this, "No Internet Connection", R.color.angry_red);
        }
    }

    protected void fetchCoachDetail() {
        if (CommonUtility.isNetworkAvailable(this)) {
            showProgressDialog();
            //Creating URL for coach detail
            requestUrl = String.format(ServerConfig.URL_TRIP_COACH_DETAIL(), pnrNo);
            DeBug.showLog("URL", requestUrl);


            //Calling network async
            NetAsyncTask task = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.TRIP_COACH_DETAIL, requestUrl, this);
            task.execute(new String[0]);
            finishActivity(this,progressDialog,task,null,null);

        }else {

            CustomCrouton.make(this, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction callerFunction) {



        // Only a trip of type 1 gets the trip-not-found dialog on a null summary. A null result
        // also matches none of the type branches below, so it reaches the generic error dialog as
        // well.
        if(result == null && callerFunction.equals(CommonKeyUtility.CallerFunction.TRIP_SUMMARY) && trip.getTriptype() == 1)
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.trip_not_found), getResources().getString(R.string.invalid_trip) + " " + getResources().getString(R.string.check_trip), getResources().getString(R.string.okay));

        // A TripEntity with no message is a PNR reply; one that carries a message is shown as a
        // toast instead.
        if (result instanceof TripEntity && ((TripEntity) result).getMessage() == null) {

            TripEntity tripPnr = (TripEntity) result;

            boolean partial_flag = tripPnr.isPartial_data();

            tripPnr.setLastPnrUpdated(tripPnr.getLastPnrUpdated());
            passengerList.clear();
            // The trip object is always the first child, even for partial data, so the PNR group
            // still has a row to show.
            passengerList.add(tripPnr);
            if (!partial_flag) {

                // For full data, an empty Passenger sits at index 1, before the real passengers at
                // index 2 and up; onDBTaskComplete builds the same layout.
                passengerList.add(new Passenger());
                for (int i = 0; i < tripPnr.getPassenger().size(); i++) {
                    passengerList.add(tripPnr.getPassenger().get(i));
                }

                // Full data is also written locally, and the trip goes to the database through an
                // async task.
                saveTripToDb(tripPnr);

                DBAdapter dbAdapter = new DBAdapter(getApplicationContext());


                //update passanger details
                if (dbAdapter.checkPassengerforJourney(pnrNo)) {
                    dbAdapter.updatePassengerDetails(((TripEntity) result).getPassenger(), pnrNo);

                } else {
                    // insert each passenger into the local database
                    List<Passenger> passangerList = tripPnr.getPassenger();

                    for (int row = 0; row < passangerList.size(); row++) {
                        Passenger pnrPerson = passangerList.get(row);
                        // Serial numbers start at 1, so the first passenger in the list is stored
                        // as "1".
                        String serial_no = String.valueOf(row + 1);
                        insertPassengerDetail(pnrNo, serial_no, pnrPerson.getStatus(), pnrPerson.getSeat_number(), pnrPerson.getCnf_prob(), pnrPerson.getId(), pnrPerson.getName(), pnrPerson.getAge(), pnrPerson.getGender(), pnrPerson.getPhoneNumber());

                    }

                }

            }
            // Re-expands the group whose index was last stored, so the new children become
            // visible.
            expandableListView.expandGroup(expandedGroupIndex);

        } else if (result instanceof TripEntity && ((TripEntity) result).getMessage() != null) {
            Toast.makeText(this, ((TripEntity) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof TripSummaryData) {
            TripSummaryData tripSummaryData = (TripSummaryData) result;
            alertCount = tripSummaryData.getAlertCount();
            platformInformation = tripSummaryData.getPlatformInformation();
            wisdomCategories = tripSummaryData.getWisdomCategoriesEntity();
            travelOption=tripSummaryData.getTravelOptionEntity();
            cityMapDetail=tripSummaryData.getCitymapdetail();
            // Reads travelOption directly, so a summary without a travel option entity fails here
            // before any groups are built.
            DeBug.showLog("travel data ",String.valueOf(travelOption.getOption_at_from_station()));

            buildGroupData();

            // The adapter is built only after buildGroupData, because it is given the title list
            // and child map.
            setupExpandableList();

        } else if (result instanceof List) {
            List<CoachPosition> coachPositions;

            coachList.clear();
            // An empty coach list is replaced by a single "not available" message child.
            if (((List<Object>) result).size() == 0 || result == null) {
                String groupMessage = "Sorry! This information is currently not available";
                coachList.add(groupMessage);
            } else {

                coachPositions = new ArrayList<CoachPosition>();
                coachPositions = (List<CoachPosition>) result;

                // An empty CoachPosition comes first, before the real positions, as in the
                // passenger list.
                coachList.add(new CoachPosition());
                for (int i = 0; i < coachPositions.size(); i++) {
                    coachList.add(coachPositions.get(i));
                }


            }

            expandableListView.expandGroup(expandedGroupIndex);


        } else {
            CommonUtility.alertDialogShow(this, getString(R.string.error_message));
        }
        // Runs after every branch, so the dialog shown before the request is closed whatever the
        // result type.
        dismissProgressDialog();

    }

    public void saveTripToDb(TripEntity trip) {


        // Passes this activity as the listener, so any non-null result of the update also reaches
        // onDBTaskComplete.
        DBAsyncTask dbAsyncTask = new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.UPDATE_UPCOMING_JOARNEY_DATA, trip, this);

        dbAsyncTask.execute("");

    }

    public void insertPassengerDetail(String pnr, String serialNo, String stats, String seatNo, String conf_prob, int uid, String name, String age, String gender, String phone_number) {
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());

        // Every value, the int uid included, is escaped with sqlLiteral before it is put into the
        // INSERT.
        String query = String
                .format("INSERT INTO PNR_Passanger_Details(PNRNo,Serial_No,Booking_Status,Seat_Number,conf_prb,uid,name,age,gender,phone_number) VALUES(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                        sqlLiteral(pnr), sqlLiteral(serialNo), sqlLiteral(stats), sqlLiteral(seatNo), sqlLiteral(conf_prob), sqlLiteral(String.valueOf(uid)), sqlLiteral(name), sqlLiteral(age), sqlLiteral(gender), sqlLiteral(phone_number));

        DeBug.showLog("insert Query passangers------------------>", query);

        DBAsyncTask dbAsyncTask = new DBAsyncTask<Object>(this,
                CommonKeyUtility.DB_QUERY_TYPE.INSERT_PASSENGER_DETAIL, query, getApplicationContext());

        // Execution starts here
        dbAsyncTask.execute("");
    }

    /**
     * String.valueOf turns null into the text "null", and sqlEscapeString wraps the value in
     * single quotes and doubles any quote inside it. Example: O'Neil becomes 'O''Neil' and null
     * becomes 'null'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void dismissProgressDialog() {
        // Checking null and isShowing lets this run safely after any callback, including when no
        // dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void setupExpandableList() {
        // Called again on each new summary, so a fresh adapter replaces the old one and the
        // previous expand state is dropped.
        expandableAdapter = new AdapterExpandableList(this, groupTitles, groupChildMap, trip, wisdomCategories);

        // setting list adapter
        expandableListView.setAdapter(expandableAdapter);

        expandableAdapter.notifyDataSetChanged();

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Intent intent;
                Bundle bundle;
                // check that current group is equal to Train Status which used for Navigate OnTheGoActivity
                if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.Train_Status))) {
                    intent = new Intent(TripSummaryActivity.this, OnTheGoActivity.class);
                    bundle = new Bundle();
                    bundle.putString("trainNo", trainNo);
                    bundle.putString("todayDate", trip.getTrainStartDate());
                    startActivity(intent.putExtras(bundle));

                    //  check that current group is equal to Pnr status which used for Navigate to PNR Activity
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.str_pnr_Status))) {

                    intent = new Intent(activityContext, PNRStatusActivity.class);
                    bundle = new Bundle();
                    bundle.putString("pnrNo", pnrNo);
                    startActivity(intent.putExtras(bundle));
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.str_coach_position))) {
                    expandedGroupIndex = groupPosition;

                    // If the coach-position group is open, a tap closes it. If the train-status
                    // time has passed, a tap fetches live coach data and the callback expands the
                    // group. Otherwise the group opens to show the waiting message.
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else if (showTrainStatus) {
                        fetchCoachDetail();
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.time_table))) {
                    intent = new Intent(TripSummaryActivity.this, TimeTableSummaryActivity.class);
                    intent.putExtra("trainNo", trainNo);
                    startActivity(intent);
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.read_sms))) {
                    AddTripFromInbox mAddTripFromInbox = new AddTripFromInbox(activityContext);
                    // Looks for the booking SMS by PNR. A null result shows a generic error, and a
                    // body equal to the not-found string shows the not-found dialog.
                    HashMap<String, String> messageDetail = (HashMap<String, String>) mAddTripFromInbox.readMessage(trip.getPnrNo());
                    if (messageDetail != null) {
                        if (messageDetail.get("body").trim().equals(activityContext.getResources().getString(R.string.message_not_found))) {
                            CommonUtility.simpleAlertDialog(TripSummaryActivity.this, getResources().getString(R.string.sms_not_found), getResources().getString(R.string.pnr_not_find) + " " + pnrNo + " " + getResources().getString(R.string.sms_inbox), getResources().getString(R.string.dismiss_local_train));

                        } else {

                            showMessageDialog(messageDetail);
                        }
                    } else {
                        Toast.makeText(activityContext, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                    }
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.str_gps_trail_locator))) {

                    intent = new Intent(TripSummaryActivity.this, WhereAmIActivity.class);
                    intent.putExtra("trainNo", trainNo);
                    intent.putExtra("trainName", trainName);
                    intent.putExtra("todayDate", trip.getTrainStartDate());
                    startActivity(intent);
                }else if(groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.cd_main_alerts))){

                    Intent alertsIntent = new Intent(TripSummaryActivity.this,EndlessWisdomsActivity.class);
                    Bundle arkBundle = new Bundle();
                    // The alert screen gets the alert type as an enum ordinal, along with the
                    // train number and the short dd-MM travel date.
                    arkBundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.numofAlert.ordinal());
                    arkBundle.putString("Name", trainNo);
                    arkBundle.putString("Date", travelDate);
                    alertsIntent.putExtras(arkBundle);
                    startActivity(alertsIntent);

                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.str_platform_information))) {
                    if (expandableListView.isGroupExpanded(groupPosition))
                        expandableListView.collapseGroup(groupPosition);
                    else
                        expandableListView.expandGroup(groupPosition);
                } else if (groupTitles.get(groupPosition).contains(getString(R.string.str_Top_Travel))) {
                    Intent trafficIntent = new Intent(TripSummaryActivity.this, TraficDetailActivity.class);
                    trafficIntent.putExtra("trainNo", trainNo);
                    startActivity(trafficIntent);
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.str_platform_information))) {
                    if (expandableListView.isGroupExpanded(groupPosition))
                        expandableListView.collapseGroup(groupPosition);
                    else
                        expandableListView.expandGroup(groupPosition);
                } else if ( groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.food_availability)) || groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.taxi_availability))) {
                    // no action for these groups
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.amenity))){
                    if (expandableListView.isGroupExpanded(groupPosition))
                        expandableListView.collapseGroup(groupPosition);
                    else
                        expandableListView.expandGroup(groupPosition);
                }
                else if (groupTitles.get(groupPosition).contains(getString(R.string.str_Top_Travel))) {
                    Intent intent1m = new Intent(TripSummaryActivity.this, TraficDetailActivity.class);
                    intent1m.putExtra("trainNo", trainNo);
                    startActivity(intent1m);
                } else if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.Str_city_map))){
                    if (expandableListView.isGroupExpanded(groupPosition))
                        expandableListView.collapseGroup(groupPosition);
                    else
                        expandableListView.expandGroup(groupPosition);
                }

                 else if (groupTitles.get(groupPosition).contains(getString(R.string.Str_Seat_Map))){
                    Intent intentt = new Intent(TripSummaryActivity.this, SeatMapActivity.class);
                    startActivity(intentt);
                }

                // Returning true consumes every group click, so the list never expands or
                // collapses on its own; only the explicit expandGroup and collapseGroup calls
                // above open a group.
                return true;

            }

        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // check that current group and child position is equal to Pnr status which is first position of Pnr status for expand anc collapse group
                if (groupTitles.get(groupPosition).equalsIgnoreCase(getString(R.string.str_pnr_Status)) && childPosition == 0)
                    expandableListView.collapseGroup(groupPosition);
                
                return true;
            }
        });

    }

    public void loadTripFields() {


        // Copies the trip fields that the header, group conditions and launched screens read,
        // replacing the field defaults.
        pnrNo = trip.getPnrNo();

        trainName = trip.getTrainName();

        trainNo = trip.getTrainNo();

        String boardingDate = trip.getBoardingDate();

        toStationName = trip.getToSTNName();

        arrivalTime = trip.getArrivalTime();

        // Keeps only day and month of the boarding date. Example: "2014-04-10" becomes "10-04".
        String date = CommonDateTimeUtility.formatDate("dd-MM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", boardingDate));

        travelDate = date;


    }


    public void showMessageDialog(HashMap<String, String> messageDetail) {
        final Dialog dialog = new Dialog(this);
        // The map's "number", "body" and "date" entries fill the dialog title, the message text
        // and the date line.
        dialog.setTitle(messageDetail.get("number"));
        dialog.setContentView(R.layout.dialog_layout_for_message_detail);
        TextView textTitle = (TextView) dialog.findViewById(R.id.txw_message);
        TextView textDate = (TextView) dialog.findViewById(R.id.txtVw_date_text);
        Button btnDismiss = (Button) dialog.findViewById(R.id.close_btn);
        textTitle.setText(messageDetail.get("body"));
        textDate.setText(messageDetail.get("date"));
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onDBTaskComplete(Object result, Context context, final CommonKeyUtility.DB_QUERY_TYPE queryType) {
        // A null result is ignored, but the progress dialog is still dismissed at the end.
        if (result != null) {

            if (result instanceof TripEntity) {
                // Receiving a trip from the database leads to a second query for that PNR's
                // passengers, whose list result comes back to this same method.
                dbTrip = (TripEntity) result;
                queryPnrStatus(pnrNo);

            } else if (!(result instanceof Boolean)) {
                passengers = (List<Passenger>) result;

                // Passengers are shown only after a trip has been loaded, because the trip row is
                // the first child of the PNR group.
                if (dbTrip != null) {
                    dbTrip.setPassenger(passengers);
                    passengerList.clear();
                    passengerList.add(dbTrip);
                    passengerList.add(new Passenger());
                    for (int i = 0; i < dbTrip.getPassenger().size(); i++) {
                        passengerList.add(dbTrip.getPassenger().get(i));
                    }

                    expandableListView.expandGroup(expandedGroupIndex);

                }

            }

        }
        dismissProgressDialog();
    }
}
