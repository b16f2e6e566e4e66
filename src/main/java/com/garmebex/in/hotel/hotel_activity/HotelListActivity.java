/*
 * Shows hotel search results for the city, dates and rooms passed in a CheckInOutDetailsEntity,
 * and loads them with POST requests built from that same object. The object is shared request
 * state. Paging, the filter screen, price refreshes and item clicks each replace it or write into
 * it, and every later request sends whatever they left there. Every response arrives in
 * onRetrofitTaskComplete, which uses the request code and the loadingMore, filterApplied,
 * firstLoad, priceRefreshing and priceAutoUpdate flags to pick one action: build the three-page
 * pager, replace the list, append a further page, or merge fresh prices into the hotels already
 * shown. Each change goes to the fragment on the current pager page. Tapping the already selected
 * Ratings or Price tab re-sorts a copy of the list in the direction its arrow shows.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.adapters.AdapterToShowLoading;
import com.garmebex.in.adapters.HotelListPagerAdapter;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.customviews.ShimmerFrameLayout;
import com.garmebex.in.hotel.fragment.HotelListFragment;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelFilterEntity;
import com.garmebex.in.hotel.hotel_entity.HotelList;
import com.garmebex.in.hotel.hotel_entity.HotelListEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.listener.HotelListEvents;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Acts as the listener for tab events, for the fragments' show-more and price-refresh requests,
 * and for both kinds of network response, so every change to the list comes back through methods
 * of this class.
 */
public class HotelListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, HotelListEvents.OnShowMoreListener, HotelListEvents.OnHotelSortListener, RetrofitTaskListener<HotelListEntity> {

