/*
 * Builds the home screen: a RecyclerView of home cards, a navigation drawer and a notifications
 * menu item. onCreate first shows cards parsed from the cached home response. When online, it then
 * requests fresh home data, and onNetworkTaskComplete swaps in a new adapter and saves the slider
 * banners. Drawer groups and children lead either to screens or, through openTool, to layout ids
 * that HomePageContainerActivity turns into tool fragments. The index of the last expanded drawer
 * group is kept in shared preferences and reopened on the next start.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.garmebex.in.adapters.AdapterExpendableNavDrawer;
import com.garmebex.in.adapters.AdapterHomeFactoryNew;
import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.AppRater;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.WhatsNew;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.homepageslider.SaveHomePageSliderImageInDb;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.services.DFPCarouselCachingService;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.train_ticketing.activities.TrainTicketingActivity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home page: the home cards built from the home data (api/home.json) and the app's own state,
 * first from the last cached answer, then from the server's.
 */
public class HomePageActivity extends BaseActivity implements NetworkAsyncListener<HomeFactory> {

    private RecyclerView homeCardsList;
    /**
     * Kept in a field so the drawer listeners can close the drawer before they open a screen.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        homeCardsList = (RecyclerView) findViewById(R.id.rvHomeCards);
        setupNavDrawer((Toolbar) findViewById(R.id.toolbar));

        // The cached cards are shown first, so the page fills without waiting for the network; a
        // cache that fails to parse only prints the exception.
        try {
            showHomeCards(new JSONParser().parseHomeJSON(((MainApplication) getApplicationContext()).getCachedHomeResponse(), this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Offline, only the cached cards are shown and no request is made.
        if (CommonUtility.isNetworkAvailable(this)) {
            new NetAsyncTask<HomeFactory>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_HOMEFACTORY, ServerConfig.URL_HOME_FACTORY(), this).execute();
        }
        // The ad carousel's units, which the ad cards read from AppState.
        startService(new Intent(this, DFPCarouselCachingService.class));
        WhatsNew.app_launched(this);
        AppRater.app_launched(this);
    }

    @Override
    public void onNetworkTaskComplete(HomeFactory homeFactory, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A null answer keeps the cached cards, and a closing activity gets no new adapter.
        if (homeFactory != null && !isFinishing()) {
            showHomeCards(homeFactory);
            // The server's banners are saved for the slider (and for the next start offline).
            for (IHomeCardData card : homeFactory.getiHomeCardDatas()) {
                // Only slider cards that carry an entity are saved; other cards are skipped.
                if (card instanceof SliderCard && ((SliderCard) card).getHomePageSliderEntity() != null) {
                    SaveHomePageSliderImageInDb.startSaving(this, ((SliderCard) card).getHomePageSliderEntity());
                }
            }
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
        // onPrepareOptionsMenu runs each time the menu is about to show, so the count is read from
        // the database afresh. With 3 unseen, the title gets " (3)" appended; with 0, it is left
        // plain.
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

    /**
     * The navigation drawer: the groups in the order whose icons AdapterExpendableNavDrawer draws;
     * Bookings, Trains, Stations and Settings open to their items; the group last opened is open again.
     */
    private void setupNavDrawer(Toolbar toolbar) {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ArrayList<String> groups = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.nav_drawer_groups)));
        ArrayList<Object> children = new ArrayList<Object>();
        // Holds one entry per drawer group by position. A 0 gives the group an empty child list,
        // so groups 0, 1, 2 and 7 act as plain items, while groups 3 to 6 expand to their string
        // arrays.
        int[] childArrays = {0, 0, 0, R.array.nav_drawer_bookings, R.array.nav_drawer_trains, R.array.nav_drawer_stations, R.array.nav_drawer_settings, 0};
        for (int childArray : childArrays) {
            children.add(childArray == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getResources().getStringArray(childArray))));
        }
        AdapterExpendableNavDrawer adapter = new AdapterExpendableNavDrawer(this, groups, children);
        adapter.setInflater(getLayoutInflater(), this);
        ExpandableListView drawerList = (ExpandableListView) findViewById(R.id.lvNavDrawer);
        drawerList.setAdapter(adapter);
        int openGroup = SharedPreferenceManager.getDrawerGroupExpandableIndex(this);
        // The stored index is checked against the group count before expanding, so a negative or
        // out-of-range value is ignored.
        if (openGroup >= 0 && openGroup < groups.size()) {
            drawerList.expandGroup(openGroup);
        }
        // Every expansion rewrites the stored index, so the group opened last is the one reopened
        // in onCreate.
        drawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                SharedPreferenceManager.setDrawerGroupExpandableIndex(HomePageActivity.this, groupPosition);
            }
        });
        drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets ExpandableListView expand or collapse a group that has
                // children; only childless groups act as items here.
                if (parent.getExpandableListAdapter().getChildrenCount(groupPosition) > 0) {
                    return false;
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                // Group 0 matches no case, so clicking it only closes the drawer.
                switch (groupPosition) {
                    case 1: startActivity(new Intent(HomePageActivity.this, LocalTrainCityListActivity.class)); break;
                    case 2: openTool(R.layout.fragment_pnr); break;
                    case 7: startActivity(new Intent(HomePageActivity.this, OfferListingActivity.class)); break;
                    default: break;
                }
                return true;
            }
        });
        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                onNavDrawerItem(groupPosition, childPosition);
                return true;
            }
        });
    }

    /**
     * Maps a drawer child to its target by group and child position, so these arrays must keep the
     * order of the string arrays read in setupNavDrawer.
     */
    private void onNavDrawerItem(int group, int child) {
        // Indexed by child position, so the product landing layout sits at 4, the first child
        // after the four booking screens handled below.
        int[] bookingTools = {0, 0, 0, 0, R.layout.fragment_product_landing};
        int[] trainTools = {R.layout.fragment_card_trainno_onthego, R.layout.fragment_card_trainno_timetablenew,
                R.layout.fragment_card_between_stations, R.layout.fragment_card_seat_availability, R.layout.fragment_card_fare_calculator};
        int[] stationTools = {R.layout.fragment_card_at_stations, R.layout.fragment_card_get_medical_contact, R.layout.fragment_img_card};
        if (group == 3) {
            Class<?>[] screens = {TrainTicketingActivity.class, BookBusTicketActivity.class, BookAMealNavigationNew.class, BookHotelActivity.class};
            if (child < screens.length) {
                startActivity(new Intent(this, screens[child]));
            } else {
                openTool(bookingTools[child]);
            }
        } else if (group == 4) {
            openTool(trainTools[child]);
        } else if (group == 5) {
            openTool(stationTools[child]);
        } else if (group == 6) {
            switch (child) {
                case 0: CommonMenuMethods.Rate_App_on_PlayStore(this); break;
                case 1: CommonMenuMethods.Email_Feedback(this); break;
                // Child 2 passes the app's store page link, built from the package name.
                case 2: CommonMenuMethods.ActionSetting(this, getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + getPackageName()); break;
                case 3: CommonMenuMethods.launchFacebook(this); break;
                case 4: CommonMenuMethods.launchTwitter(this); break;
                // Child 5, and any position not listed above, takes the default branch.
                default: CommonMenuMethods.IRCTC_WebSite(this); break;
            }
        }
    }

    /** Opens the train tool whose fragment inflates the given layout, as the home tiles do. */
    private void openTool(int layoutId) {
        // HomePageContainerActivity reads CONTAINER_ID and picks the fragment for that layout; an
        // id it does not know makes it finish at once.
        Intent intent = new Intent(this, HomePageContainerActivity.class);
        intent.putExtra(HomePageContainerActivity.CONTAINER_ID, layoutId);
        startActivity(intent);
    }

    private void showHomeCards(HomeFactory homeFactory) {
        // Each call builds a new adapter over the factory's cards, so the server's answer fully
        // replaces the cached cards.
        homeCardsList.setAdapter(new AdapterHomeFactoryNew(this, R.layout.fragment_card_trainno_timetablenew,
                homeFactory.getiHomeCardDatas(), homeFactory, homeCardsList));
    }
}
