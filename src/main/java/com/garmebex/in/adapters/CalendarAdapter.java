/*
 * Builds the day cells of a month grid in one of three modes chosen by constructor: plain, hotel
 * check-in and check-out, or bus journey. Each constructor moves the passed month to its first
 * day, keeps the starting day as a yyyy-MM-dd string and calls refreshDays, which fills the shared
 * dayString list with whole weeks starting on the Sunday on or before day 1. getView turns each
 * string into a cell, coloring it by whether the day is in the month, matches a run day name and
 * falls before a reference day, then highlights the chosen date through setSelected, which tracks
 * the last highlighted cell in previousView.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Cell most recently highlighted; setSelected resets its background before highlighting
     * another.
     */
    private View previousView;
    /**
     * The caller's calendar object itself, not a copy: constructors move it to day 1, and
     * refreshDays and getView read its month.
     */
    private java.util.Calendar month;
    /**
     * Cloned before month is moved to day 1, so it keeps the caller's day; its yyyy-MM-dd form
     * becomes curentDateString, the cell highlighted in plain mode.
     */
    private GregorianCalendar selectedDate;
    public GregorianCalendar pmonth; // calendar instance for previous month
    /**** *
     * calendar instance for previous month for getting complete view
     *******/
    public GregorianCalendar pmonthmaxset;
    DateFormat df;
    private ArrayList<String> items; // container to store calendar items which
    // needs showing the event marker
    ArrayList<String> rundays;
    /**
     * Static, so every instance shares one list and each constructor replaces it; it holds one
     * yyyy-MM-dd string per grid cell, neighbouring months included.
     */
    static public List<String> dayString;
    /**
     * DAY_OF_WEEK of the month's first day, 1 for Sunday up to 7 for Saturday.
     */
    int firstDay;
    int maxP;
    int calMaxP;
    int lastWeekDay;
    int leftDays;
    int mnthlength;
    String itemvalue; // items used for day
    String curentDateString;
    int maxWeeknumber;
    /* Trip Planner: hotel check-in / check-out selection */
    private Date calCheckInDate;
    private Date calCheckOutDate;
    String checkInDateString;
    String checkOutDateString;

    /**
     * Compared case-insensitively with HOTEL_CHECKOUT and HOTEL_CHECKIN; any non-null value
     * switches getView to the hotel coloring rules.
     */
    private String selectedFor;

    /**
     * Reference day in hotel mode; getView drops its time of day and grays run days before it.
     */
    private Date currentDateForHotel;

    /* Trip Planner: bus journey selection */
    private Date busJourney;
    /**
     * Any non-null value switches getView to the bus coloring rules; BUS is the value compared.
     */
    private String selectedForBus;
    String busJourneyDateString;

    /**
     * Reference day in bus mode, used like currentDateForHotel.
     */
    private Date currentBusDateOfJourNey;

    public CalendarAdapter(Context c, ArrayList<String> rundays, GregorianCalendar monthCalendar) {
        dayString = new ArrayList<String>();
        // Changes the process-wide default locale, so the EEE weekday names in getView come out in
        // English, as rundays expects.
        Locale.setDefault(Locale.US);
        month = monthCalendar;
        // The clone is taken before month moves to day 1 below, so the caller's day survives as
        // the default selection.
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;
        this.rundays = rundays;
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(selectedDate.getTime());
        // Called last because refreshDays reads the weekday of month's day 1.
        refreshDays();
    }


    public CalendarAdapter(Context c, ArrayList<String> rundays, GregorianCalendar monthCalendar, Date checkInDate, Date checkOutDate, String selectedFor, Date currentDateForHotel) {
        dayString = new ArrayList<String>();
        Locale.setDefault(Locale.US);
        month = monthCalendar;
        calCheckInDate = checkInDate;
        calCheckOutDate = checkOutDate;
        this.selectedFor = selectedFor;
        this.currentDateForHotel = currentDateForHotel;
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;
        this.rundays = rundays;
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(selectedDate.getTime());
        // Null dates leave their strings null, and equals against null is false, so no cell
        // matches them.
        if (this.calCheckInDate != null) {
            checkInDateString = df.format(calCheckInDate.getTime());
        }
        if (this.calCheckOutDate != null) {
            checkOutDateString = df.format(calCheckOutDate.getTime());
        }
        refreshDays();
    }

    public CalendarAdapter(Context c, ArrayList<String> rundays, GregorianCalendar monthCalendar, Date busJourney, String selectedForBus, Date currentBusDateOfJourNey) {
        dayString = new ArrayList<String>();
        Locale.setDefault(Locale.US);
        month = monthCalendar;
        this.busJourney = busJourney;
        this.selectedForBus = selectedForBus;
        this.currentBusDateOfJourNey = currentBusDateOfJourNey;
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;
        this.rundays = rundays;
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(selectedDate.getTime());
        // A null journey date leaves busJourneyDateString null, so no cell matches it.
        if (this.busJourney != null) {
            busJourneyDateString = df.format(busJourney.getTime());
        }
        refreshDays();
    }

    /**
     * Pads one-character entries with a leading zero inside the caller's own list, then keeps that
     * list rather than a copy. refreshDays clears this list, so call setItems after any refresh.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ImageView iw;
        TextView tv;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }
        // Views are recycled, so each bind below sets the text color and background again instead
        // of relying on the previous day's values.
        tv = (TextView) v.findViewById(R.id.date);
        // separates daystring into parts.
        String[] separatedTime = dayString.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");
        // checking whether the day is in current month or not.
        if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {
            // setting offdays to white color.
            tv.setTextColor(Color.WHITE);
            tv.setClickable(false);
            tv.setFocusable(false);
        } else if ((Integer.parseInt(gridvalue) < 7) && (position > 28)) {
            tv.setTextColor(Color.WHITE);
            tv.setClickable(false);
            tv.setFocusable(false);
        } else {
            // setting current month's days in gray color.
            tv.setTextColor(Color.GRAY);
        }
        Calendar myCal = Calendar.getInstance();

        try {
            // The cell string was produced by df with this same pattern, so it parses back to
            // midnight of that day.
            Date calDate = new SimpleDateFormat("yyyy-MM-dd").parse(dayString.get(position));
            myCal.setTime(calDate);
            SimpleDateFormat format2 = new SimpleDateFormat("EEE");
            // Uppercase weekday name such as WED, the form rundays is matched in.
            String dayString2 = format2.format(myCal.getTime()).toUpperCase(Locale.US);

            // Order of precedence: a run day after today with no hotel or bus date is blue. After
            // that the hotel rules apply, then the bus rules, then the rule for past days.
            if (rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor() && calCheckInDate == null && busJourney == null && !calDate.before(new Date())) {
                // Now includes the time of day, so today's midnight cell is before it; today
                // therefore never takes this branch and is colored by a later rule.
                tv.setTextColor(Color.BLUE);
            } else if (selectedFor != null) {
                // The format and parse round trip drops the time of day, so a cell on the
                // reference day is not before it; currentDateForHotel must be non-null whenever
                // selectedFor is set.
                Date currentdate = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(currentDateForHotel));
                if (selectedFor.equalsIgnoreCase("HOTEL_CHECKOUT")) {
                    // Run days of this month before the reference day go gray and unclickable,
                    // later run days go blue, and other days keep the color set above.
                    if (calDate.before(currentdate) && rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        // disabling days before the reference date
                        tv.setTextColor(Color.GRAY);
                        tv.setClickable(false);
                        tv.setFocusable(false);
                    } else if (rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        tv.setTextColor(Color.BLUE);
                    }
                } else {
                    if (calDate.before(currentdate) && rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        // disabling days before the reference date
                        tv.setTextColor(Color.GRAY);
                        tv.setClickable(false);
                        tv.setFocusable(false);
                    } else if (rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        tv.setTextColor(Color.BLUE);
                    }
                }
            } else if (selectedForBus != null) {
                // Same day truncation for the bus reference day; currentBusDateOfJourNey must be
                // non-null whenever selectedForBus is set.
                Date currentdate = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(currentBusDateOfJourNey));
                if (selectedForBus.equalsIgnoreCase("BUS")) {
                    if (calDate.before(currentdate) && rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        // disabling days before the reference date
                        tv.setTextColor(Color.GRAY);
                        tv.setClickable(false);
                        tv.setFocusable(false);
                    } else if (rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        tv.setTextColor(Color.BLUE);
                    }
                } else {
                    if (calDate.before(currentdate) && rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        // disabling days before the reference date
                        tv.setTextColor(Color.GRAY);
                        tv.setClickable(false);
                        tv.setFocusable(false);
                    } else if (rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                        tv.setTextColor(Color.BLUE);
                    }
                }
            } else {
                // This time is truncated to the day, so today's cell does not count as before now.
                java.util.Date currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis())));
                if (calDate.before(currentDate) && rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                    // disabling past days
                    tv.setTextColor(Color.GRAY);
                    tv.setClickable(false);
                    tv.setFocusable(false);
                } else if (rundays.contains(dayString2) && Color.WHITE != tv.getCurrentTextColor()) {
                    tv.setTextColor(Color.BLUE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // highlight the selected hotel, bus or current date
        if (calCheckInDate != null) {
            if (selectedFor != null && selectedFor.equalsIgnoreCase("HOTEL_CHECKIN")) {
                // While picking check-in, only the check-in cell is marked.
                if (dayString.get(position).equals(checkInDateString)) {
                    setSelected(v);
                    previousView = v;
                } else {
                    v.setBackgroundResource(R.drawable.list_item_background);
                }
            } else {
                if (dayString.get(position).equals(checkInDateString)) {
                    setSelected(v);
                    previousView = v;
                } else if (dayString.get(position).equals(checkOutDateString)) {
                    // The check-out cell gets the selection background directly rather than
                    // through setSelected, so the check-in highlight is not cleared.
                    v.setBackgroundResource(R.drawable.calendar_cel_selectl);
                    previousView = v;
                } else {
                    v.setBackgroundResource(R.drawable.list_item_background);
                }
            }
        } else if (busJourney != null) {
            if (selectedForBus != null && selectedForBus.equalsIgnoreCase("BUS")) {
                if (dayString.get(position).equals(busJourneyDateString)) {
                    setSelected(v);
                    previousView = v;
                } else {
                    v.setBackgroundResource(R.drawable.list_item_background);
                }
            } else {
                if (dayString.get(position).equals(busJourneyDateString)) {
                    setSelected(v);
                    previousView = v;
                } else if (dayString.get(position).equals(checkOutDateString)) {
                    setSelected(v);
                    previousView = v;
                } else {
                    v.setBackgroundResource(R.drawable.list_item_background);
                }
            }
        } else {
            // Plain mode marks the day of the calendar passed to the constructor.
            if (dayString.get(position).equals(curentDateString)) {
                setSelected(v);
                previousView = v;
            } else {
                v.setBackgroundResource(R.drawable.list_item_background);
            }
        }


        // Shows the day without leading zeros, so a cell string ending in 05 displays 5.
        tv.setText(gridvalue);

        String date = dayString.get(position);

        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(GregorianCalendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }


        // show icon if date is not empty and it exists in the items array
        ImageView icon = (ImageView) v.findViewById(R.id.date_icon);
        // The whole yyyy-MM-dd cell string is looked up in items; a match overrides every earlier
        // color with red and shows the marker icon.
        if (date.length() > 0 && items != null && items.contains(date)) {
            icon.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.RED);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * Only one cell is highlighted through this method at a time. Because grid views are recycled,
     * previousView may by now show another day, whose background getView sets again when it binds
     * that day.
     */
    public View setSelected(View view) {
        if (previousView != null) {
            previousView.setBackgroundResource(R.drawable.list_item_background);
        }
        previousView = view;
        view.setBackgroundResource(R.drawable.calendar_cel_selectl);
        return view;
    }

    /**
     * Worked example: a month starting on a Wednesday spanning five weeks, after a 28-day month,
     * gives firstDay 4, 35 cells and calMaxP 25, so the grid runs from day 26 of the previous
     * month, the Sunday before day 1, to the first day of the next month.
     */
    public void refreshDays() {

        // clear items
        items.clear();
        dayString.clear();
        Locale.setDefault(Locale.US);
        // getMaxP moves this clone to the previous month; month itself is not changed.
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;
        maxP = getMaxP(); // previous month maximum day 31,30....
        calMaxP = maxP - (firstDay - 1);
        // calendar instance for previous month for getting complete view
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // setting end date of previous month
        pmonthmaxset.set(GregorianCalendar.DATE, calMaxP + 1);
        for (int n = 0; n < mnthlength; n++) {
            itemvalue = df.format(pmonthmaxset.getTime());
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);
        }
    }

    /**
     * Moves pmonth back one month, from January to December of the year before, and returns that
     * month's day count; pmonth stays on day 1 because month was already on day 1 when cloned.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }
}
