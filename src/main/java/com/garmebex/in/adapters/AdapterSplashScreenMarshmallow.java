/*
 * Supplies six pages for a ViewPager, each a new SplashScreenFragment whose arguments carry a
 * one-based page number under "fragmentNo". getCount returns PAGE_COUNT, and getItem builds the
 * fragment for a zero-based position. getItemPosition asks each SplashScreenFragment it receives
 * to refresh, then returns the superclass answer.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragments.SplashScreenFragment;

public class AdapterSplashScreenMarshmallow extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem: positions 0 to 5 each have a case, and any position outside
     * them makes getItem return null.
     */
    final int PAGE_COUNT = 6;
    Context context;

    public AdapterSplashScreenMarshmallow(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Each case passes position plus one, so position 2 builds a fragment with fragmentNo 3.
        switch(position){

            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentNo", 1);
                fragment = new SplashScreenFragment();
                fragment.setArguments(bundle);
                break;

            case 1:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("fragmentNo", 2);
                fragment = new SplashScreenFragment();
                fragment.setArguments(bundle2);
                break;

            case 2:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("fragmentNo", 3);
                fragment = new SplashScreenFragment();
                fragment.setArguments(bundle3);
                break;

            case 3:
                Bundle bundle4 = new Bundle();
                bundle4.putInt("fragmentNo", 4);
                fragment = new SplashScreenFragment();
                fragment.setArguments(bundle4);
                break;

            case 4:
                Bundle bundle5 = new Bundle();
                bundle5.putInt("fragmentNo", 5);
                fragment = new SplashScreenFragment();
                fragment.setArguments(bundle5);
                break;

            case 5:
                Bundle bundle6 = new Bundle();
                bundle6.putInt("fragmentNo", 6);
                fragment = new SplashScreenFragment();
                fragment.setArguments(bundle6);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager calls this for each attached page after notifyDataSetChanged, so that call is
        // what triggers refresh on the pages already shown.
        if (object instanceof SplashScreenFragment) {
            ((SplashScreenFragment) object).refresh();
        }

        // The superclass answer is POSITION_UNCHANGED, so refreshed fragments stay in place
        // instead of being rebuilt through getItem.
        return super.getItemPosition(object);
    }

}
