package com.garmebex.in.food.food_activity;

import android.content.Intent;
import android.view.View;

/** "Call me back": a food call-back for a train (FoodForCityActivity). */
public class CallBackClickListener implements View.OnClickListener {
    private final BookAMealNavigationActivity activity;

    public CallBackClickListener(BookAMealNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FoodForCityActivity.class));
    }
}
