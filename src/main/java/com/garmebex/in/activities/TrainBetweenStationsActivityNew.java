/*
 * Shows journeys between two stations or cities on a two-page ViewPager: page 0 holds a
 * BusListFragment and page 1 a TrainListFragment. Swiping is disabled, so a switch and two labels
 * decide the page. onCreate takes the route either from intent extras or from a deep-link URI,
 * then builds a cache key. If a cached result has no bus data, only the train pager is shown at
 * once. Otherwise the toggle is shown, and timed runnables reveal the train image, uncheck the
 * switch and build the pager. The fragments report back through setStationsData and onCountChange,
 * and that shared stationsResult drives the custom toolbar title. showUndoPopup writes the result
 * to the cache and offers a timed undo.
 */
package com.garmebex.in.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterTrainBtwStationsNew;
import com.garmebex.in.adapters.AdapterTrainsBetweenStationsRecyclerView;
import com.garmebex.in.bus.adapter.BusTripAdapter;
import com.garmebex.in.bus.bus_activity.BusSeatAndBoardingPointConfirmActivity;
import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.fragments.BusListFragment;
import com.garmebex.in.fragments.TrainListFragment;
import com.garmebex.in.inappcampaign.CampaignTracker;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStations;
import com.garmebex.in.transformers.PageTransformer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the switch, click, recycler count and bus-trip callbacks, so the fragments' adapters
 * can reach this activity directly.
 */
public class TrainBetweenStationsActivityNew extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterTrainsBetweenStationsRecyclerView.AdapterCallback, BusTripAdapter.BusTripCallback {

    public static Bundle sharedArgs = new Bundle();
    LinearLayout trainImageLayout, toggleLayout;
    BusTripManager busBookingManager;
    private Uri deepLinkUri;
    private Handler handler;
    /**
     * busSelected and busDoj are set only in onBusTripSelected when a bus trip is chosen.
     */
    private boolean busSelected;
    private String busDoj;
    private BusTripDetailedEntity busTripDetail;
    AdapterTrainBtwStationsNew pagerAdapter;
    ViewPager viewPager;
    SwitchCompat toggleSwitch;
    /**
     * Route endpoints. Each side is either a station (code and name) or a city (name and id), and
     * this choice decides the title and the cache key format.
     */
    String fromStationCode, fromStationName, toStationCode, toStationName, travelDate, city;
    boolean fromSeatAvailability;
    List<String> pathSegments;

    FontTextView titleText;
    TextView popupMessage, trainsSwitch, busSwitch;

    Button undoButton;
    PopupWindow undoPopup;
    LinearLayout dataLayout;
    String filterDay = "";
    String fromCityName = null;
    String toCityName = null;
    /**
     * Zero means no city id was supplied. buildCacheKey treats 0 as absent.
     */
    int fromCityId = 0, toCityId = 0;
    int defaultOffset = 90;

    /**
     * How long, in milliseconds, the undo popup stays before dismissPopupTask closes it.
     */
    private int undoDurationMs = 5000;
    /**
     * Result delivered by a fragment through setStationsData. It is null until then, and
     * showTrainPage and showBusPage skip their title updates while it is null.
     */
    TrainBetweenStations stationsResult = null;

    /**
     * Makes the first showTrainPage push stationsResult into the train fragment. Later calls only
     * switch pages.
     */
    private boolean pagerInitialized = false;

