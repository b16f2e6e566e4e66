/*
 * Supplies a two-page fragment pager whose page fragments are built anew on each getItem call and
 * whose page titles come from the array passed at construction.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragments.TripFirstPageFragment;
import com.garmebex.in.fragments.TripSecondPageFragment;

public class AdapterTripPager extends FragmentPagerAdapter {
    Context context;
    /**
     * getItem handles exactly this many positions, and titles must hold at least this many entries
     * because getPageTitle indexes it directly.
     */
    final int PAGE_COUNT = 2;
    private String[] titles;

    public AdapterTripPager(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TripFirstPageFragment();
            case 1:
                return new TripSecondPageFragment();
            default:
                // Positions other than 0 and 1 yield no page.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
