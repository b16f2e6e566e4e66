/*
 * Lets the user pick a source station and an optional destination station in two autocomplete
 * fields, then opens CurrentSeatAvailabilityActivity with the chosen codes. Each field is wrapped
 * in a CommonStationSearchBoxWithCity that reports back to onStationSearchComplete, which stores
 * the result for whichever field has focus and sets stationSelected. The Go button runs
 * searchSeatAvailability. That method needs network, a bracketed source entry and stationSelected
 * true, then splits the texts with CommonUtility.get_station_substring and starts the next screen.
 * onCreate must bind the views before the search boxes, hint and listeners are set up, because all
 * of them use the view fields.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garmebex.in.common.CommonStationSearchBoxWithCity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.SearchStationWithCityListener;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CurrentSeatAvailabilityToSelectStationActivity extends BaseActivity implements View.OnClickListener,SearchStationWithCityListener {

    String logTag = CurrentSeatAvailabilityToSelectStationActivity.class.getSimpleName();

    Context context;


    AutoCompleteTextView fromStationText;
    AutoCompleteTextView toStationText;
    Button goButton;
    DBAdapter dbAdapter;
    List<String> toStationSubstring;
    List<String> fromStationSubstring;

    ImageView fromStationIcon;
    ImageView toStationIcon;
    List<String> stationList;
    ProgressBar fromProgressBar;
    ProgressBar toProgressBar;


    SearchStationEntity fromStation;
    SearchStationEntity toStation;

    /**
     * Written only by onStationSearchComplete, from the last search trigger result.
     * searchSeatAvailability refuses to proceed while it is false, so text typed without picking a
     * suggestion blocks Go even when it contains brackets.
     */
    Boolean stationSelected = false;
    String fromQuery = "";
    String toQuery = "";

    boolean searchInProgress = false;
   private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_seat_availability_to_select_station);
        DeBug.showLog(logTag, "onCreate " + CurrentSeatAvailabilityToSelectStationActivity.class.getSimpleName());


        context = this;


        setupToolbar();
        // Must run before setToHint, setupStationSearch and setListeners, which dereference
        // toStationText, the icons and goButton. dbAdapter is also created before
        // setupStationSearch because that method queries its counts.
        bindViews();

        dbAdapter = new DBAdapter(context);

        // Both progress bars start hidden, and each is then handed to its own search box in
        // setupStationSearch.
        if (fromProgressBar != null)
            fromProgressBar.setVisibility(View.GONE);
        if (toProgressBar != null)
            toProgressBar.setVisibility(View.GONE);

        stationList = new ArrayList<String>();


        setToHint();

        setupStationSearch();

        setListeners();

    }

    private void setupToolbar() {

        toolbar =(Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.str_current_seat_avail_header));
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

    private void bindViews() {


        fromStationText = (AutoCompleteTextView) findViewById(R.id.edtTxt_enterTrainNo);
        toStationText = (AutoCompleteTextView) findViewById(R.id.edtTxt_tostation);
        goButton = (Button) findViewById(R.id.btn_go);
        fromStationIcon = (ImageView) findViewById(R.id.imageView);
        toStationIcon = (ImageView) findViewById(R.id.imageView2);
        fromProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toProgressBar = (ProgressBar) findViewById(R.id.progress_bar2);
    }

    private void setupStationSearch() {

        // Both boxes report to this activity as their listener, so the shared callback tells them
        // apart only by which text field has focus.
        CommonStationSearchBoxWithCity fromSearchBox = new CommonStationSearchBoxWithCity(context, fromStationText, fromStationIcon, this, fromProgressBar, true);

        CommonStationSearchBoxWithCity toSearchBox = new CommonStationSearchBoxWithCity(context, toStationText, toStationIcon, this, toProgressBar, true);


        // The two icons are made visible only when the station table is non-empty or
        // getCountFavorites(4) is non-zero. Otherwise they keep whatever visibility the layout
        // gives them.
        if (dbAdapter.getCount_forStations() != 0 || dbAdapter.getCountFavorites(4) != 0) {
            fromStationIcon.setVisibility(View.VISIBLE);
            toStationIcon.setVisibility(View.VISIBLE);
        }

    }

    private void setToHint() {

        toStationText.setHint(getResources().getString(R.string.str_set_hint_dst_stn));

    }

    private void setListeners() {

        goButton.setOnClickListener(this);

    }






    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Both fields are cleared after a restore, which fits stationSelected starting false in
        // the new instance: the user has to pick the stations again rather than submit restored
        // text.
        fromStationText.setText("");
        toStationText.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_go:
                searchSeatAvailability();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden after every Go press, whether or not the search went
                // ahead.
                inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    private void searchSeatAvailability() {

        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,"Current Seat Availability","clicked","Go");

        boolean isRightStation = true;

        String editTextFrom = fromStationText.getText().toString();
        String editTextTo = toStationText.getText().toString();
        DeBug.showLog(logTag,"editTextFrom " + editTextFrom + " editTextTo " + editTextTo);
        //If Network is available then only next activity will be done.
        if (CommonUtility.isNetworkAvailable(context)) {
            String from_stn_code = "";
            String to_stn_code = "";

            DeBug.showLog(logTag,"editTextFrom1 " + editTextFrom + " editTextTo1 " + editTextTo);

            // The source text must contain both "[" and "]", and a suggestion must have been
            // selected. For example, a plain "Nagpur" fails this check, so the error crouton shows
            // while the typed text is kept.
            if (!editTextFrom.contains("[") || !editTextFrom.contains("]") || !stationSelected) {
                isRightStation = false;
            } else {

                DeBug.showLog(logTag,"editTextFrom2 " + editTextFrom + " editTextTo2 " + editTextTo);
                // The destination is optional: an empty field passes. A non-empty destination
                // without "]" is rejected at this point, and the fields are left as typed.
                if (!editTextTo.contains("]") && !editTextTo.equalsIgnoreCase("")) {
                    isRightStation = false;
                } else {
                    DeBug.showLog(logTag,"Calling current seat avail");
                    fromStationSubstring = CommonUtility.get_station_substring(fromStationText.getText().toString());
                    if (!editTextTo.equalsIgnoreCase("")) {
                        toStationSubstring = CommonUtility.get_station_substring(toStationText.getText().toString());
                        if (toStationSubstring == null || toStationSubstring.size() != 2) {
                            to_stn_code = "null";
                        } else {
                            to_stn_code = toStationSubstring.get(0);
                        }
                    } else {
                        to_stn_code = "null";
                    }

                    // The source must split into exactly two parts. Index 0 is sent as FROM_STN
                    // (the code) and index 1 as FROM_STN_NAME.
                    if (fromStationSubstring == null || fromStationSubstring.size() != 2) {
                        isRightStation = false;
                    } else {
                        from_stn_code = fromStationSubstring.get(0);
                        Intent i = new Intent(context, CurrentSeatAvailabilityActivity.class);
                        i.putExtra("FROM_STN",from_stn_code);
                        i.putExtra("FROM_STN_NAME", fromStationSubstring.get(1));
                        i.putExtra("TO_STN",to_stn_code);
                        startActivity(i);
                    }
                    // Fields are reset only in this inner branch, and to a single space rather
                    // than an empty string. The failure paths above leave the text as typed.
                    if (!isRightStation) {
                        fromStationText.setText(" ");
                        toStationText.setText(" ");
                    }
                }
            }
            if (!isRightStation) {
                CustomCrouton.make((Activity) context, "Select Station name/code from suggestion box.. ", R.color.angry_red);

            }

        } else {
            CustomCrouton.make((Activity) context, "Error: Please check your network", R.color.angry_red);
        }
    }

    @Override
    public void onStationSearchComplete(Object result, Context activityOrFragment, boolean triggerSuccessful) {
        // The result goes to fromStation or toStation depending on which field has focus. If
        // neither field has focus, nothing is stored, but stationSelected is still updated.
        if(fromStationText.hasFocus()) {
            if(((SearchStationEntity) result)!=null){
                fromStation=((SearchStationEntity) result);

            }
        }else if(toStationText.hasFocus()){
            if(((SearchStationEntity) result)!=null){
                toStation=((SearchStationEntity) result);

            }
        }
        // This flag is shared by both boxes, so whichever search completed last decides it. An
        // unsuccessful destination trigger after a good source pick makes Go reject the source.
        stationSelected=triggerSuccessful;

    }


}
