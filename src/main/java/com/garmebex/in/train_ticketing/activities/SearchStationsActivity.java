/*
 * Lets the user pick a station or a city and returns the pick to the screen that launched it. A
 * CommonStationSearchBoxWithCity is built over the text box, and it calls back
 * onStationSearchComplete. When that callback gets a SearchStationEntity, the entity goes into the
 * result under "selected_station" and the screen finishes. A text link switches between station
 * and city search by flipping the two mode flags and rebuilding the search box. Two static helpers
 * let the launching screen read the result back and format a station for display.
 */
package com.garmebex.in.train_ticketing.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmebex.in.common.CommonStationSearchBoxWithCity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.SearchStationWithCityListener;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Activities to search the stations.
 */
public class SearchStationsActivity<T> extends BaseActivity<T> implements View.OnClickListener, SearchStationWithCityListener {

    private Context context;
    private AutoCompleteTextView searchBox;
    private ProgressBar progressBar;
    private ImageView searchIcon;
    private TextView changeModeText;
    /**
     * cityMode and stationMode are always each other's opposite; onClick sets both together before
     * the search box is rebuilt with them.
     */
    private boolean cityMode = false;
    private boolean stationMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stations);
        context = this;
        bindViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search box is rebuilt on every resume, so it always uses the current mode flags;
        // focus is requested after it is attached.
        setupSearchBox();
        searchBox.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }


    public void bindViews() {
        searchIcon = (ImageView) findViewById(R.id.imageView);
        searchBox = (AutoCompleteTextView) findViewById(R.id.edtTxt_Station);
        progressBar = (ProgressBar) findViewById(R.id.progressBarStation);
        progressBar.setVisibility(View.INVISIBLE);
        changeModeText = (TextView) findViewById(R.id.tvSearchChange);
        changeModeText.setOnClickListener(this);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as soon as the views are bound, so the user can type
        // without tapping the box first.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    @Override
    public void onStationSearchComplete(Object object, Context context, boolean isSuccess) {

        // Only a SearchStationEntity ends the screen, and isSuccess is not consulted; any other
        // object leaves the screen open with no result set.
        if (object instanceof SearchStationEntity) {
            // Return the selected station.
            Bundle bundle = new Bundle();
            bundle.putSerializable("selected_station", (SearchStationEntity) object);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    private void setupSearchBox() {
        // A fresh search box object is created on each call and no reference to it is kept; it
        // gets the current station and city flags.
        new CommonStationSearchBoxWithCity<>(context, searchBox, searchIcon, this, progressBar, stationMode, cityMode);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvSearchChange:
                // Each tap flips the mode, rebuilds the search box for the new mode, then swaps
                // the hint and the link text so the link always offers the other mode.
                if (cityMode) {
                    cityMode = false;
                    stationMode = true;
                    setupSearchBox();
                    searchBox.setHint("Station Code or Name");
                    changeModeText.setText("Search by City?");
                } else {
                    cityMode = true;
                    stationMode = false;
                    setupSearchBox();
                    searchBox.setHint("City Name");
                    changeModeText.setText("Search by Station Code or Name?");
                }
                break;

            default:
                break;
        }

    }

    /** The station that a finished search handed back to the screen that asked, or null. */
    public static SearchStationEntity pickedStation(int resultCode, Intent data) {
        // Returns null on a cancelled result, a missing Intent, or an Intent without the
        // "selected_station" extra.
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("selected_station")) {
            return null;
        }
        return (SearchStationEntity) data.getSerializableExtra("selected_station");
    }

    /** A station as the station fields show it: "Name [CODE]". */
    public static String label(SearchStationEntity station) {
        // The name goes through toCamelCase while the code is used as is, in square brackets after
        // the name.
        return CommonUtility.toCamelCase(station.getStationName()) + " [" + station.getStationCode() + "]";
    }
}
