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
     * The view lookups happen only if sliderCard was already set when this holder is built.
     * Otherwise all three fields stay null and callers must check them.
     */
    public class IHomeSliderCardHolder extends ViewHolder {

        public CardView linlytSliderCard;
        public ImageView ivIcon;
        public ViewPager mViewPager;

        public IHomeSliderCardHolder(View itemView) {
            super(itemView);

            if (sliderCard != null) {
                linlytSliderCard = (CardView) itemView.findViewById(R.id.linlytSliderCard);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            }
        }
    }

    /**
     * Common base for every card holder, so one adapter type can serve all card layouts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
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

}
