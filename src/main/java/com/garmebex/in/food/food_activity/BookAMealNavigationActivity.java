/*
 * Landing screen for booking a meal on a train. It hosts two search tabs (train number/name and
 * PNR), shows the first saved upcoming trip from the local database as a card, and starts
 * IncompleteCartInformingService tagged with the food landing step. When a PNR lookup made for
 * this screen returns over EventBus, it either opens the menu screen at once (showcaseOption 1) or
 * posts the journey id to the server to prepare a showcase cart. The Retrofit callback then writes
 * the returned items into the local order tables and sends the user to the cart or the menu.
 * onCreate reads the intent extras before initViews, because initViews uses tripEntity to prefill
 * the train field. initViews runs before setupViewPager, which needs tripCard, progressBar and the
 * buttons.
 */
package com.garmebex.in.food.food_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmebex.in.bus.adapter.TabPagerAdapter;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonTrainSearchBox;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SearchTrainListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainSearchResponse;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.entity.CartCreationPushData;
import com.garmebex.in.food.entity.FoodOrderItem;
import com.garmebex.in.food.entity.FoodOrderResponse;
import com.garmebex.in.food.fragment.PnrSearchFragment;
import com.garmebex.in.food.fragment.TrainSearchFragment;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.events.PnrErrorEvent;
import com.garmebex.in.pnr.events.PnrStatusEvent;
import com.garmebex.in.pnr.events.PnrResponseEvent;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.garmebex.in.services.IncompleteCartInformingService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Acts as the SearchTrainListener for the train search box and as the RetrofitTaskListener for the
 * showcase cart request, so both kinds of result come back into this activity.
 */
public class BookAMealNavigationActivity<T> extends BaseActivity<T> implements SearchTrainListener<Object>, RetrofitTaskListener<FoodOrderResponse> {

