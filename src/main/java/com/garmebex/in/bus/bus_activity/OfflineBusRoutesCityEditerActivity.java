/*
 * Lets the user add one more city to a list of selected bus cities, or delete one already
 * selected, and hands the outcome back to the launching screen. The selected and full city lists
 * arrive as intent extras, and populateCities draws one row per selected city. Each row's popup
 * has a Delete entry that removes that city and returns the updated list under
 * SELECTED_BUS_CITIES. A new city comes either from the search screen (request code 1000) or from
 * a nearest-city web request; both store it in newCity, and the add button validates it before
 * returning it under ADD_CITY. When location permission (request code 100) is granted, the
 * nearest-city lookup is retried.
 */
package com.garmebex.in.bus.bus_activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusCityEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

public class OfflineBusRoutesCityEditerActivity<T> extends BaseActivity<T> implements View.OnClickListener, RetrofitTaskListener {

    private Context context;

    private CardView recommendedCard;
    private LinearLayout selectedCitiesLayout;

    private EditText fromCityField;

    private ImageView nearestCityButton;
    private Button addCityButton;

    /**
     * selectedCities is the caller's current list, which is edited and returned on delete;
     * allCities is only forwarded to the search screen.
     */
    private BusCityEntity selectedCities;
    private BusCityEntity allCities;

    /**
     * Points at the list inside selectedCities and is filled by populateCities; the add check and
     * the delete handler both use it.
     */
    private List<CityList> cityList;

    private CityList newCity; // city picked in the search screen or found as nearest

