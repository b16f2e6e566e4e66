/*
 * Builds a trip from the train chosen in the activity's search field and opens the station
 * selection for it as a virtual journey, after logging a landing_screen event.
 */
package com.garmebex.in.food.food_activity;

import android.content.Intent;
import android.view.View;

import android.os.Bundle;
import android.widget.Toast;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;

import java.util.List;

/** "View menu": the stations with food for the train picked from the list. */
public class ViewMenuClickListener implements View.OnClickListener {
    private final BookAMealNavigationActivity activity;

    public ViewMenuClickListener(BookAMealNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> train = CommonUtility.getTrain_station_subString(activity.trainNoInput.getText().toString());
        // The field's text counts only when the user picked it from the suggestions (listTapped)
        // and it splits into a train; typed text alone gets the toast.
        if (!activity.listTapped || train == null) {
            Toast.makeText(activity, R.string.no_pnr_or_train, Toast.LENGTH_LONG).show();
            return;
        }
        TripEntity trip = new TripEntity();
        // Element 0 of the split becomes the train number and element 1 the train name; the trip
        // carries no journey id.
        trip.setTrainNo(train.get(0));
        trip.setTrainName(train.get(1));
        FoodFacilityManager.getInstance().trackEvent("landing_screen");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tripEntity", trip);
        // 1 marks this trip as built from a train alone, against 0 from the trip-card path.
        bundle.putInt("virtual_journey", 1);
        activity.startActivity(new Intent(activity, StationForFoodSelectionActivity.class).putExtras(bundle));
    }
}
