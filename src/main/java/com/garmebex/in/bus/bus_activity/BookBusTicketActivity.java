/*
 * Collects a bus search and hands it on to the bus list. The source city list is fetched on open,
 * and setting a from city (picked by the user, or named by the caller and matched in that list)
 * starts two more requests: the destination list for that city and its recommended routes. A to
 * city can only come from the destination list, so it needs a from city first. City picks go
 * through SearchBusCityActivity for a result, and the date comes from a date picker. The search
 * button checks the choices, stores them as a BusTripDetailedEntity in the shared BusTripManager
 * and opens BusSelectionActivity.
 */
package com.garmebex.in.bus.bus_activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusCityEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.bus_entity.RecommendedBusRoutesEntity;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.Calendar;
import java.util.Date;

import retrofit.Response;

/**
 * The bus search: from and to cities (from the bus city lists), the journey date and the passenger
 * count. The home card and menu may hand in the cities by name ("FROM_CITY", "TO_CITY"), the date
 * ("date_of_journey") and the booked trip a return ticket is for ("RETURN_BUS_TRIP_ID"). The routes
 * recommended from the from city are a tap away.
 */
public class BookBusTicketActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    /**
     * Request codes for SearchBusCityActivity; onActivityResult uses them to tell a from-city pick
     * from a to-city pick.
     */
    private static final int PICK_FROM_CITY = 1;
    private static final int PICK_TO_CITY = 2;
    /**
     * One date-time pattern, with a literal T between date and time, is used to read the incoming
     * date extra and to write the date into the trip and into the extra for the routes screen.
     */
    private static final String DOJ_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private TextView fromCityView, toCityView, journeyDateView;
    private Spinner passengersSpinner;
    /**
     * Null until the matching fetch succeeds; pickCity shows an error instead of opening the
     * picker while a list is null.
     */
    private BusCityEntity sourceCities, destinationCities;
    /**
     * fromCity must be set before the destination list can be fetched or a to city picked, because
     * that list is fetched with fromCity's id.
     */
    private CityList fromCity, toCity;
    /**
     * Names handed in by the caller, matched against the lists ignoring case once each list
     * arrives; toCityName is dropped when the user picks a new from city.
     */
    private String fromCityName, toCityName;
    /**
     * Starts as the current moment; onCreate either replaces it with the passed date or moves it
     * one day ahead.
     */
    private Calendar journeyDate = Calendar.getInstance();
    /**
     * 0 when the intent carries no return trip; it is copied into the trip unchanged.
     */
    private long returnBusTripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_bus_ticket_screen);
        setToolbarTitle(getString(R.string.str_book_bus_ticket));
        fromCityView = (TextView) findViewById(R.id.tvFromCity);
        toCityView = (TextView) findViewById(R.id.tvToCity);
        journeyDateView = (TextView) findViewById(R.id.tvJourneyDate);
        passengersSpinner = (Spinner) findViewById(R.id.spPassengers);
        // The spinner items are text from a string array; the routes link later parses the
        // selected one with Integer.parseInt, so each item has to be a plain number.
        passengersSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.bus_passenger_counts)));
        fromCityView.setOnClickListener(this);
        toCityView.setOnClickListener(this);
        journeyDateView.setOnClickListener(this);
        findViewById(R.id.btnSearchBuses).setOnClickListener(this);

        Intent intent = getIntent();
        fromCityName = intent.getStringExtra("FROM_CITY");
        toCityName = intent.getStringExtra("TO_CITY");
        returnBusTripId = intent.getLongExtra("RETURN_BUS_TRIP_ID", 0L);
        // Parsed only when the extra is present; with no extra, or a null result from parseDate,
        // the date becomes tomorrow, so a screen opened on a Monday shows Tuesday.
        Date givenDate = intent.hasExtra("date_of_journey")
                ? CommonDateTimeUtility.parseDate(DOJ_FORMAT, intent.getStringExtra("date_of_journey")) : null;
        if (givenDate != null) {
            journeyDate.setTime(givenDate);
        } else {
            journeyDate.add(Calendar.DATE, 1);
        }
        showJourneyDate();
        // Only the source list is fetched here; the destination list and the routes follow from
        // setFromCity once a from city is known.
        fetchSourceCities();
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

    private void showJourneyDate() {
        journeyDateView.setText(CommonDateTimeUtility.getFormatDate("EEE, dd MMM yyyy", journeyDate.getTime()));
    }

    private void fetchSourceCities() {
        fetchCities(ServerConfig.URL_FOR_BUS_SOURCE_CITIES(), CommonKeyUtility.CallerFunction.GET_BUS_SOURCE_CITIES);
    }

    private void fetchDestinationCities() {
        // Cleared before the request, so a to-city tap while the new list loads shows an error
        // instead of offering the previous from city's destinations.
        destinationCities = null;
        fetchCities(String.format(ServerConfig.URL_FOR_BUS_DESTINATION_CITIES(), fromCity.getCityId()),
                CommonKeyUtility.CallerFunction.GET_BUS_DESTINATION_CITIES);
    }

    /**
     * With no network a message is shown and no request starts, so the listener is never called
     * and the list stays as it was.
     */
    private void fetchCities(String url, CommonKeyUtility.CallerFunction callerFunction) {
        if (!CommonUtility.isNetworkAvailable(this)) {
            CustomCrouton.make(this, getString(R.string.Str_noNetwork_msg), R.color.angry_red);
            return;
        }
        new RetrofitRequestTask<BusCityEntity>(citiesListener, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, callerFunction,
                url, getApplicationContext()).execute();
    }

    /**
     * One listener serves both city lists; callerFunction tells the source answer from the
     * destination answer.
     */
    private final RetrofitTaskListener<BusCityEntity> citiesListener = new RetrofitTaskListener<BusCityEntity>() {
        @Override
        public void onRetrofitTaskComplete(Response<BusCityEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
            // A null response, a failed HTTP status, a null body and a body whose success flag is
            // false all end in the same error message.
            BusCityEntity cities = response != null && response.isSuccess() ? response.body() : null;
            if (cities == null || !cities.getSuccess()) {
                CustomCrouton.make(BookBusTicketActivity.this, getString(R.string.str_retrofit_error), R.color.angry_red);
            } else if (callerFunction == CommonKeyUtility.CallerFunction.GET_BUS_SOURCE_CITIES) {
                // A handed-in name that matches nothing leaves fromCity unset, so no destination
                // or route request follows.
                sourceCities = cities;
                setFromCity(findCity(cities, fromCityName));
            } else {
                destinationCities = cities;
                // A to city that is already set is kept. Otherwise the handed-in name is matched,
                // and a null or unmatched name calls setToCity(null), which blanks the field.
                if (toCity == null) {
                    setToCity(findCity(cities, toCityName));
                }
            }
        }

        @Override
        public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
            CustomCrouton.make(BookBusTicketActivity.this, getString(R.string.str_retrofit_error), R.color.angry_red);
        }

        @Override
        public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
            CustomCrouton.make(BookBusTicketActivity.this, getString(R.string.Str_noNetwork_msg), R.color.angry_red);
        }
    };

    /** The city of the list with this name (any case), or null. */
    private static CityList findCity(BusCityEntity cities, String name) {
        // A null name or a null list gives null, and when two cities share a name the first one in
        // the list wins.
        if (name != null && cities.getCityList() != null) {
            for (CityList city : cities.getCityList()) {
                if (name.equalsIgnoreCase(city.getCityName())) {
                    return city;
                }
            }
        }
        return null;
    }

    private void setFromCity(CityList city) {
        // A null city changes nothing, so no request starts. A real city replaces the shown name
        // and asks again for destinations and recommended routes.
        if (city == null) {
            return;
        }
        fromCity = city;
        fromCityView.setText(city.getCityName());
        fetchDestinationCities();
        fetchRecommendedRoutes();
    }

    /** The bus routes recommended from the from city; a link to them shows when there are some. */
    private void fetchRecommendedRoutes() {
        // Hidden first so that a link left over from the previous from city does not stay visible
        // while the new request runs; it stays hidden unless a non-empty answer arrives.
        findViewById(R.id.tvRecommendedRoutes).setVisibility(View.GONE);
        // The city name is URI-encoded into the URL, so a name with a space is sent with %20 in
        // its place.
        new RetrofitRequestTask<RecommendedBusRoutesEntity>(routesListener, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_RECOMMENDED_BUS_ROUTES,
                String.format(ServerConfig.URL_FOR_BUS_RECOMMENDED_ROUTES(), Uri.encode(fromCity.getCityName())),
                getApplicationContext()).execute();
    }

    private final RetrofitTaskListener<RecommendedBusRoutesEntity> routesListener = new RetrofitTaskListener<RecommendedBusRoutesEntity>() {
        @Override
        public void onRetrofitTaskComplete(Response<RecommendedBusRoutesEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
            final RecommendedBusRoutesEntity routes = response != null && response.isSuccess() ? response.body() : null;
            // A failed response, a false success flag, or a missing or empty route list leaves the
            // link hidden.
            if (routes == null || !routes.getSuccess() || routes.getRouteList() == null || routes.getRouteList().isEmpty()) {
                return;
            }
            TextView link = (TextView) findViewById(R.id.tvRecommendedRoutes);
            link.setText(getString(R.string.str_recommended_routes_from, fromCity.getCityName()));
            link.setVisibility(View.VISIBLE);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BookBusTicketActivity.this, RecommendedBusRoutesActivity.class);
                    // The routes screen gets the routes, the date in DOJ_FORMAT and the passenger
                    // count parsed from the spinner text, so "2" is sent as the number 2.
                    intent.putExtra("RECOMMENDED_BUS_ROUTES_ENTITY", routes);
                    intent.putExtra("date_of_journey", CommonDateTimeUtility.getFormatDate(DOJ_FORMAT, journeyDate.getTime()));
                    intent.putExtra("no_of_passengers", Integer.parseInt(passengersSpinner.getSelectedItem().toString()));
                    startActivity(intent);
                }
            });
        }

        // Failures are ignored on purpose of the flow shown: the link simply stays hidden.
        @Override
        public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        }

        @Override
        public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        }
    };

    private void setToCity(CityList city) {
        // A null city clears both the field and toCity, so searchBuses will then ask for a to
        // city.
        toCity = city;
        toCityView.setText(city == null ? "" : city.getCityName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFromCity:
                pickCity(sourceCities, PICK_FROM_CITY);
                break;
            case R.id.tvToCity:
                // Without a from city there is no destination list to pick from.
                if (fromCity == null) {
                    CustomCrouton.make(this, getString(R.string.str_select_from_city), R.color.angry_red);
                } else {
                    pickCity(destinationCities, PICK_TO_CITY);
                }
                break;
            case R.id.tvJourneyDate:
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only year, month and day change; the time of day in the Calendar stays.
                        // The month is zero-based in both DatePicker and Calendar, so no
                        // adjustment is needed.
                        journeyDate.set(year, month, dayOfMonth);
                        showJourneyDate();
                    }
                }, journeyDate.get(Calendar.YEAR), journeyDate.get(Calendar.MONTH), journeyDate.get(Calendar.DAY_OF_MONTH));
                // One second before now is the lower limit, so today can still be picked while
                // earlier days are disabled.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
                break;
            case R.id.btnSearchBuses:
                searchBuses();
                break;
        }
    }

    private void pickCity(BusCityEntity cities, int requestCode) {
        // Covers a list that is still loading, failed to load, or was cleared by
        // fetchDestinationCities.
        if (cities == null) {
            CustomCrouton.make(this, getString(R.string.str_retrofit_error), R.color.angry_red);
            return;
        }
        Intent intent = new Intent(this, SearchBusCityActivity.class);
        // The same extra key carries either list, whether it is for the from city or the to city.
        intent.putExtra("FROM_CITY_ENTITY", cities);
        startActivityForResult(intent, requestCode);
    }

    private void searchBuses() {
        if (fromCity == null) {
            CustomCrouton.make(this, getString(R.string.str_select_from_city), R.color.angry_red);
        } else if (toCity == null) {
            CustomCrouton.make(this, getString(R.string.str_select_to_city), R.color.angry_red);
        } else if (fromCity.getCityId().equals(toCity.getCityId())) {
            CustomCrouton.make(this, getString(R.string.str_same_bus_cities), R.color.angry_red);
        } else {
            GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Book Bus Ticket", "clicked", "Search buses");
            BusTripDetailedEntity trip = new BusTripDetailedEntity();
            trip.setFromCity(fromCity);
            trip.setToCity(toCity);
            trip.setDoj(CommonDateTimeUtility.getFormatDate(DOJ_FORMAT, journeyDate.getTime()));
            // The passenger count is stored as the spinner's text, and later screens parse it back
            // into a number.
            trip.setNoOfPassengers(passengersSpinner.getSelectedItem().toString());
            trip.setReturnBusTripId(returnBusTripId);
            // The new trip replaces whatever the singleton held; BusSelectionActivity and the
            // later screens read it from there.
            BusTripManager.getInstance().setBusTripDetailedEntity(trip);
            startActivity(new Intent(this, BusSelectionActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data leaves every choice unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        CityList city = (CityList) data.getSerializableExtra("CITY");
        if (requestCode == PICK_FROM_CITY) {
            // A new from city clears the to city and forgets the handed-in name, so when the
            // destination list arrives the to field stays empty until the user picks one.
            toCityName = null;
            setToCity(null);
            setFromCity(city);
        } else if (requestCode == PICK_TO_CITY) {
            setToCity(city);
        }
    }
}
