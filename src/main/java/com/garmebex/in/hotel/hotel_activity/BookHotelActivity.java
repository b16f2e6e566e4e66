/*
 * Runs a hotel-search input screen with check-in and check-out pickers that default to today and
 * tomorrow, a city field filled by a separate city picker, and a card of suggested events grouped
 * by month. onCreate shows a blocking progress dialog and then starts two loads: the city list,
 * read from a file cache when one exists and otherwise fetched, and the event calendar, which is
 * always fetched. Network replies for both arrive in onRetrofitTaskComplete, tagged by
 * CallerFunction, which sets the cityListLoaded and eventsLoaded flags. The retry error waits
 * until both flags are true. Search, location and event clicks each build a
 * CheckInOutDetailsEntity with one adult and pages 1 to 50, then pass it to HotelListActivity.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CalendarClickListener;
import com.garmebex.in.common.CalendarView;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.hotel.adapter.HotelEventAdapter;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.event.HotelEvent;
import com.garmebex.in.hotel.hotel_entity.event.HotelEventCalendarResponse;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.City;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.HotelCityListEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.squareup.okhttp.ResponseBody;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Acts as its own view-click, calendar, event-row and network listener, so every callback runs on
 * this instance and shares the fields below.
 */
public class BookHotelActivity<T> extends BaseActivity<T> implements View.OnClickListener, CalendarClickListener, HotelEventAdapter.HotelEventClickListener, RetrofitTaskListener {

    private Date currentDate;
    private Spinner monthSpinner;
    private ArrayList<String> monthNames;
    /**
     * Set by the check-in and check-out row clicks just before the calendar opens; OnClick reads
     * it to decide which side the picked day replaces.
     */
    private boolean selectingCheckOut = false;
    private CalendarView calendarView;
    private TextView checkInText, checkOutText, searchButton;
    private Context context;
    /**
     * Dates as yyyy-MM-dd strings; these, not the Date fields, go into the search entity on the
     * search and location clicks.
     */
    private String startDateString, endDateString;
    private CardView eventCard;
    /**
     * Only citiesCacheKey is used for file reads and writes in this class.
     */
    private String citiesCacheKey, eventCacheKey;
    /**
     * When true, a successful city reply deletes the cached file first so the fresh list is
     * written in its place.
     */
    private boolean refreshCache;
    /**
     * city list result object
     */
    HotelCityListEntity cityListEntity;

    private ArrayList<City> cities;

