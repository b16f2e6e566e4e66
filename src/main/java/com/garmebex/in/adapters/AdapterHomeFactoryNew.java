package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import com.garmebex.in.bus.bus_entity.BusBookingCard;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.RefreshWhereAmI;
import com.garmebex.in.entities.AlertCountFactory;
import com.garmebex.in.entities.AlertCountRow;
import com.garmebex.in.entities.ArrivalDepartureList;
import com.garmebex.in.entities.CheckVersionCode;
import com.garmebex.in.entities.CommuterDetail;
import com.garmebex.in.entities.DailyCommuter;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.ForceVersionUpdate;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.HomePageSliderEntity;
import com.garmebex.in.entities.MerchandiseHomeCard;
import com.garmebex.in.entities.MyNearestStation;
import com.garmebex.in.entities.NativeAdEntity;
import com.garmebex.in.entities.NativeAdEntityMiddle;
import com.garmebex.in.entities.NativeAdEntityTop;
import com.garmebex.in.entities.NoLocationFoundCard;
import com.garmebex.in.entities.PhoneVerificationCard;
import com.garmebex.in.entities.RandomStationsList;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.SearchCard;
import com.garmebex.in.entities.SharedTripSummaryCard;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.TripSummary;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.homecards.AppWidgetCard;
import com.garmebex.in.homecards.ArrivalDepartureStationsCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.homecards.DynamicWebViewCard;
import com.garmebex.in.homecards.RYBulletinCard;
import com.garmebex.in.homecards.RailwayTimelineCard;
import com.garmebex.in.homecards.RandomStationsCard;
import com.garmebex.in.homecards.Seasons_Card;
import com.garmebex.in.homecards.ShowcaseMenuCard;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.homecards.SwipeCard;
import com.garmebex.in.homecards.TempleCard;
import com.garmebex.in.homecards.TrackYourTripCard;
import com.garmebex.in.homecards.Trivandrum_Clearness_Card;
import com.garmebex.in.localtrains.LocalTrainCardHomeEntity;
import com.garmebex.in.localtrains.LocalTrainHomeEntity;
import com.garmebex.in.localtrains.MetroTrainHomeEntity;
import com.garmebex.in.localtrains.MetroTrains;
import com.garmebex.in.localtrains.SingleLocalTrain;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.lm.LocalTrain;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.garmebex.in.ads.AdsConfiguration;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.DynamicWebViewCardData;
import in.garmebex.rylocation.preferences.LocationPreferences;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garmebex.in.common.CommonKeyUtility;
import retrofit.Response;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.LocalTrainCityListActivity;
import com.garmebex.in.activities.MyWalletActivity;
import com.garmebex.in.activities.OfferListingActivity;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.retrofitentities.OffersConfiguration;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import com.bumptech.glide.Glide;
import com.garmebex.in.activities.RailwayTimelineActivity;
import com.garmebex.in.activities.SharedLocationOnMapActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.entities.TempleEntity;
import com.garmebex.in.temple.TempleList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.bus.bus_activity.BusTicketConfirmationActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import org.json.JSONObject;
import com.garmebex.in.activities.LocalTrainsInputActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import com.garmebex.in.activities.LocalTrainBetweenStationActivity;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.LocalRouteData;
import org.json.JSONException;
import com.garmebex.in.activities.MetroTrainBetweenStationActivity;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.activities.LocalTrainsTimeTableActivity;
import com.garmebex.in.activities.MetroTimeTableActivity;
import android.net.Uri;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.garmebex.in.activities.FullImageShowActivity;
import com.garmebex.in.activities.RYBulletinBoardActivity;
import com.garmebex.in.entities.News;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.locationutils.LocationSettings;
import java.util.Calendar;
import android.database.DatabaseUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.TripSummaryActivity;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.MainApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.activities.TrainBetweenStationsActivityNew;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import com.garmebex.in.activities.ConfigureFavoritesActivity;
import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.SearchAlertActivity;
import com.garmebex.in.activities.ShowDelayedTrainsActivity;
import com.garmebex.in.fragments.OtherStationsFragment;
import com.garmebex.in.activities.PreviousSearchCardActivity;
import com.garmebex.in.activities.SeatAvailabilityActivity;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.CityList;
import java.text.DateFormat;
import android.graphics.Color;
import android.location.Location;
import android.view.animation.Transformation;
import android.webkit.WebViewClient;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.fragments.StationAlertsFragment;
import com.garmebex.in.webviewgeneric.WebViewJsBridge;
import android.widget.RelativeLayout;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.MerchandiseCardEntity;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.merchandise.events.MerchandiseCardEvent;
import com.garmebex.in.train_ticketing.activities.TrainTicketingActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.widget.Spinner;

