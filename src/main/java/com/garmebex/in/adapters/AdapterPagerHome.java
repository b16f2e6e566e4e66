/*
 * Serves a fixed list of fragments to a ViewPager: page i is fragments.get(i), and the count is
 * the list size, which is logged on every query. Because this is a FragmentPagerAdapter, the
 * FragmentManager keeps fragments it has already attached, so getItem runs only when a page is
 * first created.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.HomeFactory;

import java.util.List;

public class AdapterPagerHome extends FragmentPagerAdapter {
    String TAG="AdapterPagerHome";
    public static int totalPage=4;
    private Context _context;
    HomeFactory homeFactory;
    List<Fragment> fragments;

    public AdapterPagerHome(Context context, FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this._context = context;
        this.fragments=fragments;
        this.homeFactory=homeFactory;
    }



    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);

    }

    @Override
    public int getCount() {
        DeBug.showLog(TAG,"fragments size "+fragments.size());
        return this.fragments.size();
    }
}
