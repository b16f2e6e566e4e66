/*
 * Builds a tabbed pager whose pages come from AdapterSearchAlertPager, with tab titles from the
 * alert_tabs string array, and links the tab strip to that pager so that tapping a tab and swiping
 * between pages stay in step.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.AdapterSearchAlertPager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Alerts: a search page and the list of the user's alerts.
 */
public class SearchAlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        setToolbarTitle(getString(R.string.alerts));
        ViewPager pager = (ViewPager) findViewById(R.id.vpTabs);
        pager.setAdapter(new AdapterSearchAlertPager(getSupportFragmentManager(), getResources().getStringArray(R.array.alert_tabs)));
        ((TabLayout) findViewById(R.id.tlTabs)).setupWithViewPager(pager);
    }
}
