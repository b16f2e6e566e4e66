package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.AppRater;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.WhatsNew;
import com.garmebex.in.homecards.Seasons_Card;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page: the home cards built from the home data (api/home.json) and the app's own state,
 * first from the last cached answer, then from the server's.
 */
public class HomePageActivity extends BaseActivity implements NetworkAsyncListener<HomeFactory> {

    private ListView homeCardsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        homeCardsList = (ListView) findViewById(R.id.lvHomeCards);

        try {
            showHomeCards(new JSONParser().parseHomeJSON(((MainApplication) getApplicationContext()).getCachedHomeResponse(), this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CommonUtility.isNetworkAvailable(this)) {
            new NetAsyncTask<HomeFactory>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_HOMEFACTORY, ServerConfig.URL_HOME_FACTORY(), this).execute();
        }
        WhatsNew.app_launched(this);
        AppRater.app_launched(this);
    }

    @Override
    public void onNetworkTaskComplete(HomeFactory homeFactory, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (homeFactory != null && !isFinishing()) {
            showHomeCards(homeFactory);
        }
    }

    /** The notifications, with the number that came since the list was last opened. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int unseen = new DBAdapter(this).getUnseenNotificationCount();
        menu.findItem(R.id.action_notifications).setTitle(getString(R.string.notifications) + (unseen > 0 ? " (" + unseen + ")" : ""));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationListingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHomeCards(HomeFactory homeFactory) {
        List<String> rows = new ArrayList<String>();
        for (IHomeCardData card : homeFactory.getiHomeCardDatas()) {
            String row = card.getHomeCardType().name().replace('_', ' ');
            if (card instanceof Seasons_Card) {
                row = ((Seasons_Card) card).getCARD_TITLE() + "\n" + ((Seasons_Card) card).getCARD_MESSAGE();
            }
            rows.add(row);
        }
        homeCardsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
