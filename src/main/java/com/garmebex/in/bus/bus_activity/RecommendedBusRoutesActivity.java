/*
 * Shows a list of recommended bus routes passed in by intent and, when one is tapped, turns it
 * into a trip and opens bus selection. onCreate puts an empty BusTripDetailedEntity in the
 * BusTripManager singleton and reads the routes entity, journey date and passenger count from the
 * extras. It then builds the views and binds RouteAdapter with this activity as its click
 * listener. onRouteSelected builds a fresh trip from the route, saves both cities in
 * LocationPreferences and replaces the singleton's trip before starting BusSelectionActivity. The
 * Retrofit callbacks reload the list from a GET_RECOMMENDED_BUS_ROUTES reply or show an error.
 */
package com.garmebex.in.bus.bus_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.bus.adapter.RouteAdapter;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusRouteEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.bus_entity.RecommendedBusRoutesEntity;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;

import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

public class RecommendedBusRoutesActivity<T> extends BaseActivity<T> implements View.OnClickListener, RouteAdapter.RouteClickListener, RetrofitTaskListener {

    /**
     * Shared singleton holding the current trip; onCreate and onRouteSelected each replace its
     * trip.
     */
    BusTripManager tripManager;
    /**
     * Empty trip placed on the manager in onCreate; onRouteSelected builds its own local trip
     * instead of filling this one.
     */
    BusTripDetailedEntity tripDetails;

    private Context context;

    private RecommendedBusRoutesEntity routesEntity;

    private RecyclerView routesView;
    private LinearLayoutManager layoutManager;

    private List<BusRouteEntity> routes;

    /**
     * Stays 0 when no_of_passengers is absent, and is then passed on as "0".
     */
    private int passengerCount;
    /**
     * Null when date_of_journey is absent; otherwise passed unchanged as the trip's journey date.
     */
    private String journeyDate;

    private LocationPreferences locationPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_bus_routes_screen);
        context = this;
        tripManager = BusTripManager.getInstance();
        tripDetails = new BusTripDetailedEntity();
        // Setting an empty trip here discards any trip left on the manager until a route is
        // chosen.
        tripManager.setBusTripDetailedEntity(tripDetails);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (intent.hasExtra("RECOMMENDED_BUS_ROUTES_ENTITY")) {
                routesEntity = (RecommendedBusRoutesEntity) bundle.getSerializable("RECOMMENDED_BUS_ROUTES_ENTITY");
            }

            if (intent.hasExtra("date_of_journey")) {
                journeyDate = bundle.getString("date_of_journey");
            }

            if (intent.hasExtra("no_of_passengers")) {
                passengerCount = bundle.getInt("no_of_passengers");
            }
        }

        locationPrefs = new LocationPreferences(context);
        initViews();
        initToolbar();
        loadRoutes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(RecommendedBusRoutesActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(RecommendedBusRoutesActivity.this);
    }

    public void initViews() {
        routesView = findViewById(R.id.rvBusRecommendationList);
        routesView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        routesView.setLayoutManager(layoutManager);

        // Without the extra, an empty list is used so the adapter still binds and shows no rows.
        if (routesEntity != null) {
            routes = routesEntity.getRouteList();
        } else {
            routes = new ArrayList<>();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_recommended_header));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadRoutes() {
        // A new adapter is built on each call, so a server reply can show fresh routes by updating
        // routes and calling this again.
        RouteAdapter adapter = new RouteAdapter(context, routes, this);
        routesView.setAdapter(adapter);
    }

    @Override
    public void onRouteSelected(BusRouteEntity route) { // go to bus selection page
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book Bus Ticket", "clicked", "Recommended bus routes clicked from RecommendedBusRoutesActivity");

        // The route's ids and names are copied into new CityList objects; other CityList fields
        // stay unset.
        CityList fromCity = new CityList();
        fromCity.setCityId(route.getSourceCityId());
        fromCity.setCityName(route.getSourceCityName());

        CityList toCity = new CityList();
        toCity.setCityId(route.getDestinationCityId());
        toCity.setCityName(route.getDestinationCityName());

        BusTripDetailedEntity tripDetails = new BusTripDetailedEntity();
        tripDetails.setFromCity(fromCity);
        tripDetails.setToCity(toCity);
        tripDetails.setDoj(journeyDate);
        // Stored as text; for example, a count of 2 becomes "2".
        tripDetails.setNoOfPassengers(String.valueOf(passengerCount));
        tripDetails.setReturnBusTripId(0L);

        // Both cities are saved to preferences as well as to the trip.
        locationPrefs.putObject("BUS_FROM_CITY", fromCity);
        locationPrefs.putObject("BUS_TO_CITY", toCity);

        // Set before the next screen starts, so the manager already holds this route when
        // BusSelectionActivity is created.
        tripManager.setBusTripDetailedEntity(tripDetails);

        // Records this screen as the source in the shared analytics tracker.
        BusAnalyticsTracker.getInstance().setSource("recommended_bus_routes");

        Intent intent = new Intent(context, BusSelectionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Dismisses the inherited progress dialog only if it exists and is showing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response response, Context mContext, CommonKeyUtility.CallerFunction callerFunction) {
        hideProgressDialog();
        if (response != null && response.isSuccess()) {
            // The reply is used only when HTTP succeeded and the caller tag is
            // GET_RECOMMENDED_BUS_ROUTES. routesEntity is then replaced by the body, which may be
            // null, before the body's success flag is checked.
            if (callerFunction == CommonKeyUtility.CallerFunction.GET_RECOMMENDED_BUS_ROUTES) {
                routesEntity = (RecommendedBusRoutesEntity) response.body();
                if (routesEntity != null) {
                    // On success the adapter is rebuilt over the new list; otherwise the server's
                    // message is shown, unless it is missing or the literal "null".
                    if (routesEntity.getSuccess()) {
                        routes = routesEntity.getRouteList();
                        loadRoutes();
                    } else if (routesEntity.getMessage() != null && !routesEntity.getMessage().equalsIgnoreCase("null")) {
                        CommonUtility.alertDialogShow(RecommendedBusRoutesActivity.this, routesEntity.getMessage());
                    } else {
                        CommonUtility.alertDialogShow(RecommendedBusRoutesActivity.this, getResources().getString(R.string.str_retrofit_error));
                    }
                } else {
                    CommonUtility.alertDialogShow(RecommendedBusRoutesActivity.this, getResources().getString(R.string.str_retrofit_error));
                }
            }
        } else {
            CommonUtility.alertDialogShow(RecommendedBusRoutesActivity.this, context.getResources().getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        hideProgressDialog();
        CommonUtility.alertDialogShow(RecommendedBusRoutesActivity.this, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Same dismissal as hideProgressDialog, followed by the no-network message instead of the
        // generic error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        NoNetworkErrorMessages classForMessage = new NoNetworkErrorMessages(context);
        classForMessage.show();
    }
}
