/*
 * Lists the trips read from the local database with trip_type 0 as dialog rows. When the user
 * picks one, it sets the shared FoodFacilityManager's source, boarding date and virtual-journey
 * flag for that trip and opens station selection, passing the trip in a bundle.
 */
package com.garmebex.in.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;

import java.util.List;

/** The user's coming trips, to order food for one of them. */
public class FoodTripsDialog {

    private final Activity activity;

    public FoodTripsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The query runs each time show is called; if no rows match, the dialog opens with an
        // empty list.
        final List<TripEntity> trips = new DBAdapter(activity).getFutureTrips("select * from User_Configured_Journey where trip_type=0");
        String[] rows = new String[trips.size()];
        for (int i = 0; i < trips.size(); i++) {
            TripEntity trip = trips.get(i);
            // Row i is built from trips.get(i), and the click handler relies on this to map the
            // chosen index back to its trip.
            rows[i] = trip.getTrainNo() + " " + trip.getTrainName() + "\n" + trip.getStnCode() + " - " + trip.getToSTNCode() + ", " + trip.getBoardingDate();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.food_for_your_trip)
                .setItems(rows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripEntity trip = trips.get(which);
                        // The singleton is set up before the activity starts, and
                        // "virtual_journey" 0 in the bundle matches setVirtualJourney(false).
                        FoodFacilityManager.getInstance().setSource("trip_card");
                        FoodFacilityManager.getInstance().setBoardingDate(CommonUtility.dateToDDMMYYYY(trip.getBoardingDate()));
                        FoodFacilityManager.getInstance().setVirtualJourney(false);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tripEntity", trip);
                        bundle.putInt("virtual_journey", 0);
                        activity.startActivity(new Intent(activity, StationForFoodSelectionActivity.class).putExtras(bundle));
                    }
                })
                .show();
    }
}
