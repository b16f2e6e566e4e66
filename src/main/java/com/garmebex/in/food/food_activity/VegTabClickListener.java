/*
 * Switches the menu activity to its veg tab and fills the list with the items given at
 * construction, or shows the no-veg message when that list is null or empty.
 */
package com.garmebex.in.food.food_activity;

import android.view.View;

import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.mobile.R;

import java.util.List;

/** The veg tab shows the station's veg items, or says there are none. */
public class VegTabClickListener implements View.OnClickListener {
    private final BookAMealNewDecouple activity;
    private final List<FoodItem> vegItems;

    public VegTabClickListener(BookAMealNewDecouple activity, List<FoodItem> vegItems) {
        this.activity = activity;
        this.vegItems = vegItems;
    }

    @Override
    public void onClick(View v) {
        activity.selectVegTab(true);
        // Null and empty lists both take the message branch; the list branch also hides any
        // message left over from the other tab.
        if (vegItems != null && vegItems.size() > 0) {
            activity.setupMenuList(vegItems, true);
            activity.showNoFoodMessage(false, null);
        } else {
            activity.showNoFoodMessage(true, activity.getString(R.string.no_veg_food));
        }
    }
}
