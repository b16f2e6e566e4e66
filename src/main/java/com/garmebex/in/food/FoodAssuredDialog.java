package com.garmebex.in.food;

import android.app.AlertDialog;
import android.content.Context;

import com.garmebex.in.food.entity.FoodAssuredCardItem;

/**
 * The food assurance card's dialog (FoodRyAssuranceProvider, action three): it shows the card's title, since
 * nothing tells more of the item it is handed, and closes on OK.
 */
public class FoodAssuredDialog {

    private final Context context;
    private final String title;

    public FoodAssuredDialog(Context context, FoodAssuredCardItem item, String title) {
        this.context = context;
        this.title = title;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
