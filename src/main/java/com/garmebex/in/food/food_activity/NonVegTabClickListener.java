/*
 * Switches the menu activity to its non-veg tab and fills the list with the items given at
 * construction, or shows the no-non-veg message when that list is null or empty.
 */
package com.garmebex.in.food.food_activity;

import android.view.View;

import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.mobile.R;

import java.util.List;

/** The non-veg tab shows the station's non-veg items, or says there are none. */
public class NonVegTabClickListener implements View.OnClickListener {
    private final BookAMealNewDecouple activity;
    private final List<FoodItem> nonVegItems;

    public NonVegTabClickListener(BookAMealNewDecouple activity, List<FoodItem> nonVegItems) {
        this.activity = activity;
        this.nonVegItems = nonVegItems;
    }

    @Override
    public void onClick(View v) {
        activity.selectVegTab(false);
        // Null and empty lists both take the message branch; the list branch also hides any
        // message left over from the other tab.
        if (nonVegItems != null && nonVegItems.size() > 0) {
            activity.setupMenuList(nonVegItems, false);
            activity.showNoFoodMessage(false, null);
        } else {
            activity.showNoFoodMessage(true, activity.getString(R.string.no_non_veg_food));
        }
    }
}
