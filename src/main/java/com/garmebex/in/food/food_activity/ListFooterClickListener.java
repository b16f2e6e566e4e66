package com.garmebex.in.food.food_activity;

import android.view.View;

/** The menu list's footer ("food at other stations") opens the station picker, once a menu has loaded. */
public class ListFooterClickListener implements View.OnClickListener {
    private final BookAMealNewDecouple activity;

    public ListFooterClickListener(BookAMealNewDecouple activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.foodFacility != null) {
            activity.onClick(activity.allOptionsLayout);
        }
    }
}
