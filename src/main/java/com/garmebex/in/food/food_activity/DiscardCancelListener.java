/*
 * Dismisses only the dialog it was given. The activity argument is not kept, so the cart is left
 * untouched.
 */
package com.garmebex.in.food.food_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Keeps the cart and stays on the menu. */
public class DiscardCancelListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;

    public DiscardCancelListener(BookAMealNewDecouple activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
