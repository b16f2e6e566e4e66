/*
 * Supplies exactly three pages to a support ViewPager. It creates each page fragment from its
 * position and takes the tab titles from the array given at construction.
 */
package com.garmebex.in.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragments.FavFirstPageFragment;
import com.garmebex.in.fragments.FavSecondPageFragment;
import com.garmebex.in.fragments.FavThirdPageFragment;

public class AdapterFavPager extends FragmentPagerAdapter {

    /**
     * The page count is fixed at 3, so the titles array needs at least three entries or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    final int PAGE_COUNT = 3;
    private String[] titles;

    /**
     * @param fm    support fragment manager for handling fragments
     * @param title passes titles of fragments that to be use in layout
     */
    public AdapterFavPager(FragmentManager fm, String[] title) {
        super(fm);
        this.titles = title;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 to 2, the range that getCount allows, produce a fragment; any other
        // position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FavFirstPageFragment();
                break;

            case 1:
                fragment = new FavSecondPageFragment<>();
                break;

            case 2:
                fragment = new FavThirdPageFragment();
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