    Context context;
    String city;
    ShimmerFrameLayout dummyScreen;
    String tag = "HotelListActivity";
    ListView hotelListView;
    /**
     * Scratch copies of the request's page range. The range actually sent lives as strings in
     * checkInOutDetails, and both values are read from there before any use, so these initial
     * numbers never reach a request.
     */
    private int endPage = 10;
    private int startPage = 1;
    Toolbar toolbar;
    TextView headerText;
    /**
     * Stays true until the first list response that carries hotels builds the pager. Later full
     * responses refresh the current page instead of building it again.
     */
    boolean firstLoad = true;
    TabLayout tabLayout;
    private ViewPager viewPager;
    LinearLayout modifySearchLayout;
    HotelListPagerAdapter pagerAdapter;
    private MenuItem filterMenuItem;
    /**
     * Request body for both list and price calls. The page range, the hotel code array and src are
     * written into it over the screen's life, so each request carries whatever an earlier step
     * left in it.
     */
    CheckInOutDetailsEntity checkInOutDetails;
    /**
     * Last filter choice returned by the filter screen, handed back to that screen the next time
     * it opens.
     */
    HotelFilterEntity hotelFilter;
    /**
     * Set from the filter screen's result and kept until a later result clears it. While it is
     * true, full list responses refresh the current page, and errors take the alertDialog path
     * with revertPageRange.
     */
    boolean filterApplied = false;
    /**
     * Set only by a price refresh the user starts. It is cleared when a price response succeeds or
     * when any error path runs revertPageRange.
     */
    boolean priceRefreshing = false;
    /**
     * hotelListEntity is the latest full list, latestPriceEntity the last price response, and
     * filteredEntity the reduced entity built for the filter screen.
     */
    HotelListEntity hotelListEntity, latestPriceEntity, filteredEntity;
    LinearLayout mainScreen;
    private String startDate = "", endDate = "";
    CustomDialogForLoader loader;
    /**
     * One arrow drawable per tab, which also stores that tab's sort direction: ic_arrow_up means
     * ascending (sortOrder 0) and ic_arrow_collapse means descending. The entries outlive tab
     * rebuilds, so a direction is kept when setupTabs runs again.
     */
    private int[] sortArrowIcons = {R.drawable.ic_arrow_up, R.drawable.ic_arrow_up, R.drawable.ic_arrow_up, R.drawable.ic_arrow_up};
    private TextView[] tabTextViews;
    private ImageView[] sortArrowViews;
    /**
     * Indexed by tab position in setupTabs, so the pager can have at most three pages; setupPager
     * adds exactly three.
     */
    private String[] tabTitles = {"Popular", "Ratings", "Price"};
    /**
     * 0 sorts ascending and 1 sorts descending. It is shared by all tabs and is set only in
     * toggleSortArrow.
     */
    private int sortOrder; // ascending
    /**
     * After each list response this is the same list object that hotelListEntity holds. Sorting
     * works on copies, so this keeps the server order, with appended pages at the end.
     */
    List<HotelList> hotelList;
    /**
     * True from onShowMore until the next page's response is appended, or until an error path
     * clears it through revertPageRange.
     */
    boolean loadingMore;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. readIntentExtras must run before setupToolbar, which reads
        // checkInOutDetails and the dates. initViews must run before setupLoadingAdapter, which
        // needs hotelListView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        context = this;
        toolbar = (Toolbar) (findViewById(R.id.toolbar));
        readIntentExtras();
        setupToolbar();
        initViews();
        setupLoadingAdapter();
        // Any local broadcast with this action closes the screen through finishReceiver. It is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("hotelBookFlowCompleteReciever"));
        noop();
        fetchHotelList();
    }

    private void setupLoadingAdapter() {
        // Fills the placeholder list shown while the first load runs. initViews disables that
        // list, so it cannot be tapped.
        AdapterToShowLoading adapterToShowLoading = new AdapterToShowLoading(this, "HotelListActivity");
        hotelListView.setAdapter(adapterToShowLoading);
    }

    private void showLoader() {
        // Each call creates a new dialog and keeps only the newest in loader, which hideLoader
        // dismisses if it is showing.
        loader = new CustomDialogForLoader(context);
        loader.show();
    }

    private void hideLoader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    private void noop() {
    }

    /**
     * Posts the whole checkInOutDetails, with its current page range and any filter fields. The
     * result comes back to onRetrofitTaskComplete, or to a failure callback, with HOTEL_LIST as
     * the request code. Without a network only an alert is shown.
     */
    public void fetchHotelList() {
        if (CommonUtility.isNetworkAvailable(context)) {
            // This JSON is built only for the debug log; the task is given the entity itself.
            String jsonArray = new Gson().toJson(checkInOutDetails);
            DeBug.showLog(tag, "jsonArray checkInOutDetailsEntity  " + jsonArray);

            RetrofitRequestTask<HotelListEntity> task = new RetrofitRequestTask<HotelListEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.HOTEL_LIST,
                    ServerConfig.URL_FOR_FETCHING_HOTEL_LIST(), context.getApplicationContext(), checkInOutDetails);

            task.execute();
            DeBug.showLog("URL", "task");

        } else {
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_noNetwork_msg));
        }
    }

    private void readIntentExtras() {
        // Expects the intent to carry the details under "checkInOutEntity". The dates are kept as
        // strings, and setupToolbar later parses them as yyyy-MM-dd.
        Intent i = getIntent();
        if (i != null) {
            checkInOutDetails = (CheckInOutDetailsEntity) i.getSerializableExtra("checkInOutEntity");
            startDate = checkInOutDetails.getStartDate();
            endDate = checkInOutDetails.getEndDate();
            city = checkInOutDetails.getCity();
            DeBug.showLog(tag, startDate + " " + endDate);
        }

    }

    public void initViews() {
        dummyScreen = (ShimmerFrameLayout) findViewById(R.id.dummey_screen);
        mainScreen = (LinearLayout) findViewById(R.id.main_screen);
        hotelListView = (ListView) findViewById(R.id.lvDummey);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabsHotelList);
        // The main screen stays hidden behind the shimmer placeholder until the first successful
        // list response reveals it.
        mainScreen.setVisibility(View.GONE);
        hotelListView.setEnabled(false);
    }

    private void setupPager(HotelListEntity entity) {
        // Runs once, on the first response that has hotels. All three fragments start from the
        // same list and entity, and setupTabs titles their tabs Popular, Ratings and Price.
        hotelListEntity = entity;
        hotelList = hotelListEntity.getHotelList();

        pagerAdapter = new HotelListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(HotelListFragment.newInstance(hotelList, hotelListEntity));
        pagerAdapter.addFragment(HotelListFragment.newInstance(hotelList, hotelListEntity));
        pagerAdapter.addFragment(HotelListFragment.newInstance(hotelList, hotelListEntity));

        viewPager.setAdapter(pagerAdapter);

        // The offscreen limit equals the page count (3), so the ViewPager keeps all three
        // fragments alive instead of destroying pages the user swipes away from.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        // Logged on every start, including returns from the detail, modify and filter screens.
        EventTracker.logEvent(context, "hotel_list_screen", new JSONObject());
    }


    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume. So when a cancelled filter screen resets the icon
        // there, this restores the applied icon while a filter is still in force.
        if (filterMenuItem != null && filterApplied) {
            filterMenuItem.setIcon(R.drawable.ic_bus_filter_applied);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Hotel List");
            headerText = (TextView) findViewById(R.id.head);
            TextView userDetail = (TextView) findViewById(R.id.userDetail);
            // The header shows the city first; onRetrofitTaskComplete later appends the hotel
            // count.
            headerText.setText(checkInOutDetails.getCity());
            Date startDatetemp = CommonDateTimeUtility.parseDate("yyyy-MM-dd", startDate);
            Date endDatetemp = CommonDateTimeUtility.parseDate("yyyy-MM-dd", endDate);
            try {
                // Guests are summed over rooms as the parsed adult count plus the number of child
                // entries. For example, rooms {"2" adults, one child} and {"1" adult, no children
                // list} give 2+1+1 = 4, shown as "dd MMM - dd MMM , 2 Room, 4 Guest".
                int totalGuestNo = 0;
                if (checkInOutDetails.getRoomsOcpu().size() > 0) {

                    for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                        RoomsOcpu roomsOcpu = new RoomsOcpu();
                        roomsOcpu = checkInOutDetails.getRoomsOcpu().get(i);

                        if (roomsOcpu.getChildren() != null) {
                            totalGuestNo = totalGuestNo + Integer.parseInt(roomsOcpu.getAdults());
                            totalGuestNo = totalGuestNo + roomsOcpu.getChildren().size();
                        } else {
                            totalGuestNo = totalGuestNo + Integer.parseInt(roomsOcpu.getAdults());
                        }
                    }
                }
                userDetail.setText(CommonDateTimeUtility.getFormatDate("dd", startDatetemp) + " " + CommonDateTimeUtility.getFormatDate("MMM", startDatetemp) + " - " + CommonDateTimeUtility.getFormatDate("dd", endDatetemp) + " " + CommonDateTimeUtility.getFormatDate("MMM", endDatetemp) + " , " +
                        checkInOutDetails.getRoomsOcpu().size() + " Room, " + totalGuestNo + " Guest");
            } catch (Exception e) {
                // A non-numeric adult count or a null room list ends up here, and the summary line
                // keeps its layout text.
                DeBug.showLog(tag, "Exception " + e.getMessage());
            }
            modifySearchLayout = (LinearLayout) findViewById(R.id.llHotelToolbarModify);
            // Opens the modify screen with the current details, including any page range and src
            // already written into them.
            modifySearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel List", "clicked", " Modify search");
                    Intent i = new Intent(HotelListActivity.this, ModifySearchActivity.class);
                    i.putExtra("checkInOutEntity", checkInOutDetails);
                    startActivity(i);
                }
            });
            // Stays disabled until the first successful list response enables it, so the search
            // cannot be modified while the first load runs.
            modifySearchLayout.setEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen on the completion broadcast registered in onCreate.
            finish();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bus_selection_menu, menu);

        // The filter item starts disabled and is enabled only by a successful first load.
        // onOptionsItemSelected reads hotelListEntity, which is null until then.
        filterMenuItem = menu.findItem(R.id.filter_list);
        filterMenuItem.setVisible(true);
        filterMenuItem.setEnabled(false);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter_list:
                Intent intent = new Intent(HotelListActivity.this, ActivityFilterHotel.class);
                if (hotelFilter != null) {
                    intent.putExtra("hotelFilterEntity", hotelFilter);
                }

                // Only the filter data from the latest response is copied: locality, amenities,
                // temples, default and range price bounds, star sort and the temple flag. The
                // hotel list itself is not sent to the filter screen.
                filteredEntity = new HotelListEntity();
                filteredEntity.setLocality(hotelListEntity.getLocality());
                filteredEntity.setAmenities(hotelListEntity.getAmenities());
                filteredEntity.setTemples(hotelListEntity.getTemples());
                filteredEntity.setDefault_max(hotelListEntity.getDefault_max());
                filteredEntity.setDefault_min(hotelListEntity.getDefault_min());
                filteredEntity.setMax_price_range(hotelListEntity.getMax_price_range());
                filteredEntity.setMin_price_range(hotelListEntity.getMin_price_range());
                filteredEntity.setStarRateSort(hotelListEntity.getStarRateSort());
                filteredEntity.setHotelTemple(hotelListEntity.isHotelTemple());

                intent.putExtra("hotelEntity", filteredEntity);
                intent.putExtra("checkInOutEntity", checkInOutDetails);
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(intent, 1000);

                break;

            default:
                break;
        }
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the details returned by the filter screen are adopted, and the list is
        // reloaded from the first page whether the filter was set or cleared. Only the icon
        // differs between the two cases.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (CommonUtility.isNetworkAvailable(context)) {
                    // The returned details replace the shared request object, so later pages and
                    // price calls send the filter screen's version.
                    checkInOutDetails = (CheckInOutDetailsEntity) data.getSerializableExtra("checkInOutEntity");

                    if (data.hasExtra("hotelFilterEntity")) {
                        hotelFilter = (HotelFilterEntity) data.getSerializableExtra("hotelFilterEntity");
                    }
                    filterApplied = data.getBooleanExtra("filter_applied", false);
                    if (filterApplied) {
                        // Resets the range to "1".."50", so paging restarts; loadNextPage then
                        // moves it to 51..100.
                        checkInOutDetails.setStartPage("" + 1);
                        checkInOutDetails.setEndPage("" + 50);
                        showLoader();
                        fetchHotelList();
                        filterMenuItem.setIcon(R.drawable.ic_bus_filter_applied);
                    } else {
                        filterMenuItem.setIcon(R.drawable.ic_bus_filter);
                        checkInOutDetails.setStartPage("" + 1);
                        checkInOutDetails.setEndPage("" + 50);
                        showLoader();
                        fetchHotelList();
                    }
                } else {
                    // When offline, neither the details nor the filter state change, so the
                    // previous list stays as it is.
                    CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
                }

            } else {
                // A cancelled filter screen resets the icon here, and onResume may then restore
                // the applied icon.
                filterMenuItem.setIcon(R.drawable.ic_bus_filter);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager itself and restyles the tabs. Selecting a tab does not sort; sorting
        // happens only when the selected tab is tapped again.
        viewPager.setCurrentItem(tab.getPosition());
        updateTabColors(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the selected tab again flips its sort direction and re-sorts that page.
        toggleSortArrow(tab.getPosition());
    }

    private void setupTabs(int slectedIndex) {
        // Gives each tab the custom_tab view and keeps its text and arrow views for
        // updateTabColors and toggleSortArrow. The tab at slectedIndex is highlighted, and tab 0
        // (Popular) never shows an arrow. It runs after every successful list response with index
        // 0, so the views are rebuilt while the directions stored in sortArrowIcons carry over.
        int noOfTabs = tabLayout.getTabCount();
        sortArrowViews = new ImageView[noOfTabs];
        tabTextViews = new TextView[noOfTabs];
        for (int i = 0; i < noOfTabs; i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            view.findViewById(R.id.tab_divider).setVisibility(View.GONE);
            TextView tabTextView = (TextView) view.findViewById(R.id.tab);
            tabTextView.setText(tabTitles[i]);
            tabTextViews[i] = tabTextView;
            ImageView sortImageView = (ImageView) view.findViewById(R.id.ivSortArrow);
            sortArrowViews[i] = sortImageView;
            if (i == slectedIndex) {
                if (slectedIndex == 0) {
                    sortImageView.setVisibility(View.INVISIBLE);
                    tabTextView.setTextColor(getResources().getColor(R.color.blue_midtone));
                } else {
                    sortImageView.setVisibility(View.VISIBLE);
                    sortImageView.setImageResource(sortArrowIcons[i]);
                    sortImageView.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
                    tabTextView.setTextColor(getResources().getColor(R.color.blue_midtone));
                }
            } else {
                sortImageView.setVisibility(View.INVISIBLE);
                tabTextView.setTextColor(getResources().getColor(R.color.light_grey_for_sub_heading));
            }
            tab.setCustomView(view);
        }
    }

    private void updateTabColors(int slectedIndex) {
        // Applies the same styling as setupTabs to the stored views, so it needs setupTabs to have
        // filled tabTextViews and sortArrowViews for every tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabTextView = tabTextViews[i];
            ImageView sortImageView = sortArrowViews[i];
            if (i == slectedIndex) {
                if (slectedIndex == 0) {
                    sortImageView.setVisibility(View.INVISIBLE);
                    tabTextView.setTextColor(getResources().getColor(R.color.blue_midtone));
                } else {
                    tabTextView.setTextColor(getResources().getColor(R.color.blue_midtone));
                    sortImageView.setVisibility(View.VISIBLE);
                    sortImageView.setImageResource(sortArrowIcons[i]);
                    sortImageView.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
                }
            } else {
                tabTextView.setTextColor(getResources().getColor(R.color.light_grey_for_sub_heading));
                sortImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void toggleSortArrow(int position) {
        // Flips the tab's arrow and sortOrder together. Every icon starts as ic_arrow_up, so the
        // first tap on a selected tab sorts descending. Example: tapping the selected Price tab
        // once shows ic_arrow_collapse and sets sortOrder 1, which puts the highest price first; a
        // second tap sorts lowest first.
        ImageView sortArrow = sortArrowViews[position];
        if (sortArrowIcons[position] == R.drawable.ic_arrow_collapse) {
            sortArrowIcons[position] = R.drawable.ic_arrow_up;
            sortArrow.setImageResource(sortArrowIcons[position]);
            sortArrow.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);

            sortOrder = 0;
        } else {
            sortArrowIcons[position] = R.drawable.ic_arrow_collapse;
            sortArrow.setImageResource(sortArrowIcons[position]);
            sortArrow.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);

            sortOrder = 1;
        }
        // hotelList is null until a list response arrives, and then nothing is sorted.
        if (hotelList != null)
            applySortOrder(position);
        else
            DeBug.showLog(tag, "list null");
    }


    @SuppressLint("NewApi")
    public void onHotelItemClick(HotelList hotelObj, View view) {
        // Logs the click with the stay dates and hotel code, then opens the detail screen with the
        // clicked view as the shared element named "profile".
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel List", "clicked", " List item");

        JSONObject object = new JSONObject();
        try {
            object.put("start_date",checkInOutDetails.getStartDate());
            object.put("end_date", checkInOutDetails.getEndDate());
            object.put("hotelID", hotelObj.getHotelCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(context, "hotel_list_item_clicked",object);

        // Writes the hotel's src into the shared details, so it is also sent with every later list
        // or price request from this screen.
        checkInOutDetails.setSrc(hotelObj.getSrc());
        Intent i = new Intent(context, HotelDetailActivityNew.class);
        i.putExtra("checkInOutEntity", checkInOutDetails);
        i.putExtra("hotelListItem", hotelObj);
        startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "profile").toBundle());
    }


    @Override
    public void onRetrofitTaskComplete(Response<HotelListEntity> response, Context context, CommonKeyUtility.CallerFunction requestCode) {

        // The loader is hidden first, whatever the outcome.
        hideLoader();
        if (response.isSuccess()) {
            if (response.body() != null && response.body().isSuccess()) {
                if (requestCode == CommonKeyUtility.CallerFunction.HOTEL_LIST) {
                    // Only the first load, or a reload with neither flag set, reveals the list and
                    // enables the modify and filter controls.
                    if (!filterApplied && !loadingMore) {
                        dummyScreen.setVisibility(View.GONE);
                        mainScreen.setVisibility(View.VISIBLE);
                        modifySearchLayout.setEnabled(true);
                        filterMenuItem.setEnabled(true);
                    }
                    if (loadingMore) {
                        // Appends the new page's hotels to the list the entity already holds.
                        // After a second page of 50, hotelList and hotelListEntity both refer to
                        // the one list with 100 entries.
                        List<HotelList> otherPageList = new ArrayList<HotelList>();
                        HotelListEntity entity = new HotelListEntity();
                        otherPageList = hotelListEntity.getHotelList();
                        if (response.body().getHotelList() != null)
                            otherPageList.addAll(response.body().getHotelList());
                        hotelListEntity.setHotelList(otherPageList);
                        hotelListEntity.setPagination_end(response.body().isPagination_end());
                        hotelList = new ArrayList<HotelList>();
                        hotelList = hotelListEntity.getHotelList();
                    } else {
                        // A full reload, such as the first load or a filter change, replaces the
                        // entity with the response as a whole.
                        hotelListEntity = new HotelListEntity();
                        hotelListEntity = response.body();
                        hotelList = new ArrayList<HotelList>();
                        hotelList = hotelListEntity.getHotelList();
                        String jsonArray = new Gson().toJson(hotelListEntity);
                        DeBug.showLog(tag, "jsonArray hotelListEntity  " + jsonArray);
                    }

                    DeBug.showLog("HOTELLIST", "hotelListEntity end page " + hotelListEntity.isPagination_end());
                    // A response without a list skips the header and the page update, but the tabs
                    // are still rebuilt below.
                    if (response.body().getHotelList() != null) {

                        // When temple_ad is set, one entry is left out of the count. For example,
                        // 12 entries give "City - 11 Hotels", and 2 entries give "City - 1 Hotel".
                        if(!response.body().isTemple_ad())
                            headerText.setText(checkInOutDetails.getCity() + " - " + hotelListEntity.getHotelList().size() + (hotelListEntity.getHotelList().size() > 1 ? " Hotels" : " Hotel"));
                        else
                            headerText.setText(checkInOutDetails.getCity() + " - " + (hotelListEntity.getHotelList().size()-1) + "" + (hotelListEntity.getHotelList().size()-1 > 1 ? " Hotels" : " Hotel"));

                        // loadingMore is checked first, so a next page asked for after a filter is
                        // appended rather than replacing the list.
                        if (loadingMore) {
                            loadingMore = false;
                            appendPage(viewPager.getCurrentItem());
                        } else if (filterApplied) {
                            refreshFilteredPage(viewPager.getCurrentItem());
                        } else if (firstLoad) {
                            firstLoad = false;
                            setupPager(hotelListEntity);
                        } else {
                            refreshFilteredPage(viewPager.getCurrentItem());
                        }
                    }
                    // Runs after every successful list response, so the tabs are rebuilt with
                    // index 0 highlighted.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setOnTabSelectedListener(this);
                    setupTabs(0);
                    // Only the first hotel of this response is checked. If it timed out without a
                    // price, prices for the current range are fetched automatically.
                    if (response.body().getHotelList() != null && !response.body().getHotelList().isEmpty() && response.body().getHotelList().get(0).getTimeout() != null && response.body().getHotelList().get(0).getTimeout() && response.body().getHotelList().get(0).getHotel_price() == null) {
                        fetchTimedOutPrices(Integer.parseInt(checkInOutDetails.getStartPage()));
                    }
                } else {
                    // Every request code other than HOTEL_LIST ends up here; in this class that
                    // means the HOTEL_LATEST_PRICE_LIST response.
                    priceRefreshing = false;
                    latestPriceEntity = new HotelListEntity();
                    latestPriceEntity = response.body();
                    // For each hotel, the first price entry whose getHotelCodeGetPrice matches its
                    // code, ignoring case, supplies the price fields. A missing showDiscount or
                    // timeout becomes false, and the other missing fields become null. Hotels with
                    // no matching entry keep their old values. The work grows as hotels times
                    // entries.
                    for (int j = 0; j < hotelList.size(); j++) {

                        for (int i = 0; i < latestPriceEntity.getHotelList().size(); i++) {
                            if (latestPriceEntity.getHotelList().get(i).getHotelCodeGetPrice().equalsIgnoreCase(hotelList.get(j).getHotelCode())) {
                                hotelList.get(j).setHotel_price(latestPriceEntity.getHotelList().get(i).getHotel_price() != null ? latestPriceEntity.getHotelList().get(i).getHotel_price() : null);
                                hotelList.get(j).setPrice(latestPriceEntity.getHotelList().get(i).getPrice() != null ? latestPriceEntity.getHotelList().get(i).getPrice() : null);
                                hotelList.get(j).setPriceAfterDiscount(latestPriceEntity.getHotelList().get(i).getPriceAfterDiscount() != null ? latestPriceEntity.getHotelList().get(i).getPriceAfterDiscount() : null);
                                hotelList.get(j).setShowDiscount(latestPriceEntity.getHotelList().get(i).getShowDiscount() != null ? latestPriceEntity.getHotelList().get(i).getShowDiscount() : false);
                                hotelList.get(j).setTimeout(latestPriceEntity.getHotelList().get(i).getTimeout() != null ? latestPriceEntity.getHotelList().get(i).getTimeout() : false);
                                hotelList.get(j).setDiscount(latestPriceEntity.getHotelList().get(i).getDiscount() != null ? latestPriceEntity.getHotelList().get(i).getDiscount() : null);
                                break;
                            }
                        }
                    }
                    hotelListEntity.setHotelList(hotelList);
                    // An automatic fetch from fetchTimedOutPrices refreshes with
                    // HOTEL_UPDATE_PRICE. A refresh the user asks for through fetchLatestPrices
                    // refreshes with HOTEL_FILTER.
                    if (priceAutoUpdate) {
                        DeBug.showLog("HOTEL", "priceAutoUpdate ");
                        priceAutoUpdate = false;
                        updatePrices(viewPager.getCurrentItem());
                    } else {
                        refreshFilteredPage(viewPager.getCurrentItem());
                    }
                }
            } else if (response.body() != null) {
                // When a next page, filter or price refresh fails, alertDialog is used, and after a
                // next page the page range steps back. When the initial load fails,
                // alertDialogShow is used.
                if (loadingMore || filterApplied || priceRefreshing) {
                    revertPageRange();
                    CommonUtility.alertDialog(this, "" + response.body().getError_message());
                } else {
                    CommonUtility.alertDialogShow(this, "" + response.body().getError_message());
                }
            } else {
                if (loadingMore || filterApplied || priceRefreshing) {
                    revertPageRange();
                    CommonUtility.alertDialog(this, "" + getResources().getString(R.string.error_message));
                } else {
                    CommonUtility.alertDialogShow(this, "" + getResources().getString(R.string.error_message));
                }
            }
        } else {
            if (loadingMore || filterApplied || priceRefreshing) {
                revertPageRange();
                CommonUtility.alertDialog(this, "" + getResources().getString(R.string.error_message));
            } else {
                CommonUtility.alertDialogShow(this, "" + getResources().getString(R.string.error_message));
            }
        }
    }

    /**
     * Clears the in-flight flags. Only when a next page was loading does it step the range back by
     * 50, undoing that loadNextPage: 51 to 100 returns to 1 to 50.
     */
    private void revertPageRange() {
        // The flag is read before it is cleared, because only a range that loadNextPage moved may
        // be stepped back.
        boolean rangeMoved = loadingMore;
        loadingMore = false;
        priceRefreshing = false;
        if (!rangeMoved) {
            return;
        }
        startPage = Integer.parseInt(checkInOutDetails.getStartPage());
        endPage = Integer.parseInt(checkInOutDetails.getEndPage());
        startPage = startPage - 50;
        endPage = endPage - 50;
        checkInOutDetails.setStartPage("" + startPage);
        checkInOutDetails.setEndPage("" + endPage);
    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction requestCode) {
        // Follows the same dialog choice as an unsuccessful response. An in-flight next page,
        // filter or price refresh gets alertDialog and revertPageRange; the initial load gets
        // alertDialogShow.
        hideLoader();
        DeBug.showLog("response", "error");
        if (loadingMore || filterApplied || priceRefreshing) {
            revertPageRange();
            CommonUtility.alertDialog(this, "" + getResources().getString(R.string.error_message));
        } else {
            CommonUtility.alertDialogShow(this, "" + getResources().getString(R.string.error_message));
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction requestCode) {
        // Also dismisses the inherited progressDialog. Unlike the other error paths it always
        // calls revertPageRange, which still steps the range back only when a next page was
        // loading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        hideLoader();
        revertPageRange();
        NoNetworkErrorMessages msg = new NoNetworkErrorMessages(this.context);
        msg.show();
    }

    private void refreshFilteredPage(int currentPosition) {
        // Sends the full current list to the fragment at currentPosition in HOTEL_FILTER mode.
        // Only that page's fragment is told, and it relies on setupPager having created
        // pagerAdapter.
        if (hotelListEntity.getHotelList() != null) {
            DeBug.showLog(tag, "update order  filter ");
            HotelListFragment fragmemt = (HotelListFragment) pagerAdapter.getItem(currentPosition);
            fragmemt.updateHotelList(hotelListEntity.getHotelList(), currentPosition, hotelListEntity, "HOTEL_FILTER");
        }
    }

    private void appendPage(int currentPosition) {
        // Sends the grown list to the current page's fragment in HOTEL_MORE mode once a next page
        // has been merged.
        if (hotelListEntity.getHotelList() != null) {
            DeBug.showLog(tag, "update order  add more ");
            HotelListFragment fragmemt = (HotelListFragment) pagerAdapter.getItem(currentPosition);
            fragmemt.updateHotelList(hotelListEntity.getHotelList(), currentPosition, hotelListEntity, "HOTEL_MORE");
        }
    }

    private void applySortOrder(int position) {
        // Sends a sorted copy to the fragment at position in HOTEL_FILTER mode; hotelList keeps
        // its order.
        DeBug.showLog(tag, "order " + sortOrder + " position " + position + " page end " + hotelListEntity.isPagination_end());
        List<HotelList> sortedList = getOrderedHotels(sortOrder, position);
        if (sortedList != null) {
            DeBug.showLog(tag, "update order " + sortOrder + " postion " + position);

            HotelListFragment fragmemt = (HotelListFragment) pagerAdapter.getItem(position);
            fragmemt.updateHotelList(sortedList, position, hotelListEntity, "HOTEL_FILTER");
        }
    }

    private void updatePrices(int currentPosition) {
        // Sends the list with merged prices to the current page's fragment in HOTEL_UPDATE_PRICE
        // mode, after an automatic price fetch.
        if (hotelListEntity.getHotelList() != null) {
            DeBug.showLog(tag, "update order  add more ");
            HotelListFragment fragmemt = (HotelListFragment) pagerAdapter.getItem(currentPosition);
            fragmemt.updateHotelList(hotelListEntity.getHotelList(), currentPosition, hotelListEntity, "HOTEL_UPDATE_PRICE");
        }
    }


    private List<HotelList> getOrderedHotels(int order, int position) {
        // Works on a copy, so hotelList keeps server order. Position 1 sorts by rating and 2 by
        // price; any other position, such as 0 (Popular), returns the copy unchanged.
        List<HotelList> tempArray = new ArrayList<HotelList>(hotelList);
        List<HotelList> sortedArray;
        if (position == 1) {
            sortedArray = sortByRating(order, tempArray);
        } else if (position == 2) {
            sortedArray = sortByPrice(order, tempArray);
        } else {
           sortedArray = tempArray;
        }
        return sortedArray;
    }

    private List<HotelList> sortByRating(int order, List<HotelList> tempArray) {
        // Ratings are compared as strings with String.compareTo, so the order is by characters,
        // not numbers. A missing rating becomes "" and sorts first when ascending and last when
        // descending. Collections.sort is stable, so equal ratings keep server order.
        if (order == 0) {
            Collections.sort(tempArray, new Comparator<HotelList>() {
                public int compare(HotelList o1, HotelList o2) {
                    String ratingOne = null, ratingTwo = null;
                    if (o1 != null && o1.getRating() != null)
                        ratingOne = o1.getRating();
                    if (o2 != null && o2.getRating() != null)
                        ratingTwo = o2.getRating();
                    DeBug.showLog(tag, "Rating " + ratingOne + "  " + ratingTwo);
                    if (ratingOne == null)
                        ratingOne = "";
                    if (ratingTwo == null)
                        ratingTwo = "";
                    return ratingOne.compareTo(ratingTwo);
                }
            });
        } else {
            Collections.sort(tempArray, new Comparator<HotelList>() {
                public int compare(HotelList o1, HotelList o2) {
                    String ratingOne = null, ratingTwo = null;
                    if (o1 != null && o1.getRating() != null)
                        ratingOne = o1.getRating();
                    if (o2 != null && o2.getRating() != null)
                        ratingTwo = o2.getRating();
                    DeBug.showLog(tag, "Rating " + ratingOne + "  " + ratingTwo);
                    if (ratingTwo == null)
                        ratingTwo = "";
                    if (ratingOne == null)
                        ratingOne = "";
                    return ratingTwo.compareTo(ratingOne);
                }
            });
        }
        return tempArray;
    }

    private List<HotelList> sortByPrice(int order, List<HotelList> tempArray) {
        // The effective price is priceAfterDiscount when showDiscount is true, and price
        // otherwise. A hotel with showDiscount true but no discounted price counts as missing,
        // even if price is set.
        if (order == 0) {
            Collections.sort(tempArray, new Comparator<HotelList>() {
                public int compare(HotelList o1, HotelList o2) {

                    Double priceOne = null, priceTwo = null;
                    Double price1 = null, price2 = null;
                    if (o1 != null) {
                        if (o1.getShowDiscount() != null && o1.getShowDiscount()) {
                            if (o1.getPriceAfterDiscount() != null)
                                price1 = o1.getPriceAfterDiscount();
                        } else {
                            if (o1.getPrice() != null)
                                price1 = o1.getPrice();
                        }
                    }
                    if (o2 != null) {
                        if (o2.getShowDiscount() != null && o2.getShowDiscount()) {
                            if (o2.getPriceAfterDiscount() != null)
                                price2 = o2.getPriceAfterDiscount();
                        } else {
                            if (o2.getPrice() != null)
                                price2 = o2.getPrice();
                        }
                    }

                    DeBug.showLog(tag, "Price " + price1 + "  " + price2);
                    priceOne = price1;
                    priceTwo = price2;
                    // a missing price sorts just after the other one
                    if (priceOne == null) {
                        if (priceTwo != null)
                            priceOne = priceTwo + 1.0;
                        else
                            priceOne = -1.0;
                    }
                    if (priceTwo == null) {
                        if (priceOne != null)
                            priceTwo = priceOne + 1.0;
                        else
                            priceTwo = -1.0;
                    }
                    // Ascending example: 900 against a missing price turns the missing side into
                    // 901.0, so that hotel sorts after the 900 one.
                    return priceOne.compareTo(priceTwo);
                }
            });
        } else {
            Collections.sort(tempArray, new Comparator<HotelList>() {
                public int compare(HotelList o1, HotelList o2) {

                    Double priceOne = null, priceTwo = null;
                    Double price1 = null, price2 = null;
                    if (o1 != null) {
                        if (o1.getShowDiscount() != null && o1.getShowDiscount()) {
                            if (o1.getPriceAfterDiscount() != null)
                                price1 = o1.getPriceAfterDiscount();
                        } else {
                            if (o1.getPrice() != null)
                                price1 = o1.getPrice();
                        }
                    }
                    if (o2 != null) {
                        if (o2.getShowDiscount() != null && o2.getShowDiscount()) {
                            if (o2.getPriceAfterDiscount() != null)
                                price2 = o2.getPriceAfterDiscount();
                        } else {
                            if (o2.getPrice() != null)
                                price2 = o2.getPrice();
                        }
                    }

                    DeBug.showLog(tag, "Price1 " + price1 + "  " + price2);
                    priceOne = price1;
                    priceTwo = price2;
                    // Descending treats a missing price as -1.0, so it falls after every
                    // non-negative price. For example 900, 1500 and a missing price sort to 1500,
                    // 900, missing.
                    if (priceOne == null)
                        priceOne = -1.0;
                    if (priceTwo == null)
                        priceTwo = -1.0;
                    return priceTwo.compareTo(priceOne);
                }
            });
        }
        return tempArray;
    }

    private void loadNextPage() {
        // Moves the range one page of 50 forward from the current end. "1".."50" becomes
        // "51".."100", and revertPageRange undoes it if the request fails. Offline, only a crouton
        // is shown.
        if (CommonUtility.isNetworkAvailable(context)) {
            startPage = Integer.parseInt(checkInOutDetails.getStartPage());
            endPage = Integer.parseInt(checkInOutDetails.getEndPage());
            startPage = endPage + 1;
            endPage = endPage + 50;
            checkInOutDetails.setStartPage("" + startPage);
            checkInOutDetails.setEndPage("" + endPage);
            showLoader();
            fetchHotelList();
        } else {
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
        }
    }

    /**
     * True while an automatic price fetch from fetchTimedOutPrices is outstanding. A successful
     * price response reads it and clears it.
     */
    boolean priceAutoUpdate;

    private void fetchTimedOutPrices(int startPage) {
        // Collects the codes of timed-out hotels from the request's start page minus one, taken as
        // a 0-based index, to the end of the list. With a range of 51..100 in a list of 100, it
        // scans indices 50 to 99. No loader is shown and priceRefreshing is not set.
        DeBug.showLog(tag, "getLatestPriceMoreGuest");
        priceAutoUpdate = true;
        int len = hotelList.size();
        int i = Integer.parseInt(checkInOutDetails.getStartPage()) - 1;
        ArrayList<String> hotelCodeArray = new ArrayList<String>();
        while (i < len) {
            if (hotelList.get(i).getTimeout() != null && hotelList.get(i).getTimeout()) {
                hotelCodeArray.add(hotelList.get(i).getHotelCode());
            }
            i++;
        }
        if (CommonUtility.isNetworkAvailable(context)) {
            // Overwrites any code array left on the shared details by an earlier price request.
            checkInOutDetails.setHotel_code_arr(hotelCodeArray);
            String jsonArray = new Gson().toJson(checkInOutDetails);
            DeBug.showLog(tag, "jsonArray checkInOutDetailsEntity  getLatestPriceMoreGuest" + jsonArray);
            RetrofitRequestTask<HotelListEntity> task = new RetrofitRequestTask<HotelListEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.HOTEL_LATEST_PRICE_LIST,
                    ServerConfig.URL_TO_GET_LATEST_HOTEL_PRICE(), context.getApplicationContext(), checkInOutDetails);
            task.execute();
        } else {
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
        }
    }

    private void fetchLatestPricesForPage(int position) {
        // Picks a window of about 50 hotels around position. The window's timed-out hotels are
        // sent for fresh prices, and the response is merged in onRetrofitTaskComplete.
        int i;
        int len;
        // 100 hotels
        // 0-50
        // 1page
        // 50-100
        // 2page
        if (hotelList.size() <= 50) {
            len = hotelList.size();
            i = 0;
        } else {
            // A window centred on position when more than 50 hotels follow it. For example, 120
            // hotels at position 40 give 15..65.
            if ((hotelList.size() - position) > 50 && position > 25) {
                i = position - 25;
                len = i + 50;
            } else {
                // Near the start the first 50 are used. For example, 120 hotels at position 20, or
                // 80 hotels at position 40, give 0..50.
                if (position < 50) {
                    len = 50;
                    i = 0;
                } else {
                    // Otherwise position's block of 50 is used, cut at the list end. For example,
                    // 120 hotels at position 90 give 50..100, and at position 110 give 100..120.
                    int temp = position / 50;
                    i = temp * 50;
                    if (i + 50 <= hotelList.size())
                        len = i + 50;
                    else len = hotelList.size();
                }
            }
        }
        ArrayList<String> hotelCodeArray = new ArrayList<String>();
        // Each hotel that has not timed out pushes the end one step further, while the end is
        // inside the list and fewer than 50 codes are collected. So a 0..50 window with 10 such
        // hotels scans to 60 when the list is long enough.
        while (i < len) {
            if (hotelList.get(i).getTimeout() != null && hotelList.get(i).getTimeout()) {
                hotelCodeArray.add(hotelList.get(i).getHotelCode());
            } else {
                if (len < hotelList.size() && hotelCodeArray.size() < 50)
                    len++;
            }
            i++;
        }

        if (CommonUtility.isNetworkAvailable(context)) {
            showLoader();
            // Marks a price refresh in progress; the error paths read this flag to pick the dialog.
            priceRefreshing = true;
            checkInOutDetails.setHotel_code_arr(hotelCodeArray);
            String jsonArray = new Gson().toJson(checkInOutDetails);
            DeBug.showLog(tag, "jsonArray checkInOutDetailsEntity  " + jsonArray);
            RetrofitRequestTask<HotelListEntity> task = new RetrofitRequestTask<HotelListEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.HOTEL_LATEST_PRICE_LIST,
                    ServerConfig.URL_TO_GET_LATEST_HOTEL_PRICE(), context.getApplicationContext(), checkInOutDetails);
            task.execute();
        } else {
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onShowMore() {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel List", "clicked", " Show More");
        loadingMore = true;
        loadNextPage();
    }

    @Override
    public void fetchLatestPrices(int pageIndex) {
        // pageIndex is used as a position in the hotel list, not as a pager page. priceAutoUpdate
        // is not set here, so the response refreshes through refreshFilteredPage.
        fetchLatestPricesForPage(pageIndex);
    }

    public void openDeepLink(String path){
        // Passes the path as the intent's Uri data to DeepLinkingHandler.
        Intent i = new Intent(this, DeepLinkingHandler.class);
        i.setData(Uri.parse(path));
        startActivity(i);
    }
}
