/*
 * Shows route suggestions passed in the intent as tappable rows, and starts a bus search for
 * whichever route is tapped. onCreate puts a fresh, empty trip into the BusTripManager singleton,
 * then reads the upcoming trip and the route data from the extras. populateRoutes inflates one row
 * per route into a linear layout. Tapping a row builds a new trip from that row's cities plus the
 * upcoming trip's boarding date and passenger count. It stores that trip in the manager and opens
 * BusSelectionActivity with a flag marking the recommendation path.
 */
package com.garmebex.in.bus.bus_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.RouteList;

/**
 * This screen  is for show Bus recommended Routes
 */
public class BusRecommenedRoutesAgainstJourney extends BaseActivity {

    Context context;
    LinearLayout routesLayout;
    TextView toCityView, titleView;
    BusRoutesAgainstJourney routesAgainstJourney;
    TripEntity upcomingTrip;
    BusTripManager tripManager;
    BusTripDetailedEntity tripDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        tripManager = BusTripManager.getInstance();
        // Replaces any trip the manager held with an empty one, so booking data from an earlier
        // flow is not carried into this screen.
        tripDetails = new BusTripDetailedEntity();
        tripManager.setBusTripDetailedEntity(tripDetails);
        setContentView(R.layout.bus_routes_against_journey_activity);
        toCityView = (TextView) findViewById(R.id.tvToCity);
        titleView = (TextView) findViewById(R.id.tvTitle);
        routesLayout = (LinearLayout) findViewById(R.id.loutRecommendedRoutes);
        Intent intent = getIntent();
        upcomingTrip = (TripEntity) intent.getSerializableExtra("upcomingTripEntity");
        routesAgainstJourney = (BusRoutesAgainstJourney) intent.getSerializableExtra("busRoutesAgainstJourney");
        populateRoutes();

    }

    public void populateRoutes() {
        // The title, subtitle and list are made visible only for a response marked successful with
        // at least one route; otherwise they keep the state set in the layout.
        if (routesAgainstJourney != null && routesAgainstJourney.getSuccess()) {
            if (routesAgainstJourney.getRouteList() != null && routesAgainstJourney.getRouteList().size() > 0) {
                toCityView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                routesLayout.setVisibility(View.VISIBLE);
                titleView.setText(routesAgainstJourney.getTitle());
                toCityView.setText(routesAgainstJourney.getSubTitle());

                for (int index = 0; index < routesAgainstJourney.getRouteList().size(); index++) {
                    final RouteList routeList = routesAgainstJourney.getRouteList().get(index);
                    LayoutInflater inflater = (((Activity) context).getLayoutInflater());
                    // Inflated without a parent and then appended to routesLayout, so rows appear
                    // in route-list order.
                    View rowView = inflater.inflate(R.layout.row_bus_route_item, null);
                    // The route is kept as the view's tag so the click listener reads the tapped
                    // row's own route rather than a loop variable.
                    rowView.setTag(routeList);
                    TextView tvFromCityToCity = (TextView) rowView.findViewById(R.id.tvFromCityToCity);
                    TextView tvInfoRoute = (TextView) rowView.findViewById(R.id.tvInfoRoute);
                    TextView tvTripDuration = (TextView) rowView.findViewById(R.id.tvTripDuration);
                    // Source and destination city names are joined by the arrow string resource,
                    // with a space on each side.
                    tvFromCityToCity.setText(routeList.getSourceCityName() + " " + context.getResources().getString(R.string.str_right_arrow) + " " + routeList.getDestinationCityName());
                    tvInfoRoute.setText(routeList.getTrainTimeComparison());
                    tvTripDuration.setText(routeList.getDuration());
                    routesLayout.addView(rowView);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouteList rowItem = (RouteList) v.getTag();
                            CityList fromCity = new CityList();
                            fromCity.setCityId(rowItem.getSourceCityId());
                            fromCity.setCityName(rowItem.getSourceCityName());
                            CityList toCity = new CityList();
                            toCity.setCityId(rowItem.getDestinationCityId());
                            toCity.setCityName(rowItem.getDestinationCityName());
                            BusTripDetailedEntity busTrip = new BusTripDetailedEntity();
                            busTrip.setFromCity(fromCity);
                            busTrip.setToCity(toCity);
                            // Boarding date and passenger count come from the upcoming trip. The
                            // count is the size of its passenger list as a string, so 3 passengers
                            // give "3".
                            busTrip.setDoj(upcomingTrip.getBoardingDate());
                            busTrip.setNoOfPassengers(String.valueOf(upcomingTrip.getPassenger().size()));
                            busTrip.setReturnBusTripId(0l);
                            // The new trip goes through the shared manager, not the intent; the
                            // intent carries only the recommendation flag.
                            tripManager.setBusTripDetailedEntity(busTrip);
                            Intent intent = new Intent(context, BusSelectionActivity.class);
                            intent.putExtra("FROM_PNR_RECOMMENDATION", true);
                            context.startActivity(intent);

                        }
                    });
                }


            }

        }
    }


}
