/*
 * Holds an ordered list of fragments and serves them to a view pager as its pages, so page n is
 * the n-th fragment added.
 */
package com.garmebex.in.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The pages of TrainBetweenStationsActivityNew (the buses and the trains), in the order added. */
public class AdapterTrainBtwStationsNew extends FragmentPagerAdapter {

    /**
     * getItem and getCount read this list directly, so a position beyond the fragments added
     * throws IndexOutOfBoundsException.
     */
    private final List<Fragment> pages = new ArrayList<Fragment>();

    public AdapterTrainBtwStationsNew(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment page) {
        pages.add(page);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
