/*
 * Uses the navigation activity as both the Context and the launcher of the guarantee screen, which
 * starts with no extras.
 */
package com.garmebex.in.food.food_activity;

import android.content.Intent;
import android.view.View;

import com.garmebex.in.activities.AllRoundGuaranteeActivity;

/** The guarantee card: what the all-round guarantee covers. */
public class GuaranteeClickListener implements View.OnClickListener {
    private final BookAMealNavigationActivity activity;

    public GuaranteeClickListener(BookAMealNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AllRoundGuaranteeActivity.class));
    }
}
