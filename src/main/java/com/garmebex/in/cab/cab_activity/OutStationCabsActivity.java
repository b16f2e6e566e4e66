/*
 * Runs the outstation cab booking landing screen: a top image carousel, a cashback coupon banner,
 * a guest review card and a two-tab pager for one-way and round-trip search forms. onCreate builds
 * the views and shows any review cached in TinyDB. It then requests fresh reviews, and onResponse
 * caches the result and rebinds the card. Search fields from the launching Intent are passed to
 * the tab adapter, and the round_trip extra picks which tab opens first. The tabs use custom views
 * made by createTabViews, and highlightSelectedTab restyles those same views whenever a tab is
 * selected.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garmebex.in.activities.OfferListingActivity;
import com.garmebex.in.adapters.CabTabsAdapter;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.cab.callback.CabFareCallback;
import com.garmebex.in.common.ApiResponseListener;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.customviews.CircleImageView;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.fragments.CabBookingFragment;
import com.garmebex.in.hotel.hotel_entity.guest_review_entity.GuestReview;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.merchandise.adapters.CarouselAdapter;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.co.BusCashBackConfiguration;
import com.garmebex.in.retrofitentities.co.CashBackConfigurationClass;
import com.viewpagerindicator.CirclePageIndicator;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

//outstation cabs activity
public class OutStationCabsActivity extends BaseActivity implements View.OnClickListener, ApiResponseListener, ApiCallback, TabLayout.OnTabSelectedListener {
    private LinearLayout couponMessageLayout;
    private FontTextView couponMessageText;
    private FontTextView couponCodeText;
    private FontTextView couponDescriptionText;
    private FontTextView offersCountText;

    private FontTextView titleText;
    private ImageView menuIcon1;
    private ImageView menuIcon2;
    private ImageView menuIcon3;
    private TextView menuText1;
    private TextView menuText2;
    private TextView menuText3;
    private CirclePageIndicator pageIndicator;
    private RelativeLayout reviewsHeaderLayout;
    private RelativeLayout reviewsLayout;
    private TextView reviewerNameText;
    private TextView indicatorText;
    private TextView recommendText;
    private TextView recommendDescText;
    private CircleImageView userImage;
    private RelativeLayout overviewLayout;

    private Context context;

    private List<String> cityNames = null;
    private List<String> cityList = null;
    private List<Object> itemsList = null;
    private List<Object> fareList = null;
    private GuestReview guestReview;
    private View couponSeparator;
    private String lastSearchText;

    ErrorDialog errorDialog;
    private CabConfig cabConfig;
    private String fromCity;
    private String toCity;
    private String[] tabTitles = new String[]{"OneWay", "Round Trip"};
    TabLayout tabLayout;
    private ViewPager tabPager;
    private String pickupTime;
    private String cabType;
    private String pickupDate;
    private boolean isRoundTrip = false;
    private boolean isIncompleteCard = false;
    private boolean isTimetable = false;
    private boolean isCabTbs = false;
    private ViewPager carouselPager;
    private String returnDate;
    private String noOfDays;

    /**
     * The order of steps matters here: initViews must run before setClickListeners, bindReview and
     * updateCashbackCoupon, because all three use view fields that initViews assigns.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new ApiCaller().init(this, new CabFareCallback(), "Compact");

        setContentView(R.layout.activity_outstation_cabs);
        setToolbarTitle(getResources().getString(R.string.outstation_cabs));
        getSupportActionBar().setTitle(getResources().getString(R.string.outstation_cabs));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_white_24dp);
        // context is read later by onClick, onResponse, onFailure, onError and showReviewDetails,
        // so it is assigned before any request is sent.
        context = this;
        initViews();
        setClickListeners();
        fetchCabReviews();
        // Binds the review saved by an earlier successful response so the card has content at
        // once; onResponse later replaces guestReview and rebinds it when fresh data arrives.
        guestReview = (GuestReview) new TinyDB(context).getObject("guest_review_cab", GuestReview.class);
        if (guestReview != null)
            bindReview(guestReview);

        lastSearchText = "";

        updateCashbackCoupon();

        // Event properties are the stored utm_referrer value and the device source; put only
        // throws JSONException on invalid values, which is then just logged.
        JSONObject jsonObject = new JSONObject();
        try {
            String referralCode = new TinyDB(this).getString("utm_referrer");
            jsonObject.put("utm_referrer", referralCode);
            jsonObject.put("SOURCE", DeviceInfo.getSource(OutStationCabsActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.trackEvent(this, "Book Cab Landing", jsonObject, true, true);
        tabPager = (ViewPager) findViewById(R.id.viewpager2);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // A first adapter with empty search fields is installed before the Intent is read; the
        // branch below replaces it once the extras are known.
        tabPager.setAdapter(new CabTabsAdapter(getSupportFragmentManager(), tabTitles, "", "", "", "", "", isIncompleteCard, "", "", isTimetable, isCabTbs));
        tabLayout.setupWithViewPager(tabPager);
        tabLayout.setOnTabSelectedListener(this);
        // This must come after setupWithViewPager, which creates the tabs that receive these
        // custom views.
        createTabViews(0);

        // Collects the same extras as the fields below; a key is copied only when the Intent
        // carries it.
        Bundle bundlesearchfields = new Bundle();


        Intent intent = getIntent();

        // Each search field keeps its default (null for strings, false for the flags) when its
        // extra is absent.
        if (intent.hasExtra("to_city")) {
            toCity = intent.getExtras().getString("to_city");
            bundlesearchfields.putString("to_city", toCity);
        }
        if (intent.hasExtra("from_city")) {
            fromCity = intent.getExtras().getString("from_city");
            bundlesearchfields.putString("from_city", fromCity);
        }
        if (intent.hasExtra("pickup_time")) {
            pickupTime = intent.getExtras().getString("pickup_time");
            bundlesearchfields.putString("pickup_time", pickupTime);
        }
        if (intent.hasExtra("round_trip")) {
            isRoundTrip = intent.getExtras().getBoolean("round_trip");

            bundlesearchfields.putBoolean("round_trip", isRoundTrip);
        }
        if (intent.hasExtra("cabType")) {
            cabType = intent.getExtras().getString("cabType");

            bundlesearchfields.putString("cabType", cabType);
        }
        if (intent.hasExtra("pickup_date")) {
            pickupDate = intent.getExtras().getString("pickup_date");
            bundlesearchfields.putString("pickup_date", pickupDate);
        }
        if (intent.hasExtra("incomplete_card")) {
            isIncompleteCard = intent.getExtras().getBoolean("incomplete_card", false);

            bundlesearchfields.putBoolean("incomplete_card", isIncompleteCard);
        }
        if (intent.hasExtra("timetable")) {
            isTimetable = intent.getExtras().getBoolean("timetable", false);

            bundlesearchfields.putBoolean("timetable", isTimetable);
        }
        if (intent.hasExtra("cabTbs")) {
            isCabTbs = intent.getExtras().getBoolean("cabTbs", false);

            bundlesearchfields.putBoolean("cabTbs", isCabTbs);
        }
        if (intent.hasExtra("returnDate")) {
            returnDate = intent.getExtras().getString("returnDate");
            bundlesearchfields.putString("returnDate", returnDate);
        }
        if (intent.hasExtra("noOfDays")) {
            noOfDays = intent.getExtras().getString("noOfDays");
            bundlesearchfields.putString("noOfDays", noOfDays);
        }


        // Round trip passes returnDate and noOfDays to the adapter and opens tab 1; one-way passes
        // empty strings for both and opens tab 0.
        if (isRoundTrip) {
            tabPager = (ViewPager) findViewById(R.id.viewpager2);
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
            tabPager.setAdapter(new CabTabsAdapter(getSupportFragmentManager(), tabTitles, fromCity, toCity, pickupTime, cabType, pickupDate, isIncompleteCard, returnDate, noOfDays,isTimetable,isCabTbs));
            // The pager's current item is set before setupWithViewPager so the matching tab is
            // selected when the tabs are populated from the pager.
            tabPager.setCurrentItem(1);
            tabLayout.setupWithViewPager(tabPager);
            tabLayout.setOnTabSelectedListener(this);
            CabBookingFragment cabsBookingFragment = new CabBookingFragment();
            cabsBookingFragment.setArguments(bundlesearchfields);
            // setupWithViewPager rebuilds the tabs from the new adapter, so the custom tab views
            // are created again here, highlighting the tab that was opened.
            createTabViews(1);
        } else {
            tabPager = (ViewPager) findViewById(R.id.viewpager2);
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
            tabPager.setAdapter(new CabTabsAdapter(getSupportFragmentManager(), tabTitles, fromCity, toCity, pickupTime, cabType, pickupDate, isIncompleteCard, "", "",isTimetable,isCabTbs));
            tabPager.setCurrentItem(0);
            tabLayout.setupWithViewPager(tabPager);
            tabLayout.setOnTabSelectedListener(this);
            createTabViews(0);
        }

    }

    // fetch views
    private void initViews() {

        //Toolbar
        titleText = (FontTextView) findViewById(R.id.title);
        // The coupon separator is shown and hidden together with the coupon banner in
        // updateCashbackCoupon.
        couponSeparator = findViewById(R.id.view_coupon_separator);

        //Menu
        menuIcon1 = (ImageView) findViewById(R.id.imgMenu1);
        menuIcon2 = (ImageView) findViewById(R.id.imgMenu2);
        menuIcon3 = (ImageView) findViewById(R.id.imgMenu3);
        menuText1 = (TextView) findViewById(R.id.tvMenu1);
        menuText2 = (TextView) findViewById(R.id.tvMenu2);
        menuText3 = (TextView) findViewById(R.id.tvMenu3);
        reviewsLayout = (RelativeLayout) findViewById(R.id.cvReviews);
        userImage = (CircleImageView) findViewById(R.id.ivUser);
        recommendText = (TextView) findViewById(R.id.tvRecom);
        recommendDescText = (TextView) findViewById(R.id.tvRecomDesc);
        reviewerNameText = (TextView) findViewById(R.id.tvUserName);
        couponMessageText = (FontTextView) findViewById(R.id.tvCouponMessage);
        couponCodeText = (FontTextView) findViewById(R.id.tvCoupon);
        couponDescriptionText = (FontTextView) findViewById(R.id.tvDescription);
        offersCountText = (FontTextView) findViewById(R.id.tvOffersCount);
        carouselPager = (ViewPager) findViewById(R.id.pager);
        couponMessageLayout = (LinearLayout) findViewById(R.id.llCouponmessage);

        // control carousel height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The carousel height is the screen width divided by 3.2, truncated; for example a 1080 px
        // wide screen gives 337.5, so the pager is 337 px tall.
        int height = new Double(displayMetrics.widthPixels / 3.2).intValue();
        ViewGroup.LayoutParams layoutParams = carouselPager.getLayoutParams();
        layoutParams.height = height;
        carouselPager.setLayoutParams(layoutParams);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // cabConfig is kept in a field because onOptionsItemSelected also reads its phone number;
        // when no config is stored, four built-in carousel images are used.
        cabConfig = (CabConfig) new TinyDB(this).getObject("cab_configs", CabConfig.class);
        ArrayList<String> sliderImage = new ArrayList<String>();
        if (cabConfig == null) {
            sliderImage.add("http://images.travelapp.example/images_prod/2973/original/USP-Carousel_01_(1).png?1502350229");
            sliderImage.add("http://images.travelapp.example/images_prod/2974/original/USP-Carousel_02_(1).png?1502350230");
            sliderImage.add("http://images.travelapp.example/images_prod/2975/original/USP-Carousel_03_(1).png?1502350231");
            sliderImage.add("http://images.travelapp.example/images_prod/2976/original/USP-Carousel_04_(1).png?1502350231");
        } else {
            // The stored list is cast, so it must be an ArrayList at runtime.
            sliderImage = (ArrayList<String>) cabConfig.getCarouselImages();
        }

        carouselPager.setAdapter(new CarouselAdapter(this, sliderImage));
        // The indicator is attached only after the adapter is set, because CirclePageIndicator
        // needs the pager to have an adapter already.
        pageIndicator.setViewPager(carouselPager);

        overviewLayout = (RelativeLayout) findViewById(R.id.rlOverview);
        indicatorText = (TextView) findViewById(R.id.tvIndi);
    }

    // set click listener to views
    private void setClickListeners() {
        // Routes all four views to onClick, which tells them apart by view id; it must run after
        // initViews has assigned them.
        reviewsLayout.setOnClickListener(this);
        indicatorText.setOnClickListener(this);
        overviewLayout.setOnClickListener(this);
        couponMessageLayout.setOnClickListener(this);
    }

    /**
     * progressDialog comes from BaseActivity; this does nothing when it is null or already hidden,
     * so every API callback can call it without checking.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // fetch cab reviews
    private void fetchCabReviews() {
        // Without a network the request is skipped and only a snackbar is shown, so any cached
        // review bound in onCreate stays on screen.
        if (CommonUtils.isNetworkAvailable(OutStationCabsActivity.this)) {
            // The URL is filled with the ordinal of CAB_BOOKING, and the request is tagged
            // GET_HOTEL_REVIEW, which is the tag onResponse checks before parsing.
            String url = String.format(ApiUrls.getGuestReviewsUrl(), Integer.valueOf(CommonKeyUtility.ECOMM_TYPE.CAB_BOOKING.ordinal()));
            DebugLog.log("URL", url);
            ApiRequest apiRequest = new ApiRequest(
                    this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_HOTEL_REVIEW,
                    url,
                    getApplicationContext());
            apiRequest.execute();
        } else {
            SnackbarUtils.show(OutStationCabsActivity.this, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping either the overview or its indicator hides the tooltip and stores
            // is_cab_tooltip as true.
            case R.id.rlOverview:
                overviewLayout.setVisibility(View.GONE);
                new TinyDB(this).putBoolean("is_cab_tooltip", true);
                break;
            case R.id.tvIndi:
                overviewLayout.setVisibility(View.GONE);
                new TinyDB(this).putBoolean("is_cab_tooltip", true);
                break;

            case R.id.cvReviews:
                // The full reviews page opens only when there are at least two reviews; with
                // exactly one, that review is already fully shown on the card, so the tap does
                // nothing.
                if (guestReview == null || guestReview.getReviews() == null || !(guestReview.getReviews().size() > 1)) {//If length is equal to one or less than 1 then dont open reviews page

                } else { //open all reviews page
                    Intent intent = new Intent(context, CabUserReviewActivity.class);
                    intent.putExtra("guestReview", guestReview);
                    startActivity(intent);
                }
                break;

            case R.id.llCouponmessage:

                Intent intentOffer = new Intent(context, OfferListingActivity.class);
                // The e-commerce type goes to the offer list as the string "8", not as an int.
                intentOffer.putExtra("ecomm_type", "8");
                startActivity(intentOffer);
                break;
        }
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // Only successful responses for the review request are handled; any other response just
        // dismisses the dialog.
        if (response != null && response.isSuccessful()) {
            if (callerFunction == CommonKeyUtility.CallerFunction.GET_HOTEL_REVIEW) {
                try {
                    String responseJsonString = ((ResponseBody) response.body()).string();
                    Gson gson = new Gson();
                    // When the body is not valid GuestReview JSON, the exception is swallowed and
                    // the card keeps whatever it showed before.
                    guestReview = gson.fromJson(responseJsonString, GuestReview.class);
                    if (guestReview != null && guestReview.getSuccess()) {
                        // Stored under the same guest_review_cab key that onCreate reads, so the
                        // next launch shows this review before its own request returns.
                        new TinyDB(context).putObject("guest_review_cab", guestReview);
                        bindReview(guestReview);
                    } else {
                        // When the server reports no success, the review card is hidden, along
                        // with the header if one is set.
                        if (reviewsHeaderLayout != null) {
                            reviewsHeaderLayout.setVisibility(View.GONE);
                        }
                        reviewsLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // context holds this activity, so the cast to Activity holds.
        CommonUtils.showMessage((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // A new ErrorDialog is built on each error and kept in the field.
        errorDialog = new ErrorDialog(context);
        errorDialog.show();
    }

    /**
     * The listener interface requires this; city selection needs no handling in this activity.
     */
    @Override
    public void onCitiesSelected(String fromCity1, String toCity1) {
    }

    /**
     * Also required by the listener interface; there is nothing to refresh here.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Shows the cab cashback banner from the stored cashback_configuration; the banner and its
     * separator are hidden unless a cab cashback entry exists with a coupon count above zero.
     */
    private void updateCashbackCoupon() {
        if (new TinyDB(getApplicationContext()).getObject("cashback_configuration", CashBackConfigurationClass.class) == null) {
            couponMessageLayout.setVisibility(View.GONE);
            couponSeparator.setVisibility(View.GONE);

        } else {
            CashBackConfigurationClass tempCashBackConfigurationClass = (CashBackConfigurationClass) new TinyDB(getApplicationContext()).getObject("cashback_configuration", CashBackConfigurationClass.class);
            if (tempCashBackConfigurationClass == null || tempCashBackConfigurationClass.getCabCashBAck() == null) {
                couponMessageLayout.setVisibility(View.GONE);
                couponSeparator.setVisibility(View.GONE);
            } else {
                BusCashBackConfiguration bus = tempCashBackConfigurationClass.getCabCashBAck();
                // With a count of 3, the banner shows the description and code of one coupon, and
                // the counter reads "2" followed by the more_offers text; with a count of 1 the
                // counter is hidden.
                if (bus != null && bus.getCoupon_count() > 0) {
                    couponMessageLayout.setVisibility(View.VISIBLE);
                    couponSeparator.setVisibility(View.VISIBLE);
                    couponMessageText.setText(bus.getDescription() + " ");
                    couponCodeText.setText("" + bus.getCoupon_code());
                    // The description line is hidden when the validity text is null or empty.
                    if (bus.getValidity_desc() == null || bus.getValidity_desc().equals("")) {
                        couponDescriptionText.setVisibility(View.GONE);
                    }
                    if (bus.getCoupon_count() > 1) {
                        offersCountText.setVisibility(View.VISIBLE);
                        offersCountText.setText((bus.getCoupon_count() - 1) + " " + getString(R.string.more_offers));
                    } else {
                        offersCountText.setVisibility(View.GONE);
                    }
                } else {
                    couponMessageLayout.setVisibility(View.GONE);
                    couponSeparator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the card from the first review only; callers must make sure the list is non-empty,
     * which bindReview checks before calling.
     */
    private void showReviewDetails(GuestReview reviewsModalClass) {
        ImageLoader.with(context).asBitmap()
                .load(reviewsModalClass.getReviews().get(0).getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_image_nt_available))
                .into(userImage);
        recommendText.setText("" + reviewsModalClass.getReviews().get(0).getTitle());
        recommendDescText.setText("" + reviewsModalClass.getReviews().get(0).getUserReview());
        // The reviewer line is the user name and location joined by a comma with no space.
        reviewerNameText.setText(reviewsModalClass.getReviews().get(0).getUserName() + "," + reviewsModalClass.getReviews().get(0).getUserLocation());
    }

    /**
     * Shows the card only for a non-null, non-empty review list, and hides it otherwise.
     */
    private void bindReview(GuestReview guestReview) {
        if (guestReview.getReviews() != null && guestReview.getReviews().size() > 0) {

            reviewsLayout.setVisibility(View.VISIBLE);
            showReviewDetails(guestReview);
        } else {
            reviewsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cabs, menu);
        MenuItem menuPhone = menu.findItem(R.id.phone);
        Drawable icon = menuPhone.getIcon();
        // The phone item is inflated but hidden, so it is not shown in the toolbar.
        menuPhone.setVisible(false);
        if (icon != null) {
            // mutate gives this icon its own drawable state, so later changes to it do not affect
            // other users of the same resource.
            icon.mutate();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Dials the number from cabConfig when a config is loaded, otherwise a fixed fallback
        // number; resolveActivity is checked first so a device with no dialer gets a toast instead
        // of a crash.
        if (item.getItemId() == R.id.phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            if (cabConfig != null) {
                intent.setData(Uri.parse("tel:" + cabConfig.getPhoneNumber()));

            } else {
                intent.setData(Uri.parse("tel:011-00000000"));
            }
            PackageManager manager = getPackageManager();
            if (manager != null && intent.resolveActivity(manager) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "Your phone doesn't seem to support calling functionality.", Toast.LENGTH_LONG).show();
            }
        }
        // Every item, the phone one included, is still passed to the superclass, which may handle
        // home/up.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The selected and unselected styles are both repainted here, so onTabUnselected and
        // onTabReselected can stay empty.
        highlightSelectedTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Repaints every tab using the custom views made by createTabViews: tab 0 styles tv_short, and
     * any other index styles tv_full_stay. For numberOfTab 1 with two tabs, tab 0 gets grey text
     * with the shadow background, and tab 1 gets primary text with the right background.
     */
    private void highlightSelectedTab(int numberOfTab) {
        int tabsAvailable = tabLayout.getTabCount();

        for (int i = 0; i < tabsAvailable; i++) {
            try {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (i == 0) {
                    TextView tv_short = (TextView) ((RelativeLayout) tab.getCustomView()).findViewById(R.id.tv_short);
                    if (i == numberOfTab) {
                        tv_short.setTextColor(getResources().getColor(R.color.primary_text));
                        tv_short.setBackgroundResource(R.drawable.cab_left_yellow_tab);
                    } else {
                        tv_short.setTextColor(getResources().getColor(R.color.color_black_30));
                        tv_short.setBackgroundResource(R.drawable.cab_tab_background_with_shadow);
                    }
                } else {
                    TextView tv_full_stay = (TextView) ((RelativeLayout) tab.getCustomView()).findViewById(R.id.tv_full_stay);
                    if (i == numberOfTab) {
                        tv_full_stay.setTextColor(getResources().getColor(R.color.primary_text));
                        tv_full_stay.setBackgroundResource(R.drawable.cab_tab_right_background);
                    } else {
                        tv_full_stay.setTextColor(getResources().getColor(R.color.color_black_30));
                        tv_full_stay.setBackgroundResource(R.drawable.cab_white_background);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates a left layout for tab 0 and a right layout for every later tab, and sets their
     * labels directly. The colour and background pairs must match those in highlightSelectedTab,
     * or tabs would change look after the first selection.
     */
    private void createTabViews(int position) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            RelativeLayout tab;
            TextView textView;
            // The loop is bounded by getTabCount, so getTabAt returns an existing tab for each
            // index.
            TabLayout.Tab tabPostion = tabLayout.getTabAt(i);
            if (i == 0) {
                tab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.cab_left_tab_item, null, false);
                textView = ((TextView) tab.findViewById(R.id.tv_short));
                textView.setText("One Way");
                if (position == i) {
                    textView.setTextColor(getResources().getColor(R.color.primary_text));
                    textView.setBackgroundResource(R.drawable.cab_left_yellow_tab);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_black_30));
                    textView.setBackgroundResource(R.drawable.cab_tab_background_with_shadow);
                }
            } else {
                tab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.cab_right_tab, null, false);
                textView = ((TextView) tab.findViewById(R.id.tv_full_stay));
                textView.setText("Round Trip");
                if (position == i) {
                    textView.setTextColor(getResources().getColor(R.color.primary_text));
                    textView.setBackgroundResource(R.drawable.cab_tab_right_background);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_black_30));
                    textView.setBackgroundResource(R.drawable.cab_white_background);
                }
            }
            // Setting a custom view replaces the tab's default view, and highlightSelectedTab
            // later looks its TextView up inside this view.
            tabPostion.setCustomView(tab);
        }
    }

}
