package com.garmebex.in.food.food_activity;

import android.view.View;

/** The toolbar's up button goes back (asking first when the cart has items). */
public class NavigationClickListener implements View.OnClickListener {
    private final BookAMealNewDecouple activity;

    public NavigationClickListener(BookAMealNewDecouple activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