/**
 * Lint's NewApi check is switched off for the whole class, so calls above the minimum API level
 * are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>,
        NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {



    private List<String> date;
    String fron_stn_name, to_stn_name, from_stn, to_stn;

    /**
     * Static, so every adapter instance and every recreation of the screen shares one value.
     */
    private static WhereAmI whereAmI = null;

    private MerchandiseHomeCard merchandiseHomeCard;

    FoodOrderCardEntity foodOrderEntityFromListToShow;
    List<FoodOrderCardEntity> foodOrderCardEntityList;
    List<RecentSearchCard> recentSearchList;
    RecentSearchCard recentSearchCard;
    SearchCard searchCard;
    HomeFactory homeFactory;
    TripEntity tripEntity;
    TripSummary tripSummary;
    MyNearestStation my_Nearest_Station;
    int diff;
    long diffDays;
    PhoneVerificationCard phoneVerificationCard;
    String wisdom_Text;
    CommuterDetail commuterdetails;
    AlertCountFactory alertCountFactory;
    AlertCountRow alertCountRow;
    MetroTrains metroTrains_for_refresh;
    MetroTrainHomeEntity metroTrainHomeEntity;
    CountDownTimer whereAmIHomeCardRefreshTimer;
    CheckVersionCode checkVersionCode;
    ForceVersionUpdate forceVersionUpdate;
    LocalTrainCardHomeEntity localTrainCardHomeEntity;
    LocalTrainHomeEntity localTrainHomeEntity;
    private NoLocationFoundCard noLocationCard;
    private HomePageSliderEntity homePageSliderEntity;
    RandomStationsCard randomStations;
    TempleCard templeCard;
    BusBookingCard bookBusCard;
    SwipeCard swipeCard;
    DailyCommuter dailyCommuter;
    Seasons_Card seasons_Card;
    RYBulletinCard ryBulletinCard;
    AppWidgetCard appWidgetCard;
    ShowcaseMenuCard showcaseMenuCard;
    SliderCard sliderCard;
    Trivandrum_Clearness_Card trivandrum_Clearness_Card;
    RailwayTimelineCard railwayTimelineCard;
    TrackYourTripCard trackYourTripCard;
    NativeAdEntity nativeAdEntity;
    NativeAdEntityTop nativeAdEntityTop;
    NativeAdEntityMiddle nativeAdEntityMiddle;
    SharedTripSummaryCard sharedTripSummaryCard;
    Wisdom wisdom;
    ArrivalDepartureStationsCard arrivalDepartureStations;
    DynamicWebViewCard dynamicWebViewCard;
    int app_widget_card_position;
    DynamicCard dynamicCard;
    int TrackTripPosition;
    String startDate;
    Shared_Journey_detail shared_Journey_detail;
    private IHomeSliderCardHolder iHomeSliderCardHolder;

    long TrainEndTimeinMilis;

    String TitleTaxt;
    String TitleTaxt1;
    String full_image_url;
    AdapterHomeFactoryNew adapterHomeFactoryNew;
    RotateAnimation rotate;
    /**
     * 15000 ms, that is 15 seconds.
     */
    long refreshTime = 15000L;
    String newDate = "";
    boolean is_metro_dismiss = false;
    boolean is_local_dismiss = false;
    boolean hasTinyUrl = false;

    // Stops the "where am I" polling when the list leaves the window, e.g. when the screen is destroyed
    private final View.OnAttachStateChangeListener mListDetachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            stopWhereAmIPolling();
        }
    };

    // Refreshes the "where am I" data every minute while the network is available
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            DeBug.showLog("GPS", "Inside Handler>>>>>>>>>>>>>>>>>>>");
            if (CommonUtility.isNetworkAvailable(_context)) {
                RefreshWhereAmI.getInstance().refresh(_context);
            }
            // Removing pending posts first keeps at most one run queued. The next run is posted
            // even when the network is down, so polling continues until the runnable is removed
            // from mHandler.
            mHandler.removeCallbacks(AdapterHomeFactoryNew.this.mRunnable);
            mHandler.postDelayed(AdapterHomeFactoryNew.this.mRunnable, 60000L);
        }
    };

    /**
     * View holder for the slider card: the card container, an icon and a ViewPager for the slides.
     */
    public class IHomeSliderCardHolder extends ViewHolder {
        /***
         * IHomeSliderCardHolder
         **/
        public CardView linlytSliderCard;
        public ImageView ivIcon;
        public ViewPager mViewPager;

        public IHomeSliderCardHolder(View itemView) {
            super(itemView);
            // While the outer sliderCard is null, the views are not looked up and stay null.
            if (sliderCard == null) {
                return;
            }
            linlytSliderCard = (CardView) itemView.findViewById(R.id.linlytSliderCard);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        }
    }

    /**
     * Common base type so one adapter can hold the different card holders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    int LayoutResourceId;
    Context _context;
    List<IHomeCardData> iHomeCardList;
    DBAdapter dbAdapter;
    Handler mHandler;

    DBAsyncTask<Boolean> dbAsyncTask;

    String city_txt, city, tag_txt, metro_city, metro_city_txt, train_num, metro_tag_txt, metro_train_num,
            metro_fron_stn_name,
            metro_to_stn_name,
            metro_from_stn,
            metro_to_stn;
    int tag_position, city_position, metro_city_position, metro_tag_position;
    int localTrain_Fav_card_position, metroTrain_Fav_card_position;
    FoodOrderCardEntity foodOrderCardEntity = null;

    String textDay;
    ProgressDialog progressDialog;

    String stationToSave;
    List<SingleLocalTrain> singleLocalTrainList;
    List<SingleMetroTrain> singleMetroTrainList;
    List<LocalTrain> localMetroCityList;
    int countConfirmPassengers = 0;
    String WhereAmITrainNo;
    String new_full_image_url_TRI;
    String new_full_image_url_SEASONS;
    String COMMON_URL;
    List<ArrivalDepartureList> arrivalDepartureLists = new ArrayList<>();

    List<RandomStationsList> randomStationsLists = new ArrayList<>();

    ArrayList<Bitmap> _listOfBitmap = new ArrayList<>();

    private boolean isReligiousCardVisible = true;

    RecyclerView actualListView;

    BusTripManager busBundle;

    BusTripDetailedEntity busTripDetailedEntity;
    private String TAG = "AdapterHomeFactory";


    /**
     * The constructor also configures the given RecyclerView, so recyclerView must not be null.
     */
    public AdapterHomeFactoryNew(Context context, int layoutResourceId, List<IHomeCardData> items, HomeFactory homeFactory, RecyclerView recyclerView) {

        this.LayoutResourceId = layoutResourceId;
        this._context = context;
        // The caller's list is kept by reference. Changes to it show up here only after the
        // adapter is notified.
        this.iHomeCardList = items;
        this.dbAdapter = new DBAdapter(_context);
        // Handler() binds to the Looper of the constructing thread. Build the adapter on the main
        // thread so mRunnable posts and runs there.
        this.mHandler = new Handler();
        this.homeFactory = homeFactory;
        this.actualListView = recyclerView;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_context);
        // Layout manager and animator are set here rather than by the caller. Setting them again
        // elsewhere would replace these.
        actualListView.setLayoutManager(mLayoutManager);

        actualListView.setItemAnimator(new DefaultItemAnimator());
        actualListView.addOnAttachStateChangeListener(mListDetachListener);

        busBundle = BusTripManager.getInstance();
        // Each new adapter puts a fresh, empty BusTripDetailedEntity into the shared
        // BusTripManager instance, discarding whatever entity was stored there before.
        busTripDetailedEntity = new BusTripDetailedEntity();
        busBundle.setBusTripDetailedEntity(busTripDetailedEntity);
        DeBug.showLog("homepage", "adapter_set");
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type. Holders are therefore never reused between
        // different positions, and onCreateViewHolder receives the position as viewType. With 20
        // cards, 20 distinct types exist.
        return position;
    }

    /**
     * View holder for a card whose content is shown in a WebView. It also keeps the card data
     * passed in when it was created.
     */
    public class IHomeDynamicWebViewCardHolder extends ViewHolder {
        /***
         *IHomeDynamicWebViewCardHolder
         **/

        FrameLayout cvEventCard;
        WebView wvDynamicCard;
        DynamicWebViewCardData dynamicWebViewCardData;

        public IHomeDynamicWebViewCardHolder(View itemView, DynamicWebViewCardData dynamicWebViewCardData) {
            super(itemView);
            // Gated on the outer field dynamicWebViewCard, as the other holders are on their card.
            if (dynamicWebViewCard == null) {
                return;
            }
            cvEventCard = (FrameLayout) itemView.findViewById(R.id.cvEventCard);
            wvDynamicCard = (WebView) itemView.findViewById(R.id.wvDynamicCard);
            this.dynamicWebViewCardData = dynamicWebViewCardData;
        }

    }

    // Phone verification card holder
    public class IHomePhoneVerificationCardHolder extends ViewHolder {
        CustomCardView phoneverifaction_card;


        public IHomePhoneVerificationCardHolder(View itemView) {
            super(itemView);
            phoneverifaction_card = (CustomCardView) itemView.findViewById(R.id.phoneverifaction_card);

        }
    }

    /**
     * View holder for the temple card: a count, two text labels and an image.
     */
    public class IHomeTempleCardHolder extends ViewHolder {
        /***IHomeTempleCardHolder**/
        public CardView cvTempleCard;
        public TextView placesText;
        public TextView holyPlaces;
        public TextView noCount;
        public ImageView templeImage;


        public IHomeTempleCardHolder(View itemView) {
            super(itemView);
            // While the outer templeCard is null, all five view fields stay null.
            if (templeCard == null) {
                return;
            }
            cvTempleCard = (CardView) itemView.findViewById(R.id.cvTempleCard);
            holyPlaces = (TextView) itemView.findViewById(R.id.holyPlaces);
            placesText = (TextView) itemView.findViewById(R.id.placesText);
            noCount = (TextView) itemView.findViewById(R.id.noCount);
            templeImage = (ImageView) itemView.findViewById(R.id.templeImage);
        }
    }

    /**
     * Looks up no views; it only wraps the inflated swipe layout.
     */
    public class IHomeSwipeCardCardHolder extends ViewHolder {

        public IHomeSwipeCardCardHolder(View v) {
            super(v);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

        // Stays null if no case assigns it. This happens for APP_WIDGET_CARD when its preference
        // is true, and for any card type not listed here.
        ViewHolder vh = null;
        // Read once per call and captured by the ad listeners below, so analytics events report
        // the user who was signed in when the holder was created.
        final String userId = SharedPreferenceManager.getSharedPrefrenceUserId(_context);
        View v;
        // viewType is treated as a list position, so each position gets a holder built for the
        // card stored there.
        DeBug.showLog("Home Page Card", "" + iHomeCardList.get(viewType));
        // In every case the card is stored in its field before the holder is constructed. Several
        // holder constructors check those fields and skip their view lookups when they are null.
        switch (iHomeCardList.get(viewType).getHomeCardType()) {
            case RY_BULLETIN_CARD:
                this.ryBulletinCard = (RYBulletinCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_rybulletin_card, parent, false);
                vh = new IHomeRYBulletinCardHolder(v);
                break;
            case LOCAL_TRAIN_HOME_CARD:
                this.localTrainHomeEntity = (LocalTrainHomeEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.local_train_home_card, parent, false);
                vh = new IHomeLocalTrainDetailCardHolder(v);
                break;
            case METRO_TRAIN_HOME_CARD:
                this.metroTrainHomeEntity = (MetroTrainHomeEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.metro_train_home_card, parent, false);
                vh = new IHomeMetroTrainDetailCardHolder(v);
                break;
            case APP_WIDGET_CARD:
                // With "IsWidgetCardEnable" true, nothing is inflated and vh stays null. A missing
                // preference counts as false, so the widget card is built by default.
                if (!PreferenceManager
                        .getDefaultSharedPreferences(this._context)
                        .getBoolean("IsWidgetCardEnable", false)) {
                    this.appWidgetCard = (AppWidgetCard) iHomeCardList.get(viewType);
                    v = inflater.inflate(R.layout.appwidgitcard, parent, false);
                    vh = new IHomeAppWidgetCardHolder(v);
                }
                break;
            case WHERE_AMI_SUMMARY:
                this.whereAmI = (WhereAmI) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.where_am_i_homecard, parent, false);
                vh = new IHomeWhereAmICardHolder(v);
                break;
            case TRIVANDRUM_CLEARNESS_CARD:
                this.trivandrum_Clearness_Card = (Trivandrum_Clearness_Card) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_trivandrum_clearness_card, parent, false);
                vh = new IHomeTrivandrumClearnessCardHolder(v);
                break;
            case SEASONS_CARD:
                this.seasons_Card = (Seasons_Card) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_seasons_card, parent, false);
                vh = new IHomeSeasonsCardCardHolder(v);
                break;
            case FORCE_VERSION_UPDATE:
                this.forceVersionUpdate = (ForceVersionUpdate) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_force_app_update, parent, false);
                vh = new IHomeForceVersionUpdateCardHolder(v);
                break;
            case TRIP_SUMMARY:
                this.tripSummary = (TripSummary) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.trip_sumary_homecard_new, parent, false);
                vh = new IHomeTripSummaryCardHolder(v);
                break;
            case SHARED_TRIP_SUMMARY:
                this.sharedTripSummaryCard = (SharedTripSummaryCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.shared_trip_sumary_homecard, parent, false);
                vh = new IHomesharedTripSummaryCardHolder(v);
                break;
            case DAILY_COMMUTER:
                this.dailyCommuter = (DailyCommuter) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.dailycommuterlayout, parent, false);
                vh = new IHomeDailyCommuterCardHolder(v);
                break;
            case ALERT_UPDATE_COUNT:
                this.alertCountFactory = (AlertCountFactory) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.fragment_selection_alerts_new, parent, false);
                vh = new IHomeAlertCountFactoryCardHolder(v);
                break;
            case MY_NEATEST_STATION:
                this.my_Nearest_Station = (MyNearestStation) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.fragment_selection_nearest_station_new, parent, false);
                vh = new IHomeMyNearestStationCardHolder(v);

                break;
            case PHONE_VERIFICATION_CARD:
                this.phoneVerificationCard = (PhoneVerificationCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.phone_verification_card, parent, false);
                vh = new IHomePhoneVerificationCardHolder(v);
                break;
            case RECENT_SEARCH_CARD:
                this.recentSearchCard = (RecentSearchCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.fragment_recent_search_card_new, parent, false);
                vh = new IHomeRecentSearchCardHolder(v);
                break;
            case VERSION_CARD:
                this.checkVersionCode = (CheckVersionCode) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_update_available, parent, false);
                vh = new IHomeCheckVersionCodeCardHolder(v);
                break;
            case IMAGE_WISDOM:
                this.wisdom = (Wisdom) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_wisdom_card_new, parent, false);
                vh = new IHomeWisdomCardHolder(v);
                break;
            case ARRIVAL_DEPARTURE_CARD:
                this.arrivalDepartureStations = (ArrivalDepartureStationsCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.arrival_departure_stations_card_new, parent, false);
                vh = new IHomeArrivalDepartureStationsCardHolder(v);
                break;
            case RANDOM_STATION_CARD:
                this.randomStations = (RandomStationsCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.two_nearest_stations_new, parent, false);
                vh = new IHomeRandomStationsCardHolder(v);
                break;
            case SWIPE_CARD:
                this.swipeCard = (SwipeCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.swipe_layout, parent, false);
                vh = new IHomeSwipeCardCardHolder(v);
                break;
            case TRACK_YOUR_TRIP:
                this.trackYourTripCard = (TrackYourTripCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_track_your_trip, parent, false);
                vh = new IHomeTrackYourOwnTripCardHolder(v);
                break;
            case RAILWAY_TIMELINE_CARDS:
                this.railwayTimelineCard = (RailwayTimelineCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.railway_timeline_card_new, parent, false);
                vh = new IHomeRailwayTimelineCardHolder(v);
                break;
            case NO_LOCATION_FOUND_CARD:
                this.noLocationCard = (NoLocationFoundCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_location_not_found, parent, false);
                vh = new IHomeNoLocationFoundCardHolder(v);
                break;
            case SHARE_TINY_URL:
                this.shared_Journey_detail = (Shared_Journey_detail) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_home_tiny_url_sharing, parent, false);
                vh = new IHomeSharedJourneydetailCardHolder(v);
                break;
            case BOOK_BUS_CARD:
                this.bookBusCard = (BusBookingCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.bus_lout_home_card, parent, false);
                vh = new IHomeBookBusCardHolder(v);
                break;
            case SEARCH_CARD:
                this.searchCard = (SearchCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_search_card, parent, false);
                vh = new IHomeSearchCardHolder(v);
                break;
            case DYNAMIC_WEBVIEW_CARD:
                this.dynamicWebViewCard = (DynamicWebViewCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.homepage_dynamic_webview_card, parent, false);
                // The card's data goes directly into the holder. The holder still stores it only
                // because dynamicWebViewCard was assigned on the line above.
                vh = new IHomeDynamicWebViewCardHolder(v, dynamicWebViewCard.getDynamicWebViewCardData());
                break;
            case TEMPLE_CARD:
                this.templeCard = (TempleCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.temple_card, parent, false);
                vh = new IHomeTempleCardHolder(v);
                break;
            case SLIDER_CARD:
                this.sliderCard = (SliderCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_pageslider_new, parent, false);
                vh = new IHomeSliderCardHolder(v);
                break;
            case SHOWCASE_MENU_CARD:
                this.showcaseMenuCard = (ShowcaseMenuCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.showcase_menu_card, parent, false);
                vh = new IHomeShowcaseMenuCardHolder(v);
                break;
            case DYNAMIC_CARD:
                this.dynamicCard = (DynamicCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.homepage_dynamic_card, parent, false);

                vh = new IHomeDynamicCardHolder(v, dynamicCard.getDynamicCardData());

                break;
            // Braces give this case its own scope, so the middle-ad case can reuse the names
            // adsConfiguration and adRequest.
            case NATIVE_AD_CARD_TOP: {
                nativeAdEntityTop = (NativeAdEntityTop) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.native_ad_home_top, parent, false);
                final NativeAdHolder nativeAdHolderTop = new NativeAdHolder(v);
                // The ads configuration is re-read from LocationPreferences on every holder
                // creation. If it is missing (null), the top ad stays hidden.
                final AdsConfiguration adsConfiguration = (AdsConfiguration) new LocationPreferences(_context.getApplicationContext()).getObject("ads_configuration", AdsConfiguration.class);
                // The container starts hidden and is shown only from onAdLoaded. A slow or failed
                // load therefore never leaves an empty frame on screen.
                nativeAdHolderTop.linlyt_houseAd.setVisibility(View.GONE);
                if (adsConfiguration != null && adsConfiguration.isTopAdEnabled()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeAdHolderTop.houseAd.loadAd(adRequest);

                    // Impressions are logged only once an ad actually loads, and clicks only when
                    // one opens. Both events carry the ad unit id and the captured userId.
                    nativeAdHolderTop.houseAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // A failure hides both the ad view and its container, so no blank
                            // space is left.
                            nativeAdHolderTop.houseAd.setVisibility(View.GONE);
                            nativeAdHolderTop.linlyt_houseAd.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            nativeAdHolderTop.houseAd.setVisibility(View.VISIBLE);
                            nativeAdHolderTop.linlyt_houseAd.setVisibility(View.VISIBLE);
                            CardViewHelper.expand(nativeAdHolderTop.houseAd);
                            CommonUtility.adAnalytics(_context, nativeAdHolderTop.houseAd.getAdUnitId(), userId, "impression");
                        }

                        @Override
                        public void onAdOpened() {
                            CommonUtility.adAnalytics(_context, nativeAdHolderTop.houseAd.getAdUnitId(), userId, "click");
                            super.onAdOpened();
                        }
                    });
                } else {
                    nativeAdHolderTop.houseAd.setVisibility(View.GONE);
                    nativeAdHolderTop.linlyt_houseAd.setVisibility(View.GONE);
                }
                vh = nativeAdHolderTop;
            }
            break;
            case NATIVE_AD_CARD_MIDDLE: {

                // This sets the adapter field. Inside this block, the name nativeAdEntityMiddle
                // refers to the local holder declared next, not to that field.
                nativeAdEntityMiddle = (NativeAdEntityMiddle) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.native_ad_home_middle, parent, false);
                final NativeAdHolder nativeAdEntityMiddle = new NativeAdHolder(v);
                // Same flow as the top ad, gated by isMiddleAdEnabled instead of isTopAdEnabled.
                final AdsConfiguration adsConfiguration = (AdsConfiguration) new LocationPreferences(_context.getApplicationContext()).getObject("ads_configuration", AdsConfiguration.class);
                nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.GONE);
                if (adsConfiguration != null && adsConfiguration.isMiddleAdEnabled()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeAdEntityMiddle.houseAd.loadAd(adRequest);

                    nativeAdEntityMiddle.houseAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            nativeAdEntityMiddle.houseAd.setVisibility(View.GONE);
                            nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            nativeAdEntityMiddle.houseAd.setVisibility(View.VISIBLE);
                            nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.VISIBLE);

                            CardViewHelper.expand(nativeAdEntityMiddle.houseAd);
                            CommonUtility.adAnalytics(_context, nativeAdEntityMiddle.houseAd.getAdUnitId(), userId, "impression");
                        }

                        @Override
                        public void onAdOpened() {
                            CommonUtility.adAnalytics(_context, nativeAdEntityMiddle.houseAd.getAdUnitId(), userId, "click");
                            super.onAdOpened();
                        }
                    });
                } else {
                    nativeAdEntityMiddle.houseAd.setVisibility(View.GONE);
                    nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.GONE);
                }
                vh = nativeAdEntityMiddle;
            }
            break;
            // Unlike the top and middle ads, this one is requested with no configuration check.
            // Only adView is toggled here; there is no separate container.
            case NATIVE_AD_CARD:
                this.nativeAdEntity = (NativeAdEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.native_ad_home, parent, false);
                final NativeAdHolder nativeAdHolder = new NativeAdHolder(v);
                vh = nativeAdHolder;

                // Hidden until onAdLoaded, so a failed request shows nothing.
                nativeAdHolder.adView.setVisibility(View.GONE);


                // Declared at switch scope. Because the top and middle cases wrap their own
                // adRequest in braces, the names do not clash.
                AdRequest adRequest = new AdRequest.Builder().build();
                nativeAdHolder.adView.loadAd(adRequest);

                nativeAdHolder.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        nativeAdHolder.adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        nativeAdHolder.adView.setVisibility(View.VISIBLE);
                        CardViewHelper.expand(nativeAdHolder.adView);
                        CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId, "impression");
                    }

                    @Override
                    public void onAdOpened() {
                        CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId, "click");
                        super.onAdOpened();
                    }
                });
                break;

            case FOOD_ORDER_CARD: {
                this.foodOrderCardEntity = (FoodOrderCardEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.food_order_card, parent, false);
                vh = new IHomeFoodOrderCardHolder(v);
            }
            break;
            case MERCHANDISE_HOME_CARD: {
                this.merchandiseHomeCard = (MerchandiseHomeCard) iHomeCardList.get(viewType);
                // Inflated without a parent, like the alert card, so the root's XML layout_
                // attributes are ignored.
                v = inflater.inflate(R.layout.merchandise_home_card, null);
                vh = new IMerchandiseHomeCardHolder(v);
            }
            break;
        }
        // May return null; see the note on vh above.
        return vh;
    }

    /**
     * View holder for the railway timeline card.
     */
    public class IHomeRailwayTimelineCardHolder extends ViewHolder {
        public CardView cvRailwayTimelineCard;
        public TextView tvRailwayTimelineCardDescription;
        public TextView tv_startJourney;
        public ImageView ic_rail_wisdom;

        public IHomeRailwayTimelineCardHolder(View itemView) {
            super(itemView);
            // While the outer railwayTimelineCard is null, the view fields stay null.
            if (railwayTimelineCard == null) {
                return;
            }
            cvRailwayTimelineCard = (CardView) itemView.findViewById(R.id.cvRailwayTimelineCard);
            // The description field is bound to the layout id tv_description1.
            tvRailwayTimelineCardDescription = (TextView) itemView.findViewById(R.id.tv_description1);
            tv_startJourney = (TextView) itemView.findViewById(R.id.tv_startJourney);
            // The field ic_rail_wisdom is bound to the layout id liveTimelineImg.
            ic_rail_wisdom = (ImageView) itemView.findViewById(R.id.liveTimelineImg);
        }
    }

    /**
     * View holder for the version card: a version text and an alert text inside a card.
     */
    public class IHomeCheckVersionCodeCardHolder extends ViewHolder {
        /** IHomeCheckVersionCodeCard **/
        public TextView versionCode;
        public CardView cvVersionCard;
        public TextView alert;

        public IHomeCheckVersionCodeCardHolder(View itemView) {
            super(itemView);
            // While the outer checkVersionCode is null, the view fields stay null.
            if (checkVersionCode == null) {
                return;
            }
            cvVersionCard = (CardView) itemView.findViewById(R.id.cvVersionCard);
            versionCode = (TextView) itemView.findViewById(R.id.versionCode);
            alert = (TextView) itemView.findViewById(R.id.alert);
        }
    }

    /**
     * View holder for ad rows. It holds a native express ad view, a banner AdView and the layout
     * that contains the banner.
     */
    public class NativeAdHolder extends ViewHolder {
        NativeExpressAdView adView;
        AdView houseAd;
        LinearLayout linlyt_houseAd;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            houseAd = (AdView) itemView.findViewById(R.id.houseAd);
            linlyt_houseAd = (LinearLayout) itemView.findViewById(R.id.linlyt_houseAd);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // This stores the highest position bound so far, so the saved value never decreases.
        // Binding rows 0, 5 and then 3 leaves 5 stored. Scrolling back up does not lower it.
        if (position > SharedPreferenceManager.getHomePageCardPosition(_context)) {
            SharedPreferenceManager.setHomePageCardPosition(_context, position);
        }

        // Every case casts the holder to the type that matches this card type. If a holder of
        // another type is passed in, the cast throws ClassCastException. A null card type makes
        // this enum switch throw NullPointerException. A type with no case here binds nothing.
        switch (iHomeCardList.get(position).getHomeCardType()) {
            case RY_BULLETIN_CARD:
                SetTextOnRYBulletinCARD((IHomeRYBulletinCardHolder) viewHolder);
                break;
            case LOCAL_TRAIN_HOME_CARD:
                IHomeLocalTrainDetailCardHolder localTrainDetailCardHolder = (IHomeLocalTrainDetailCardHolder) viewHolder;
                // The dismiss view is tagged with the row position, so a listener that reads the
                // tag can tell which card it belongs to.
                localTrainDetailCardHolder.Dismiss_Local_Train.setTag(position);
                setTextOnLocalTrainCard(localTrainDetailCardHolder);

                break;
            case METRO_TRAIN_HOME_CARD:
                IHomeMetroTrainDetailCardHolder metroTrainDetailCardHolder = (IHomeMetroTrainDetailCardHolder) viewHolder;
                // The metro dismiss view is tagged with the row position, in the same way as the
                // local train card.
                metroTrainDetailCardHolder.Dismiss_Metro_Train.setTag(position);
                setTextOnMetroTrainCard(metroTrainDetailCardHolder);
                break;
            case APP_WIDGET_CARD:  /*App widget  cARD  Home Page */

                IHomeAppWidgetCardHolder iHomeAppWidgetCardHolderData = (IHomeAppWidgetCardHolder) viewHolder;
                // The close icon is tagged with the position before the show check below. The tag
                // is set whether or not the card is filled in.
                iHomeAppWidgetCardHolderData.imageViewAppWidgetCancel.setTag(position);
                // The widget card is filled in only when "IsWidgetCardEnable" is false or has
                // never been saved, because the default read here is false.
                if (!(PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("IsWidgetCardEnable", false))) {
                    showAppWidgetCard(iHomeAppWidgetCardHolderData);
                }
                break;

            case WHERE_AMI_SUMMARY:  /*where am I  CARD  Home Page */

                IHomeWhereAmICardHolder iWhereAmICardHolderData = (IHomeWhereAmICardHolder) viewHolder;
                showWhere_AmI_SummaryCard(iWhereAmICardHolderData);
                break;
            case TRIVANDRUM_CLEARNESS_CARD:
                IHomeTrivandrumClearnessCardHolder iHomeTrivandrumClearnessCardHolder = (IHomeTrivandrumClearnessCardHolder) viewHolder;
                setTextOnTRIVANDRUM_CLEARNESS_CARD(iHomeTrivandrumClearnessCardHolder);
                break;
            case SEASONS_CARD:
                IHomeSeasonsCardCardHolder iHomeSeasonsCardCardHolder = (IHomeSeasonsCardCardHolder) viewHolder;
                setTextOnSeasons_Card(iHomeSeasonsCardCardHolder);
                break;
            case FORCE_VERSION_UPDATE:
                IHomeForceVersionUpdateCardHolder iHomeForceVersionUpdateCardHolder = (IHomeForceVersionUpdateCardHolder) viewHolder;
                showForceUpdateCard(iHomeForceVersionUpdateCardHolder);
                break;
            case TRIP_SUMMARY:
                IHomeTripSummaryCardHolder iHomeTripSummaryCardHolder = (IHomeTripSummaryCardHolder) viewHolder;
                showTripSummaryCard(iHomeTripSummaryCardHolder);
                break;
            case SHARED_TRIP_SUMMARY:
                IHomesharedTripSummaryCardHolder iHomesharedTripSummaryCardHolder = (IHomesharedTripSummaryCardHolder) viewHolder;
                showSharedTripSummaryCard(iHomesharedTripSummaryCardHolder);
                break;

            case DAILY_COMMUTER:
                IHomeDailyCommuterCardHolder iDailyCommuterCardHolder = (IHomeDailyCommuterCardHolder) viewHolder;
                showDailyCommuterCard(iDailyCommuterCardHolder);
                break;
            case ALERT_UPDATE_COUNT:
                IHomeAlertCountFactoryCardHolder iHomeAlertCardHolder = (IHomeAlertCountFactoryCardHolder) viewHolder;
                setTextOnMyAlerts(iHomeAlertCardHolder);
                break;
            case MY_NEATEST_STATION:
                IHomeMyNearestStationCardHolder iHomeMyNearestStationCardHolder = (IHomeMyNearestStationCardHolder) viewHolder;
                setTextOnMyNearestStation(iHomeMyNearestStationCardHolder);
                break;
            case PHONE_VERIFICATION_CARD: /*Phone verification  cARD  Home Page */
                IHomePhoneVerificationCardHolder iphoneverificationcard = (IHomePhoneVerificationCardHolder) viewHolder;
                showPhoneVerificationCard(iphoneverificationcard);
                break;
            case RECENT_SEARCH_CARD:
                IHomeRecentSearchCardHolder iHomeRecentSearchCardHolder = (IHomeRecentSearchCardHolder) viewHolder;
                setTextOnRecentSearchCard(iHomeRecentSearchCardHolder);
                break;
            case VERSION_CARD: /*version cARD  Home Page */
                IHomeCheckVersionCodeCardHolder iHomeCheckVersionCodeData = (IHomeCheckVersionCodeCardHolder) viewHolder;
                setTextOnVersionCard(iHomeCheckVersionCodeData);
                break;
            case IMAGE_WISDOM:
                IHomeWisdomCardHolder iHomeWisdomCardHolder = (IHomeWisdomCardHolder) viewHolder;
                setTextOnWisdomCard(iHomeWisdomCardHolder);
                break;
            case ARRIVAL_DEPARTURE_CARD:
                IHomeArrivalDepartureStationsCardHolder iHomeArrivalDeparturestationCard = (IHomeArrivalDepartureStationsCardHolder) viewHolder;
                setTextOnArrivalDepartureCard(iHomeArrivalDeparturestationCard);
                break;
            case RANDOM_STATION_CARD:
                IHomeRandomStationsCardHolder iHomeRandomStationsCard = (IHomeRandomStationsCardHolder) viewHolder;
                setTextOnRandomStationCard(iHomeRandomStationsCard);
                break;
            case SHARE_TINY_URL:
                IHomeSharedJourneydetailCardHolder iHomeSharedJourneydetailCardHolder = (IHomeSharedJourneydetailCardHolder) viewHolder;
                setTextOnTinyURL(iHomeSharedJourneydetailCardHolder);
                break;
            case RAILWAY_TIMELINE_CARDS:
                IHomeRailwayTimelineCardHolder iHomeRailwayTimelineCardHolder = (IHomeRailwayTimelineCardHolder) viewHolder;
                showRailwayTimelineCard(iHomeRailwayTimelineCardHolder);
                break;
            case TRACK_YOUR_TRIP:
                IHomeTrackYourOwnTripCardHolder iHomeTrackYourTripCard = (IHomeTrackYourOwnTripCardHolder) viewHolder;
                // The remove icon is tagged with the row position before the card is shown.
                iHomeTrackYourTripCard.ivRemoveTrackTripCard.setTag(position);
                showTrackYourTripCard(iHomeTrackYourTripCard);
                break;
            case NO_LOCATION_FOUND_CARD:
                IHomeNoLocationFoundCardHolder iHomeNoLocationFoundCardHolder = (IHomeNoLocationFoundCardHolder) viewHolder;
                showNoLocationFoundCard(iHomeNoLocationFoundCardHolder);
                break;
            case SEARCH_CARD:
                IHomeSearchCardHolder iHomeSearchCardHolder = (IHomeSearchCardHolder) viewHolder;
                searchHomeCard(iHomeSearchCardHolder);
                break;
            case TEMPLE_CARD:
                IHomeTempleCardHolder iHomeTempleCardHolder = (IHomeTempleCardHolder) viewHolder;
                showTempleCard(iHomeTempleCardHolder);
                break;
            case BOOK_BUS_CARD:
                IHomeBookBusCardHolder iHomeBookBusCardHolder = (IHomeBookBusCardHolder) viewHolder;
                showBookBusCard(iHomeBookBusCardHolder);
                break;
            case SLIDER_CARD:
                IHomeSliderCardHolder sliderCardHolder = (IHomeSliderCardHolder) viewHolder;
                showNewSliderCard(sliderCardHolder);
                break;
            case SHOWCASE_MENU_CARD:
                IHomeShowcaseMenuCardHolder iShowcaseMenuCardHolder = (IHomeShowcaseMenuCardHolder) viewHolder;
                showShowcaseMenuCard(iShowcaseMenuCardHolder);
                break;
            case DYNAMIC_CARD:
                IHomeDynamicCardHolder iHomeDynamicCardHolder = (IHomeDynamicCardHolder) viewHolder;
                showDynamicCard(iHomeDynamicCardHolder);
                break;

            case NATIVE_AD_CARD:
                NativeAdHolder adViewHolder = (NativeAdHolder) viewHolder;
                break;
            case FOOD_ORDER_CARD:
                IHomeFoodOrderCardHolder iHomeFoodOrderCardHolder = (IHomeFoodOrderCardHolder) viewHolder;
                setTextOnFoodOrderCard(iHomeFoodOrderCardHolder);
                break;
            case DYNAMIC_WEBVIEW_CARD:
                IHomeDynamicWebViewCardHolder iHomeDynamicWebViewCardHolder = (IHomeDynamicWebViewCardHolder) viewHolder;
                // The WebView card goes through an overload of showDynamicCard, chosen by the
                // holder type.
                showDynamicCard(iHomeDynamicWebViewCardHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {


        // The row count is always the size of the card list, so the list must be set before the
        // RecyclerView asks for the count.
        return iHomeCardList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(mListDetachListener);
        stopWhereAmIPolling();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void stopWhereAmIPolling() {
        mHandler.removeCallbacks(mRunnable);
        ((MainApplication) _context.getApplicationContext()).setWhereAmIActive(false);
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> responseObj, Context mContext, CommonKeyUtility.CallerFunction callerFunctionName)
    {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunctionName)
    {

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunctionName)
    {


    }
    /**
     * Shows the train layout and the menu layout of the search card.
     */
    private void searchHomeCard(IHomeSearchCardHolder iHomeSearchCardHolder)
    {
        // When searchOption is anything other than 1 or 2, showTrainsLayout runs here and then
        // runs again below.
        if(SharedPreferenceManager.searchOption != 1 && SharedPreferenceManager.searchOption != 2)
        {
            showTrainsLayout(iHomeSearchCardHolder);
        }
        // searchOption is reset to 0 after this check, so a value of 1 or 2 affects only one bind
        // of the search card.
        SharedPreferenceManager.searchOption = 0;
        showTrainsLayout(iHomeSearchCardHolder);
        showMenuLayout(iHomeSearchCardHolder);
    }


    /**
     * Wires every tile on the trains card and fills the cash, reward and offer counts.
     * setOnClickListener keeps a single listener, so calling this again replaces earlier handlers
     * rather than stacking them.
     */
    public void showTrainsLayout(final IHomeSearchCardHolder iHolder) {
        // Keep the parent from stealing horizontal scroll gestures
        iHolder.hsvTrainsOptions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Android clears the disallow-intercept flag at the start of every new gesture, so
                // the single call after setup does not last; setting it again on each touch event
                // keeps vertical parents from taking over a horizontal swipe.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the scroll view still receives
                // it and scrolls as usual.
                return false;
            }
        });

        iHolder.hsvTrainsOptions.requestDisallowInterceptTouchEvent(true);
        // MULTIPLY tints each icon by its colour; the three rail-mall icons all use grey.
        iHolder.ivTimeTable.setColorFilter(_context.getResources().getColor(R.color.time_table_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRunningStatus.setColorFilter(_context.getResources().getColor(R.color.running_status_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivTrainSeatAvailability.setColorFilter(_context.getResources().getColor(R.color.seat_availability), PorterDuff.Mode.MULTIPLY);
        iHolder.ivBWStation.setColorFilter(_context.getResources().getColor(R.color.train_between_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivFare.setColorFilter(_context.getResources().getColor(R.color.fare_calculater_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivPNRStatus.setColorFilter(_context.getResources().getColor(R.color.pnr_status_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivArrDep.setColorFilter(_context.getResources().getColor(R.color.live_arr_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRailWisdom.setColorFilter(_context.getResources().getColor(R.color.ic_mytrip_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivMoreoption.setColorFilter(_context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
        iHolder.ivLessOption.setColorFilter(_context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
        iHolder.ivMedEmergency.setColorFilter(_context.getResources().getColor(R.color.ic_medical_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivOffers.setColorFilter(_context.getResources().getColor(R.color.offers_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivMyWallet.setColorFilter(_context.getResources().getColor(R.color.my_wallet_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivLocalandMetro.setColorFilter(_context.getResources().getColor(R.color.metro_local_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRYCash.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRewardPoints.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        iHolder.ivExclusiveOffers.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);


        // Each handler logs its analytics event before starting the activity, so the click is
        // recorded even if the launch fails.
        iHolder.llTimeTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Time Table Search from Home Page Tab");
                DeBug.showLog("AdapterHomeFactory", " container id >>>>2130968848");
                //here on click of train time table on home page adapter redirected to the another activity.
                Intent timeTableIntent = new Intent(_context, HomePageContainerActivity.class);
                // Each tile opens the same container activity and differs only in the layout
                // resource id sent under the CONTAINER_ID key.
                timeTableIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_trainno_timetablenew);
                _context.startActivity(timeTableIntent);

            }
        });

        iHolder.llPNRStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "PNR Search from Home Page Tab");
                Intent pnrIntent = new Intent(_context, HomePageContainerActivity.class);
                pnrIntent.putExtra("CONTAINER_ID", R.layout.fragment_pnr);
                _context.startActivity(pnrIntent);
            }
        });

        iHolder.llArrDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Arr/Dep Search from Home Page Tab");
                Intent arrDepIntent = new Intent(_context, HomePageContainerActivity.class);
                arrDepIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_at_stations);
                _context.startActivity(arrDepIntent);
            }
        });

        iHolder.llTrainStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Running Status Search from Home Page Tab");
                Intent trainOnTheGoIntent = new Intent(_context, HomePageContainerActivity.class);
                trainOnTheGoIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_trainno_onthego);
                _context.startActivity(trainOnTheGoIntent);
            }
        });

        iHolder.llTrainBWStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Train B/W Station Search from Home Page Tab");
                Intent trainsBWStationIntent = new Intent(_context, HomePageContainerActivity.class);
                trainsBWStationIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_between_stations);
                _context.startActivity(trainsBWStationIntent);
            }
        });


        iHolder.llTrainSeatAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Seat Availability Search from Home Page Train Tab");
                Intent seatAvailabilityIntent = new Intent(_context, HomePageContainerActivity.class);
                seatAvailabilityIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_seat_availability);
                _context.startActivity(seatAvailabilityIntent);
            }
        });

        iHolder.llFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Train Fare Search from Home Page Tab");
                Intent fareIntent = new Intent(_context, HomePageContainerActivity.class);
                fareIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_fare_calculator);
                _context.startActivity(fareIntent);
            }
        });

        iHolder.llMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "More Option Search from Home Page Tab");
                iHolder.llMoreOption.setVisibility(View.GONE);
                iHolder.llLessOption.setVisibility(View.VISIBLE);
                iHolder.hsvStationOptions.setVisibility(View.VISIBLE);
                // The view is made VISIBLE before expand so it can be laid out and measured for
                // the expand step.
                expand(iHolder.hsvStationOptions);

            }
        });

        iHolder.llLessOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Less Option Search from Home Page Tab");
                iHolder.llMoreOption.setVisibility(View.VISIBLE);
                // This handler never sets hsvStationOptions to GONE itself; hiding it is left to
                // collapse, while the More tile comes back first.
                collapse(iHolder.hsvStationOptions);
                iHolder.llLessOption.setVisibility(View.GONE);

            }
        });

        iHolder.llRailWisdom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "RailWisdom Search from Home Page Tab");
                Intent railWisdomIntent = new Intent(_context, HomePageContainerActivity.class);
                railWisdomIntent.putExtra("CONTAINER_ID", R.layout.fragment_img_card);
                _context.startActivity(railWisdomIntent);
            }
        });

        iHolder.llMedEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Medical Emergency Search from Home Page Tab");
                Intent regEmergencyIntent = new Intent(_context, HomePageContainerActivity.class);
                regEmergencyIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_get_medical_contact);
                _context.startActivity(regEmergencyIntent);
            }
        });

        iHolder.llOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Offers from Home Page Tab");
                Intent offersListingIntent = new Intent(_context, OfferListingActivity.class);
                _context.startActivity(offersListingIntent);
            }
        });

        iHolder.llWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Wallet from Home Page Tab");
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

        iHolder.llMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Locals and Metros from Home Page Tab");
                _context.startActivity(new Intent(_context, LocalTrainCityListActivity.class));
            }
        });

        // Both RY Cash and Reward Points open the wallet screen, so the two tiles share one
        // destination.
        iHolder.llCashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rail-mall tiles log under their own analytics category, apart from
                // "home_page_card", so their clicks are counted separately.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "RY Cash from Rail Mall");
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

        iHolder.llRewardPointContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Reward Points from Rail Mall");
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

        // Exclusive offers open the same listing as the Offers tile, differing only in the
        // analytics event.
        iHolder.llExclusiveOfferContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Offers from Rail Mall");
                Intent offersListingIntent = new Intent(_context, OfferListingActivity.class);
                _context.startActivity(offersListingIntent);

            }
        });

        // -1 means no wallet balance has been stored yet
        if (SharedPreferenceManager.getRYWallet(_context) != (float) -1.0) {
            // The stored balance is a float and the cast truncates toward zero, so 12.75 shows as
            // "12".
            iHolder.tvRYCash.setText("" + (int) SharedPreferenceManager.getRYWallet(_context));
        } else {
            iHolder.tvRYCash.setText("0");
        }
        iHolder.tvRewardPoints.setText("" + getRewardPoint());
        in.garmebex.rylocation.preferences.LocationPreferences prefs = new in.garmebex.rylocation.preferences.LocationPreferences(_context);

        // With no saved offer configuration the exclusive-offer count shows "0" instead of reading
        // a count from null.
        if (prefs.getObject("offer_configuration", OffersConfiguration.class) != null) {
            OffersConfiguration configuration = (OffersConfiguration) prefs.getObject("offer_configuration", OffersConfiguration.class);
            iHolder.tvExclusiveOffer.setText("" + configuration.getCount());
        } else {
            iHolder.tvExclusiveOffer.setText("0");
        }

    }

    /**
     * Shows only the PNR views and hides the trains and stations views. It rebinds llPNRStatus
     * with the same action as showTrainsLayout, and the later call's listener is the one kept.
     */
    private void showPNRLayout(final IHomeSearchCardHolder holder) {
        holder.bvTrains.setVisibility(View.GONE);
        holder.bvPNR.setVisibility(View.VISIBLE);
        holder.bvStations.setVisibility(View.GONE);

        holder.llTrainsOptions.setVisibility(View.GONE);
        holder.llPNROptions.setVisibility(View.VISIBLE);
        holder.llStationOptions.setVisibility(View.GONE);


        holder.llPNRStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "PNR Search from Home Page Tab");
                Intent pnrIntent = new Intent(_context, HomePageContainerActivity.class);
                pnrIntent.putExtra("CONTAINER_ID", R.layout.fragment_pnr);
                _context.startActivity(pnrIntent);
            }
        });
    }

    /**
     * Shows only the station views and hides the trains and PNR views; the touch handling matches
     * the trains row so the station options can be swiped sideways.
     */
    private void showStationsLayout(final IHomeSearchCardHolder holder) {
        // Keep the parent from stealing horizontal scroll gestures
        holder.hsvStationOptions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set again on every event because the flag is cleared at each new touch-down, as
                // in showTrainsLayout.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        holder.hsvStationOptions.requestDisallowInterceptTouchEvent(true);

        holder.bvTrains.setVisibility(View.GONE);
        holder.bvPNR.setVisibility(View.GONE);
        holder.bvStations.setVisibility(View.VISIBLE);

        holder.llTrainsOptions.setVisibility(View.GONE);
        holder.llPNROptions.setVisibility(View.GONE);
        holder.llStationOptions.setVisibility(View.VISIBLE);

        holder.llArrDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Arr/Dep Search from Home Page Tab");
                Intent arrDepIntent = new Intent(_context, HomePageContainerActivity.class);
                arrDepIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_at_stations);
                _context.startActivity(arrDepIntent);
            }
        });

        // Opens the same between-stations screen as the trains card, but logs a distinct label so
        // the two entry points can be told apart.
        holder.llTrainBWStationFromStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Train B/W Station Search from Home Page Tab By Station");
                Intent arrDepIntent = new Intent(_context, HomePageContainerActivity.class);
                arrDepIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_between_stations);
                _context.startActivity(arrDepIntent);
            }
        });
    }


    /**
     * Fills the card from noLocationCard and sends the user to location settings through
     * CommonUtility.
     */
    private void showNoLocationFoundCard(IHomeNoLocationFoundCardHolder holder) {
        // noLocationCard must be non-null before this runs; its title and alert text are read
        // without a check.
        holder.tvTitle.setText(noLocationCard.getTitle());
        holder.tvAlertText.setText(noLocationCard.getAlertText());
        holder.ivAlert.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        holder.tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires _context to be an Activity; any other Context throws
                // ClassCastException when Settings is tapped.
                CommonUtility.settingsrequest((Activity) _context);
            }
        });
    }


    class DateComparator implements Comparator<TripEntity> {
        @Override
        public int compare(TripEntity o1, TripEntity o2) {
            // Both boarding dates must be non-null, since compareTo on a null receiver throws
            // NullPointerException during the sort.
            return (o1.getBoardingDate().compareTo(o2.getBoardingDate()));
        }
    }

    // App widget card holder
    public class IHomeAppWidgetCardHolder extends ViewHolder {
        public CardView cvAppWidget;
        TextView textViewAppWidgetText;
        ImageView imageViewAppWidgetCancel;
        ImageView imageViewAppWidgetIcon;

        /**
         * Fields stay null if appWidgetCard is null when the holder is created.
         */
        public IHomeAppWidgetCardHolder(View view) {
            super(view);
            if (appWidgetCard != null) {
                cvAppWidget = (CardView) view.findViewById(R.id.cvAppWidget);
                textViewAppWidgetText = (TextView) view.findViewById(R.id.TextViewWidgitNotifyHeader);
                imageViewAppWidgetCancel = (ImageView) view.findViewById(R.id.imageViewCancel);
                imageViewAppWidgetIcon = (ImageView) view.findViewById(R.id.ImageViewWidgitNotify);
            }
        }
    }

    /**
     * Shows the track-trip card for the earliest configured trip only when it has a tiny URL, its
     * tracking flag is still 1 and its boarding date is today or earlier; every other case hides
     * the card.
     */
    private void showTrackYourTripCard(final IHomeTrackYourOwnTripCardHolder iHomeCardDataHolder) {

        iHomeCardDataHolder.ivTrackYourTrip.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        // Constant values only: trip_type 0 and trips whose tracking card has not been dismissed.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s AND show_tracking_card=1 ", 0);

        DBAdapter dbAdapter = new DBAdapter(_context);

        List<TripEntity> trip = new ArrayList<TripEntity>();
        trip = dbAdapter.getFutureTrips(query);


        Collections.sort(trip, new DateComparator());

        if (trip.size() != 0) {
            tripEntity = trip.get(0);
            // Integer.parseInt throws NumberFormatException if the journey id is not numeric. The
            // date check compares against midnight of the boarding day, so a trip boarding today
            // already passes.
            if (tripEntity.getTripTinyUrl() != null && dbAdapter.show_Track_Card(Integer.parseInt(tripEntity.getJourneyId())) == 1 && CommonDateTimeUtility.parseDate("yyyy-MM-dd", tripEntity.getBoardingDate()).getTime() <= new Date().getTime()) {

                iHomeCardDataHolder.cvTrackYourTrip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tiny_url", "http://" + tripEntity.getTripTinyUrl());

                            Intent latlongintent = new Intent(_context, SharedLocationOnMapActivity.class);
                            latlongintent.putExtras(bundle);
                            _context.startActivity(latlongintent);
                        } else {
                            // Casts the context to Activity, so this adapter must be created with
                            // an Activity context or the offline path throws ClassCastException.
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });
                iHomeCardDataHolder.ivRemoveTrackTripCard.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.ivRemoveTrackTripCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's tag must hold an Integer position; any other tag type makes
                        // this cast fail.
                        TrackTripPosition = (int) v.getTag();

                        AlertDialog.Builder alertDialogBuilder;
                        alertDialogBuilder = new AlertDialog.Builder(_context);
                        alertDialogBuilder.setTitle(_context.getResources().getString(R.string.confirmation));
                        alertDialogBuilder.setMessage(Html.fromHtml("Are you sure you want to permanently dismiss this card ?"));
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Order matters: hide the view, persist flag 0 so the query above
                                // no longer returns this trip, then drop the entry by index before
                                // rebuilding the list.
                                DBAdapter dbAdapter = new DBAdapter(_context);

                                iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.GONE);
                                dbAdapter.updateShowTrakCard(Integer.parseInt(tripEntity.getJourneyId()), 0);
                                // List.remove(int) removes by index, so TrackTripPosition must
                                // still match the list; a shifted list removes the wrong card.
                                iHomeCardList.remove(TrackTripPosition);

                                // A fresh adapter over the same list is attached; the notify call
                                // that follows targets this old adapter.
                                adapterHomeFactoryNew = new AdapterHomeFactoryNew(_context, R.layout.fragment_card_trainno_timetablenew, iHomeCardList, homeFactory,actualListView);
                                actualListView.setAdapter(adapterHomeFactoryNew);
                                notifyDataSetChanged();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });


                iHomeCardDataHolder.tvTripinfo.setText(tripEntity.getTrainNo() + " - " + tripEntity.getTrainName());
                iHomeCardDataHolder.tvTripinfo1.setText(tripEntity.getStnCode() + " - " + tripEntity.getToSTNCode() + " | " + CommonUtility.getFormattedDate(tripEntity.getBoardingDate(), "yyyy-MM-dd", "dd-MM-yyyy"));

                iHomeCardDataHolder.ivRemoveTrackTripCard.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.VISIBLE);
            } else {
                iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.GONE);
            }
        } else {
            iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.GONE);
        }

    }


    /**
     * Both the card and its start button open the same timeline screen; only the analytics label
     * differs.
     */
    private void showRailwayTimelineCard(final IHomeRailwayTimelineCardHolder iHomeRailwayTimelineCardHolder) {

        iHomeRailwayTimelineCardHolder.ic_rail_wisdom.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        iHomeRailwayTimelineCardHolder.tvRailwayTimelineCardDescription.setText(Html.fromHtml("<font color=\"#707070\">More than 100 short stories with pictures about the journey of trains in India till date. </font>"));

        iHomeRailwayTimelineCardHolder.cvRailwayTimelineCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                _context.startActivity(new Intent(_context, RailwayTimelineActivity.class));
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "History of trains in India(Timeline Card)");

            }
        });

        iHomeRailwayTimelineCardHolder.tv_startJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context.startActivity(new Intent(_context, RailwayTimelineActivity.class));
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "History of trains in India(Start Journey)");

            }
        });

    }

    private void showPhoneVerificationCard(final IHomePhoneVerificationCardHolder iRailwonHomeCard) {

        iRailwonHomeCard.phoneverifaction_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

    }


    public void showAppWidgetCard(final IHomeAppWidgetCardHolder iHomeCardDataHolder) {

        iHomeCardDataHolder.imageViewAppWidgetCancel.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        iHomeCardDataHolder.imageViewAppWidgetIcon.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        iHomeCardDataHolder.imageViewAppWidgetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_widget_card_position = (int) v.getTag();
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card (cancel image)");

                AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new AlertDialog.Builder(_context);
                alertDialogBuilder.setTitle(_context.getResources().getString(R.string.plz_confirm));
                alertDialogBuilder.setMessage(Html.fromHtml("Are you sure you want to permanently dismiss this card ?"));
                // The positive button is labelled "Cancel" and only logs; the dismissal runs from
                // the negative "Confirm" button below.
                alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeBug.showLog(TAG, "cvAppWidget cancel clicked");
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card (cancel image- pop up cancel)");

                    }
                });
                alertDialogBuilder.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card (cancel image- pop up confirm)");
                        iHomeCardDataHolder.cvAppWidget.setVisibility(View.GONE);
                        // Dismissing writes true for this key; commit() writes synchronously so
                        // the logged read-back reflects the new value.
                        PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("IsWidgetCardEnable", true).commit();
                        // Removes by index using the position captured from the cancel icon's tag.
                        iHomeCardList.remove(app_widget_card_position);
                        DeBug.showLog("PREF", String.valueOf(PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("IsWidgetCardEnable", false)));

                        adapterHomeFactoryNew = new AdapterHomeFactoryNew(_context, R.layout.fragment_card_trainno_timetablenew, iHomeCardList, homeFactory,actualListView);
                        actualListView.setAdapter(adapterHomeFactoryNew);
                        notifyDataSetChanged();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
        // Tapping the card body only records analytics and opens nothing.
        iHomeCardDataHolder.cvAppWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeBug.showLog(TAG, "cvAppWidget clicked");
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card");

            }
        });


    }

    /**
     * Prefers the current trip's destination data; falls back to the temple card's own entity;
     * hides the card when neither has a usable name.
     */
    private void showTempleCard(final IHomeTempleCardHolder iHomeCardDataHolder)
    {
        // templeCard must be non-null here or this throws NullPointerException.
        final TempleEntity templeEntity=templeCard.getTempleEntity();

        // A literal "null" string is treated the same as a missing name.
        if (tripEntity != null && tripEntity.getSanctum_Name() != null && !tripEntity.getSanctum_Name().equalsIgnoreCase("null") && tripEntity.getCitymapdetail() != null) {

            iHomeCardDataHolder.holyPlaces.setText(CommonUtility.toCamelCase(tripEntity.getCitymapdetail().getTo_city_name()) + " - " + tripEntity.getSanctum_Count() + " " + _context.getResources().getString(R.string.str_religious_places));
            iHomeCardDataHolder.placesText.setText(tripEntity.getSanctum_Name());

            // Starts an animated background as a loading indicator; Glide then loads the image
            // into the view's foreground. The drawable must be an AnimationDrawable or the cast
            // fails.
            iHomeCardDataHolder.templeImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable drawable = (AnimationDrawable) iHomeCardDataHolder.templeImage.getBackground();
            drawable.start();

            Glide.with(_context).load(tripEntity.getSanctum_Image_Url()).into(iHomeCardDataHolder.templeImage);

            // One place name is already shown in placesText, so the rest are counted: a count of 5
            // gives "and 4 more", and a count of 1 gives "and 0 more".
            iHomeCardDataHolder.noCount.setText("and " + (tripEntity.getSanctum_Count() - 1) + " more");
            iHomeCardDataHolder.noCount.setTypeface(null, Typeface.ITALIC);

            iHomeCardDataHolder.cvTempleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Religious places");
                    Intent intent = new Intent(_context, TempleList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationCode", tripEntity.getToSTNCode());
                    bundle.putString("stationName", tripEntity.getToSTNName());
                    bundle.putInt("placesCount", tripEntity.getSanctum_Count());
                    // Reads the city map detail again when tapped, relying on the same tripEntity
                    // that passed the check above.
                    bundle.putString("sanctum_city_name", tripEntity.getCitymapdetail().getTo_city_name());
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }
            });

        }
        else if(templeEntity!=null && templeEntity.getSanctum_Station_Name()!=null && !templeEntity.getSanctum_Station_Name().equalsIgnoreCase("null"))
        {
            // Fallback branch uses the station name for the heading and the entity's own station
            // code and city name in the extras.
            iHomeCardDataHolder.holyPlaces.setText(CommonUtility.toCamelCase(templeEntity.getSanctum_Station_Name()) + " - " + templeEntity.getSanctum_Count() + " " + _context.getResources().getString(R.string.str_religious_places));
            iHomeCardDataHolder.placesText.setText(templeEntity.getSanctum_Name());

            iHomeCardDataHolder.templeImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable drawable = (AnimationDrawable) iHomeCardDataHolder.templeImage.getBackground();
            drawable.start();

            Glide.with(_context).load(templeEntity.getSanctum_Image_Url()).into(iHomeCardDataHolder.templeImage);

            // Same arithmetic as the trip branch: count 3 gives "and 2 more".
            iHomeCardDataHolder.noCount.setText("and " + (templeEntity.getSanctum_Count() - 1) + " more");
            iHomeCardDataHolder.noCount.setTypeface(null, Typeface.ITALIC);

            iHomeCardDataHolder.cvTempleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Religious places");

                    Intent intent = new Intent(_context, TempleList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationCode", templeEntity.getSanctum_Station_Code());
                    bundle.putString("stationName", templeEntity.getSanctum_Station_Name());
                    bundle.putInt("placesCount", templeEntity.getSanctum_Count());
                    bundle.putString("sanctum_city_name", templeEntity.getSanctum_City_Name());
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }
            });



        }
        else {


            iHomeCardDataHolder.cvTempleCard.setVisibility(View.GONE);
        }

    }

    /**
     * Orders shared trips by boarding date as plain strings. With the "yyyy-MM-dd'T'HH:mm:ss"
     * format used elsewhere here, string order matches time order, e.g. "2019-03-02T..." sorts
     * before "2019-11-20T...". A null boarding date on the left side throws.
     */
    class DateComparator1 implements Comparator<Shared_Journey_detail> {
        @Override
        public int compare(Shared_Journey_detail shared_journey_detail, Shared_Journey_detail shared_journey_detail2) {
            return shared_journey_detail.getBoarding_date().compareTo(shared_journey_detail2.getBoarding_date());
        }
    }



    private void showBookBusCard(final IHomeBookBusCardHolder iHomeCardDataHolder) {
        iHomeCardDataHolder.cvBusBookingCard.setVisibility(View.VISIBLE);
        List<BusPassengerDetailsEntity> busPassengerDetailsEntities = dbAdapter.getFutureBusTrips();
        // Holders are recycled, so the return link is hidden up front and each branch sets the
        // visibility of every view it uses. Otherwise a previous bind's state could show through.
        iHomeCardDataHolder.linlyt_returnTicket.setVisibility(View.GONE);

        // Only the first entry of the future bus trips list is shown on the card.
        if (busPassengerDetailsEntities != null && busPassengerDetailsEntities.size() > 0) {
            BusPassengerDetailsEntity busPassengerDetailsEntity = busPassengerDetailsEntities.get(0);
            iHomeCardDataHolder.tvBusBookTitle.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_TripDetails.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.tvBusBookingDescription.setVisibility(View.GONE);
            // Held in a final local so the click listeners below can capture it.
            final long busTripId = busPassengerDetailsEntity.getBusTripId();
            // The pickup time is parsed once and re-formatted for display, e.g.
            // "2019-05-07T21:30:00" becomes "07 May".
            Date journeyDateFromTrip = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", busPassengerDetailsEntity.getPickupTime());
            String dateOfJourney = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd'T'HH:mm:ss", journeyDateFromTrip);
            String formatDateString = CommonDateTimeUtility.getFormatDate("dd MMMM", journeyDateFromTrip);
            final String fromCity = busPassengerDetailsEntity.getSourceCity();
            final String toCity = busPassengerDetailsEntity.getDestinationCity();
            iHomeCardDataHolder.tvBusBookTitle.setText(_context.getResources().getString(R.string.str_bus_to) + " " + toCity);
            iHomeCardDataHolder.tvBusBookingFromCity.setText(fromCity);
            iHomeCardDataHolder.tvBusBookingToCity.setText(toCity);
            iHomeCardDataHolder.tvBusBookingDate.setText(formatDateString);
            iHomeCardDataHolder.tvBookBusTicket.setVisibility(View.GONE);
            iHomeCardDataHolder.linlyt_BusTripPNR.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.tvBusBookingPNR.setText(busPassengerDetailsEntity.getPnr() + " - " + busPassengerDetailsEntity.getBusType());
            // The return-ticket link is offered only when this trip has no return trip yet (return
            // id 0).
            if (busPassengerDetailsEntity.getReturnBusTripId() == 0) {
                iHomeCardDataHolder.linlyt_returnTicket.setVisibility(View.VISIBLE);
            } else {
                iHomeCardDataHolder.linlyt_returnTicket.setVisibility(View.GONE);
            }
            iHomeCardDataHolder.linlyt_BusBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent busTicketIntent = new Intent(_context, BusTicketConfirmationActivity.class);
                    busTicketIntent.putExtra("tripId", busTripId);
                    _context.startActivity(busTicketIntent);
                }
            });
            iHomeCardDataHolder.linlyt_returnTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusAnalyticsTracker.getInstance().setSource("return_ticket_home_page");

                    Intent bookBusTicketActivityIntent = new Intent(_context, BookBusTicketActivity.class);
                    // From and to are swapped so the booking screen opens for the reverse route.
                    // The current trip id goes along as RETURN_BUS_TRIP_ID.
                    bookBusTicketActivityIntent.putExtra("FROM_CITY", toCity);
                    bookBusTicketActivityIntent.putExtra("TO_CITY", fromCity);
                    bookBusTicketActivityIntent.putExtra("RETURN_BUS_TRIP_ID", busTripId);
                    bookBusTicketActivityIntent.putExtra("CURRENT_TAB", "1");
                    _context.startActivity(bookBusTicketActivityIntent);
                }
            });

        } else if (tripEntity != null && tripEntity.isRed_bus_status()) {
            iHomeCardDataHolder.tvBookBusTicket.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_BusTripPNR.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookingDescription.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookTitle.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_TripDetails.setVisibility(View.VISIBLE);

            // The train trip's arrival time becomes the suggested bus journey date, passed on in
            // the same "yyyy-MM-dd'T'HH:mm:ss" form it was parsed from.
            Date journeyDateFromTrip = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", tripEntity.getArrivalTime());
            final String dateOfJourney = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd'T'HH:mm:ss", journeyDateFromTrip);
            final String formatDateString = CommonDateTimeUtility.getFormatDate("dd MMMM", journeyDateFromTrip);
            String fromCity = "";
            String toCity = "";

            CityMapDetail cityMapDetail = tripEntity.getCitymapdetail();
            if (cityMapDetail != null) {
                fromCity = cityMapDetail.getFrom_city_name();
                toCity = cityMapDetail.getTo_city_name();
            }

            iHomeCardDataHolder.tvBusBookTitle.setText(toCity + " - " + _context.getResources().getString(R.string.str_book_bus_ticket));
            iHomeCardDataHolder.tvBusBookingFromCity.setText(fromCity);
            iHomeCardDataHolder.tvBusBookingToCity.setText(toCity);
            iHomeCardDataHolder.tvBusBookingDate.setText(formatDateString);
            iHomeCardDataHolder.tvBookBusTicket.setText(_context.getResources().getString(R.string.str_book_confirm_bus_ticket));
            // Final copies are needed because fromCity and toCity are reassigned above and
            // anonymous classes can capture only effectively final locals.
            final String finalFromCity = fromCity;
            final String finalToCity = toCity;
            // In this branch and the generic one the whole card takes the click, while the
            // booked-trip branch listens on linlyt_BusBooking.
            iHomeCardDataHolder.cvBusBookingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Book Bus Ticket flow from home page");
                    BusAnalyticsTracker.getInstance().setSource("home_page_card_with_trip");

                    Intent bookBusTicketActivityIntent = new Intent(_context, BookBusTicketActivity.class);
                    bookBusTicketActivityIntent.putExtra("FROM_CITY", finalFromCity);
                    bookBusTicketActivityIntent.putExtra("TO_CITY", finalToCity);
                    bookBusTicketActivityIntent.putExtra("date_of_journey", dateOfJourney);
                    bookBusTicketActivityIntent.putExtra("TRAIN_PNR_NO", tripEntity.getPnrNo());
                    bookBusTicketActivityIntent.putExtra("CURRENT_TAB", "1");
                    _context.startActivity(bookBusTicketActivityIntent);
                }
            });

        } else {
            iHomeCardDataHolder.tvBookBusTicket.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_BusTripPNR.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookTitle.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_TripDetails.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookingDescription.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.tvBusBookTitle.setText(_context.getResources().getString(R.string.str_book_bus_title));
            iHomeCardDataHolder.tvBookBusTicket.setText(_context.getResources().getString(R.string.str_book_bus_tickets));
            iHomeCardDataHolder.tvBusBookingDescription.setText(_context.getResources().getString(R.string.str_book_bus_description));

            iHomeCardDataHolder.cvBusBookingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusAnalyticsTracker.getInstance().setSource("home_page_card");

                    Intent bookBusTicketActivityIntent = new Intent(_context, BookBusTicketActivity.class);
                    _context.startActivity(bookBusTicketActivityIntent);
                }
            });
        }
    }

    private void showSliderCard(IHomeSliderCardHolder iHomeSliderCardHolder) {
    }

    /**
     * Needs sliderCard to be set. The holder is kept in a field so it can be reached after
     * binding.
     */
    private void showNewSliderCard(IHomeSliderCardHolder iHomeSliderCardHolder) {

        this.iHomeSliderCardHolder = iHomeSliderCardHolder;
        homePageSliderEntity = sliderCard.getHomePageSliderEntity();
        iHomeSliderCardHolder.ivIcon.setImageResource(R.drawable.ic_restaurant_black_24dp);
        iHomeSliderCardHolder.ivIcon.setColorFilter(_context.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        ArrayList<String> imageUrlList = CommonUtility.getImageUrlList(_context, homePageSliderEntity);

        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(_context, homePageSliderEntity.getDeepLinkUrl(), imageUrlList);
        iHomeSliderCardHolder.mViewPager.setAdapter(mCustomPagerAdapter);
        // The offscreen limit equals the page count, so every slider page stays created instead of
        // being rebuilt while swiping.
        iHomeSliderCardHolder.mViewPager.setOffscreenPageLimit(mCustomPagerAdapter.getCount());
        iHomeSliderCardHolder.mViewPager.setPageMargin(20);
        // Turning off child clipping lets pages draw outside the pager's bounds. Together with the
        // 20 px page margin, this lets neighbouring pages show at the edges.
        iHomeSliderCardHolder.mViewPager.setClipChildren(false);

        //this is done for setting the height of ViewPager
        int heightFromDrawable = _context.getResources().getDrawable(R.drawable.test_card).getIntrinsicHeight();
        // The pager height is taken from the drawable's intrinsic height, so the pager matches
        // that image's size. The side margins below are in pixels: 25 left, 12 right.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightFromDrawable);
        layoutParams.setMargins(25, 0, 12, 0);
        iHomeSliderCardHolder.mViewPager.setLayoutParams(layoutParams);

    }

    private void showShowcaseMenuCard(IHomeShowcaseMenuCardHolder iHomeShowcaseMenuCardHolder) {
        iHomeShowcaseMenuCardHolder.cvShowcaseMenuCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "showcase_menu_card(show all menu)");
                QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "showcase_menu(show all menu)", new JSONObject());

                Intent intent = new Intent(_context, BookAMealNavigationNew.class);
                Bundle b = new Bundle();
                // Option 1 tells the meal screen to open in show-all-menu mode.
                b.putInt("SHOWCASE_OPTION", 1);
                intent.putExtras(b);
                _context.startActivity(intent);
            }
        });
    }

    /**
     * Reads every shared-location row and shows up to three, earliest boarding date first. The
     * card is hidden when there are no rows.
     */
    private void setTextOnTinyURL(IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {
        String sel_tiny_URL = String.format("select * from Trip_Location_Share");
        List<Shared_Journey_detail> shared_Journey_detail_List = new DBAdapter(_context).getSharedLocationTrip(sel_tiny_URL);
        Collections.sort(shared_Journey_detail_List, new DateComparator1());

        if (shared_Journey_detail_List != null && shared_Journey_detail_List.size() > 0) {

            int list_size = shared_Journey_detail_List.size();
            iHomeCardDataHolder.cvTinyUrl.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.txtVw_tiny.setText(_context.getResources().getString(R.string.shared_trips));
            // One row fills only the first line and two rows fill two lines. Three or more go to
            // loadsharetriple.
            switch (list_size) {
                case 1:
                    loadsharesingle(shared_Journey_detail_List, iHomeCardDataHolder);
                    break;
                case 2:

                    loadsharedouble(shared_Journey_detail_List, iHomeCardDataHolder);
                    break;
                default:
                    loadsharetriple(shared_Journey_detail_List, iHomeCardDataHolder);
            }
            iHomeCardDataHolder.delete_tiny.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            iHomeCardDataHolder.delete_tiny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The positive button carries the cancel label and does nothing. Deletion
                    // happens only on the negative "Confirm" button.
                    new AlertDialog.Builder(_context).setTitle("")
                            .setMessage(Html.fromHtml(_context.getResources().getString(R.string.delete_card)))
                            .setPositiveButton(_context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Removes every shared trip, not just one. The rebind that follows
                            // lands in the empty case and hides the card.
                            dbAdapter.deleteByQuery("delete from Trip_Location_Share");
                            notifyDataSetChanged();
                        }
                    }).create().show();
                }
            });
        } else {
            iHomeCardDataHolder.cvTinyUrl.setVisibility(View.GONE);
        }

    }

    /**
     * Shows one shared trip. The cast requires _context to be an Activity; any other Context
     * throws ClassCastException.
     */
    public void loadsharesingle(final List<Shared_Journey_detail> shared_Journey_detail_List, final IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.linLyt_share_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_second.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_share_third.setVisibility(View.GONE);

                iHomeCardDataHolder.txtvw_tiny_url.setText(shared_Journey_detail_List.get(0).getTrain_number() + " - " + shared_Journey_detail_List.get(0).getTrain_name());
                iHomeCardDataHolder.txtVw_tinyline.setText(shared_Journey_detail_List.get(0).getFrom_station() + " - " + shared_Journey_detail_List.get(0).getTo_station() + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(0).getBoarding_date())));

                iHomeCardDataHolder.linLyt_share_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map screen needs a network connection to resolve the tiny URL, so
                        // without one only a crouton is shown.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(0).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_not_available), R.color.angry_red);
                        }
                    }
                });


            }
        });
    }


    /**
     * Shows two shared trips in date order. Index 0 is the earliest and fills the first line;
     * index 1 fills the second.
     */
    public void loadsharedouble(final List<Shared_Journey_detail> shared_Journey_detail_List, final IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {


                iHomeCardDataHolder.linLyt_share_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_third.setVisibility(View.GONE);


                iHomeCardDataHolder.txtvw_tiny_url.setText(shared_Journey_detail_List.get(0).getTrain_number() + " - " + shared_Journey_detail_List.get(0).getTrain_name());
                iHomeCardDataHolder.txtVw_tinyline.setText(shared_Journey_detail_List.get(0).getFrom_station() + " - " + shared_Journey_detail_List.get(0).getTo_station() + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(0).getBoarding_date())));

                iHomeCardDataHolder.txtVw_secondline.setText(shared_Journey_detail_List.get(1).getTrain_number() + " - " + shared_Journey_detail_List.get(1).getTrain_name());
                iHomeCardDataHolder.txtvw_second_url.setText(shared_Journey_detail_List.get(1).getFrom_station() + " - " + shared_Journey_detail_List.get(1).getTo_station() + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(1).getBoarding_date())));

                iHomeCardDataHolder.linLyt_share_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(0).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });
                iHomeCardDataHolder.linLyt_share_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(1).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });

            }
        });
    }





    /*ViewHolder Start*/


    public class IHomeShowcaseMenuCardHolder extends ViewHolder {
        public CardView cvShowcaseMenuCard;
        public IHomeShowcaseMenuCardHolder(View itemView) {
            super(itemView);
            // cvShowcaseMenuCard is looked up only when showcaseMenuCard is set. Otherwise the
            // field stays null and showShowcaseMenuCard must not be called with this holder.
            if (showcaseMenuCard != null) {
                cvShowcaseMenuCard = (CardView) itemView.findViewById(R.id.cvShowcaseMenuCard);
            }
        }
    }

    /**
     * Expects at least three entries: only indices 0 to 2 are read, and later entries are ignored.
     * A shorter list throws IndexOutOfBoundsException inside the posted runnable, not at this
     * call.
     */
    public void loadsharetriple(List<Shared_Journey_detail> shared_Journey_detail_List, IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                iHomeCardDataHolder.linLyt_share_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_third.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.txtvw_tiny_url.setText(shared_Journey_detail_List.get(0).getTrain_number() + " - " + shared_Journey_detail_List.get(0).getTrain_name());
                // The boarding date is parsed as yyyy-MM-dd'T'HH:mm:ss and shown as dd-MM-yyyy, so
                // the time of day is dropped.
                iHomeCardDataHolder.txtVw_tinyline.setText(shared_Journey_detail_List.get(0).getFrom_station() + " - " + shared_Journey_detail_List.get(0).getTo_station()
                        + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(0).getBoarding_date())));

                iHomeCardDataHolder.txtVw_secondline.setText(shared_Journey_detail_List.get(1).getTrain_number() + " - " + shared_Journey_detail_List.get(1).getTrain_name());
                iHomeCardDataHolder.txtvw_second_url.setText(shared_Journey_detail_List.get(1).getFrom_station() + " - " + shared_Journey_detail_List.get(1).getTo_station()
                        + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(1).getBoarding_date())));

                iHomeCardDataHolder.txtvw_third_url.setText(shared_Journey_detail_List.get(2).getTrain_number() + " - " + shared_Journey_detail_List.get(2).getTrain_name());
                iHomeCardDataHolder.txtVw_thirdline.setText(shared_Journey_detail_List.get(2).getFrom_station() + " - " + shared_Journey_detail_List.get(2).getTo_station()
                        + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(2).getBoarding_date())));

                // The network is checked when the row is tapped, not when it is filled in, so a
                // card bound offline still works once the connection returns.
                iHomeCardDataHolder.linLyt_share_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            // This index must match the row whose text was filled in above, or the
                            // tap opens a different journey.
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(0).getTiny_url());
                            _context.startActivity(intent);

                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                        }
                    }
                });
                iHomeCardDataHolder.linLyt_share_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(1).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                        }
                    }
                });
                iHomeCardDataHolder.linLyt_share_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(2).getTiny_url());

                            _context.startActivity(intent);

                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                        }
                    }
                });

            }
        });

    }

    public void localTrainOnClick(String cityName_tar) {
        if (CommonUtility.isNetworkAvailable(_context)) {
            Bundle trdata = new Bundle();
            // The city name is passed on as given, including null.
            trdata.putString("city", cityName_tar);
            Intent intent = new Intent(_context, LocalTrainsInputActivity.class);
            intent.putExtras(trdata);
            _context.startActivity(intent);
        } else {

            // Offline, this path raises an alert dialog, whereas the shared-journey rows show a
            // crouton.
            CommonUtility.createNoNetworkAlert(((Activity) _context));

        }
    }

	/**
	 * Binds the local-train card. Choosing a city rebuilds the tag spinner. Choosing a tag shows
	 * up to three trains for that route, either from the cached list or fetched from the server.
	 */
	private void setTextOnLocalTrainCard(final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
		final List<String> cityList = localTrainHomeEntity.getCityList();
		
		ArrayAdapter<String> cityDataAdapter = new ArrayAdapter<String>(_context, R.layout.simple_spinner_item_custom, cityList);
		cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		iHomeCardDataHolder.city_spinner.setAdapter(cityDataAdapter);
		// Restores the last chosen city from preferences. The listener below handles that
		// selection, and that in turn restores the tag spinner.
		iHomeCardDataHolder.city_spinner.setSelection(city_position);

		// city Spinner Drop down elements

		iHomeCardDataHolder.city_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences cpref = _context.getSharedPreferences("local_train", Activity.MODE_PRIVATE);
				Editor cedit = cpref.edit();
				cedit.putInt("city_position", position);
				cedit.apply();
				// Reads back position, which was just written. apply() updates the in-memory map
				// before the disk write.
				city_position = cpref.getInt("city_position", -1);
				city_txt = parent.getItemAtPosition(city_position).toString();

				// fetch data for corresponding city
				List<LocalRouteData> aList = dbAdapter.getTagListForCity(cityList.get(city_position));
				// singleCityList and tagDropDown are filled in the same order, so a tag spinner
				// position indexes the matching route in singleCityList.
				final List<LocalRouteData> singleCityList = new ArrayList<LocalRouteData>();
				List<String> tagDropDown = new ArrayList<String>();
				for (int i = 0; i < aList.size(); i++) {
					LocalRouteData localTrainHomeEntity = new LocalRouteData();
					localTrainHomeEntity.setRoute_Tag(aList.get(i).getRoute_Tag());
					localTrainHomeEntity.setFrom_Station_Code(aList.get(i).getFrom_Station_Code());
					localTrainHomeEntity.setFrom_Station_Name(aList.get(i).getFrom_Station_Name());
					localTrainHomeEntity.setTo_Station_Code(aList.get(i).getTo_Station_Code());
					localTrainHomeEntity.setTo_Station_Name(aList.get(i).getTo_Station_Name());
					localTrainHomeEntity.setCity(aList.get(i).getCity());
					singleCityList.add(localTrainHomeEntity);
					tagDropDown.add(aList.get(i).getRoute_Tag());
				}

				
				SharedPreferences tpref = _context.getSharedPreferences("local_train_tag", Activity.MODE_PRIVATE);
				Editor tedit = tpref.edit();
				
				// The saved tag position is kept only when the city matches the last one stored.
				// Otherwise it resets to 0, so an index from another city's list is never applied
				// to this one.
				if (tpref.getString("pre_city", null) != null && city_txt.equals(tpref.getString("pre_city", null))) {
					tedit.putInt("tag_position", tag_position);
				} else {
					tedit.putInt("tag_position", 0);
				}
				tedit.putString("pre_city", city_txt);
				tedit.apply();
				
				// This reads back the value just written, because apply() updates the in-memory
				// preferences at once. The result is 0 or the kept tag_position, never the -1
				// default.
				tag_position = tpref.getInt("tag_position", -1);
				// line of code for tag dropdown
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, tagDropDown);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				iHomeCardDataHolder.tag_spinner.setAdapter(dataAdapter);
				iHomeCardDataHolder.tag_spinner.setSelection(tag_position);
				

				iHomeCardDataHolder.tag_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						SharedPreferences tpref = _context.getSharedPreferences("local_train_tag", Activity.MODE_PRIVATE);
						Editor tedit = tpref.edit();
						tedit.putInt("tag_position", position);
						tedit.apply();
						tag_position = tpref.getInt("tag_position", -1);
						tag_txt = parent.getItemAtPosition(tag_position).toString();
						// Valid only because singleCityList lines up with the tag spinner entries.
						from_stn = singleCityList.get(tag_position).getFrom_Station_Code();
						fron_stn_name = singleCityList.get(tag_position).getFrom_Station_Name();
						to_stn = singleCityList.get(tag_position).getTo_Station_Code();
						to_stn_name = singleCityList.get(tag_position).getTo_Station_Name();
						city = singleCityList.get(tag_position).getCity();
						
						SharedPreferences preferences = _context.getSharedPreferences("from_to", Activity.MODE_PRIVATE);
						String pre_from = preferences.getString("from", null);
						String pre_to = preferences.getString("to", null);
						
						iHomeCardDataHolder.local_train_from_to
								.setText(singleCityList.get(tag_position).getFrom_Station_Name() + " - " + singleCityList.get(tag_position).getTo_Station_Name());
						
						
						// The cached train list is reused only when the stored from/to codes match
						// this route (ignoring case) and the route's city is the selected city.
						// Any mismatch triggers a fetch instead.
						if (pre_from != null && pre_to != null && tag_txt != null && city_txt != null && city_txt.equals(city) && pre_from.equalsIgnoreCase(from_stn)
								&& pre_to.equalsIgnoreCase(to_stn) && singleLocalTrainList != null && singleLocalTrainList.size() > 0) {
							
							// Only sizes 1 to 3 are drawn, matching the count of 3 sent in the
							// request. Any other size leaves the card unchanged.
							switch (singleLocalTrainList.size()) {
							case 3:
								loadThreeTrain(singleLocalTrainList, iHomeCardDataHolder);
								break;
							case 2:
								loadTwoTrain(singleLocalTrainList, iHomeCardDataHolder);
								break;
							case 1:
								loadsingle(singleLocalTrainList, iHomeCardDataHolder);
								break;
							}
						} else {
							if (CommonUtility.isNetworkAvailable(_context)) {
								// Spins the refresh icon about its centre, one turn per 600 ms,
								// repeating without end while the request runs.
								rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								rotate.setDuration(600);
								rotate.setRepeatMode(Animation.RESTART);
								rotate.setRepeatCount(Animation.INFINITE);
								iHomeCardDataHolder.refresh_local_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
								iHomeCardDataHolder.refresh_local_tain.startAnimation(rotate);
								// Network calls cannot run on the main thread on Android, so the
								// fetch runs on a new thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// code for get data from server
										JSONParser parser = new JSONParser();
										// The arguments are from code, to code, city and the
										// number of trains wanted, in that order.
										String url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), from_stn, to_stn, city, 3);
										DeBug.showLog("url", url);
										DeBug.showLog("url", url);
										String data = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
										try {
											singleLocalTrainList = parser.parseLocalTrain(data, _context);
											// save from to query after call
											SharedPreferences fromto = _context.getSharedPreferences("from_to", Activity.MODE_PRIVATE);
											Editor fedit = fromto.edit();
											fedit.putString("from", from_stn);
											fedit.putString("to", to_stn);
											fedit.apply();
											if (singleLocalTrainList != null && singleLocalTrainList.size() > 0) {
												train_num = singleLocalTrainList.get(0).getTrain_number();
												switch (singleLocalTrainList.size()) {
												case 3:
													loadThreeTrain(singleLocalTrainList, iHomeCardDataHolder);
													break;
												case 2:
													loadTwoTrain(singleLocalTrainList, iHomeCardDataHolder);
													break;
												case 1:
													loadsingle(singleLocalTrainList, iHomeCardDataHolder);
													break;
												}
											} else {
												loadNoTrains(iHomeCardDataHolder);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										DeBug.showLog("data", data);
									}
								}).start();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		

		iHomeCardDataHolder.refresh_local_tain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network, only an alert is shown. That cast requires _context to be an
				// Activity.
				if (CommonUtility.isNetworkAvailable(_context)) {
					rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setDuration(600);
					rotate.setRepeatMode(Animation.RESTART);
					rotate.setRepeatCount(Animation.INFINITE);
					iHomeCardDataHolder.refresh_local_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
					iHomeCardDataHolder.refresh_local_tain.startAnimation(rotate);

					new Thread(new Runnable() {

						@Override
						public void run() {
							// code for get data from server
							JSONParser parser = new JSONParser();
							// Uses the from, to and city of the last tag selection. These stay
							// null until a tag has been chosen.
							String url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), from_stn, to_stn, city, 3);
							DeBug.showLog("url", url);
							DeBug.showLog("url", url);
							String data = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
							try {
								singleLocalTrainList = parser.parseLocalTrain(data, _context);
								if (singleLocalTrainList != null && singleLocalTrainList.size() > 0) {
									train_num = singleLocalTrainList.get(0).getTrain_number();
									// save from to query after call
									SharedPreferences fromto = _context.getSharedPreferences("from_to", Activity.MODE_PRIVATE);
									Editor fedit = fromto.edit();
									fedit.putString("from", from_stn);
									fedit.putString("to", to_stn);
									fedit.apply();
									switch (singleLocalTrainList.size()) {
									case 3:
										loadThreeTrain(singleLocalTrainList, iHomeCardDataHolder);
										break;
									case 2:
										loadTwoTrain(singleLocalTrainList, iHomeCardDataHolder);
										break;
									case 1:
										loadsingle(singleLocalTrainList, iHomeCardDataHolder);
										break;
									}
								} else {
									loadNoTrains(iHomeCardDataHolder);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							DeBug.showLog("data", data);
						}
					}).start();

				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});

		iHomeCardDataHolder.new_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtility.isNetworkAvailable(_context)) {
					Bundle bundle = new Bundle();
					Intent locintent = new Intent(_context, LocalTrainsInputActivity.class);
					// city comes from the last tag selection and may be null before one is made.
					bundle.putString("city", city);
					locintent.putExtras(bundle);
					_context.startActivity(locintent);
				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});

		iHomeCardDataHolder.Dismiss_Local_Train.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's tag must hold an Integer card position; any other type throws
				// ClassCastException.
				localTrain_Fav_card_position = (Integer) v.getTag();
				if (CommonUtility.isNetworkAvailable(_context)) {
					DeBug.showLog("card position", "" + localTrain_Fav_card_position);

					// The positive button is labelled Cancel and does nothing. The negative button
					// is labelled Confirm and starts the delete.
					AlertDialog alert = new AlertDialog.Builder(_context).setTitle(_context.getResources().getString(R.string.plz_confirm))
							.setMessage(Html.fromHtml(_context.getResources().getString(R.string.dismiss_saveroute)))
							.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Do nothing, just close the dialog.
								}
							}).setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Confirm
									is_local_dismiss = true;
									DeBug.showLog("card position", "" + localTrain_Fav_card_position);
									Delete_Local_Route_Data_from_server();
								}
							}).create();
					alert.show();
				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});

		iHomeCardDataHolder.get_All_Trains.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtility.isNetworkAvailable(_context)) {
					// train_num is the first train from the latest non-empty result, and stays
					// null until such a fetch has finished.
					Intent intent = new Intent(_context, LocalTrainBetweenStationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("train_num", train_num);
					bundle.putString("FromstnCode", from_stn);
					bundle.putString("FromstnName", fron_stn_name);
					bundle.putString("TostnCode", to_stn);
					bundle.putString("TostnName", to_stn_name);
					bundle.putString("city", city);
					intent.putExtras(bundle);
					_context.startActivity(intent);
				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});
	}

    /**
     * Wires the metro card as a cascade: city spinner, then route-tag spinner, then the from/to
     * stations for the chosen tag, then a list of up to three trains. It also sets the refresh,
     * search, dismiss and view-all buttons. Each selection is saved to SharedPreferences so the
     * card reopens on the same city and tag.
     */
    private void setTextOnMetroTrainCard(final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {

        //----------------------metro city------------------
        final List<String> metro_city_list = metroTrainHomeEntity.getCityList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, metro_city_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        iHomeCardDataHolder.metro_city_spinner.setAdapter(dataAdapter);
        // The spinner reports its initial selection once laid out, so the listener below runs on
        // first display too, not only on user picks. The stored position must be within the city
        // list.
        iHomeCardDataHolder.metro_city_spinner.setSelection(metro_city_position);
        iHomeCardDataHolder.metro_city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences settings = _context.getSharedPreferences("metro_train", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("metro_city_position", position);
                editor.apply();
                // Reads back the value just written. apply() updates the in-memory copy at once,
                // so this returns the new position and the -1 default is never seen here.
                metro_city_position = settings.getInt("metro_city_position", -1);
                metro_city_txt=parent.getItemAtPosition(metro_city_position).toString();

                //-----------------metro tag-------------------------------
                List<MetroRouteData> metroRouteTagTableData = dbAdapter.getMetroTagListForCity(metro_city_list.get(metro_city_position));
                // These two lists are filled in the same order, so index i of the tag spinner maps
                // to entry i here. The tag listener relies on this when it indexes by the selected
                // position.
                final List<MetroRouteData> tagEntityForSingleCityList = new ArrayList<>();
                final List<String> tagNameList = new ArrayList<>();
                for (int i = 0; i < metroRouteTagTableData.size(); i++) {
                    MetroRouteData metroTagEntity = new MetroRouteData();
                    metroTagEntity.setRoute_Tag(metroRouteTagTableData.get(i).getRoute_Tag());
                    metroTagEntity.setFrom_Station_Code(metroRouteTagTableData.get(i).getFrom_Station_Code());
                    metroTagEntity.setFrom_Station_Name(metroRouteTagTableData.get(i).getFrom_Station_Name());
                    metroTagEntity.setTo_Station_Code(metroRouteTagTableData.get(i).getTo_Station_Code());
                    metroTagEntity.setTo_Station_Name(metroRouteTagTableData.get(i).getTo_Station_Name());
                    metroTagEntity.setCity(metroRouteTagTableData.get(i).getCity());
                    tagEntityForSingleCityList.add(metroTagEntity);
                    tagNameList.add(metroRouteTagTableData.get(i).getRoute_Tag());
                }
                SharedPreferences tag_settings = _context.getSharedPreferences("metro_train_tag", Activity.MODE_PRIVATE);
                SharedPreferences.Editor tag_editor = tag_settings.edit();
                // keep the saved tag position only while the same city stays selected
                if (tag_settings.getString("pre_metro_city", null) != null && metro_city_txt.equals(tag_settings.getString("pre_metro_city", null))) {
                    // Same city as last time: keep the tag position held in the field. Otherwise
                    // start the new city at its first tag, so an index from another city's longer
                    // list is never used.
                    tag_editor.putInt("metro_tag_position", metro_tag_position);
                } else {
                    tag_editor.putInt("metro_tag_position", 0);
                }
                // Remembered so the next city selection can tell whether the city changed.
                tag_editor.putString("pre_metro_city", metro_city_txt);
                tag_editor.apply();
                metro_tag_position = tag_settings.getInt("metro_tag_position", -1);

                ArrayAdapter<String> metrotagAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, tagNameList);
                metrotagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                iHomeCardDataHolder.metro_tag_spinner.setAdapter(metrotagAdapter);
                // With no tags for the city, nothing is selected and the tag listener does not
                // fire.
                iHomeCardDataHolder.metro_tag_spinner.setSelection(metro_tag_position);
                iHomeCardDataHolder.metro_tag_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SharedPreferences settings = _context.getSharedPreferences("metro_train_tag", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("metro_tag_position", position);
                        editor.apply();
                        metro_tag_position = settings.getInt("metro_tag_position", -1);
                        metro_tag_txt = parent.getItemAtPosition(metro_tag_position).toString();
                        //-------------------set from and to station-----------------------------------
                        metro_from_stn = tagEntityForSingleCityList.get(metro_tag_position).getFrom_Station_Code();
                        metro_fron_stn_name = tagEntityForSingleCityList.get(metro_tag_position).getFrom_Station_Name();
                        metro_to_stn = tagEntityForSingleCityList.get(metro_tag_position).getTo_Station_Code();
                        metro_to_stn_name = tagEntityForSingleCityList.get(metro_tag_position).getTo_Station_Name();
                        metro_city = tagEntityForSingleCityList.get(metro_tag_position).getCity();
                        SharedPreferences settings_from_to = _context.getSharedPreferences("metro_from_to", Activity.MODE_PRIVATE);
                        // The last route actually fetched from the server. It is written only
                        // after a fetch parses, so these stay null until the first successful
                        // load.
                        String pre_from = settings_from_to.getString("metro_from", null);
                        String pre_to = settings_from_to.getString("metro_to", null);
                        String from = tagEntityForSingleCityList.get(metro_tag_position).getFrom_Station_Name();
                        String to = tagEntityForSingleCityList.get(metro_tag_position).getTo_Station_Name();
                        iHomeCardDataHolder.metro_train_from_to.setText(from + " - " + to);

                        //-----------------check for same station-------------------------------------
                        if (pre_from != null && pre_to != null && metro_tag_txt != null && metro_city_txt != null && metro_city_txt.equals(metro_city) && pre_from.equalsIgnoreCase(metro_from_stn) && pre_to.equalsIgnoreCase(metro_to_stn) && singleMetroTrainList != null && singleMetroTrainList.size() > 0) {
                            // Only one, two or three trains are drawn. A list of any other size
                            // leaves the card as it was.
                            switch (singleMetroTrainList.size()) {

                                case 1:
                                    loadSingleMetro(singleMetroTrainList, iHomeCardDataHolder);
                                    break;
                                case 2:
                                    loadTwoMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                    break;
                                case 3:
                                    loadThreeMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                    break;
                            }
                        } else {
                            // Without network, a changed tag just updates the from/to text and
                            // shows no trains.
                            if (CommonUtility.isNetworkAvailable(_context)) {

                                //------------refresh animation-------------------------------------------

                                rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                // One full turn every 600 ms, repeated indefinitely from the
                                // start.
                                rotate.setDuration(600);
                                rotate.setRepeatMode(Animation.RESTART);
                                rotate.setRepeatCount(Animation.INFINITE);
                                // Tints the refresh icon black while it spins.
                                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black),
                                        android.graphics.PorterDuff.Mode.MULTIPLY);
                                iHomeCardDataHolder.refresh_metro_tain.startAnimation(rotate);
                                //------------------get metro details---------------------------
                                Thread medicalRegistrationThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        String metro_json = null;
                                        ExtendedJSONParser parser = new ExtendedJSONParser();
                                        // Arguments fill the URL pattern in order: from code, to
                                        // code, city, then 3 and 0. The 3 matches the three list
                                        // sizes the loaders handle.
                                        String url = String.format(ServerConfig.URL_METRO_TRAINS_LIST(), metro_from_stn, metro_to_stn, metro_city, 3, 0);
                                        DeBug.showLog("url", url);

                                        metro_json = CommonUtility.getWebServiceData(NetAsyncTask.NewUrl(url, _context, AdapterHomeFactoryNew.this), CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
                                        try {
                                            metroTrains_for_refresh = parser.getMetroTrainBetweenStation(metro_json, _context);

                                            // The route is saved only when parsing did not throw.
                                            // After a JSONException the old route stays, so the
                                            // next tag selection fetches again.
                                            SharedPreferences settings = _context.getSharedPreferences("metro_from_to", Activity.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("metro_from", metro_from_stn);
                                            editor.putString("metro_to", metro_to_stn);
                                            editor.apply();
                                            // A null result, a null list or an empty list all show
                                            // the no-trains state.
                                            if (metroTrains_for_refresh != null && metroTrains_for_refresh.getSingleMetroTrains() != null && metroTrains_for_refresh.getSingleMetroTrains().size() > 0) {
                                                singleMetroTrainList = metroTrains_for_refresh.getSingleMetroTrains();
                                                metro_train_num = singleMetroTrainList.get(0).getTrain_number();
                                                switch (singleMetroTrainList.size()) {

                                                    case 1:
                                                        loadSingleMetro(singleMetroTrainList, iHomeCardDataHolder);
                                                        break;
                                                    case 2:
                                                        loadTwoMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                                        break;
                                                    case 3:
                                                        loadThreeMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                                        break;
                                                }

                                            } else {
                                                loadNoMetroTrains(iHomeCardDataHolder);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            loadNoMetroTrains(iHomeCardDataHolder);
                                        }
                                        DeBug.showLog("data", metro_json);

                                    }
                                });
                                medicalRegistrationThread.start();

                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //------------------------------refresh metro train--------------------------------------------
        iHomeCardDataHolder.refresh_metro_tain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always fetches and ignores the cached list, unlike a tag selection.
                if (CommonUtility.isNetworkAvailable(_context)) {
                    rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(600);
                    rotate.setRepeatMode(Animation.RESTART);
                    rotate.setRepeatCount(Animation.INFINITE);

                    iHomeCardDataHolder.refresh_metro_tain.startAnimation(rotate);
                    //------------------get metro train details---------------------------
                    Thread metro_train_refresh_Thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String metro_json_refresh;
                            ExtendedJSONParser parser = new ExtendedJSONParser();
                            String url = String.format(ServerConfig.URL_METRO_TRAINS_LIST(), metro_from_stn, metro_to_stn, metro_city, 3, 0);
                            DeBug.showLog("url", url);
                            DeBug.showLog("url", url);
                            metro_json_refresh = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");

                            try {

                                // Same handling as the tag fetch: save the route on a clean parse,
                                // then draw one to three trains or the empty state.
                                metroTrains_for_refresh = parser.getMetroTrainBetweenStation(metro_json_refresh, _context);
                                SharedPreferences settings = _context.getSharedPreferences("metro_from_to", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("metro_from", metro_from_stn);
                                editor.putString("metro_to", metro_to_stn);
                                editor.apply();

                                if (metroTrains_for_refresh != null && metroTrains_for_refresh.getSingleMetroTrains() != null && metroTrains_for_refresh.getSingleMetroTrains().size() > 0) {
                                    singleMetroTrainList = metroTrains_for_refresh.getSingleMetroTrains();
                                    // This and the tag fetch set metro_train_num, which the
                                    // view-all button sends.
                                    metro_train_num = singleMetroTrainList.get(0).getTrain_number();
                                    switch (singleMetroTrainList.size()) {
                                        case 1:
                                            loadSingleMetro(singleMetroTrainList, iHomeCardDataHolder);
                                            break;
                                        case 2:
                                            loadTwoMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                            break;
                                        case 3:
                                            loadThreeMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                            break;
                                    }
                                } else {
                                    loadNoMetroTrains(iHomeCardDataHolder);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadNoMetroTrains(iHomeCardDataHolder);
                            }

                            DeBug.showLog("data", metro_json_refresh);
                        }
                    });
                    metro_train_refresh_Thread.start();


                } else {
                    // _context must be an Activity here, or the cast throws ClassCastException.
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                }
            }
        });

        //------------------search from card----------------------------------------------
        iHomeCardDataHolder.metro_new_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtility.isNetworkAvailable(_context)) {

                    Bundle metroBundle = new Bundle();
                    final Intent launchLTI = new Intent(_context, LocalTrainsInputActivity.class);
                    // Only the city and the metro flag are passed, so the search screen starts
                    // from the city without the current stations.
                    metroBundle.putString("city", metro_city);
                    metroBundle.putBoolean("searched_for_matro", true);
                    _context.startActivity(launchLTI.putExtras(metroBundle));


                } else {
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }

            }
        });

        //-------------------dismiss metro train card-----------------------------------
        iHomeCardDataHolder.Dismiss_Metro_Train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss view's tag must hold an Integer card position. A null tag throws on
                // unboxing, and any other type fails the cast.
                metroTrain_Fav_card_position=((Integer) v.getTag()).intValue();
                if (CommonUtility.isNetworkAvailable(_context))
                {
                    // The confirmation is offered only online, since confirming deletes the route
                    // on the server.
                    AlertDialog alertDialog = new AlertDialog.Builder(_context)
                            .setTitle(_context.getResources().getString(R.string.plz_confirm))
                            .setMessage(Html.fromHtml(_context.getResources().getString(R.string.dissmiss_thiscard)))
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("Confirm", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                // Set before the delete request starts, so the flag is already
                                // true when that request begins.
                                is_metro_dismiss=true;
                                    //Deleting Metro Route Data from Server
                                    Delete_Metro_Route_Data_from_server();

                                }

                            }).create();

                    alertDialog.show();
                }

                else {
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }

            }
        });

        iHomeCardDataHolder.get_All_Metro_Trains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtility.isNetworkAvailable(_context)) {


                    final Intent intent = new Intent(_context, MetroTrainBetweenStationActivity.class);
                    Bundle values = new Bundle();
                    // Sends metro_train_num, which is null until a fetch has loaded at least one
                    // train.
                    values.putString("train_num", metro_train_num);
                    // The stations and city are those of the last tag selected, or null if no tag
                    // has been chosen yet.
                    values.putString("FromstnCode", metro_from_stn);
                    values.putString("FromstnName", metro_fron_stn_name);
                    values.putString("TostnCode", metro_to_stn);
                    values.putString("TostnName", metro_to_stn_name);
                    values.putString("city", metro_city);
                    intent.putExtras(values);
                    _context.startActivity(intent);

                } else {
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }
            }
        });
    }

    /**
     * Both delete calls format the same route URL with the app id and positional arguments, so the
     * argument order must match the URL's placeholders. This one passes "false" as the final
     * argument; the metro variant passes "true".
     */
    public void Delete_Local_Route_Data_from_server() {
        String scratchBuffer = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(_context), "", "", "false", "false", "", "false", "false",
                "", "true", "false");
        // This object is the listener, and the DELETE_LOCAL_TRAIN_ROUTE_DATA tag is what tells
        // this response apart from the metro delete, which uses the same URL.
        new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction
                .DELETE_LOCAL_TRAIN_ROUTE_DATA, scratchBuffer, _context).execute();
    }

    /**
     * This is the same request as the local delete except that the final format argument is "true"
     * and the caller tag is DELETE_METRO_TRAIN_ROUTE_DATA.
     */
    public void Delete_Metro_Route_Data_from_server() {
        String scratchBuffer = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(_context), "", "", "false", "false", "", "false", "false",
                "", "true", "true");
        new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction
                .DELETE_METRO_TRAIN_ROUTE_DATA, scratchBuffer, _context).execute();
    }

    /**
     * View changes are posted to the UI thread so this can be called from a background callback.
     * Every loader sets the visibility of all three rows and the empty layout, so the card never
     * keeps state from an earlier call.
     */
    public void loadNoTrains(final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                // This clears any animation attached to the refresh view before the result is
                // shown.
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The list must hold at least one train. A shorter list throws IndexOutOfBoundsException
     * inside the posted runnable on the UI thread, not in the caller.
     */
    public void loadsingle(final List<SingleLocalTrain> singleLocalTrains, final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.VISIBLE);
                // The hidden rows keep the text and click listeners from any earlier load, but
                // they are GONE so they cannot be tapped.
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());

                //set the listeners
                iHomeCardDataHolder.linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    // The list is captured by reference and read when the row is tapped. If it
                    // changes after loading, the tap opens whatever train is at index 0 by then.
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

            }
        });
    }


    /**
     * The list must hold at least two trains. Extra entries are ignored.
     */
    public void loadTwoTrain(final List<SingleLocalTrain> singleLocalTrains, final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());


                //second train card
                iHomeCardDataHolder.train_name_second.setText(singleLocalTrains.get(1).getTrain_name());
                iHomeCardDataHolder.arrival_for_second_train.setText(singleLocalTrains.get(1).getFrom_sta());


                //set the listeners
                iHomeCardDataHolder.linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(1).getTrain_number());

                    }
                });


            }
        });
    }


    /**
     * The list must hold at least three trains. Entries past index 2 are never shown.
     */
    public void loadThreeTrain(final List<SingleLocalTrain> singleLocalTrains, final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());


                //second train card
                iHomeCardDataHolder.train_name_second.setText(singleLocalTrains.get(1).getTrain_name());
                iHomeCardDataHolder.arrival_for_second_train.setText(singleLocalTrains.get(1).getFrom_sta());

                //third train card
                iHomeCardDataHolder.train_name_third.setText(singleLocalTrains.get(2).getTrain_name());
                iHomeCardDataHolder.arrival_for_third_train.setText(singleLocalTrains.get(2).getFrom_sta());


                //set the listeners
                iHomeCardDataHolder.linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(1).getTrain_number());

                    }
                });

                iHomeCardDataHolder.linLyt_train_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(2).getTrain_number());

                    }
                });


            }
        });

    }

    //========Metro Card-===================================

    public void loadNoMetroTrains(final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                // Only the empty metro state hides the refresh icon, in addition to tinting it.
                iHomeCardDataHolder.refresh_metro_tain.setVisibility(View.GONE);
                // A black MULTIPLY filter darkens the icon's existing colours rather than
                // replacing them.
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The metro loaders mirror the local ones but drive the metro_* views and route taps to
     * metroTrainOnclick. This one needs at least one train.
     */
    public void loadSingleMetro(final List<SingleMetroTrain> singleLocalTrains, final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.metro_train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());

                //set the listeners
                iHomeCardDataHolder.metro_linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });
            }
        });
    }

    /**
     * The list must hold at least two metro trains.
     */
    public void loadTwoMetroTrain(final List<SingleMetroTrain> singleLocalTrains, final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.metro_train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());

                //second train card
                iHomeCardDataHolder.metro_train_name_second.setText(singleLocalTrains.get(1).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_second_train.setText(singleLocalTrains.get(1).getFrom_sta());


                //set the listeners
                iHomeCardDataHolder.metro_linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.metro_linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleLocalTrains.get(1).getTrain_number());

                    }
                });

            }
        });
    }

    /**
     * The list must hold at least three metro trains.
     */
    public void loadThreeMetroTrain(final List<SingleMetroTrain> singleMetroTrains, final IHomeMetroTrainDetailCardHolder
            iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.metro_train_name_first.setText(singleMetroTrains.get(0).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_first_train.setText(singleMetroTrains.get(0).getFrom_sta());


                //second train card
                iHomeCardDataHolder.metro_train_name_second.setText(singleMetroTrains.get(1).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_second_train.setText(singleMetroTrains.get(1).getFrom_sta());

                //third train card
                iHomeCardDataHolder.metro_train_name_third.setText(singleMetroTrains.get(2).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_third_train.setText(singleMetroTrains.get(2).getFrom_sta());

                //set the listeners
                iHomeCardDataHolder.metro_linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleMetroTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.metro_linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleMetroTrains.get(1).getTrain_number());

                    }
                });

                iHomeCardDataHolder.metro_linLyt_train_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleMetroTrains.get(2).getTrain_number());

                    }
                });

            }
        });
    }

    /**
     * The route fields are read when the row is tapped, not when the card was loaded, so they must
     * be set before any tap. Unset fields go into the extras as null.
     */
    public void localTrainOnclick(String train_number) {
        // When offline, no activity is started and only the red alert is shown.
        if (CommonUtility.isNetworkAvailable(_context)) {
            Intent i = new Intent(_context, LocalTrainsTimeTableActivity.class);
            Bundle b = new Bundle();
            // These extra keys are the contract with the activity being started. Renaming a key
            // here means the receiving activity must read the new key.
            b.putString("trainNo", train_number);
            b.putString("from", from_stn);
            b.putString("from_name", fron_stn_name);
            b.putString("to", to_stn);
            b.putString("to_name", to_stn_name);
            i.putExtras(b);
            (_context).startActivity(i);

        } else {

            CustomCrouton.make((Activity) _context, (_context).getResources().getString(R.string.network_alert),
                    R.color.angry_red);
        }
    }

    /**
     * This uses the metro_* route fields, which are kept separate from the local ones so the two
     * cards can show different routes.
     */
    public void metroTrainOnclick(String train_number) {
        // When offline, this behaves like the local handler: only the red alert is shown and
        // nothing is started.
        if (CommonUtility.isNetworkAvailable(_context)) {
            Intent i = new Intent(_context, MetroTimeTableActivity.class);
            Bundle b = new Bundle();
            // The keys are the same as in the local handler; only the target activity and the
            // source fields differ.
            b.putString("trainNo", train_number);
            b.putString("from", metro_from_stn);
            b.putString("from_name", metro_fron_stn_name);
            b.putString("to", metro_to_stn);
            b.putString("to_name", metro_to_stn_name);
            i.putExtras(b);
            (_context).startActivity(i);

        } else {

            CustomCrouton.make((Activity) _context, (_context).getResources().getString(R.string.network_alert),
                    R.color.angry_red);
        }
    }

    /**
     * Binds the food callback card from the FoodCallBack table and wires its delete, "yes" and
     * "no" buttons.
     */
    private void setTextOnFoodOrderCard(IHomeFoodOrderCardHolder iHomeFoodOrderCardHolder) {
        iHomeFoodOrderCardHolder.order_type_icon1.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);
        DBAdapter dbAdapter = new DBAdapter(_context);
        try {
            // Newest Order_Id comes first, so index 0 is the most recent order.
            foodOrderCardEntityList = dbAdapter.getFoodOrderList("select Order_Id,Order_Date,Food_Object from FoodCallBack ORDER BY Order_Id DESC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list hides the whole card. If the list is non-empty but the time check below
        // fails, visibility is left untouched, so the card keeps whatever state its last bind gave
        // it.
        if (foodOrderCardEntityList.size() > 0) {
            if (foodOrderCardEntityList.size() > 1) {
                // the last order of type 2 or type 1 in the list is the one shown
                for (int i = 0; i < foodOrderCardEntityList.size(); i++) {
                    // The query is ordered by Order_Id descending, so "last in the list" means the
                    // lowest Order_Id of type 1 or 2. If no row has either type, the field keeps
                    // the value from an earlier bind, or takes the newest order when it has none.
                    if (foodOrderCardEntityList.get(i).getServerCallBackEntity().getType_Id() == 2) {
                        foodOrderEntityFromListToShow = foodOrderCardEntityList.get(i);
                    } else if (foodOrderCardEntityList.get(i).getServerCallBackEntity().getType_Id() == 1) {
                        foodOrderEntityFromListToShow = foodOrderCardEntityList.get(i);
                    }
                }
                if (foodOrderEntityFromListToShow == null) {
                    foodOrderEntityFromListToShow = foodOrderCardEntityList.get(0);
                }
            } else {
                foodOrderEntityFromListToShow = foodOrderCardEntityList.get(0);
            }

            iHomeFoodOrderCardHolder.delete_card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAlertDialog();
                }
            });

            Date currentDate = CommonDateTimeUtility.getDateWithTime(CommonDateTimeUtility.getDateTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            Date orderDate = CommonDateTimeUtility.getDateWithTime(foodOrderEntityFromListToShow.getServerCallBackEntity()
                    .getDate_time());
            // the card only shows up once enough time has passed since the order
            if (calendar.getTime().after(CommonDateTimeUtility.addMinutes(orderDate).getTime())) {
                iHomeFoodOrderCardHolder.cvFoodOrder.setVisibility(View.VISIBLE);
                iHomeFoodOrderCardHolder.first_card.setVisibility(View.VISIBLE);
                if (foodOrderEntityFromListToShow.getServerCallBackEntity().getTrain_Number() == null) {
                    iHomeFoodOrderCardHolder.f_trainName.setText(CommonUtility.getFixSizeString(
                            foodOrderEntityFromListToShow.getServerCallBackEntity().getCity()));
                } else {
                    iHomeFoodOrderCardHolder.f_trainName.setText(foodOrderEntityFromListToShow.getServerCallBackEntity().getTrain_Number()
                            + " - "
                            + CommonUtility.includeBreakLine(foodOrderEntityFromListToShow.getServerCallBackEntity()
                            .getTrain_name(), 0, 16));
                }
                iHomeFoodOrderCardHolder.order_type_icon1.setImageResource(R.drawable.ic_food);
                iHomeFoodOrderCardHolder.order_type_icon1.setBackgroundColor(_context.getResources()
                        .getColor(R.color.food_order_bg));

                iHomeFoodOrderCardHolder.yes_call_back_recieved1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds the cards, which reruns the food-order
                        // query and picks the next order to show.
                        if (deleteCard(foodOrderEntityFromListToShow.getOrder_id())) {
                            notifyDataSetChanged();
                            Toast.makeText(_context, _context.getResources().getString(R.string.glad_work),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

                iHomeFoodOrderCardHolder.no_call_back_recieved1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resends the order the card displays, as "yes" deletes that one.
                        sendRequestAgain(Collections.singletonList(foodOrderEntityFromListToShow), 0);
                    }
                });
            }
        } else {
            iHomeFoodOrderCardHolder.cvFoodOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Re-posts the callback lead at index i of the list with escalation set. It shows a progress
     * dialog while the request runs, or a no-connection message when offline.
     */
    protected void sendRequestAgain(List<FoodOrderCardEntity> list, int i) {
        if (CommonUtility.isNetworkAvailable(_context)) {
            progressDialog = new ProgressDialog(_context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Requesting another call back.... ");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            ServerCallBackEntity requestCabForCityOrTrain = list.get(i).getServerCallBackEntity();
            // The escalation flag must be set before serialization so that it is included in the
            // posted JSON.
            requestCabForCityOrTrain.setEscalation(true);
            String json = new Gson().toJson(requestCabForCityOrTrain);
            // This compares an enum ordinal with a numeric type id. Reordering the constants of
            // LeadType changes which endpoint a lead is routed to.
            if ((CommonKeyUtility.LeadType.FOOD.ordinal() == requestCabForCityOrTrain.getType_Id())) {
                COMMON_URL = ServerConfig.URL_FOOD_CALLBACK();
            } else {
                // A non-food lead with no train number is treated as a city request and goes to
                // the city endpoint.
                if (requestCabForCityOrTrain.getTrain_Number() == null) {
                    COMMON_URL = ServerConfig.URL_REQUEST_TEXI_FOR_CITY().replace(" ", "");
                } else {
                    COMMON_URL = ServerConfig.URL_TEXI_CALLBACK();
                }
            }

            DeBug.showLog("lead url", COMMON_URL);
            DeBug.showLog("lead json", json);
            // The base URLs must carry no query string, because "?" starts the parameters here. If
            // the second append throws, the exception is swallowed and only the first parameter is
            // sent.
            try {
                COMMON_URL = COMMON_URL + "?is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(_context);
                COMMON_URL = COMMON_URL + "&is_gps_enabled=" + LocationSettings.isGpsEnabled(_context);
            } catch (Exception e) {
            }

            // The URL has spaces stripped once more, so spaces in the appended parameters are
            // removed as well.
            NetAsyncTask<Object> loadRequest = new NetAsyncTask<>(
                    this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.POST_CALLBACK_RESPONSE,
                    COMMON_URL.replace(" ", ""), _context, json);
            loadRequest.execute();
        } else {
            // The cast requires the adapter's context to be an Activity.
            CustomCrouton.make((Activity) _context, "No Internet Connection", R.color.angry_red);
        }
    }

    /**
     * Binds the bulletin card from ryBulletinCard's news item. The whole card and "read article"
     * both open the bulletin board, and the latter adds the via_read_article extra.
     */
    private void SetTextOnRYBulletinCARD(IHomeRYBulletinCardHolder iHomeRYBulletinCardHolder) {

        final News ryBulletinPost = ryBulletinCard.getNews();
        iHomeRYBulletinCardHolder.pinImage.setImageResource(R.drawable.ic_bulletin);
        iHomeRYBulletinCardHolder.pinImage.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);

        iHomeRYBulletinCardHolder.ivPostShare.setImageResource(R.drawable.ic_share);
        iHomeRYBulletinCardHolder.ivPostShare.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);

        CharSequence title;

        // The title is parsed as HTML only when the post is flagged as HTML. Otherwise the raw
        // text is shown.
        title = ryBulletinPost.isHtml() ? Html.fromHtml(ryBulletinPost.getTitle()) : ryBulletinPost.getTitle();
        iHomeRYBulletinCardHolder.tvRYBulletinTitle.setText(title);
        CommonUtility.setColorFilterOnTextviewDrawable(_context, iHomeRYBulletinCardHolder.tvRYBulletinReadArticle, R.color.blue_midtone, false, 0);


        if (!ryBulletinPost.isHasImage()) {
            iHomeRYBulletinCardHolder.ivRYBulletinImage.setVisibility(View.GONE);
        } else {
            iHomeRYBulletinCardHolder.ivRYBulletinImage.setVisibility(View.VISIBLE);
            // The animation is set as the background so it shows through until Glide draws the
            // loaded image in front. The cast below requires progress_dialog_anim to be an
            // animation drawable.
            iHomeRYBulletinCardHolder.ivRYBulletinImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            ((AnimationDrawable) iHomeRYBulletinCardHolder.ivRYBulletinImage.getBackground()).start();
            Glide.with(_context).load(ryBulletinPost.getImageUrl())
                    .into(iHomeRYBulletinCardHolder.ivRYBulletinImage);
        }

        iHomeRYBulletinCardHolder.RYBulletin_card_lyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        "RY bulletin");
                Intent i = new Intent(_context, RYBulletinBoardActivity.class);
                _context.startActivity(i);

            }
        });


        iHomeRYBulletinCardHolder.tvRYBulletinReadArticle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        "RY bulletin read article");
                Intent i = new Intent(_context, RYBulletinBoardActivity.class);
                i.putExtra("via_read_article", true);
                _context.startActivity(i);
            }
        });

        iHomeRYBulletinCardHolder.ivPostShare.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);
        iHomeRYBulletinCardHolder.ivPostShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        ryBulletinPost.getId() + " RY bulletin shared image");
                // The dialog is stored in the shared field and handed to the share call. Each tap
                // replaces the previous reference.
                progressDialog = new ProgressDialog(_context);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please wait..");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                AdapterNewsMessageBoard adapterNewsMessageBoard = new AdapterNewsMessageBoard(_context);
                adapterNewsMessageBoard.shareRYBulletin(_context.getContentResolver(), ryBulletinPost, progressDialog);
            }
        });
    }

    /**
     * Binds the Trivandrum card. Tapping the thumbnail opens the full image screen with the
     * thumbnail URL.
     */
    public void setTextOnTRIVANDRUM_CLEARNESS_CARD(IHomeTrivandrumClearnessCardHolder iHomeTrivandrumClearnessCardHolder) {
        // Only the empty string counts as "no image" here. The click listener is attached only
        // when a URL was built.
        if (trivandrum_Clearness_Card.getIMAGE_URL().equals("")) {
            iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram
                    .setImageResource(R.drawable.default_image);
        } else {
            // The card stores only a file name, which is appended to a fixed thumbnail path.
            new_full_image_url_TRI = "http://www.trainapp.example/img/thumbnails/".concat(trivandrum_Clearness_Card.getIMAGE_URL());
            // Same placeholder pattern as the bulletin image: the background animation stays
            // visible until the thumbnail loads.
            iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram.setBackgroundResource(R.drawable.progress_dialog_anim);
            ((AnimationDrawable) iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram.getBackground()).start();
            Glide.with(_context).load(new_full_image_url_TRI)
                    .into(iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram);

            iHomeTrivandrumClearnessCardHolder.cvImageTrivandaram.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (new_full_image_url_TRI == null || new_full_image_url_TRI.equals("")) {
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.no_image),
                                R.color.angry_red);
                    } else {
                        Intent int_image = new Intent(_context, FullImageShowActivity.class);
                        int_image.putExtra("image_url", new_full_image_url_TRI);
                        _context.startActivity(int_image);
                    }
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                            "clicked",
                            "TRIVANDRUM_CLEARNESS_CARD");
                }
            });
        }

        iHomeTrivandrumClearnessCardHolder.txtVw_TrivandramTitle.setText(
                trivandrum_Clearness_Card.getCARD_TITLE());

        iHomeTrivandrumClearnessCardHolder.textView_TrivandramMessage.setText(
                trivandrum_Clearness_Card.getCARD_MESSAGE());
    }

    /**
     * Binds the seasons card. The thumbnail URL feeds the card image, and the separate full image
     * URL is opened on tap.
     */
    public void setTextOnSeasons_Card(IHomeSeasonsCardCardHolder iHomeSeasonsCardCardHolder) {

        // CARD for Seasons
        if (seasons_Card.getThumbnails_image_url() != null && seasons_Card.getImageUrlNew() != null
                && !seasons_Card.getThumbnails_image_url().equals("")
                && !seasons_Card.getImageUrlNew().equals("")) {
            // The stored URLs can contain literal double quotes, which are stripped before use.
            // For example, "\"a.jpg\"" becomes a.jpg.
            new_full_image_url_SEASONS = seasons_Card.getThumbnails_image_url().replace("\"", "");
            full_image_url = seasons_Card.getImageUrlNew().replace("\"", "");

            iHomeSeasonsCardCardHolder.thumbnailimageforClearness.setBackgroundResource(R.drawable.progress_dialog_anim);
            ((AnimationDrawable) iHomeSeasonsCardCardHolder.thumbnailimageforClearness.getBackground()).start();

            Glide.with(_context).load(new_full_image_url_SEASONS)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //return false so that glide can set image view
                            return false;
                        }

                    })
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(iHomeSeasonsCardCardHolder.thumbnailimageforClearness);
            iHomeSeasonsCardCardHolder.cvForClearness_card.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (full_image_url == null || full_image_url.equals("")) {
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.no_image),
                                R.color.angry_red);

                    } else {
                        Intent int_image = new Intent(_context, FullImageShowActivity.class);
                        int_image.putExtra("image_url", full_image_url);
                        _context.startActivity(int_image);
                    }
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                            "clicked",
                            "Seasons_Card");
                }
            });
        } else {
            iHomeSeasonsCardCardHolder.thumbnailimageforClearness.setImageResource(R.drawable.default_image);
        }

        // Title and message are made visible only when non-empty. Otherwise the visibility set by
        // the layout stays as it is.
        if (seasons_Card.getCARD_TITLE() != null && !seasons_Card.getCARD_TITLE().equals("")) {
            iHomeSeasonsCardCardHolder.txtVw_SeasonsTitle.setVisibility(View.VISIBLE);
            iHomeSeasonsCardCardHolder.txtVw_SeasonsTitle
                    .setText(seasons_Card.getCARD_TITLE());
        }

        if (seasons_Card.getCARD_MESSAGE() != null && !seasons_Card.getCARD_MESSAGE().equals("")) {
            iHomeSeasonsCardCardHolder.textView_Seasons_message.setVisibility(View.VISIBLE);
            iHomeSeasonsCardCardHolder.textView_Seasons_message.setText(seasons_Card.getCARD_MESSAGE());
        }


    }


    public void showForceUpdateCard(IHomeForceVersionUpdateCardHolder iHomeForceVersionUpdateCardHolder) {
        iHomeForceVersionUpdateCardHolder.cvimageView.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);

        iHomeForceVersionUpdateCardHolder.buttonViewForceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the store page of this app's own package through the market: scheme.
                Uri uri = Uri.parse("market://details?id=com.garmebex.in.mobile");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                _context.startActivity(goToMarket);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        "ForceUpdateCard");
            }
        });

    }


    public class IHomeSeasonsCardCardHolder extends ViewHolder {
        public ImageView thumbnailimageforClearness;
        public CardView cvForClearness_card;
        public TextView txtVw_SeasonsTitle;
        public TextView textView_Seasons_message;

        public IHomeSeasonsCardCardHolder(View v) {
            super(v);
            // Views are looked up only if seasons_Card is non-null when the holder is created.
            // Otherwise every field stays null.
            if (seasons_Card != null) {
                thumbnailimageforClearness = (ImageView) v.findViewById(R.id.thumbnailimage_for_clearness);
                cvForClearness_card = (CardView) v.findViewById(R.id.cvForClearness_card);
                txtVw_SeasonsTitle = (TextView) v.findViewById(R.id.txtVw_SeasonsTitle);
                textView_Seasons_message =
                        (TextView) v.findViewById(R.id.textView_Seasons_message);
            }
        }

    }


    public class IHomeForceVersionUpdateCardHolder extends ViewHolder {
        public Button buttonViewForceUpdate;
        public ImageView cvimageView;

        public IHomeForceVersionUpdateCardHolder(View v) {
            super(v);
            // As with the seasons holder, the views are resolved only when forceVersionUpdate is
            // set at construction time.
            if (forceVersionUpdate != null) {

                buttonViewForceUpdate = (Button) v.findViewById(R.id.buttonViewForceUpdate);
                cvimageView = (ImageView) v.findViewById(R.id.cvimageView);
            }
        }
    }

    /**
     * Shows the next upcoming trip with its passengers' PNR status on the trip card.
     *
     * @param h card holder
     */
    public void showTripSummaryCard(final IHomeTripSummaryCardHolder h) {


        Typeface type = Typeface.createFromAsset(_context.getAssets(), "fonts/SignPainter-HouseScript.ttf");    // For Text Header Below Train Name
        // Trip type 0 rows feed this card, and the shared trip card reads type 1 rows.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s ", 0);
        final List<Passenger> passengerList;

        /***** Dynamic change Book meal card *****/

        if (homeFactory.getMealBookingMsg1() != null && !homeFactory.getMealBookingMsg1().equals("")) {
            h.tvMealMsg1.setText(homeFactory.getMealBookingMsg1());
        } else {
            h.tvMealMsg1.setText(_context.getResources().getString(R.string.str_book_premium_meal_home_card));
        }

        if (homeFactory.getMealBookingMsg2() != null && !homeFactory.getMealBookingMsg2().equals("")) {
            h.tvGuarantee.setText(homeFactory.getMealBookingMsg2());
        } else {
            h.tvGuarantee.setText(_context.getResources().getString(R.string.str_book_meal_title));
        }

        // Show trip card
        String timeText = null, amPm = null, dayText = null; //For Time
        Date d = null;     // For Time
        String nofdaystogo = null;
        SimpleDateFormat monthSDF = null, destinationDtFormatSDF, daySDF;

        // Tint the upcoming trip icon
        h.upcoming_trip.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        /* Pehle hum saari upcoming trips retreive karege Db se*/
        DBAdapter dbAdapter = new DBAdapter(_context);
        List<TripEntity> tripEntityArrayList = new ArrayList<TripEntity>();
        tripEntityArrayList = dbAdapter.getFutureTrips(query);

        // Earliest boarding date first, so index 0 is the next trip before the released-PNR
        // reorder below adjusts it.
        Collections.sort(tripEntityArrayList, new DateComparator());

        if (tripEntityArrayList.size() != 0) {

            /*** Reorder the array: move the trip booked on a released PNR to the position of the trip that released it ****/
            for (int i = 0; i < tripEntityArrayList.size(); i++) {
                // Only a released PNR exactly 10 characters long triggers a reorder. The inner
                // loop scans only from position i onward, and any trip whose PNR matches is
                // swapped into position i. For example, with sorted trips [A, B, C] where A's
                // released PNR equals C's PNR, positions 0 and 2 swap to give [C, B, A], so the
                // card shows C.
                if (tripEntityArrayList.get(i).getReleasedPNR() != null && !tripEntityArrayList.get(i).getReleasedPNR().equals("") && tripEntityArrayList.get(i).getReleasedPNR().length() == 10) {
                    for (int j = i; j < tripEntityArrayList.size(); j++) {
                        if (tripEntityArrayList.get(j).getPnrNo().equals(tripEntityArrayList.get(i).getReleasedPNR())) {
                            Collections.swap(tripEntityArrayList, j, i);
                        }
                    }
                }
            }

            /******** End reorder the array ****/

            tripEntity = tripEntityArrayList.get(0);

            // The "status as of" line only applies to trips that have a PNR.
            if (tripEntity.getPnrNo() != null) {
                h.tv_statusAsOf.setVisibility(View.VISIBLE);

            } else {
                h.tv_statusAsOf.setVisibility(View.GONE);
            }

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // If parsing fails, timeText, amPm, dayText, monthSDF and nofdaystogo all stay null.
            // The null checks further down then leave the date and time views with whatever text
            // they held before.
            try {
                d = sdf2.parse(tripEntity.getArrivalTime()); // For Time

                SimpleDateFormat df = new SimpleDateFormat("h:mm");  // format as per your need
                SimpleDateFormat dfAM_PM = new SimpleDateFormat("a");  // format as per your need

                timeText = df.format(d); //timeText set for dispaly it on the time textview
                amPm = dfAM_PM.format(d);

                daySDF = new SimpleDateFormat("dd");
                monthSDF = new SimpleDateFormat("MMM");

                destinationDtFormatSDF = new SimpleDateFormat("d MMM");

                dayText = daySDF.format(d);


                long nofdays = CommonDateTimeUtility.daysBetween(tripEntity.getBoardingDate());

                // Example: boarding three days away gives "3 days to go ", one day gives "1 day to
                // go ", and zero or a negative count gives "Today's Trip".
                if (nofdays > 1) {
                    nofdaystogo = nofdays + " days to go ";
                } else if (nofdays == 1) {
                    nofdaystogo = nofdays + " day to go ";
                } else nofdaystogo = "Today's Trip";

            } catch (ParseException e1) {
                e1.printStackTrace();
            }


            passengerList = RetreivePnrPassangetDataFromDb(tripEntity.getPnrNo());

            if (passengerList != null) {

                for (Passenger passenger : passengerList) {
                    // Each passenger status must be non-null. Passengers whose status is "can/mod"
                    // or "Released" (any case) are not counted.
                    if (!passenger.getStatus().equalsIgnoreCase("can/mod") && !passenger.getStatus().equalsIgnoreCase("Released")) {
                        countConfirmPassengers++;
                    }
                }


/*********** dynamic passanger's status*********/


                if (passengerList.size() <= 3) {
                    h.more_passenger_txt_vw.setVisibility(View.GONE);

                    switch (passengerList.size()) {
                        case 0:
                            h.first_passenger_txt_vw.setVisibility(View.GONE);
                            h.second_passenger_txt_vw.setVisibility(View.GONE);
                            h.third_passenger_txt_vw.setVisibility(View.GONE);
                            break;
                        case 1:
                            h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                            setColor(passengerList.get(0), h.first_passenger_txt_vw);

                            h.second_passenger_txt_vw.setVisibility(View.GONE);
                            h.third_passenger_txt_vw.setVisibility(View.GONE);
                            break;
                        case 2:
                            h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                            setColor(passengerList.get(0), h.first_passenger_txt_vw);
                            h.second_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.second_passenger_txt_vw.setText(passengerList.get(1).getStatus());
                            setColor(passengerList.get(1), h.second_passenger_txt_vw);
                            h.third_passenger_txt_vw.setVisibility(View.GONE);
                            break;
                        case 3:
                            h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                            setColor(passengerList.get(0), h.first_passenger_txt_vw);
                            h.second_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.second_passenger_txt_vw.setText(passengerList.get(1).getStatus());
                            setColor(passengerList.get(1), h.second_passenger_txt_vw);
                            h.third_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.third_passenger_txt_vw.setText(passengerList.get(2).getStatus());
                            setColor(passengerList.get(2), h.third_passenger_txt_vw);

                            break;
                    }
                } else if (passengerList.size() > 3) {
                    h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                    h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                    setColor(passengerList.get(0), h.first_passenger_txt_vw);
                    h.second_passenger_txt_vw.setVisibility(View.VISIBLE);
                    h.second_passenger_txt_vw.setText(passengerList.get(1).getStatus());
                    setColor(passengerList.get(1), h.second_passenger_txt_vw);
                    h.third_passenger_txt_vw.setVisibility(View.VISIBLE);
                    h.third_passenger_txt_vw.setText(passengerList.get(2).getStatus());
                    setColor(passengerList.get(2), h.third_passenger_txt_vw);
                    h.more_passenger_txt_vw.setVisibility(View.VISIBLE);
                }
            }


            // If the stored last-update time cannot be compared, the current time is used instead
            // so the label is still filled.
            try {
                h.tv_statusAsOf.setText(_context.getResources().getString(R.string.status_as_of) + " " + CommonDateTimeUtility.pnrStatusTimeComparison(tripEntity.getLastPnrUpdated()));
            } catch (Exception e) {
                h.tv_statusAsOf.setText(_context.getResources().getString(R.string.status_as_of) + " " + CommonDateTimeUtility.pnrStatusTimeComparison(Calendar.getInstance().getTime().toString()));
            }


            h.tvNumberOfDaysToGo.setText(nofdaystogo);
            h.train_number_name_txt_vw.setText(tripEntityArrayList.get(0).getTrainNo() + " - " + tripEntityArrayList.get(0).getTrainName());
            h.trip_from_station_code.setText(tripEntity.getStnCode());
            h.trip_to_station_code.setText(tripEntity.getToSTNCode());
            h.trip_train_platform_number.setText(tripEntity.getSrcPlatform());

            if (dayText != null) {
                h.trip_date_txt_vw.setText(dayText);
            }
            // monthSDF is only non-null when the parse succeeded, so d is non-null whenever it is
            // formatted here.
            if (monthSDF != null && monthSDF.format(d) != null) {
                h.trip_month_txt_vw.setText(monthSDF.format(d));
            }
            if (timeText != null) {
                h.trip_time_txt_vw.setText(timeText);
            }
            if (timeText != null) {
                h.trip_time_am_pm_txt_vw.setText(amPm);
            }


            // This overwrites the plain platform text set above, so the "PF # " form is what stays
            // on screen.
            h.trip_train_platform_number.setText("PF # " + tripEntity.getSrcPlatform());

            ////////////// Book Meal Layout setOnclickListner  /////////////

            h.trip_book_meal_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "TripSummaryCard(BAM meal pe deal)");
                    GoogleAnalyticsConfig.createEcommerceEvent(_context, 1, "Book A Meal");

                    Intent bookMealIntent = new Intent(_context, StationForFoodSelectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tripEntity", tripEntity);

                    // The seat number is taken from the first passenger. Passengers are attached
                    // to the trip only when it has none yet, so an existing list is never
                    // replaced.
                    if (passengerList != null && !passengerList.isEmpty() && passengerList.get(0) != null && passengerList.get(0).getSeat_number() != null) {
                        if (tripEntity != null && tripEntity.getPassenger() == null) {
                            tripEntity.setPassenger(passengerList);
                        }
                        bundle.putString("seatNum", passengerList.get(0).getSeat_number()); // set seat number
                    }

                    FoodFacilityManager.getInstance().setSource("trip_card");
                    FoodFacilityManager.getInstance().setBoardingDate(CommonUtility.dateToDDMMYYYY(tripEntity.getBoardingDate()));  // boarding date in DD-MM-YYYY format
                    FoodFacilityManager.getInstance().setBookingFlag(false);

                    bookMealIntent.putExtras(bundle);
                    _context.startActivity(bookMealIntent);
                }
            });

            // Opens the PNR status, or the trip summary when the trip has no PNR
            h.loutTrip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "TripSummaryCard(Trip detail layout)");

                    // Reads the tripEntity field when clicked, so the click always acts on the
                    // trip from the most recent bind.
                    if (tripEntity.getPnrNo() != null) {

                        Bundle b = new Bundle();
                        Intent i = new Intent(_context, PNRStatusActivity.class);
                        b.putString("pnrNo", tripEntity.getPnrNo());
                        i.putExtras(b);
                        _context.startActivity(i);

                    } else {
                        long nofdays = CommonDateTimeUtility.daysBetween(tripEntity.getBoardingDate());

                        if (nofdays > 1) TitleTaxt = nofdays + " days to next trip ";
                        else if (nofdays == 1) TitleTaxt = nofdays + " day to next trip ";
                        else TitleTaxt = "Today's Trip";


                        Bundle b = new Bundle();
                        Intent i = new Intent(_context, TripSummaryActivity.class);

                        b.putSerializable("Trip", tripEntity);
                        b.putString("TitleTaxt", TitleTaxt);

                        i.putExtras(b);
                        _context.startActivity(i);
                    }


                }
            });
        }

    }

    public void setColor(Passenger passenger, TextView textView) {
        // Checks run in this order and are case-sensitive. Any status containing "W" or "CAN" is
        // red even if it also contains "RAC". Otherwise "RAC" is orange, and everything else is
        // green.
        if (passenger.getStatus().contains("W") || passenger.getStatus().contains("CAN")) {
            textView.setTextColor(_context.getResources().getColor(R.color.red_background_for_waiting));
        } else if (passenger.getStatus().contains("RAC")) {
            textView.setTextColor(_context.getResources().getColor(R.color.orange));
        } else {
            textView.setTextColor(_context.getResources().getColor(R.color.green_background_for_confirm));
        }
    }


    public List<Passenger> RetreivePnrPassangetDataFromDb(String pnr) {
        List<Passenger> passengerList;
        DBAdapter dbAdapter = new DBAdapter(_context);

        // Returns null, not an empty list, when the PNR is not linked to a journey, so callers
        // must null-check.
        if (dbAdapter.checkPNRForJourney(pnr)) {
            // The PNR is quoted and escaped before going into the SQL text. A null PNR becomes the
            // SQL literal null, and "= null" matches no row.
            String pnrLiteral = pnr == null ? "null" : DatabaseUtils.sqlEscapeString(pnr);
            String query = String.format("select * from PNR_Passanger_Details where PNRNo =%s", pnrLiteral);
            passengerList = dbAdapter.GetPnrPassengersList(query);// passengers stored for this PNR

        } else {
            return null;
        }
        return passengerList;
    }


    /**
     * Shows the next upcoming shared trip on the shared trip card, or hides the card when there is none.
     *
     * @param holder card holder
     */
    private void showSharedTripSummaryCard(final IHomesharedTripSummaryCardHolder holder) {
        /* Tint the shared trip card icons */

        holder.imageShare.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        holder.checkTripSummary.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        holder.cvshareView.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        String query = String.format("select * from User_Configured_Journey where trip_type=%s ", 1);
        DBAdapter dbAdapter = new DBAdapter(_context);
        List<TripEntity> tripEntityArrayList1 = new ArrayList<TripEntity>();
        tripEntityArrayList1 = dbAdapter.getFutureTrips(query);
        Collections.sort(tripEntityArrayList1, new DateComparator());

        // With no upcoming shared trip the whole card is hidden rather than shown empty.
        if (tripEntityArrayList1.size() == 0) {
            holder.cvSharedTripCard.setVisibility(View.GONE);
        } else {
            holder.cvSharedTripCard.setVisibility(View.VISIBLE); // if have a record upcoming

            // The click listeners below capture this local trip, but TitleTaxt1 is a field and is
            // read when clicked.
            final TripEntity tripEntity = tripEntityArrayList1.get(0);
            long nofdays;

            DeBug.showLog("boarding", tripEntityArrayList1.get(0).getBoardingDate());

            nofdays = CommonDateTimeUtility.daysBetween(tripEntityArrayList1.get(0).getBoardingDate());

            if (nofdays > 1) TitleTaxt1 = "Shared trip in " + nofdays + " days";
            else if (nofdays == 1) TitleTaxt1 = "Shared trip in " + nofdays + " day";
            else TitleTaxt1 = "Today's shared trip";

            holder.sharedTripTitle.setText(TitleTaxt1);
            holder.sharedTrainDetail.setText(tripEntity.getTrainNo() + "-" + tripEntity.getTrainName());

            holder.tripsummarydetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "SharedTripSummaryCard(summarydetail)");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(_context, TripSummaryActivity.class);
                    bundle.putString("TitleTaxt", TitleTaxt1);
                    bundle.putSerializable("Trip", tripEntity);
                    intent.putExtras(bundle);
                    _context.startActivity(intent);

                }
            });

            holder.showotherTrip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "SharedTripSummaryCard(showOtherTrip)");
                    if (CommonUtility.isNetworkAvailable(_context)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fav_typeID", 0);
                        Intent intent = new Intent(_context, MyTripsActivity.class);
                        intent.putExtras(bundle);
                        _context.startActivity(intent);
                    } else {
                        // The cast requires _context to be an Activity, otherwise a
                        // ClassCastException is thrown here.
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                    }
                }
            });

        }

    }


    /**
     * Shows the "Where am I" card while the tracked train's journey has not ended, and hides it otherwise.
     *
     * @param ih card holder
     */
    public void showWhere_AmI_SummaryCard(final IHomeWhereAmICardHolder ih) {

        ih.delete_btn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY); // Set Where_AM_I icon color chagnes
        // The card stays hidden until the "ShowWhereAmICard" preference is true. The refresh
        // timer's onFinish sets it back to false.
        if (!PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("ShowWhereAmICard", false)) {
            ih.cvGpsLocator.setVisibility(View.GONE);
        } else {
            String endDateString = PreferenceManager.getDefaultSharedPreferences(_context).getString("WhereAmITrainEndDate", "");
            WhereAmITrainNo = PreferenceManager.getDefaultSharedPreferences(_context).getString("TrainNo", "");
            final Date endDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", endDateString);
            TrainEndTimeinMilis = endDate.getTime();
            DeBug.showLog("end time", String.valueOf(TrainEndTimeinMilis));
            final MainApplication mainApplication = ((MainApplication) _context.getApplicationContext());
            if (TrainEndTimeinMilis > System.currentTimeMillis()) {
                new AccelerateDecelerateInterpolator();
                // The application-wide active flag keeps the runnable from being started again on
                // every rebind. Removing callbacks before posting leaves at most one queued.
                if (!mainApplication.isWhereAmIActive()) {
                    mainApplication.setWhereAmIActive(true);
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.post(mRunnable);
                }
                dynamicChangeWhereAmISummary(ih);
            } else {
                // Once the journey end time has passed, the runnable is stopped, the card is
                // hidden and the active flag is cleared, so a later journey can start it again.
                mHandler.removeCallbacks(mRunnable);
                ih.cvGpsLocator.setVisibility(View.GONE);
                mainApplication.setWhereAmIActive(false);
            }

        }
    }

    public void dynamicChangeWhereAmISummary(final IHomeWhereAmICardHolder iHomeCardDataHolder) {

        long current_time = System.currentTimeMillis();
        // The countdown lasts until the train's end time. For example, an end ten minutes away
        // gives 600000 ms, which is about 30 ticks at 20 second intervals.
        refreshTime = TrainEndTimeinMilis - current_time;
        // Cancelling the previous timer first keeps only one timer refreshing the card per
        // adapter.
        if (whereAmIHomeCardRefreshTimer != null) {
            whereAmIHomeCardRefreshTimer.cancel();
        }
        // Refresh the card every 20 seconds until the train's journey ends
        whereAmIHomeCardRefreshTimer = new CountDownTimer(refreshTime, 20 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                completeRefresh(iHomeCardDataHolder.refresh_btn);
                setTextonWhereAmISummaryCard(iHomeCardDataHolder);
            }

            @Override
            public void onFinish() {
                // On finish the runnable is stopped and the preference is cleared, so the next
                // bind hides the card without parsing the end date.
                mHandler.removeCallbacks(mRunnable);
                iHomeCardDataHolder.cvGpsLocator.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("ShowWhereAmICard", false).apply();
            }
        };
        whereAmIHomeCardRefreshTimer.start();
    }

    /*
     * Set text on where am i journey Summary card
     */
    public void setTextonWhereAmISummaryCard(final IHomeWhereAmICardHolder iHomeCardDataHolder) {

        DeBug.showLog("RefreshWhereAmI", "inside setTextonWhereAmISummaryCard>>>>>>>>>>>>>>>");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);

        String oldLiveTrainJSON = prefs.getString("WhereAmIjson", "");

        Gson gson = new Gson();
        try {
            // Parses the cached live-train JSON stored under "WhereAmIjson". With the empty
            // default, Gson returns null, so the first getter below throws and the catch shows the
            // toast.
            whereAmI = gson.fromJson(oldLiveTrainJSON, WhereAmI.class);

            final MainApplication app = (MainApplication) _context.getApplicationContext();
            final String errMsg = app.getWhereAmIErrorMessage();
            final String trainName = PreferenceManager.getDefaultSharedPreferences(_context).getString("TrainName", "");

            date = CommonUtility.getFormattedDateList(whereAmI.getStart_date());
            // set the gps_update time
            String hours = includeZero(whereAmI.getDate().getHours());
            String mins = includeZero(whereAmI.getDate().getMinutes());

            String gps_status_time = hours + ":" + mins + " hrs";
            iHomeCardDataHolder.txtVw_Gps_status_update.setText(gps_status_time);

            // set title
            iHomeCardDataHolder.WhereAmISummary_linLyt_title.setText(WhereAmITrainNo + " - " + trainName);

            iHomeCardDataHolder.WAmISummary_TxtVw_delay.setText(whereAmI.getDelay().toString());

            // setting the distance with next station
            Long roundOffValue = Math.round(Double.valueOf(whereAmI.getDist_next_stoppage()).
                    doubleValue());

            iHomeCardDataHolder.WAmISummary_TxtVw_nextKm.setText(roundOffValue + " Kms ahead");

            // set the next station details
            iHomeCardDataHolder.WAmISummary_txtVw_next_Station_code.setText(whereAmI.getNext_stoppage_code());

            // set the last station details
            iHomeCardDataHolder.WAmISummary_TxtVw_StationCode.setText(whereAmI.getCurrent_station_code());

            // set the last station details
            iHomeCardDataHolder.WAmISummary_TxtVw_lastKm.setText(whereAmI.getIs_left());

            iHomeCardDataHolder.WAmISummary_txtVw_next_Station.setText(CommonUtility.toCamelCase(whereAmI.getNext_stoppage_name()));

            // set the last station details
            iHomeCardDataHolder.WAmISummary_txtVw_last_Station.setText(CommonUtility.toCamelCase(whereAmI.getCurrent_station_name()));

            // set the start time of the train
            String stringStartTime = "Started from " + whereAmI.getSource_code() + ": " + date.get(0) + " " + date.get(1);
            iHomeCardDataHolder.WAmISummary_txtVw_strttime.setText(stringStartTime);

            // showing error message if any in live tracking card
            if (errMsg.equals("")) {
                iHomeCardDataHolder.linLayoutMessage.setVisibility(View.GONE);
            } else {
                iHomeCardDataHolder.linLayoutMessage.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.TxtVw_errMessageWhereAmI.setText(errMsg);
            }

            // The match ignores case, so "On Time" also hides the delay ribbon. Any other value
            // keeps it visible with the delay background.
            if (whereAmI.getDelay().equalsIgnoreCase("on time")) {

                iHomeCardDataHolder.WAmISummary_TxtVw_delay.setVisibility(View.GONE);
            } else {

                iHomeCardDataHolder.WAmISummary_TxtVw_delay.setBackgroundResource(R.drawable.ribben_deley);
            }

            // Listeners are attached only after all text is set, so an exception in any earlier
            // step skips them and leaves delete, upcoming-ETA, time table and refresh unwired for
            // this bind.
            iHomeCardDataHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(delete button)");
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setMessage(_context.getResources().getString(R.string.dismiss_livetrackingcard));
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(delete button-cancel)");
                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(delete button-yes)");

                            // Cancels pending mRunnable posts before the card is hidden and the
                            // ShowWhereAmICard flag is written. apply() stores the flag
                            // asynchronously.
                            mHandler.removeCallbacks(mRunnable);
                            app.setWhereAmIActive(false);
                            iHomeCardDataHolder.cvGpsLocator.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("ShowWhereAmICard", false).apply();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // The ETA link is wired only when there are upcoming stops. This also guarantees the
            // last-stop lookup used as the destination has an index: 5 stops use index 4.
            if (whereAmI.getUpcomingStops() != null && whereAmI.getUpcomingStops().size() > 0) {
                iHomeCardDataHolder.linLyt_upcoming_eta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(upcoming_eta)");

                        if (CommonUtility.isNetworkAvailable(_context)) {

                            OnTheGo onTheGoObj = new OnTheGo();
                            onTheGoObj.setUpcomingStopsList(whereAmI.getUpcomingStops());
                            onTheGoObj.setSource(whereAmI.getSource_code());
                            onTheGoObj.setTrainName(trainName);
                            onTheGoObj.setSuccess(true);
                            onTheGoObj.setDestination(whereAmI.getUpcomingStops().get((whereAmI.getUpcomingStops().size()) - 1).getStationCode());

                            Bundle mBundle = new Bundle();
                            Intent onTheGoIntent = new Intent(_context, OnTheGoActivity.class);
                            mBundle.putSerializable("onTheGoNew", onTheGoObj);
                            mBundle.putString("trainNo", WhereAmITrainNo);
                            mBundle.putString("todayDate",whereAmI.getStart_date());
                            onTheGoIntent.putExtras(mBundle);
                            _context.startActivity(onTheGoIntent);

                        } else {
                            // _context must be an Activity, or this cast throws
                            // ClassCastException.
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });
            } else {
                iHomeCardDataHolder.linLyt_upcoming_eta.setVisibility(View.GONE);
            }
            iHomeCardDataHolder.linLyt_timeTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent timeTableSummaryIntent = new Intent(_context, TimeTableSummaryActivity.class);
                    timeTableSummaryIntent.putExtra("trainNo", WhereAmITrainNo);
                    _context.startActivity(timeTableSummaryIntent);
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(timeTable)");
                }
            });

            iHomeCardDataHolder.refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CommonUtility.isNetworkAvailable(_context)) {
                        refreshAnimation(iHomeCardDataHolder.refresh_btn);

                        // mRunnable is posted only when the network is available, but the
                        // analytics event is logged either way.
                        mHandler.post(mRunnable);
                    }
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(refresh_btn)");

                }
            });

        } catch (Exception e) {
            // Any failure above ends up here: a missing or partial cache, a start date list
            // shorter than two items, a non-numeric distance or a null delay. The card keeps
            // whatever had been set before the failure.
            DeBug.showLog(TAG, "Where am I card not updated: " + e);
        }

    }

    /*
     * pads single digit time values with a leading zero
     */
    public String includeZero(int value) {

        // Pads only values below 10. For example, 5 gives "05" and 12 gives "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /*
     * this show daily commuter card
     */

    public void showDailyCommuterCard(final IHomeDailyCommuterCardHolder daily_commuter_obj) {

        // Hidden first, so the card becomes visible only if an entry's time window matches below.
        // An empty or null list leaves it hidden with no card click handler.
        daily_commuter_obj.cvDailyCommuter.setVisibility(View.GONE);
        daily_commuter_obj.image_trainbetween.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        daily_commuter_obj.image_liveStatus.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        Calendar now = Calendar.getInstance();

        // The current time is captured before the loop, because the loop reuses the Calendar "now"
        // for each entry's boarding time.
        Date d = now.getTime();
        DBAdapter dba = new DBAdapter(_context);
        List<CommuterDetail> arrList = dba.getResultForDailyCommuter();
        if (arrList != null) {
            if (arrList.size() > 0) {

                for (int i = 0; i < arrList.size(); i++) {
                    commuterdetails = arrList.get(i);
                    now.setTime(commuterdetails.getFromSTA());
                    now.add(Calendar.HOUR_OF_DAY, -2);
                    Date beforeDate = now.getTime();
                    // Both bounds are strict, so the card shows from two hours before getFromSTA
                    // until getToSTD. For example, getFromSTA 08:30 opens the window at 06:30;
                    // exactly 06:30 does not match.
                    if (d.after(beforeDate) && d.before(commuterdetails.getToSTD())) {
                        daily_commuter_obj.cvDailyCommuter.setVisibility(View.VISIBLE);

                        daily_commuter_obj.trainNo.setText(commuterdetails.getTrainNumber());
                        daily_commuter_obj.trainName.setText(commuterdetails.getTrainName());
                        daily_commuter_obj.fromStationCode.setText(commuterdetails.getFromStationCode());
                        daily_commuter_obj.toStationCode.setText(commuterdetails.getToStationCode());

                        // show the message as the boarding at.....

                        String toStA = "Ready to Board At: <b>" + commuterdetails.getFromStationName() + " ("
                                + commuterdetails.getFromStationCode() + ")</b> ";

                        daily_commuter_obj.boardingAt.setText(Html.fromHtml(toStA));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // setting the heading the morning, afternoon, evening
                        final int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        // Uses the hour of day: 0–11 is morning, 12–17 afternoon, 18–23 evening.
                        if (currentTime < 12) {
                            daily_commuter_obj.txtView_wishes.setText(_context.getResources().getString(R.string.good_morning));
                        } else if (currentTime >= 12 && currentTime < 18) {
                            daily_commuter_obj.txtView_wishes.setText(_context.getResources().getString(R.string.good_afternoon));
                        } else if (currentTime >= 18) {
                            daily_commuter_obj.txtView_wishes.setText(_context.getResources().getString(R.string.Good_Evening));
                        }
                        // setting the commuter date, shifted by the train's from day
                        Calendar c = Calendar.getInstance();

                        daily_commuter_obj.date_txw.setText("Other trains from " + commuterdetails.getFromStationCode() + " to " + commuterdetails.getToStationCode());
                        // getFromDay shifts the date back: day 1 gives today, day 2 gives
                        // yesterday. newDate is yyyy-MM-dd and is passed as "todayDate" when the
                        // card is clicked.
                        c.add(Calendar.DATE, 1 - commuterdetails.getFromDay());
                        newDate = sdf.format(c.getTime());
                        // The first entry whose window contains the current time wins. The break
                        // also stops a later non-matching entry from hiding the card again.
                        break;
                    } else {
                        daily_commuter_obj.cvDailyCommuter.setVisibility(View.GONE);
                        System.out.println(_context.getResources().getString(R.string.train_not_avail) + commuterdetails.getTrainName());

                    }
                }
                // Attached whenever the list is non-empty, even if nothing matched and the card is
                // hidden. commuterdetails is then the last entry examined, and it is read at click
                // time.
                daily_commuter_obj.cvDailyCommuter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent liveTrainIntent = new Intent(_context, OnTheGoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trainNo", commuterdetails.getTrainNumber());
                        bundle.putString("todayDate", newDate);
                        liveTrainIntent.putExtras(bundle);
                        _context.startActivity(liveTrainIntent);
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "DailyCommuterCard(commuter card)");
                    }
                });
            }
        }
        // Attached on every call, even when no commuter entry exists. It reads commuterdetails at
        // click time.
        daily_commuter_obj.date_txw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent medicalIntent = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "1");
                bundle.putString("STATION_CODE", commuterdetails.getFromStationCode());
                bundle.putString("STATION_NAME", commuterdetails.getFromStationName());
                bundle.putString("to_station_Code", commuterdetails.getToStationCode());
                bundle.putString("to_station_Name", commuterdetails.getToStationName());
                medicalIntent.putExtras(bundle);
                _context.startActivity(medicalIntent);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "DailyCommuterCard(other train text view)");
            }
        });
    }

    /*
     * Set text on wisdom Card
     */
    @SuppressLint("NewApi")
    public void setTextOnWisdomCard(final IHomeWisdomCardHolder iHomewisdomcardholder) {


        // wisdom Image color filter
        iHomewisdomcardholder.liveWIsdomImage.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        // card title
        iHomewisdomcardholder.txtWisdomSourceStnCode.setText(_context.getResources().getString(R.string.railwisdom));
        // wisdom starts as null, so it must be assigned before this method runs or this line
        // throws NullPointerException.
        iHomewisdomcardholder.trs_textvw.setText(CommonUtility.toCamelCase(wisdom.getwisdomStationName()) + " (" + wisdom.getState_Name() + ")");

        // setting the wisdom Data.
        if (wisdom.getImageURL().equals("")) {
            iHomewisdomcardholder.thumbnailimage.setImageResource(R.drawable.default_image);
        } else {

            String imageUrl = wisdom.getImageURL();
            String thumbnailimageUrl = wisdom.getThumbnails_image_url();
            // The animation runs on the view background while Glide loads into the foreground
            // image, so the placeholder stays behind the loaded thumbnail.
            iHomewisdomcardholder.thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) iHomewisdomcardholder.thumbnailimage.getBackground();
            frameAnimation.start();
            // Both callbacks return false, so Glide applies its default handling to the target on
            // success and on failure. SIZE_ORIGINAL loads the thumbnail at its source dimensions.
            Glide.with(_context).load(thumbnailimageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(iHomewisdomcardholder.thumbnailimage);
        }
        wisdom_Text = wisdom.getWisdomText();
        iHomewisdomcardholder.txtVw_detail_wisdom.setText(wisdom_Text);

        //set the station name and train count
        if (wisdom.hasNearestStation) {
            iHomewisdomcardholder.ivWisdomIcon.setVisibility(View.GONE);

            // A null count or an empty nearest-station name hides the row. Its click handler is
            // still attached below.
            if (wisdom.getTrainCount() != null && wisdom.getNearestName().length() != 0) {

                // The count must be a numeric string. Exactly 1 selects the singular text, and any
                // other number selects the plural text.
                if (Integer.parseInt(wisdom.getTrainCount()) == 1) {
                    iHomewisdomcardholder.OtertrainForwisdom.setText(wisdom.getTrainCount() + " "
                            + _context.getResources().getString(R.string.train_from_station)
                            + CommonUtility.toCamelCase(wisdom.getNearestName())
                            + " (" + wisdom.getNearestCode() + ")");
                } else {

                    iHomewisdomcardholder.OtertrainForwisdom.setText(wisdom.getTrainCount() + " "
                            + _context.getResources().getString(R.string.trains_from_station)
                            + CommonUtility.toCamelCase(wisdom.getNearestName()) + " ("
                            + wisdom.getNearestCode() + ")");
                }
            } else {
                iHomewisdomcardholder.linLytforneareststationtrain.setVisibility(View.GONE);

            }

            iHomewisdomcardholder.linLytforneareststationtrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WisdomCard(your nearest train)");

                    if (CommonUtility.isNetworkAvailable(_context)) {
                        Bundle mbundle = new Bundle();
                        Intent mIntent = new Intent(_context, TrainBetweenStationsActivityNew.class);
                        mbundle.putString("FromstnCode", wisdom.getNearestCode());
                        mbundle.putString("FromstnName", wisdom.getNearestName());
                        mbundle.putString("TostnCode", wisdom.getwisdomStationCode());
                        mbundle.putString("TostnName", wisdom.getwisdomStationName());
                        mIntent.putExtras(mbundle);
                        _context.startActivity(mIntent);
                    } else
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }
            });
        } else if (!LocationSettings.isLocationEnabled(_context)) {
            iHomewisdomcardholder.ivWisdomIcon.setImageResource(R.drawable.ic_location_off);
            iHomewisdomcardholder.ivWisdomIcon.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            iHomewisdomcardholder.ivWisdomIcon.setVisibility(View.VISIBLE);
            iHomewisdomcardholder.OtertrainForwisdom.setText(_context.getResources().getString(R.string.gps_on));

            iHomewisdomcardholder.linLytforneareststationtrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs an Activity context for the location settings request.
                    CommonUtility.settingsrequest((Activity) _context);
                }
            });
        }
        iHomewisdomcardholder.cvWisdomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WisdomCard(wisdom card)");

                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", wisdom.getwisdomStationCode());
                bundle.putString("STATION_NAME", wisdom.getwisdomStationName());
                // The wisdom id is passed as an int extra under "messageId", together with tab
                // "2".
                bundle.putInt("messageId", wisdom.getWisdomID());
                i.putExtras(bundle);
                _context.startActivity(i);
            }
        });

    }

    /**
     * Fills the two-minute trips card from randomStations, which must be set before this is
     * called.
     */
    public void setTextOnRandomStationCard(IHomeRandomStationsCardHolder iHomeCardDataHolder){
        randomStationsLists=  randomStations.getRandomStationsLists();

        iHomeCardDataHolder.text_tv.setText(_context.getResources().getString(R.string.take_twomin));
        iHomeCardDataHolder.textViewNearStation_title.setText(_context.getResources().getString(R.string.few_minute));
        // Builds grey "Powered by " followed by blue "RailWisdom" as HTML font tags.
        iHomeCardDataHolder.tv_garmebex.setText(Html.fromHtml(new StringBuilder().append("<font color='#808080'>").append("Powered by ").append("</font>").append("<font color='#0052e7'>").append("RailWisdom").append("</font>").toString()));

        // Zero stations hides the whole card. One station hides only the second row, so only the
        // first row can be tapped.
        if(randomStationsLists.size()>0){
            iHomeCardDataHolder.f_near_stn_tv.setText(randomStationsLists.get(0).getName() +" ("+ randomStationsLists.get(0).getCode()+")");
            if(randomStationsLists.size()>1)
                iHomeCardDataHolder.s_near_stn_tv.setText(randomStationsLists.get(1).getName() +" ("+ randomStationsLists.get(1).getCode()+")");
            else
                iHomeCardDataHolder.s_near_stn.setVisibility(View.GONE);

        }
        else
            iHomeCardDataHolder.cvNearestStation.setVisibility(View.GONE);

        // The listeners read randomStationsLists at click time, not at bind time. A later call
        // that reassigns the list changes which station a tap opens.
        iHomeCardDataHolder.f_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "2_minute_trips(first station)");//google analytics
                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                // Tab "2" opens the station screen on a different tab from the arrival/departure
                // card, which passes "1".
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", randomStationsLists.get(0).getCode());
                bundle.putString("STATION_NAME", randomStationsLists.get(0).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

        iHomeCardDataHolder.s_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "2_minute_trips(second station)");
                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", randomStationsLists.get(1).getCode());
                bundle.putString("STATION_NAME", randomStationsLists.get(1).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

    }

    public void setTextOnArrivalDepartureCard(IHomeArrivalDepartureStationsCardHolder iHomeCardDataHolder){
        // A null list hides the whole card. Otherwise the first entry is shown, and the second
        // only when the list has more than one entry.
        if(arrivalDepartureStations.getArrivalDepartureLists()!=null) {
            arrivalDepartureLists = arrivalDepartureStations.getArrivalDepartureLists();
            // MULTIPLY with opaque black turns every visible pixel of the icon black while keeping
            // its original transparency.
            iHomeCardDataHolder.liveArrivalImg.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            iHomeCardDataHolder.f_near_stn_tv.setText(arrivalDepartureLists.get(0).getName() + " (" + arrivalDepartureLists.get(0).getCode() + ")");
            if(arrivalDepartureStations.getArrivalDepartureLists().size() > 1)
            {
                iHomeCardDataHolder.s_near_stn_tv.setText(arrivalDepartureLists.get(1).getName() + " (" + arrivalDepartureLists.get(1).getCode() + ")");
            }
            else
                iHomeCardDataHolder.s_near_stn_tv.setVisibility(View.GONE);
        }
        else
            iHomeCardDataHolder.cvNearestStation.setVisibility(View.GONE);

        iHomeCardDataHolder.f_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "ArrivalDepartureCard(first station)");//google analytics

                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                // Tab "1" selects the arrival/departure view on the station screen.
                bundle.putString("CURRENT_TAB", "1");
                bundle.putString("STATION_CODE", arrivalDepartureLists.get(0).getCode());
                bundle.putString("STATION_NAME", arrivalDepartureLists.get(0).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

        iHomeCardDataHolder.s_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "ArrivalDepartureCard(second station)");
                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "1");
                bundle.putString("STATION_CODE", arrivalDepartureLists.get(1).getCode());
                bundle.putString("STATION_NAME", arrivalDepartureLists.get(1).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

        iHomeCardDataHolder.check_other_stations_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //move to other station fragment

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "ArrivalDepartureCard(other station)");//google analytics


                // This casts _context to FragmentActivity and replaces whatever is in
                // R.id.content_frame. The host must be a FragmentActivity whose layout has that
                // container.
                OtherStationsFragment otherStationsFragment = new OtherStationsFragment();
                ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, otherStationsFragment).commit();
            }
        });

    }

    /**
     * Shows, rewords or hides the update card according to how far the installed build trails the
     * published version code.
     */
    public void setTextOnVersionCard(IHomeCheckVersionCodeCardHolder iHomeCardDataHolder){
        PackageManager manager = _context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    _context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (checkVersionCode != null) {
            // Positive diff means the published version code is ahead of the installed one. For
            // example, 120 published and 114 installed gives 6, which shows the bold alert text.
            // 116 installed gives 4, which shows the milder message. 118 or newer gives 2 or less,
            // and the card is hidden.
            diff = checkVersionCode.getVersionCode()
                    - info.versionCode;

            DeBug.showLog("diff", ""+info.versionCode);
            DeBug.showLog("diff", ""+diff);
            if (diff <= 2) {
                iHomeCardDataHolder.cvVersionCard.setVisibility(View.GONE);
            } else {
                if (diff > 2 && diff <= 5) {
                    iHomeCardDataHolder.versionCode.setText(_context.getResources().getString(R.string.best_expperience));
                } else if (diff > 5) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    int start = ssb.length();
                    ssb.append("Alert: ");
                    int end = ssb.length();
                    // This bolds only characters 0 to 7, which is "Alert: ". EXCLUSIVE_EXCLUSIVE
                    // keeps the bold from spreading onto the message appended after it.
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(_context.getResources().getString(R.string.outdate_version));
                    iHomeCardDataHolder.versionCode.setText(ssb);
                }

                //click in version card
                iHomeCardDataHolder.cvVersionCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //create event for analytics
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context,
                                "home_page_card",
                                "clicked",
                                "VersionCard");


                        String packageName = _context.getPackageName();
                        // The market: scheme opens the store app directly. If no installed app
                        // handles that scheme, startActivity throws ActivityNotFoundException and
                        // the web store page is opened instead.
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + packageName));
                            _context.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packageName));
                            _context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the alerts card. The row details and all its click handlers are set only when an alert
     * row exists.
     */
    public void setTextOnMyAlerts(IHomeAlertCountFactoryCardHolder iHomeCardDataHolder){
        iHomeCardDataHolder.icon_ima_ge.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        iHomeCardDataHolder.flashON.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        // The delayed trains label is set only when a non-empty card title was sent.
        if(alertCountFactory.getCardTitle()!=null&&!alertCountFactory.getCardTitle().isEmpty()){
            iHomeCardDataHolder.delayed_trains_txt.setText(_context.getResources().getString(R.string.str_Delayed_trains));
        }
        if(alertCountFactory.getAlertCountRows()!=null){
            alertCountRow = alertCountFactory.getAlertCountRows();

            iHomeCardDataHolder.alertType.setText(alertCountRow.getAlertType());

            iHomeCardDataHolder.txtVw_trainDetails.setText(alertCountRow.getTrainNumber() + "-" + alertCountRow.getTrainName());
            iHomeCardDataHolder.txtVw_fromStation.setText(" "+alertCountRow.getFromStationName());
            iHomeCardDataHolder.txtVw_toStation.setText(" "+alertCountRow.getToStationName());
            iHomeCardDataHolder.txtVw_fromDate.setText(alertCountRow.getFomeDate());

            // The server can send the literal text "null" rather than a real null, so both cases
            // leave the previous text in place.
            if (alertCountRow.getToDate() != null && !alertCountRow.getToDate().equalsIgnoreCase("null")) {
                iHomeCardDataHolder.txtVw_toDate.setText(alertCountRow.getToDate());
            }
            // The same literal "null" guard applies to the year. When a year is present it is
            // shown after a comma, such as ", 2024".
            if(alertCountRow.getYear()!=null && !alertCountRow.getYear().equalsIgnoreCase("null")){
                iHomeCardDataHolder.txtVw_year.setText(", "+alertCountRow.getYear());
            }





            //click on alert Layout
            iHomeCardDataHolder.linlytActiveAlerts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Active alert)");

                    String appId = SharedPreferenceManager.getSharedPrefrenceAppId(_context);
                    // The alerts screen opens only once an app id has been stored. Otherwise the
                    // tap is logged and does nothing more.
                    if (appId != null) {
                        Intent intent = new Intent(_context,
                                EndlessWisdomsActivity.class);
                        Bundle bundle = new Bundle();
                        // The alert type travels as an enum ordinal, so the receiving activity
                        // must read it back with the same enum order. Reordering WISDOM_ALERT_TYPE
                        // changes what is opened.
                        bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.SPECIALIZE_TAG.ordinal());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                }
            });

            //click on Personalise Button

            iHomeCardDataHolder.btn_personalise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Personalize button)");

                    Intent intent = new Intent(_context,
                            ConfigureFavoritesActivity.class);
                    Bundle bundle = new Bundle();
                    // Type id 0 is passed to the favorites configuration screen as the starting
                    // favorite type.
                    bundle.putInt("fav_typeID", 0);
                    _context.startActivity(intent.putExtras(bundle));
                }
            });

            // click on search Button

            iHomeCardDataHolder.btn_Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Search button)");

                    Intent intent = new Intent(_context,
                            SearchAlertActivity.class);
                    _context.startActivity(intent);
                }
            });

            // for delayed train

            iHomeCardDataHolder.delayed_trains_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Delayed Trains)");
                    // The network is checked before opening the delayed trains screen. The offline
                    // message needs _context to be an Activity for the crouton.
                    if (CommonUtility.isNetworkAvailable(_context)) {

                        Intent intent = new Intent(_context,
                                ShowDelayedTrainsActivity.class);
                        _context.startActivity(intent);
                    } else {

                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_not_available), R.color.angry_red);
                    }
                }
            });

        }



    }

    /**
     * Fills the nearest station card and then attaches its click handlers.
     */
    public void setTextOnMyNearestStation(IHomeMyNearestStationCardHolder iHomeCardDataHolder){
        // The "Name [CODE]" key is trimmed on both parts and must match the format used when
        // favorites are stored, or CountFavorites will not find it. The key is kept in a field so
        // the click listeners can reuse it.
        stationToSave = my_Nearest_Station.getName().trim() + " [" + my_Nearest_Station.getCode().trim() + "]";

        // The filled or outlined heart reflects whether this station key is already in the
        // favorites table.
        if (!dbAdapter.CountFavorites(stationToSave)) {
            iHomeCardDataHolder.imageAddFav.setImageResource(R.drawable.ic_favorite_border);
        } else {
            iHomeCardDataHolder.imageAddFav.setImageResource(R.drawable.ic_favorite);
        }

        iHomeCardDataHolder.txtView_StationName.setText(my_Nearest_Station.getName());
        // The distance line is formatted as code plus kilometres, such as "NDLS - 3.2 KM".
        iHomeCardDataHolder.txtVwDistance.setText(my_Nearest_Station.getCode().toString()+" - "+my_Nearest_Station.getDistance() + " KM");


        // When the user is already at the station, the title changes wording and the distance line
        // is hidden, since the distance adds nothing.
        if (my_Nearest_Station.getIn_proximity()) {

            iHomeCardDataHolder.textViewNearStation_title.setText(_context.getResources().getString(R.string.seem_to_be));
            iHomeCardDataHolder.txtVwDistance.setVisibility(View.GONE);
        }

        DeBug.showLog(" nearest station", my_Nearest_Station.getState_name());

        clickListenerOnNearestStation(iHomeCardDataHolder);
    }

    /**
     * Maps a short class or quota code, matched without regard to case, to a display name, for
     * example "3a" gives "3 Tier Sleeper". shortClassName must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    public String getFullClassName(String shortClassName) {
        if (shortClassName.equalsIgnoreCase("SL")) {
            return "Sleeper";
        } else if (shortClassName.equalsIgnoreCase("GN")) {
            return "General";
        } else if (shortClassName.equalsIgnoreCase("CK")) {
            return "Tatkal";
        } else if (shortClassName.equalsIgnoreCase("LD")) {
            return "Ladies";
        } else if (shortClassName.equalsIgnoreCase("DF")) {
            return "Defence";
        } else if (shortClassName.equalsIgnoreCase("FT")) {
            return "Foreign Tourist";
        } else if (shortClassName.equalsIgnoreCase("DP")) {
            return "Duty Pass";
        } else if (shortClassName.equalsIgnoreCase("HP")) {
            return "Handicaped";
        } else if (shortClassName.equalsIgnoreCase("PH")) {
            return "Parliament House";
        } else if (shortClassName.equalsIgnoreCase("SS")) {
            return "Lower Berth";
        } else if (shortClassName.equalsIgnoreCase("YU")) {
            return "Yuva";
        } else if (shortClassName.equalsIgnoreCase("GB")) {
            return "Garib Rath";
        } else if (shortClassName.equalsIgnoreCase("3A")) {
            return "3 Tier Sleeper";
        } else if (shortClassName.equalsIgnoreCase("1A")) {
            return "1 Tier Sleeper";
        } else if (shortClassName.equalsIgnoreCase("2A")) {
            return "2 Tier Sleeper";
        } else if (shortClassName.equalsIgnoreCase("EC")) {
            return "EC Shatabdi";
        } else if (shortClassName.equalsIgnoreCase("CC")) {
            return "CC Shatabdi";
        } else if (shortClassName.equalsIgnoreCase("2S")) {
            return "Second Sitting";
        } else if (shortClassName.equalsIgnoreCase("FC")) {
            return "First Class";
        }
        else if(shortClassName.equalsIgnoreCase("DD")){
            return "Double Decker";
        }
        // An unknown code gives an empty string, never null, so callers can append the result
        // directly.
        return"";
    }

    // Fills the home recent-search card from the newest saved search and wires its taps to the
    // matching screen. The card is hidden when no search has been saved.
    public void setTextOnRecentSearchCard(IHomeRecentSearchCardHolder holder) {

        // The previous-search icon is tinted black with MULTIPLY, so the drawable's transparency
        // is kept.
        holder.privousSearchImage.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        if (dbAdapter.checkSearch()) {
            // Ordering by uid descending puts the most recent search at index 0. Only that row is
            // shown and used by every click handler.
            String selectqry = "SELECT Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota from RecentSearch ORDER BY uid DESC";
            recentSearchList = dbAdapter.getRecentSearch(selectqry);

            // An empty list leaves the card as it is, with no text or click handlers set.
            if (recentSearchList.size() > 0) {
                // Search_Type is stored as the enum ordinal and compared with ordinal() below.
                // Reordering or inserting constants in RECENT_SEARCH_TYPE changes the meaning of
                // rows already saved.
                int searchType = recentSearchList.get(0).getSearch_Type();

                // Two chains test the same searchType. This first one fills the text rows, and the
                // chain further down sets the title, icon and click target.
                if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal() || searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal()) {
                    // A missing destination may be stored as null or as the text "null". Both
                    // cases show only the From row.
                    if (recentSearchList.get(0).getTo_Station_Code() == null || recentSearchList.get(0).getTo_Station_Code().equals("null")) {
                        holder.train_number.setText("From: " + recentSearchList.get(0).getFrom_Station_Name().toString() + " (" + recentSearchList.get(0).getFrom_Station_Code().toString() + ")");
                    } else {
                        holder.train_number.setText("From: " + recentSearchList.get(0).getFrom_Station_Name().toString() + " (" + recentSearchList.get(0).getFrom_Station_Code().toString() + ")");
                        holder.startedTextView.setText("     To: " + recentSearchList.get(0).getTo_Station_Name().toString() + " (" + recentSearchList.get(0).getTo_Station_Code().toString() + ")");
                    }
                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal()) {
                    String strDate = recentSearchList.get(0).getDate_Time();
                    // Seat availability dates are stored as yyyy-MM-dd and shown as dd-MM-yyyy.
                    // The last branch below expects Date_Time already in dd-MM-yyyy.
                    String formattedDate = CommonUtility.getFormattedDate(strDate, "yyyy-MM-dd", "dd-MM-yyyy");
                    holder.train_number.setText(recentSearchList.get(0).getNumber().toString() + " - " + recentSearchList.get(0).getTrain_Name().toString());
                    holder.seat_station1.setText(recentSearchList.get(0).getFrom_Station_Code().toString() + " to " + recentSearchList.get(0).getTo_Station_Code().toString());
                    holder.seat_station3.setText("-    " + formattedDate);

                    holder.seat_station2.setText(getFullClassName(recentSearchList.get(0).getPrimaryClass().toString()));

                    holder.seat_station4.setText("-    " + getFullClassName(recentSearchList.get(0).getQuota().toString()));


                } else {
                    holder.train_number.setText(recentSearchList.get(0).getNumber().toString() + " - " + recentSearchList.get(0).getTrain_Name().toString());

                    // Both today and the stored date are cut to day precision before subtracting,
                    // so the difference is a whole number of days. A stored date three days back
                    // gives 259,200,000 ms / 86,400,000 = 3, shown as "Started: 3Before".
                    String strDate = recentSearchList.get(0).getDate_Time().toString();
                    DateFormat dateFormat = null;
                    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = new Date();
                    // If parsing fails, the exception is swallowed and diffDays and textDay keep
                    // their previous values.
                    try {
                        // get days difference
                        diffDays = (dateFormat.parse(dateFormat.format(date)).getTime() - dateFormat.parse(strDate).getTime())
                                / (24 * 60 * 60 * 1000);
                        textDay = "Started: ";
                        if (diffDays == 0) {
                            textDay = textDay + "Today";
                        } else if (diffDays == 1) {
                            textDay = textDay + "Yesterday";
                        } else {
                            textDay = textDay + diffDays + "Before";
                        }


                    } catch (Exception ex) {

                    }

                }

                if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.LIVE_TRAIN_STATUS.ordinal()) {
                    holder.search_type.setText(_context.getResources().getString(R.string.status_train));
                    holder.icon_image.setImageResource(R.drawable.ic_live_status);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                    //start date from the start day of the search
                    int day = recentSearchList.get(0).getStart_Day();
                    // Start_Day counts from 1 for today. Start_Day 3 gives daysAgo = 2, so startDate
                    // is two days before today in yyyy-MM-dd. That value is passed as "todayDate".
                    int daysAgo = day - 1;
                    SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal3 = Calendar.getInstance();
                    cal3.add((Calendar.DATE), -daysAgo);
                    startDate = dateFormat3.format(cal3.getTime());

                    //string constant for day text setting on card based on day
                    final String textStart = "Started : ";
                    holder.startedTextView.setText(textStart);
                    // Only Start_Day values 1 to 4 have a label. Any other value leaves
                    // holder.date with whatever text it already had.
                    if (recentSearchList.get(0).getStart_Day() == 1) {
                        holder.date.setText("Today");
                    } else if (recentSearchList.get(0).getStart_Day() == 2) {
                        holder.date.setText("Yesterday");
                    } else if (recentSearchList.get(0).getStart_Day() == 3) {
                        holder.date.setText("2 days ago");
                    } else if (recentSearchList.get(0).getStart_Day() == 4) {
                        holder.date.setText("3 days ago");
                    }

                    // Each click handler reads recentSearchList.get(0) and startDate when tapped,
                    // not when bound. A later call that reloads the list changes what an
                    // earlier-bound card opens.
                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            Intent it = new Intent(_context, OnTheGoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("trainNo", recentSearchList.get(0).getNumber().toString());
                            bundle.putString("todayDate", startDate);
                            _context.startActivity(it.putExtras(bundle));
                        }
                    });


                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.PNR_STATUS.ordinal()) {
                    holder.search_type.setText("PNR Status");
                    holder.icon_image.setImageResource(R.drawable.ic_pnr_status);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);

                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            // The intent is built with the application context, but the activity
                            // is still started through _context.
                            final Intent it = new Intent(_context.getApplicationContext(), PNRStatusActivity.class);
                            it.putExtra("pnrNo", recentSearchList.get(0).getNumber().toString());
                            it.putExtra("markedFav", true);
                            _context.startActivity(it);
                        }
                    });
                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.TIME_TABLE.ordinal()) {
                    holder.search_type.setText("Time Table");
                    holder.icon_image.setImageResource(R.drawable.ic_time_table);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            final Intent it = new Intent(_context.getApplicationContext(), TimeTableSummaryActivity.class);
                            it.putExtra("trainNo", recentSearchList.get(0).getNumber().toString());
                            _context.startActivity(it);

                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal()) {
                    holder.search_type.setText("Trains Between Stations");
                    holder.icon_image.setImageResource(R.drawable.ic_betw_station);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);

                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            Bundle mBundle = new Bundle();
                            Intent it = new Intent(_context, TrainBetweenStationsActivityNew.class);
                            mBundle.putString("FromstnCode",recentSearchList.get(0).getFrom_Station_Code().toString());
                            mBundle.putString("FromstnName", recentSearchList.get(0).getFrom_Station_Name().toString());
                            mBundle.putString("TostnCode", recentSearchList.get(0).getTo_Station_Code().toString());
                            mBundle.putString("TostnName", recentSearchList.get(0).getTo_Station_Name().toString());
                            it.putExtras(mBundle);
                            _context.startActivity(it);
                        }
                    });


                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal()) {
                    holder.search_type.setText("Arrival Departure At Station");
                    holder.icon_image.setImageResource(R.drawable.ic_arr_dep);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");

                            String to = "";
                            // The destination is added to the bundle only when its code is present
                            // and not the text "null". The to string only marks that case.
                            if (recentSearchList.get(0).getTo_Station_Code() != null && !recentSearchList.get(0).getTo_Station_Code().toString().equals("null")) {
                                to = recentSearchList.get(0).getTo_Station_Name().toString() + " [" + recentSearchList.get(0).getTo_Station_Code().toString() + "]";
                            }
                            Intent it = new Intent(_context, MedicalEmergencyForStationActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("CURRENT_TAB", "1");
                            mBundle.putString("STATION_CODE", recentSearchList.get(0).getFrom_Station_Code().toString());
                            mBundle.putString("STATION_NAME", recentSearchList.get(0).getFrom_Station_Name().toString());
                            if (to.contains("[") && to.contains("]")
                                    ) {
                                mBundle.putString("to_station_Code", recentSearchList.get(0).getTo_Station_Code().toString());
                                mBundle.putString("to_station_Name", recentSearchList.get(0).getTo_Station_Name().toString());
                            }
                            _context.startActivity(it.putExtras(mBundle));
                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal()) {
                    holder.search_type.setText("Seat Availability");
                    holder.icon_image.setImageResource(R.drawable.ic_seat_availability_new);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);
                    holder.startedTextView.setVisibility(View.GONE);
                    holder.to_stationRecent.setVisibility(View.GONE);
                    // Seat availability swaps the started/to rows for the class and quota row.
                    holder.seat_class_quota_ll.setVisibility(View.VISIBLE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            Bundle bundle = new Bundle();
                            Intent it = new Intent(_context, SeatAvailabilityActivity.class);
                            // These values go in without toString(), so a null column reaches the
                            // next screen as a null extra instead of throwing here.
                            bundle.putString("trainNo", recentSearchList.get(0).getNumber());
                            bundle.putString("trainName", recentSearchList.get(0).getTrain_Name());
                            bundle.putString("stnCode", recentSearchList.get(0).getFrom_Station_Code());
                            bundle.putString("tostnCode", recentSearchList.get(0).getTo_Station_Code());
                            bundle.putString("date", recentSearchList.get(0).getDate_Time());
                            bundle.putString("primaryClass", recentSearchList.get(0).getPrimaryClass());
                            bundle.putString("quota", recentSearchList.get(0).getQuota());
                            it.putExtras(bundle);
                            _context.startActivity(it);
                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_MEAL.ordinal()) {

                    holder.search_type.setText("Book A Meal");
                    holder.icon_image.setImageResource(R.drawable.ic_food);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            TripEntity entity = new TripEntity();

                            entity.setTrainNo(recentSearchList.get(0).getNumber().toString());
                            Intent it = new Intent(_context, StationForFoodSelectionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tripEntity", entity);
                            bundle.putInt("virtual_journey", 0);
                            // Before launching, the food flow records "previous_search" as its
                            // entry point.
                            com.garmebex.in.foodfacility.FoodFacilityManager.getInstance().setSource("previous_search");
                            it.putExtras(bundle);
                            _context.startActivity(it);
                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_BUS.ordinal()) {

                    holder.search_type.setText("Book Bus Tickets");
                    holder.icon_image.setImageResource(R.drawable.ic_bus);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                    // BOOK_BUS also goes through the last branch of the first chain. This line
                    // replaces the "number - train name" text set there with "from → to" city
                    // names.
                    holder.train_number.setText(recentSearchList.get(0).getFrom_Station_Name()
                            + " " +_context.getResources().getString(R.string.arrow_by_unicode)
                            + " " + recentSearchList.get(0).getTo_Station_Name());

                    holder.date.setVisibility(View.GONE);

                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");

                            BusTripDetailedEntity trip = new BusTripDetailedEntity();

                            CityList fromCity = new CityList();
                            // For bus searches the station code columns hold numeric city ids.
                            // Integer.valueOf throws NumberFormatException if a stored value is
                            // not a plain integer.
                            fromCity.setCityId(Integer.valueOf(recentSearchList.get(0).getFrom_Station_Code()));
                            fromCity.setCityName(recentSearchList.get(0).getFrom_Station_Name());
                            trip.setFromCity(fromCity);

                            CityList toCity = new CityList();
                            toCity.setCityId(Integer.valueOf(recentSearchList.get(0).getTo_Station_Code()));
                            toCity.setCityName(recentSearchList.get(0).getTo_Station_Name());
                            trip.setToCity(toCity);

                            trip.setDoj(recentSearchList.get(0).getDate_Time());
                            // For bus searches the Number column holds the passenger count, not a
                            // train number.
                            trip.setNoOfPassengers(recentSearchList.get(0).getNumber());


                            // The trip reaches BusSelectionActivity through busBundle, not through
                            // the intent. The Bundle put on the intent stays empty, and busBundle
                            // must be non-null before this click.
                            busBundle.setBusTripDetailedEntity(trip);

                            Bundle bundle = new Bundle();

                            // Before launching, the bus flow records "recent_search" as its entry
                            // point.
                            BusAnalyticsTracker.getInstance().setSource("recent_search");
                            Intent it = new Intent(_context, BusSelectionActivity.class);
                            it.putExtras(bundle);
                            _context.startActivity(it);
                        }
                    });

                }


                // The previous-search area opens the full list, whatever the type of the latest
                // search.
                holder.previous_search_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Previous search layout)");

                        final Intent it = new Intent(_context.getApplicationContext(), PreviousSearchCardActivity.class);
                        _context.startActivity(it);
                    }
                });


            }
        } else {
            // With no saved search at all, the whole card is hidden.
            holder.cvSearchCard.setVisibility(View.GONE);
        }
    }

    /**
     * Card View Click Listener For Nearest Station Card
     */
    private void clickListenerOnNearestStation(final IHomeMyNearestStationCardHolder iHomeCardDataHolder) {
        // Acts only when dbAdapter.CountFavorites returns false for the station. The DB insert
        // runs in an async task and the server call on its own thread, so the icon and message
        // change at once without waiting for either result.
        iHomeCardDataHolder.imageAddFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Fav image)");

                if (!dbAdapter.CountFavorites(stationToSave)) {
                    // The type "4" is placed into the SQL unquoted, so it must stay a numeric
                    // literal.
                    saveFavIntoDB("4", stationToSave);
                    saveToServer(stationToSave);
                    iHomeCardDataHolder.imageAddFav.setImageResource(R.drawable.ic_favorite);
                    CustomCrouton.make((Activity) _context,
                            stationToSave + " " + _context.getResources().getString(R.string.marked_fav),
                            R.color.dark_sky_blue);

                }
            }
        });

        iHomeCardDataHolder.linLytArrival.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Arr/Dep)");

                // Every listener below that reads my_Nearest_Station assumes it has been set. It
                // starts as null.
                Location current_location = ((MainApplication) _context
                        .getApplicationContext()).getCurrentLocation();

                // Without a known location there is no start point, so the tap does nothing.
                if (current_location != null) {
                    Intent intent = new Intent(_context,
                            MedicalEmergencyForStationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("CURRENT_TAB", "1");
                    bundle.putString("STATION_CODE", my_Nearest_Station.getCode());
                    bundle.putString("STATION_NAME", my_Nearest_Station.getName());
                    _context.startActivity(intent.putExtras(bundle));
                }
            }

        });

        iHomeCardDataHolder.linLytTake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Map)");

                Location current_location = ((MainApplication) _context
                        .getApplicationContext()).getCurrentLocation();

                if (current_location != null) {
                    // Directions run from the current position to the station in transit mode.
                    // Lat/lng are joined with a comma, as in "saddr=12.3,45.6".
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr="
                                    + current_location.getLatitude() + ","
                                    + current_location.getLongitude()
                                    + "&daddr=" + my_Nearest_Station.getLat() + ","
                                    + my_Nearest_Station.getLng()
                                    + "&mode=transit"));
                    _context.startActivity(intent);
                }
            }
        });

        iHomeCardDataHolder.linLytInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(City info)");
                Intent i = new Intent(_context, EndlessWisdomsActivity.class);
                Bundle b = new Bundle();
                b.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.stnCode.ordinal());
                b.putString("stnCode", my_Nearest_Station.getCode());
                _context.startActivity(i.putExtras(b));
            }
        });

        iHomeCardDataHolder.linLytAlert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Alerts)");
                StationAlertsFragment stationAlertFragment = new StationAlertsFragment();
                Bundle bundle = new Bundle();
                // The station code is wrapped in brackets, e.g. "ABC" becomes "[ABC]".
                bundle.putString("VENUE_NAME", "[" + my_Nearest_Station.getCode() + "]");
                stationAlertFragment.setArguments(bundle);
                ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, stationAlertFragment).commit();
            }
        });

    }

    /**
     * Stores a favourite with the current local time as "yyyy-MM-dd HH:mm:ss". INSERT OR IGNORE
     * skips a row that breaks a uniqueness constraint instead of raising an error.
     */
    private void saveFavIntoDB(String faV, String fav_text) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));

        // Double quotes inside the text are doubled so the quoted literal stays intact
        String query = String.format(
                "INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)",
                "\"" + (fav_text == null ? null : fav_text.replace("\"", "\"\"")) + "\"", faV, "\"" + currentDate + "\"");

        dbAsyncTask = new DBAsyncTask<>(this,
                CommonKeyUtility.DB_QUERY_TYPE.INSERT_FAV, query, _context);
        // Completion goes to onDBTaskComplete, which ignores the result.
        dbAsyncTask.execute("");
    }

    /**
     * Runs off the main thread because the web call blocks. Its response is not read.
     */
    private void saveToServer(final String favName) {
        (new Thread(new Runnable() {
            public void run() {

                // favName must contain "[" before "]". The text between them is the station code,
                // e.g. "Some Station [ABC]" gives "ABC". Without both brackets, substring throws
                // on the worker thread.
                String station_code = favName.substring(favName.indexOf("[") + 1, favName.indexOf("]"));

                String url = String.format(ServerConfig.URL_SAVE_FAV_STN(),
                        SharedPreferenceManager
                                .getSharedPrefrenceAppId(_context),
                        station_code, "false", "true");

                DeBug.showLog("URL is  ", url);

                CommonUtility.getWebServiceData(url,
                        CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");

            }
        })).start();
    }

    @Override
    public void onDBTaskComplete(Boolean cursor, Context context, CommonKeyUtility.DB_QUERY_TYPE query_type) {
    }

    @Override
    public void onNetworkTaskComplete(Object webResponse, Context context, CommonKeyUtility.CallerFunction caller) {
        // The progress dialog is closed on every outcome, including a null response.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (null != webResponse) {
            if (webResponse instanceof List) {
                // Expects at least two flags. A success alert shows only when both are true; every
                // other combination shows the generic error.
                List<Boolean> isDeliver_list = (List<Boolean>) webResponse;
                if (isDeliver_list.get(0)) {
                    if (isDeliver_list.get(1)) {
                        CommonUtility.simpleAlertDialog(
                                (Activity) _context,
                                _context.getResources().getString(
                                        R.string.request_submitted),
                                _context.getResources().getString(
                                        R.string.expect_call_back), "Done");
                    } else {
                        CommonUtility.simpleAlertDialog(
                                (Activity) _context,
                                "",
                                context.getResources().getString(
                                        R.string.Str_err_msg),
                                _context.getResources().getString(R.string.ok));
                    }
                } else {
                    CommonUtility.simpleAlertDialog(
                            (Activity) _context,
                            "",
                            context.getResources().getString(
                                    R.string.Str_err_msg),
                            _context.getResources().getString(R.string.ok));
                }


            } else if (webResponse instanceof Boolean) {
                // A true response removes the stored route favourites and the matching card. Only
                // one branch runs, and metro is checked first.
                if(((Boolean) webResponse) && is_metro_dismiss) {
                    DBAdapter dbAdapter=new DBAdapter(_context);
                    dbAdapter.deleteFavorite("delete from Metro_Train_Route_Favorites");
                    iHomeCardList.remove(metroTrain_Fav_card_position);
                    adapterHomeFactoryNew= new AdapterHomeFactoryNew(context,R.layout.fragment_card_trainno_timetablenew,iHomeCardList,homeFactory,actualListView);
                    actualListView.setAdapter(adapterHomeFactoryNew);
                    notifyDataSetChanged();
                }
                else if(((Boolean) webResponse)&&is_local_dismiss){
                    DeBug.showLog("card_position", "" + localTrain_Fav_card_position);
                    DBAdapter dbAdapter = new DBAdapter(_context);
                    dbAdapter.deleteFavorite("delete from Local_Train_Route_Favorites");
                    iHomeCardList.remove(localTrain_Fav_card_position);
                    adapterHomeFactoryNew = new AdapterHomeFactoryNew(context, R.layout.fragment_card_trainno_timetablenew, iHomeCardList, homeFactory, actualListView);
                    actualListView.setAdapter(adapterHomeFactoryNew);
                    notifyDataSetChanged();
                }
                // Both flags are cleared after any Boolean response, so a false or failed dismiss
                // must be requested again.
                is_metro_dismiss=false;
                is_local_dismiss=false;
            }

        } else
            CommonUtility.simpleAlertDialog(
                    (Activity) _context,
                    "",
                    context.getResources().getString(
                            R.string.Str_err_msg), "OK");

    }
    /* fun to delete cards*/

    private Boolean deleteCard(int click_position) {
        // -1 means every FoodCallBack row. Any other value is matched as a quoted Order_Id.
        String query = click_position == -1 ? "DELETE from FoodCallBack"
                : String.format("DELETE from FoodCallBack WHERE Order_Id =%s", "\"" + click_position + "\"");

        return dbAdapter.deleteFavorite(query).booleanValue();
    }

    private void confirmAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
        alertDialogBuilder.setTitle(_context.getResources().getString(
                R.string.confirm));

        // set dialog message
        alertDialogBuilder
                .setMessage(
                        _context.getResources().getString(
                                R.string.call_back))
                .setPositiveButton("Yes, delete all", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg0) {
                        // The list refreshes only when the delete reports success.
                        Boolean isDeleted = deleteCard(-1);
                        if (isDeleted)
                            notifyDataSetChanged();
                    }
                });

        alertDialogBuilder.setNegativeButton("No, keep all",

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Do Nothing
                    }
                });


        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    private void refreshAnimation(ImageView imageView) {
        // Spins around the view's centre, one turn per 600 ms, with no end until completeRefresh
        // clears it. Each call replaces the stored rotate instance.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
    }

    private void completeRefresh(ImageView imageView) {
        imageView.clearAnimation();
    }

    public void clear() {

        iHomeCardList.clear();
        notifyDataSetChanged();

    }

    private void showDynamicCard(final IHomeDynamicCardHolder holder) {
        final DynamicCardData dynamicCardData = holder.dynamicCardData;

        holder.tvEventTitle.setText(dynamicCardData.getTitle());
        holder.tvEventShortDescription.setText(dynamicCardData.getShortDescription());
        holder.tvEventActionText.setText(dynamicCardData.getActionText());

        // Color.parseColor throws IllegalArgumentException on a null or unrecognised string, so
        // each colour must be a form like "#RRGGBB" or "#AARRGGBB".
        holder.tvEventTitle.setTextColor(Color.parseColor(dynamicCardData.getTitleTextColor()));
        holder.tvEventShortDescription.setTextColor(Color.parseColor(dynamicCardData.getDescTextColor()));
        holder.cvEventCard.setBackgroundColor(Color.parseColor(dynamicCardData.getCardBackgroundColor()));
        holder.tvEventActionText.setTextColor(Color.parseColor(dynamicCardData.getEventActionTextColor()));

        Glide.with(_context).load(dynamicCardData.getThumbnailUrl()).into(holder.ivEventThumbnail);

        holder.cvEventCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "dynamic " +
                        dynamicCardData.getTitle());
                Intent intent = new Intent(_context, DeepLinkingHandler.class);
                // Every tap goes through DeepLinkingHandler with the card's deeplink as the intent
                // data.
                intent.setData(Uri.parse(dynamicCardData.getDeeplink()));
                _context.startActivity(intent);
            }
        });
    }

    private void showDynamicCard(final IHomeDynamicWebViewCardHolder iHomeDynamicWebViewCardHolder) {

        // The card stays hidden until the page finishes loading, so a failed page never shows a
        // half-drawn card.
        iHomeDynamicWebViewCardHolder.cvEventCard.setVisibility(View.GONE);
        final DynamicWebViewCardData dynamicWebViewCardData = iHomeDynamicWebViewCardHolder.dynamicWebViewCardData;

        iHomeDynamicWebViewCardHolder.wvDynamicCard.getSettings().setJavaScriptEnabled(true);

        WebViewJsBridge webViewJsBridge = new WebViewJsBridge(_context);

        // Scripts in this page can reach WebViewJsBridge as the global object "GarmeBex".
        iHomeDynamicWebViewCardHolder.wvDynamicCard.addJavascriptInterface(webViewJsBridge, "GarmeBex");

        iHomeDynamicWebViewCardHolder.wvDynamicCard.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                iHomeDynamicWebViewCardHolder.cvEventCard.setVisibility(View.VISIBLE);
                CardViewHelper.expand(iHomeDynamicWebViewCardHolder.cvEventCard);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                DeBug.showLog(TAG, " Error occured while loading the web page at Url" + failingUrl + "." + description);

                // Loads a blank page so the error page is not kept in the view, then hides the
                // card.
                view.loadUrl("about:blank");
                iHomeDynamicWebViewCardHolder.cvEventCard.setVisibility(View.GONE);
                CardViewHelper.collapse(iHomeDynamicWebViewCardHolder.cvEventCard);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "tel:" links open the dialer, and the card page is reloaded.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    _context.startActivity(intent);
                    view.reload();
                } else if (isSameOrigin(url, dynamicWebViewCardData.getUrl())) {
                    view.loadUrl(url);
                } else {
                    // Other links go to an external app. A missing handler is only logged, so the
                    // tap does nothing instead of crashing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        _context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        DeBug.showLog(TAG, "No activity found to open " + url);
                    }
                }
                return true;
            }
        });

        iHomeDynamicWebViewCardHolder.wvDynamicCard.loadUrl(dynamicWebViewCardData.getUrl());
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    /**
     * Animates v from 1 px to its measured height. Duration is 4 ms per dp, e.g. 300 px at density
     * 2.0 is 150 dp, giving 600 ms.
     */
    private static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so later content changes can still
                // resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? RecyclerView.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its current measured height and sets it GONE on the last frame. The layout
     * height is left at the last step's value. Duration follows the same 4 ms per dp rule as
     * expand.
     */
    private static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    /**
     * Clears the container first so rebinding the same holder does not stack a second set of menu
     * items. Items appear in the order they are added: train, bus, food, travel store, short
     * stays. _context must be an Activity, or the cast throws ClassCastException.
     */
    private void showMenuLayout(IHomeSearchCardHolder holder) {

        holder.llMenuContainer.removeAllViews();
        // Inflating with a null parent ignores the item layout's own root layout params; the
        // container's defaults apply instead.
        View menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu.setImageResource(R.drawable.icon_ticket_booking_menu);
        tv_menu_type.setText(_context.getResources().getString(R.string.train_tickets));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "TrainTicketing from Rail Mall");

                _context.startActivity(new Intent(_context, TrainTicketingActivity.class));

            }
        });
        holder.llMenuContainer.addView(menuItemView);


        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu1=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type1=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu1.setImageResource(R.drawable.icon_bus_ticket_menu);
        tv_menu_type1.setText(_context.getResources().getString(R.string.bus_ticket_text));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Bus Book from Rail Mall");
                // Set before startActivity so the source value is already in place when the bus
                // booking screen starts.
                BusAnalyticsTracker.getInstance().setSource("rail_mall");
                Intent i = new Intent(_context, BookBusTicketActivity.class);

                _context.startActivity(i);
            }

        });
        holder.llMenuContainer.addView(menuItemView);

        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu2=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type2=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu2.setImageResource(R.drawable.icon_food_menu);
        tv_menu_type2.setText(_context.getResources().getString(R.string.food_on_train));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Book A Meal Search from Rail Mall");
                Intent i = new Intent(_context, BookAMealNavigationNew.class);
                _context.startActivity(i);
            }
        });
        holder.llMenuContainer.addView(menuItemView);

        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu3=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type3=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu3.setImageResource(R.drawable.icon_travel_store_menu);
        tv_menu_type3.setText(_context.getResources().getString(R.string.travel_store_text));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Merchandise from Rail Mall");
                Intent i = new Intent(_context, HomePageContainerActivity.class);
                // The extra carries a layout resource id, not a string, so the receiving activity
                // must read it as an int.
                i.putExtra("CONTAINER_ID", R.layout.fragment_product_landing);
                _context.startActivity(i);
            }
        });
        holder.llMenuContainer.addView(menuItemView);

        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu4=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type4=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu4.setImageResource(R.drawable.icon_short_stays_menu);
        tv_menu_type4.setText(_context.getResources().getString(R.string.short_stays));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hotel flag is checked on each click rather than at bind time, so a change to
                // the preference applies without rebinding.
                if (SharedPreferenceManager.getHotelBooking(_context)) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Hotel Booking from Rail Mall");
                    Intent i = new Intent(_context, BookHotelActivity.class);
                    _context.startActivity(i);
                } else {
                    CommonUtility.alertDialog((Activity)_context, _context.getResources().getString(R.string.hotel_booking_inactive_msg));
                }
            }

        });
        holder.llMenuContainer.addView(menuItemView);
    }

    private int getRewardPoint() {
        MerchandiseCardEntity merchandiseCardEntity = (MerchandiseCardEntity) new LocationPreferences(_context).getObject("merchandise_card_data", MerchandiseCardEntity.class);
        if (merchandiseCardEntity == null) {
            merchandiseCardEntity = new MerchandiseCardEntity();
            merchandiseCardEntity.setUserPoints(SharedPreferenceManager.getRYRewardPoints(_context));
        }
        return merchandiseCardEntity.getUserPoints();
    }


    /**
     * Orders trips ascending by the natural order of getCurrentTime(). A null trip, or a null time
     * on the first argument, throws NullPointerException.
     */
    class DateComparatortrip implements Comparator<TripEntity> {
        public int compare(TripEntity d1, TripEntity d2) {
            return d1.getCurrentTime().compareTo(d2.getCurrentTime());
        }
    }

    /**
     * Views are looked up only when bookBusCard is non-null; otherwise every field, including the
     * four layouts, stays null.
     */
    public class IHomeBookBusCardHolder extends ViewHolder {
        public FrameLayout cvBusBookingCard;
        public TextView tvBusBookTitle;
        public TextView tvBusBookingFromCity;
        public TextView tvBusBookingToCity;
        public TextView tvBusBookingDate;
        public TextView tvBusBookingPNR;
        public TextView tvBusBookingDescription;
        public TextView tvBookBusTicket;
        public LinearLayout linlyt_BusBooking, linlyt_BusTripPNR, linlyt_TripDetails, linlyt_returnTicket;

        public IHomeBookBusCardHolder(View itemView) {
            super(itemView);
            if (bookBusCard != null) {
                cvBusBookingCard = (FrameLayout) itemView.findViewById(R.id.cvBusBookingCard);
                tvBusBookTitle = (TextView) itemView.findViewById(R.id.tvBusBookTitle);
                tvBusBookingFromCity = (TextView) itemView.findViewById(R.id.tvBusBookingFromCity);
                tvBusBookingToCity = (TextView) itemView.findViewById(R.id.tvBusBookingToCity);
                tvBusBookingDate = (TextView) itemView.findViewById(R.id.tvBusBookingDate);
                tvBusBookingPNR = (TextView) itemView.findViewById(R.id.tvBusBookingPNR);
                tvBusBookingDescription = (TextView) itemView.findViewById(R.id.tvBusBookingDescription);
                tvBookBusTicket = (TextView) itemView.findViewById(R.id.tvBookBusTicket);
                linlyt_BusBooking = (LinearLayout) itemView.findViewById(R.id.linlyt_BusBooking);
                linlyt_BusTripPNR = (LinearLayout) itemView.findViewById(R.id.linlyt_BusTripPNR);
                linlyt_TripDetails = (LinearLayout) itemView.findViewById(R.id.linlyt_TripDetails);
                linlyt_returnTicket = (LinearLayout) itemView.findViewById(R.id.linlyt_returnTicket);
            }
        }
    }

    public class IHomeDynamicCardHolder extends ViewHolder {
        FrameLayout cvEventCard;
        TextView tvEventTitle;
        TextView tvEventShortDescription;
        TextView tvEventActionText;
        ImageView ivEventThumbnail;
        DynamicCardData dynamicCardData;

        /**
         * Gated on dynamicCard in the same way as the web view holder. The data argument is kept
         * only when that field is non-null.
         */
        public IHomeDynamicCardHolder(View itemView, DynamicCardData dynamicCardData) {
            super(itemView);
            if (dynamicCard != null) {
                cvEventCard = (FrameLayout) itemView.findViewById(R.id.cvEventCard);
                tvEventTitle = (TextView) itemView.findViewById(R.id.tvEventTitle);
                tvEventShortDescription = (TextView) itemView.findViewById(R.id.tvEventDescription);
                tvEventActionText = (TextView) itemView.findViewById(R.id.tvEventAction);
                ivEventThumbnail = (ImageView) itemView.findViewById(R.id.ivEventThumbnail);

                this.dynamicCardData = dynamicCardData;

            }
        }
    }

    public class IMerchandiseHomeCardHolder extends ViewHolder {

        FontTextView txtRYHistory;
        FontTextView txtAction, txtPoints, txtDescription,txtActionOne,txtEarned;
        RelativeLayout rlMain;

        MerchandiseCardEntity merchandiseCardEntity;

        /**
         * Views are found before the entity is resolved, so the texts and listeners below always
         * have targets.
         */
        public IMerchandiseHomeCardHolder(View itemView) {
            super(itemView);

            // Receives MerchandiseCardEvent updates through onEvent
            EventBus.getDefault().register(this);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!EventBus.getDefault().isRegistered(IMerchandiseHomeCardHolder.this)) {
                        EventBus.getDefault().register(IMerchandiseHomeCardHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (EventBus.getDefault().isRegistered(IMerchandiseHomeCardHolder.this)) {
                        EventBus.getDefault().unregister(IMerchandiseHomeCardHolder.this);
                    }
                }
            });

            txtActionOne = (FontTextView) itemView.findViewById(R.id.txt_action_one);
            txtEarned = (FontTextView) itemView.findViewById(R.id.earned_reward_points);

            rlMain = (RelativeLayout) itemView.findViewById(R.id.main);
            txtPoints = (FontTextView) itemView.findViewById(R.id.txt_points);
            txtDescription = (FontTextView) itemView.findViewById(R.id.txt_description);
            txtAction = (FontTextView) itemView.findViewById(R.id.txt_action);

            // Uses the cached entity when one is stored. Otherwise it builds a default from string
            // resources and the locally stored reward points.
            merchandiseCardEntity = (MerchandiseCardEntity) new LocationPreferences(_context).getObject("merchandise_card_data", MerchandiseCardEntity.class);
            if (merchandiseCardEntity == null) {
                merchandiseCardEntity = new MerchandiseCardEntity();
                if (PreferenceManager.getDefaultSharedPreferences(_context).getString("PhoneNumber", "").length() < 1) {
                    merchandiseCardEntity.setDeeplink1("http://m.shortlink.example/points-history");
                } else {
                    merchandiseCardEntity.setDeeplink1("http://m.shortlink.example/ry-wallet");
                }
                merchandiseCardEntity.setActionText1(_context.getResources().getString(R.string.ry_point_history));
                merchandiseCardEntity.setActionText2(_context.getResources().getString(R.string.redeem_now));
                merchandiseCardEntity.setDeeplink2("http://m.shortlink.example/merchandise-landing");
                merchandiseCardEntity.setEarnedRewardPoints(_context.getResources().getString(R.string.earned_reward_points));
                merchandiseCardEntity.setDescription(_context.getResources().getString(R.string.merchandise_card_description));
                merchandiseCardEntity.setUserPoints(SharedPreferenceManager.getRYRewardPoints(_context));
            }
            if (PreferenceManager.getDefaultSharedPreferences(_context).getString("PhoneNumber", "").length() < 1) {
                merchandiseCardEntity.setDeeplink1("http://m.shortlink.example/points-history");
            }

            txtAction.setText(merchandiseCardEntity.getActionText2());
            txtActionOne.setText(merchandiseCardEntity.getActionText1());
            txtDescription.setText(merchandiseCardEntity.getDescription());
            // The empty-string concatenation turns the int points into text; setText(int) would
            // instead look up a string resource with that id.
            txtPoints.setText("" + merchandiseCardEntity.getUserPoints());



            txtActionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deeplink is read from the holder's entity when the click happens, not
                    // when the listener is set.
                    Intent mIntent = new Intent(_context, DeepLinkingHandler.class);
                    mIntent.setData(Uri.parse(merchandiseCardEntity.getDeeplink1()));
                    mIntent.putExtra("rypoint_specific", true);
                    _context.startActivity(mIntent);
                }
            });


            txtAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(_context, DeepLinkingHandler.class);
                    mIntent.setData(Uri.parse(merchandiseCardEntity.getDeeplink2()));
                    mIntent.putExtra("rypoint_specific", true);
                    _context.startActivity(mIntent);
                }
            });

        }


        /**
         * A null entity in the event hides the whole card. Nothing in this holder makes it visible
         * again.
         */
        @Subscribe
        public void onEvent(MerchandiseCardEvent merchandiseCardEvent) {

            MerchandiseCardEntity merchandiseCardEntity = merchandiseCardEvent.getEntity();
            if (merchandiseCardEntity == null) {
                rlMain.setVisibility(View.GONE);
            } else {
                txtAction.setText(merchandiseCardEntity.getActionText2());
                txtDescription.setText(merchandiseCardEntity.getDescription());
                txtPoints.setText("" + merchandiseCardEntity.getUserPoints());

            }

        }
    }

    /**
     * Non-static inner class, so its constructor can read the adapter's searchCard field. Making
     * it static would cut off that access.
     */
    public class IHomeSearchCardHolder extends ViewHolder {

        public LinearLayout llStations;
        public LinearLayout llTrains, llTimeTable, llLessOption, llPNRs, llTrainStatus, llTrainBWStation, llTrainSeatAvailability, llFare, llPNRStatus, llMoreOption, hsvStationOptions, llArrDep, llRailWisdom, llMedEmergency, llTrainBWStationFromStation, lloffer;
        LinearLayout llTrainsOptions, llOffers, llStationOptions, llBusBooking, hsvTrainsOptions, llHotelBooking, llPNROptions;
        public ImageView ivTimeTable, ivRunningStatus, ivTrainSeatAvailability, ivBWStation, ivFare, ivPNRStatus, ivMoreoption, ivMyTrips, ivArrDep, ivMedEmergency, ivHotelBooking, ivLessOption, ivRailWisdom, ivBWStationFromStation, ivoffer;
        ImageView ivOffers;
        public LinearLayout llMetro, llWallet;
        ImageView ivMyWallet, ivLocalandMetro;
        LinearLayout llMenuContainer, llCashContainer, llRewardPointContainer, llExclusiveOfferContainer;
        public TextView tvRYCash, tvRewardPoints, tvExclusiveOffer,tvTrains,tvStations,tvPNR;
        ImageView ivRYCash, ivRewardPoints, ivExclusiveOffers;
        public View bvPNR,bvTrains,bvStations;

        public IHomeSearchCardHolder(View v) {
            super(v);

            // With searchCard null, every view field below stays null. Code using this holder must
            // then not touch them.
            if (searchCard != null) {

                llTrainsOptions = (LinearLayout) v.findViewById(R.id.llTrainsOptions);
                llTimeTable = (LinearLayout) v.findViewById(R.id.llTimeTable);
                llLessOption = (LinearLayout) v.findViewById(R.id.llLessOption);
                llTrainStatus = (LinearLayout) v.findViewById(R.id.llTrainStatus);
                llTrainBWStation = (LinearLayout) v.findViewById(R.id.llTrainBWStation);
                llTrainSeatAvailability = (LinearLayout) v.findViewById(R.id.llTrainSeatAvailability);
                llFare = (LinearLayout) v.findViewById(R.id.llFare);
                hsvStationOptions = (LinearLayout) v.findViewById(R.id.hsvStationOptions);
                hsvTrainsOptions = (LinearLayout) v.findViewById(R.id.hsvTrainsOptions);
                llArrDep = (LinearLayout) v.findViewById(R.id.llArrDep);
                llRailWisdom = (LinearLayout) v.findViewById(R.id.llRailWisdom);
                tvStations = (TextView) v.findViewById(R.id.tvStations);
                llPNROptions = (LinearLayout) v.findViewById(R.id.llPNROptions);
                llPNRStatus = (LinearLayout) v.findViewById(R.id.llPNRStatus);
                llMedEmergency = (LinearLayout) v.findViewById(R.id.llMedEmergency);
                llMoreOption = (LinearLayout) v.findViewById(R.id.llMoreOption);

                ivTimeTable = (ImageView) v.findViewById(R.id.ivTimeTable);
                ivRunningStatus = (ImageView) v.findViewById(R.id.ivRunningStatus);
                ivTrainSeatAvailability = (ImageView) v.findViewById(R.id.ivTrainSeatAvailability);
                ivBWStation = (ImageView) v.findViewById(R.id.ivBWStation);
                ivFare = (ImageView) v.findViewById(R.id.ivFare);
                ivMoreoption = (ImageView) v.findViewById(R.id.ivMoreOption);
                ivPNRStatus = (ImageView) v.findViewById(R.id.ivPNRStatus);
                ivMyTrips = (ImageView) v.findViewById(R.id.ivMyTrips);
                ivArrDep = (ImageView) v.findViewById(R.id.ivArrDep);
                ivMedEmergency = (ImageView) v.findViewById(R.id.ivMedEmergency);
                ivLessOption = (ImageView) v.findViewById(R.id.ivLessOption);
                ivRailWisdom = (ImageView) v.findViewById(R.id.ivRailWisdom);

                llOffers = (LinearLayout) v.findViewById(R.id.llOffers);
                ivOffers = (ImageView) v.findViewById(R.id.ivOffers);
                // From here on the lookups rely on the generic findViewById, which infers the type
                // from the field. The casts above are equivalent.
                llMetro = v.findViewById(R.id.llMetro);
                llWallet = v.findViewById(R.id.ll_my_wallet);
                ivMyWallet = v.findViewById(R.id.iv_my_wallet);
                ivLocalandMetro = v.findViewById(R.id.ivMetro);
                llMenuContainer = v.findViewById(R.id.ll_menu_container);

                llCashContainer = v.findViewById(R.id.ll_cash_container);
                llRewardPointContainer = v.findViewById(R.id.ll_reward_container);
                llExclusiveOfferContainer = v.findViewById(R.id.ll_exclusive_offer_container);

                tvRYCash = v.findViewById(R.id.tv_cash);
                tvRewardPoints = v.findViewById(R.id.tv_reward_points);
                tvExclusiveOffer = v.findViewById(R.id.tv_exclusive_offer);

                ivRYCash = v.findViewById(R.id.iv_cash);
                ivRewardPoints = v.findViewById(R.id.iv_reward_points);
                ivExclusiveOffers = v.findViewById(R.id.iv_exclusive_offer);

            }
        }
    }

    /**
     * Inner class for the same reason as the search holder. It reads noLocationCard during
     * construction.
     */
    public class IHomeNoLocationFoundCardHolder extends ViewHolder {

        public CardView cvTrackYourTrip;
        public TextView tvTitle, tvAlertText, tvSettings, tvTimestampDate;
        public ImageView ivAlert;

        public IHomeNoLocationFoundCardHolder(View v) {
            super(v);

            // Only these five views are looked up, and only when noLocationCard was set before
            // construction. The other field, cvTrackYourTrip, is not assigned here.
            if (noLocationCard != null) {

                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvAlertText = (TextView) v.findViewById(R.id.tvAlertText);
                ivAlert = (ImageView) v.findViewById(R.id.ivAlert);
                tvTimestampDate = (TextView) v.findViewById(R.id.tvAlertTimestampDate);
                tvSettings = (TextView) v.findViewById(R.id.tvSettings);
            }
        }
    }

    public class IHomeTrackYourOwnTripCardHolder extends ViewHolder {

        public CardView cvTrackYourTrip;
        public TextView tvTripinfo,tvTripinfo1;
        public ImageView ivRemoveTrackTripCard, ivTrackYourTrip;

        public IHomeTrackYourOwnTripCardHolder(View v) {
            super(v);

            // Binding depends on trackYourTripCard being non-null when the holder is built, not
            // when it is bound.
            if (trackYourTripCard != null) {
                cvTrackYourTrip = (CardView) v.findViewById(R.id.cvTrackYourTrip);
                tvTripinfo = (TextView) v.findViewById(R.id.tv_trip_info);
                tvTripinfo1 = (TextView) v.findViewById(R.id.tv_trip_info1);
                ivRemoveTrackTripCard
                        = (ImageView) v.findViewById(R.id.remove_card);
                ivTrackYourTrip = (ImageView) v.findViewById(R.id.ivTrackYourTrip);
            }
        }
    }

    /**
     * Holds three share rows, each with a text line and a URL text.
     */
    public class IHomeSharedJourneydetailCardHolder extends ViewHolder {

        public CardView cvTinyUrl;
        public TextView txtVw_tiny, txtVw_tinyline, txtVw_secondline, txtVw_thirdline, txtvw_tiny_url, txtvw_second_url, txtvw_third_url;
        public LinearLayout linLyt_share_first, linLyt_share_second, linLyt_share_third;
        public ImageView delete_tiny;

        public IHomeSharedJourneydetailCardHolder(View v) {
            super(v);

            // All view fields stay null if shared_Journey_detail is null at construction.
            if (shared_Journey_detail != null) {
                txtvw_tiny_url = (TextView) v.findViewById(R.id.txtvw_tiny_url);
                cvTinyUrl = (CardView) v.findViewById(R.id.cvTinyUrl);
                linLyt_share_first = (LinearLayout) v.findViewById(R.id.linLyt_share_first);
                linLyt_share_second = (LinearLayout) v.findViewById(R.id.linLyt_share_second);
                linLyt_share_third = (LinearLayout) v.findViewById(R.id.linLyt_share_third);

                txtVw_tiny = (TextView) v.findViewById(R.id.txtVw_tiny);
                txtVw_tinyline = (TextView) v.findViewById(R.id.txtVw_tinyline);
                txtVw_secondline = (TextView) v.findViewById(R.id.txtVw_secondline);
                txtvw_second_url = (TextView) v.findViewById(R.id.txtvw_second_url);
                txtvw_third_url = (TextView) v.findViewById(R.id.txtvw_third_url);
                txtVw_thirdline = (TextView) v.findViewById(R.id.txtVw_thirdline);
                delete_tiny = (ImageView) v.findViewById(R.id.delete_tiny);
            }
        }
    }

    /**
     * Uses the same view ids as the arrival/departure holder. Each holder searches only its own
     * item view, so the shared ids do not collide.
     */
    public class IHomeRandomStationsCardHolder extends ViewHolder {

        public CardView cvNearestStation;
        public LinearLayout f_near_stn, s_near_stn;
        public TextView f_near_stn_tv, s_near_stn_tv, textViewNearStation_title, text_tv, tv_garmebex;


        public IHomeRandomStationsCardHolder(View v) {
            super(v);

            // Lookups happen only if randomStations is non-null when this holder is built.
            if (randomStations != null) {
                cvNearestStation = (CardView) v.findViewById(R.id.cvNearestStation);
                f_near_stn = (LinearLayout) v.findViewById(R.id.f_near_stn);
                s_near_stn = (LinearLayout) v.findViewById(R.id.s_near_stn);
                f_near_stn_tv = (TextView) v.findViewById(R.id.f_near_stn_tv);
                s_near_stn_tv = (TextView) v.findViewById(R.id.s_near_stn_tv);
                textViewNearStation_title = (TextView) v.findViewById(R.id.textViewNearStation_title);
                text_tv = (TextView) v.findViewById(R.id.text_tv);
                tv_garmebex = (TextView) v.findViewById(R.id.tv_garmebex);
            }
        }
    }


    //Arrival Departure Stations Card Holder
    public class IHomeArrivalDepartureStationsCardHolder extends ViewHolder {

        public CardView cvNearestStation;
        public LinearLayout check_other_stations_lyt;
        public ImageView liveArrivalImg;
        public LinearLayout f_near_stn, s_near_stn;
        public TextView f_near_stn_tv, s_near_stn_tv;

        /**
         * Same construction-time rule as the other holders, keyed on arrivalDepartureStations.
         */
        public IHomeArrivalDepartureStationsCardHolder(View v) {
            super(v);
            if (arrivalDepartureStations != null) {
                f_near_stn = v.findViewById(R.id.f_near_stn);
                s_near_stn = v.findViewById(R.id.s_near_stn);
                f_near_stn_tv = v.findViewById(R.id.f_near_stn_tv);
                s_near_stn_tv = v.findViewById(R.id.s_near_stn_tv);
                cvNearestStation = v.findViewById(R.id.cvNearestStation);
                check_other_stations_lyt = v.findViewById(R.id.check_other_stations_lyt);
                liveArrivalImg=v.findViewById(R.id.liveArrivalImg);
            }
        }
    }

    //Holder For Wisdom cards(rail wisdom)
    public class IHomeWisdomCardHolder extends ViewHolder {

        public TextView txtWisdomSourceStnCode, txtVw_detail_wisdom, trs_textvw, OtertrainForwisdom;
        public ImageView thumbnailimage, ivWisdomArrowIcon, liveWIsdomImage;
        public CardView cvWisdomCard;
        public LinearLayout linLytforneareststationtrain;
        public ImageView ivWisdomIcon;

        public IHomeWisdomCardHolder(View v) {
            super(v);

            // Lookups happen only if wisdom is non-null when this holder is created.
            if (wisdom != null) {

                // This field binds to the view with id txtVw_FogReportTitle, not an id named after
                // the field.
                txtWisdomSourceStnCode = (TextView) v.findViewById(R.id.txtVw_FogReportTitle);
                thumbnailimage = (ImageView) v.findViewById(R.id.thumbnailimage);
                txtVw_detail_wisdom = (TextView) v.findViewById(R.id.txtVw_detail_wisdom);
                cvWisdomCard = (CardView) v.findViewById(R.id.cvWisdomCard);
                trs_textvw = (TextView) v.findViewById(R.id.trs_textvw);
                ivWisdomIcon = (ImageView) v.findViewById(R.id.ivWisdomIcon);
                // Binds to the view with id TextviewForneartrain. The ivWisdomArrowIcon field is
                // not looked up here.
                OtertrainForwisdom=v.findViewById(R.id.TextviewForneartrain);
                liveWIsdomImage = v.findViewById(R.id.liveWIsdomImage);
                linLytforneareststationtrain = (LinearLayout)v.findViewById(R.id.linLytforneareststationtrain);

            }
        }
    }

	/**
	 * The holders are non-static inner classes so their constructors can read the adapter's entity
	 * fields. As a result, every holder keeps a reference to the adapter.
	 */
	public class IHomeMyNearestStationCardHolder extends ViewHolder {

		public LinearLayout linLytArrival;
		public LinearLayout linLytAlert;
		public LinearLayout linLytInfo;
		public LinearLayout linLytTake;
		public ImageView imgVw_manageFavorites;

		public ImageView imageAddFav;

		public TextView txtView_StationName;
		public TextView txtVwDistance;
		public TextView textViewNearStation_title;

		public IHomeMyNearestStationCardHolder(View itemView) {
			super(itemView);
			// This check runs only once, at construction. Setting my_Nearest_Station afterwards
			// does not fill in this holder's views.
			if (my_Nearest_Station != null) {
				// findViewById returns null when the id is missing from the inflated layout. The
				// cast throws ClassCastException when the view there is of another type.
				linLytArrival = (LinearLayout) itemView
						.findViewById(R.id.linLytArrival);
				linLytAlert = (LinearLayout) itemView
						.findViewById(R.id.linLytAlert);
				linLytInfo = (LinearLayout) itemView
						.findViewById(R.id.linLytInfo);
				linLytTake = (LinearLayout) itemView
						.findViewById(R.id.linLytTake);
				txtView_StationName = (TextView) itemView
						.findViewById(R.id.txtView_StationName);
				txtVwDistance = (TextView) itemView
						.findViewById(R.id.txtVwDistance);
				textViewNearStation_title = (TextView) itemView
						.findViewById(R.id.textViewNearStation_title);

				imageAddFav = (ImageView) itemView
						.findViewById(R.id.imageAddFav);
			}
		}

	}

	public class IHomeAlertCountFactoryCardHolder extends ViewHolder {
		public LinearLayout linlytActiveAlerts;
		public TextView txtVw_MyAlerts;
		public TextView txtVw_trainDetails;
		public TextView txtVw_fromStation;
		public TextView txtVw_toStation;
		public TextView txtVw_fromDate;
		public TextView txtVw_toDate;
		public TextView txtVw_year;
		/**
		 * btn_personalise and btn_Search are declared as TextView. The views behind
		 * txv_personalise and txv_Search must therefore be a TextView or a subclass, such as
		 * Button.
		 */
		public TextView btn_personalise;
		public TextView btn_Search;
		public TextView delayed_trains_txt;
		public ImageView icon_ima_ge;
		public ImageView flashON;
		public TextView alertType;
		public TextView to_station;
		public LinearLayout delayed_trains_lyt;

		public IHomeAlertCountFactoryCardHolder(View itemView) {
			super(itemView);
			if (alertCountFactory != null) {
				linlytActiveAlerts = (LinearLayout) itemView
						.findViewById(R.id.linlytActiveAlerts);
				txtVw_MyAlerts = (TextView) itemView
						.findViewById(R.id.txtVw_MyAlerts);
				// Field names and view ids differ throughout this holder, for example alertType
				// and textView_type. Search by id, not by field name, when changing the layout.
				alertType = (TextView) itemView
						.findViewById(R.id.textView_type);
				delayed_trains_lyt = (LinearLayout) itemView
						.findViewById(R.id.delayed_trains_lyt);
				delayed_trains_txt = (TextView) itemView
						.findViewById(R.id.txtVw_delayed_trains);
				txtVw_trainDetails = (TextView) itemView
						.findViewById(R.id.txtVw_trainDetails);
				txtVw_fromStation = (TextView) itemView
						.findViewById(R.id.txtVw_fromStation);
				txtVw_toStation = (TextView) itemView
						.findViewById(R.id.txtVw_toStation);
				txtVw_fromDate = (TextView) itemView
						.findViewById(R.id.txtVw_fromDate);
				txtVw_toDate = (TextView) itemView
						.findViewById(R.id.txtVw_toDate);
				txtVw_year = (TextView) itemView.findViewById(R.id.txtVw_year);
				btn_personalise = (TextView) itemView
						.findViewById(R.id.txv_personalise);
				btn_Search = (TextView) itemView.findViewById(R.id.txv_Search);
				icon_ima_ge = (ImageView) itemView
						.findViewById(R.id.icon_ima_ge);
				flashON = (ImageView) itemView.findViewById(R.id.flashON);

			}
		}

	}

	public class IHomeDailyCommuterCardHolder extends ViewHolder {
		public CardView cvDailyCommuter;
		public TextView boardingAt;
		public TextView trainNo;
		public TextView trainName;
		public TextView fromStationCode;
		public TextView toStationCode;
		public TextView txtView_wishes;
		public TextView date_txw;
		public ImageView image_liveStatus;
		public ImageView image_trainbetween;
		public ImageView iv_arr, iv_arr2;

		public IHomeDailyCommuterCardHolder(View itemView) {
			super(itemView);
			// Until dailyCommuter is set, cvDailyCommuter and every other view field of this
			// holder stay null, so binding code must not touch them before then.
			if (dailyCommuter != null) {

				// The cast needs the support-library CardView. A platform or other CardView class
				// in the layout fails here.
				cvDailyCommuter = (CardView) itemView
						.findViewById(R.id.cvDailyCommuter);
				boardingAt = (TextView) itemView.findViewById(R.id.boarding_at);
				trainNo = (TextView) itemView.findViewById(R.id.trainNo);
				trainName = (TextView) itemView.findViewById(R.id.trainName);
				fromStationCode = (TextView) itemView
						.findViewById(R.id.btn_station_from);
				toStationCode = (TextView) itemView
						.findViewById(R.id.btn_to_station);
				date_txw = (TextView) itemView
						.findViewById(R.id.TextviewForothertrains);
				txtView_wishes = (TextView) itemView
						.findViewById(R.id.txtvw_goodmorning);
				image_liveStatus = (ImageView) itemView
						.findViewById(R.id.image_liveStatus);
				image_trainbetween = (ImageView) itemView
						.findViewById(R.id.image_trainbetween);

			}
		}

	}

	public class IHomeTrivandrumClearnessCardHolder extends ViewHolder {
		public ImageView thumbnailimage_for_Trivandram;
		public TextView txtVw_TrivandramTitle;
		public TextView textView_TrivandramMessage;
		public CardView cvImageTrivandaram;

		public IHomeTrivandrumClearnessCardHolder(View itemView) {
			super(itemView);
			if (trivandrum_Clearness_Card != null) {

				cvImageTrivandaram = (CardView) itemView
						.findViewById(R.id.cvImageTrivandaram);
				thumbnailimage_for_Trivandram = (ImageView) itemView
						.findViewById(R.id.thumbnailimage_for_Trivandram);
				txtVw_TrivandramTitle = (TextView) itemView
						.findViewById(R.id.txtVw_TrivandramTitle);
				textView_TrivandramMessage = (TextView) itemView
						.findViewById(R.id.textView_TrivandramMessage);
			}
		}

	}

	public class IHomeTripSummaryCardHolder extends ViewHolder {
		public TextView train_number_name_txt_vw;
		public TextView trip_from_station_code;
		public TextView trip_date_txt_vw, trip_month_txt_vw;
		public TextView trip_time_txt_vw;
		public TextView trip_time_am_pm_txt_vw;
		public TextView trip_to_station_code;
		public TextView trip_train_platform_number;
		public TextView tvNumberOfDaysToGo;
		public LinearLayout trip_book_meal_lyt;
		public LinearLayout loutTrip;
		public TextView first_passenger_txt_vw;
		public TextView second_passenger_txt_vw;
		public TextView third_passenger_txt_vw;
		public TextView more_passenger_txt_vw;
		public CardView cvTripSummaryHomeCard;
		public ImageView upcoming_trip;

		public ImageView ivBookaMeal;
		public TextView tv_statusAsOf;
		public TextView tvGuarantee;
		public TextView tvMealMsg1;

		public IHomeTripSummaryCardHolder(View itemView) {
			super(itemView);

			// Everything in this holder depends on tripSummary being non-null when the holder is
			// created. A trip card built earlier has only null views.
			if (tripSummary != null) {

				train_number_name_txt_vw = (TextView) itemView
						.findViewById(R.id.train_number_name_txt_vw);
				trip_from_station_code = (TextView) itemView
						.findViewById(R.id.trip_from_station_code);
				trip_to_station_code = (TextView) itemView
						.findViewById(R.id.trip_to_station_code);
				trip_train_platform_number = (TextView) itemView
						.findViewById(R.id.trip_train_platform_number);

				trip_book_meal_lyt = (LinearLayout) itemView
						.findViewById(R.id.trip_book_meal_lyt);
				trip_date_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_date_txt_vw);

				// trip_month_txt_vw reads trip_date_txt_vw1, while trip_date_txt_vw reads the id
				// without the suffix. The two ids must stay distinct, or both fields would point
				// at the same view.
				trip_month_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_date_txt_vw1);
				trip_time_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_time_txt_vw);
				trip_time_am_pm_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_time_am_pm_txt_vw);
				cvTripSummaryHomeCard = (CardView) itemView
						.findViewById(R.id.cvTripSummaryHomeCard);
				loutTrip = (LinearLayout) itemView.findViewById(R.id.loutTrip);
				first_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.first_passenger_txt_vw);
				// Lookup order does not matter. Each field depends only on its own id, so third is
				// read before second without effect.
				third_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.third_passenger_txt_vw);
				second_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.second_passenger_txt_vw);
				tvNumberOfDaysToGo = (TextView) itemView
						.findViewById(R.id.tvNumberOfDaysToGo);

				more_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.more_passenger_txt_vw);
				upcoming_trip = (ImageView) itemView
						.findViewById(R.id.upcoming_trip);
				ivBookaMeal = (ImageView) itemView
						.findViewById(R.id.ivBookaMeal);
				tvMealMsg1 = (TextView) itemView.findViewById(R.id.tvMealMsg1);

				// The field is tvGuarantee but the id it reads is tvGaurantee. Renaming the field
				// does not change the lookup; the id must match the layout exactly.
				tvGuarantee = (TextView) itemView.findViewById(R.id.tvGaurantee);
				tv_statusAsOf = (TextView) itemView
						.findViewById(R.id.tv_statusAsOf);
			}
		}

	}

	public class IHomeRecentSearchCardHolder extends ViewHolder {
		public LinearLayout type_layout;
		public LinearLayout previous_search_lyt;
		public TextView train_number;
		public TextView to_station;
		public TextView date, previous_search;
		public TextView startedTextView;
		public LinearLayout to_stationRecent;
		public LinearLayout seat_class_quota_ll;
		public TextView seat_station, seat_station1, seat_station2, seat_station3,
				seat_station4, search_type;
		public ImageView icon_image;
		public ImageView privousSearchImage;
		public CardView cvSearchCard;

		public IHomeRecentSearchCardHolder(View itemView) {
			super(itemView);
			// Holds only when recentSearchCard is already set. Otherwise all seat_station fields
			// and the other views stay null.
			if (recentSearchCard != null) {
				cvSearchCard = (CardView) itemView
						.findViewById(R.id.cvSearchCard);
				train_number = (TextView) itemView
						.findViewById(R.id.train_number);
				search_type = (TextView) itemView
						.findViewById(R.id.search_type);
				startedTextView = (TextView) itemView
						.findViewById(R.id.startedTextView);
				date = (TextView) itemView.findViewById(R.id.date);
				previous_search = (TextView) itemView
						.findViewById(R.id.previous_search);
				type_layout = (LinearLayout) itemView
						.findViewById(R.id.type_layout);
				previous_search_lyt = (LinearLayout) itemView
						.findViewById(R.id.previous_search_lyt);
				icon_image = (ImageView) itemView
						.findViewById(R.id.icon_image);

				to_station = (TextView) itemView.findViewById(R.id.to_station);
				seat_station = (TextView) itemView
						.findViewById(R.id.seat_station);
				seat_station1 = (TextView) itemView
						.findViewById(R.id.seat_station1);
				seat_station2 = (TextView) itemView
						.findViewById(R.id.seat_station2);
				seat_station3 = (TextView) itemView
						.findViewById(R.id.seat_station3);
				seat_station4 = (TextView) itemView
						.findViewById(R.id.seat_station4);
				seat_class_quota_ll = (LinearLayout) itemView
						.findViewById(R.id.seat_class_quota_ll);
				to_stationRecent = (LinearLayout) itemView
						.findViewById(R.id.to_stationRecent);
				privousSearchImage = (ImageView) itemView
						.findViewById(R.id.privousSearchImage);

			}
		}

	}

	public class IHomeFoodOrderCardHolder extends ViewHolder {
		public CardView cvFoodOrder;
		public LinearLayout first_card;
		public TextView yes_call_back_recieved1;
		public TextView no_call_back_recieved1;
		public ImageView order_type_icon1;
		public TextView f_trainName;
		public ImageView delete_card;

		public IHomeFoodOrderCardHolder(View itemView) {
			super(itemView);

			// A null foodOrderCardEntity at creation leaves delete_card and the other views null
			// for the life of this holder.
			if (foodOrderCardEntity != null) {
				cvFoodOrder = (CardView) itemView
						.findViewById(R.id.cvFoodOrder);
				first_card = (LinearLayout) itemView
						.findViewById(R.id.first_card);
				yes_call_back_recieved1 = (TextView) itemView
						.findViewById(R.id.yes_call_back_recieved1);
				no_call_back_recieved1 = (TextView) itemView
						.findViewById(R.id.no_call_back_recieved1);
				order_type_icon1 = (ImageView) itemView
						.findViewById(R.id.order_type_icon1);
				f_trainName = (TextView) itemView
						.findViewById(R.id.f_trainName);
				delete_card = (ImageView) itemView
						.findViewById(R.id.delete_card);
			}
		}

	}

    // Holder of the full-size "where am I" card; views are only bound when location data exists
    public class IHomeWhereAmICardHolder extends ViewHolder {

        public CardView cvGpsLocator;
        public TextView WhereAmISummary_linLyt_title,WAmISummary_txtVw_strttime;
        public TextView WAmISummary_TxtVw_delay,WAmISummary_TxtVw_nextKm;
        public TextView WAmISummary_TxtVw_lastKm,WAmISummary_txtVw_next_Station;
        public TextView WAmISummary_txtVw_last_Station, WAmISummary_txtVw_next_Station_code;
        public TextView txtVw_Gps_status_update;
        public TextView TxtVw_errMessageWhereAmI;
        public TextView WAmISummary_TxtVw_StationCode;
        public TextView linLyt_upcoming_eta;
        public LinearLayout linLayoutMessage;
        public ImageView refresh_btn, delete_btn;
        public TextView linLyt_timeTable;

        public IHomeWhereAmICardHolder(View itemView) {
            super(itemView);
            // This check runs only when the holder is created. A holder built while whereAmI is
            // null keeps every view field null, even after location data arrives and the holder is
            // recycled. Bind code must test the same condition before touching these fields.
            if(whereAmI == null)
                return;

            // findViewById returns null for an id that is absent from the inflated layout. The
            // view passed in must therefore be the where-am-I card layout.
            cvGpsLocator = (CardView) itemView.findViewById(R.id.cvGpsLocator);

            refresh_btn = (ImageView) itemView.findViewById(R.id.imageview_refresh);
            delete_btn = (ImageView) itemView.findViewById(R.id.imageview_delete);

            linLyt_timeTable= (TextView) itemView.findViewById(R.id.linLyt_timeTable);
            linLayoutMessage = (LinearLayout) itemView.findViewById(R.id.linLayoutMessage);
            linLyt_upcoming_eta = (TextView)itemView.findViewById(R.id.linLyt_upcoming_eta);
            WhereAmISummary_linLyt_title = (TextView) itemView.findViewById(R.id.WhereAmISummary_linLyt_title);
            WAmISummary_txtVw_strttime = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_strttime);
            WAmISummary_TxtVw_delay = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_delay);
            WAmISummary_TxtVw_nextKm = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_nextKm);
            WAmISummary_TxtVw_lastKm = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_lastKm);
            WAmISummary_txtVw_next_Station = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_next_Station);
            WAmISummary_txtVw_last_Station = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_last_Station);
            WAmISummary_txtVw_next_Station_code = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_next_Station_code);
            WAmISummary_TxtVw_StationCode = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_StationCode);
            txtVw_Gps_status_update = (TextView) itemView.findViewById(R.id.txtVw_Gps_status_update);
            TxtVw_errMessageWhereAmI = (TextView) itemView.findViewById(R.id.TxtVw_errMessageWhereAmI);
        }
    }

    /**
     * Holder for the shared trip summary card. Its package-private fields are reachable only from
     * this package.
     */
    public class IHomesharedTripSummaryCardHolder extends ViewHolder {

        public CardView cvSharedTripCard;
        LinearLayout tripsummarydetail,showotherTrip;
        TextView sharedTrainDetail,sharedTripTitle;
        ImageView imageShare,cvshareView,checkTripSummary;


        public IHomesharedTripSummaryCardHolder(View itemView) {
            super(itemView);

            // Without shared trip data the holder returns before any lookup, and every view field
            // stays null.
            if (sharedTripSummaryCard == null)
                return;

            cvSharedTripCard = (CardView) itemView.findViewById(R.id.cvSharedTripCard);

            sharedTrainDetail = (TextView) itemView.findViewById(R.id.text_sharedTrainDetail);
            sharedTripTitle = (TextView) itemView.findViewById(R.id.txtVw_sharedtriptitle);
            tripsummarydetail = (LinearLayout) itemView.findViewById(R.id.linlytCheckTripSummarydetail);
            showotherTrip = (LinearLayout) itemView.findViewById(R.id.linLytSharedtrip);
            imageShare = (ImageView) itemView.findViewById(R.id.imageShare);
            cvshareView = (ImageView) itemView.findViewById(R.id.cvshareView);
            checkTripSummary = (ImageView) itemView.findViewById(R.id.checkTripSummary);
        }
    }

    /**
     * The holder is an inner class, not static, so it reads the enclosing adapter's card fields
     * and writes the tapped position back into the adapter.
     */
    public class IHomeMetroTrainDetailCardHolder extends ViewHolder implements View.OnClickListener {
        public TextView metro_train_from_to;
        ImageView refresh_metro_tain;
        public TextView metro_train_name_first, metro_train_name_second, metro_train_name_third;
        public LinearLayout metro_linLyt_train_first, metro_linLyt_train_second, metro_linLyt_train_third;
        Spinner metro_city_spinner, metro_tag_spinner;
        public TextView metro_new_search, Dismiss_Metro_Train, get_All_Metro_Trains;
        public LinearLayout metro_no_train_lyt;
        public TextView metro_arrival_for_first_train, metro_arrival_for_second_train, metro_arrival_for_third_train;

        public IHomeMetroTrainDetailCardHolder(View itemView) {
            super(itemView);
            // The metro card looks up its views with the local train ids. The inflated metro
            // layout must contain those ids, or the matching fields stay null. Only the refresh
            // icon has an id of its own.
            if (metroTrainHomeEntity == null)
                return;
            metro_train_from_to = (TextView) itemView.findViewById(R.id.local_train_from_to);
            refresh_metro_tain = (ImageView) itemView.findViewById(R.id.refresh_metro_train);

            metro_train_name_first = (TextView) itemView.findViewById(R.id.train_name_first);
            metro_train_name_second = (TextView) itemView.findViewById(R.id.train_name_second);
            metro_train_name_third = (TextView) itemView.findViewById(R.id.train_name_third);

            metro_linLyt_train_first = (LinearLayout) itemView.findViewById(R.id.linLyt_train_first);
            metro_linLyt_train_second = (LinearLayout) itemView.findViewById(R.id.linLyt_train_second);
            metro_linLyt_train_third = (LinearLayout) itemView.findViewById(R.id.linLyt_train_third);

            metro_city_spinner = (Spinner) itemView.findViewById(R.id.city_spinner);
            metro_tag_spinner = (Spinner) itemView.findViewById(R.id.tag_spinner);

            metro_new_search = (TextView) itemView.findViewById(R.id.new_search);
            Dismiss_Metro_Train = (TextView) itemView.findViewById(R.id.Dismiss_Local_Train);
            get_All_Metro_Trains = (TextView) itemView.findViewById(R.id.get_All_Trains);

            metro_no_train_lyt = (LinearLayout) itemView.findViewById(R.id.no_train_lyt);
            metro_arrival_for_first_train = (TextView) itemView.findViewById(R.id.arrival_for_first_train);
            metro_arrival_for_second_train = (TextView) itemView.findViewById(R.id.arrival_for_second_train);
            metro_arrival_for_third_train = (TextView) itemView.findViewById(R.id.arrival_for_third_train);
        }

        @Override
        public void onClick(View v) {
            // Records the position of the tapped card. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) when the holder is no longer bound or a layout update
            // is pending, so readers of this field must handle -1.
            metroTrain_Fav_card_position = getAdapterPosition();
        }
    }

    public class IHomeLocalTrainDetailCardHolder extends ViewHolder {
        public TextView local_train_from_to;
        ImageView refresh_local_tain;
        public TextView train_name_first, train_name_second, train_name_third;
        public LinearLayout linLyt_train_first, linLyt_train_second, linLyt_train_third;
        Spinner city_spinner, tag_spinner;
        public TextView new_search, Dismiss_Local_Train, get_All_Trains;
        public LinearLayout no_train_lyt;
        public TextView arrival_for_first_train, arrival_for_second_train, arrival_for_third_train;

        public IHomeLocalTrainDetailCardHolder(View itemView) {
            super(itemView);
            // Reads the adapter's current local train entity when the holder is created. Setting
            // the entity later does not fill in a holder that already exists.
            if (localTrainHomeEntity == null)
                return;
            local_train_from_to = (TextView) itemView.findViewById(R.id.local_train_from_to);
            refresh_local_tain = (ImageView) itemView.findViewById(R.id.refresh_local_tain);

            train_name_first = (TextView) itemView.findViewById(R.id.train_name_first);
            train_name_second = (TextView) itemView.findViewById(R.id.train_name_second);
            train_name_third = (TextView) itemView.findViewById(R.id.train_name_third);

            linLyt_train_first = (LinearLayout) itemView.findViewById(R.id.linLyt_train_first);
            linLyt_train_second = (LinearLayout) itemView.findViewById(R.id.linLyt_train_second);
            linLyt_train_third = (LinearLayout) itemView.findViewById(R.id.linLyt_train_third);

            city_spinner = (Spinner) itemView.findViewById(R.id.city_spinner);
            tag_spinner = (Spinner) itemView.findViewById(R.id.tag_spinner);

            new_search = (TextView) itemView.findViewById(R.id.new_search);
            Dismiss_Local_Train = (TextView) itemView.findViewById(R.id.Dismiss_Local_Train);
            get_All_Trains = (TextView) itemView.findViewById(R.id.get_All_Trains);

            no_train_lyt = (LinearLayout) itemView.findViewById(R.id.no_train_lyt);
            arrival_for_first_train = (TextView) itemView.findViewById(R.id.arrival_for_first_train);
            arrival_for_second_train = (TextView) itemView.findViewById(R.id.arrival_for_second_train);
            arrival_for_third_train = (TextView) itemView.findViewById(R.id.arrival_for_third_train);
        }
    }

    public class IHomeRYBulletinCardHolder extends ViewHolder {
        ImageView ivPostShare;
        LinearLayout RYBulletin_card_lyt;
        ImageView pinImage, ivRYBulletinImage;
        TextView tvRYBulletinTitle, tvRYBulletinReadArticle;

        public IHomeRYBulletinCardHolder(View itemView) {
            super(itemView);

            // With no bulletin card, the holder returns with its image and text fields left null.
            if (ryBulletinCard == null)
                return;
            ivPostShare = (ImageView) itemView.findViewById(R.id.ivPostShare);
            RYBulletin_card_lyt = (LinearLayout) itemView.findViewById(R.id.RYBulletin_card_lyt);
            pinImage = (ImageView) itemView.findViewById(R.id.pinImage);
            ivRYBulletinImage = (ImageView) itemView.findViewById(R.id.ivRYBulletinImage);
            tvRYBulletinTitle = (TextView) itemView.findViewById(R.id.tvRYBulletinTitle);
            tvRYBulletinReadArticle = (TextView) itemView.findViewById(R.id.tvRYBulletinReadArticle);
        }
    }
}
