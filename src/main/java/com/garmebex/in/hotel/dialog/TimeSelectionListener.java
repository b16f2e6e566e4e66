package com.garmebex.in.hotel.dialog;

import android.widget.TimePicker;

/**
 * Told the check-in time picked in a TimePickerDialog, and when the dialog closes.
 */
public interface TimeSelectionListener {

    void onTimeSet(TimePicker view, int hourOfDay, int minute);

    void onDismissed();
}
