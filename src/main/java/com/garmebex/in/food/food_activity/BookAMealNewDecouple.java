/*
 * Shows the food menu for one station of a train trip and lets the user move on to the cart.
 * onCreate reads the trip from the launching intent, wires the views and calls loadFoodMenu, which
 * sends one GET request whose URL depends on the trip's journey id, station code and the shared
 * food-facility manager's flow type. onRetrofitTaskComplete parses the reply into foodFacility,
 * picks selectedStation for the chosen day and fills the header and the list through showFoodMenu
 * and setupMenuList. Cart counts come from the local database, keyed by the journey id when it is
 * present and not the text "null", and by the train number otherwise. Choosing another station in
 * the station-selection screen comes back through onActivityResult, which redraws the header and
 * the menu for that station.
 */
package com.garmebex.in.food.food_activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fabtransition.FabTransition;
import com.freshdesk.hotline.Hotline;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garmebex.in.activities.ApplyCouponActivity;
import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.webviewgeneric.WebViewGeneric;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.DrawableUtils;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.playservices.PlayServicesHelper;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.adapter.FoodMenuAdapter;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.JourneyDay;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.activities.ReviewsPopUpActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.squareup.okhttp.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * The activity is its own click listener for the header panels, its own listener for the
 * recent-search database insert and its own listener for the menu request, so every callback below
 * works on the same fields.
 */
public class BookAMealNewDecouple<T> extends BaseActivity<T> implements View.OnClickListener, DBAsyncTaskCompleteListner<Object>, RetrofitTaskListener<Object> {
    Toolbar footerToolbar;
    CoordinatorLayout menuLayout;
    LinearLayout upperLayout, aboutRestaurantLayout, reviewsLayout, allOptionsLayout, plannerLayout;
    TextView monthText, dateText, stationNameText;
    TextView stationTimeText, restaurantText, fabText;
    Context context;
    ProgressDialog progressDialog;
    String url;
    DBAdapter dbAdapter;
    TripEntity tripEntity;
    FoodFacilityEntity foodFacility;
    StationWiseFoodEntity selectedStation;
    LayerDrawable cartIcon;
    LinearLayout vegLayout, nonVegLayout, noFoodLayout;
    CardView vegNonVegCard;
    TextView nonVegTab, vegTab;
    TextView noFoodMessage;
    MenuInflater menuInflater;
    MenuItem cartMenuItem;
    /**
     * Matched in onActivityResult against the result code, not the request code, so any screen
     * that finishes with 11 and a "stationWiseFoodEntity" extra switches the station shown here.
     */
    public static int stationSelectResultCode = 11;
    boolean isCartLoaded;
    /**
     * When true, onCreate shows a cart-empty toast, and a trip with no food at all shows the
     * no-food message instead of opening the external food web page.
     */
    private boolean fromShowcaseMenu = false;
    String seatNumber = "";
    /**
     * When true, a successful menu load opens the station-selection screen straight away, as the
     * all-options flag from the server does.
     */
    boolean fromCartForAddingMore = false;
    ListView menuList;
    ViewGroup listFooter;
    FoodMenuAdapter menuAdapter;
    GoogleApiClient apiClient;
    Action analyticsData;
    View vegHighlight, nonVegHighlight;
    /**
     * Handed unchanged to every FoodMenuAdapter this activity builds.
     */
    boolean hideCounters = false;
    FloatingActionButton proceedFab;
    /**
     * Row position to ordered quantity, shared with the adapter; setupMenuList fills it with zeros
     * for positions 0 to the list size, and onRestart swaps in an empty map.
     */
    HashMap<Integer, Integer> itemCounts;
    /**
     * Last count read from the local cart, refreshed on create, restart, resume, menu creation,
     * back press and proceed, so it may lag behind adapter changes between those calls.
     */
    int cartItemCount = 0;
    /**
     * 0 means a real journey; any other value from the intent marks the food-facility manager as
     * virtual and is sent in the book-a-meal URL.
     */
    int virtualJourney = 0;
    int dayOfStation = 1;

