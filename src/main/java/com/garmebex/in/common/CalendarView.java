/*
 * A dialog that shows one month at a time in a grid built by CalendarAdapter, with buttons for the
 * previous and next month. The constructor turns the given days into weekday names for the
 * adapter. onCreate picks the first month to show and wires up the day clicks. Each click on a
 * pickable day reads its date from CalendarAdapter.dayString at the clicked position. The listener
 * then gets that date as "dd-MM-yyyy" and its weekday. The second constructor adds the stay dates,
 * the selectedFor kind and the first allowed day, and all four are passed to the adapter whenever
 * selectedFor is not null.
 */
package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garmebex.in.adapters.CalendarAdapter;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A month calendar in a dialog (CalendarAdapter's grid, with the previous and next month). The days the adapter
 * enables (a weekday of the list, not before the first allowed day) can be picked: the listener gets the day as
 * "dd-MM-yyyy" and its weekday ("MON"). For a hotel stay the check-in and check-out days are marked.
 */
public class CalendarView extends Dialog implements View.OnClickListener {

    private final CalendarClickListener listener;
    private final ArrayList<String> days;
    private final Context context;
    private Date checkInDate;
    private Date checkOutDate;
    private String selectedFor;
    private Date firstDay;
    private GregorianCalendar month;
    private CalendarAdapter adapter;
    private TextView titleText;

    public CalendarView(CalendarClickListener listener, ArrayList<String> days, Context context) {
        super(context);
        this.listener = listener;
        this.days = weekdays(days);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CalendarView(CalendarClickListener listener, ArrayList<String> days, Context context, Date checkInDate, Date checkOutDate, String selectedFor, Date firstDay) {
        this(listener, days, context);
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.selectedFor = selectedFor;
        this.firstDay = firstDay;
    }

    /**
     * The days as CalendarAdapter takes them, weekdays ("MON"): a list of dates (dd-MM-yyyy, such as the next seven
     * days) opens their weekdays.
     */
    private static ArrayList<String> weekdays(ArrayList<String> days) {
        ArrayList<String> weekdays = new ArrayList<>();
        // Non-lenient parsing rejects impossible dates such as 31-02-2019 instead of rolling them
        // into March.
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        date.setLenient(false);
        for (String day : days) {
            try {
                weekdays.add(new SimpleDateFormat("EEE", Locale.US).format(date.parse(day)).toUpperCase(Locale.US));
            } catch (java.text.ParseException e) {
                // An entry that is not a dd-MM-yyyy date, such as "MON", is kept as it is. A list
                // can therefore mix dates and weekday names.
                weekdays.add(day);
            }
        }
        return weekdays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_view);
        titleText = (TextView) findViewById(R.id.tvCalendarMonth);
        findViewById(R.id.tvCalendarPrevious).setOnClickListener(this);
        findViewById(R.id.tvCalendarNext).setOnClickListener(this);
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // The first month shown is the check-in month, or the check-out month when picking the
        // check-out day and one is set. Without a check-in date it is the current month.
        if (checkInDate != null) {
            month.setTime(selectedFor != null && selectedFor.equalsIgnoreCase("HOTEL_CHECKOUT") && checkOutDate != null ? checkOutDate : checkInDate);
        }
        GridView grid = (GridView) findViewById(R.id.gvCalendar);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView dateText = (TextView) view.findViewById(R.id.date);
                int color = dateText.getCurrentTextColor();
                // Days drawn grey or white ignore clicks. The rule lives only in the text colour
                // the adapter gives each cell.
                if (color == Color.GRAY || color == Color.WHITE) {
                    return;
                }
                try {
                    // The position indexes the static dayString list, read as "yyyy-MM-dd". It
                    // must match the grid most recently built by showMonth.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(CalendarAdapter.dayString.get(position));
                    listener.OnClick(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date),
                            new SimpleDateFormat("EEE", Locale.US).format(date).toUpperCase(Locale.US));
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        showMonth();
    }

    private void showMonth() {
        // The adapter gets a copy, so whatever it does to its calendar does not move the month
        // that the buttons step through.
        GregorianCalendar shown = (GregorianCalendar) month.clone();
        if (selectedFor != null) {
            adapter = new CalendarAdapter(context, days, shown, checkInDate, checkOutDate, selectedFor, firstDay);
        } else {
            adapter = new CalendarAdapter(context, days, shown);
        }
        ((GridView) findViewById(R.id.gvCalendar)).setAdapter(adapter);
        titleText.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()));
    }

    @Override
    public void onClick(View v) {
        // Setting the day to 1 first makes each step land on the first of the next or previous
        // month. For example, 31 March minus one month gives 1 February.
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        // Any click that is not on the next button steps back a month.
        month.add(GregorianCalendar.MONTH, v.getId() == R.id.tvCalendarNext ? 1 : -1);
        showMonth();
    }
}
