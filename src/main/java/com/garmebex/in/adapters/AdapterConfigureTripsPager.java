/*
 * Supplies a two-page ViewPager: position 0 is a TripsListFragment and position 1 is a
 * TripsPageFragment. Each tab title is the constructor array entry at the same index.
 */
package com.garmebex.in.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragments.TripsListFragment;
import com.garmebex.in.fragments.TripsPageFragment;

public class AdapterConfigureTripsPager extends FragmentPagerAdapter {

    /**
     * The titles array needs at least two entries, or getPageTitle throws for the second page.
     */
    final int PAGE_COUNT =2;
    private String[] titles;

    public AdapterConfigureTripsPager(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0 :
                fragment = new TripsListFragment();
                break;
            case 1 :
                fragment = new TripsPageFragment<>();
                break;
        }
        return fragment;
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
