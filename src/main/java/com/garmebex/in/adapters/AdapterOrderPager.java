/*
 * Feeds a fragment pager with exactly five order-history tabs, in this fixed order: food, bus,
 * hotel, merchandise and train tickets. Tab titles come from the array given to the constructor,
 * so that array needs at least five entries in the same order.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.bus.fragments.BusOrderFragment;
import com.garmebex.in.food.fragments.FoodOrderFragment;
import com.garmebex.in.hotel.fragments.HotelOrderFragment;
import com.garmebex.in.merchandise.fragments.MerchandiseOrderFragment;
import com.garmebex.in.train_ticketing.fragments.TrainTicketOrderFragment;

public class AdapterOrderPager extends FragmentPagerAdapter {

    final int PAGE_COUNT = 5;
    Context context;
    private String titles[];

    public AdapterOrderPager(FragmentManager fm, String[] titles) {
        super(fm);

        this.titles = titles;

    }

    /**
     * Creates a new fragment for tab indices 0 to 4 and returns null for any other index. The
     * pager only asks for indices below getCount.
     */
    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;
        switch (i)
        {
            case 0:
                fragment = new FoodOrderFragment();
                break;
            case 1:
                fragment = new BusOrderFragment();
                break;
            case 2:
                fragment = new HotelOrderFragment();
                break;
            case 3:
                fragment = new MerchandiseOrderFragment();
                break;
            case 4:
                fragment = new TrainTicketOrderFragment();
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