    /**
     * Set by markResumeToTrains. onResume then moves the pager to page 0 and unchecks the switch.
     */
    boolean resumeToTrains = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_between_station_new);

        busBookingManager = BusTripManager.getInstance();

        CampaignTracker.trackEvent("Train_Between_Stations", "On_Create", this);
        Bundle argsFrmPrevpage = getIntent().getExtras();
        // Normal launch path, recognised by the "FromstnCode" extra. The city name and id extras
        // are optional, and the ids stay 0 when absent.
        if (argsFrmPrevpage != null && argsFrmPrevpage.containsKey("FromstnCode") == true) {
            fromStationCode = argsFrmPrevpage.getString("FromstnCode");
            fromStationName = argsFrmPrevpage.getString("FromstnName");
            toStationCode = argsFrmPrevpage.getString("TostnCode");
            toStationName = argsFrmPrevpage.getString("TostnName");
            filterDay = argsFrmPrevpage.getString("FilterDayStr");
            travelDate = argsFrmPrevpage.getString("travelDate");
            city = argsFrmPrevpage.getString("city");
            fromSeatAvailability = argsFrmPrevpage.getBoolean("from_seat_availability");
            if (argsFrmPrevpage.containsKey("fromCity")) {
                fromCityName = argsFrmPrevpage.getString("fromCity");
            }

            if (argsFrmPrevpage.containsKey("toCity")) {
                toCityName = argsFrmPrevpage.getString("toCity");
            }
            if (argsFrmPrevpage.containsKey("fromCityId")) {
                fromCityId = argsFrmPrevpage.getInt("fromCityId");
            }

            if (argsFrmPrevpage.containsKey("toCityId")) {
                toCityId = argsFrmPrevpage.getInt("toCityId");
            }

        } else if (argsFrmPrevpage != null || getIntent().getData() != null) {
            // Deep-link path: the intent's data URI is used first, otherwise the "Uri" string
            // extra is parsed.
            deepLinkUri = getIntent().getData();
            if (deepLinkUri == null) {
                deepLinkUri = Uri.parse(argsFrmPrevpage.getString("Uri"));
            }
            pathSegments = deepLinkUri.getPathSegments();
            // Only URIs with exactly two path segments are read. For example, a second segment
            // "abc-alpha-to-xyz-beta" splits on "-to-" and gives code ABC, name ALPHA and code
            // XYZ, name BETA. Only the word after the first hyphen on each side becomes the name.
            if (pathSegments.size() == 2) {
                String uriResource = pathSegments.get(1);
                String[] pathWords = uriResource.split("-to-");
                if (pathWords.length > 1 && pathWords[0].split("-").length > 1 && pathWords[1].split("-").length > 1) {
                    fromStationCode = pathWords[0].split("-")[0].toUpperCase();
                    fromStationName = pathWords[0].split("-")[1].toUpperCase();
                    toStationCode = pathWords[1].split("-")[0].toUpperCase();
                    toStationName = pathWords[1].split("-")[1].toUpperCase();
                }
                // The day is whatever follows the first "=" in the whole URI, recased. For
                // example, "monday" becomes "Monday".
                String[] dayParts = deepLinkUri.toString().split("=");
                if (dayParts.length > 1 && !dayParts[1].isEmpty()) {
                    String day = dayParts[1];
                    filterDay = day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();
                }
                fromSeatAvailability = false;
            }
        }

        // This handler is shared by showUndoPopup, the undo button and onStop for scheduling and
        // cancelling dismissPopupTask.
        handler = new Handler();

        initViews();
        setupToolbar();

        // The key ties this route to its cached result. It is empty when neither a station pair
        // nor a city pair is complete.
        String bStationsKey = buildCacheKey();

        // A cached result without bus data means there is nothing to toggle to. The toggle and
        // train image are hidden, and the pager is built right away.
        if (MyFileWriter.isTrainBetweenStationsExist(bStationsKey)) {
            TrainBetweenStations cacheTbs = new Gson().fromJson(MyFileWriter.readTrainBetweenStations(bStationsKey), TrainBetweenStations.class);
            if (cacheTbs != null && cacheTbs.getBusData() == null) {
                toggleLayout.setVisibility(View.GONE);
                trainImageLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                setupPager();
            } else {
                toggleLayout.setVisibility(View.VISIBLE);
                Handler h = new Handler();
                // At 1250 ms the image is hidden and the pager is built. This runs after the 1000
                // ms runnable below has already unchecked the switch.
                h.postDelayed(new Runnable() {
                    public void run() {
                        trainImageLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                        setupPager();
                    }
                }, 1250);

                Handler h1 = new Handler();
                // At 1000 ms the train image is shown and the switch is unchecked. Unchecking
                // fires onCheckedChanged, which calls showBusPage.
                h1.postDelayed(new Runnable() {
                    public void run() {
                        trainImageLayout.setVisibility(View.VISIBLE);
                        toggleSwitch.setChecked(false);
                    }
                }, 1000);
            }
        } else {
            // With no cache entry, the same delayed sequence as the bus-data case runs.
            toggleLayout.setVisibility(View.VISIBLE);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    trainImageLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    setupPager();
                }
            }, 1250);


            Handler h1 = new Handler();
            h1.postDelayed(new Runnable() {
                public void run() {
                    trainImageLayout.setVisibility(View.VISIBLE);
                    toggleSwitch.setChecked(false);
                }
            }, 1000);
        }

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar contains only the title of the page, so custom layout params are created to center the title vertically
        final Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The title lives in this custom text view. updateResultCount and setRouteTitle rewrite
        // it, and the action bar's own title is left empty.
        titleText = new FontTextView(this);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextColor(Color.WHITE);
        titleText.setLayoutParams(layoutParams);
        toolbar.addView(titleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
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

    public void initViews() {
        viewPager = findViewById(R.id.viewpagerTrainBetweenStation);
        // Consuming every touch disables swiping, so pages change only through setCurrentItem
        // calls.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disable pager swipe
                return true;
            }
        });
        toggleSwitch = findViewById(R.id.toggleButtonTrainBetweenStation);
        // The switch is checked before the listener is attached, so this initial state fires no
        // callback.
        toggleSwitch.setChecked(true);
        toggleSwitch.setOnCheckedChangeListener(this);

        trainsSwitch = findViewById(R.id.tvTrainsSwitch);
        trainsSwitch.setOnClickListener(this);

        busSwitch = findViewById(R.id.tvBusSwitch);
        busSwitch.setOnClickListener(this);
        dataLayout = findViewById(R.id.llytTbsData);

        trainImageLayout = findViewById(R.id.ivTrainImage);
        toggleLayout = findViewById(R.id.llytToogleButton);
    }

    /**
     * Page order matters to the rest of the class. Index 0 is the bus fragment, which gets the
     * route bundle, and index 1 is the train fragment, which gets no arguments and is filled later
     * by showTrainPage.
     */
    public void setupPager() {

        Bundle arguments = new Bundle();
        pagerAdapter = new AdapterTrainBtwStationsNew(getSupportFragmentManager());


        Bundle intentBundle = new Bundle();

        intentBundle.putString("FromstnCode", fromStationCode);
        intentBundle.putString("FromstnName", fromStationName);
        intentBundle.putString("TostnCode", toStationCode);
        intentBundle.putString("TostnName", toStationName);
        intentBundle.putString("FilterDayStr", filterDay);
        intentBundle.putString("fromCity", fromCityName);
        intentBundle.putString("toCity", toCityName);
        intentBundle.putInt("fromCityId", fromCityId);
        intentBundle.putInt("toCityId", toCityId);
        intentBundle.putBoolean("from_seat_availability", fromSeatAvailability);
        // travelDate is added only when non-empty, so the bus fragment sees no key otherwise.
        if (travelDate != null && !travelDate.equalsIgnoreCase("")) {
            intentBundle.putString("travelDate", travelDate);
        }


        final BusListFragment busListFragment = new BusListFragment();
        busListFragment.setArguments(intentBundle);
        pagerAdapter.addFragment(busListFragment);

        TrainListFragment trainListFragment = new TrainListFragment();
        pagerAdapter.addFragment(trainListFragment);

        viewPager.setAdapter(pagerAdapter);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch's current state picks the page: checked shows page 1 through showTrainPage,
        // unchecked shows page 0 through showBusPage.
        if (toggleSwitch.isChecked()) {
            showTrainPage();
        } else {
            showBusPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setChecked calls onCheckedChanged only when the state actually changes.
            case R.id.tvTrainsSwitch: {
                showBusPage();
                toggleSwitch.setChecked(false);
                break;
            }
            case R.id.tvBusSwitch: {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Train between station", "clicked", "Toggle to bus");
                showTrainPage();
                toggleSwitch.setChecked(true);
                break;
            }
        }
    }

    public void showTrainPage() {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Train between station", "clicked", "Toggle to train");
        BusAnalyticsTracker.getInstance().setSource("train_between_stations");

        // The title uses the bus from/to cities when both exist. Otherwise only the bus-ticket
        // string is shown, with an empty second part.
        if (stationsResult != null) {
            if (stationsResult.getBusData() != null && stationsResult.getBusData().getBusFromCity() != null && stationsResult.getBusData().getBusToCity() != null) {
                setRouteTitle(stationsResult.getBusData().getBusFromCity(), stationsResult.getBusData().getBusToCity());
            } else {
                setRouteTitle(getResources().getString(R.string.bus_ticket), "");
            }
        }
        // First call: go to page 1 and attach the transformer. The train fragment is then found by
        // the FragmentPagerAdapter tag "android:switcher:<pagerId>:<position>" and given
        // stationsResult and travelDate.
        if (!pagerInitialized) {
            viewPager.setCurrentItem(1, true);
            viewPager.setPageTransformer(true, new PageTransformer());
            Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagerTrainBetweenStation + ":" + viewPager.getCurrentItem());
            int frPos = viewPager.getCurrentItem();
            if (frPos == 1 && fr != null) {
                ((TrainListFragment) fr).bindData(stationsResult, travelDate);
            }
            pagerInitialized = true;
        } else {
            viewPager.setCurrentItem(1, true);
            viewPager.setPageTransformer(true, new PageTransformer());
        }

    }

    public void showBusPage() {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Train between station", "clicked", "Toggle to bus");
        // The subtitle is cleared, and the title is rebuilt with the size of the train list in
        // stationsResult as its count.
        getSupportActionBar().setSubtitle("");
        if (stationsResult != null) {
            updateResultCount(stationsResult.getTrainBetweenStations().size());
        }

        viewPager.setCurrentItem(0, true);
    }

    // This method is used to store the train list in this activity
    public void setStationsData(TrainBetweenStations stationsResult) {
        this.stationsResult = stationsResult;
    }

    // Call back when the list size is changed
    @Override
    public void onCountChange(int size) {
        // Adapters report a new list size here, and the title count is refreshed with it.
        TrainBetweenStationsActivityNew.this.updateResultCount(size);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Method for updating the train count
    public void updateResultCount(int count) {

        if (fromStationCode != null && !fromStationCode.equals("")) {
            if (toStationCode != null && !toStationCode.equals("")) {
                titleText.setText(fromStationCode + " \u2794 " + toStationCode + " (" + count + ")");
            } else {
                titleText.setText(fromStationCode + " \u2794 " + shortenToCityName(toCityName) + " (" + count + ")");
            }
        } else if (toStationCode != null && !toStationCode.equals("")) {
            titleText.setText(shortenFromCityName(fromCityName) + " \u2794 " + toStationCode + " (" + count + ")");
        } else {
            titleText.setText(shortenFromCityName(fromCityName) + " \u2794 " + shortenToCityName(toCityName) + " (" + count + ")");
        }


        // travelDate is expected as dd-MM-yyyy. It is converted to the ISO-like pattern, parsed,
        // and appended as a second line in the form "EEE, dd MMM".
        if (travelDate != null && !travelDate.equals("")) {
            Date TrainDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", CommonUtility.getFormattedDate(travelDate, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss"));
            String trainAvailableDays = CommonDateTimeUtility.getFormatDate("dd", TrainDate);
            String trainAvailableMonth = CommonDateTimeUtility.getFormatDate("MMM", TrainDate);
            String trainAvailableWeekDay = CommonDateTimeUtility.getFormatDate("EEE", TrainDate);


            titleText.append("\n" + trainAvailableWeekDay + ", " + trainAvailableDays + " " + trainAvailableMonth);
        }

    }

    public void setRouteTitle(String fromStation, String toStation) {
        // An empty toStation shows fromStation alone. toStation must not be null, because equals
        // is called on it.
        if (toStation.equals("")) {
            titleText.setText(fromStation);
        } else {
            titleText.setText(fromStation + " \u2794 " + toStation);
        }

        if (travelDate != null && !travelDate.equals("")) {
            Date TrainDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", CommonUtility.getFormattedDate(travelDate, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss"));
            String trainAvailableDays = CommonDateTimeUtility.getFormatDate("dd", TrainDate);
            String trainAvailableMonth = CommonDateTimeUtility.getFormatDate("MMM", TrainDate);
            String trainAvailableWeekDay = CommonDateTimeUtility.getFormatDate("EEE", TrainDate);

            titleText.append("\n" + trainAvailableWeekDay + ", " + trainAvailableDays + " " + trainAvailableMonth);
        }


    }

    public String shortenFromCityName(String fromCity) {
        String formattedFromCity = fromCity;
        // Names longer than 8 characters keep their first 7 characters plus "...", so a
        // 9-character name becomes 10 characters. An 8-character name or null is returned as is.
        if (fromCity != null && fromCity.length() > 8) {
            formattedFromCity = fromCity.substring(0, 7) + "...";
        }
        return formattedFromCity;
    }

    public String shortenToCityName(String toCity) {
        String formattedToCity = toCity;
        if (toCity != null && toCity.length() > 8) {
            formattedToCity = toCity.substring(0, 7) + "...";
        }
        return formattedToCity;
    }


    /**
     * The result is written to the cache before the popup appears. Undo deletes that entry and
     * cancels the pending auto-dismiss.
     */
    public void showUndoPopup(final String tbData, final String cacheKey) {
        MyFileWriter.writeTrainBetweenStations(cacheKey, tbData);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.undo_popup, null);
        undoButton = layout.findViewById(R.id.undo);
        undoButton.setText(getResources().getString(R.string.undo));

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFileWriter.removeTrainBetweenStations(cacheKey);
                undoPopup.dismiss();
                handler.removeCallbacks(dismissPopupTask);
            }
        });

        popupMessage = layout.findViewById(com.citrus.library.R.id.text);
        popupMessage.setText("Results downloaded");

        Resources r = getResources();
        final float density = r.getDisplayMetrics().density;
        undoPopup = new PopupWindow(layout);
        undoPopup.setAnimationStyle(R.style.fade_animation);
        // Width is chosen from the screen width in dp: under 300 gives 280 dp, under 350 gives 300
        // dp, under 500 gives 330 dp, otherwise 450 dp. For example, a 360 dp screen gets 330 dp.
        int popupWidth = (int) (r.getDisplayMetrics().widthPixels / density);
        if (popupWidth < 300) {
            undoPopup.setWidth((int) (280 * density));
        } else if (popupWidth < 350) {
            undoPopup.setWidth((int) (300 * density));
        } else if (popupWidth < 500) {
            undoPopup.setWidth((int) (330 * density));
        } else {
            undoPopup.setWidth((int) (450 * density));
        }
        undoPopup.setHeight((int) (56 * density));
        // The popup is shown on the UI thread, 15 dp above the bottom, and is skipped if the
        // activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (undoPopup != null && !TrainBetweenStationsActivityNew.this.isFinishing()) {
                    undoPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (15 * density));
                }
            }
        });

        // Auto-dismiss after undoDurationMs. It is cancelled by undo or onStop.
        handler.postDelayed(dismissPopupTask, undoDurationMs);

    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel the same task that
     * postDelayed scheduled.
     */
    private Runnable dismissPopupTask = new Runnable() {
        @Override
        public void run() {
            if (undoPopup != null && !TrainBetweenStationsActivityNew.this.isFinishing()) {
                undoPopup.dismiss();
            }
        }
    };

    /**
     * Google analytics
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);

        JSONObject train_betw_status_screen_json = new JSONObject();
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "Train_Between_Status_Screen_Start",
                train_betw_status_screen_json);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);

        // A visible popup is closed on stop, and its timer is dropped so it cannot fire later.
        if (undoPopup != null && undoPopup.isShowing()) {
            undoPopup.dismiss();
            handler.removeCallbacks(dismissPopupTask);
        }
    }

    @Override
    public void onBusTripSelected(AvailableTrip availableTrip) {

        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Train between station", "clicked", "Bus list item clicked ");

        busTripDetail = new BusTripDetailedEntity();
        busSelected = true;
        // The journey date is travelDate in the ISO-like pattern when given. Otherwise it is
        // tomorrow at the current time, formatted by SimpleDateFormat.
        if (travelDate != null && !travelDate.equals("")) {
            busDoj = CommonUtility.getFormattedDate(travelDate, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        } else {
            Calendar cal = Calendar.getInstance();
            System.out.println("Current time => " + cal.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            cal.add(Calendar.DATE, 1);
            busDoj = sdf.format(cal.getTime());
        }
        busTripDetail.setDoj(busDoj);
        busTripDetail.setAvailableTrip(availableTrip);
        CityList fromCity = new CityList();
        CityList toCity = new CityList();
        // Both city ids and names come from stationsResult's bus data, so that data must already
        // be set when a trip is picked.
        fromCity.setCityId(stationsResult.getBusData().getBusFromCityId());
        toCity.setCityId(stationsResult.getBusData().getBusToCityId());
        fromCity.setCityName(stationsResult.getBusData().getBusFromCity());
        toCity.setCityName(stationsResult.getBusData().getBusToCity());
        busTripDetail.setFromCity(fromCity);
        busTripDetail.setToCity(toCity);
        busTripDetail.setNoOfPassengers(1 + "");
        // The completed trip goes to the shared BusTripManager instance before the seat and
        // boarding-point screen starts.
        busBookingManager.setBusTripDetailedEntity(busTripDetail);
        startActivity(new Intent(this, BusSeatAndBoardingPointConfirmActivity.class));

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeToTrains) {
            // Runs only after markResumeToTrains. It moves to page 0 and unchecks the switch,
            // which fires onCheckedChanged.
            viewPager.setCurrentItem(0, true);
            toggleSwitch.setChecked(false);
        }
    }

    public void markResumeToTrains() {
        resumeToTrains = true;
    }

    /**
     * Key form: "fromName_toName[fromCode_toCode]", where a city side uses the city name and id.
     * For example, ALPHA/ABC to BETA/XYZ gives "ALPHA_BETA[ABC_XYZ]". The result is empty when no
     * pair is complete.
     */
    public String buildCacheKey() {
        String bCacheKey = "";
        if (fromStationCode != null && fromStationName != null) {
            if (toStationCode != null && toStationName != null) {
                bCacheKey = fromStationName + "_" + toStationName + "[" + fromStationCode + "_" + toStationCode + "]";
            } else if (toCityName != null && toCityId != 0) {
                bCacheKey = fromStationName + "_" + toCityName + "[" + fromStationCode + "_" + toCityId + "]";
            }
        } else if (fromCityName != null && fromCityId != 0) {
            if (toStationCode != null && toStationName != null) {
                bCacheKey = fromCityName + "_" + toStationName + "[" + fromCityId + "_" + toStationCode + "]";
            } else if (toCityName != null && toCityId != 0) {
                bCacheKey = fromCityName + "_" + toCityName + "[" + fromCityId + "_" + toCityId + "]";
            }
        }
        return bCacheKey;
    }
}
