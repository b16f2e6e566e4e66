/*
 * Shows a check-in time picker set to the given hour and minute. Done reports the picked time and
 * then closes the dialog; the dismiss listener fires on every close, so after Done the listener
 * hears onTimeSet followed by onDismissed, and on any other close only onDismissed.
 */
package com.garmebex.in.hotel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import com.garmebex.in.mobile.R;

/**
 * A dialog to pick a short stay's check-in time, starting at the given hour and minute; Done hands the time to
 * the listener, which also hears when the dialog closes.
 */
public class TimePickerDialog extends Dialog {

    private final TimeSelectionListener listener;
    private final int hour;
    private final int minute;

    public TimePickerDialog(Context context, TimeSelectionListener listener, int hour, int minute) {
        super(context);
        this.listener = listener;
        this.hour = hour;
        this.minute = minute;
        // Window features must be requested before content is set; calling it here runs it ahead
        // of onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        final TimePicker picker = (TimePicker) findViewById(R.id.tpCheckInTime);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        findViewById(R.id.tvTimePickerDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
                // Dismissing runs the dismiss listener below, so onDismissed always follows
                // onTimeSet.
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }
}
