package com.garmebex.in.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.garmebex.in.mobile.R;

/**
 * Neither the network nor the GPS is on: asks the user to turn the location on. The settings come
 * back to the screen as request code 1; cancelling closes the screen when it cannot work without.
 */
public class GpsSettingsDialog extends AlertDialog {

    public GpsSettingsDialog(final Activity activity, final boolean closeScreenOnCancel) {
        super(activity);
        setMessage(activity.getString(R.string.enable_gps_msg));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.settings), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                } catch (ActivityNotFoundException e) {
                    DeBug.showLog("GpsSettingsDialog", "no location settings screen");
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.btn_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (closeScreenOnCancel) {
                    activity.finish();
                }
            }
        });
    }
}
