/*
 * Lets the user choose a short-stay city and returns its name to the caller as the "CITY" extra.
 * onCreate binds the views, reports the step to IncompleteCartInformingService, and fires two GET
 * requests. The popular-cities request is shown in the list through CityAdapter, and the full city
 * list is only stored. onResponse tells the two apart by caller function. Typing in the search
 * field filters the stored full list by substring and replaces the adapter with the matches.
 * Tapping any city sets RESULT_OK and finishes.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.hotel.adapter.CityAdapter;
import com.garmebex.in.hotel.hotel_entity.ShortStayPouplarCity;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay.City;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay.ShortStayCities;
import com.garmebex.in.hotel.hotel_entity.search_by_name.HotelNameSearchData;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ActivitySearchShortCity extends BaseActivity  implements ApiCallback{

    private RecyclerView cityListView;
    ImageView backButton;
    private EditText searchInput;
    private Context context;
    private List<City> cityList;

    private CityAdapter cityAdapter;

    LinearLayoutManager layoutManager;

    boolean loading = false;
    private List<HotelNameSearchData> hotelNames=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try block, so an exception is printed and the remaining steps
        // are skipped.
        try {
            setContentView(R.layout.activity_search_short_city);
            context = this;
            bindViews();

            setupToolbar();

            // Tells the service which step and product the user has reached.
            Intent i = new Intent(getApplicationContext(), IncompleteCartInformingService.class);
            i.putExtra("step", "short stay city search");
            i.putExtra("ecomm_type", "hotel");
            i.putExtra("variant_id", "Short stay");
            startService(i);

            // Both requests run at the same time, and only the popular one shows the loading
            // dialog. Whichever response arrives first dismisses it, because every callback hides
            // the dialog.
            loadPopularCities();
            loadCities();
            setupSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPopularCities() {
        if (CommonUtils.isNetworkAvailable(this.context)) {
            showLoadingDialog();
            String hotelCityUrl = String.format(ApiUrls.getShortStayPopularCitiesUrl());
            DebugLog.log("URL", hotelCityUrl);
            ApiRequest popularHotelRequest = new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SHORT_STAY_CITY_POPULAR, hotelCityUrl, getApplicationContext());
            popularHotelRequest.execute();

        } else {
            // When offline, the error dialog is shown with its flag set to true, and no request is
            // made.
            new ErrorDialog(context, true).show();
        }

    }

    /**
     * Holds the popular-cities answer that backs the initial adapter.
     */
    ShortStayPouplarCity popularCities;

    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.searchShortCity);
        cityListView = (RecyclerView) findViewById(R.id.rvShortCityList);
        backButton = (ImageView) findViewById(R.id.ic_backpress);
        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size.
        cityListView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        cityListView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Finishing without setting a result gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.str_select_hotel_city));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupSearch() {
        searchInput.setHint("City Search");
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {

                // Show the loaded cities whose name contains the typed text
                String searchValue = editable.toString().toLowerCase();
                ArrayList<City> filterCity = new ArrayList<>();
                // Until the full list arrives, cities is null and no match is built.
                if (cities != null && cities.getCities() != null && cities.getCities().size() > 0) {
                    for (int i = 0; i < cities.getCities().size(); i++) {

                        // Matching ignores case and looks for a substring; for example, "pun"
                        // matches "Pune" and also "Puna".
                        if (cities.getCities().get(i).getName().toLowerCase().contains(searchValue)) {
                            // Only the name is copied into each new City, and other fields of the
                            // loaded entries are not carried over.
                            City city = new City();
                            city.setName(cities.getCities().get(i).getName());
                            filterCity.add(city);
                        }

                    }
                }
                // When nothing matches typed text, an empty list is shown. With no text and no
                // loaded cities, the adapter is not replaced, so the list keeps its current results.
                if (filterCity.size() > 0 || searchValue.length() > 0) {
                    // A new layout manager and adapter are created on every keystroke that passes
                    // the check above.
                    cityListView.setLayoutManager(new LinearLayoutManager(ActivitySearchShortCity.this));
                    // The filtered list goes in the second argument, and the popular-cities slot
                    // is left null.
                    cityAdapter = new CityAdapter(ActivitySearchShortCity.this, filterCity, null,null, new CityAdapter.CityClickListener() {
                        @Override
                        public void onCityClick(City city) {
                            Intent intent = new Intent();
                            // Only the city's name is returned to the caller.
                            intent.putExtra("CITY",(Serializable) city.getName());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    cityListView.setAdapter(cityAdapter);
                    cityAdapter.refresh();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.onActivityStart(this, this);
    }


    private void loadCities() {
        if (CommonUtils.isNetworkAvailable(this.context)) {
            String hotelCityUrl = String.format(ApiUrls.getShortStayCitiesUrl());

            DebugLog.log("URL", hotelCityUrl);
            // This request shows no loading dialog of its own.
            ApiRequest popularHotelRequest = new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SHORT_STAY_CITY, hotelCityUrl, getApplicationContext());
            popularHotelRequest.execute();

        } else {
            new ErrorDialog(context, true).show();
        }
    }

LoadingDialog loadingDialog;
Dialog dialog;

    /**
     * Filled when the full list arrives and read by the search filter. It is null until then.
     */
    ShortStayCities cities;
    @Override
    public void onResponse(Response response, Context caller, CommonKeyUtility.CallerFunction callerFunction) {
        if (this.isDestroyed() || this.isFinishing()) {
        } else {
            // Runs for either response, so the loading dialog closes on the first answer.
            hideLoadingDialog();

            if (response != null && response.isSuccessful()) {
                if (response.body() != null) {
                    try {
                        // Any caller function other than the popular one is treated as the full
                        // city list.
                        if (callerFunction == CommonKeyUtility.CallerFunction.SHORT_STAY_CITY_POPULAR) {
                            popularCities = (ShortStayPouplarCity) response.body();
                            if(popularCities!=null && popularCities.getSuccess()) {
                                // Here only the popular-cities argument is filled, and both list
                                // arguments are null.
                                cityAdapter = new CityAdapter(this, null, null,popularCities, new CityAdapter.CityClickListener() {
                                    @Override
                                    public void onCityClick(City city) {
                                        Intent intent = new Intent();
                                        intent.putExtra("CITY", city.getName());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                                cityListView.setAdapter(cityAdapter);
                            }
                        }
                        else
                        {
                            // Stored only. Text typed before this answer arrived matched nothing.
                            cities = (ShortStayCities) response.body();
                            cityList = cities.getCities();

                        }
                    } catch (Exception error) {
                        // A failed cast or lookup on either answer shows the generic error
                        // message.
                        CommonUtils.showMessage(this, "" + getResources().getString(R.string.error_message));
                        error.printStackTrace();
                    }
                } else {
                    CommonUtils.showMessage(this, "" + getResources().getString(R.string.error_message));
                }
            }
            else {
                CommonUtils.showMessage(this, "" + getResources().getString(R.string.error_message));
            }
        }

    }

    @Override
    public void onFailure(Throwable error, CommonKeyUtility.CallerFunction caller) {
        if (this.isDestroyed() || this.isFinishing()) {
        } else {

                hideLoadingDialog();

                // A failure shows a plain message, whereas onError shows the ErrorDialog.
                CommonUtils.showMessage(this, "" + getResources().getString(R.string.error_message));
        }


    }

    @Override
    public void onError(Throwable error, CommonKeyUtility.CallerFunction caller) {
        if (this.isDestroyed() || this.isFinishing()) {
        } else {
            hideLoadingDialog();
            new ErrorDialog(context, true).show();
        }
    }


    /**
     * Each call creates a new dialog and replaces the field.
     */
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(context, "SHORT_STAY");
        loadingDialog.show();

    }


    /**
     * Checks each dialog for null and for being shown, so it can run from every callback whether
     * or not a dialog was opened.
     */
    public void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
