/*
 * Shows a full-screen what's-new dialog once, on the first app launch counted in the private
 * safety_dialog preferences. app_launched keeps the launch count and the first-launch time in
 * those preferences and calls showRateDialog when the count reaches one. The dialog's submit
 * button opens MyTripsActivity and closes the dialog.
 */
package com.garmebex.in.entities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.mobile.R;

public class WhatsNew {
    private static final int LAUNCH_UNTIL_PROMPT = 1;

    public static void app_launched(Context mContext) {

        SharedPreferences mPrefs = mContext.getSharedPreferences("safety_dialog", Context.MODE_PRIVATE);
        // Once safety_dontshowagain is true, launches stop being counted and nothing else runs.
        if (mPrefs.getBoolean("safety_dontshowagain", false)) {
            return ;
        }

        SharedPreferences.Editor editor = mPrefs.edit();

        // Increment launch counter
        long lauch_count = mPrefs.getLong("safety_launch_count", 0) + 1;
        editor.putLong("safety_launch_count", lauch_count);

        // Get date of first launch
        Long launch_date = mPrefs.getLong("safety_date_first_launch", 0);
        if (launch_date == 0) {
            launch_date = System.currentTimeMillis();
            editor.putLong("safety_date_first_launch", launch_date);
        }

        // Show the dialog on the first launch only
        if (lauch_count == LAUNCH_UNTIL_PROMPT) {

            // On a fresh install the stored count is 0, so this call sees 1 and shows the dialog.
            // Every later launch sees 2 or more and skips it.
            showRateDialog(mContext, editor);
        }

        // Runs after show, which returns at once, so the new count is saved even if the user
        // cancels the dialog.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        // mContext must be able to host a window, such as an Activity, for show to succeed.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView(R.layout.whatsnews);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        Button btnSubmit = (Button) dialog.findViewById(R.id.submit_btn);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myTripIntent = new Intent(mContext,MyTripsActivity.class);
                mContext.startActivity(myTripIntent);

                dialog.dismiss();
            }
        });

        dialog.show();

    }


}
