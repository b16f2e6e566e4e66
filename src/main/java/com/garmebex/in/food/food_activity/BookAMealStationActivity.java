/*
 * Shows one station's food menu in three tabs (veg, non-veg and extras) with a cart footer whose
 * totals come from the local database. onCreate shows a loading layout, reads the station code and
 * requests the menu. onRetrofitTaskComplete parses the reply into stationFoodEntity, fills default
 * trip values, then swaps in the real layout and builds the tabs, in that order, because the tabs
 * need the views bound by setupLayout. Availability-check results come back through
 * onActivityResult, which writes train and journey data into tripEntity and refreshes the tab
 * fragments. Local broadcasts and onRestart refresh the lists and cart summary, and leaving with a
 * non-empty cart asks whether to discard it.
 */
package com.garmebex.in.food.food_activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.bus.adapter.TabPagerAdapter;
import com.garmebex.in.food.fragment.FoodMenuFragment;
import com.garmebex.in.food.entity.TrainRoutValidation;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.playservices.PlayServicesHelper;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.activities.ReviewsPopUpActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

public class BookAMealStationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, RetrofitTaskListener<Object> {
    TabPagerAdapter menuPagerAdapter;
    TabLayout tabLayout;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    boolean showChat;
    RelativeLayout callLayout, stationInfoLayout;
    TrainRoutValidation trainRouteValidation;
    FoodItem selectedFoodItem;
    private CustomDialogForLoader loaderDialog;

    private ViewPager viewPager;
    private TextView[] tabTitles;
    private RelativeLayout[] tabContainers;
    CoordinatorLayout menuCoordinatorLayout;

    private String stationCode;

    LinearLayout upperLayout, footerLayout, cartItemLayout, aboutRestaurantLayout;
    public static int maxRowCount = 11;
    private boolean isMenuLoaded = false;
    TripEntity tripEntity;
    String menuListUrl;
    FoodFacilityEntity foodFacilityEntity;
    StationWiseFoodEntity stationFoodEntity;
    TextView dateText, timeText, stationNameText, restaurantNameText, freeDeliveryText, changeStationText,
            cartItemCountText, cartAmountText;
    ImageView infoImage, cartIndicatorImage;
    Context context;
    DBAdapter dbAdapter;
    com.google.android.gms.common.api.GoogleApiClient apiClient;
    String pendingStationCode = "", tempJourneyKey = "";
    long cartUpdateTime = 0;
    boolean hasCartItems = false, isCartClearRequested = false;
    int cartItemCount = 0, lastCartCount = 0;
    int selectedTabIndex = -1;
    int defaultTabIndex = 1;
    /**
     * Shared by every call to filterFoodItems, which rebuilds all three lists on each call with a
     * non-empty menu; the caller gets back one of these fields rather than a private copy.
     */
    List<FoodItem> vegItems = null, nonVegItems = null, extraItems = null;
    String selectedStationName = "";
    /**
     * Order must match the fragment order in setupPager and the index used by createCustomTabs,
     * since tab i is labelled tabNames[i].
     */
    private String[] tabNames = new String[]{"VEG", "NON VEG", "EXTRAS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Placeholder layout shown while the menu loads; setupLayout replaces it once a menu has
        // been parsed, so no view of the real layout exists before that.
        setContentView(R.layout.row_on_the_go);
        apiClient = PlayServicesHelper.buildApiClient(context);


        // Both receivers are registered here and unregistered in onDestroy; the action strings
        // must match whatever sends the local broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(foodFlowReceiver, new IntentFilter("foodFlowCompleteReciever"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stationFlowReceiver, new IntentFilter("foodFlowStnCompleteReciever"));

        tripEntity = new TripEntity();
        dbAdapter = new DBAdapter(context);

        // Forces the shared manager into the station flow type so code reading it elsewhere treats
        // this as a station-based order.
        if (!"Station_decouple".equalsIgnoreCase(FoodFacilityManager.getInstance().getFlowType())) {
            FoodFacilityManager.getInstance().setFlowType("Station_decouple");
        }
        // Must run before fetchStationMenu, because the menu URL is built from stationCode.
        readIntentExtras();
        fetchStationMenu();
        JSONObject jsonObject = new JSONObject();
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "viewing_food_menu_3_0_6_station_decouple", jsonObject);



