/*
 * Builds the pages of a cab search pager. The constructor packs the search fields into one bundle,
 * and each page is a fresh CabBookingFragment given a copy of that bundle plus a round_trip flag
 * for its position. The titles array sets both the tab count and the tab labels.
 */
package com.garmebex.in.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garmebex.in.fragments.CabBookingFragment;

/**
 * The outstation cab search's two tabs, one way (0) and round trip (1), each a CabBookingFragment
 * filled with the search handed in (a resumed cart's, when there is one).
 */
public class CabTabsAdapter extends FragmentStatePagerAdapter {

    private final String[] titles;
    /**
     * Base arguments shared by every page: filled once in the constructor and not changed
     * afterwards, since each page gets a copy.
     */
    private final Bundle search = new Bundle();

    public CabTabsAdapter(FragmentManager fm, String[] titles, String fromCity, String toCity, String pickupTime,
                          String cabType, String pickupDate, boolean incompleteCard, String returnDate, String noOfDays,
                          boolean timetable, boolean cabTbs) {
        super(fm);
        this.titles = titles;
        search.putString("from_city", fromCity);
        search.putString("to_city", toCity);
        search.putString("pickup_time", pickupTime);
        search.putString("cabType", cabType);
        search.putString("pickup_date", pickupDate);
        search.putBoolean("incomplete_card", incompleteCard);
        search.putString("returnDate", returnDate);
        search.putString("noOfDays", noOfDays);
        search.putBoolean("timetable", timetable);
        search.putBoolean("cabTbs", cabTbs);
    }

    @Override
    public Fragment getItem(int position) {
        // Copying keeps one page's round_trip flag out of the shared bundle and out of the other
        // page's arguments.
        Bundle args = new Bundle(search);
        // Only position 1 is a round trip. Position 0 gets false, and so would any further
        // position if more than two titles were passed.
        args.putBoolean("round_trip", position == 1);
        CabBookingFragment fragment = new CabBookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
