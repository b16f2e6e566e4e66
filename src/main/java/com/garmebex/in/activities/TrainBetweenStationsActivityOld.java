/*
 * Shows the trains running between two points, where each end is either a station (code and name)
 * or a city (name and numeric id), taken from intent extras or parsed from a deep-link URI path.
 * onCreate reads the input, binds views and calls loadTrains. loadTrains either replays a cached
 * JSON result found under buildCacheKey or shows the loader and sends a GET request; a successful
 * response reaches onTrainsLoaded through onRetrofitTaskComplete. onTrainsLoaded re-inflates the
 * layout, builds the adapter, applies any day filter and the departure sort, caches fresh results
 * behind an undo popup, and records a recent search. Filtering is driven by the shared filterJson
 * string, which the filter screen's result, the removable chips and the adapter's filter all read
 * or rewrite; onCountChange feeds counts back into the toolbar title.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterTrainsBetweenStationsRecyclerView;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.inappcampaign.CampaignTracker;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;
import com.garmebex.in.retrofitentities.d.TrainBetweenStations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Acts as the adapter's click and count callback, the listener for the recent-search database
 * insert, and the listener for the train-list network request.
 */
public class TrainBetweenStationsActivityOld extends BaseActivity implements AdapterTrainsBetweenStationsRecyclerView.AdapterCallback, AdapterTrainsBetweenStationsRecyclerView.OnItemClickListener, DBAsyncTaskCompleteListner , RetrofitTaskListener<TrainBetweenStations>  {
    private Context context;
    private RecyclerView resultsRecycler;
    private Handler handler;
    private Uri uri;
    private NoNetworkErrorMessages noNetworkMessages;
    ProgressDialog progressDialog;
    List<String> pathSegments;
    AdapterTrainsBetweenStationsRecyclerView resultsAdapter = null;
    RadioGroup sortRadioGroup;
    RadioButton departureRadio, arrivalRadio, onTimeRadio, durationRadio;
    LinearLayout appliedFiltersLayout;
    /**
     * Default filter: all seven days and no train types. It is restored when the filter screen is
     * cancelled, and applyFilterSelection rebuilds strings of the same shape.
     */
    String filterJson = "{\"days\":[\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\",\"Sun\"],\"type\":[]}";
    /**
     * Null until a non-empty network result arrives. The filter menu item only opens the filter
     * screen while this list holds at least one train.
     */
    List<TrainBetweenStation> trainBetweenStations = null;
    CustomDialogForLoader loader;
    /**
     * filterDay starts as "" but is overwritten with whatever the extras hold, which may be null;
     * onTrainsLoaded treats both null and "" as "no day filter".
     */
    String fromStationCode, toStationCode, filterDay = "", fromStationName, toStationName, currentDate, travelDate, city, trainNumberWithName, fromStationCodeAndName, toStationCodeAndName;
    //bool to check type of search is from seat availability or not
    boolean fromSeatAvailability;
    PopupWindow undoPopup;
    Button undoButton;
    TextView undoMessage;
    /**
     * Fallback sent in the request URL when the installed package's version code cannot be read;
     * fetchTrainsBetweenStations overwrites it on every successful lookup.
     */
    int versionCode = 90;
    FontTextView titleView;
    /**
     * Delay, in milliseconds, before dismissPopupTask runs after showUndoPopup posts it.
     */
    private int popupDurationMs = 5000; // How long should the undo popup last for (5s for cases of undo)
    // Dismisses the undo popup.
    private Runnable dismissPopupTask = new Runnable() {
        @Override
        public void run() {
            undoPopup.dismiss();
        }
    };
    String fromCity, toCity; // Stores city names
    /**
     * An id of 0 means "no city". buildCacheKey refuses a city side whose id is 0, and
     * fetchTrainsBetweenStations sends 0 for the side that has a station.
     */
    int fromCityId=0, toCityId=0;



