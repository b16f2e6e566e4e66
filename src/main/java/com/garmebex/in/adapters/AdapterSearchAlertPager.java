/*
 * Supplies the two tabs of an alert screen to a ViewPager. Position 0 is an AlertSearchFragment
 * and position 1 an AlertListFragment, and tab titles come from the array passed in.
 */
package com.garmebex.in.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragments.AlertListFragment;
import com.garmebex.in.fragments.AlertSearchFragment;

public class AdapterSearchAlertPager extends FragmentPagerAdapter {

    /**
     * getCount returns this fixed value, so titles needs at least two entries or getPageTitle
     * throws ArrayIndexOutOfBoundsException.
     */
    final int PAGE_COUNT = 2;
    private String[] titles;

    public AdapterSearchAlertPager(FragmentManager fm, String[] title) {
        super(fm);
        this.titles = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AlertSearchFragment();
                break;
            case 1:
                fragment = new AlertListFragment<>();
                break;
            default:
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
