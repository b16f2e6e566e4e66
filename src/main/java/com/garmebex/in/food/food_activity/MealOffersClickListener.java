/*
 * Opens the offer list with "ecomm_type" set to the ordinal of ECOMM_TYPE.FOOD, sent as a string.
 */
package com.garmebex.in.food.food_activity;

import android.content.Intent;
import android.view.View;

import com.garmebex.in.activities.OfferListingActivity;
import com.garmebex.in.common.CommonKeyUtility;

/** The meal offers card: the running offers on food orders. */
public class MealOffersClickListener implements View.OnClickListener {
    private final BookAMealNavigationActivity activity;

    public MealOffersClickListener(BookAMealNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value depends on the enum's declaration order, so reordering ECOMM_TYPE changes what
        // the offer list receives.
        activity.startActivity(new Intent(activity, OfferListingActivity.class)
                .putExtra("ecomm_type", String.valueOf(CommonKeyUtility.ECOMM_TYPE.FOOD.ordinal())));
    }
}
