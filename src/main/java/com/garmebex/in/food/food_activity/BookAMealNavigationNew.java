/*
 * Runs the meal-booking home screen. onCreate first shows a holding layout while loadFoodHomePage
 * either renders a stored home-page JSON copy or fetches it over the network; only then does
 * initLayout swap in the full layout, after which menu tabs, header images, an order counter and
 * one random review are filled in. From the filled screen the user looks up food by train
 * (CommonTrainSearchBox calls back onTrainSearchComplete), by a 10-digit PNR, or by station, and
 * the train and PNR paths both open StationForFoodSelectionActivity with a TripEntity. A PNR with
 * no stored journey is fetched by PNRFetchService, whose results arrive over EventBus, so the
 * activity registers just before starting that service and unregisters after a matching response
 * or in onDestroy. All Retrofit replies (home page, reviews, order count) land in
 * onRetrofitTaskComplete and are told apart by the type of their body.
 */
package com.garmebex.in.food.food_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garmebex.in.activities.AllRoundGuaranteeActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonTrainSearchBox;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.SearchTrainListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.activities.GenericUserReview;
import com.garmebex.in.customviews.CircleImageView;
import com.garmebex.in.entities.TrainSearchResponse;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.FoodTripsDialog;
import com.garmebex.in.bus.adapter.TabPagerAdapter;
import com.garmebex.in.food.fragment.FoodMenuTabFragment;
import com.garmebex.in.food.entity.CartCreationPushData;
import com.garmebex.in.food.foodretrofitentity.FoodHomePageEntity;
import com.garmebex.in.food.foodretrofitentity.FoodHomeReviews;
import com.garmebex.in.food.foodretrofitentity.FoodSubHeaderOrders;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.foodfacility.FoodHomePageSingleton;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.events.PnrErrorEvent;
import com.garmebex.in.pnr.events.PnrResponseEvent;
import com.garmebex.in.pnr.events.PnrStatusEvent;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.garmebex.in.retrofitentities.VendorContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Response;

public class BookAMealNavigationNew extends BaseActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, SearchTrainListener<Object>, RetrofitTaskListener {

    /**
     * The activity itself, set in onCreate before anything else runs; used for intents, resources,
     * Glide and dialogs.
     */
    Context context;
    /**
     * Recreated on every loadFoodHomePage call; populateHomePage adds one fragment per home-menu
     * entry to it.
     */
    TabPagerAdapter menuPagerAdapter;
    /**
     * Static, so its value is shared by every instance of this screen and outlives it; it holds
     * the title of the selected menu tab and is cleared to "" before station selection opens.
     */
    public static String selectedTabName;
    private TabLayout menuTabLayout;
    /**
     * The trip built from a picked train in onTrainSearchComplete, or the one received in a PNR
     * response event.
     */
    private TripEntity tripEntity;
    /**
     * Seat of the first confirmed ("CNF") passenger from the latest PNR response, or "" when there
     * is none.
     */
    String seatNumber = "";
    ViewPager viewPager;
    ImageView headerImage, subheaderImage1, subheaderImage2, subheaderImage3;
    TextView subheaderText1, subheaderText2, subheaderText3;
    TextView reviewTitle, reviewDesc, locationText, viewAllReviews;
    CircleImageView userImage;
    // 1: open station selection; otherwise prepare the showcase menu cart
    int bookingMode = 1;
    TextView pnrTabText, trainsTabText, stationsTabText, stationNameText;
    TextView guaranteeText, headerText;
    /**
     * The last result handed back by the train search box.
     */
    TrainSearchResponse trainSearchResponse;
    /**
     * True only when the search box reports that the train was picked from its suggestion list;
     * only then is the typed text parsed into a train. Each tab switch resets it to false.
     */
    boolean trainListTapped = false;
    AutoCompleteTextView trainInput, pnrInput;
    /**
     * tabLayouts, tabTitles and tabIcons are parallel arrays indexed by tab position;
     * populateHomePage sizes them and setupMenuTab fills them, and they stay null until then.
     */
    RelativeLayout[] tabLayouts;
    TextView[] tabTitles;
    ImageView[] tabIcons;
    /**
     * Passed to CommonTrainSearchBox; nothing in this class sets it to true.
     */
    boolean searchFromHistory = false;
    /**
     * Set to true only when the home page came from the network; populateHomePage then requests
     * reviews and the order count itself, because on the stored-copy path loadFoodHomePage sends
     * those requests.
     */
    boolean foodHomeLoaded;
    CardView guaranteeCard;
    LinearLayout pnrTab, trainsTab, stationsTab, orderNowLayout, callUsLayout, browseStationsLayout;
    FloatingActionButton tripsFab;
    private DBAdapter dbAdapter;
    /**
     * Parsed from the train input text; index 0 is used as the train number and index 1 as the
     * train name.
     */
    List<String> trainStations;
    ImageView historyIcon;
    InputMethodManager inputMethodManager;
    FoodSubHeaderOrders subHeaderOrders;

    /**
     * Handed to the search box; bindViews hides it at start.
     */
    private ProgressBar progressBar;
    RelativeLayout reviewsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A holding layout: none of the views that bindViews looks up exist yet, so the fields
        // stay null until initLayout replaces the content view.
        setContentView(R.layout.row_on_the_go);
        context = this;

