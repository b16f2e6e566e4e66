package com.garmebex.in.food.food_activity;

import android.view.View;

/** The menu's footer ("n Items | Proceed") leads to the cart. */
public class FooterToolbarClickListener implements View.OnClickListener {
    private final BookAMealNewDecouple activity;

    public FooterToolbarClickListener(BookAMealNewDecouple activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceedToCart();
    }
}
