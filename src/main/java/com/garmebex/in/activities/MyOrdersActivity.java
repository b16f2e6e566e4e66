package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.AdapterOrderPager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * The user's orders, one tab a kind (AdapterOrderPager: meals, bus, hotel, travel store, train
 * tickets). A screen that names a kind opens its tab ("HOTEL_BOOKING", "MERCHANDISE").
 */
public class MyOrdersActivity extends BaseActivity {

    static final int HOTEL_TAB = 2, MERCHANDISE_TAB = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        setToolbarTitle(getString(R.string.my_orders));
        ViewPager pager = (ViewPager) findViewById(R.id.vpOrders);
        pager.setAdapter(new AdapterOrderPager(getSupportFragmentManager(), getResources().getStringArray(R.array.order_tabs)));
        ((TabLayout) findViewById(R.id.tlOrders)).setupWithViewPager(pager);
        if (getIntent().hasExtra("HOTEL_BOOKING")) {
            pager.setCurrentItem(HOTEL_TAB);
        } else if (getIntent().hasExtra("MERCHANDISE")) {
            pager.setCurrentItem(MERCHANDISE_TAB);
        }
    }
}
