package com.garmebex.in.common.calendar;

import android.content.Context;
import android.view.View;

import com.garmebex.in.common.ApiResponseListener;
import com.garmebex.in.common.CalendarClickListener;
import com.garmebex.in.common.CalendarView;
import com.garmebex.in.common.CommonUtility;

import java.util.Date;

/**
 * Shows one calendar at a time (CalendarView, every weekday open from the first allowed day) for a stay's date;
 * the picked day goes to the listener as dd-MM-yyyy with the type it was asked for.
 */
public final class CalendarPicker {

    private static CalendarView shown;

    private CalendarPicker() {
    }

    public static void show(final ApiResponseListener listener, Context context, Date checkIn, Date checkOut, String selectedFor, Date firstDay, final String type) {
        dismiss();
        shown = new CalendarView(new CalendarClickListener() {
            @Override
            public void onClick(View v) {
            }

            @Override
            public void OnClick(String date, String day) {
                listener.onResult(date, type);
            }
        }, CommonUtility.convertStringToList("MON,TUE,WED,THU,FRI,SAT,SUN", ","), context, checkIn, checkOut, selectedFor, firstDay);
        shown.show();
    }

    public static void dismiss() {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        shown = null;
    }
}
