package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's date picker dialog: a month calendar on which a date can be chosen when its weekday
 * ("MON" .. "SUN") or the date itself (dd-MM-yyyy) is in the given list. The chosen date goes to
 * the listener's OnClick as dd-MM-yyyy with the dialog's label (e.g. "HOTEL_CHECKIN"); the
 * listener closes the dialog when it accepts the date.
 */
public class CalendarView extends Dialog {

    private final CalendarClickListener listener;
    private final List<String> selectable;
    private final String label;
    private final Date selected;
    private final Date minDate;

    public CalendarView(CalendarClickListener listener, List<String> selectable, Context context) {
        this(listener, selectable, context, null, null, "", null);
    }

    /**
     * With a range start and end (either may be null) the start is shown first; minDate (or null)
     * is the first date that can be chosen.
     */
    public CalendarView(CalendarClickListener listener, List<String> selectable, Context context, Date rangeStart,
                        Date rangeEnd, String label, Date minDate) {
        super(context);
        this.listener = listener;
        this.selectable = selectable;
        this.label = label;
        this.selected = rangeStart != null ? rangeStart : rangeEnd;
        this.minDate = minDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendar);
        android.widget.CalendarView month = (android.widget.CalendarView) findViewById(R.id.calendar);
        if (minDate != null) {
            month.setMinDate(minDate.getTime() - 1000);
        }
        if (selected != null) {
            month.setDate(selected.getTime());
        }
        month.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                pick(picked.getTime());
            }
        });
    }

    /** Hands a chosen date to the listener, or says that it can't be chosen. */
    public void pick(Date date) {
        String text = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
        String weekday = new SimpleDateFormat("EEE", Locale.US).format(date).toUpperCase(Locale.US);
        if (selectable == null || selectable.contains(weekday) || selectable.contains(text)) {
            listener.OnClick(text, label);
        } else {
            Toast.makeText(getContext(), R.string.date_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