        loadFoodHomePage();
    }

    /**
     * Swaps in the full layout and binds every view. It must run before populateHomePage,
     * showReviews or showSubHeaderOrders, which all use the bound views; loadFoodHomePage and
     * onRetrofitTaskComplete call it right before rendering.
     */
    private void initLayout() {

        setContentView(R.layout.activity_bookmeal_navigation);

        setupToolbar();
        bindViews();

        dbAdapter = new DBAdapter(context);
        // A non-zero row count means saved train searches exist, so the history icon is shown and
        // tagged "show_history" in place of the hidden state bindViews set.
        if (dbAdapter.getCount() != 0) {
            historyIcon.setVisibility(View.VISIBLE);
            historyIcon.setImageResource(R.drawable.show_his);
            historyIcon.setTag("show_history");
            trainListTapped = false;
        }

        dbAdapter = new DBAdapter(context);
        // The format call expands to "select * from User_Configured_Journey where trip_type=0 ",
        // so only trips of type 0 are counted.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s ", "0");
        DBAdapter dbAdapter = new DBAdapter(context);
        List<TripEntity> tripList_future = new ArrayList<TripEntity>();
        tripList_future = dbAdapter.getFutureTrips(query);

        // The trips button shows only when at least one such trip is stored; an empty list hides
        // it.
        if (tripList_future.size() > 0) {
            tripsFab.setVisibility(View.VISIBLE);
        } else {
            tripsFab.setVisibility(View.GONE);
        }

        // The search box is not kept in a field; it wires the train input, history icon, progress
        // bar and order-now layout together and reports results back through onTrainSearchComplete
        // on this activity.
        new CommonTrainSearchBox<>(context, trainInput, historyIcon, null, null, this, progressBar, searchFromHistory, null, null, null, null, null, orderNowLayout);

        // Pan mode moves the window when the keyboard opens instead of resizing the layout, so the
        // search field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    /**
     * The title is set to a single space so that no label text appears, and the navigation arrow
     * behaves like the back key.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(" ");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Every lookup here assumes activity_bookmeal_navigation is the content view, so this must
     * follow that setContentView call. This activity becomes the click listener for the three
     * search tabs, order now, call us, browse stations, the guarantee card, the station name and
     * the trips button. The starting state matches the train tab: train input and order-now
     * visible, station name hidden, history icon hidden until initLayout checks the database.
     */
    private void bindViews() {
        tripsFab = (FloatingActionButton) findViewById(R.id.fabTrips);
        reviewsLayout = (RelativeLayout) findViewById(R.id.rlReviews);
        menuTabLayout = (TabLayout) findViewById(R.id.tabMenuTypes);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        headerImage = (ImageView) findViewById(R.id.ivFoodHeader);
        subheaderImage1 = (ImageView) findViewById(R.id.ivSubheader1);
        subheaderImage2 = (ImageView) findViewById(R.id.ivSubheader2);
        subheaderImage3 = (ImageView) findViewById(R.id.ivSubheader3);
        subheaderText1 = (TextView) findViewById(R.id.tvSubheader1);
        subheaderText2 = (TextView) findViewById(R.id.tvSubheader2);
        subheaderText3 = (TextView) findViewById(R.id.tvSubheader3);
        reviewTitle = (TextView) findViewById(R.id.tvReviewTitle);
        reviewDesc = (TextView) findViewById(R.id.tvReviewDesc);
        locationText = (TextView) findViewById(R.id.tvLocation);
        viewAllReviews = (TextView) findViewById(R.id.tvViewAllReviews);
        userImage = (CircleImageView) findViewById(R.id.ivUserImage);
        historyIcon = (ImageView) findViewById(R.id.imageView_train_no);
        trainsTab = (LinearLayout) findViewById(R.id.linlyt_trains);
        pnrTab = (LinearLayout) findViewById(R.id.linlyt_pnr);
        stationsTab = (LinearLayout) findViewById(R.id.linlyt_stations);
        orderNowLayout = (LinearLayout) findViewById(R.id.linlyt_orderNow);
        trainInput = (AutoCompleteTextView) findViewById(R.id.etTrain);
        pnrInput = (AutoCompleteTextView) findViewById(R.id.etPnr);
        callUsLayout = (LinearLayout) findViewById(R.id.linlyt_call_us);
        browseStationsLayout = (LinearLayout) findViewById(R.id.linlyt_browse_all_stations);
        // Used on every tab switch and after a train search to close the soft keyboard.
        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        stationNameText = (TextView) findViewById(R.id.tvStnName);
        guaranteeCard = (CardView) findViewById(R.id.cvGuarantee);
        guaranteeCard.setOnClickListener(this);
        trainInput.setOnClickListener(this);
        trainsTab.setOnClickListener(this);
        pnrTab.setOnClickListener(this);
        stationsTab.setOnClickListener(this);
        orderNowLayout.setOnClickListener(this);
        callUsLayout.setOnClickListener(this);
        tripsFab.setOnClickListener(this);
        browseStationsLayout.setOnClickListener(this);
        trainsTabText = (TextView) findViewById(R.id.tvTrains);
        pnrTabText = (TextView) findViewById(R.id.tvPnr);
        stationsTabText = (TextView) findViewById(R.id.tvStation);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_meal_navigation);
        orderNowLayout.setVisibility(View.VISIBLE);
        historyIcon.setVisibility(View.GONE);
        guaranteeText = (TextView) findViewById(R.id.tvGuaranteeAdditionalTxt);
        headerText = (TextView) findViewById(R.id.tv_headerText);
        setupToolbar();
        progressBar.setVisibility(View.INVISIBLE);
        stationNameText.setVisibility(View.GONE);
        stationNameText.setOnClickListener(this);

        // Index 0 of getCompoundDrawables is the start (left) drawable, and alpha 50 of 255 dims
        // it to about a fifth; the layout has to supply that drawable for this call to work.
        trainInput.getCompoundDrawables()[0].setAlpha(50);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen start to the app's analytics helper.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    protected void onDestroy() {
        // searchPnr registers with EventBus only when a PNR has to be fetched, and the error event
        // does not unregister, so the registration may still be live when the screen is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // trainInput is still null while the holding layout is shown, for example when the home
        // page has not loaded yet; once it is bound, both search fields are cleared on each return
        // to the screen.
        if (trainInput != null) {
            trainInput.setText("");
            pnrInput.setText("");
        }
    }

    /**
     * The train, PNR and station tabs act as one exclusive selector: the chosen tab gets the black
     * border and white text, the other two the maroon border and faded text, and each switch
     * closes the keyboard. Listeners exist only after bindViews, so dbAdapter is already set when
     * this runs.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {

            case R.id.linlyt_trains:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "TrainsTab");
                // Switching back to the train tab shows the history icon again when saved searches
                // exist, the same as in initLayout.
                if (dbAdapter.getCount() != 0) {

                    historyIcon.setVisibility(View.VISIBLE);
                    historyIcon.setImageResource(R.drawable.show_his);
                    historyIcon.setTag("show_history");
                    trainListTapped = false;
                }

                trainInput.setHint(getResources().getString(R.string.str_enter_train_num));

                // setBackground needs API 16; on older devices only the text colours change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    trainsTab.setBackground(context.getResources().getDrawable(R.drawable.border_black_cornered_food));
                    pnrTab.setBackground(context.getResources().getDrawable(R.drawable.border_maroon_cornered_food));
                    stationsTab.setBackground(context.getResources().getDrawable(R.drawable.border_maroon_cornered_food));
                }

                trainsTabText.setTextColor(context.getResources().getColor(R.color.white));
                pnrTabText.setTextColor(context.getResources().getColor(R.color.alpha5_maroon));
                stationsTabText.setTextColor(context.getResources().getColor(R.color.alpha5_maroon));
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Train mode: order-now stays visible and the PNR field is hidden and cleared.
                orderNowLayout.setVisibility(View.VISIBLE);
                stationNameText.setVisibility(View.GONE);
                trainInput.setVisibility(View.VISIBLE);
                pnrInput.setVisibility(View.GONE);
                pnrInput.setText("");

                break;

            case R.id.linlyt_pnr:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "PnrTab");
                trainListTapped = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    trainsTab.setBackground(context.getResources().getDrawable(R.drawable.border_maroon_cornered_food));
                    stationsTab.setBackground(context.getResources().getDrawable(R.drawable.border_maroon_cornered_food));
                    pnrTab.setBackground(context.getResources().getDrawable(R.drawable.border_black_cornered_food));
                }

                trainsTabText.setTextColor(context.getResources().getColor(R.color.alpha5_maroon));
                stationsTabText.setTextColor(context.getResources().getColor(R.color.alpha5_maroon));
                pnrTabText.setTextColor(context.getResources().getColor(R.color.white));
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // PNR mode hides the train input and the history icon, which belongs to train
                // search.
                trainInput.setVisibility(View.GONE);
                pnrInput.setVisibility(View.VISIBLE);
                stationNameText.setVisibility(View.GONE);
                orderNowLayout.setVisibility(View.VISIBLE);
                historyIcon.setVisibility(View.GONE);
                break;

            case R.id.linlyt_stations:
                // Station mode reuses the train input with a station hint but hides order-now; the
                // visible station name text is what the user taps to continue.
                trainListTapped = false;
                trainInput.setHint(getResources().getString(R.string.str_select_station_name_code));
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "StationsTab");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    trainsTab.setBackground(context.getResources().getDrawable(R.drawable.border_maroon_cornered_food));
                    pnrTab.setBackground(context.getResources().getDrawable(R.drawable.border_maroon_cornered_food));
                    stationsTab.setBackground(context.getResources().getDrawable(R.drawable.border_black_cornered_food));
                }

                trainsTabText.setTextColor(context.getResources().getColor(R.color.alpha5_maroon));
                pnrTabText.setTextColor(context.getResources().getColor(R.color.alpha5_maroon));
                stationsTabText.setTextColor(context.getResources().getColor(R.color.white));
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                trainInput.setVisibility(View.VISIBLE);
                trainInput.setText("");
                pnrInput.setVisibility(View.GONE);
                pnrInput.setText("");
                stationNameText.setVisibility(View.VISIBLE);
                orderNowLayout.setVisibility(View.GONE);
                historyIcon.setVisibility(View.GONE);
                trainInput.clearFocus();

                break;

            case R.id.tvStnName:
                // The station name text acts only while station mode shows it.
                if (stationNameText.getVisibility() == View.VISIBLE) {

                    // Cleared so the next screen starts with no remembered menu tab.
                    selectedTabName = "";

                    FoodFacilityManager.getInstance().trackEvent("Station_decouple");
                    Intent intent4 = new Intent(context, SelectStationForFoodActivity.class);
                    context.startActivity(intent4);
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "Stations");
                }
                break;

            case R.id.linlyt_orderNow:

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "PnrOrderNow");
                // Only the PNR field is read here; empty or blank input does nothing.
                String pnr = pnrInput.getText().toString().trim();
                if (pnr != null && !pnr.equals("")) {
                    searchPnr(pnr);
                }

                break;

            case R.id.cvGuarantee:

                Intent intent3 = new Intent(context, AllRoundGuaranteeActivity.class);
                context.startActivity(intent3);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "AllRoundGuarantee");
                break;

            case R.id.linlyt_call_us:

                // With no telephony a toast is shown; with telephony but no vendor contacts loaded
                // in the application, nothing happens.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "Call");
                VendorContacts vendorContacts = ((MainApplication) context.getApplicationContext()).getVendorContacts();
                boolean hasTeleohony = CommonUtility.hasTelephony(context);
                if (hasTeleohony) {
                    if (vendorContacts != null) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.putExtra("simSlot", 0);
                        intent.setData(Uri.parse("tel:" + vendorContacts.getYatraChef()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // ACTION_DIAL needs no permission and only pre-fills the vendor number, so
                        // the user still places the call themselves.
                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { // If App doesn't have permission to call then open Dialer with out call permission
                            intent = new Intent(Intent.ACTION_DIAL);
                            intent.putExtra("simSlot", 0);
                            intent.setData(Uri.parse("tel:" + vendorContacts.getYatraChef()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_telephony), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.linlyt_browse_all_stations:

                // Same destination as tapping the station name, but reachable from any tab and
                // logged under a different analytics label.
                FoodFacilityManager.getInstance().trackEvent("Station_decouple");
                Intent intent4 = new Intent(context, SelectStationForFoodActivity.class);
                context.startActivity(intent4);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "FoodHomePage", "clicked", "StationsFromBottom");
                break;

            case R.id.fabTrips:
                new FoodTripsDialog(this).show();
                break;

            default:
                break;
        }
    }

    /**
     * Creates the adapter if it is absent, then removes leftover food data before a new train
     * booking starts.
     */
    private void deleteJunkData() {
        if (dbAdapter == null) {

            dbAdapter = new DBAdapter(context);
        }
        dbAdapter.deleteJunkDataOfFood();
    }

    /**
     * The context parameter hides the field of the same name, which is why the body uses
     * this.context.
     */
    @Override
    public void onTrainSearchComplete(Object object, Context context) {

        if (null != object) {
            trainSearchResponse = (TrainSearchResponse) object;
            trainListTapped = trainSearchResponse.isListTapped();
            inputMethodManager.hideSoftInputFromWindow(trainInput.getWindowToken(), 0);

            // A hidden station name means train or PNR mode; in station mode the search result is
            // stored but nothing else happens.
            if (stationNameText.getVisibility() == View.GONE) {      // Call only when train is entered.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this.context, "BookAMealIndependentFlow_ByTrainNo", "clicked", "Book Online Button");

                // Text the user typed without picking a suggestion is rejected with the same error
                // as an unparsable train.
                if (trainListTapped) {

                    // The selected suggestion text is split into parts; index 0 goes to the train
                    // number and index 1 to the train name.
                    trainStations = CommonUtility.getTrain_station_subString(trainInput.getText().toString());

                    if (null != trainStations && trainStations.size() > 0) {
                        deleteJunkData();
                        tripEntity = new TripEntity();
                        tripEntity.setTrainNo(trainStations.get(0));
                        tripEntity.setTrainName(trainStations.get(1));
                        // In mode 1 the trip has no PNR, so it goes to station selection flagged
                        // with virtual_journey 1; in any other mode nothing more happens.
                        if (bookingMode == 1) {

                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(this.context, StationForFoodSelectionActivity.class);
                            bundle.putSerializable("tripEntity", tripEntity);
                            bundle.putInt("virtual_journey", 1);
                            FoodFacilityManager.getInstance().trackEvent("landing_screen");
                            this.context.startActivity(intent.putExtras(bundle));
                        }
                    } else {
                        CustomCrouton.make((Activity) this.context, getResources().getString(R.string.no_pnr_or_train), R.color.angry_red);
                    }
                } else{
                    CustomCrouton.make((Activity) this.context, getResources().getString(R.string.no_pnr_or_train), R.color.angry_red);
                }
            }
        }
    }

    /**
     * Accepts a PNR only if it has exactly 10 characters, all digits, with a value above
     * 1000000000. For example "0123456789" passes the length and digit checks but parses to
     * 123456789 and is rejected, and "1000000000" is rejected because the comparison is strict.
     * For a 10-digit string the upper bound always holds.
     */
    public void searchPnr(String pnr_no) {

        if (pnr_no.length() == 10 && pnr_no.matches("[0-9]+") && (Long.parseLong(pnr_no) > 1000000000L) && (Long.parseLong(pnr_no) <= 9999999999L)) {

            DeBug.showLog("PNRs pnr_No------------------>", "" + pnr_no);

            // A journey already stored for this PNR is used directly, with no network call.
            if (PNRUtilsEntity.hasPnrJourney(context, pnr_no)) {
                TripEntity tripEntity = PNRUtilsEntity.getTripForPnr(context, pnr_no);

                String seatNumber = "";
                // Takes the seat of the first passenger whose status is "CNF", ignoring case; with
                // no confirmed passenger, seatNum is sent as "".
                for (int i = 0; i < tripEntity.getPassenger().size(); i++) {
                    if (tripEntity.getPassenger().get(i).getStatus().equalsIgnoreCase("CNF")) {
                        seatNumber = tripEntity.getPassenger().get(i).getSeat_number();
                        break;
                    }
                }

                Bundle bundle = new Bundle();

                Intent intent = new Intent(context, StationForFoodSelectionActivity.class);

                FoodFacilityManager.getInstance().trackEvent("bookameal_pnr");
                bundle.putSerializable("tripEntity", tripEntity);
                bundle.putString("seatNum", seatNumber);

                // The shared food manager receives the boarding date as DDMMYYYY text and is told
                // this is not the PNR flow before the next screen opens.
                FoodFacilityManager.getInstance().setTravelDate(CommonUtility.dateToDDMMYYYY(tripEntity.getBoardingDate()));
                FoodFacilityManager.getInstance().setPnrFlow(false);
                context.startActivity(intent.putExtras(bundle));
            } else {
                if (!CommonUtility.isNetworkAvailable(context)) {
                    CommonUtility.createNoNetworkAlert((Activity) context);

                } else {
                    // Registration happens before the service starts so that its result events
                    // reach this activity.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }

                    // One loader dialog is reused across searches; it is created only the first
                    // time.
                    if (loaderDialog == null) {
                        loaderDialog = new CustomDialogForLoader(context);
                        loaderDialog.show();
                    } else {
                        loaderDialog.show();
                    }

                    Intent intent = new Intent(context, PNRFetchService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pnrNo", pnr_no);
                    bundle.putBoolean("forResultFromBookAMeal", true);
                    // The request source travels with the request and comes back in the events;
                    // both handlers compare it so that events meant for other screens are ignored.
                    bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.BOOK_A_MEAL_NAV_FRAGMENT);
                    intent.putExtras(bundle);

                    context.startService(intent);
                }
            }

        } else {
            trainInput.setText("");
            // An invalid PNR shows a red crouton asking for a valid PNR.
            CustomCrouton.make((Activity) context, getResources().getString(R.string.valid_pnr), R.color.angry_red);
        }

    }

    /**
     * Decides between the stored home-page copy and a network fetch, showing the loader in both
     * cases. On the network path the screen is built later in onRetrofitTaskComplete; on the
     * stored path it is built here, and reviews and the order count are requested right away.
     */
    private void loadFoodHomePage() {

        menuPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // A fresh loader dialog replaces any earlier one before it is shown.
        if (loaderDialog != null) loaderDialog = null;
        loaderDialog = new CustomDialogForLoader(this);

        showCustomLoader(this);

        // Looks for a stored copy saved under the name "foodHomeJson".
        boolean isFoodHomePagePresent = MyFileWriter.isFoodHomePageExist("foodHomeJson");

        // Without a stored copy the page must come from the server; with no network the loader
        // closes, a no-network message appears and the holding layout stays.
        if (!isFoodHomePagePresent) {
            if (CommonUtility.isNetworkAvailable(this)) {
                String url = String.format(ServerConfig.URL_TO_GET_FOOD_HOME());
                new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_FOOD_HOME_PAGE, url, this).execute();
            } else {
                dismissCustomLoader();
                NoNetworkErrorMessages noNetworkErrorMessages = new NoNetworkErrorMessages(this);
                noNetworkErrorMessages.show();
            }

        } else {

            // The layout must be bound before showFoodHomePage touches its views.
            initLayout();

            String foodHomeJson = MyFileWriter.readFoodHomePageData();

            // A missing or empty stored copy skips rendering. A parse failure is logged and the
            // network copy is requested instead.
            if (foodHomeJson != null && !"".equalsIgnoreCase(foodHomeJson)) {
                try {
                    Gson gson = new Gson();
                    FoodHomePageEntity foodHomePageEntity = gson.fromJson(foodHomeJson, FoodHomePageEntity.class);
                    showFoodHomePage(foodHomePageEntity);

                } catch (Exception e) {
                    DeBug.showLog("Exception ",""+e);
                    if (CommonUtility.isNetworkAvailable(this)) {
                        String url = String.format(ServerConfig.URL_TO_GET_FOOD_HOME());
                        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_FOOD_HOME_PAGE, url, this).execute();
                        // Returning here skips the review and order-count requests below, because
                        // the network reply sets foodHomeLoaded and populateHomePage then sends
                        // those requests itself.
                        return;
                    } else {
                        dismissCustomLoader();
                    }
                }
            }

            // On the stored path foodHomeLoaded stays false, so these two requests are sent only
            // here and not again by populateHomePage.
            if (CommonUtility.isNetworkAvailable(this)) {
                String url1 = String.format(ServerConfig.URL_TO_GET_FOOD_REVIEWS());
                new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_REVIEWS_BY_USER, url1, this).execute();

                String url2 = String.format(ServerConfig.URL_TO_GET_FOOD_SUBHEADER_ORDERS());
                new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_SUBHEADER_ORDERS_NO, url2, this).execute();
            } else {
                Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.str_poor_network_msg), Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Handles fetch errors for this screen's PNR requests only. Error code 201 closes the loader
     * and shows the server's message in an alert; any other error, or an event with no error,
     * switches a showing loader to its error state. The registration stays in place afterward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrErrorEvent event) {

        if (event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.BOOK_A_MEAL_NAV_FRAGMENT.ordinal()) {
            if (event != null && event.getError() != null) {
                if (event.getError().getErrorCode() == 201) {
                    if (loaderDialog != null && loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                    CommonUtility.alertDialog((Activity) context, event.getError().getMessage());
                } else {
                    if (loaderDialog != null && loaderDialog.isShowing()) {

                        loaderDialog.showError();
                    }
                }

            } else {
                if (loaderDialog != null && loaderDialog.isShowing()) {

                    loaderDialog.showError();
                }
            }

        }
    }

    /**
     * Status updates from the PNR service are received but not acted on here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrStatusEvent event) {

    }

    /**
     * Handles a fetched trip for this screen's PNR request. In mode 1 it opens station selection
     * with the trip and the confirmed seat, using the same extras as the stored-journey path in
     * searchPnr, then closes the loader; otherwise it posts the journey id to the showcase menu
     * cart endpoint. In both cases it then unregisters, so the next PNR search has to register
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrResponseEvent event) {
        if (event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.BOOK_A_MEAL_NAV_FRAGMENT.ordinal()) {
            tripEntity = event.getTripEntity();

            // seatNumber is reset, then set only when a confirmed passenger is found.
            seatNumber = "";
            // A null trip, a null passenger list or an empty one leaves seatNumber as "".
            if (null != tripEntity && null != tripEntity.getPassenger() && tripEntity.getPassenger().size() > 0) {
                for (int i = 0; i < event.getTripEntity().getPassenger().size(); i++) {
                    if (event.getTripEntity().getPassenger().get(i).getStatus().equalsIgnoreCase("CNF")) {
                        seatNumber = (event.getTripEntity().getPassenger().get(i).getSeat_number());
                        break;
                    }
                }
            }

            if (bookingMode == 1) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, StationForFoodSelectionActivity.class);
                bundle.putSerializable("tripEntity", event.getTripEntity());
                bundle.putString("seatNum", seatNumber);
                FoodFacilityManager.getInstance().trackEvent("bookameal_pnr");
                FoodFacilityManager.getInstance().setTravelDate(CommonUtility.dateToDDMMYYYY(event.getTripEntity().getBoardingDate()));
                FoodFacilityManager.getInstance().setPnrFlow(false);
                context.startActivity(intent.putExtras(bundle));
                if (loaderDialog != null && loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
            } else {
                // The cart request carries only the journey id, converted to Long from the trip.
                CartCreationPushData cartDataPNR = new CartCreationPushData();
                cartDataPNR.setJourneyId(Long.valueOf(event.getTripEntity().getJourneyId()));
                String urlSubMenuOrderData = ServerConfig.URL_FOR_FETCHING_SHOWCASE_MENU_CART_DATA();
                new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SHOWCASEMENU_CART_PREPARATION, urlSubMenuOrderData, context.getApplicationContext(), cartDataPNR).execute();
            }

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    /**
     * Tells replies apart by the type of their body, not by callerFunction. Every successful reply
     * dismisses the loader. A home-page body rebuilds the layout, marks the page as network-loaded
     * and populates it; a review body fills the review card; an order-count body updates the
     * counter. An unsuccessful reply shows an error loader only for the home-page call, so failed
     * review or count requests change nothing on screen.
     */
    @Override
    public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if(response.isSuccess()) {
            dismissCustomLoader();

            if (response.body() instanceof FoodHomePageEntity && response.body() != null) {

                initLayout();
                foodHomeLoaded = true;
                populateHomePage((FoodHomePageEntity) response.body());
            } else if (response.body() != null && response.body() instanceof FoodHomeReviews) {
                showReviews((FoodHomeReviews) response.body());
            }

            // A separate if, not else-if, but a body is only ever one of these types, so one
            // branch runs at most.
            if(response.body()!= null && response.body() instanceof FoodSubHeaderOrders){
                showSubHeaderOrders((FoodSubHeaderOrders)response.body());
            }
        } else if (callerFunction == CommonKeyUtility.CallerFunction.GET_FOOD_HOME_PAGE) {
            showErrorCustomLoader(this);
        }
    }

    /**
     * Non-network failures matter only for the home page, which the screen cannot show without;
     * other calls fail without a message.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (callerFunction == CommonKeyUtility.CallerFunction.GET_FOOD_HOME_PAGE) {
            showErrorCustomLoader(this);
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction){
        // The loader closes for any call that failed for lack of network, but only the home-page
        // call shows the no-network message.
        dismissCustomLoader();
        if (callerFunction == CommonKeyUtility.CallerFunction.GET_FOOD_HOME_PAGE) {
            NoNetworkErrorMessages noNetworkErrorMessages = new NoNetworkErrorMessages(this);
            noNetworkErrorMessages.show();
        }
    }

    /**
     * Renders a home page read from storage. subHeaderOrders is passed as it is; when it is null,
     * the counter shows the plain "Orders" label.
     */
    public void showFoodHomePage(FoodHomePageEntity entity){

        populateHomePage(entity);
        showSubHeaderOrders(subHeaderOrders);
    }

    /**
     * Builds one menu tab and fragment per home-menu entry, then fills the header and the three
     * sub-header tiles, closes the loader and styles the tabs. An empty menu hides the tab strip,
     * and the tab arrays are then sized 0.
     */
    public void populateHomePage(FoodHomePageEntity entity){
        if(entity.getFoodHomeMenu().size() > 0){
            menuTabLayout.setVisibility(View.VISIBLE);
            for(int i=0; i<entity.getFoodHomeMenu().size(); i++){
                FoodMenuTabFragment tabFragment = new FoodMenuTabFragment().createFragment(context,entity,entity.getFoodHomeMenu().get(i));
                menuPagerAdapter.addFragment(tabFragment, entity.getFoodHomeMenu().get(i).getMenuType());
            }

            // An offscreen limit equal to the page count keeps every menu fragment alive, so
            // switching tabs never recreates one.
            viewPager.setOffscreenPageLimit(menuPagerAdapter.getCount());
            viewPager.setAdapter(menuPagerAdapter);
            // setupWithViewPager creates the tabs from the adapter's page titles, which is why the
            // custom tab views can only be attached after this call.
            menuTabLayout.setupWithViewPager(viewPager);
            menuTabLayout.setOnTabSelectedListener(this);
        }
        else{
            menuTabLayout.setVisibility(View.GONE);
        }
        headerText.setText(entity.getFoodHeaderText());
        Glide.with(context).load(entity.getFoodHeaderImage()).placeholder(R.drawable.ic_book_meal_header).into(headerImage);
        // The sub-header list must have at least three entries, since indexes 0, 1 and 2 are read
        // directly.
        Glide.with(context).load(entity.getFoodSubHeader().get(0).getSubHeaderImage()).placeholder(R.drawable.loader).into(subheaderImage1);
        Glide.with(context).load(entity.getFoodSubHeader().get(1).getSubHeaderImage()).placeholder(R.drawable.loader).into(subheaderImage2);
        Glide.with(context).load(entity.getFoodSubHeader().get(2).getSubHeaderImage()).placeholder(R.drawable.loader).into(subheaderImage3);
        // Tiles 1 and 3 fall back to fixed labels when the server text is null or empty.
        if(entity.getFoodSubHeader().get(0).getSubHeaderText()!= null && !entity.getFoodSubHeader().get(0).getSubHeaderText().equals(""))
            subheaderText1.setText(entity.getFoodSubHeader().get(0).getSubHeaderText());
        else
            subheaderText1.setText("Hygenic Kitchens");
        // Tile 2 always starts as "Orders" and is replaced later by the animated order count from
        // showSubHeaderOrders.
        subheaderText2.setText("Orders");
        if(entity.getFoodSubHeader().get(2).getSubHeaderText()!=null && !entity.getFoodSubHeader().get(2).getSubHeaderText().equals(""))
            subheaderText3.setText(entity.getFoodSubHeader().get(2).getSubHeaderText());
        else
            subheaderText3.setText("Assured Delivery");

        if(loaderDialog != null && loaderDialog.isShowing()){
            loaderDialog.dismiss();
        }

        // Arrays are sized by the tab count, which equals the menu size after setupWithViewPager,
        // so setupMenuTab can store each tab by its position.
        int tabCount = menuTabLayout.getTabCount();
        tabTitles = new TextView[tabCount];
        tabLayouts = new RelativeLayout[tabCount];
        tabIcons = new ImageView[tabCount];

        for(int i=0; i<entity.getFoodHomeMenu().size(); i++){
            setupMenuTab(i,entity,tabCount);
        }

        // Only the network path sets foodHomeLoaded, so reviews and the order count are requested
        // here only in that case.
        if(foodHomeLoaded) {
            String url1 = String.format(ServerConfig.URL_TO_GET_FOOD_REVIEWS());
            new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_REVIEWS_BY_USER, url1, this).execute();

            String url2 = String.format(ServerConfig.URL_TO_GET_FOOD_SUBHEADER_ORDERS());
            new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_SUBHEADER_ORDERS_NO, url2, this).execute();
        }
    }

    /**
     * Expects a value such as "12500 Orders" and splits it at the first space. For that value str0
     * is "12500", str1 is " Orders" with its leading space kept, and the counter animates from 0
     * to 12500 with that suffix. The text before the space must be a decimal integer for parseInt.
     * A null object, a null value or a value with no space leaves the plain "Orders" label.
     */
    public void showSubHeaderOrders(FoodSubHeaderOrders orders) {
        if (null != orders && orders.getSubHeaderOrders() != null) {

            if (orders.getSubHeaderOrders().contains(" ")) {
                DeBug.showLog("getSubHeaderOrders = ", orders.getSubHeaderOrders());
                int lastIndx = orders.getSubHeaderOrders().indexOf(" ");
                DeBug.showLog("lastIndx = ", "" + lastIndx);

                String str0 = orders.getSubHeaderOrders().substring(0, lastIndx);
                DeBug.showLog("lastIndx = ", "str0===" + str0);

                String str1 = orders.getSubHeaderOrders().substring(lastIndx, orders.getSubHeaderOrders().length());
                DeBug.showLog("lastIndx = ", "str1===" + str1);

                int strVal = Integer.parseInt(str0);

                CommonUtility.numberAnimate(subheaderText2, 0, strVal, str1);

            } else {
                subheaderText2.setText("Orders");
            }

        } else {
            subheaderText2.setText("Orders");
        }
    }

    /**
     * Shows one review chosen at random from the list, so each load can show a different one;
     * "view all" opens the full list from the same object. The reviews are also saved in the
     * shared home-page singleton. A null object, a null list or an empty list hides the card.
     */
    public void showReviews(final FoodHomeReviews foodHomeReviews){
        if (foodHomeReviews != null && foodHomeReviews.getReviews() != null && foodHomeReviews.getReviews().size()>0){
            reviewsLayout.setVisibility(View.VISIBLE);
            int indx = randomIndex(foodHomeReviews.getReviews().size());
            Glide.with(context).load(foodHomeReviews.getReviews().get(indx).getImageUrl()).dontAnimate().into(userImage);
            reviewTitle.setText(foodHomeReviews.getReviews().get(indx).getTitle());
            reviewDesc.setText(foodHomeReviews.getReviews().get(indx).getReview());
            locationText.setText(foodHomeReviews.getReviews().get(indx).getUserName() + ", " + foodHomeReviews.getReviews().get(indx).getUserLocation());
            viewAllReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GenericUserReview.class);
                    intent.putExtra("foodHomeReviews", foodHomeReviews);
                    startActivity(intent);

                }
            });
            FoodHomePageSingleton.getInstance().setFoodHomeReviews(foodHomeReviews);
        }
        else reviewsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns a value from 0 to n-1, so n = 5 gives 0 to 4. n must be above zero because nextInt
     * throws IllegalArgumentException otherwise; showReviews calls it only with a non-empty list.
     */
    private int randomIndex(int n) {
        Random rand = new Random();
        int randomIndex = rand.nextInt(n);
        return randomIndex;
    }

    /**
     * Replaces the default tab at this position with an inflated view showing the menu title and
     * image, and stores that view's parts in the tab arrays for onTabSelected. The tab that is
     * selected at this moment gets the theme colour and sets selectedTabName; all others are grey.
     */
    private void setupMenuTab(int position, FoodHomePageEntity foodHomePageEntity, int tabCount){
        TabLayout.Tab tab = menuTabLayout.getTabAt(position);
        RelativeLayout customMenuTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_food_menu_type_tab,null,false);
        TextView tabTitle = (TextView) customMenuTab.findViewById(R.id.tvMenuText);
        ImageView tabIcon = (ImageView) customMenuTab.findViewById(R.id.ivMenuType);
        tabTitle.setText(foodHomePageEntity.getFoodHomeMenu().get(position).getMenuType());
        Glide.with(context).load(foodHomePageEntity.getFoodHomeMenu().get(position).getMenuImage()).dontAnimate().into(tabIcon);

        tabTitles[position] = tabTitle;
        tabLayouts[position] = customMenuTab;
        tabIcons[position] = tabIcon;
        if (position == menuTabLayout.getSelectedTabPosition()) {
            selectedTabName = tabTitle.getText().toString();
            tabTitle.setTextColor(getResources().getColor(R.color.food_theme_toolbar));
            customMenuTab.setBackgroundColor(getResources().getColor(R.color.white));
            tabIcon.setColorFilter(getResources().getColor(R.color.food_theme_toolbar));
        } else {
            tabTitle.setTextColor(getResources().getColor(R.color.light_grey_for_sub_heading));
            customMenuTab.setBackgroundColor(getResources().getColor(R.color.white));
            tabIcon.setColorFilter(getResources().getColor(R.color.light_grey_for_sub_heading));
        }
        // After this the tab shows the custom view in place of its default title.
        tab.setCustomView(customMenuTab);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Selects the tab at the same position so the tab strip follows the page shown.
     */
    @Override
    public void onPageSelected(int i) {
        TabLayout.Tab tab = menuTabLayout.getTabAt(i);
        tab.select();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Moves the pager to the tapped tab, then recolours every tab: the selected one gets the theme
     * colour and is logged with its title and saved in selectedTabName, and the others turn grey.
     * Indexes run up to the adapter's page count, so the tab arrays must already be filled for
     * every page, which populateHomePage ensures before this listener is attached.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        viewPager.setCurrentItem(tab.getPosition());

        int position = tab.getPosition();

        for (int i = 0; i < menuPagerAdapter.getCount(); i++) {
            TextView textView = tabTitles[i];
            RelativeLayout customTabView = tabLayouts[i];
            ImageView icon = tabIcons[i];

            if (position == i) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this.context, "FoodHomePage", "clicked", "MenuTabSelected_" + textView.getText().toString());
                selectedTabName = textView.getText().toString();
                textView.setTextColor(getResources().getColor(R.color.food_theme_toolbar));
                customTabView.setBackgroundColor(getResources().getColor(R.color.white));
                icon.setColorFilter(getResources().getColor(R.color.food_theme_toolbar));
            } else {
                textView.setTextColor(getResources().getColor(R.color.light_grey_for_sub_heading));
                customTabView.setBackgroundColor(getResources().getColor(R.color.white));
                icon.setColorFilter(getResources().getColor(R.color.light_grey_for_sub_heading));
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
