/*
 * Shows a restaurant's About and Review pages as two tabs over a ViewPager. onCreate reads the
 * intent extras and sets up the toolbar. It then starts the profile request, the review request or
 * both; if neither is requested, it builds the tabs at once with null data. Each request's
 * success, failure or network failure marks its done flag, and once both flags are true the pager
 * is built with whatever entities arrived. A request that is skipped has its flag set right away,
 * so the join waits only for the requests that actually run.
 */
package com.garmebex.in.food.food_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.bus.adapter.TabPagerAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.food.fragment.AboutFragment;
import com.garmebex.in.food.fragment.ReviewFragment;
import com.garmebex.in.food.entity.AboutRestaurantEntity;
import com.garmebex.in.food.entity.FoodReviewEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

public class RestaurantAboutReviewActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, RetrofitTaskListener<Object> {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;

    private TabPagerAdapter pagerAdapter;
    /**
     * restId and vendorId hold integer extras turned into text; restId stays empty when no rest_id
     * extra is given, and it is the only value filled into the profile URL.
     */
    private String vendorId, stationCode, restId = "", vendorName="", lang = "", stationName;
    private AboutRestaurantEntity aboutEntity;
    private FoodReviewEntity reviewEntity;
    /**
     * The show flags choose which requests run. The done flags join them: each turns true when its
     * request ends in any way, or up front when that request is skipped.
     */
    private boolean reviewDone, aboutDone, showReview, showAbout;
    private boolean hasLang = false;
    /**
     * These turn true only when a response carries a body, and setupPager uses them to pick the
     * page that opens first.
     */
    boolean reviewLoaded, aboutLoaded;

    private Context context;
    private int listItemId, pendingCount = 0;
    private View placeholderView = null;
    private int retryCount = 0;
    private boolean hasListItem = false;

    private String tabTitles[] = new String[]{"About", "Review"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_about_review);

        this.context = this;

        readExtras();
        setupToolbar();
        bindViews();

        // With neither flag set, no request runs and the tabs are built straight away with both
        // entities null.
        if(showReview || showAbout){
            // A skipped request counts as done, so the callbacks build the tabs as soon as the
            // other request ends.
            if(showAbout)
                fetchAbout();
            else
                aboutDone = true;

            if(showReview)
                fetchReviews();
            else
                reviewDone = true;
        }else
            attachTabs(aboutEntity, reviewEntity);
    }

    /**
     * Leaves every field at its default when the intent has no extras. Integer extras become text,
     * so a rest_id of 42 becomes "42".
     */
    private void readExtras() {
        Bundle b = getIntent().getExtras();
        if(b!=null){
            if (b.containsKey("rest_id"))
                restId = b.getInt("rest_id")+"";

            if(b.containsKey("vendorName"))
                vendorName=b.getString("vendorName");

            // hasLang is true only for a non-null, non-empty value; both lang and hasLang go to
            // the About fragment.
            lang = b.getString("lang");
            if(lang != null && !lang.equals(""))
                hasLang=true;

            if(b.containsKey("stationCode"))
                stationCode = b.getString("stationCode");

            if(b.containsKey("vendorId"))
                vendorId = b.getInt("vendorId")+"";

            if(b.containsKey("stationName"))
                stationName = b.getString("stationName");

            if(b.containsKey("listItemId"))
                listItemId = b.getInt("listItemId");
            // listItemId stays 0 when the extra is absent, and 0 is read as having no list item.
            if(listItemId!=0)
                hasListItem=true;

            // Both default to false, and that leads onCreate to build the tabs without fetching
            // anything.
            showReview = b.getBoolean("showReview", false);
            showAbout =  b.getBoolean("showAbout", false);
        }
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPagerRestaurant);
        tabLayout = (TabLayout) findViewById(R.id.tabRestaurantAbotReviewList);
    }
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The title shows the vendor name, and tapping the navigation arrow acts like the back
            // key.
            getSupportActionBar().setTitle("" + vendorName);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * About is always page 0 and Review page 1. Either entity may be null when its request was
     * skipped or failed.
     */
    private void setupPager(AboutRestaurantEntity about, FoodReviewEntity review) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(AboutFragment.newInstance(about, vendorName, restId, hasLang, lang), "About");
        pagerAdapter.addFragment(ReviewFragment.newInstance(review, listItemId, hasListItem), "Review");
        viewPager.setAdapter(pagerAdapter);
        // Opens on Review only when reviews loaded and About did not. For example, a failed About
        // with successful reviews gives page 1, while both loaded or neither loaded gives page 0.
        if(aboutLoaded || !reviewLoaded)
            viewPager.setCurrentItem(0);
        else
            viewPager.setCurrentItem(1);
        // A limit equal to the page count (2) keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    private void attachTabs(AboutRestaurantEntity about, FoodReviewEntity review) {
        setupPager(about, review);
        tabLayout.setupWithViewPager(viewPager);
        // Set after setupWithViewPager, so this activity's onTabSelected moves the pager to the
        // tapped tab's position.
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Fills the review URL template with the trimmed station code and then the vendor id, so both
     * extras must be present. The FOOD_REVIEW_LIST tag sends the response to the review branch of
     * the callbacks.
     */
    private void fetchReviews(){
        String REVIEW_URL;
        REVIEW_URL = ServerConfig.getFoodReviewList();
        String url = String.format(REVIEW_URL, stationCode.trim(), vendorId.trim());
        DeBug.showLog("URL",url+"stationCode "+stationCode);
        RetrofitRequestTask restFoodTask = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_REVIEW_LIST, url,getApplicationContext());
        restFoodTask.execute();
        DeBug.showLog("URL","task");
    }

    /**
     * Fills the profile URL template with restId. The ABOUT_RESTAURANT tag is what the callbacks
     * check to tell this response from the review one.
     */
    private void fetchAbout(){
        String url;
        url = ServerConfig.getRestaurantProfile();
        url = String.format(url, restId);
        DeBug.showLog("URL", url + "restaurant id "+restId);
        RetrofitRequestTask restFoodTask = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.ABOUT_RESTAURANT, url, getApplicationContext());
        restFoodTask.execute();
        DeBug.showLog("URL","task");
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Any tag other than ABOUT_RESTAURANT is handled as the review response.
        if(callerFunction == CommonKeyUtility.CallerFunction.ABOUT_RESTAURANT){
            aboutDone = true;
            // The entity is kept only for a successful response with a body; otherwise it stays
            // null and the About tab is built without it.
            if(result!=null && result.isSuccess() && result.body()!=null){
                aboutLoaded=true;
                aboutEntity=(AboutRestaurantEntity)result.body();
            }
        }else{
            reviewDone = true;
            if(result!=null && result.isSuccess() && result.body()!=null){
                reviewLoaded = true;
                reviewEntity = (FoodReviewEntity) result.body();
            }
        }
        // Only the request that finishes second builds the tabs; the first one just records its
        // result.
        if(aboutDone && reviewDone)
            attachTabs(aboutEntity, reviewEntity);
    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        // Marks the failed request done and builds the tabs once the other request is done too.
        if(callerFunction == CommonKeyUtility.CallerFunction.ABOUT_RESTAURANT)
            aboutDone = true;
        else
            reviewDone = true;
        if(aboutDone && reviewDone)
            attachTabs(aboutEntity, reviewEntity);
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        // Network errors take the same path as other failures, so a lost connection still lets the
        // tabs appear.
        onRetrofitTaskFailure(error, callerFunction);
    }
}
