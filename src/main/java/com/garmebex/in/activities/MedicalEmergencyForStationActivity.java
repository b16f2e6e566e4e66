package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.AdapterMedicalEmergencyPager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * A station's page ("STATION_CODE", "STATION_NAME"): its medical help (hospitals, ambulances), the
 * trains from it (to "to_station_Code" when given) and its updates from other travellers, one tab
 * each. "CURRENT_TAB" ("0", "1" or "2") picks the tab shown first; "messageId" is the update to
 * show on the updates tab. A shared station link (.../Medical-Emergency/<code>/<name>) opens it too.
 */
public class MedicalEmergencyForStationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_emergency_for_station);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String stationCode = extras.getString("STATION_CODE");
        String stationName = extras.getString("STATION_NAME");
        if (stationCode == null && getIntent().getData() != null && getIntent().getData().getPathSegments().size() > 2) {
            // a shared station: http://share.example/Medical-Emergency/NDLS/New Delhi
            stationCode = getIntent().getData().getPathSegments().get(1);
            stationName = getIntent().getData().getPathSegments().get(2);
        }
        String currentTab = extras.getString("CURRENT_TAB", "0");
        setToolbarTitle(stationName, stationCode);

        ViewPager pager = (ViewPager) findViewById(R.id.vpStation);
        pager.setAdapter(new AdapterMedicalEmergencyPager(getSupportFragmentManager(),
                getResources().getStringArray(R.array.station_tabs), stationCode, stationName,
                extras.getString("to_station_Code"), extras.getString("to_station_Name"), currentTab,
                extras.getInt("messageId")));
        ((TabLayout) findViewById(R.id.tlStation)).setupWithViewPager(pager);
        pager.setCurrentItem(Integer.parseInt(currentTab));
    }
}
