/*
 * Supplies the pages of a local/metro tab strip, and each fragment receives the shared
 * commonEntity under the key "commonEntity". With two tabs, page 0 is LocalFragment and page 1 is
 * MetroFragment. With any other count, only page 0 is built, and its type is chosen from the
 * selected city's flags.
 */
package com.garmebex.in.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.entities.City;
import com.garmebex.in.entities.CommonEntity;
import com.garmebex.in.fragments.LocalFragment;
import com.garmebex.in.fragments.MetroFragment;
import com.garmebex.in.mobile.BaseTabFragment;

public class AdapterLocalMetroPager extends FragmentPagerAdapter {

    private String[] titles;
    CommonEntity commonEntity;
    int num_of_tabs;


    /**
     * Fixed at construction. titles must have at least this many entries, since getPageTitle
     * indexes it by position.
     */
    int PAGE_COUNT;

    public AdapterLocalMetroPager(FragmentManager fm, String titles[], CommonEntity commonEntity, int num_of_tabs) {
        super(fm);
        this.titles = titles;
        this.commonEntity = commonEntity;
        this.num_of_tabs = num_of_tabs;

        PAGE_COUNT = num_of_tabs;
    }

    /**
     * Return the fragment to use depending on which position the fragment
     * will be displayed in.
     */
    @Override
    public Fragment getItem(int position) {

        if (num_of_tabs == 2) {
            switch (position) {
                case 0:
                    LocalFragment localFragment = new LocalFragment();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commonEntity", commonEntity);
                    localFragment.setArguments(bundle);
                    return localFragment;

                case 1:
                    MetroFragment metroFragment = new MetroFragment();

                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("commonEntity", commonEntity);
                    metroFragment.setArguments(bundle2);
                    return metroFragment;


            }
        } else {
            // The selected city is taken from the city list at city_pos, which must be a valid
            // index.
            City city = commonEntity.getCityList().get(commonEntity.getCity_pos());

            // Local takes precedence, so a city with both flags still gets LocalFragment at page
            // 0. A city with only the metro flag set gets MetroFragment.
            if (city.getLocal()) {
                switch (position) {
                    case 0:
                        LocalFragment localFragment = new LocalFragment();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("commonEntity", commonEntity);
                        localFragment.setArguments(bundle);
                        return localFragment;
                }
            }

            if (city.getMetro()) {

                switch (position) {

                    case 0:
                        MetroFragment metroFragment = new MetroFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("commonEntity", commonEntity);
                        metroFragment.setArguments(bundle2);
                        return metroFragment;


                }
            }
        }


        // Reached for positions outside the cases above, or for a single-tab city with neither
        // flag set.
        return null;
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
