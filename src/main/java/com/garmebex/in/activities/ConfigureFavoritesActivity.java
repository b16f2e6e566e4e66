/*
 * Sets up a ViewPager with AdapterFavPager, giving it the favorite_tabs titles. It links the
 * TabLayout to the pager, then moves to the page requested by the intent.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.AdapterFavPager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * The user's favourites, one page a kind (stations, trains, station pairs); "fav_typeID" is the
 * page shown first.
 */
public class ConfigureFavoritesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        setToolbarTitle(getString(R.string.favorites));
        ViewPager pager = (ViewPager) findViewById(R.id.vpTabs);
        pager.setAdapter(new AdapterFavPager(getSupportFragmentManager(), getResources().getStringArray(R.array.favorite_tabs)));
        ((TabLayout) findViewById(R.id.tlTabs)).setupWithViewPager(pager);
        // Called after setupWithViewPager so the tab strip follows the jump. Without the extra,
        // page 0 is shown.
        pager.setCurrentItem(getIntent().getIntExtra("fav_typeID", 0));
    }
}