    /**
     * One-shot flags so each scroll analytics event fires at most once per activity instance. They
     * live in fields, so re-running initViews does not reset them.
     */
    boolean hasScrolled=false;
    boolean hasScrolledToEnd=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampaignTracker.trackEvent("Train_Between_Stations", "On_Create", this);
        setContentView(R.layout.activity_train_between_stations_new);
        this.context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader = new CustomDialogForLoader(context);
        /*Now if there is no from and to station code is available than now it will check for from city and to city*/
        Bundle b = getIntent().getExtras();
        // Extras path: station codes and names come in directly. City names and ids are read only
        // when present, so for a station-to-station search they keep their null / 0 defaults.
        if (b != null && b.containsKey("FromstnCode")) {
            this.fromStationCode = b.getString("FromstnCode");
            this.fromStationName = b.getString("FromstnName");
            this.toStationCode = b.getString("TostnCode");
            this.toStationName = b.getString("TostnName");
            this.filterDay = b.getString("FilterDayStr");
            this.travelDate = b.getString("travelDate");
            this.city = b.getString("city");
            this.fromSeatAvailability = b.getBoolean("from_seat_availability");

            if(b.containsKey("fromCity")) {
                fromCity = b.getString("fromCity");
            }
            if(b.containsKey("toCity")) {
                toCity = b.getString("toCity");
            }
            if(b.containsKey("fromCityId")) {
                fromCityId = b.getInt("fromCityId");
            }
            if(b.containsKey("toCityId")) {
                toCityId = b.getInt("toCityId");
            }
        } else if (b != null || getIntent().getData() != null) {
            uri = getIntent().getData();
            if (uri == null) {
                uri = Uri.parse(b.getString("Uri"));

            }
            pathSegments = uri.getPathSegments();
            // Only a two-segment path is parsed. Any other shape leaves every code and name null.
            // Example: second segment "abc-first-to-xyz-second" splits on "-to-" into "abc-first"
            // and "xyz-second", giving codes ABC and XYZ and names FIRST and SECOND. Only the
            // piece right after the code becomes the name.
            if (pathSegments.size() == 2) {

                String[] data = pathSegments.get(1).split("-to-");
                if (data.length > 1 && data[0].split("-").length > 1 && data[1].split("-").length > 1) {
                    this.fromStationCode = data[0].split("-")[0].toUpperCase();
                    this.fromStationName = data[0].split("-")[1].toUpperCase();
                    this.toStationCode = data[1].split("-")[0].toUpperCase();
                    this.toStationName = data[1].split("-")[1].toUpperCase();
                }
                // The day is the text after the first '=' anywhere in the URI, normalised to one
                // capital followed by lower case. For example "...?day=MONDAY" becomes "Monday".
                String[] dayParts = uri.toString().split("=");
                if (dayParts.length > 1 && !dayParts[1].isEmpty()) {
                    String day = dayParts[1];
                    this.filterDay = day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();
                }
                this.fromSeatAvailability = false;
            }
        }
        handler = new Handler();