    /**
     * Name shown in the from-city field after a search result; it keeps its last value if a later
     * result carries no city.
     */
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_bus_routes_editer);
        context = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Either extra may be absent, and then the matching field stays null.
        if (bundle != null) {
            if (intent.hasExtra("SELECTED_BUS_CITIES")) {
                selectedCities = (BusCityEntity) bundle.getSerializable("SELECTED_BUS_CITIES");
            }

            if (intent.hasExtra("ALL_BUS_CITIES")) {
                allCities = (BusCityEntity) bundle.getSerializable("ALL_BUS_CITIES");
            }
        }

        initViews();
        initToolbar();
        populateCities();
    }

    public void initViews() {
        selectedCitiesLayout = findViewById(R.id.linlyt_selectedBusCityList);
        recommendedCard = findViewById(R.id.cvRecommendedCard);
        fromCityField = findViewById(R.id.et_fromCity);
        fromCityField.setOnClickListener(this);
        nearestCityButton = findViewById(R.id.ivGetNearestCity);
        nearestCityButton.setOnClickListener(this);
        addCityButton = findViewById(R.id.btn_addCity);
        addCityButton.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_book_bus_ticket));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(OfflineBusRoutesCityEditerActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(OfflineBusRoutesCityEditerActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_fromCity:
                Intent intent = new Intent(context, SearchBusCityActivity.class);
                intent.putExtra("FROM_CITY_ENTITY", allCities);
                // Request code 1000 is matched in onActivityResult, which reads the chosen city
                // back from the CITY extra.
                startActivityForResult(intent, 1000);
                break;
            case R.id.ivGetNearestCity:
                fetchNearestCity();
                break;
            case R.id.btn_addCity:
                // Three checks run in order: a city must be chosen, the current list must exist
                // and hold fewer than five cities, and the city's id must not already be listed.
                // With four cities the new one is allowed as the fifth; with five, the count
                // message is shown instead.
                if (newCity != null) {
                    if (cityList != null && cityList.size() < 5) {
                        if (!isCityPresent(newCity.getCityId())) {
                            // Only the new city is returned: the caller receives ADD_CITY, not the
                            // whole list.
                            Intent data = new Intent();
                            data.putExtra("ADD_CITY", newCity);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            CustomCrouton.make((Activity) context, context.getResources().getString(R.string.str_city_already_present), R.color.angry_red);
                        }
                    } else {
                        CustomCrouton.make((Activity) context, context.getResources().getString(R.string.str_city_count_check), R.color.angry_red);
                    }
                } else {
                    CustomCrouton.make((Activity) context, "Please select a city", R.color.angry_red);
                }
                break;
        }
    }

    /**
     * Matches by city id only, not by name, and scans the whole list; an empty or null list gives
     * false.
     */
    private boolean isCityPresent(int cityId) {
        boolean isPresent = false;
        if (cityList != null && cityList.size() > 0) {
            for (CityList list : cityList) {
                if (list.getCityId() == cityId) {
                    isPresent = true;
                }
            }
        }

        return isPresent;
    }

    private void showProgressDialog() {
        // progressDialog is not declared in this class, so it is an inherited field. The dialog
        // cannot be cancelled and stays up until one of the three Retrofit callbacks dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void fetchNearestCity() { // gets closest city to current device location : hits WebService

        // When there is no network, a crouton is shown and no permission is requested.
        if (CommonUtility.isNetworkAvailable(context)) {
            // Only coarse location is tested here, although both fine and coarse are requested
            // below when it is missing.
            int permissionCheck = (context).checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                showProgressDialog();

                String cityUrl = ServerConfig.URL_TO_GET_NEAREST_BUS_CITY();
                DeBug.showLog("URL", cityUrl);
                // This activity is the listener, so the reply arrives in onRetrofitTaskComplete,
                // onRetrofitTaskFailure or onRetrofitTaskNetworkFailure, tagged
                // GET_NEAREST_BUS_CITY.
                RetrofitRequestTask<CityList> task = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                        CommonKeyUtility.CallerFunction.GET_NEAREST_BUS_CITY, cityUrl, context.getApplicationContext());
                task.execute();
            } else {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

                if (!permissions.isEmpty()) {
                    // Request code 100 is matched in onRequestPermissionsResult, which calls this
                    // method again once access is granted.
                    ActivityCompat.requestPermissions((Activity) context,
                            permissions.toArray(new String[permissions.size()]), 100);
                }
            }
        } else {
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result is handled; a result without RESULT_OK leaves newCity
        // and the field as they were.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // newCity is overwritten even when the CITY extra is absent. A result without
                    // a city therefore clears the pending choice, and the add button then asks the
                    // user to select a city, while the field keeps showing the previous name.
                    newCity = (CityList) bundle.getSerializable("CITY");
                    if (newCity != null) {
                        cityName = newCity.getCityName();
                    }

                    fromCityField.setText(cityName);
                }
            }
        }
    }

    private void populateCities() { // load dynamically according to number of cities
        cityList = selectedCities.getCityList();
        if (cityList != null && cityList.size() > 0) {
            recommendedCard.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from being duplicated if this method runs again.
            selectedCitiesLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < cityList.size(); i++) {
                View cityView = inflater.inflate(R.layout.row_offline_bus_routes_editer, null);
                final int cityId = cityList.get(i).getCityId();
                // The city id is stored as the row's tag so the delete handler can find this row
                // with findViewWithTag.
                cityView.setTag(cityId);
                ((TextView) cityView.findViewById(R.id.tvCityName)).setText(cityList.get(i).getCityName());
                final ImageView editMenu = cityView.findViewById(R.id.ivCityEditMenu);
                // position is the list index captured for this row. It stays valid because the
                // activity finishes after the first deletion, before any index can shift.
                final int position = i;
                editMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(context, editMenu);
                        popup.getMenuInflater().inflate(R.menu.menu_edit_city, popup.getMenu());
                        // The first menu entry is retitled at runtime, so the user sees "Delete"
                        // whatever title the menu resource gives it.
                        popup.getMenu().getItem(0).setTitle("Delete");
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.deleteCity:
                                        selectedCitiesLayout.removeView(selectedCitiesLayout.findViewWithTag(cityId));
                                        // remove(int) drops the entry by index, and the same list
                                        // object is written back into selectedCities so the
                                        // returned entity no longer holds the city.
                                        cityList.remove(position);
                                        selectedCities.setCityList(cityList);

                                        Intent intent = new Intent();
                                        intent.putExtra("SELECTED_BUS_CITIES", selectedCities);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        break;
                                }
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
                selectedCitiesLayout.addView(cityView);
            }
        } else {
            recommendedCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response response, Context mContext, CommonKeyUtility.CallerFunction callerFunction) {
        hideProgressDialog();
        // HTTP-level success is checked first; a failed or missing response shows the generic
        // error.
        if (response != null && response.isSuccess()) {
            if (callerFunction == CommonKeyUtility.CallerFunction.GET_NEAREST_BUS_CITY) {
                CityList nearestCity = (CityList) response.body();
                if (nearestCity != null) {
                    // getSuccess is the server's own flag inside the body. When it is true, the
                    // returned city becomes the pending choice for the add button, just as a
                    // search result would.
                    if (nearestCity.getSuccess()) {
                        newCity = nearestCity;
                        String selectedCityName = newCity.getCityName();
                        fromCityField.setText(selectedCityName);
                    } else if (nearestCity.getMessage() != null && !nearestCity.getMessage().equalsIgnoreCase("null")) {
                        CommonUtility.alertDialog((Activity) context, nearestCity.getMessage());
                    } else {
                        CommonUtility.alertDialog((Activity) context, getResources().getString(R.string.str_retrofit_error));
                    }
                } else {
                    CommonUtility.alertDialog((Activity) context, getResources().getString(R.string.str_retrofit_error));
                }
            }
        } else {
            CommonUtility.alertDialogShow((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        hideProgressDialog();
        CommonUtility.alertDialogShow((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Dismissed inline rather than through hideProgressDialog, with the same effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        NoNetworkErrorMessages classForMessage = new NoNetworkErrorMessages(context);
        classForMessage.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The retry runs after a one-second delay, and fetchNearestCity then checks
                    // the network and coarse permission again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchNearestCity();
                        }
                    }, 1000);
                } else {
                    // After a denial, Android reports no rationale when the user has chosen not to
                    // be asked again. The flag is therefore stored as true in that case and false
                    // while asking again is still possible.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocationPreferences preferences = new LocationPreferences(this);
                        preferences.putBoolean("locationPermanentlyDenied", false);
                    } else {
                        LocationPreferences preferences = new LocationPreferences(this);
                        preferences.putBoolean("locationPermanentlyDenied", true);
                    }
                }
                break;
        }
    }
}
