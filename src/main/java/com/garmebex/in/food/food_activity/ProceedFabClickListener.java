package com.garmebex.in.food.food_activity;

import android.view.View;

/** The menu's proceed button leads to the cart. */
public class ProceedFabClickListener implements View.OnClickListener {
    private final BookAMealNewDecouple activity;

    public ProceedFabClickListener(BookAMealNewDecouple activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceedToCart();
    }
}