    /**
     * Coming back to this screen redraws everything from the already loaded data instead of
     * sending the request again, and then reconciles the footer with the stored cart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        DeBug.showLog("MealDebug", "Restart");
        // Invalidating and then notifying makes the list drop and rebuild its rows, so quantities
        // changed on another screen are not shown from stale views.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetInvalidated();
            menuAdapter.notifyDataSetChanged();
        }
        // The fresh map only reaches the list when showFoodMenu below builds a new adapter; the
        // old adapter keeps its own map until then.
        itemCounts = new HashMap<>();
        DeBug.showLog("mapCountItem", "Restart");
        // A first day in the parsed data is taken as the sign that the menu request succeeded;
        // before that there is no station to draw.
        if (foodFacility != null && foodFacility.getFirstDay() != null) {
            stationTimeText.setText(CommonUtility.time24_to_time12(selectedStation.getStaTime()));
            restaurantText.setText(selectedStation.getVendorName());
            // Trips with a journey id show the day and month from the station's dd/MM/yyyy date,
            // while trips keyed by train number split the station's day-info text, first word as
            // the month line and second word as the date line.
            if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
                dateText.setText(BookAMealNewDecouple.getDayOfMonth(selectedStation.getDate()));
                monthText.setText(BookAMealNewDecouple.getMonthName(selectedStation.getDate()));
            } else {
                dateText.setText(BookAMealNewDecouple.getDayInfoDate(selectedStation.getDayInfoText()));
                monthText.setText(getDayInfoDay(selectedStation.getDayInfoText()));
            }
            stationNameText.setText(selectedStation.getStationName());
            showFoodMenu(selectedStation.getFoodItem());
        }
        // A new adapter is made here as well as in onCreate, so the counts below use a fresh
        // database handle.
        dbAdapter = new DBAdapter(context);
        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
            cartItemCount = dbAdapter.getCartItemsCount(tripEntity.getJourneyId() + "");
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart(tripEntity.getTrainNo());
        }
        // Does nothing while cartIcon is still null, which is the case until onCreateOptionsMenu
        // has run.
        refreshCartCount(cartItemCount, cartIcon, context);
        String itemText;
        // With items, the FAB transition toward the footer toolbar runs only if the footer is
        // visible; with an empty cart both the footer and the FAB are hidden.
        if (cartItemCount > 0) {
            itemText = cartItemCount + " Items";
            if (footerToolbar.getVisibility() == View.VISIBLE)
                FabTransition.with(proceedFab).transformTo(footerToolbar);
        } else {
            itemText = "Proceed";
            footerToolbar.setVisibility(View.INVISIBLE);
            proceedFab.setVisibility(View.INVISIBLE);
        }
        // The footer text is rewritten only when the station has a non-blank free-delivery
        // condition, giving for example "Free delivery above a set amount   |   3 Items".
        if (selectedStation.getFreeDeliveryCondition() != null && !selectedStation.getFreeDeliveryCondition().trim().isEmpty()) {
            fabText.setText(selectedStation.getFreeDeliveryCondition() + "   |   " + itemText);
        }
    }

    /**
     * The order matters: the trip must be read from the extras before anything touches tripEntity,
     * views must exist before loadFoodMenu and selectVegTab use them, and the toolbar is set up
     * after the request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_a_meal_activity);
        DeBug.showLog("MealDebug", "Create");
        // Kept as a field because the listener classes and callbacks below use it for resources,
        // dialogs and starting activities.
        context = this;

        // Built here and started and ended in onStart and onStop, so both calls always get the
        // same client and action.
        apiClient = PlayServicesHelper.buildApiClient(context);
        analyticsData = PlayServicesHelper.buildViewAction("TrackMeals : Food In Train | Jain Food In Train | Food Delivery In Train | Order Food In Train | travelkhana | travel khana | food on train | train food",
                "Book meal while travelling in train", "http://m.trackmeals.example/independent-food-flow",
                "http://www.trackmeals.example/foods/find_food_option"
        );

        itemCounts = new HashMap<>();
        dbAdapter = new DBAdapter(context);

        // The screen needs a "tripEntity" extra; without extras tripEntity stays null and the
        // Hotline properties below fail on it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tripEntity = (TripEntity) extras.getSerializable("tripEntity");
            // An empty station stands in until the server reply picks the real one, so code
            // reading selectedStation before that sees blank values.
            selectedStation = new StationWiseFoodEntity();
            if (extras.containsKey("seatNum")) {
                seatNumber = extras.getString("seatNum");
            }
            if (extras.containsKey("fromShowcaseMenu")) {
                fromShowcaseMenu = extras.getBoolean("fromShowcaseMenu");
            }
            if (extras.containsKey("fromCartForAddingMore")) {
                fromCartForAddingMore = extras.getBoolean("fromCartForAddingMore");
            }
            if (extras.containsKey("virtual_journey")) {
                virtualJourney = extras.getInt("virtual_journey");
            }
            if (extras.containsKey("dayOfStation")) {
                dayOfStation = extras.getInt("dayOfStation");
            }
        }

        // Initiallize controls
        initViews();

        // The journey id may be null or the text "null" here, and is sent as it is along with the
        // train number and the "food" tag.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("journey_id", tripEntity.getJourneyId());
        hashMap.put("train_number", tripEntity.getTrainNo());
        hashMap.put("ecomm", "food");
        initHotline(context, hashMap);

        // Load Food Menu Get foodFacility
        loadFoodMenu();
        // The toast appears whatever the request returns, since loadFoodMenu only sends the
        // request and its reply arrives later.
        if (fromShowcaseMenu) {
            Toast.makeText(context, getResources().getString(R.string.msg_showcase_cart_empty), Toast.LENGTH_LONG).show();
        }

        // Must run before any getSupportActionBar call, such as the one in onResume.
        setupToolbar();

        // Refresh Cart
        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
            cartItemCount = dbAdapter.getCartItemsCount(tripEntity.getJourneyId() + "");
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart(tripEntity.getTrainNo());
        }
        // cartIcon is still null here, so this call leaves the badge alone and the badge is set
        // later by onCreateOptionsMenu.
        refreshCartCount(cartItemCount, cartIcon, context);
        // Only a FAB that is still invisible is switched on, and the footer toolbar is hidden at
        // the same time, so the two never both show from this path.
        if (cartItemCount > 0 && proceedFab.getVisibility() == View.INVISIBLE) {
            footerToolbar.setVisibility(View.INVISIBLE);
            proceedFab.setVisibility(View.VISIBLE);
        }

        // Each listener is a separate class given this activity, so they reach its package-visible
        // methods such as proceedToCart and clearCart.
        footerToolbar.setOnClickListener(new FooterToolbarClickListener(this));

        proceedFab.setOnClickListener(new ProceedFabClickListener(this));

        menuList.setOnScrollListener(new MenuScrollListener(this));
    }

    /**
     * Analytics and app indexing are paired with onStop so a session is opened and closed once per
     * visible period.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
        PlayServicesHelper.startAppIndexing(apiClient, analyticsData);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        PlayServicesHelper.endAppIndexing(apiClient, analyticsData);
    }

    /**
     * Only looks up views and attaches the static listeners; nothing here reads trip or menu data,
     * so it can run before the request.
     */
    private void initViews() {
        menuLayout = (CoordinatorLayout) findViewById(R.id.clMenu);
        proceedFab = (FloatingActionButton) findViewById(R.id.fabProceed);
        fabText = (TextView) findViewById(R.id.tvfabText);
        footerToolbar = (Toolbar) findViewById(R.id.toolbar_foot);
        upperLayout = (LinearLayout) findViewById(R.id.loutUpper);
        menuList = (ListView) findViewById(R.id.lvMenu);
        // Inflated against the list without attaching, then added as a footer, so it scrolls with
        // the menu and has its own click listener.
        listFooter = (ViewGroup) getLayoutInflater().inflate(R.layout.list_footer, menuList, false);
        menuList.addFooterView(listFooter);
        listFooter.setOnClickListener(new ListFooterClickListener(this));
        noFoodLayout = (LinearLayout) findViewById(R.id.loutNoFood);
        nonVegTab = (TextView) findViewById(R.id.tvTabNonVeg);
        vegTab = (TextView) findViewById(R.id.tvTabVeg);
        noFoodMessage = (TextView) findViewById(R.id.tvMsgNoFood);
        vegLayout = (LinearLayout) findViewById(R.id.loutVeg);
        nonVegLayout = (LinearLayout) findViewById(R.id.loutNonVeg);
        vegNonVegCard = (CardView) findViewById(R.id.cvVegNonveg);
        vegHighlight = findViewById(R.id.vegHighlight);
        nonVegHighlight = findViewById(R.id.nonVegHighlight);

        //Top view item
        dateText = (TextView) findViewById(R.id.tvDate);
        stationTimeText = (TextView) findViewById(R.id.tvStnTime);
        monthText = (TextView) findViewById(R.id.tvMonthName);
        restaurantText = (TextView) findViewById(R.id.tvRestaurant);

        //Slider top layout
        stationNameText = (TextView) findViewById(R.id.tvStationName);
        aboutRestaurantLayout = (LinearLayout) findViewById(R.id.loutAboutRestaurant);
        // About and reviews get their clicks now, but all-options and planner are wired only after
        // a successful menu load, so tapping them earlier does nothing.
        aboutRestaurantLayout.setOnClickListener(this);
        reviewsLayout = (LinearLayout) findViewById(R.id.loutReviews);
        reviewsLayout.setOnClickListener(this);
        allOptionsLayout = (LinearLayout) findViewById(R.id.loutAllOptions);
        plannerLayout = (LinearLayout) findViewById(R.id.loutPlanner);
        // The header stays hidden until onRetrofitTaskComplete has a station to show in it.
        upperLayout.setVisibility(View.GONE);
    }