    private ViewPager viewPager;
    Context context;
    ProgressDialog pDialog;
    AutoCompleteTextView trainNoInput;
    /**
     * Trip from the latest matching PnrResponseEvent; it is kept here because
     * onRetrofitTaskComplete, which runs later, passes it on to BookAMealNewDecouple.
     */
    TripEntity selectedTrip;
    /**
     * Holds the first row returned by loadFutureTrip's query, or the value from an earlier call if
     * that query now returns nothing.
     */
    TripEntity futureTrip;
    TrainSearchResponse searchResponse;
    ProgressBar progressBar;
    ImageView trainNoImage;
    TextView fromStationCode;
    TextView toStationCode;
    TextView tripDate;
    TextView guaranteeAdditionalText;
    /**
     * Dismissed, or switched to its error state, by the PNR and network callbacks; every use
     * checks it for null and for isShowing first.
     */
    CustomDialogForLoader loaderDialog;
    private Bundle intentExtras;
    private DBAdapter dbAdapter;
    TimeTableSchedule timeTableSchedule;
    /**
     * Passed unchanged to CommonTrainSearchBox when the search box is built.
     */
    boolean trainSearchOpen = false;
    /**
     * Reset to false when the history icon is shown, and copied from
     * TrainSearchResponse.isListTapped on each non-null search result.
     */
    boolean listTapped = false;
    boolean fromHomeTab = false;
    /**
     * Lets onResume tell the first resume after onCreate, which keeps the prefilled train text,
     * from later returns, which clear it.
     */
    private boolean firstResume = true;
    private TabLayout tabLayout;
    private TripEntity tripEntity;
    private TabPagerAdapter pagerAdapter;
    /**
     * Defaults to 1, which opens the menu screen directly on a PNR response; any other value from
     * the SHOWCASE_OPTION extra takes the server cart-preparation path instead.
     */
    int showcaseOption = 1;
    CardView tripCard, guaranteeCard, mealOffersCard;
    TextView showcaseMenuMsg;
    InputMethodManager imm;
    TextView viewMenuButton, callBackButton, guaranteeRoundText;
    String trainNumberWithName;
    List<String> stationCodes;
    ImageView tripIcon;
    boolean phoneNumberCheck = false;
    DateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bookameal_navigation);
        context = this;
        intentExtras = getIntent().getExtras();

        // Without extras every flag stays false, showcaseOption stays 1 and tripEntity stays null,
        // so no train is prefilled.
        if (intentExtras != null) {
            fromHomeTab = intentExtras.getBoolean("isFromHomeTab");
            phoneNumberCheck = intentExtras.getBoolean("forPhoneNumberCheck");
            trainNumberWithName = intentExtras.getString("trainNumberWithName");
            timeTableSchedule = (TimeTableSchedule) intentExtras.getSerializable("timeTableSchedule");
            if (intentExtras.containsKey("SHOWCASE_OPTION")) {
                showcaseOption = intentExtras.getInt("SHOWCASE_OPTION");
            }
            tripEntity = (TripEntity) intentExtras.getSerializable("tripEntity");
        }

        initViews();
        setupToolbar();
        setupViewPager();

        // The service is told which step of the food flow the user reached, here the landing
        // screen, along with the ecommerce type "food".
        Intent inCompleteCartServiceIntent = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
        inCompleteCartServiceIntent.putExtra("step", "food_landing_screen");
        inCompleteCartServiceIntent.putExtra("ecomm_type", "food");
        context.startService(inCompleteCartServiceIntent);
    }

    private void setupViewPager() {

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        TrainSearchFragment trainSearchFragment = new TrainSearchFragment();
        PnrSearchFragment pnrSearchFragment = new PnrSearchFragment();
        // Tab order follows the order of addFragment calls: position 0 is train search and
        // position 1 is PNR search.
        pagerAdapter.addFragment(trainSearchFragment, "TRAIN NO. / NAME");
        pagerAdapter.addFragment(pnrSearchFragment, "ENTER PNR NO.");

        viewPager.setAdapter(pagerAdapter);

        // Give the TabLayout the ViewPager
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);

        // Must run after initViews, because it shows or hides tripCard and fills the trip texts.
        loadFutureTrip();

        progressBar.setVisibility(View.INVISIBLE);
        imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);

        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        tripCard.setOnClickListener(new TripCardClickListener(this));
        mealOffersCard.setOnClickListener(new MealOffersClickListener(this));
        viewMenuButton.setOnClickListener(new ViewMenuClickListener(this));
        callBackButton.setOnClickListener(new CallBackClickListener(this));
        guaranteeCard.setOnClickListener(new GuaranteeClickListener(this));

        // The instance is not stored. This activity is passed as the listener argument, which is
        // how train results reach onTrainSearchComplete.
        new CommonTrainSearchBox<Object>(context, trainNoInput, trainNoImage, null, null, this, progressBar, trainSearchOpen, null, null, null, null, null, null);

    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        tripCard = (CardView) findViewById(R.id.cvBookMealForTripCard);
        guaranteeCard = (CardView) findViewById(R.id.cvGuarantee);
        mealOffersCard = (CardView) findViewById(R.id.cvMealOffers);

        showcaseMenuMsg = (TextView) findViewById(R.id.tvShowcaseMenuMsg);
        fromStationCode = (TextView) findViewById(R.id.tvTrip_From_Station_Code);
        toStationCode = (TextView) findViewById(R.id.tvTrip_To_Station_Code);
        tripDate = (TextView) findViewById(R.id.tvTrip_Date);

        callBackButton = (TextView) findViewById(R.id.btn_call_back);
        callBackButton.setVisibility(View.VISIBLE);

        viewMenuButton = (TextView) findViewById(R.id.btn_view_menu);
        guaranteeRoundText = (TextView) findViewById(R.id.tvAllRoundGuarantee);
        guaranteeAdditionalText = (TextView) findViewById(R.id.tvGuaranteeAdditionalTxt);
        tripIcon = (ImageView) findViewById(R.id.ivTripIcon);

        trainNoImage = (ImageView) findViewById(R.id.imageView_train_no);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_meal_navigation);
        trainNoInput = (AutoCompleteTextView) findViewById(R.id.et_TrainNo);
        trainNoInput.setText("");

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/SignPainter-HouseScript.ttf");
        guaranteeAdditionalText.setTypeface(type, Typeface.NORMAL);

        pDialog = new ProgressDialog(context);

        if (intentExtras != null) {
            if (intentExtras.containsKey("SHOWCASE_OPTION")) {
                // A SHOWCASE_OPTION extra means the user came in to pick a train, so focus goes
                // straight to the train field.
                trainNoInput.requestFocus();
            }
        }
        trainNoInput.setText("");
        dbAdapter = new DBAdapter(context);
        // A non-empty history table shows the history icon; its tag "show_history" tells click
        // handling which mode the icon is in.
        if (dbAdapter.getCount() != 0) {
            trainNoImage.setVisibility(View.VISIBLE);
            trainNoImage.setImageResource(R.drawable.show_his);
            trainNoImage.setTag("show_history");
            listTapped = false;
        }

        if (tripEntity != null) {

            // Prefills the field as "<trainNo> - <trainName>" and moves the cursor to the end.
            trainNoInput.setText(tripEntity.getTrainNo() + " - " + tripEntity.getTrainName());
            trainNoInput.setSelection(trainNoInput.getText().length());
            if (trainNoInput.getText().length() == 0) {
                if (dbAdapter.getCount() == 0 && dbAdapter.getCountFavorites(2) == 0) {
                    trainNoImage.setVisibility(View.INVISIBLE);
                } else {

                    trainNoImage.setImageResource(R.drawable.show_his);
                    trainNoImage.setTag("show_history");
                    listTapped = false;
                }
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                // With text in the field, the icon turns into a clear button, marked by the tag
                // "text_field_clear_btn".
                trainNoImage.setImageResource(R.drawable.text_field_clear_btn);
                trainNoImage.setVisibility(View.VISIBLE);
                trainNoImage.setTag("text_field_clear_btn");
            }
            // Splits the prefilled train text into station codes using CommonUtility's substring
            // helper.
            stationCodes = CommonUtility.getTrain_station_subString(trainNoInput.getText().toString());
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.book_a_meal_navigation_title));
        // The toolbar's up arrow only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadFutureTrip() {

        // Opens a fresh DBAdapter on every call; this method runs from setupViewPager and again
        // from every onResume.
        dbAdapter = new DBAdapter(context);

        // Formats to "... where trip_type=0 ", which selects saved journeys of type 0.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s ", 0);
        List<TripEntity> futureTripList = new ArrayList<>();

        futureTripList = dbAdapter.getFutureTrips(query);
        // The trip card is shown only when at least one trip is found; with none it is set to
        // GONE, so it takes no space.
        if (futureTripList.size() != 0) {
            tripCard.setVisibility(View.VISIBLE);

            futureTrip = futureTripList.get(0);
            tripIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            // The stored arrival time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown
            // as "dd MMM", a two-digit day and a short month name.
            String arrivalDate = CommonDateTimeUtility.getFormatDate("dd MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", futureTrip.getArrivalTime()));
            tripDate.setText(arrivalDate);
            fromStationCode.setText(futureTrip.getStnCode());
            toStationCode.setText(futureTrip.getToSTNCode());

            // Passengers are attached only when the trip has a non-empty PNR; a PNR missing from
            // the journey table gives a null passenger list.
            if (null != futureTrip.getPnrNo() && !futureTrip.getPnrNo().equals("")) {
                futureTrip.setPassenger(getPassengersForPnr(futureTrip.getPnrNo(), context));
            }
        } else {
            tripCard.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the train field on returns (keeping the first prefill) and refreshes the trip card,
        // so trips saved on other screens show up on return.
        if (!firstResume) {
            trainNoInput.setText("");
        }
        firstResume = false;
        // On first launch this runs a second time after setupViewPager's call, which shows the
        // same card again.
        loadFutureTrip();
    }

    @Override
    public void onTrainSearchComplete(Object result, Context context) {
        // A null result is ignored, so the keyboard stays open.
        if (result != null) {

            searchResponse = (TrainSearchResponse) result;
            listTapped = searchResponse.isListTapped();

            imm.hideSoftInputFromWindow(trainNoInput.getWindowToken(), 0);
        }
    }

    private List<Passenger> getPassengersForPnr(String pnr, Context context) {
        DBAdapter dbAdapter = new DBAdapter(context);
        // Reads passengers only if checkPNRForJourney finds the PNR; otherwise returns null rather
        // than an empty list.
        return dbAdapter.checkPNRForJourney(pnr) ? dbAdapter.GetPnrPassengersList(String.format("select * from PNR_Passanger_Details where PNRNo =" + pnr)) : null;

    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(context, BookAMealNavigationActivity.class);
    }

    @Override
    public void onStop() {
        // The loader is dismissed here so it isn't left showing over a stopped activity.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        GoogleAnalyticsConfig.googleAnalyticsOnStop(context);

        // Unregisters so that no PNR events are handled while the activity is stopped; the
        // isRegistered check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrErrorEvent pnrErrorEvent) {
        // PNR events from other screens share the bus; only those tagged with the
        // BOOK_A_MEAL_NAV_FRAGMENT request source, compared by ordinal, are handled here.
        if (pnrErrorEvent.getRequestSource() != PNRUtilsEntity.PNR_REQUEST_SOURCE.BOOK_A_MEAL_NAV_FRAGMENT.ordinal()) {
            return;
        }

        if (pnrErrorEvent == null || pnrErrorEvent.getError() == null) {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.showError();
            }
            return;
        }

        // Error code 201 carries a message for the user, so the loader is closed and the message
        // shown in an alert; any other code leaves the loader on screen in its error state.
        if (pnrErrorEvent.getError().getErrorCode() == 201) {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.dismiss();
            }
            CommonUtility.alertDialog((Activity) this.context, pnrErrorEvent.getError().getMessage());
        } else {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.showError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrStatusEvent pnrEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrResponseEvent pnrTripEvent) {
        if (pnrTripEvent.getRequestSource() != PNRUtilsEntity.PNR_REQUEST_SOURCE.BOOK_A_MEAL_NAV_FRAGMENT.ordinal()) {
            return;
        }

        // Saved before branching because the cart path finishes later in onRetrofitTaskComplete
        // and needs the trip there.
        selectedTrip = pnrTripEvent.getTripEntity();

        if (showcaseOption == 1) {

            Bundle bundle = null;
            bundle = new Bundle();
            Intent goToMealDecoupleActivity = new Intent(context, BookAMealNewDecouple.class);
            bundle.putSerializable("tripEntity", pnrTripEvent.getTripEntity());
            context.startActivity(goToMealDecoupleActivity.putExtras(bundle));
            // Marks the menu as reached through the showcase flow, for later screens that read
            // FoodFacilityManager.
            FoodFacilityManager.getInstance().setMenuSource("showcase_menu");
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.dismiss();
            }

        } else {

            CartCreationPushData foodCartRequest = new CartCreationPushData();
            // Only the journey id is sent; the server's reply lists the items to put in the cart
            // for that journey.
            foodCartRequest.setJourneyId(Long.valueOf(pnrTripEvent.getTripEntity().getJourneyId()));
            String showcaseMenuCartUrl = ServerConfig.URL_FOR_FETCHING_SHOWCASE_MENU_CART_DATA();
            // A POST tagged SHOWCASEMENU_CART_PREPARATION; success, failure and network failure
            // come back through the three RetrofitTaskListener methods below.
            RetrofitRequestTask retrofitTask = new RetrofitRequestTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SHOWCASEMENU_CART_PREPARATION, showcaseMenuCartUrl, context.getApplicationContext(), foodCartRequest);
            retrofitTask.execute();

        }

        // After one matching response is handled, the activity leaves the bus, so later PNR
        // responses do not start another navigation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<FoodOrderResponse> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // A missing response or body is reported with the "trip not saved" error alert and nothing
        // is written.
        if (response != null && response.body() != null) {

            DBAdapter dbAdapter = new DBAdapter(BookAMealNavigationActivity.this.context);
            OrderEntity bookingOrderFood = new OrderEntity();

            List<FoodOrderItem> foodOrderItemList = response.body().getItems();
            if (foodOrderItemList != null && foodOrderItemList.size() > 0) {

                // Fields that belong to the whole order (restaurant, station, delivery date,
                // charges, support contacts) are taken from the first item only.
                bookingOrderFood.setRestaurantId("" + foodOrderItemList.get(0).getRestaurantId());
                bookingOrderFood.setOrderDeliveryStationCode(foodOrderItemList.get(0).getDeliveryStationCode());
                bookingOrderFood.setDeliveryStationName(foodOrderItemList.get(0).getDeliveryStationName());
                // The same value fills both the expected and the standard delivery time.
                String expectedDeliveryTime = "" + foodOrderItemList.get(0).getExpectedDeliveryTime();
                bookingOrderFood.setBulkOrderValue((int) foodOrderItemList.get(0).getBulkOrderValue());
                bookingOrderFood.setDeliveryAmount((int) foodOrderItemList.get(0).getDeliveryAmount());
                bookingOrderFood.setMinOrderAmount(foodOrderItemList.get(0).getMinOrderAmount());
                bookingOrderFood.setOrderSource("RYAndroid");
                bookingOrderFood.setDeliveryDate(foodOrderItemList.get(0).getDeliveryDate());
                bookingOrderFood.setExpectedDeliveryTime(expectedDeliveryTime);
                bookingOrderFood.setStandardDeliveryTime(expectedDeliveryTime);
                bookingOrderFood.setJourneyId(foodOrderItemList.get(0).getJourneyId());
                bookingOrderFood.setPnr(foodOrderItemList.get(0).getPnr());
                bookingOrderFood.setSupportEmail(foodOrderItemList.get(0).getSupportEmail());
                bookingOrderFood.setSupportNumber(foodOrderItemList.get(0).getSupportNumber());
                bookingOrderFood.setOrderDeliveryDate(CommonUtility.dateToSqlDate(foodOrderItemList.get(0).getDeliveryDate()));

                // An order is keyed by delivery date, station code and journey id; -1 means no
                // such order yet, so a new one is inserted and its id reused.
                long bookingOrderFoodId = dbAdapter.checkOrderEntry(foodOrderItemList.get(0).getDeliveryDate(), foodOrderItemList.get(0).getDeliveryStationCode(), foodOrderItemList.get(0).getJourneyId() + "");
                if (bookingOrderFoodId == -1)
                    bookingOrderFoodId = dbAdapter.insertOrderBookingFood(bookingOrderFood);

                // Items are stored only under a positive order id, so a failed insert writes no
                // items.
                if (bookingOrderFoodId > 0 && foodOrderItemList != null && foodOrderItemList.size() > 0) {

                    for (FoodOrderItem food : foodOrderItemList) {

                        FoodCartEntity foodOrderDetails = new FoodCartEntity();
                        foodOrderDetails.setItemName(food.getItemName());
                        foodOrderDetails.setItemPrice(food.getItemPrice());
                        // getFoodType is used as an index into FOOD_TYPE.values(), so it must be a
                        // valid ordinal of that enum or the lookup throws.
                        foodOrderDetails.setFoodType(CommonKeyUtility.FOOD_TYPE.values()[food.getFoodType()]);
                        foodOrderDetails.setMenuId(food.getMenuId());
                        foodOrderDetails.setItemCount(food.getItemCount());
                        foodOrderDetails.setBookingOrderId(bookingOrderFoodId);
                        foodOrderDetails.setJourneyId(food.getJourneyId());
                        // When the menu item already has a positive quantity under this order,
                        // that stored quantity replaces the server's count. The first boolean
                        // passed to insertFoodOrderDetails then records that a row already
                        // existed.
                        long count = dbAdapter.getItemQtyCount(bookingOrderFoodId, food.getMenuId(), food.getJourneyId() + "");
                        if (count > 0) {
                            foodOrderDetails.setItemCount((int) count);
                            dbAdapter.insertFoodOrderDetails(foodOrderDetails, true, true);
                        } else {
                            dbAdapter.insertFoodOrderDetails(foodOrderDetails, false, true);
                        }

                        // The subtotal is recomputed after each item, so the delivery charge below
                        // reflects all items written so far.
                        double orderTotal = dbAdapter.getSubOrderTotal(bookingOrderFoodId);
                        dbAdapter.updateSubOrderTotal(bookingOrderFoodId, orderTotal);
                        // Delivery is waived only when the minimum is non-zero and strictly
                        // exceeded. With a minimum of 100, a total of 150 gives 0, a total of 100
                        // is charged, and a minimum of 0 is always charged.
                        if (foodOrderItemList.get(0).getMinOrderAmount() < orderTotal && foodOrderItemList.get(0).getMinOrderAmount() != 0) {
                            dbAdapter.updateDeliveryAmountForUI(bookingOrderFoodId, 0);
                        } else {
                            dbAdapter.updateDeliveryAmountForUI(bookingOrderFoodId, foodOrderItemList.get(0).getDeliveryAmount());
                        }
                    }
                }

                // Counts all cart items for the journey, including any that were stored before
                // this response.
                int cartItemCount = dbAdapter.getCartItemsCount(foodOrderItemList.get(0).getJourneyId() + "");
                if (loaderDialog != null && loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }

                // With items in the cart, the menu screen is started first and the cart is opened
                // on top of it, so backing out of the cart lands on the menu.
                if (cartItemCount > 0) {
                    Bundle bundle = null;
                    bundle = new Bundle();
                    Intent goToMealDecoupleActivity = new Intent(BookAMealNavigationActivity.this.context, BookAMealNewDecouple.class);
                    bundle.putSerializable("tripEntity", selectedTrip);
                    bundle.putInt("virtual_journey", 0);
                    BookAMealNavigationActivity.this.context.startActivity(goToMealDecoupleActivity.putExtras(bundle));

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("journey_id", foodOrderItemList.get(0).getJourneyId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the "Direct_to_Cart_2.7.1" event to QGraph with the journey id as its
                    // property.
                    QGraphConfig.createEventOnQGraph(BookAMealNavigationActivity.this.context.getApplicationContext(), "Direct_to_Cart_2.7.1", jsonObject);

                    Intent cartIntent = new Intent(BookAMealNavigationActivity.this.context, ViewCartActivity.class);
                    cartIntent.putExtra("JourneyId", foodOrderItemList.get(0).getJourneyId() + "");
                    cartIntent.putExtra("seatNum", "");
                    startActivity(cartIntent);

                } else {
                    // No items ended up in the cart, so only the menu opens, flagged as coming
                    // from the showcase menu.
                    Bundle bundle = null;
                    bundle = new Bundle();
                    Intent goToMealDecoupleActivity = new Intent(BookAMealNavigationActivity.this.context, BookAMealNewDecouple.class);
                    bundle.putSerializable("tripEntity", selectedTrip);
                    FoodFacilityManager.getInstance().setMenuSource("showcase_menu");
                    bundle.putInt("virtual_journey", 0);
                    bundle.putBoolean("fromShowcaseMenu", true);
                    BookAMealNavigationActivity.this.context.startActivity(goToMealDecoupleActivity.putExtras(bundle));
                }

            } else {
                // An empty item list from the server still opens the menu, but with the menu
                // source set to "push_menu".
                Bundle bundle = null;
                bundle = new Bundle();
                Intent goToMealDecoupleActivity = new Intent(BookAMealNavigationActivity.this.context, BookAMealNewDecouple.class);
                bundle.putSerializable("tripEntity", selectedTrip);
                bundle.putInt("virtual_journey", 0);
                FoodFacilityManager.getInstance().setMenuSource("push_menu");
                bundle.putBoolean("fromShowcaseMenu", true);
                BookAMealNavigationActivity.this.context.startActivity(goToMealDecoupleActivity.putExtras(bundle));
            }
        } else {
            CommonUtility.simpleAlertDialog((Activity) BookAMealNavigationActivity.this.context, getResources().getString(R.string.error_message), getResources().getString(R.string.Str_trip_not_saved), "Ok");
        }

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        // Any non-network failure of the cart request gets the same "trip not saved" alert as an
        // empty response.
        CommonUtility.simpleAlertDialog((Activity) context, getResources().getString(R.string.error_message), getResources().getString(R.string.Str_trip_not_saved), "Ok");
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        // Network failures get the shared no-network message instead of an alert.
        NoNetworkErrorMessages noNetworkErrorMessages = new NoNetworkErrorMessages(context);
        noNetworkErrorMessages.show();
    }
}
