package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garmebex.in.adapters.AdapterRushAlerts;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.RushAlert;

/**
 * The rush alerts of a PNR's journey ("rushAlert", as the PNR status card received them), each
 * with its dates, stations and a share action.
 */
public class RushAlertForPNRActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rush_alert_for_pnr);
        setToolbarTitle(getString(R.string.str_rush_alerts));
        RushAlert rushAlert = (RushAlert) getIntent().getSerializableExtra("rushAlert");
        RecyclerView alerts = (RecyclerView) findViewById(R.id.rvRushAlerts);
        alerts.setLayoutManager(new LinearLayoutManager(this));
        if (rushAlert != null && rushAlert.getRushAlertData() != null) {
            alerts.setAdapter(new AdapterRushAlerts(this, rushAlert.getRushAlertData()));
        }
    }
}
