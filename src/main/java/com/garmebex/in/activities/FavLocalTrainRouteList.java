/*
 * Shows the saved local train routes in a list. onCreate reads them once through
 * DBAdapter.getLocalTrainSaved_data and hands them to AdapterLocalRoute with the row layout, so
 * routes saved elsewhere appear only when the activity is created again. onStart and onStop report
 * the screen to analytics.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterLocalRoute;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.mobile.R;

import java.util.List;

public class FavLocalTrainRouteList extends AppCompatActivity {

    ListView routeListView; //listView

    List<LocalRouteData> savedRoutes;
    DBAdapter dbAdapter;
    AdapterLocalRoute routeAdapter;//Adapter class of listView

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fav_local_trains_list);

        routeListView=(ListView)findViewById(R.id.listView_local_train);

        setupToolbar();

        dbAdapter=new DBAdapter(this);

        // The routes are read only here; nothing in onStart reloads them or notifies the adapter.
        savedRoutes=dbAdapter.getLocalTrainSaved_data();

        routeAdapter=new AdapterLocalRoute(this,R.layout.row_show_fav_local_train_route_list,savedRoutes);

        routeListView.setAdapter(routeAdapter);

    }

    private void setupToolbar() {

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("GarmeBex");

        // The toolbar's navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with googleAnalyticsOnStop in onStop, so that each visible period of the screen
        // is reported.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);

    }
}