        // Views are bound before loading because the empty-result path of the response handler
        // calls updateTitle, which needs titleView from setupToolbar.
        initViews();
        loadTrains();
    }

    /**
     * Binds view fields for the current content view. onTrainsLoaded calls it again after
     * setContentView, so every field then points at the new hierarchy, and a fresh scroll listener
     * and toolbar title view are attached to it.
     */
    private void initViews() {

        sortRadioGroup = findViewById(R.id.radioTabs);
        departureRadio = findViewById(R.id.radioDep);
        arrivalRadio = findViewById(R.id.radioArr);
        onTimeRadio = findViewById(R.id.radioOnTime);
        durationRadio = findViewById(R.id.radioDuration);
        resultsRecycler = findViewById(R.id.rvTrainBetweenStations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        resultsRecycler.setLayoutManager(layoutManager);
        appliedFiltersLayout = findViewById(R.id.llAppliedFilters);

        resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) count as the first user scroll.
                if(dy > 0){
                    if(!hasScrolled){
                        hasScrolled=true;
                        CampaignTracker.trackEvent("Train_Between_Stations", "On_Scroll", TrainBetweenStationsActivityOld.this);
                    }
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // True once the last adapter item is on screen. For example, 5 visible children
                // starting at position 15 of 20 items gives 20 >= 20, so the completion event
                // fires.
                if((visibleItemCount + firstVisibleItemPosition)>=totalItemCount){
                    if(!hasScrolledToEnd){
                        hasScrolledToEnd=true;
                        CampaignTracker.trackEvent("Train_Between_Stations", "On_Scroll_Complete", TrainBetweenStationsActivityOld.this);
                    }
                }
            }
        });


        setupToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts screen analytics, then sends a screen-start event with an empty JSON payload.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(context);

        JSONObject jsonObject = new JSONObject();

        QGraphConfig.createEventOnQGraph(getApplicationContext(), "Train_Between_Status_Screen_Start", jsonObject);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(context);
        // Cancels the pending auto-dismiss together with the popup so the delayed task cannot fire
        // after the activity stops.
        if (undoPopup!=null && undoPopup.isShowing()){
            undoPopup.dismiss();
            handler.removeCallbacks(dismissPopupTask);
        }
    }

    /**
     * Used only by loadTrains on a cache miss. The loader cannot be dismissed by the user; it
     * stays up until a response callback closes it or switches it to its error state.
     */
    private void showLoader() {
        loader.show();
        loader.setCanceledOnTouchOutside(false);
        loader.setCancelable(false);
        fetchTrainsBetweenStations();
    }

    /**
     * Builds the request URL and fires the request asynchronously. The result comes back through
     * onRetrofitTaskComplete, onRetrofitTaskFailure or onRetrofitTaskNetworkFailure on this
     * listener.
     */
    public void fetchTrainsBetweenStations() {
        PackageManager manager = this.getPackageManager();
        try {
            // A NameNotFoundException is swallowed, which leaves versionCode at its previous
            // value.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        String url = "";
        // A non-null city selects the local-trains endpoint, which takes the two codes, the city
        // and a fixed 200. Otherwise the station endpoint is used and both city ids are appended
        // as query parameters.
        if (city != null) {
            url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), fromStationCode, toStationCode, city, 200);
        } else {
            String baseUrl = String.format(ServerConfig.URL_TRAIN_BETWEEN_STATION(), fromStationCode, toStationCode, versionCode);
            // A null code is formatted by %s as the text "null" inside baseUrl. The city id then
            // identifies that end. For example, a null from-code with fromCityId 12 appends
            // "&fromCityId=12&toCityId=0".
            if (fromStationCode==null && toStationCode==null) {
                // If both of them are null appending city details to the api
                url = baseUrl+"&fromCityId="+fromCityId+"&toCityId="+toCityId;
            }else if (fromStationCode == null) {
                    // If from station is null appending from city details to the api
                url = baseUrl+"&fromCityId="+String.valueOf(fromCityId)+"&toCityId=0";
            } else if (toStationCode == null) {
                // If to station is null appending to city details to the api
                url = baseUrl+"&fromCityId=0&toCityId="+String.valueOf(toCityId);
            } else {
                // both stations are available
                url = baseUrl+"&fromCityId=0&toCityId=0";
            }
        }
        // Only spaces are escaped. Other characters in names or codes pass into the URL as they
        // are.
        url = url.replace(" ", "%20");
        DeBug.showLog("url", url);
        new RetrofitRequestTask<>(this,CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.TRAIN_BETWEEN_STATIONS, url, getApplicationContext()).sendRequest();
        DeBug.showLog("URL", "task");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_train_between_stations, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Filter opens the filter screen with request code 1, seeded with
        // the current filterJson, but only when results exist. Both cases still fall through to
        // super.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.filter:
                if (trainBetweenStations != null && trainBetweenStations.size()>0) {
                    Intent filterActivity = new Intent(context, TrainBetweenStationsFilterActivity.class);
                    filterActivity.putExtra("filterJsonString", filterJson);
                    startActivityForResult(filterActivity, 1);
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A cached result for this search skips the network entirely and goes straight to
     * onTrainsLoaded. Because that result already exists in the cache, no undo popup is shown.
     */
    public void loadTrains() {

        if (MyFileWriter.isTrainBetweenStationsExist(buildCacheKey())) {
            String json = MyFileWriter.readTrainBetweenStations(buildCacheKey());
            TrainBetweenStations stations = new Gson().fromJson(json, TrainBetweenStations.class);
            onTrainsLoaded(stations);
        } else {
            showLoader();
        }
    }

    /*This function is used to build the cache key that needs to be saved into device to identify the locally saved data*/
    public String buildCacheKey(){
        String key = "";
        if(fromStationCode!=null && fromStationName!=null){
            // from station is available
            if(toStationCode!=null && toStationName!=null){
                // to station name is also available so using station names for key
                String separator1 = "_";
                String separator2 = "[";
                String separator3 = "_";
                String separator4 = "]";
                key+=fromStationName+separator1+toStationName+separator2+fromStationCode+separator3+toStationCode+separator4;
            }else{
                // to station name is is null. now checking for to city name
                if(toCity!=null && toCityId!=0){
                    // to City name is available
                    String separator1 = "_";
                    String separator2 = "[";
                    String separator3 = "_";
                    String separator4 = "]";
                    key+=fromStationName+separator1+toCity+separator2+fromStationCode+separator3+toCityId+separator4;
                }
            }
        }else{
            // from station is null. now checking for from city name
            if(fromCity!=null && fromCityId!=0){
                // from city name is available
                if(toStationCode!=null && toStationName!=null){
                    String separator1 = "_";
                    String separator2 = "[";
                    String separator3 = "_";
                    String separator4 = "]";
                    key+=fromCity+separator1+toStationName+separator2+fromCityId+separator3+toStationCode+separator4;
                }else{
                    // to Station is null
                    if(toCity!=null && toCityId!=0){
                        // if everything is available
                        String separator1 = "_";
                        String separator2 = "[";
                        String separator3 = "_";
                        String separator4 = "]";
                        key+=fromCity+separator1+toCity+separator2+fromCityId+separator3+toCityId+separator4;
                    }
                }
            }
        }
        return key;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.filterJson = data.getStringExtra("result");

                // Remove all details that were there
                appliedFiltersLayout.setVisibility(View.VISIBLE);
                addFilterChips(this.filterJson);

            } else if (resultCode == RESULT_CANCELED) {
                //Reset all values
                this.filterJson = "{\"days\":[\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\",\"Sun\"],\"type\":[]}";
                appliedFiltersLayout.removeAllViews();
                appliedFiltersLayout.setVisibility(View.GONE);
            }
            resultsAdapter.getFilter().filter(this.filterJson);
            // Reset sort on apply or remove
            this.resultsAdapter.sort(sortRadioGroup.getCheckedRadioButtonId());
            resultsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns filterJson into removable chips. The two maps act as sets (every value is 1) of the
     * selected days and types, and each chip's close handler edits them and rebuilds filterJson
     * through applyFilterSelection. A missing "days" or "type" key or invalid JSON throws before
     * any chip is laid out.
     */
    private void addFilterChips(String filterJson) {
        final Map<String, Integer> dayStringsCount = new HashMap<String, Integer>();
        final Map<String, Integer> typeStringsCount = new HashMap<String, Integer>();
        final List<View> filterChips = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(filterJson);
            JSONArray days = jsonObject.getJSONArray("days");
            JSONArray type = jsonObject.getJSONArray("type");
            // Creating a map of days
            for (int i = 0; i < days.length(); i++) {
                // Duplicate day strings collapse to one key, so a repeated day is counted only
                // once below.
                dayStringsCount.put(days.getString(i), 1);
            }
            // If there is no filter selected the Daily days filter is set
            if (dayStringsCount.size() == 7) {
                final TextView textView = new TextView(context);
                textView.setText("Daily");
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_not_selected));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_small, 0);
                textView.setCompoundDrawablePadding(10);
                textView.setPadding(5, 5, 5, 5);
                textView.setTag("days");
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A release whose x lies within the right-hand total padding, which
                            // includes the close icon, counts as a tap on the close icon. Every
                            // touch is consumed either way.
                            if (event.getX() >= (textView.getWidth() - textView.getTotalPaddingRight())) {
                                filterChips.remove(textView);
                                applyFilterSelection(dayStringsCount, typeStringsCount);
                                layoutFilterChips(appliedFiltersLayout, filterChips, context);
                            }
                            return true;
                        }
                        return true;
                    }
                });
                filterChips.add(textView);
            } else {
                // The chip order follows HashMap key iteration, not the order of the days in
                // filterJson.
                for (int i = 0; i < dayStringsCount.size(); i++) {
                    TextView textView = new TextView(context);
                    textView.setText((CharSequence) dayStringsCount.keySet().toArray()[i]);
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_not_selected));
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_small, 0);
                    textView.setCompoundDrawablePadding(10);
                    textView.setPadding(5, 5, 5, 5);
                    textView.setTag("days");
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (event.getX() >= (textView.getWidth() - textView.getTotalPaddingRight())) {
                                    // Removes the chip's day from the selection before the filter
                                    // is rebuilt, so the adapter drops that day on the next filter
                                    // pass.
                                    dayStringsCount.remove(textView.getText());
                                    filterChips.remove(textView);
                                    applyFilterSelection(dayStringsCount, typeStringsCount);
                                    layoutFilterChips(appliedFiltersLayout, filterChips, context);
                                }
                                return true;
                            }
                            return true;
                        }
                    });
                    filterChips.add(textView);
                }
            }
            // Types are never summarised; each selected type gets its own chip, and an empty type
            // array adds none.
            for (int i = 0; i < type.length(); i++) {
                typeStringsCount.put(type.getString(i), 1);
            }
            for (int i = 0; i < typeStringsCount.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText((CharSequence) typeStringsCount.keySet().toArray()[i]);
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_not_selected));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_small, 0);
                textView.setCompoundDrawablePadding(10);
                textView.setPadding(5, 5, 5, 5);
                textView.setTag("type");
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getX() >= (textView.getWidth() - textView.getTotalPaddingRight())) {
                                typeStringsCount.remove(textView.getText());
                                filterChips.remove(textView);
                                applyFilterSelection(dayStringsCount, typeStringsCount);
                                layoutFilterChips(appliedFiltersLayout, filterChips, context);
                            }
                            return true;
                        }
                        return true;
                    }
                });
                filterChips.add(textView);
            }

            layoutFilterChips(appliedFiltersLayout, filterChips, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the chips into rows of horizontal LinearLayouts, a simple flow layout. A new row
     * starts once the running width reaches the display width minus 20 px. Each chip is wrapped in
     * its own frame with 5 px side margins.
     */
    private void layoutFilterChips(LinearLayout layout, List<View> chips, Context context) {
        /**
         * Removing layout if chips size is 0, else add chips to layout
         */
        if (chips.size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            Display display = getWindowManager().getDefaultDisplay();

            layout.removeAllViews();
            LinearLayout layoutTemp;
            int horizontalSpace = display.getWidth() - 20;
            int currentHorizontalSpace = 0;


            layoutTemp = new LinearLayout(context);
            // Setting width to match parent
            layoutTemp.setLayoutParams(new Toolbar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutTemp.setGravity(Gravity.LEFT);
            layoutTemp.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < chips.size(); i++) {

                LinearLayout tempFrame = new LinearLayout(context);
                tempFrame.setOrientation(LinearLayout.HORIZONTAL);
                tempFrame.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                tempFrame.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                // Measuring with unspecified (0) specs gives each chip its natural width, which is
                // then used as its fixed layout width.
                chips.get(i).measure(0,0);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(chips.get(i).getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(5, 10, 5, 0);

                // here we need to remove the view from parent before adding the view to any other view
                if(chips.get(i).getParent() != null) {
                    ((ViewGroup)chips.get(i).getParent()).removeView(chips.get(i));
                }
                tempFrame.addView(chips.get(i), params2);
                tempFrame.measure(0,0);

                // The extra 10 px accounts for the chip's 5 px left and right margins. Example on
                // a 1080 px display (limit 1060), with chips 300, 300, 300 and 200 wide: the
                // running totals are 310, 620, 930 and 1140, so the fourth chip starts a new row.
                currentHorizontalSpace = currentHorizontalSpace + chips.get(i).getMeasuredWidth() + 10; //lacing if any

                if (currentHorizontalSpace >= horizontalSpace) {
                    layout.addView(layoutTemp);
                    layoutTemp = new LinearLayout(context);
                    layoutTemp.setLayoutParams(new Toolbar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layoutTemp.setOrientation(LinearLayout.HORIZONTAL);
                    layoutTemp.setGravity(Gravity.LEFT);
                    layoutTemp.addView(tempFrame, new LinearLayout.LayoutParams(tempFrame.getMeasuredWidth(),tempFrame.getMeasuredHeight()));
                    // The new row's running width restarts at the frame's measured width, which
                    // includes the margins. In the example above that is 210.
                    currentHorizontalSpace = tempFrame.getMeasuredWidth(); //lacing if any
                } else {
                    layoutTemp.addView(tempFrame);
                }
            }
            // The final row is added after the loop because rows are only flushed when they
            // overflow.
            layout.addView(layoutTemp);
        }
    }


    /**
     * Rebuilds filterJson by hand in the same shape the filter screen uses, then refilters and
     * resorts. An empty day set falls back to all seven days, so removing the last day chip lifts
     * the day restriction. Example: days {Mon} and no types gives {"days":["Mon"],"type":[]}.
     */
    private void applyFilterSelection(Map<String, Integer> dayStringsCount, Map<String, Integer> typeStringsCount) {
        filterJson = "{\"days\":[";
        if (dayStringsCount.size() == 0) {
            filterJson += "\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\",\"Sun\"";
        } else {
            for (int i = 0; i < dayStringsCount.size(); i++) {
                if (i == dayStringsCount.size() - 1) {
                    filterJson += "\"" + dayStringsCount.keySet().toArray()[i] + "\"";
                } else {
                    filterJson += "\"" + dayStringsCount.keySet().toArray()[i] + "\",";
                }
            }
        }
        filterJson += "],\"type\":[";
        for (int i = 0; i < typeStringsCount.size(); i++) {
            if (i == typeStringsCount.size() - 1) {
                filterJson += "\"" + typeStringsCount.keySet().toArray()[i] + "\"";
            } else {
                filterJson += "\"" + typeStringsCount.keySet().toArray()[i] + "\",";
            }
        }
        filterJson += "]}";
        resultsAdapter.getFilter().filter(this.filterJson);
        // Reset sort on apply or remove
        this.resultsAdapter.sort(sortRadioGroup.getCheckedRadioButtonId());
        resultsAdapter.notifyDataSetChanged();
    }

    /**
     * The action bar's own title is blanked and a centred FontTextView added to the toolbar serves
     * as the title, updated by updateTitle. The navigation icon runs onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        titleView = new FontTextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setLayoutParams(params);
        toolbar.addView(titleView);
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

    /**
     * Shows "from → to (count)". Each end shows its station code when that code is non-empty;
     * otherwise it shows the city name shortened by the truncate helpers. For example, codes ABC
     * and XYZ with 12 trains give ABC, an arrow, then XYZ (12).
     */
    private void updateTitle(int size) {
        if(fromStationCode!=null && !fromStationCode.equals("")){
            //Normal scenario where we have from station code
            if(toStationCode!=null && !toStationCode.equals("")){
                // Station to station scenario
                titleView.setText(fromStationCode+" \u2794 "+toStationCode+" ("+size+")");
            }else{
                // Station to city scenario
                titleView.setText(fromStationCode+" \u2794 "+truncateStationName(toCity)+" ("+size+")");
            }
        }else{
            if(toStationCode!=null && !toStationCode.equals("")){
                // city to station scenario
                titleView.setText(truncateCityName(fromCity)+" \u2794 "+toStationCode+" ("+size+")");
            }else
                // city to city scenario
                titleView.setText(truncateCityName(fromCity)+" \u2794 "+truncateStationName(toCity)+" ("+size+")");
        }
    }

    /**
     * Names longer than 8 characters are cut to their first 7 characters plus "...", so
     * "Abcdefghij" becomes "Abcdefg...". A name of exactly 8 characters, or null, is returned
     * unchanged.
     */
    public String truncateCityName(String fullformName){
        return (fullformName!=null && fullformName.length()>8)?(fullformName.substring(0, 7)+"..."):fullformName;
    }

    /**
     * Same rule as truncateCityName; updateTitle uses it for the destination city.
     */
    public String truncateStationName(String fullformName){
        return (fullformName!=null && fullformName.length()>8)?(fullformName.substring(0, 7)+"..."):fullformName;
    }



    /**
     * Handles the three outcomes of the request. HTTP success with a success flag and at least one
     * train stores the list and renders it. A success flag with an empty list sends an event
     * naming the requested stations, shows a "no trains" alert and sets the title count to 0. Any
     * other outcome switches a visible loader to its error state.
     */
    @Override
    public void onRetrofitTaskComplete(Response<TrainBetweenStations> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (response.isSuccess()) {
            if (response.body() != null && response.body().getSuccess()) {
                if (loader != null && loader.isShowing()) {
                    loader.dismiss();
                }
                // The loader is already dismissed at this point, so the empty-list branch below
                // only alerts and does not need to touch it.
                if (response.body().getTrainBetweenStations().size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "train_between_status_screen_data_loaded", jsonObject);

                    trainBetweenStations = response.body().getTrainBetweenStations();
                    onTrainsLoaded(response.body());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("From_stationName",fromStationName);
                        jsonObject.put("From_stationCode",fromStationCode);
                        jsonObject.put("To_StationName",toStationName);
                        jsonObject.put("To_StationCode",toStationCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "No_Train_Between_Stations_Found", jsonObject);

                    // If train list size is 0 then show an alert to user saying no trains found
                    CommonUtility.alertDialogShow(this, "", getResources().getString(R.string.Str_no_trains_found_btw_stations), "OK");
                    updateTitle(0);
                }
            } else {
                if (loader != null && loader.isShowing()) {
                    loader.showErrorForCancelActivity(this);
                }
            }
        } else {
            if (loader != null && loader.isShowing()) {
                loader.showErrorForCancelActivity(this);

            }

        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        DeBug.showLog("response", "error");
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        noNetworkMessages = new NoNetworkErrorMessages(context);
        noNetworkMessages.show();
    }

    @Override
    public void onItemClick(TrainBetweenStation station) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Train between station", "clicked", "Station list item clicked ");
        station.setTravelDate(travelDate);
        if (city == null && !station.getIsLocal()) {
            if (fromSeatAvailability == true) {
                //combining train number with train name
                trainNumberWithName = station.getTrainNumber() + " - " + station.getTrainName();
                Intent intent = new Intent(this, HomePageContainerActivity.class);
                intent.putExtra("trainNumberWithName", trainNumberWithName);
                // Prefers the train's own station names and falls back to the searched names. For
                // example, from-code "ABC " with name FIRST gives "ABC - FIRST". When neither pair
                // is complete, null is passed for both extras.
                if (station.getFrom() != null && station.getFromStationName() != null && station.getTo()!=null && station.getToStationName()!=null) {
                    fromStationCodeAndName = station.getFrom().trim() + " - " + station.getFromStationName();
                    toStationCodeAndName = station.getTo().trim() + " - " + station.getToStationName();
                }
                else if (station.getFrom() != null && fromStationName != null && station.getTo()!=null && toStationName!=null) {
                    fromStationCodeAndName = station.getFrom().trim() + " - " + fromStationName;
                    toStationCodeAndName = station.getTo().trim() + " - " + toStationName;
                }else{
                    fromStationCodeAndName = null;
                    toStationCodeAndName = null;
                }
                intent.putExtra("from_station_code_n_name", fromStationCodeAndName);
                intent.putExtra("to_station_code_n_name", toStationCodeAndName);
                intent.putExtra("list_item_clicked",true);
                intent.putExtra("CONTAINER_ID", R.layout.fragment_card_seat_availability);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, TimeTableSummaryActivity.class);
                intent.putExtra("trainNo", station.getTrainNumber());
                intent.putExtra("from", station.getFrom());
                // Here the searched names take priority over the train's own names, the reverse of
                // the seat-availability branch.
                if(fromStationName != null){
                    intent.putExtra("from_name", fromStationName);
                }else{
                    intent.putExtra("from_name", station.getFromStationName());
                }
                if(toStationName != null){
                    intent.putExtra("to_name", toStationName);
                }else{
                    intent.putExtra("to_name", station.getToStationName());
                }
                intent.putExtra("to", station.getTo());
                intent.putExtra("travelDate", station.getTravelDate());
                startActivity(intent);
            }

        } else {
            // Local trains pass only the searched names, which are null when the search was
            // city-based.
            Intent intent = new Intent(this, LocalTrainsTimeTableActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("trainNo", station.getTrainNumber());
            bundle.putString("from", station.getFrom());
            bundle.putString("from_name", fromStationName);
            bundle.putString("to", station.getTo());
            bundle.putString("to_name", toStationName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Writes the results to the cache right away; the popup's undo button deletes that entry
     * again. Popup width depends on the screen width in dp. For example, 1080 px at density 3 is
     * 360 dp, which falls in the under-500 band and gives 330 dp (990 px). The popup is 56 dp tall
     * and auto-dismisses after popupDurationMs.
     */
    private void showUndoPopup(String json) {
        MyFileWriter.writeTrainBetweenStations(buildCacheKey(), json);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.undo_popup, null);
        undoButton = (Button) popupView.findViewById(R.id.undo);
        undoButton.setText(getResources().getString(R.string.undo));
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyFileWriter.removeTrainBetweenStations(buildCacheKey());
                undoPopup.dismiss();
                handler.removeCallbacks(dismissPopupTask);
            }
        });
        undoMessage = (TextView) popupView.findViewById(com.citrus.library.R.id.text);
        undoMessage.setText("Results downloaded");
        final float density = getResources().getDisplayMetrics().density;
        undoPopup = new PopupWindow(popupView);
        undoPopup.setAnimationStyle(R.style.fade_animation);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        int dik_width = (int) (width / density);
        if (dik_width < 300) {
            undoPopup.setWidth((int) (280 * density));
        } else if (dik_width < 350) {
            undoPopup.setWidth((int) (300 * density));
        } else if (dik_width < 500) {
            undoPopup.setWidth((int) (330 * density));
        } else {
            undoPopup.setWidth((int) (450 * density));
        }
        undoPopup.setHeight((int) (56 * density));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips showing once the activity is finishing, since a popup cannot attach to a
                // window that is going away.
                if (undoPopup != null && !isFinishing()) {
                    undoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (15 * density));
                }
            }
        });


        // Schedule the popup dismissal.
        handler.postDelayed(dismissPopupTask, popupDurationMs);
    }

    @Override
    public void onDBTaskComplete(Object result, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType) {

        if(result instanceof Boolean && (boolean)result) {
            DeBug.showLog("recent search","inserted");
        }

    }

    /**
     * Inserts a recent-search row unless one already exists with the same search type, station
     * codes, quota and class. Every argument, ints included, is wrapped by sqlQuote, and a null
     * argument becomes the quoted text null. The insert runs on DBAsyncTask and reports back
     * through onDBTaskComplete.
     */
    public void saveRecentSearch(int Search_Type, String Number, int Start_Day, String Train_Name, String From_Station_Code, String From_Station_Name, String To_Station_Code, String To_Station_Name, String Date_Time, String Journey_class, String quota) {
        /*CODE TO SAVE RECENT SEARCH*/
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        boolean isTrainBWStationExist = dbAdapter.checkRecentSearchforTrainBWStatin(Search_Type, From_Station_Code, To_Station_Code, quota, Journey_class);
        if(!isTrainBWStationExist){
            String query = String.format("INSERT INTO RecentSearch (Search_Type,Number,Start_Day," +
                            "Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time," +
                            "Journey_class,quota" +
                            ") VALUES (%s,%s,%s," +
                            "%s,%s,%s,%s,%s,%s," +
                            "%s,%s" +
                            ")", sqlQuote(Search_Type), sqlQuote(Number), sqlQuote(Start_Day),
                    sqlQuote(Train_Name), sqlQuote(From_Station_Code), sqlQuote(From_Station_Name), sqlQuote(To_Station_Code),
                    sqlQuote(To_Station_Name), sqlQuote(Date_Time),
                    sqlQuote(Journey_class), sqlQuote(quota));

            DeBug.showLog("insert Query Trains------------------>", query);
            DBAsyncTask<Object> dbAsyncTask = new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH, query, getApplicationContext());
            dbAsyncTask.execute("");
        }
    }

    // Wraps a value in double quotes, doubling any quote inside so it cannot end the literal early
    private static String sqlQuote(Object value) {
        // Example: 5 becomes "5", and A"B becomes "A""B", both wrapped in double quotes.
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Shared end point for cached and network results. A null result, a false success flag or a
     * null list only switch a visible loader to its error state. Otherwise the screen is rebuilt
     * around a new adapter.
     */
    private void onTrainsLoaded(TrainBetweenStations stations) {
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (stations != null) {
            if (stations.getSuccess() && stations.getTrainBetweenStations() != null) {
                trainBetweenStations = stations.getTrainBetweenStations();
                // Only a fresh result with trains is cached. The JSON is serialised here, before
                // the trimming below, so the cache keeps the full list and a cached reload trims
                // it again.
                if (MyFileWriter.isTrainBetweenStationsExist(buildCacheKey())==false && stations.getTrainBetweenStations().size()>0) {
                    String json = new Gson().toJson(stations);
                    showUndoPopup(json);
                }
                if (fromStationCode != null && toStationCode != null) {
                    // For station-to-station searches with more than 70 trains, only trains whose
                    // from and to codes exactly match the requested codes are kept. For example,
                    // 85 trains with 60 exact matches leaves 60. The list is trimmed in place, so
                    // the trainBetweenStations field sees the same trimmed list.
                    if (stations.getTrainBetweenStations().size() > 70) {
                        Iterator<TrainBetweenStation> iterator = stations.getTrainBetweenStations().iterator();
                        while (iterator.hasNext()) {
                            TrainBetweenStation station = iterator.next();
                            if (station.getFrom().equals(fromStationCode) && station.getTo().equals(toStationCode)) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }
                // Re-inflating gives a fresh hierarchy, so initViews must run again before any
                // view field is used. Chips or adapters from an earlier load are dropped with the
                // old views.
                setContentView(R.layout.activity_train_between_stations_new);
                initViews();
                resultsAdapter = new AdapterTrainsBetweenStationsRecyclerView(context, stations.getTrainBetweenStations(), this, travelDate);
                // A day from the intent or the URI replaces filterJson with that single day and no
                // types. The title is set directly only when there is no day filter.
                if(filterDay!=null && !filterDay.equals("")){
                    this.filterJson = "{\"days\":[\""+filterDay+"\"],\"type\":[]}";
                    resultsAdapter.getFilter().filter(this.filterJson);
                }else{
                    updateTitle(stations.getTrainBetweenStations().size());
                }
                // The departure tab is checked before the change listener is attached, so this
                // programmatic check does not trigger a second sort.
                departureRadio.setChecked(true);
                // Reset sort on apply or remove
                resultsAdapter.sort(R.id.radioDep);
                resultsAdapter.notifyDataSetChanged();
                sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        resultsAdapter.sort(checkedId);
                        resultsRecycler.scrollToPosition(0);
                        resultsAdapter.notifyDataSetChanged();
                    }
                });
                resultsRecycler.setAdapter(resultsAdapter);

                CampaignTracker.trackEvent("Train_Between_Stations","On_Data_Load",this);


                // The recent-search timestamp is today's date in day-month-year form with a
                // four-digit year.
                currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                DeBug.showLog("Size of TrainBetweenStation List", "" + stations.getTrainBetweenStations().size());
                // Only station-to-station searches are saved, as search type 5 with no train,
                // quota or class.
                if (fromStationCode != null && toStationCode != null) {
                    saveRecentSearch(5, null, 0, null, fromStationCode, fromStationName, toStationCode, toStationName, currentDate, null, null);
                }
            } else {
                if (loader != null && loader.isShowing()) {
                    loader.showErrorForCancelActivity(this);
                }
            }
        } else {
            if (loader != null && loader.isShowing()) {
                loader.showErrorForCancelActivity(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialogs before teardown so none outlive the activity's window.
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (loader!=null && loader.isShowing()){
            loader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCountChange(int counter) {
        updateTitle(counter);
    }
}
