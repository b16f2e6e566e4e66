package com.garmebex.in.food.food_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterStationSelectionNew;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.foodfacility.JourneyDay;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations of a train's route where food can be had, day by day. Opened from a trip card, a
 * PNR, live status, a time table stop or a recent search with the trip ("tripEntity"), it hands
 * the trip to the menu (BookAMealNewDecouple), which loads the route's food options and asks this
 * screen again, with them ("foodFacilityEntity"), when the user is to pick the station; the pick
 * goes back to the menu (AdapterStationSelectionNew).
 */
public class StationForFoodSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        FoodFacilityEntity foodFacility = extras == null ? null : (FoodFacilityEntity) extras.getSerializable("foodFacilityEntity");
        if (foodFacility == null) {
            openMenu(extras);
            return;
        }
        setContentView(R.layout.activity_station_for_food_selection);
        TripEntity tripEntity = (TripEntity) extras.getSerializable("tripEntity");
        setToolbarTitle(getString(R.string.select_station_for_food),
                tripEntity == null ? null : tripEntity.getTrainNo() + " " + (tripEntity.getTrainName() == null ? "" : tripEntity.getTrainName()));

        List<JourneyDay> days = new ArrayList<>();
        for (JourneyDay day : new JourneyDay[]{foodFacility.getFirstDay(), foodFacility.getSecondDay(),
                foodFacility.getThirdDay(), foodFacility.getForthDay(), foodFacility.getFifthDay()}) {
            if (day != null) {
                days.add(day);
            }
        }
        ListView stationList = (ListView) findViewById(R.id.lvStations);
        stationList.setAdapter(new AdapterStationSelectionNew(this, days.size(), foodFacility, days));
    }

    /**
     * The trip's menu; the live-status start date goes to the food manager for the menu's query. A
     * food link (http://m.shortlink.example/Food-Order/JOURNEY_ID) names the stored journey; one
     * that names none (the food promotions' links) opens the food home page.
     */
    private void openMenu(Bundle extras) {
        if (extras != null && extras.containsKey("dateOfTrainInstance")) {
            FoodFacilityManager.getInstance().setLiveStatusDate(extras.getString("dateOfTrainInstance"));
        }
        Intent menu = new Intent(this, BookAMealNewDecouple.class);
        if (extras != null) {
            menu.putExtras(extras);
        }
        Uri link = getIntent().getData();
        if (!menu.hasExtra("tripEntity") && link != null && link.getPathSegments().size() > 1) {
            String journeyId = link.getPathSegments().get(1);
            TripEntity trip = new DBAdapter(this).getTrainInfo(journeyId);
            if (trip == null) {
                trip = new TripEntity();
            }
            trip.setJourneyId(journeyId);
            menu.putExtra("tripEntity", trip);
            menu.putExtra("virtual_journey", 0);
        }
        if (!menu.hasExtra("tripEntity")) {
            menu.setClass(this, BookAMealNavigationNew.class);
        }
        startActivity(menu);
        finish();
    }
}
