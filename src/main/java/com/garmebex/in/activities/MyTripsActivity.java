package com.garmebex.in.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.AdapterConfigureTripsPager;
import com.garmebex.in.common.AddTripFromInbox;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * The user's trips in two tabs, upcoming (TripsListFragment) and past (TripsPageFragment);
 * "fav_typeID" 1 opens the past ones. With the SMS permission, the inbox's ticket messages of trips
 * not yet stored or skipped are offered as new trips (AddTripFromInbox, which comes back here).
 */
public class MyTripsActivity extends BaseActivity {

    ViewPager tripsPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trips);
        setToolbarTitle(getString(R.string.my_trips));

        tripsPager = (ViewPager) findViewById(R.id.vpTrips);
        tripsPager.setAdapter(new AdapterConfigureTripsPager(getSupportFragmentManager(),
                new String[]{getString(R.string.upcoming_trips), getString(R.string.past_trips)}));
        ((TabLayout) findViewById(R.id.tlTrips)).setupWithViewPager(tripsPager);
        onNewIntent(getIntent());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            new AddTripFromInbox<Object>(this, MyTripsActivity.class).readPNRMessage("No");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tripsPager.setCurrentItem(intent.getIntExtra("fav_typeID", 0) == 1 ? 1 : 0);
        // Trips added or deleted meanwhile show when the tabs are drawn again.
        if (tripsPager.getAdapter() != null) {
            tripsPager.getAdapter().notifyDataSetChanged();
        }
    }
}