        // Tells the incomplete-cart service that the user has reached the menu step of the food
        // flow.
        Intent intent = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
        intent.putExtra("step", "Viewing_Menu");
        intent.putExtra("ecomm_type", "food");
        context.startService(intent);

    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // When the extra is absent, stationCode stays null and the request is still sent with it.
        if (intent.hasExtra("stationCode")) {
            stationCode = intent.getStringExtra("stationCode");
        }
    }

    private void setupLayout() {

        // Second setContentView replaces the loading layout, so bindViews and setupToolbar must
        // follow it to find their views.
        setContentView(R.layout.book_a_meal_new1);
        bindViews();
        setupToolbar();

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // A single space rather than an empty title keeps the collapsing toolbar from showing any
        // text.
        collapsingToolbar.setTitle(" ");
    }

    private void bindViews() {
        cartIndicatorImage = (ImageView) findViewById(R.id.imageView4);

        tabLayout = (TabLayout) findViewById(R.id.tabFoodList);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        menuCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.clMenu);

        dateText = (TextView) findViewById(R.id.tvDate);
        timeText = (TextView) findViewById(R.id.tvTime);
        stationNameText = (TextView) findViewById(R.id.tvJunctionNameStnD);
        restaurantNameText = (TextView) findViewById(R.id.tvRestaurantStnD);
        freeDeliveryText = (TextView) findViewById(R.id.tvFreeDelvMsgStnD);
        changeStationText = (TextView) findViewById(R.id.tvChangeStnStnD);
        cartItemCountText = (TextView) findViewById(R.id.tvCheckoutItemNum);
        cartAmountText = (TextView) findViewById(R.id.tvCartAmount);
        infoImage = (ImageView) findViewById(R.id.imgInfoStnD);
        // MULTIPLY tints the info icon with the food button colour while keeping its shape.
        infoImage.setColorFilter(getResources().getColor(R.color.food_add_btn_color), PorterDuff.Mode.MULTIPLY);
        cartItemLayout = (LinearLayout) findViewById(R.id.llCartItem);
        aboutRestaurantLayout = (LinearLayout) findViewById(R.id.llAboutRestaurant_stnD);
        footerLayout = (LinearLayout) findViewById(R.id.llFooter);
        upperLayout = (LinearLayout) findViewById(R.id.loutUpper);
        // The upper area and footer start hidden; the footer is only shown after an availability
        // check returns in onActivityResult.
        upperLayout.setVisibility(View.GONE);

        footerLayout.setVisibility(View.GONE);
        callLayout = (RelativeLayout) findViewById(R.id.rlCall);
        stationInfoLayout = (RelativeLayout) findViewById(R.id.rlStnDInfo);
        stationInfoLayout.setVisibility(View.VISIBLE);
        // Hidden until updateCartSummary finds at least one item in the cart.
        cartIndicatorImage.setVisibility(View.GONE);

        setClickListeners();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        // Guarded so a layout without this toolbar still loads, just without an action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(context.getResources().getString(R.string.book_a_meal_actionbar_title));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setClickListeners() {
        changeStationText.setOnClickListener(this);
        cartItemLayout.setOnClickListener(this);
        aboutRestaurantLayout.setOnClickListener(this);
        // Only these four views are wired to onClick; other cases in the switch are reached only
        // if something else registers this activity as their listener.
        callLayout.setOnClickListener(this);
    }

    private void fetchStationMenu() {
        // Without a network the user only gets an alert; no loader is shown and the activity stays
        // on the loading layout.
        if (CommonUtility.isNetworkAvailable(context)) {
            showLoader();

            // The server template takes the station code as its single format argument.
            menuListUrl = String.format(ServerConfig.URL_FOR_FOOD_MENU_LIST_AT_STN(), stationCode);

            // This activity is the listener, so the reply arrives at onRetrofitTaskComplete or one
            // of the two failure callbacks.
            new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_FOOD_LIST_AT_STN, menuListUrl, this).execute();
        } else {
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_noNetwork_msg));
        }
    }

    private void setupTabs() {
        // Header texts are filled first, then the pager gets its adapter; setupWithViewPager needs
        // that adapter to create one tab per fragment.
        populateStationInfo();
        setupPager(stationFoodEntity);
        // Link the TabLayout with the ViewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);
        // Replaces the default tab views with custom ones and highlights index 0, matching the
        // pager's first page.
        createCustomTabs(0);
    }

    private void populateStationInfo() {

        // Names of 30 characters or more are cut to their first 30 characters plus "...", so a
        // 35-character name shows 33 characters.
        if (stationFoodEntity.getStationName().length() < 30) {
            stationNameText.setText(stationFoodEntity.getStationName() + "");
        } else {
            stationNameText.setText(stationFoodEntity.getStationName().substring(0, 30) + "...");
        }
        if (stationFoodEntity.getStaTime() != null) {
            timeText.setText(CommonUtility.time24_to_time12(stationFoodEntity.getStaTime()) + "");
        }
        freeDeliveryText.setText(stationFoodEntity.getFreeDeliveryCondition() + "");
        if (stationFoodEntity.getVendorName().length() < 30) {
            restaurantNameText.setText(stationFoodEntity.getVendorName() + "");
        } else {
            restaurantNameText.setText(stationFoodEntity.getVendorName().substring(0, 30) + "...");
        }

        // Uses the entity's own delivery date when the journey id is set and the date is real,
        // meaning not the text "null" and not a day label containing "Day".
        if (tripEntity != null && tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && stationFoodEntity.getDate() != null &&
                !stationFoodEntity.getDate().equalsIgnoreCase("null") && !stationFoodEntity.getDate().contains("Day")) {
            // The date arrives as dd/MM/yyyy, is converted to yyyy-MM-dd, parsed, and formatted
            // back as day and short month, for example "05 Mar".
            String dy = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", CommonDateTimeUtility.ConvertDateFormat(stationFoodEntity.getDate(), "yyyy-MM-dd", "dd/MM/yyyy")));
            String month = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", CommonDateTimeUtility.ConvertDateFormat(stationFoodEntity.getDate(), "yyyy-MM-dd", "dd/MM/yyyy")));
            dateText.setText(dy + " " + month);
        } else {
            // Fallback for journeys with an id above 1: the last character of dayInfoText is read
            // as a day number.
            if (tripEntity != null && tripEntity.getJourneyId() != null && Integer.parseInt(tripEntity.getJourneyId()) > 1 && tripEntity.getTrainStartDate() != null) {
                Date date = CommonDateTimeUtility.parseDate("yyyy-MM-dd", tripEntity.getTrainStartDate());
                // Adds that day number minus one to the train start date, so a day text ending in
                // "2" gives the start date plus one day, and one ending in "1" gives the start
                // date itself.
                Date returnDate = CommonDateTimeUtility.getIncrementedDate(date, Integer.parseInt(stationFoodEntity.getDayInfoText().substring(stationFoodEntity.getDayInfoText().length() - 1, stationFoodEntity.getDayInfoText().length())) - 1);
                String dy = CommonDateTimeUtility.getFormatDate("dd", returnDate);
                String month = CommonDateTimeUtility.getFormatDate("MMM", returnDate);
                dateText.setText(dy + " " + month);
            } else {

                // With no usable date or journey, the raw day text is shown as is.
                dateText.setText(stationFoodEntity.getDayInfoText());
            }
        }
    }

    private void setupPager(StationWiseFoodEntity entity) {
        menuPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Each fragment receives its own filtered list; every call to filterFoodItems also resets
        // the ordered count of each matched item to zero.
        menuPagerAdapter.addFragment(FoodMenuFragment.newInstance(tripEntity, entity, filterFoodItems(entity.getFoodItem(), "veg"), "", true), tabNames[0]);
        menuPagerAdapter.addFragment(FoodMenuFragment.newInstance(tripEntity, entity, filterFoodItems(entity.getFoodItem(), "non veg"), "", true), tabNames[1]);
        menuPagerAdapter.addFragment(FoodMenuFragment.newInstance(tripEntity, entity, filterFoodItems(entity.getFoodItem(), "extra"), "", true), tabNames[2]);
        viewPager.setAdapter(menuPagerAdapter);
        // Keeping all three pages alive lets refreshFoodLists and refreshExtrasFragment reach
        // every fragment through the adapter at any time.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.loutPlanner:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "all options via planner");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("all options via planner", "clicked");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "Viewing_all_food_options", obj);
                intent = new Intent(this, StationForFoodSelectionActivity.class);
                intent.putExtra("foodFacilityEntity", foodFacilityEntity);
                intent.putExtra("tripEntity", tripEntity);
                intent.putExtra("stationCode", stationFoodEntity.getStationCode());
                // Request code 1; onActivityResult does not check the code and reacts only to a
                // cancelled result that carries data.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.loutReviews:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "user reviews");
                Bundle bundle = new Bundle();
                bundle.putString("stationCode", stationFoodEntity.getStationCode());
                bundle.putString("stationName", stationFoodEntity.getStationName());
                bundle.putInt("vendorId", stationFoodEntity.getRestaurantId());
                intent = new Intent(this, ReviewsPopUpActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.loutAllOptions:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "all options");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("all options", "clicked");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "Viewing_all_food_options_3_0_6_stn_decouple", jsonObject);
                intent = new Intent(this, StationForFoodSelectionActivity.class);
                intent.putExtra("foodFacilityEntity", foodFacilityEntity);
                intent.putExtra("tripEntity", tripEntity);
                intent.putExtra("stationCode", stationFoodEntity.getStationCode());
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.rlCall:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "Call for food");
                // Devices without telephony get a toast, and nothing happens when no support
                // number is set.
                if (CommonUtility.hasTelephony(context)) {
                    if (tripEntity != null && tripEntity.getSupportPhoneNum() != null) {
                        intent = new Intent(Intent.ACTION_CALL);
                        intent.putExtra("simSlot", 0);
                        intent.setData(Uri.parse("tel:" + tripEntity.getSupportPhoneNum()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without the CALL_PHONE permission it falls back to ACTION_DIAL, which
                        // opens the dialer with the number filled in instead of placing the call.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            intent = new Intent(Intent.ACTION_DIAL);
                            intent.putExtra("simSlot", 0);
                            intent.setData(Uri.parse("tel:" + tripEntity.getSupportPhoneNum()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_telephony), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llCartItem:
                // The cart is keyed by journey id when that id is positive and otherwise by train
                // number; after the menu loads the id is "-1", so the train-number key is used
                // until onActivityResult stores a virtual journey id.
                if (tripEntity != null && tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.valueOf(tripEntity.getJourneyId()) > 0) {
                    cartItemCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
                } else {
                    cartItemCount = dbAdapter.getCartItemsCountForCart("" + (tripEntity.getTrainNo() != null ? tripEntity.getTrainNo() : ""));
                }

                // An empty cart shows a toast instead of opening the cart screen.
                if (cartItemCount > 0) {
                    intent = new Intent(this, ViewCartActivity.class);
                    intent.putExtra("JourneyId", tripEntity.getJourneyId());
                    intent.putExtra("tempJourneyId", tripEntity.getTrainNo() != null ? tripEntity.getTrainNo() : "");
                    intent.putExtra("stnDecouple", true);
                    intent.putExtra("showChat", showChat);
                    // Seat number comes from the first passenger when present; otherwise an empty
                    // string is passed.
                    if (tripEntity != null && tripEntity.getPassenger() != null && tripEntity.getPassenger().size() > 0 && tripEntity.getPassenger().get(0).getSeat_number() != null) {
                        intent.putExtra("seatNum", tripEntity.getPassenger().get(0).getSeat_number());
                    } else {
                        intent.putExtra("seatNum", "");
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_card), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llAboutRestaurant_stnD:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "about restaurant");
                Bundle b = new Bundle();
                b.putInt("rest_id", stationFoodEntity.getRestaurantId());
                b.putString("vendorName", stationFoodEntity.getVendorName());
                b.putString("stationCode", stationFoodEntity.getStationCode());
                b.putInt("vendorId", stationFoodEntity.getRestaurantId());
                b.putBoolean("showAbout", stationFoodEntity.isShowAboutRestaurant());
                b.putBoolean("showReview", stationFoodEntity.isShowUserReview());
                b.putInt("referrer", 0);
                intent = new Intent(this, RestaurantAboutReviewActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                break;

            case R.id.tvChangeStnStnD:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "change station");
                // Changing station goes through onBackPressed, so a non-empty cart still triggers
                // the discard prompt.
                onBackPressed();
                break;
        }
    }


    private void showLoader() {
        // A single dialog instance is created once and reused for every later load.
        if (loaderDialog == null) {
            loaderDialog = new CustomDialogForLoader(context);
            loaderDialog.show();
        } else {
            loaderDialog.show();
        }
    }

    private void showLoaderError() {
        // Acts only while the loader is showing, turning it into an error state tied to this
        // activity.
        if (null != loaderDialog && loaderDialog.isShowing()) {
            loaderDialog.showErrorForCancelActivity2(this);
        }
    }

    private void hideLoader() {
        if (null != loaderDialog && loaderDialog.isShowing()) {

            loaderDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same journey-id-or-train-number key as the cart click to decide whether a
        // discard prompt is needed.
        if (tripEntity != null && tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.valueOf(tripEntity.getJourneyId()) > 0) {
            cartItemCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart("" + tripEntity.getTrainNo());
        }
        // Any non-zero count asks first; an empty cart closes the activity directly.
        if (cartItemCount != 0) {
            showDiscardCartDialog();
        } else {
            finish();
        }
    }


    private void showDiscardCartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookAMealStationActivity.this);
        builder.setMessage(getResources().getString(R.string.discard_cart_msg));
        // Not cancelable, so the user must pick Cancel, which keeps the cart and stays here, or
        // OK.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The cart is cleared before finish, so the next screen never sees the discarded
                // items.
                clearCartData();
                dialog.dismiss();
                finish();
            }
        });


        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void clearCartData() {
        // Rebuilds the adapter if it is missing, so the delete below always has a database handle.
        if (dbAdapter == null) {
            dbAdapter = new DBAdapter(context);
        }

        // Deletes all station-decoupled cart data, whatever journey or train it was stored under.
        dbAdapter.deleteStnDecoupleData();
    }


    private void refreshFoodLists(StationWiseFoodEntity entity) {

        // getItem returns the fragments held by the adapter, which setupPager created in veg,
        // non-veg and extras order; the casts depend on that order.
        if (getSupportFragmentManager().getFragments() != null) {
            FoodMenuFragment frag1 = (FoodMenuFragment) menuPagerAdapter.getItem(0);
            FoodMenuFragment frag2 = (FoodMenuFragment) menuPagerAdapter.getItem(1);
            FoodMenuFragment frag3 = (FoodMenuFragment) menuPagerAdapter.getItem(2);

            // Each refresh refilters the full menu, which also resets ordered counts on the shared
            // FoodItem objects to zero before the fragments receive them.
            frag1.updateFoodItems(context, filterFoodItems(entity.getFoodItem(), "veg"), entity, tripEntity, true);
            frag2.updateFoodItems(context, filterFoodItems(entity.getFoodItem(), "non veg"), entity, tripEntity, true);
            frag3.updateFoodItems(context, filterFoodItems(entity.getFoodItem(), "extra"), entity, tripEntity, true);

        }

    }

    // Splits the menu into veg, non-veg and add-on lists and returns the one matching the category.
    private List<FoodItem> filterFoodItems(List<FoodItem> foodItems, String category) {

        // For a null or empty menu the lists are not rebuilt, so the call returns whatever lists
        // an earlier call left, or null if none ran yet.
        if (foodItems != null && foodItems.size() > 0) {
            vegItems = new ArrayList<>();
            nonVegItems = new ArrayList<>();
            extraItems = new ArrayList<>();
            for (int i = 0; i < foodItems.size(); i++) {

                // Veg and non-veg tabs take only items that are not add-ons; an item typed VEG or
                // NON_VEG with isAddOn set matches neither branch and is dropped, as are items
                // with no type.
                if (foodItems.get(i).getItemType() != null &&
                        foodItems.get(i).getItemType() == (CommonKeyUtility.FOOD_TYPE.VEG) && !foodItems.get(i).isAddOn()) {
                    foodItems.get(i).setCountOrderedItems(0);
                    vegItems.add(foodItems.get(i));
                } else if (foodItems.get(i).getItemType() != null &&
                        foodItems.get(i).getItemType() == (CommonKeyUtility.FOOD_TYPE.NON_VEG) && !foodItems.get(i).isAddOn()) {
                    foodItems.get(i).setCountOrderedItems(0);
                    nonVegItems.add(foodItems.get(i));
                } else if (foodItems.get(i).getItemType() != null && (foodItems.get(i).getItemType() == (CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG) ||
                        foodItems.get(i).getItemType() == (CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG))) {
                    foodItems.get(i).setCountOrderedItems(0);
                    extraItems.add(foodItems.get(i));
                }
            }
        }

        // The category match ignores case; any other category returns null.
        if (category != null && category.toLowerCase().equals("veg")) {
            return vegItems;
        } else if (category != null && category.toLowerCase().equals("non veg")) {
            return nonVegItems;
        } else if (category != null && category.toLowerCase().equals("extra")) {
            return extraItems;
        } else {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The availability check reports its result as a cancelled result with extras; other
        // result codes, and a cancel without data, change nothing.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // Route details are read from the bundle and the chosen item from the intent; both
                // are used below without null checks.
                trainRouteValidation = (TrainRoutValidation) bundle.getSerializable("trainRoutValidation");
                selectedFoodItem = (FoodItem) data.getSerializableExtra("foodItem");
                if (tripEntity == null) {
                    tripEntity = new TripEntity();
                }
                tripEntity.setTrainName(trainRouteValidation.getTrainName());
                tripEntity.setTrainNo(trainRouteValidation.getTrainNumber());
                // The virtual journey id becomes the cart key, so later counts and totals switch
                // from the temporary queries to journey-based ones.
                tripEntity.setJourneyId("" + trainRouteValidation.getVirtual_journey_id());
                tripEntity.setFoodItemId(selectedFoodItem.getMenuId());

                // The cart footer first appears here, once a train and delivery slot are known.
                footerLayout.setVisibility(View.VISIBLE);

                // Delivery date, arrival time and day text are written into the station entity
                // before the lists are refreshed with it.
                stationFoodEntity.setDate(trainRouteValidation.getDelivery_date());
                stationFoodEntity.setStaTime(trainRouteValidation.getSta_min());
                stationFoodEntity.setDayInfoText(trainRouteValidation.getDay_info());

                refreshFoodLists(stationFoodEntity);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The guard covers a restart before the menu reply arrived, when no pager or entity exists
        // yet.
        if (stationFoodEntity != null) {
            refreshFoodLists(stationFoodEntity);
            updateCartSummary();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the two registrations in onCreate so the receivers do not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(foodFlowReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stationFlowReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    private void refreshExtrasFragment() {
        if (getSupportFragmentManager().getFragments() != null) {
            // Only the extras page, index 2, is refreshed; it is rebuilt from the full menu, which
            // also resets counts on every matched item.
            FoodMenuFragment f = (FoodMenuFragment) menuPagerAdapter.getItem(2);

            f.updateFoodItems(context, filterFoodItems(stationFoodEntity.getFoodItem(), "extra"), stationFoodEntity, tripEntity,
                    true);

        }
    }


    private void updateTabStyles(int selectedIndex) {
        // Relies on tabTitles and tabContainers built by createCustomTabs with the same tab count.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TextView tabText = tabTitles[i];
            RelativeLayout tabLayout = tabContainers[i];
            // The selected tab gets white text on the toolbar colour; all other tabs get grey text
            // on white.
            if (i == selectedIndex) {
                if (selectedIndex == 0) {
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.food_theme_toolbar));
                } else {
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.food_theme_toolbar));

                }
            } else {
                tabText.setTextColor(getResources().getColor(R.color.light_grey_for_sub_heading));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

            }


        }
    }

    private void createCustomTabs(int selectedIndex) {
        int count = tabLayout.getTabCount();
        // These arrays keep the custom tab views so updateTabStyles can restyle them without
        // inflating again.
        tabTitles = new TextView[count];
        tabContainers = new RelativeLayout[count];

        for (int i = 0; i < count; i++) {
            TabLayout.Tab currentTab = tabLayout.getTabAt(i);

            RelativeLayout container = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.custom_tab_food, null, false);

            View rightDivider = container.findViewById(R.id.tab_divider_right);
            // Only the last tab shows its right divider.
            if (i == count - 1) {
                rightDivider.setVisibility(View.VISIBLE);
            } else {
                rightDivider.setVisibility(View.GONE);
            }
            TextView tabText = (TextView) container.findViewById(R.id.tab);

            // Labels come from tabNames by position, so the tab count must not exceed that array's
            // three entries.
            tabText.setText(tabNames[i]);


            tabTitles[i] = tabText;
            tabContainers[i] = container;

            if (i == selectedIndex) {

                if (selectedIndex == 0) {
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    container.setBackgroundColor(getResources().getColor(R.color.food_theme_toolbar));
                } else {
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    container.setBackgroundColor(getResources().getColor(R.color.food_theme_toolbar));
                }
            } else {

                tabText.setTextColor(getResources().getColor(R.color.light_grey_for_sub_heading));
                container.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // The inflated view replaces the tab's default view; its styling is later changed only
            // through the stored arrays.
            currentTab.setCustomView(container);
        }
    }

    private void handleTabReselected(int position) {
    }


    private void updateCartSummary() {
        int totalPrice = 0;
        int totalCount = 0;

        // A positive journey id selects journey-based counts; "-1", set after the menu loads,
        // selects the temporary-cart count.
        if (tripEntity.getJourneyId() != null && Integer.parseInt(tripEntity.getJourneyId()) > 0) {
            totalCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
        } else
            totalCount = dbAdapter.getCartItemsCountForCartD();
        // Counts below 2 use the singular, so 0 and 1 read "0 Item" and "1 Item", and 3 reads "3
        // Items".
        cartItemCountText.setText("" + totalCount + " " + (totalCount < 2 ? "Item" : "Items"));
        if (totalCount > 0) {
            cartIndicatorImage.setVisibility(View.VISIBLE);
        } else {
            cartIndicatorImage.setVisibility(View.GONE);
        }

        // Same key choice as the count above, so count and total always come from the same cart.
        if (tripEntity.getJourneyId() != null && Integer.parseInt(tripEntity.getJourneyId()) > 0) {
            totalPrice = dbAdapter.getCartTotal("" + tripEntity.getJourneyId());
        } else
            totalPrice = dbAdapter.getCartTotalForTempJourneyD();

        // The integer total is shown with two decimals after the rupee sign, so 150 becomes
        // "150.00".
        cartAmountText.setText(context.getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", new Double(totalPrice)));
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab, then restyles every tab so only that one stays
        // highlighted.
        viewPager.setCurrentItem(tab.getPosition());
        updateTabStyles(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        handleTabReselected(tab.getPosition());
    }

    /**
     * The arguments are ignored; the summary is always recomputed from the database.
     */
    public void onCartTotalChanged(int itemCount, double total) {
        updateCartSummary();
    }

    /**
     * Called from outside this class to update the footer and the extras page after the cart
     * changes.
     */
    public void refreshCartViews() {
        updateCartSummary();
        refreshExtrasFragment();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if ((response != null) && (response.isSuccess())) {
            if (response.body() != null) {
                try {
                    // The body is read as raw text and handed to the JSON parser; any exception in
                    // reading or parsing lands in the catch below.
                    String strResponse = ((ResponseBody) response.body()).string();
                    stationFoodEntity = new ExtendedJSONParser().getStationFoodMenuList(strResponse);

                    // A parse that yields no entity is treated as an error and leaves the loading
                    // layout in place.
                    if (stationFoodEntity != null) {
                        if (tripEntity == null)
                            tripEntity = new TripEntity();
                        // Fixed support contact and a journey id of "-1" are set, so cart lookups
                        // use the temporary keys until an availability check stores a real
                        // journey.
                        tripEntity.setSupportPhoneNum("+910000000000");
                        tripEntity.setSupportEmail("orders@meals.example");
                        tripEntity.setJourneyId("-1");
                        tripEntity.setStnCode(stationCode);
                        tripEntity.setStnName(stationFoodEntity.getStationName());
                        // The loader is dismissed before setupLayout swaps the content view, and
                        // setupTabs must follow because it needs the newly bound views.
                        hideLoader();
                        setupLayout();
                        setupTabs();
                    } else {
                        showLoaderError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showLoaderError();
                }
            } else {
                showLoaderError();
            }
        } else {
            showLoaderError();
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        // Server errors keep the loader dialog up but switch it to its error state.
        showLoaderError();
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        // Network failures dismiss the loader and show the separate no-network message instead.
        hideLoader();
        NoNetworkErrorMessages errorMessages = new NoNetworkErrorMessages(this);
        errorMessages.show();
    }

    public void openAvailabilityCheck(FoodItem foodItem) {


        // The chosen item is kept so it can be matched with the check's result; onActivityResult
        // reads the item from the returned intent as well.
        this.selectedFoodItem = foodItem;

        Intent intent = new Intent(context, CheckAvailabilityForFoodActivity.class);
        intent.putExtra("stnCode", stationCode);
        intent.putExtra("foodItem", foodItem);
        // Request code 0; the result is handled by onActivityResult, which does not distinguish it
        // from request code 1.
        startActivityForResult(intent, 0);


    }

    BroadcastReceiver foodFlowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the food-flow broadcast, lists and cart summary are refreshed, but only once a
            // menu has loaded.
            if (stationFoodEntity != null) {
                refreshFoodLists(stationFoodEntity);
                updateCartSummary();
            }

        }
    };


    BroadcastReceiver stationFlowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The station-flow broadcast closes this screen without asking about the cart.
            finish();
        }
    };
}
