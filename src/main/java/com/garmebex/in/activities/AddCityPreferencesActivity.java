/*
 * Lets the user pick a state from a spinner filled from the local database, then fetches that
 * state's cities from the server and offers them as autocomplete suggestions, returning the chosen
 * city to the calling screen. A spinner selection calls loadCities, which starts a NetAsyncTask.
 * The task reports back through onNetworkTaskComplete with a map from city name to id, which fills
 * the autocomplete field. Picking a suggestion records cityId and cityName and sets cityValid. The
 * add button then packs these with stateId into a CityPreferences result and finishes.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.garmebex.in.adapters.NothingSelectedSpinnerAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CityPreferences;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddCityPreferencesActivity extends BaseActivity implements NetworkAsyncListener<Object> {
    Context context;
    RelativeLayout contentLayout;
    Button addButton;
    LinearLayout addView;
    AutoCompleteTextView cityInput;
    ImageView imageView;
    /**
     * cityValid becomes true only when a suggestion is clicked and is reset on every new state
     * selection; the add button requires it.
     */
    boolean cityValid = false, cityChosen = false;
    ProgressBar progressBar;
    Spinner statesSpinner;
    /**
     * After sortStatesByName this holds a LinkedHashMap ordered by state name, so keySet order
     * matches the order of the names shown in the spinner, which loadCities depends on.
     */
    HashMap<Integer, String> statesById;
    /**
     * Filled from the server response, keyed by city name so a clicked suggestion can be turned
     * back into its id.
     */
    HashMap<String, Integer> cityIdsByName;
    ArrayList<String> cityNames;
    ArrayAdapter<String> cityAdapter;
    /**
     * stateId is set in loadCities when a state is chosen; cityId is set when a suggestion is
     * clicked.
     */
    int stateId, cityId;
    String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city_preferences);
        context = this;
        setupToolbar();
        bindViews();
        DBAdapter dbAdapter = new DBAdapter(context);
        statesById = dbAdapter.getStatesMap();
        if (statesById != null) {
            if (statesById.size() > 0) {
                // Sorting before building the adapter makes values() (the displayed list) and
                // keySet() (used for the id lookup) share one alphabetical order.
                statesById = sortStatesByName(statesById);
                ArrayAdapter<String> statesAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, new ArrayList<String>(statesById.values()));
                statesAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                // The listener below treats spinner position 0 as the placeholder row, so real
                // states start at position 1.
                statesSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(
                                statesAdapter,
                                R.layout.state_spinner_nothing_selected,
                                context));

            }
        }

        statesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Selection of the spinner
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder; position 1 maps to index 0, the alphabetically
                // first state.
                if (position != 0) {
                    if (CommonUtility.isNetworkAvailable(AddCityPreferencesActivity.this)) {
                        // The old text is cleared and input disabled while the request runs, so a
                        // city from the previous state cannot be submitted; the response handler
                        // re-enables the field.
                        cityInput.setText("");
                        cityValid = false;
                        cityInput.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        loadCities(position - 1);
                    } else
                        CommonUtility.alertDialogShow((Activity) context, getResources().getString(R.string.network_alert));
                }
            }

            @Override

            public void onNothingSelected(AdapterView<?> adapterView) {
                progressBar.setVisibility(View.INVISIBLE);
                cityInput.setEnabled(false);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtility.isNetworkAvailable(AddCityPreferencesActivity.this)) {
                    // cityValid is only set by choosing a suggestion; the typed text itself is
                    // only checked for being non-blank.
                    if (cityValid && !cityInput.getText().toString().trim().equals("")) {
                        CityPreferences addedCity = new CityPreferences();
                        addedCity.cityId = cityId;
                        addedCity.stateId = stateId;
                        addedCity.isAdded = true;
                        addedCity.isDeleted = false;
                        addedCity.cityName = cityName;
                        Bundle bundle = new Bundle();
                        Intent resultIntent = new Intent();
                        bundle.putSerializable("addedCity", addedCity);
                        // The caller reads result code 3 and the "addedCity" extra; isAdded true
                        // and isDeleted false mark the entry as newly added.
                        setResult(3, resultIntent.putExtras(bundle));
                        finish();
                    } else
                        cityInput.setError(getResources().getString(R.string.city_alert));
                } else
                    CommonUtility.alertDialogShow((Activity) context, getResources().getString(R.string.network_alert));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    private void bindViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        addButton = (Button) findViewById(R.id.btnAddPreferences);
        addView = (LinearLayout) findViewById(R.id.llAddView);
        cityInput = (AutoCompleteTextView) findViewById(R.id.etCity);
        imageView = (ImageView) findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statesSpinner = (Spinner) findViewById(R.id.spinnerStates);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.city_preferences_activity_title));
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
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // While a progress dialog from the base class is showing, this call only cancels it and
        // the result is not processed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        } else if (callerFunction == CommonKeyUtility.CallerFunction.GET_CITIES_BY_STATE_ID) {
            // A result that is not a HashMap is ignored, leaving the city field disabled.
            if (result instanceof HashMap) {
                cityIdsByName = (HashMap) result;
                cityNames = new ArrayList<>();
                cityNames.addAll(cityIdsByName.keySet());
                try {
                    DeBug.showLog("task    ", "complete");
                    if (cityNames != null && cityNames.size() > 0) {
                        // this.context is the activity field, not the method parameter.
                        cityAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_list_item, cityNames);
                        DeBug.showLog("COUNT", String.valueOf(cityNames.size()));
                        cityInput.setEnabled(true);
                        cityInput.setAdapter(cityAdapter);
                        // Suggestions appear only after three characters are typed.
                        cityInput.setThreshold(3);
                        cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                cityValid = true;
                                cityChosen = true;

                                InputMethodManager imm = (InputMethodManager) getSystemService(AddCityPreferencesActivity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                                // The adapter item is the city name string, used as the key back
                                // into cityIdsByName.
                                cityId = cityIdsByName.get(parent.getAdapter().getItem(position));
                                cityName = parent.getAdapter().getItem(position).toString();
                            }
                        });
                        progressBar.setVisibility(View.INVISIBLE);
                    } else if (cityNames != null && cityNames.size() == 0) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    private void loadCities(int position) {

        // Indexes the key array in the sorted order. For example, states {1:"B", 2:"A"} sort to
        // {2:"A", 1:"B"}; spinner position 1 gives index 0, so stateId is 2.
        stateId = (int) statesById.keySet().toArray()[position];
        // The URL is formatted with the state code looked up from the database, not with the
        // numeric state id.
        String getCitiesUrl = String.format(ServerConfig.URL_TO_FETCH_CITIES_FROM_STATEID(), new DBAdapter(context).getStateCodeFromStateId((int) statesById.keySet().toArray()[position]));
        NetAsyncTask<Object> getStationsTask = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_CITIES_BY_STATE_ID, getCitiesUrl, context);
        DeBug.showLog("get_cities_url", getCitiesUrl);
        getStationsTask.execute();

    }

    /**
     * Sorts states by name with String.compareTo, which is case-sensitive, and copies them into a
     * LinkedHashMap to keep that order; the declared return type is HashMap, but the instance
     * returned is the LinkedHashMap.
     */
    private HashMap<Integer, String> sortStatesByName(HashMap<Integer, String> statesMap) {
        List<Map.Entry<Integer, String>> entryList = new LinkedList<Map.Entry<Integer, String>>(statesMap.entrySet());

        // The comparator is typed on Object, so each entry is cast back to Map.Entry before
        // comparing names.
        Collections.sort(entryList, new Comparator<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(Object a, Object b) {
                return compareEntries((Map.Entry<Integer, String>) (a), (Map.Entry<Integer, String>) (b));
            }

            public int compareEntries(Map.Entry<Integer, String> a, Map.Entry<Integer, String> b) {
                return (a.getValue()).compareTo(b.getValue());
            }
        });
        LinkedHashMap<Integer, String> sortedMap = new LinkedHashMap<Integer, String>();
        for (Map.Entry<Integer, String> entry : entryList) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }
}
