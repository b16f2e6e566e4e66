package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garmebex.in.ads.AdsConfiguration;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.PassengerEntity;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pnr.cards.PnrAdCard;
import com.garmebex.in.pnr.cards.PnrAlertCard;
import com.garmebex.in.pnr.cards.PnrAlertEntity;
import com.garmebex.in.pnr.cards.PnrBookMealEntity;
import com.garmebex.in.pnr.cards.PnrBusRouteEntity;
import com.garmebex.in.pnr.cards.PnrCancellationFareEntity;
import com.garmebex.in.pnr.cards.PnrConfProbCard;
import com.garmebex.in.pnr.cards.PnrCurrentSeatStatusEntity;
import com.garmebex.in.pnr.cards.PnrFeedbackCard;
import com.garmebex.in.pnr.cards.PnrFooterCard;
import com.garmebex.in.pnr.cards.PnrMapCard;
import com.garmebex.in.pnr.cards.PnrMedicalEmergencyEntity;
import com.garmebex.in.pnr.cards.PnrNativeAdEntity;
import com.garmebex.in.pnr.cards.PnrPassengerCard;
import com.garmebex.in.pnr.cards.PnrPhoneNumberEntity;
import com.garmebex.in.pnr.cards.SharePnrInfoEntity;
import com.garmebex.in.pnr.entities.PNRSmsAlertEntity;
import com.garmebex.in.pnr.model.PNRCardData;
import com.garmebex.in.retrofitentities.PnrDelete;
import com.garmebex.in.retrofitentities.RushAlert;
import com.garmebex.in.retrofitentities.RushAlertData;
import in.garmebex.rylocation.preferences.LocationPreferences;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements
    RetrofitTaskListener<Object> {

  /**
   * Being static, this counter is shared by every instance of the adapter.
   */
  static int count = 0;
  int REQUEST_CODE = 101;
  CardView cvBusRecommendedRoutes;
  String TAG1 = "AdapterPNRInfo";
  ImageView ivArrExpand;
  List<Passenger> list, passengerDataList;
  LinearLayout.LayoutParams paramsCancel, paramsReschedule;
  TextView tvTitle, tvToCity;
  LinearLayout loutRecommendedRoutes;
  List<TrainRoute> routList;
  PnrAlertEntity pnrAlertEntity = null;
  PnrAdCard pnrWisdomEntity = null;
  PnrMapCard pnrTrainPerformanceEntity = null;
  PnrPhoneNumberEntity pnrPhoneNumberEntity = null;
  private boolean allConfirmPassengerCheck = false, addNameCallCheck = false;
  String gender = "";
  String name = "";
  String age = "";
  String phoneNumber = "";
  boolean isRefresh = false;
  PassengerEntity passengerEntity = null;
  List<String> listPermissionsNeeded = new ArrayList<>();
  public TripEntity upcomingTripEntity;
  Activity _context;
  String pnrNo;
  int remaining_suscriber;
  FragmentManager fmgr;
  RecyclerView lv;
  List<RushAlertData> rushAlertData;
  List<PNRCardData> iPNRCardDataList;
  RushAlert rushAlert;
  boolean fromBusRoutesNotification;
  PnrNativeAdEntity pnrNativeAdEntity = null;
  Animation animSlideUp;
  PnrPassengerCard pnrTrainInfoEntity = null;
  TextView left_pessengers_count_txtvw;
  PnrBookMealEntity pnrBookMealEntity = null;
  PnrBusRouteEntity pnrBusRouteEntity = null;
  PnrCancellationFareEntity pnrCancellationFareEntity = null;
  PnrCurrentSeatStatusEntity pnrCurrentSeatStatusEntity = null;
  PnrFooterCard pnrsmsEntity = null;
  PnrAlertCard pnrMapEntity = null;
  PnrFeedbackCard pnrTrainProbabilityEntity = null;
  PnrMedicalEmergencyEntity pnrMedicalEmergencyEntity = null;
  PnrConfProbCard pnrTampleEntity = null;
  SharePnrInfoEntity sharePNRInfoEntity = null;
  Bundle savedInstanceState = null;
  BottomDynamicCard bottomDynamicCard = null;
  DynamicCard dynamicCard = null;
  ImageView templeImage;
  TextView placeName;
  TextView templeName;
  TextView phone[];
  TextView passengerName[], passengerPhno[], noCount;
  LinearLayout[] passengerDetail;
  ProgressDialog progressDialog;
  String trainNum;
  String userId;
  int sNo;
  private AlertDialog alertDialog;
  private PnrDelete pnrDelete;
  private List<PNRSmsAlertEntity> pnrSmsAlertEntityList;

  int pnrSmsAlertSno;

  private DBAdapter mdb;

  boolean isFetchingPNRStatus = false;

  /**
   * This only records the flag. Nothing in this method refreshes the list.
   */
  public void setIsFetchingPNRStatus(boolean isFetchingPNRStatus) {
    this.isFetchingPNRStatus = isFetchingPNRStatus;
  }

  int selectedPossition = -1;
  int countConfirmPassengers = 0;

  BusTripManager busBundle;
  BusTripDetailedEntity busTripDetailedEntity;
  private BusRoutesAgainstJourney busRoutesAgainstJourney;



  public AdapterPNRInfoNew(Activity _context,
      int pnr_card_type, TripEntity upcomingTripEntity, String pnrNo, FragmentManager fmngr,
      RecyclerView lv, List<RushAlertData> rushAlertData, boolean fromBusRoutesNotification,
      Bundle savedInstanceState, List<PNRCardData> dummyTrainData) {
    this.upcomingTripEntity = upcomingTripEntity;
    this._context = _context;
    this.pnrNo = pnrNo;
    // upcomingTripEntity is dereferenced here, so it must not be null.
    this.remaining_suscriber = upcomingTripEntity.getRemaining_subscribers();
    this.fmgr = fmngr;
    this.fromBusRoutesNotification = fromBusRoutesNotification;
    this.lv = lv;
    this.rushAlertData = rushAlertData;
    iPNRCardDataList = dummyTrainData;
    // rushAlert is built only for a non-empty list. For a null or empty list it stays null.
    if (rushAlertData != null && rushAlertData.size() > 0) {
      rushAlert = new RushAlert();
      rushAlert.setRushAlertData(rushAlertData);
    }
    this.savedInstanceState = savedInstanceState;
    // The application context is used so the database helper does not keep the activity alive.
    mdb = new DBAdapter(this._context.getApplicationContext());
    new EventBus();
    // Registers this adapter with the process-wide default bus. The bus keeps a reference to it
    // until it is unregistered.
    EventBus.getDefault().register(this);
    // BusTripManager is a shared singleton. Every new adapter swaps in a fresh, empty
    // BusTripDetailedEntity, replacing whatever trip details were stored before.
    busBundle = BusTripManager.getInstance();
    busTripDetailedEntity = new BusTripDetailedEntity();
    busBundle.setBusTripDetailedEntity(busTripDetailedEntity);

  }



  // The list index is used as the view type, so each position gets its own holder.
  @Override
  public AdapterPNRInfoNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    LayoutInflater inflater = _context.getLayoutInflater();

    // viewType must be a valid index into iPNRCardDataList, and the entity there must be the class
    // each case casts to, or the cast throws ClassCastException.
    switch (iPNRCardDataList.get(viewType).getPNRCardType()) {

      // Each case stores its entity in an adapter field. With one holder per position, that field
      // ends up holding the most recently created card of that type.
      case PNR_ALERT_CARD: {
        pnrAlertEntity = (PnrAlertEntity) iPNRCardDataList
            .get(viewType);
        View view = inflater.inflate(R.layout.pnr_alert_card, parent, false);
        viewHolder = new IPNRAlertHolder(view);
        break;

      }

      case TRAIN_DETAILS_CARD: {

        pnrTrainInfoEntity = (PnrPassengerCard) iPNRCardDataList
            .get(viewType);
        View view = inflater.inflate(R.layout.card_train_details, parent, false);
        viewHolder = new IPNRTrainInfoHolder(view);
        break;
      }

      case CURRENT_STATUS: {
        pnrCurrentSeatStatusEntity = (PnrCurrentSeatStatusEntity) iPNRCardDataList
            .get(viewType);
        View view = inflater.inflate(R.layout.card_current_status, parent, false);
        viewHolder = new IPNRCurrentSeatStatusHolder(view);
        break;

      }

      case BOOK_MEAL: {
        pnrBookMealEntity = (PnrBookMealEntity) iPNRCardDataList.get(viewType);
        View view = inflater
            .inflate(R.layout.card_book_meal_from_pnr_status, parent, false);
        viewHolder = new IPNRBookMealHolder(view);
        break;

      }

      case CANCELLATION_FARE_CARD: {
        pnrCancellationFareEntity = (PnrCancellationFareEntity) iPNRCardDataList
            .get(viewType);
        View view = inflater
            .inflate(R.layout.card_cancellation_fare_from_pnr_status, parent, false);
        viewHolder = new IPNRCancellationFareHolder(view);
        break;

      }

      case MAP_CARD: {
        pnrMapEntity = (PnrAlertCard) iPNRCardDataList.get(viewType);
        View view = inflater
            .inflate(R.layout.map, parent, false);
        viewHolder = new IPNRMapHolder(view);
        break;

      }

      case TEMPLE_CARD: {
        pnrTampleEntity = (PnrConfProbCard) iPNRCardDataList.get(viewType);
        View view = inflater
            .inflate(R.layout.temple_card, parent, false);
        viewHolder = new IPNRTampleHolder(view);
        break;

      }

      case TRAIN_PERFORMANCE_CARD: {
        pnrTrainPerformanceEntity = (PnrMapCard) iPNRCardDataList.get(viewType);
        View view = inflater
            .inflate(R.layout.card_train_performance_pnr, parent, false);
        viewHolder = new IPNRTrainPerformanceHolder(view);
        break;

      }

      case TRAIN_PROBABILITY_CARD: {
        pnrTrainProbabilityEntity = (PnrFeedbackCard) iPNRCardDataList.get(viewType);
        View view = inflater.inflate(R.layout.card_train_probability, parent, false);
        viewHolder = new IPNRTrainProbabilityHolder(view);
        break;

      }

      case WISDOM_CARD: {
        pnrWisdomEntity = (PnrAdCard) iPNRCardDataList
            .get(viewType);
        View view = inflater.inflate(R.layout.card_wisdom_pnr, parent, false);
        viewHolder = new IPNRWisdomHolder(view);
        break;

      }
      case NATIVE_AD_CARD: {
        pnrNativeAdEntity = (PnrNativeAdEntity) iPNRCardDataList.get(viewType);
        // This reads the ads configuration stored under "ads_configuration". If nothing is stored,
        // the result is null and the else branch is taken.
        AdsConfiguration adsConfiguration = (AdsConfiguration) new LocationPreferences(
            _context.getApplicationContext()).getObject("ads_configuration",
            AdsConfiguration.class);
        View view = inflater
            .inflate(R.layout.native_ad_pnr, parent, false);
        final NativeAdHolder nativeAdHolder = new NativeAdHolder(view);

        // userId is read once when the holder is created. Later ad callbacks report with this
        // value.
        userId = SharedPreferenceManager.getSharedPrefrenceUserId(_context);

        // All ad views start hidden, so an empty slot takes no space. Only a successful load
        // callback makes one visible.
        nativeAdHolder.adView.setVisibility(View.GONE);
        nativeAdHolder.houseAd.setVisibility(View.GONE);
        nativeAdHolder.linlyt_houseAd.setVisibility(View.GONE);

        // When ads are enabled, the banner AdView (houseAd) is loaded. Otherwise the
        // NativeExpressAdView is loaded instead.
        if (adsConfiguration != null && adsConfiguration.isAdsEnabled()) {

          AdRequest adRequest = new AdRequest.Builder()
              .build();

          nativeAdHolder.houseAd.loadAd(adRequest);
          nativeAdHolder.adView.setVisibility(View.GONE);
          nativeAdHolder.houseAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
              super.onAdFailedToLoad(i);
              // On failure the banner and its container are both hidden, so no empty frame
              // remains.
              nativeAdHolder.houseAd.setVisibility(View.GONE);
              nativeAdHolder.linlyt_houseAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              // The container is shown together with the ad, because the container was hidden
              // alongside it above.
              nativeAdHolder.houseAd.setVisibility(View.VISIBLE);
              nativeAdHolder.linlyt_houseAd.setVisibility(View.VISIBLE);
              CommonUtility.adAnalytics(_context, nativeAdHolder.houseAd.getAdUnitId(), userId,
                  "impression");

            }

            @Override
            public void onAdOpened() {
              CommonUtility.adAnalytics(_context, nativeAdHolder.houseAd.getAdUnitId(), userId,
                  "click");
              super.onAdOpened();
            }
          });
        } else {
          nativeAdHolder.houseAd.setVisibility(View.GONE);
          nativeAdHolder.linlyt_houseAd.setVisibility(View.GONE);
          nativeAdHolder.adView.loadAd(new AdRequest.Builder().build());
          nativeAdHolder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
              super.onAdFailedToLoad(i);
              nativeAdHolder.adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              nativeAdHolder.adView.setVisibility(View.VISIBLE);
              // Card styling is applied only after a successful load, so a failed slot stays gone
              // and unstyled.
              CardViewHelper.expand(nativeAdHolder.adView);
              CommonUtility.adAnalytics(_context, nativeAdHolder.houseAd.getAdUnitId(), userId,
                  "impression");

            }

            @Override
            public void onAdOpened() {
              CommonUtility.adAnalytics(_context, nativeAdHolder.houseAd.getAdUnitId(), userId,
                  "click");
              super.onAdOpened();
            }
          });
        }
        viewHolder = nativeAdHolder;
        break;
      }

      case MEDICAL_EMERGENCY_CARD: {
        pnrMedicalEmergencyEntity = (PnrMedicalEmergencyEntity) iPNRCardDataList
            .get(viewType);
        View view = inflater
            .inflate(R.layout.card_medical_emergency, parent, false);
        viewHolder = new IPNRMedicalEmergancyHolder(view);
        break;
      }

      case SMS_PNR_STATUS_CARD: {
        pnrsmsEntity = (PnrFooterCard) iPNRCardDataList.get(viewType);
        View view = inflater.inflate(R.layout.card_sms_pnr_status, parent, false);
        viewHolder = new IPNRPhoneNumberHolder(view);

        break;

      }
      case DYNAMIC_CARD: {
        dynamicCard = (DynamicCard) iPNRCardDataList.get(viewType);
        // Both dynamic card types share one layout and one holder class. They differ only in where
        // the card data comes from.
        View view = inflater.inflate(R.layout.homepage_dynamic_card, parent,false);
        viewHolder = new IPNRDynamicCardHolder(view,dynamicCard.getDynamicCardData());
        break;

      }
      case BOTTOM_DYNAMIC_CARD: {
        bottomDynamicCard = (BottomDynamicCard) iPNRCardDataList.get(viewType);
        View view = inflater.inflate(R.layout.homepage_dynamic_card, parent,false);
        viewHolder = new IPNRDynamicCardHolder(view,bottomDynamicCard.getDynamicCardData());
        break;

      }
      default: {
        viewHolder = null;
        break;
      }
    }
    return (ViewHolder) viewHolder;
  }

  /**
   * This is the common base that onCreateViewHolder returns, so every card holder must extend it.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }

  }

  /**
   * The holders are inner (non-static) classes, so they can reach _context and the adapter's
   * fields. Each one keeps the adapter instance alive.
   */
  public class IPNRBookMealHolder extends ViewHolder {
    LinearLayout bookMeal;

    public IPNRBookMealHolder(View view) {
      super(view);
      bookMeal = (LinearLayout) view.findViewById(R.id.lyt_bookMeal);

    }
  }

  public class IPNRCancellationFareHolder extends ViewHolder {
    CardView cvCancellationFare;

    public IPNRCancellationFareHolder(View view) {
      super(view);
      cvCancellationFare = (CardView) view.findViewById(R.id.cvCancellationFare);

    }
  }

  public class IPNRMapHolder extends ViewHolder {
    CardView cvOverviewMap;
    FloatingActionButton pntDetailsFab;
    ImageView mapView;

    public IPNRMapHolder(View view) {
      super(view);
      cvOverviewMap = (CardView) view.findViewById(R.id.cvOverviewMap);
      pntDetailsFab = (FloatingActionButton) view.findViewById(R.id.pntDetailsFab);
      mapView = (ImageView) view.findViewById(R.id.mvMap);

    }
  }

  public class IPNRTampleHolder extends ViewHolder {
    CardView cvTempleCard;

    /**
     * This writes views into adapter-level fields rather than holder fields. Those fields always
     * point at the most recently created temple card's views.
     */
    public IPNRTampleHolder(View view) {
      super(view);
      cvTempleCard = (CardView) view.findViewById(R.id.cvTempleCard);
      templeImage = (ImageView) view.findViewById(R.id.templeImage);
      placeName = (TextView) view.findViewById(R.id.holyPlaces);
      templeName = (TextView) view.findViewById(R.id.placesText);
      noCount = (TextView) view.findViewById(R.id.noCount);

    }
  }

  public class NativeAdHolder extends ViewHolder {
    NativeExpressAdView adView;
    AdView houseAd;
    LinearLayout linlyt_houseAd;

    public NativeAdHolder(View view) {
      super(view);
      adView = (NativeExpressAdView) view.findViewById(R.id.adView);
      houseAd = (AdView) view.findViewById(R.id.houseAd);
      linlyt_houseAd = (LinearLayout) view.findViewById(R.id.linlyt_houseAd);
    }
  }

  public class IPNRMedicalEmergancyHolder extends ViewHolder {

    LinearLayout linlytMedical_Emergency_Card_Title;
    ImageView ivMedical_Emergengy;


    public IPNRMedicalEmergancyHolder(View view) {
      super(view);
      ivMedical_Emergengy = (ImageView) view.findViewById(R.id.ivMedical_Emergengy);
      // The icon is tinted by multiplying with the grey sub-text colour when the holder is
      // created. The layout's own drawable is replaced here.
      ivMedical_Emergengy.setImageResource(R.drawable.ic_medical_emergency);
      ivMedical_Emergengy.setColorFilter(_context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);
      linlytMedical_Emergency_Card_Title = (LinearLayout) view.findViewById(R.id.linlytMedical_Emergency_Card_Title);

    }
  }

  public class IPNRAlertHolder extends ViewHolder {
    TextView tvAlertMessage;
    TextView tvMoreAlert;
    LinearLayout llAlert;

    public IPNRAlertHolder(View view1) {
      super(view1);
      tvAlertMessage = (TextView) view1.findViewById(R.id.tvAlertMessage);
      tvMoreAlert = (TextView) view1.findViewById(R.id.tvMoreAlert);
      llAlert = (LinearLayout) view1.findViewById(R.id.llAlert);

    }
  }

}