    EditText cityNameEditText;
    LinearLayout checkInLayout, checkOutLayout;
    String selectedCityName;
    City selectedCity;
    /**
     * Built up by date picks; search and location clicks replace it with a new instance, while
     * event selection edits it in place.
     */
    CheckInOutDetailsEntity checkInOutDetails;
    Date checkInDate, checkOutDate;
    private double longitude;
    private double latitude;
    private String logTag = "BookHotelActivity";
    private RecyclerView suggestedList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Parsed event calendar; its events list is indexed by month spinner position, one group per
     * month name.
     */
    private HotelEventCalendarResponse calendarEvents;
    private List<HotelEvent> eventList;
    /**
     * Completion flags, set when a load ends with success, an error reply or a parse exception;
     * both must be true before the pair-level retry error is shown.
     */
    private boolean cityListLoaded, eventsLoaded;
    /**
     * Set when a request is sent; the failure callbacks check them to tell whether both requests
     * are in flight.
     */
    private boolean cityRequestPending, eventRequestPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_hotel);

        context = BookHotelActivity.this;
        // Must exist before setDefaultDates, which writes the default dates into it.
        checkInOutDetails = new CheckInOutDetailsEntity();

        setupToolbar();
        bindViews();
        // Runs after bindViews because it writes into the date text views and the month spinner.
        setDefaultDates();
        setClickListeners();
        // Set before loadHotelCities, which needs the key to look up the cached list.
        citiesCacheKey = "HOTEL_CITIES";
        eventCacheKey = "HOTEL_EVENT";

        // Shown before the loads start, so their hideProgress calls are what dismiss it.
        showProgress();

        // Cities load first; from the cache this runs synchronously, while the event request is
        // asynchronous and replies later.
        loadHotelCities();
        fetchHotelEvents();

    }

    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_book_hotel));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        cityNameEditText = (EditText) findViewById(R.id.edtTxt_city_name);
        suggestedList = (RecyclerView) findViewById(R.id.rvSuggestedList);
        suggestedList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        suggestedList.setLayoutManager(layoutManager);
        checkInText = (TextView) findViewById(R.id.tvCheckInDate);
        checkOutText = (TextView) findViewById(R.id.tvCheckOutDate);
        searchButton = (TextView) findViewById(R.id.tvSearch);
        monthSpinner = (Spinner) findViewById(R.id.spMonthList);
        checkInLayout = (LinearLayout) findViewById(R.id.llCheckIn);
        checkOutLayout = (LinearLayout) findViewById(R.id.llCheckOut);
        eventCard = (CardView) findViewById(R.id.cvHotelEvents);
        // Hidden until showEventList fills it; INVISIBLE keeps its layout space, unlike the GONE
        // used when events fail.
        eventCard.setVisibility(View.INVISIBLE);
        // Starts empty so cities is never null, even when no list loads.
        cities = new ArrayList<>();
    }


    private void setDefaultDates() {
        Date date = new Date(System.currentTimeMillis());
        currentDate = date;
        // getMonth is zero-based, so January selects position 0 and December position 11.
        int month = date.getMonth();
        DeBug.showLog(logTag, "month " + month);
        monthSpinner.setSelection(month);

        Calendar currentTime = Calendar.getInstance();
        Date today = currentTime.getTime();

        // DAY_OF_YEAR addition rolls over month and year ends, so tomorrow is always the following
        // calendar day.
        currentTime.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = currentTime.getTime();

        // Display pattern is two-digit day, short month name, comma, two-digit year; OnClick
        // rebuilds the same shape piece by piece.
        DateFormat formatter = new SimpleDateFormat("dd MMM,yy");
        // API pattern used for every date string sent to the hotel list.
        DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayFormat = formatter.format(today);
        String tomorrowFormat = formatter.format(tomorrow);
        checkInText.setText("" + todayFormat);
        checkOutText.setText("" + tomorrowFormat);
        try {
            checkInDate = today;
            checkOutDate = tomorrow;
            DeBug.showLog(logTag, "tdy " + apiDateFormat.format(today) + " tmr " + apiDateFormat.format(tomorrow));
            startDateString = apiDateFormat.format(today);
            endDateString = apiDateFormat.format(tomorrow);


            checkInOutDetails.setStartDate(apiDateFormat.format(today));
            checkInOutDetails.setEndDate(apiDateFormat.format(tomorrow));
        } catch (Exception e) {
            DeBug.showLog(logTag, "Exception " + e.getMessage());
        }

    }

    /**
     * Runs only after the event reply has built monthNames, so the listener attached here can
     * index calendarEvents.
     */
    private void setupMonthSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, monthNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(dataAdapter);
        // The listener goes on after the adapter; Android usually reports the first selection, so
        // the first month's events show without a tap.
        setSpinnerListener();
    }

    private void setClickListeners() {
        checkInLayout.setOnClickListener(this);
        checkOutLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cityNameEditText.setOnClickListener(this);
    }

    private void setSpinnerListener() {
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeBug.showLog(logTag, "spinner click " + position);
                eventList = new ArrayList<>();
                // The spinner position indexes calendarEvents directly because monthNames was
                // built from that list in the same order.
                eventList = calendarEvents.getEvents().get(position).getEvents();
                showEventList();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void fetchHotelEvents() {
        if (CommonUtility.isNetworkAvailable(BookHotelActivity.this)) {
            eventRequestPending = true;
            String mUrl = ServerConfig.URL_FOR_HOTEL_EVENT_CALENDAR();
            DeBug.showLog("URL", mUrl);
            // The reply comes back to onRetrofitTaskComplete tagged GET_HOTEL_CAL_EVENT.
            RetrofitRequestTask task = new RetrofitRequestTask(BookHotelActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_HOTEL_CAL_EVENT, mUrl, getApplicationContext());
            task.execute();

        } else {
            hideProgress();
            // GONE removes the event card from the layout when events cannot be fetched.
            eventCard.setVisibility(View.GONE);
            CustomCrouton.make(BookHotelActivity.this, "No Internet Connection", R.color.angry_red);
        }
    }

    public void showEventList() {
        // A new adapter is built on each month change, replacing the previous month's rows.
        HotelEventAdapter eventAdapter = new HotelEventAdapter(context, eventList);
        suggestedList.setAdapter(eventAdapter);
        eventCard.setVisibility(View.VISIBLE);

    }


    /**
     * Calendar callback; the picked day arrives as dd-MM-yyyy and is reformatted and parsed into a
     * Date before either branch uses it.
     */
    @Override
    public void OnClick(String date, String label) {
        try {
            calendarView.dismiss();
            String stringDate = CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss");
            Date selectedDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", stringDate);
            // Check-in branch: updates the check-in fields, then makes sure check-out still falls
            // after it.
            if (!selectingCheckOut) {

                checkInDate = selectedDate;
                startDateString = CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd");

                checkInOutDetails.setStartDate(startDateString);
                // Built from three separate formats so it matches the dd MMM,yy label set in
                // setDefaultDates.
                checkInText.setText(CommonDateTimeUtility.getFormatDate("dd", selectedDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", selectedDate) + "," + CommonDateTimeUtility.getFormatDate("yy", selectedDate));

                DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // after is strict. With check-out three days past the new check-in, it is kept and
                // the method returns; with check-out on or before the new check-in, it moves to
                // check-in plus one day.
                if (apiDateFormat.parse(endDateString).after(checkInDate)) {
                    return;
                } else {
                    // check-out must stay after check-in: move it to the next day
                    Calendar calender = Calendar.getInstance();
                    calender.setTime(checkInDate);
                    calender.add(Calendar.DAY_OF_YEAR, 1);
                    // endDateString is updated here, so the next search sends the moved check-out.
                    endDateString = apiDateFormat.format(calender.getTime());

                    checkOutDate = calender.getTime();
                    checkOutText.setText(CommonDateTimeUtility.getFormatDate("dd", calender.getTime()) + " " + CommonDateTimeUtility.getFormatDate("MMM", calender.getTime()) + "," + CommonDateTimeUtility.getFormatDate("yy", calender.getTime()));
                }


            } else {

                // Check-out branch replaces only the check-out side and leaves check-in as it was.
                checkOutDate = selectedDate;
                endDateString = CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd");

                checkInOutDetails.setEndDate(endDateString);
                checkOutText.setText(CommonDateTimeUtility.getFormatDate("dd", selectedDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", selectedDate) + "," + CommonDateTimeUtility.getFormatDate("yy", selectedDate));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * onCreate calls this before fetchHotelEvents, so on the cache path eventsLoaded is still
     * false and onDataLoaded takes no action here.
     */
    private void loadHotelCities() {


        if (MyFileWriter.isHotelCityListExist(citiesCacheKey)) {
            //load cached city list
            cityListLoaded = true;
            onDataLoaded();
            String cachedJSON = MyFileWriter.readHotelCityList(citiesCacheKey);
            // Cached JSON was written by cacheCityList with Gson, so it parses back into the same
            // class; a null result leaves cities as the empty list.
            cityListEntity = new Gson().fromJson(cachedJSON, HotelCityListEntity.class);
            // The dialog is dismissed here, so the event request continues without it.
            hideProgress();
            if (cityListEntity != null) {
                // getCities must hold an ArrayList at runtime or this cast throws.
                cities = (ArrayList<City>) cityListEntity.getCities();
            }
        } else if (CommonUtility.isNetworkAvailable(BookHotelActivity.this)) {


            cityRequestPending = true;
            String mUrl = ServerConfig.URL_FOR_HOTEL_CITIES();
            DeBug.showLog("URL", mUrl);
            RetrofitRequestTask task = new RetrofitRequestTask(BookHotelActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_HOTEL_CITIES, mUrl, getApplicationContext());
            // The reply comes back to onRetrofitTaskComplete tagged GET_HOTEL_CITIES.
            task.execute();


        } else {
            // With no cache and no network, cityListEntity stays null and the city picker later
            // receives a null extra.
            hideProgress();
            CustomCrouton.make(BookHotelActivity.this, "No Internet Connection", R.color.angry_red);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    private void showProgress() {
        // Not cancelable by back or outside touch, so only hideProgress or an explicit dismiss
        // removes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgress() {
        // Does nothing when no dialog is showing, so the many callers can invoke it repeatedly.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.edtTxt_city_name:
                Intent cityIntent = new Intent(context, SearchHotelCityActivity.class);
                // Passes the whole parsed city list to the picker; request code 1000 is matched in
                // onActivityResult.
                cityIntent.putExtra("CITY_ENTITY", cityListEntity);
                startActivityForResult(cityIntent, 1000);
                break;

            case R.id.imageViewCurrentLoc:
                if (CommonUtility.isNetworkAvailable(context)) {
                    Location location = ((MainApplication) context.getApplicationContext()).getLocation();
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // Requires check-in strictly before check-out; equal days show the
                        // invalid-date toast.
                        if (checkInDate.compareTo(checkOutDate) < 0) {

                            checkInOutDetails = new CheckInOutDetailsEntity();
                            checkInOutDetails.setStartDate(startDateString);
                            checkInOutDetails.setEndDate(endDateString);
                            checkInOutDetails.setCity(cityNameEditText.getText().toString().trim());
                            // Results are requested as pages 1 through 50.
                            checkInOutDetails.setStartPage("1");
                            checkInOutDetails.setEndPage("50");

                            // One room with one adult and no children; the search and event paths
                            // build the same occupancy.
                            ArrayList<RoomsOcpu> roomsOcpus = new ArrayList<>();
                            RoomsOcpu roomsOcpu = new RoomsOcpu();
                            roomsOcpu.setAdults("1");
                            roomsOcpu.setAdult_Count(1);
                            roomsOcpu.setChild_count(0);
                            roomsOcpus.add(roomsOcpu);
                            checkInOutDetails.setRoomsOcpu(roomsOcpus);

                            DeBug.showLog(logTag, "checkin_date" + checkInDate + " checkout_date " + checkOutDate);
                            Intent displayDetails = new Intent(BookHotelActivity.this, HotelListActivity.class);
                            displayDetails.putExtra("checkInOutEntity", checkInOutDetails);
                            startActivity(displayDetails);

                        } else {
                            Toast.makeText(context, "Please enter valid date", Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        // Reached when the application has no location yet.
                        CommonUtility.settingsrequest(BookHotelActivity.this);

                    }
                } else {
                    CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
                }


                break;

            case R.id.llCheckIn:
                selectingCheckOut = false;

                Calendar currentTime = Calendar.getInstance();

                // Falls back to now so the calendar always gets a check-in date.
                if (checkInDate == null) {
                    checkInDate = currentTime.getTime();
                }
                String delimiter = ",";

                String skipDayString = "MON,TUE,WED,THU,FRI,SAT,SUN";

                // The comma-separated day codes become a seven-element list that is passed to
                // CalendarView.
                ArrayList<String> skipValues = CommonUtility.convertStringToList(skipDayString, delimiter);

                // The pick returns through OnClick, which reads the selectingCheckOut flag set
                // above.
                calendarView = new CalendarView(BookHotelActivity.this, skipValues, context, checkInDate, checkOutDate, "HOTEL_CHECKIN", currentTime.getTime());


                calendarView.show();
                break;

            case R.id.llCheckOut:
                selectingCheckOut = true;

                Calendar currentTime1 = Calendar.getInstance();

                String delimiter1 = ",";
                String skipDayString1 = "MON,TUE,WED,THU,FRI,SAT,SUN";
                ArrayList<String> skipValues1 = CommonUtility.convertStringToList(skipDayString1, delimiter1);
                calendarView = new CalendarView(BookHotelActivity.this, skipValues1, context, checkInDate, checkOutDate, "HOTEL_CHECKOUT", currentTime1.getTime());
                calendarView.show();
                break;

            case R.id.tvSearch:
                if (CommonUtility.isNetworkAvailable(context)) {

                    // Only the city text is required; the dates are sent as startDateString and
                    // endDateString currently hold them.
                    if (!cityNameEditText.getText().toString().isEmpty()) {


                        checkInOutDetails = new CheckInOutDetailsEntity();
                        checkInOutDetails.setStartDate(startDateString);
                        checkInOutDetails.setEndDate(endDateString);
                        checkInOutDetails.setCity(cityNameEditText.getText().toString().trim());
                        checkInOutDetails.setStartPage("1");
                        checkInOutDetails.setEndPage("50");

                        ArrayList<RoomsOcpu> roomsOcpus = new ArrayList<>();
                        RoomsOcpu roomsOcpu = new RoomsOcpu();
                        roomsOcpu.setAdults("1");
                        roomsOcpu.setAdult_Count(1);
                        roomsOcpu.setChild_count(0);
                        roomsOcpus.add(roomsOcpu);
                        checkInOutDetails.setRoomsOcpu(roomsOcpus);


                        // Analytics payload; a JSONException only leaves keys out, and the event
                        // is still logged.
                        JSONObject objJson = new JSONObject();
                        try {
                            objJson.put("city_name", checkInOutDetails.getCity());
                            objJson.put("start_date", checkInOutDetails.getStartDate());
                            objJson.put("end_date", checkInOutDetails.getEndDate());


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        EventTracker.logEvent(context, "hotel_booking_search_button_clicked", objJson);

                        DeBug.showLog(logTag, "checkin_date" + checkInDate + " checkout_date " + checkOutDate);
                        Intent displayDetails = new Intent(BookHotelActivity.this, HotelListActivity.class);
                        displayDetails.putExtra("checkInOutEntity", checkInOutDetails);
                        startActivity(displayDetails);

                    } else {
                        // This branch only runs with an empty city field, so the prompt asks for
                        // the city name.
                        String messagePrompt = cityNameEditText.getText().toString().isEmpty() ? "Please enter city name" : "Please enter valid date";
                        Toast.makeText(context, messagePrompt, Toast.LENGTH_SHORT).show();

                    }

                } else {
                    CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);

                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the soft keyboard hidden on return from the city picker.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker returns the chosen City as a Serializable extra under "CITY".
                    selectedCity = (City) data.getExtras().getSerializable("CITY");
                    if (selectedCity != null) {
                        selectedCityName = selectedCity.getName();

                    }
                    // When the extra carries no city, the field keeps the previously selected
                    // name.
                    cityNameEditText.setText(CommonUtility.toCamelCase(selectedCityName));

                }
            }
        }

    }

    /**
     * Acts only once both loads have finished. It then dismisses the dialog and reruns the setup
     * steps, which rebind views, reset the default dates and reattach listeners. In this class its
     * only caller is the cache path in loadHotelCities.
     */
    private void onDataLoaded() {
        if (eventsLoaded && cityListLoaded) {
            hideProgress();


            setupToolbar();
            bindViews();
            setDefaultDates();
            setClickListeners();
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // Every reply dismisses the dialog, so the first reply to arrive removes it.
        hideProgress();
        if (response != null && response.isSuccess()) {
            try {
                if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_CITIES) {
                    cityListLoaded = true;

                    if (eventsLoaded && cityListLoaded) {
                        hideProgress();

                    }


                    // Reading the body or parsing it can throw; the catch below then marks this
                    // request as finished.
                    String json = ((ResponseBody) response.body()).string();

                    Gson gson = new Gson();
                    cityListEntity = gson.fromJson(json, HotelCityListEntity.class);

                    if (cityListEntity != null) {

                        if (cityListEntity.getSuccess()) {

                            if (refreshCache && MyFileWriter.isHotelCityListExist(citiesCacheKey)) {
                                MyFileWriter.removHotelCityList(citiesCacheKey);
                            }
                            // Writes the cache only when no file exists, so an existing cache is
                            // replaced only through the refreshCache branch.
                            if (!MyFileWriter.isHotelCityListExist(citiesCacheKey)) {
                                cacheCityList(cityListEntity);
                            }
                            cities = (ArrayList<City>) cityListEntity.getCities();

                        } else {
                            // Shows the server message unless it is null or the literal text
                            // "null"; otherwise the generic retry error is shown.
                            if (cityListEntity.getError_message() != null && !cityListEntity.getError_message().equalsIgnoreCase("null")) {

                                CommonUtility.alertDialogShow(BookHotelActivity.this, cityListEntity.getError_message());
                            } else {
                                showRetryError();
                            }


                        }
                    } else {

                        showRetryError();

                    }
                } else if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_CAL_EVENT) {
                    eventsLoaded = true;

                    if (eventsLoaded && cityListLoaded) {
                        hideProgress();
                    }
                    //event list
                    String json = ((ResponseBody) response.body()).string();

                    Gson gson = new Gson();
                    calendarEvents = gson.fromJson(json, HotelEventCalendarResponse.class);

                    if (calendarEvents != null) {

                        if (calendarEvents.isSuccess()) {

                            if (calendarEvents.getEvents() != null) {
                                // One spinner entry per event group, taken from each group's date
                                // and kept in list order so positions map back in the spinner
                                // listener.
                                monthNames = new ArrayList<>();
                                for (int i = 0; i < calendarEvents.getEvents().size(); i++) {
                                    monthNames.add(calendarEvents.getEvents().get(i).getDate());

                                }

                                setupMonthSpinner();
                            }

                        } else {
                            // A server-side failure hides the event card.
                            eventCard.setVisibility(View.GONE);
                        }
                    } else {

                        // An unparseable event reply shows the retry error only when the city load
                        // has also finished.
                        if (eventsLoaded && cityListLoaded) {
                            showRetryError();
                        }
                    }


                }


            } catch (Exception e) {

                DeBug.showLog(logTag, "Exception " + e.getMessage());


                // Marks the failed request as finished so the both-loaded check can still
                // complete.
                if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_CAL_EVENT) {
                    eventsLoaded = true;
                }
                if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_CITIES) {
                    cityListLoaded = true;
                }
                if (eventsLoaded && cityListLoaded) {
                    hideProgress();
                    showRetryError();


                }
            }
        } else {

            // A null or unsuccessful reply is treated the same way: mark this request finished and
            // report once both are done.
            if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_CAL_EVENT) {
                eventsLoaded = true;
            }
            if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_CITIES) {
                cityListLoaded = true;
            }
            if (eventsLoaded && cityListLoaded) {
                hideProgress();
                showRetryError();

            }
        }
    }


    private void showRetryError() {
        CommonUtility.alertDialogShow(BookHotelActivity.this, context.getResources().getString(R.string.str_retrofit_error));
    }

    /**
     * The pending flags are set when a request starts and nothing here clears them. If the city
     * list came from cache, cityRequestPending stays false and cityListLoaded stands in for it.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        // Once the event request has started, a failure of either request passes this check.
        if ((cityRequestPending || cityListLoaded) && eventRequestPending) {
            hideProgress();
            showRetryError();
        }

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if ((cityRequestPending || cityListLoaded) && eventRequestPending) {
            hideProgress();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Shows the shared no-network dialog in place of the generic retry error.
            new NoNetworkErrorMessages(context).show();
        }
    }


    /**
     * cache response
     *
     * @param result
     */
    public void cacheCityList(HotelCityListEntity result) {
        // Stored as Gson JSON under the cities key, which loadHotelCities reads back on the next
        // launch.
        MyFileWriter.writeHotelCityList(citiesCacheKey, new Gson().toJson(result));
    }

    @Override
    public void onHotelEventSelected(HotelEvent hotelEvent) {
        if (CommonUtility.isNetworkAvailable(context)) {

            if (hotelEvent != null) {
                // The event supplies both the city name and its id, so the search does not depend
                // on the city field.
                checkInOutDetails.setCity(hotelEvent.getCityName());
                checkInOutDetails.setCity_id(hotelEvent.getCityId());
                checkInOutDetails.setStartPage("1");
                checkInOutDetails.setEndPage("50");
                // The event's timestamp is trimmed to the yyyy-MM-dd day.
                String evntStrtDate = CommonUtility.getFormattedDate(hotelEvent.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                Date startEvntdate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", evntStrtDate);
                Date currDate = Calendar.getInstance().getTime();
                if (!currDate.before(startEvntdate)) {
                    // event has already started: start the stay from the current date
                    evntStrtDate = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd", currDate);
                }
                checkInOutDetails.setStartDate(evntStrtDate + "");
                // Always a one-night stay: check-out is the chosen start day plus one. If the
                // event starts today or earlier, check-in is today and check-out tomorrow.
                String evntEndDate = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd", CommonDateTimeUtility.getIncrementedDate(CommonDateTimeUtility.parseDate("yyyy-MM-dd", evntStrtDate), 1));
                checkInOutDetails.setEndDate(evntEndDate + "");

                ArrayList<RoomsOcpu> roomsOcpus = new ArrayList<>();
                RoomsOcpu roomsOcpu = new RoomsOcpu();
                roomsOcpu.setAdults("1");
                roomsOcpu.setAdult_Count(1);
                roomsOcpu.setChild_count(0);
                roomsOcpus.add(roomsOcpu);
                // The date labels and Date fields on this screen are left unchanged by an event
                // pick.
                checkInOutDetails.setRoomsOcpu(roomsOcpus);

                DeBug.showLog(logTag, "checkin_date" + checkInDate + " checkout_date " + evntEndDate);
                Intent displayDetails = new Intent(BookHotelActivity.this, HotelListActivity.class);
                displayDetails.putExtra("checkInOutEntity", checkInOutDetails);
                startActivity(displayDetails);
            } else {
                Toast.makeText(context, "Please try again!", Toast.LENGTH_SHORT).show();
            }

        } else {
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // send open event to connect google analytics
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);


        // Logs a screen-view event with an empty payload each time the activity starts.
        EventTracker.logEvent(BookHotelActivity.this, "Hotel_booking_input_screen", new JSONObject());
    }

    @Override
    protected void onStop() {
        // Analytics is disconnected in onStop, matching the connect call in onStart.
        super.onStop();

        // send open event to disconnect google analytics
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);

    }

}
