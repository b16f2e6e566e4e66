/*
 * Runs three steps in order: the activity clears the cart, the dialog is dismissed, then the
 * activity finishes, so the dialog closes while its activity is still alive.
 */
package com.garmebex.in.food.food_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Empties the trip's cart and leaves the menu. */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {
    private final BookAMealNewDecouple activity;
    private final AlertDialog dialog;

    public DiscardConfirmListener(BookAMealNewDecouple activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.clearCart();
        dialog.dismiss();
        activity.finish();
    }
}
