/*
 * Builds ViewPager pages for an event calendar, one month per entry of calendarDays. Each page is
 * a seven-column GridLayout made in code: blank cells up to the month's first weekday, then one
 * cell per day, with events looked up in eventsByDayMap by the month's "yyyy-MM" key and then by
 * day of month. Days with an event take its colour and open its details through the hosting
 * activity, which must be a PackageEventCalenderActivity.
 */
package com.garmebex.in.packages.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.garmebex.in.common.DateUtils;
import com.garmebex.in.packages.PackageEventCalenderActivity;
import com.garmebex.in.packages.entities.EventDetailEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * The pages of a package's event calendar, one month each (calendarDays holds a date of each
 * page's month): a week-by-week grid of the month's days, the days of an event in the event's
 * colour; a tap on such a day shows the event.
 */
public class PackageCalendarAdapter extends PagerAdapter {

    private final Context context;
    private final List<GregorianCalendar> calendarDays;
    private final HashMap<String, HashMap<Integer, EventDetailEntity>> eventsByDayMap;

    public PackageCalendarAdapter(Context context, JSONObject calendarResponse, List<GregorianCalendar> calendarDays,
                                  HashMap<String, JSONArray> eventsByMonth,
                                  HashMap<String, HashMap<Integer, EventDetailEntity>> eventsByDayMap) {
        this.context = context;
        this.calendarDays = calendarDays;
        this.eventsByDayMap = eventsByDayMap;
    }

    @Override
    public int getCount() {
        return calendarDays.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Cloned before moving to day 1 so the caller's calendar entry isn't changed.
        GregorianCalendar month = (GregorianCalendar) calendarDays.get(position).clone();
        month.set(Calendar.DATE, 1);
        // A month with no entry in the map gives null, and its days are then drawn without events.
        HashMap<Integer, EventDetailEntity> events = eventsByDayMap.get(DateUtils.formatDate("yyyy-MM", month.getTime()));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        // Weeks start on Sunday: a month beginning on a Wednesday has DAY_OF_WEEK 4, giving 3
        // blanks, so day 1 lands in the fourth column.
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            grid.addView(cell(""));
        }
        for (int day = 1; day <= month.getActualMaximum(Calendar.DATE); day++) {
            TextView cell = cell(String.valueOf(day));
            final EventDetailEntity event = events == null ? null : events.get(day);
            if (event != null) {
                // The event's colour must be a string Color.parseColor accepts, such as #RRGGBB.
                cell.setBackgroundColor(Color.parseColor(event.getColor()));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((PackageEventCalenderActivity) context).showEventDetails(event);
                    }
                });
            }
            grid.addView(cell);
        }
        container.addView(grid);
        return grid;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // Weight 1 lets the cells share the grid's width equally across the seven columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // 40 dp converted to pixels, e.g. 80 px at density 2.0.
        params.height = (int) (40 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(params);
        return cell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