    /**
     * Any result code other than 11 is ignored, including a plain back press from the
     * station-selection screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == stationSelectResultCode) {
            // The returned station replaces selectedStation outright; foodFacility is not changed,
            // so later calls still use the data from the first load.
            selectedStation = (StationWiseFoodEntity) data.getSerializableExtra("stationWiseFoodEntity");

            stationTimeText.setText(CommonUtility.time24_to_time12(selectedStation.getStaTime()));
            restaurantText.setText(selectedStation.getVendorName());
            if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
                dateText.setText(BookAMealNewDecouple.getDayOfMonth(selectedStation.getDate()));
                monthText.setText(BookAMealNewDecouple.getMonthName(selectedStation.getDate()));
            } else {
                dateText.setText(BookAMealNewDecouple.getDayInfoDate(selectedStation.getDayInfoText()));
                monthText.setText(getDayInfoDay(selectedStation.getDayInfoText()));
            }

            // The about and reviews panels follow the new station's flags, so a station without
            // them hides panels a previous station showed.
            if (selectedStation.isShowAboutRestaurant())
                aboutRestaurantLayout.setVisibility(View.VISIBLE);
            else
                aboutRestaurantLayout.setVisibility(View.GONE);
            if (selectedStation.isShowUserReview())
                reviewsLayout.setVisibility(View.VISIBLE);
            else
                reviewsLayout.setVisibility(View.GONE);


            stationNameText.setText(selectedStation.getStationName());
            // showFoodMenu already builds and sets a new adapter; the invalidate below acts on
            // that new adapter.
            showFoodMenu(selectedStation.getFoodItem());
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetInvalidated();
            }

        }
    }

    /**
     * Sends the single menu request; the dialog it shows is dismissed only by one of the three
     * request callbacks or by the no-network branch here.
     */
    private void loadFoodMenu() {
        // Show progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        // The dialog cannot be cancelled, so the user waits for the reply or the failure callback.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Without a network no request is sent and only the no-internet alert is shown, leaving
        // the header hidden.
        if (CommonUtility.isNetworkAvailable(context)) {

            // The manager is a shared singleton, so this flag stays set for other screens of the
            // food flow after this one.
            if (virtualJourney == 0) {
                FoodFacilityManager.getInstance().setVirtualJourney(false);
            } else {
                FoodFacilityManager.getInstance().setVirtualJourney(true);
            }

            // A real journey id always takes the book-a-meal URL, whatever the flow type or
            // station code.
            if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
                url = String.format(ServerConfig.URL_TO_BOOK_A_MEAL(), tripEntity.getJourneyId(), virtualJourney);
            } else {
                // Without a journey id a station-based URL is used when the trip has a station
                // code, or when the manager holds a live-status date in the live-status flow;
                // otherwise only the train number is sent.
                if (tripEntity.getStnCode() != null || (FoodFacilityManager.getInstance().getLiveStatusDate() != null && FoodFacilityManager.getInstance().getFlowType().equals("live_status") && tripEntity.getJourneyId() == null)) {
                    // In the live-status flow the live URL wins even if the trip has a station
                    // code, and it takes the station, delay and first station from the manager
                    // instead of the trip.
                    if (!FoodFacilityManager.getInstance().getFlowType().equals("live_status"))
                        url = String.format(ServerConfig.URL_FOR_DECOUPLE_TIMETABLE_FOOD_FLOW(), tripEntity.getTrainNo(), tripEntity.getStnCode());
                    else
                        url = String.format(ServerConfig.URL_FOR_DECOUPLE_LIVE_STATUS(), tripEntity.getTrainNo(), FoodFacilityManager.getInstance().getStationCode(), FoodFacilityManager.getInstance().getDelayMinutes(), FoodFacilityManager.getInstance().getFirstStationCode(), FoodFacilityManager.getInstance().getLiveStatusDate());
                } else
                    url = String.format(ServerConfig.URL_FOR_DECOUPLE_FOOD_FLOW(), tripEntity.getTrainNo());
            }
            DeBug.showLog("url for time", url);
            // The GET_FOOD_MENU_LIST tag is how onRetrofitTaskComplete tells this reply apart.
            new RetrofitRequestTask<>(this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_FOOD_MENU_LIST, url, this).sendRequest();
        } else {
            // Dismissed here because no request is pending that would dismiss it.
            progressDialog.dismiss();
            CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.no_internet));
        }
        // Runs whether or not the request was sent, so the veg tab starts highlighted.
        selectVegTab(true);
    }

    /**
     * Back navigation from the toolbar goes to a separate listener class given this activity.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.book_a_meal_actionbar_title));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    /**
     * Leaving with items in the cart asks first; leaving with an empty cart closes the screen.
     */
    public void onBackPressed() {
        // The broadcast goes out on every back press, even when the discard dialog then keeps the
        // user here.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("foodFlowCompleteReciever"));
        // This check also needs the journey id to be a positive number; a non-numeric id makes
        // Long.valueOf throw a NumberFormatException.
        if (tripEntity != null && tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.valueOf(tripEntity.getJourneyId()) > 0) {
            cartItemCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart("" + tripEntity.getTrainNo());
        }
        // Any non-zero count, not just a positive one, keeps the screen open and shows the dialog.
        if (cartItemCount != 0) {
            showDiscardCartDialog();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The two buttons get listener classes holding the dialog, so they can close it themselves.
     */
    private void showDiscardCartDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage(getResources().getString(R.string.discard_cart_msg));
        dialog.setButton("Cancel", new DiscardCancelListener(this, dialog));

        dialog.setButton2("OK", new DiscardConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * Recounts the cart on each return, such as coming back from the cart or orders screens, and
     * updates the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
            cartItemCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart(tripEntity.getTrainNo());
        }
        refreshCartCount(cartItemCount, cartIcon, context);
    }

    /**
     * The cart icon is taken from the inflated menu and kept, so later refreshCartCount calls can
     * badge it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_book_meal, menu);
        cartMenuItem = menu.findItem(R.id.cartMeal);
        if (cartMenuItem.getIcon() != null) {
            // The cart menu item's icon must be a layer-list drawable, otherwise this cast throws
            // a ClassCastException.
            cartIcon = (LayerDrawable) cartMenuItem.getIcon();
        }
        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
            cartItemCount = dbAdapter.getCartItemsCount(tripEntity.getJourneyId() + "");
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart(tripEntity.getTrainNo());
        }
        refreshCartCount(cartItemCount, cartIcon, context);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Deletes by the same key the counts use: a numeric, positive journey id, or the train number
     * otherwise.
     */
    final void clearCart() {
        if (tripEntity != null && tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.valueOf(tripEntity.getJourneyId()) > 0) {
            dbAdapter.deleteFoodOrderDetailsAgainstJourneyId(tripEntity.getJourneyId());
        } else {
            dbAdapter.deleteFoodOrderDetailsWithOutJourneyId(tripEntity.getTrainNo());
        }
    }

    /**
     * To the cart with the items stored for this trip (through the add-ons of an add-on station
     * that has items), closing the menu; an empty cart only shows a toast.
     */
    void proceedToCart() {
        // Uses the stricter key check, with a positive numeric journey id, before falling back to
        // the train number.
        if (tripEntity != null && tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.valueOf(tripEntity.getJourneyId()) > 0) {
            cartItemCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
        } else {
            cartItemCount = dbAdapter.getCartItemsCountForCart("" + tripEntity.getTrainNo());
        }
        if (cartItemCount > 0) {
            // For an add-on station the count of cart items at that station decides the screen:
            // above zero goes to the add-ons screen, zero goes to the cart.
            if (selectedStation.isAddOn()) {
                // Takes the journey id from foodFacility, which onRetrofitTaskComplete copies from
                // the trip after a successful parse.
                double count = dbAdapter.getCartAtStationBasedOnJourneyID((foodFacility.getJourneyId() + ""), selectedStation.getStationCode());
                if (count > 0) {
                    Intent cartIntent = new Intent(this, FoodAddOnsActivity.class);
                    cartIntent.putExtra("tempJourneyId", tripEntity.getTrainNo());
                    cartIntent.putExtra("tripEntity", tripEntity);
                    cartIntent.putExtra("foodFacilityEntity", foodFacility);
                    cartIntent.putExtra("selectedStationForFoodEntity", selectedStation);
                    startActivity(cartIntent);
                    finish();
                } else {
                    Intent cartIntent = new Intent(this, ViewCartActivity.class);
                    GoogleAnalyticsConfig.createEcommerceEvent(this, 3, "View Cart");
                    cartIntent.putExtra("JourneyId", tripEntity.getJourneyId());
                    cartIntent.putExtra("tempJourneyId", tripEntity.getTrainNo());
                    cartIntent.putExtra("fromStn", tripEntity.getStnCode());
                    cartIntent.putExtra("showChat", foodFacility.isShowChat());
                    // The first passenger's seat is sent when there is one; otherwise an empty
                    // string, so the cart screen always gets a "seatNum" extra.
                    if (tripEntity != null && tripEntity.getPassenger() != null && tripEntity.getPassenger().size() > 0 && tripEntity.getPassenger().get(0).getSeat_number() != null) {
                        cartIntent.putExtra("seatNum", tripEntity.getPassenger().get(0).getSeat_number());
                    } else {
                        cartIntent.putExtra("seatNum", "");
                    }
                    startActivity(cartIntent);
                    finish();
                }
            } else {
                Intent cartIntent = new Intent(this, ViewCartActivity.class);
                GoogleAnalyticsConfig.createEcommerceEvent(this, 3, "View Cart");
                cartIntent.putExtra("JourneyId", tripEntity.getJourneyId());
                cartIntent.putExtra("tempJourneyId", tripEntity.getTrainNo());
                cartIntent.putExtra("fromStn", tripEntity.getStnCode());
                // Unlike the add-on branch, this one allows foodFacility to be null, sending false
                // for the chat flag.
                cartIntent.putExtra("showChat", foodFacility != null && foodFacility.isShowChat());
                if (tripEntity != null && tripEntity.getPassenger() != null && tripEntity.getPassenger().size() > 0 && tripEntity.getPassenger().get(0).getSeat_number() != null) {
                    cartIntent.putExtra("seatNum", tripEntity.getPassenger().get(0).getSeat_number());
                } else {
                    cartIntent.putExtra("seatNum", "");
                }
                startActivity(cartIntent);
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_card), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each handled item starts its screen and then falls through to the superclass call, so the
     * return value always comes from the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.myOrder:
                startActivity(new Intent(this, MyOrdersActivity.class));
                break;
            case R.id.cartMeal:
                proceedToCart();
                break;

            case R.id.coupon:
                startActivity(new Intent(this, ApplyCouponActivity.class));
                break;
            // The last case has no break, which is harmless as it is the final label.
            case R.id.faqOrderHistory:
                Bundle bundleFaq = new Bundle();
                bundleFaq.putBoolean("isToolBar", true);
                bundleFaq.putString("title", context.getResources().getString(R.string.faq));
                bundleFaq.putString("URL", ServerConfig.WEBVIEW_URL_FOR_FOOD_FAQ());

                Intent webIntent = new Intent(context, WebViewGeneric.class);
                context.startActivity(webIntent.putExtras(bundleFaq));

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sends the user to an external food web page for the trip and closes this screen, used when
     * the trip has a journey id but no food is offered in the app.
     */
    private void openExternalFoodWeb() {

        JSONObject event_properties = new JSONObject();
        try {
            event_properties.put("redirectToYatraChefWeb", "journey_id" + tripEntity.getJourneyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event carries the journey id joined to the literal "journey_id" without a separator.
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "redirect_to_yatra_chef_web_2.7.1", event_properties);

        Random rnd = new Random();

        Bundle bundle = new Bundle();
        bundle.putString("title", context.getResources().getString(R.string.book_a_meal_actionbar_title));

// Getting the phone number of user saved in Default Shared Preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string is used when no phone number was saved, and the same value fills two URL
        // slots.
        String phoneNumber = preferences.getString("PhoneNumber", "");

        // The URL gets train, from and to stations, boarding date and PNR from the trip, a fixed
        // "1", a random number from 0 to 4999, the user's name, an empty value, email, the phone
        // twice and a redirection tag.
        url = String.format(ServerConfig.WEBVIEW_URL_FOR_YATRACHEF(), tripEntity.getTrainNo(), tripEntity.getStnCode(),
                tripEntity.getToSTNCode(), tripEntity.getBoardingDate(), tripEntity.getPnrNo(), "1",
                randomInRange(0, 4999, rnd), SharedPreferenceManager.getUserName(context), "",
                SharedPreferenceManager.getLoggedInEmail(context), phoneNumber, phoneNumber,
                CommonKeyUtility.YATRACHEF_REDIRECTION_FROM_RY);
        // Only spaces are encoded, for example a user name with a space becomes "first%20last";
        // other characters go through as they are.
        url = url.replace(" ", "%20");
        DeBug.showLog("event url", url);

        bundle.putString("URL", url);

        Intent webIntent = new Intent(context, WebViewGeneric.class);
        context.startActivity(webIntent.putExtras(bundle));
        // This screen closes right after the web page starts, so back from the web page does not
        // return here.
        finish();

    }

    /**
     * Returns a number between start and end inclusive; start above end throws.
     */
    public static int randomInRange(int start, int end, Random random) {
        if (start > end) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }

        // Computed in long so the width cannot overflow: start Integer.MIN_VALUE and end
        // Integer.MAX_VALUE give 4294967296, which does not fit in an int.
        long range = (long) end - (long) start + 1;

        // nextDouble is below 1, so the truncated fraction runs from 0 to range minus 1; for 0 and
        // 4999 the range is 5000 and the result is 0 to 4999.
        long fraction = (long) (range * random.nextDouble());
        return (int) (fraction + start);
    }

    /**
     * Only recolours the tab texts and underline views, veg tab and underline in the highlight
     * colour with non-veg grey and white, or the reverse; it does not change the list.
     */
    public void selectVegTab(boolean veg) {
        if (veg) {
            vegHighlight.setBackgroundColor(getResources().getColor(R.color.blue_litetone));
            vegTab.setTextColor(getResources().getColor(R.color.blue_litetone));
            nonVegTab.setTextColor(getResources().getColor(R.color.grey));
            nonVegHighlight.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            vegHighlight.setBackgroundColor(getResources().getColor(R.color.white));
            vegTab.setTextColor(getResources().getColor(R.color.grey));
            nonVegTab.setTextColor(getResources().getColor(R.color.blue_litetone));
            nonVegHighlight.setBackgroundColor(getResources().getColor(R.color.blue_litetone));
        }
    }

    /**
     * Splits the station's items into veg and non-veg, shows veg when there are any and non-veg
     * otherwise, and shows the no-food message when both are empty or null.
     */
    private void showFoodMenu(List<FoodItem> menuItems) {

        // The labels are matched case-insensitively in filterItemsByType, so "Veg" and "Non Veg"
        // pick the two lists.
        List<FoodItem> vegItems = filterItemsByType(menuItems, "Veg");
        List<FoodItem> nonVegItems = filterItemsByType(menuItems, "Non Veg");
        // The tab card is shown if either list has items, so a station with only non-veg food
        // still shows both tabs.
        if ((vegItems != null && vegItems.size() > 0) || (nonVegItems != null && nonVegItems.size() > 0)) {
            vegNonVegCard.setVisibility(View.VISIBLE);
            selectVegTab(true);
            // Veg wins when it has items; for example 3 veg and 5 non-veg items open on the veg
            // tab with the 3 veg rows.
            if (vegItems != null && vegItems.size() > 0) {
                setupMenuList(vegItems, true);
                showNoFoodMessage(false, null);
            } else {
                selectVegTab(false);
                if (nonVegItems != null && nonVegItems.size() > 0) {
                    setupMenuList(nonVegItems, false);
                    showNoFoodMessage(false, null);
                } else
                    showNoFoodMessage(true, getResources().getString(R.string.no_non_veg_food));
            }
            // The tab listeners receive these very list objects, which setupMenuList changes in
            // place by inserting its placeholder row.
            vegLayout.setOnClickListener(new VegTabClickListener(this, vegItems));
            nonVegLayout.setOnClickListener(new NonVegTabClickListener(this, nonVegItems));
        } else {
            vegNonVegCard.setVisibility(View.GONE);
            showNoFoodMessage(true, getResources().getString(R.string.no_food_for_this_day));
        }
    }

    /**
     * Resets the quantities, inserts the bulk-order row and replaces the list adapter, so every
     * call throws away the previous adapter's state.
     */
    public void setupMenuList(List<FoodItem> menuItemList, boolean isVegSelected) {

        if (menuItemList != null) {
            // The loop runs one past the list: 3 items reset quantities on rows 0 to 2 and write
            // zero counts for keys 0 to 3, leaving a key for the placeholder row added below.
            for (int i = 0; i < menuItemList.size() + 1; i++) {
                if (i < menuItemList.size()) {
                    menuItemList.get(i).setCountOrderedItems(0L);
                }
                itemCounts.put(i, 0);
            }
        }
        // Lists of zero or one item get no placeholder, and a null list still reaches the adapter
        // as null.
        if ((menuItemList != null && menuItemList.size() > 0)) {
            if (menuItemList.size() >= 2) {
                // A bulk-order placeholder row is inserted at position 2 once the list has at
                // least two items. With exactly two items, add(2, bulkOrderRow) appends it at the end, and
                // the size check keeps get(2) from going out of range. The list is the same
                // instance the tab listeners hold, so on a repeated tab tap the placeholder is
                // already at 2 and is not inserted again.
                if (menuItemList.size() == 2 || !menuItemList.get(2).isBulkOrder()) {
                    FoodItem bulkOrderRow = new FoodItem();
                    bulkOrderRow.setBulkOrder(true);
                    menuItemList.add(2, bulkOrderRow);
                }
            }
        }
        // The adapter shares the count map and the FAB, footer and footer text views, so its own
        // changes update the footer directly.
        menuAdapter = new FoodMenuAdapter(BookAMealNewDecouple.this, R.layout.row_meal_menu_item, menuItemList, foodFacility, selectedStation, cartIcon, itemCounts, hideCounters, proceedFab, footerToolbar, fabText);
        menuList.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        // The tab highlight follows the list shown, so a call for the non-veg list marks the
        // non-veg tab even if showFoodMenu had just marked veg.
        if (isVegSelected)
            selectVegTab(true);
        else
            selectVegTab(false);
    }


    //Filter list based on veg-non-veg
    private List<FoodItem> filterItemsByType(List<FoodItem> menuItems, String vegOrNon) {
        List<FoodItem> vegItems;
        List<FoodItem> nonVegItems = null;
        // A null or empty menu leaves both lists null, so both labels return null in that case.
        if (menuItems != null && menuItems.size() > 0) {
            vegItems = new ArrayList<>();
            nonVegItems = new ArrayList<>();
            for (int i = 0; i < menuItems.size(); i++) {
                FoodItem item = menuItems.get(i);
                // Add-on items and items with no type or another type go into neither list.
                if (item.getItemType() != null && item.getItemType() == CommonKeyUtility.FOOD_TYPE.VEG && !item.isAddOn()) {
                    vegItems.add(item);
                } else if (item.getItemType() != null && item.getItemType() == CommonKeyUtility.FOOD_TYPE.NON_VEG && !item.isAddOn()) {
                    nonVegItems.add(item);
                }
            }
        } else {
            vegItems = null;
        }
        // Any label other than "veg" or "non veg", ignoring case, returns null.
        if (vegOrNon != null && vegOrNon.toLowerCase().equals("veg")) {
            return vegItems;
        } else if (vegOrNon != null && vegOrNon.toLowerCase().equals("non veg")) {
            return nonVegItems;
        }
        return null;
    }

    /**
     * Switches between the no-food panel and the menu list; the message is ignored when hiding, so
     * null is fine there.
     */
    void showNoFoodMessage(boolean show, String message) {

        if (show) {
            noFoodLayout.setVisibility(View.VISIBLE);
            noFoodMessage.setText(message);
            menuList.setVisibility(View.GONE);
        } else {
            noFoodLayout.setVisibility(View.GONE);
            menuList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the text before the first slash; for a date starting "15/12/" it gives "15". A null
     * argument throws.
     */
    public static String getDayOfMonth(String date1) {

        String[] array = date1.split("/");
        return array[0];

    }

    /**
     * Returns the second space-separated word, for example "15" from "Mon 15"; text without a
     * space throws ArrayIndexOutOfBoundsException.
     */
    public static String getDayInfoDate(String dayInfo) {
        String[] array = dayInfo.split(" ");
        return array[1];

    }

    /**
     * Returns the first space-separated word, for example "Mon" from "Mon 15".
     */
    public String getDayInfoDay(String dayInfo) {
        String[] array = dayInfo.split(" ");
        return array[0];

    }

    /**
     * Parses dd/MM/yyyy and formats only the month as a short name in the device's default locale,
     * so month 12 reads "Dec" in English.
     */
    public static String getMonthName(String dateText) {

        Date dateFilter = CommonDateTimeUtility.parseDate("dd/MM/yyyy", dateText);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        String month_name = month_date.format(dateFilter);

        DeBug.showLog("MEAL", "month meal date" + month_date.format(dateFilter) + dateText);

        // A fresh formatter is made for the return value, so the value logged above and the one
        // returned come from separate instances.
        return new SimpleDateFormat("MMM").format(dateFilter);

    }

    /** The cart count on the toolbar's cart icon (once the menu has made it). */
    void refreshCartCount(int count, LayerDrawable icon, Context context) {
        if (icon != null) {
            DrawableUtils.setBadgeCount(context, icon, count);
        }
    }

    /** The trip goes to the support chat as the user's properties. */
    private void initHotline(Context context, Map<String, String> properties) {
        Hotline.getInstance(context).updateUserProperties(properties);
    }

    /** The weekday of a dd/MM/yyyy date: "Mon". */
    public static String getDayLabel(String date) {
        return new SimpleDateFormat("EEE").format(CommonDateTimeUtility.parseDate("dd/MM/yyyy", date));
    }

    /** The day and month of a dd/MM/yyyy date: "15 Dec". */
    public static String getDateLabel(String date) {
        return getDayOfMonth(date) + " " + getMonthName(date);
    }

    /**
     * About and reviews open detail screens for the selected station's restaurant; all-options and
     * planner both open the station-selection screen, differing only in the analytics labels.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.loutAboutRestaurant:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "about restaurant");
                Bundle bundleAbout = new Bundle();
                // Uses selectedStation as it stands, so after a station change the screen opens
                // for the new restaurant.
                bundleAbout.putInt("rest_id", selectedStation.getRestaurantId());
                bundleAbout.putString("vendorName", selectedStation.getVendorName());
                bundleAbout.putInt("referrer", 0);
                Intent intent_aboutRestaurant = new Intent(this, AboutRestaurantActivity.class);
                intent_aboutRestaurant.putExtras(bundleAbout);
                startActivity(intent_aboutRestaurant);
                break;
            case R.id.loutReviews:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "user reviews");
                Bundle bundleReview = new Bundle();
                bundleReview.putString("stationCode", selectedStation.getStationCode());
                bundleReview.putString("stationName", selectedStation.getStationName());
                bundleReview.putInt("vendorId", selectedStation.getRestaurantId());
                Intent intentReview = new Intent(this, ReviewsPopUpActivity.class);
                intentReview.putExtras(bundleReview);
                startActivity(intentReview);
                break;
            // This case and the planner case are reachable only after a successful load attaches
            // their listeners.
            case R.id.loutAllOptions:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "all options");
                JSONObject event_properties = new JSONObject();
                try {
                    event_properties.put("all options", "clicked");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "Viewing_all_food_options", event_properties);
                Intent intent = new Intent(BookAMealNewDecouple.this, StationForFoodSelectionActivity.class);
                intent.putExtra("foodFacilityEntity", foodFacility);
                intent.putExtra("tripEntity", tripEntity);
                intent.putExtra("stationCode", selectedStation.getStationCode());
                // Request code 1 is sent, but onActivityResult ignores the request code and acts
                // on the result code.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.loutPlanner:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "clicked", "all options via planner");
                JSONObject event_properties_two = new JSONObject();
                try {
                    event_properties_two.put("all options via planner", "clicked");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "Viewing_all_food_options", event_properties_two);
                Intent planIntent = new Intent(BookAMealNewDecouple.this, StationForFoodSelectionActivity.class);
                planIntent.putExtra("foodFacilityEntity", foodFacility);
                planIntent.putExtra("tripEntity", tripEntity);
                planIntent.putExtra("stationCode", selectedStation.getStationCode());
                startActivityForResult(planIntent, 1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the position of the first station on the day whose code matches, ignoring case, or 0
     * when the day is null, the code is null or nothing matches.
     */
    public int findStationIndex(String fromStationCode, JourneyDay journeyDay) {
        // In the live-status flow the caller's code is replaced by the manager's current station
        // code.
        if (FoodFacilityManager.getInstance().getFlowType().equals("live_status"))
            fromStationCode = FoodFacilityManager.getInstance().getStationCode();
        int selectedStationIndexTemp = 0;
        if (journeyDay != null) {
            for (int i = 0; i < journeyDay.getStationWiseFoodEntity().size(); i++) {
                // For stations coded A, B and C and a code of "b", the loop stops at index 1.
                if (fromStationCode != null && journeyDay.getStationWiseFoodEntity().get(i).getStationCode().equalsIgnoreCase(fromStationCode)) {
                    selectedStationIndexTemp = i;
                    break;
                }
            }
        }
        return selectedStationIndexTemp;
    }

    /**
     * Handles the menu reply: the progress dialog is closed first, then a parsed, successful,
     * enabled reply fills the screen, a disabled one shows the server's message, and a missing
     * reply clears the local cart.
     */
    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction mCallerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // A null response leads to the cart-clearing branch at the end, while a non-success
        // response only shows the generic error.
        if (response != null) {
            if (response.isSuccess()) {
                if (mCallerFunction == CommonKeyUtility.CallerFunction.GET_FOOD_MENU_LIST) {
                    try {
                        // Only a raw ResponseBody is parsed; any other body type leaves the screen
                        // as it was, with the dialog already closed.
                        if (response.body() != null && response.body() instanceof ResponseBody) {
                            String menuResponse = ((ResponseBody) response.body()).string();
                            ExtendedJSONParser parser = new ExtendedJSONParser();
                            foodFacility = parser.parseFoodMenuList(menuResponse);
                            // A successful reply with e-commerce turned off shows the server's
                            // error text; a failed or unparsable reply shows the generic error.
                            if (foodFacility != null && foodFacility.isSuccess() && foodFacility.isEcommEnabled()) {
                                // The trip's PNR is copied into foodFacility, which is then passed
                                // to the station-selection and add-ons screens.
                                foodFacility.setPnr(tripEntity.getPnrNo());
                                // When the trip has no food at all, the branch further down
                                // decides between the no-food message and the external web page.
                                if (!foodFacility.isNoFoodForEntireTrip()) {
                                    int selectedDay = 0;
                                    foodFacility.setTrainNumber(tripEntity.getTrainNo());
                                    // Without a journey id, a timetable trip with a station code
                                    // or a live-status trip starts on the day the server marks for
                                    // the station; any other trip starts on the first day with a
                                    // meal.
                                    if (tripEntity.getStnCode() != null && tripEntity.getJourneyId() == null)
                                        selectedDay = foodFacility.getShowStationFromDay();
                                    else if (FoodFacilityManager.getInstance().getFlowType().equals("live_status") && tripEntity.getJourneyId() == null)
                                        selectedDay = foodFacility.getShowStationFromDay();
                                    else
                                        selectedDay = foodFacility.getFirstAvailableMealDay();

                                    try {
                                        // Get Selected Station Info
                                        switch (selectedDay) {
                                            // Days 1 to 5 pick the matching station on that day;
                                            // any other day leaves selectedStation as it was.
                                            case 1:
                                                int selectedStationIndexDayOne = findStationIndex(tripEntity.getStnCode(), foodFacility.getFirstDay());
                                                selectedStation = foodFacility.getFirstDay().getStationWiseFoodEntity().get(selectedStationIndexDayOne);
                                                break;
                                            case 2:
                                                int selectedStationIndexDayTwo = findStationIndex(tripEntity.getStnCode(), foodFacility.getSecondDay());
                                                selectedStation = foodFacility.getSecondDay().getStationWiseFoodEntity().get(selectedStationIndexDayTwo);
                                                break;
                                            case 3:
                                                int selectedStationIndexDayThree = findStationIndex(tripEntity.getStnCode(), foodFacility.getThirdDay());
                                                selectedStation = foodFacility.getThirdDay().getStationWiseFoodEntity().get(selectedStationIndexDayThree);
                                                break;
                                            case 4:
                                                int selectedStationIndexDayFour = findStationIndex(tripEntity.getStnCode(), foodFacility.getForthDay());
                                                selectedStation = foodFacility.getForthDay().getStationWiseFoodEntity().get(selectedStationIndexDayFour);
                                                break;
                                            case 5:
                                                int selectedStationIndexDayFifth = findStationIndex(tripEntity.getStnCode(), foodFacility.getFifthDay());
                                                selectedStation = foodFacility.getFifthDay().getStationWiseFoodEntity().get(selectedStationIndexDayFifth);
                                                break;
                                        }
                                        // A real, non-virtual journey logs the view against the
                                        // journey id; everything else logs it against the train
                                        // number.
                                        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && virtualJourney == 0) {
                                            JSONObject event_properties = new JSONObject();
                                            try {
                                                event_properties.put("journey_id", foodFacility.getJourneyId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            QGraphConfig.createEventOnQGraph(getApplicationContext(), "viewing_food_menu_2.7.1", event_properties);
                                        } else {
                                            JSONObject event_properties = new JSONObject();
                                            try {
                                                event_properties.put("temp_journey_id", tripEntity.getTrainNo());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            QGraphConfig.createEventOnQGraph(getApplicationContext(), "viewing_food_menu_2.7.1_decouple", event_properties);
                                        }
                                        // Records a book-meal recent search for the train and the
                                        // chosen station; saveRecentSearch skips it when one
                                        // already exists.
                                        saveRecentSearch(CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_MEAL.ordinal(), tripEntity.getTrainNo(), 0, tripEntity.getTrainName(), selectedStation.getStationCode(), selectedStation.getStationName(), null, null, null, null, null);
                                        // Showing all options opens the station-selection screen
                                        // on top, while the code below still fills this screen
                                        // underneath.
                                        if (foodFacility.isShowAllOptions() || fromCartForAddingMore) {
                                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book a meal", "opened", "default all food options");
                                            Intent intentStation = new Intent(BookAMealNewDecouple.this, StationForFoodSelectionActivity.class);
                                            intentStation.putExtra("foodFacilityEntity", foodFacility);
                                            intentStation.putExtra("tripEntity", tripEntity);
                                            intentStation.putExtra("stationCode", selectedStation.getStationCode());
                                            startActivityForResult(intentStation, 1);
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }

                                        // The header is shown only now that selectedStation holds
                                        // real data.
                                        upperLayout.setVisibility(View.VISIBLE);
                                        menuList.setVisibility(View.VISIBLE);
                                        // The footer text gets the free-delivery condition only
                                        // when the station has one and the cart has items; with an
                                        // empty cart the footer text is left unchanged.
                                        if (selectedStation.getFreeDeliveryCondition() != null && !selectedStation.getFreeDeliveryCondition().trim().isEmpty()) {
                                            if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
                                                cartItemCount = dbAdapter.getCartItemsCount(tripEntity.getJourneyId() + "");
                                            } else {
                                                cartItemCount = dbAdapter.getCartItemsCountForCart(tripEntity.getTrainNo() + "");
                                            }
                                            String itemText = "Proceed";
                                            if (cartItemCount > 0) {
                                                itemText = cartItemCount + " Items";
                                            }
                                            if (cartItemCount > 0) {
                                                fabText.setText(selectedStation.getFreeDeliveryCondition() + "   |   " + itemText);
                                            }
                                        }

                                        // Same header filling as in onRestart and
                                        // onActivityResult, with the same journey-id rule for the
                                        // date lines.
                                        stationTimeText.setText(CommonUtility.time24_to_time12(selectedStation.getStaTime()));
                                        restaurantText.setText(selectedStation.getVendorName());
                                        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
                                            dateText.setText(BookAMealNewDecouple.getDayOfMonth(selectedStation.getDate()));
                                            monthText.setText(BookAMealNewDecouple.getMonthName(selectedStation.getDate()));
                                        } else {
                                            dateText.setText(BookAMealNewDecouple.getDayInfoDate(selectedStation.getDayInfoText()));
                                            monthText.setText(getDayInfoDay(selectedStation.getDayInfoText()));
                                        }
                                        if (selectedStation.isShowAboutRestaurant())
                                            aboutRestaurantLayout.setVisibility(View.VISIBLE);
                                        else
                                            aboutRestaurantLayout.setVisibility(View.GONE);
                                        if (selectedStation.isShowUserReview())
                                            reviewsLayout.setVisibility(View.VISIBLE);
                                        else
                                            reviewsLayout.setVisibility(View.GONE);


                                        stationNameText.setText(selectedStation.getStationName());
                                        // Any exception thrown from the station lookup to here,
                                        // for example an index out of range on a day's stations,
                                        // lands in the catch below and shows the no-food message.
                                        showFoodMenu(selectedStation.getFoodItem());

                                        // Wired only here, so the all-options and planner panels
                                        // react only after a successful menu load.
                                        allOptionsLayout.setOnClickListener(this);
                                        plannerLayout.setOnClickListener(this);

                                        // Starts the incomplete-cart service for the "Viewing
                                        // Menu" step with the journey id from foodFacility.
                                        Intent intent1 = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
                                        intent1.putExtra("step", "Viewing Menu");
                                        intent1.putExtra("ecomm_type", "food");
                                        intent1.putExtra("journeyId", foodFacility.getJourneyId() + "");
                                        context.startService(intent1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // The tab card is hidden so the no-food message stands
                                        // alone.
                                        vegNonVegCard.setVisibility(View.GONE);
                                        showNoFoodMessage(true, getResources().getString(R.string.no_food_for_this_day));
                                    }
                                } else {
                                    // When the trip has no food, a showcase entry and any trip
                                    // without a real non-virtual journey show the message, and
                                    // only a real journey opens the external food web page.
                                    if (fromShowcaseMenu) {
                                        vegNonVegCard.setVisibility(View.GONE);
                                        showNoFoodMessage(true, getResources().getString(R.string.no_food_for_this_day));
                                    } else {
                                        if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && virtualJourney == 0) {
                                            openExternalFoodWeb();
                                        } else {
                                            vegNonVegCard.setVisibility(View.GONE);
                                            showNoFoodMessage(true, getResources().getString(R.string.no_food_for_this_day));
                                        }
                                    }
                                }

                            } else if (foodFacility != null && foodFacility.isSuccess() && !foodFacility.isEcommEnabled()) {
                                // Shown with false as the last argument, the same as the generic
                                // error below.
                                CommonUtility.alertDialogCancellableShow(this, foodFacility.getErrorMsg(), false);
                            } else {
                                CommonUtility.alertDialogCancellableShow(this, context.getResources().getString(R.string.Str_err_msg), false);
                            }
                            // Runs for every parsed reply with a journey id, so proceedToCart and
                            // the service above can read it from foodFacility; an exception here
                            // lands in the outer catch.
                            if (foodFacility != null && tripEntity.getJourneyId() != null)
                                foodFacility.setJourneyId(Long.parseLong(tripEntity.getJourneyId()));
                        }
                    } catch (Exception e) {
                        // Parse or I/O failures are only logged, leaving the screen without menu
                        // or error dialog.
                        DeBug.showLog("Exception", e + "");
                    }
                }
            } else {
                // Only GET_FOOD_MENU_LIST replies are handled on success, but any unsuccessful
                // reply shows the generic error.
                CommonUtility.alertDialogCancellableShow(this, context.getResources().getString(R.string.Str_err_msg), false);
            }
        } else {
            // A missing response clears the stored cart for this trip before showing an error.
            if (tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null")) {
                cartItemCount = dbAdapter.getCartItemsCount("" + tripEntity.getJourneyId());
            } else {
                cartItemCount = dbAdapter.getCartItemsCountForCart("" + tripEntity.getTrainNo());
            }
            if (cartItemCount > 0) {
                // Uses clearCart's stricter key check, which needs a positive numeric journey id
                // before deleting by it.
                clearCart();
            }
            // The network is checked again to tell a server error apart from a lost connection.
            if (CommonUtility.isNetworkAvailable(context)) {
                CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.Str_err_msg));
            } else {
                CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.no_internet));
            }

        }
    }


    /**
     * Adds one recent-search row unless one of the same type and number already exists, so a
     * second visit for the same train leaves the first row in place.
     */
    public void saveRecentSearch(int searchType, String number, int startDay, String trainName, String fromStation, String fromName, String toStation, String toStName, String dateTime, String jClass, String quota) {

        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        // The check uses only the type and the number, so a different station on the same train
        // does not add a row.
        boolean res = dbAdapter.checkRecentSearch(searchType, number);

        if (!res) {

            // Every value, including the numbers, is wrapped by quoteForQuery; a null argument is
            // stored as the quoted text "null".
            String query = String.format("INSERT INTO RecentSearch (Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)", quoteForQuery(searchType), quoteForQuery(number), quoteForQuery(startDay), quoteForQuery(trainName), quoteForQuery(fromStation), quoteForQuery(fromName), quoteForQuery(toStation), quoteForQuery(toStName), quoteForQuery(dateTime), quoteForQuery(jClass), quoteForQuery(quota));
            DeBug.showLog("insert Query Trains------------------>", query);
            // The insert runs in a background task that reports to onDBTaskComplete with the
            // INSERT_RECENT_SEARCH type.
            new DBAsyncTask<>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH, query, getApplicationContext()).execute("");
        }
    }

    // Wraps a value in double quotes for the insert query, doubling any quotes inside it
    private static String quoteForQuery(Object value) {
        // Doubles inner double quotes and wraps the result, so ab"c becomes "ab""c";
        // String.valueOf turns null into "null" before quoting.
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Closes the dialog and shows the generic error; the screen keeps its hidden header and no
     * menu.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        CommonUtility.alertDialogShow(BookAMealNewDecouple.this, context.getResources().getString(R.string.Str_err_msg));
    }


    /**
     * Closes the dialog and shows the shared no-network message instead of the generic error.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        new NoNetworkErrorMessages(this).show();
    }

    /**
     * Only a Boolean true result is logged; false or any other result is ignored.
     */
    @Override
    public void onDBTaskComplete(Object mObject, Context context, CommonKeyUtility.DB_QUERY_TYPE mType) {
        if (mObject instanceof Boolean) {
            boolean success = (boolean) mObject;
            if (success == true) {
                DeBug.showLog("recent search", "inserted");
            }
        }
    }
}
