/*
 * Opens the station selection for the activity's next trip, after marking the shared
 * FoodFacilityManager with the trip-card source and a non-virtual journey.
 */
package com.garmebex.in.food.food_activity;

import android.content.Intent;
import android.view.View;

import android.os.Bundle;

import com.garmebex.in.foodfacility.FoodFacilityManager;

/** The next trip's card: food for that trip, from its stations. */
public class TripCardClickListener implements View.OnClickListener {
    private final BookAMealNavigationActivity activity;

    public TripCardClickListener(BookAMealNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no upcoming trip, the tap does nothing.
        if (activity.futureTrip == null) {
            return;
        }
        FoodFacilityManager.getInstance().setSource("trip_card");
        FoodFacilityManager.getInstance().setVirtualJourney(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tripEntity", activity.futureTrip);
        // 0 matches setVirtualJourney(false) above; the view-menu path, which builds a trip from a
        // train number alone, sends 1.
        bundle.putInt("virtual_journey", 0);
        activity.startActivity(new Intent(activity, StationForFoodSelectionActivity.class).putExtras(bundle));
    }
}
