/*
 * Runs the card list of the PNR status screen: a RecyclerView adapter whose list iPNRCardDataList
 * holds one card entry per position, each tagged by getPNRCardType. Since getItemViewType returns
 * the position, onCreateViewHolder inflates the layout for that exact card, and onBindViewHolder
 * hands each holder to a process…Card method. Those methods fill the card from upcomingTripEntity
 * or from trip and passenger rows re-read through DBAdapter for pnrNo. Several holder constructors
 * write their views into adapter fields (bus route views, phone rows, temple texts), so the
 * methods that use those fields rely on the matching holder having been created first.
 * Phone-number deletion and passenger-name uploads go out as Retrofit tasks and report back
 * through the RetrofitTaskListener callbacks, which read selectedPossition, addNameCallCheck and
 * progressDialog as set earlier by click handlers.
 */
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
import com.garmebex.in.retrofitentities.PnrDelete;
import com.garmebex.in.retrofitentities.RushAlert;
import com.garmebex.in.retrofitentities.RushAlertData;
import in.garmebex.rylocation.preferences.LocationPreferences;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garmebex.in.activities.CancellationFareCalculatorActivity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.MedicalEmergencyForTrainActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.RushAlertForPNRActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.pnr.cards.PNRCardData;
import com.garmebex.in.temple.TempleList;
import org.json.JSONObject;
import android.Manifest;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import com.garmebex.in.activities.CoachPositionActivity;
import com.garmebex.in.activities.LocationSharingActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.AddTripFromInbox;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import java.io.Serializable;
import java.util.HashMap;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.fragments.WisdomFragment;
import android.content.DialogInterface;
import android.widget.Toast;
import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.NewFullImageShowActivity;
import com.garmebex.in.activities.SeatMapActivity;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.retrofitentities.RouteList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.provider.Settings;
import android.widget.FrameLayout;
import com.garmebex.in.common.EventPickContactAllowed;
import com.garmebex.in.common.EventSMSAllowed;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.nordevan.MultipleContactsPicker.ContactPickerActivity;
import com.squareup.okhttp.ResponseBody;
import java.io.IOException;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import retrofit.Response;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ProgressBar;
import com.garmebex.in.customviews.CustomCardView;

/**
 * Turns off lint's NewApi check for the whole adapter, which covers calls such as
 * Context.getDrawable in the permission dialogs and View.setBackground in the badge code; the
 * badge code guards its call with its own SDK test.
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements
    RetrofitTaskListener<Object> {

  /**
   * Static, so it is shared by every adapter instance. The Done handler of the add-name dialog
   * resets it to 0 and counts how many name fields are non-blank; a count of 0 stops the save with
   * a toast.
   */
  static int count = 0;
  /**
   * Request code passed to startActivityForResult when the contact picker opens. The picked
   * contacts come back to the hosting activity's onActivityResult under this code, not to this
   * adapter.
   */
  int REQUEST_CODE = 101;
  /**
   * Assigned in IPNRCurrentSeatStatusHolder's constructor. It is read when the seat status card
   * binds and in processBusRoutes, so it always points at the card inside the most recently
   * created seat status holder.
   */
  CardView cvBusRecommendedRoutes;
  String TAG1 = "AdapterPNRInfo";
  /**
   * Expand arrow of the bus routes card. processBusRoutes rotates it to 90 degrees when the route
   * list opens and to 270 degrees when it closes.
   */
  ImageView ivArrExpand;
  /**
   * passengerDataList is replaced with the stored trip's passengers each time the seat status card
   * binds. The add-name dialog, savePassengerDetailsToDB and the probability badge listeners all
   * read it, so they work on the rows shown last.
   */
  List<Passenger> list, passengerDataList;
  /**
   * Layout params of the two probability bars, taken from the bar views in
   * processTrainProbabilityCard. Their heights are changed there and then set back on the views.
   */
  LinearLayout.LayoutParams paramsCancel, paramsReschedule;
  /**
   * Title and subtitle views of the recommended bus routes block, assigned by
   * IPNRCurrentSeatStatusHolder and filled by processBusRoutes and populateBusData.
   */
  TextView tvTitle, tvToCity;
  LinearLayout loutRecommendedRoutes;
  /**
   * Passed as the serializable "RoutList" extra when the coach position screen opens from the seat
   * status card.
   */
  List<TrainRoute> routList;
  /**
   * Each per-card field below is overwritten in onCreateViewHolder with the card entry of the
   * position being created, so each one holds the last entry created for its card type.
   */
  PnrAlertEntity pnrAlertEntity = null;
  PnrAdCard pnrWisdomEntity = null;
  PnrMapCard pnrTrainPerformanceEntity = null;
  PnrPhoneNumberEntity pnrPhoneNumberEntity = null;
  /**
   * allConfirmPassengerCheck turns true when every passenger counts as confirmed on a bind after a
   * refresh tap. addNameCallCheck is true while an add-name POST is pending, so the failure
   * callbacks store the call for later instead of showing an error.
   */
  private boolean allConfirmPassengerCheck = false, addNameCallCheck = false;
  /**
   * Scratch values for one passenger row at a time, written while the add-name dialog's Done
   * handler walks its rows and then copied into that passenger.
   */
  String gender = "";
  String name = "";
  String age = "";
  String phoneNumber = "";
  /**
   * Set to true by the refresh icon. It is sent to the fetch service as the "isRefresh" extra and
   * must be true before allConfirmPassengerCheck can be set.
   */
  boolean isRefresh = false;
  PassengerEntity passengerEntity = null;
  /**
   * Rebuilt by checkAndRequestContacts and by the ALLOW button of showSMSDialog. The ALLOW button
   * of showContactsDialog requests whatever this list holds at that moment, using code 50.
   */
  List<String> listPermissionsNeeded = new ArrayList<>();
  /**
   * Trip the screen was opened for. The constructor calls getRemaining_subscribers on it, so it
   * must not be null. Most cards take their text from it directly, while the seat, performance and
   * probability cards re-read the trip from the database.
   */
  public TripEntity upcomingTripEntity;
  /**
   * Host activity. It is used for inflating views, starting screens, permission requests and
   * startActivityForResult; the wisdom card also casts it to PNRStatusActivity.
   */
  Activity _context;
  String pnrNo;
  /**
   * How many passengers can still get an alert number. It starts from the trip and is recomputed
   * as passenger count minus stored alert numbers. For example, 4 passengers and 1 stored number
   * give 3, which is also the "limit" extra sent to the contact picker.
   */
  int remaining_suscriber;
  FragmentManager fmgr;
  /**
   * The list this adapter fills. The wisdom card hides it before putting WisdomFragment in its
   * place.
   */
  RecyclerView lv;
  List<RushAlertData> rushAlertData;
  /**
   * Card list shared with the caller, not copied. Index, position and view type are the same
   * number.
   */
  List<PNRCardData> iPNRCardDataList;
  /**
   * Built only when the constructor gets a non-empty rush alert list; otherwise it stays null, and
   * the "rushAlert" extra sent by the train card is null too.
   */
  RushAlert rushAlert;
  boolean fromBusRoutesNotification;
  PnrNativeAdEntity pnrNativeAdEntity = null;
  Animation animSlideUp;
  PnrPassengerCard pnrTrainInfoEntity = null;
  /**
   * Assigned by IPNRPhoneNumberHolder. getPassengersFromPassengerList writes the "Add upto … Left"
   * text into it.
   */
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
  /**
   * These temple views are assigned by IPNRTampleHolder's constructor, not kept on the holder.
   * processSanctumCard writes through these fields, so it fills the temple holder created last.
   */
  ImageView templeImage;
  TextView placeName;
  TextView templeName;
  TextView phone[];
  /**
   * Six-entry arrays allocated by IPNRPhoneNumberHolder. Index i of each array belongs to the same
   * alert phone row, matching pnrSmsAlertEntityList index i.
   */
  TextView passengerName[], passengerPhno[], noCount;
  LinearLayout[] passengerDetail;
  /**
   * Created by showProgressIrctc. The SMS lookup dismisses it, and the Retrofit callbacks dismiss
   * it whenever it is showing.
   */
  ProgressDialog progressDialog;
  String trainNum;
  /**
   * Read from shared preferences when a native ad holder is created. The ad listeners send it with
   * every impression and click event.
   */
  String userId;
  int sNo;
  /**
   * The add-name dialog. The cancel icon, the cancel text and the Done handler all dismiss it only
   * when it is showing.
   */
  private AlertDialog alertDialog;
  private PnrDelete pnrDelete;
  /**
   * Alert phone numbers stored for this PNR, reloaded by getPassengersFromPassengerList. Entry i
   * is shown in passengerDetail row i, and a successful deletion reads the entry at
   * selectedPossition.
   */
  private List<PNRSmsAlertEntity> pnrSmsAlertEntityList;

  int pnrSmsAlertSno;

  /**
   * Database helper built on the application context. It serves the trip, passenger, SMS alert and
   * incomplete-call queries.
   */
  private DBAdapter mdb;

  /**
   * While true, the seat status card shows its progress bar instead of the refresh icon, "as of"
   * text and next-update text. Refresh taps set it to true; the public setter lets the host clear
   * it.
   */
  boolean isFetchingPNRStatus = false;

  /**
   * The new value only shows once the seat status card binds again.
   */
  public void setIsFetchingPNRStatus(boolean isFetchingPNRStatus) {
    this.isFetchingPNRStatus = isFetchingPNRStatus;
  }

  /**
   * Starts at -1 and is set to 0–5 by the phone row listeners before the delete confirmation
   * opens. onRetrofitTaskComplete uses it to hide that row and to pick the number to delete from
   * the database.
   */
  int selectedPossition = -1;
  /**
   * Recounted from zero on each bind of the seat status card. onBindViewHolder then reads it to
   * decide whether the bus routes card may show.
   */
  int countConfirmPassengers = 0;

  /**
   * Process-wide bus trip manager. The constructor and the route row listeners replace the trip
   * entity it holds.
   */
  BusTripManager busBundle;
  BusTripDetailedEntity busTripDetailedEntity;
  /**
   * Parsed from the cached bus routes file while the seat status card binds. It keeps its last
   * value if the file later goes missing.
   */
  private BusRoutesAgainstJourney busRoutesAgainstJourney;



  public AdapterPNRInfoNew(Activity _context,
      int pnr_card_type, TripEntity upcomingTripEntity, String pnrNo, FragmentManager fmngr,
      RecyclerView lv, List<RushAlertData> rushAlertData, boolean fromBusRoutesNotification,
      Bundle savedInstanceState, List<PNRCardData> dummyTrainData) {
    // Stores the references as given. The card list is the caller's own list, so changes made to
    // it by the caller show up here.
    this.upcomingTripEntity = upcomingTripEntity;
    this._context = _context;
    this.pnrNo = pnrNo;
    // Starting value for remaining_suscriber; getPassengersFromPassengerList later overwrites it
    // from stored data.
    this.remaining_suscriber = upcomingTripEntity.getRemaining_subscribers();
    this.fmgr = fmngr;
    this.fromBusRoutesNotification = fromBusRoutesNotification;
    this.lv = lv;
    this.rushAlertData = rushAlertData;
    iPNRCardDataList = dummyTrainData;
    // Wraps the alert list into one RushAlert so the train card can hand it to the rush alert
    // screen as one extra.
    if (rushAlertData != null && rushAlertData.size() > 0) {
      rushAlert = new RushAlert();
      rushAlert.setRushAlertData(rushAlertData);
    }
    this.savedInstanceState = savedInstanceState;
    // The database helper gets the application context, not the activity passed in.
    mdb = new DBAdapter(this._context.getApplicationContext());
    new EventBus();
    // Registers on the process-wide default bus, so the @Subscribe methods below receive
    // EventPickContactAllowed and EventSMSAllowed posted there. The registration lasts until
    // something unregisters this adapter.
    EventBus.getDefault().register(this);
    busBundle = BusTripManager.getInstance();
    // Puts a fresh, empty bus trip entity into the shared bus manager. A bus search started from
    // this screen therefore starts blank until a route row puts its own entity there.
    busTripDetailedEntity = new BusTripDetailedEntity();
    busBundle.setBusTripDetailedEntity(busTripDetailedEntity);

  }



  // The list index is used as the view type, so each position gets its own holder.
  @Override
  public AdapterPNRInfoNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Switches on the card type of the entry at index viewType. Each branch keeps that entry in
    // its field, inflates the card layout without attaching it (RecyclerView attaches it), and
    // wraps the view in the matching holder class.
    RecyclerView.ViewHolder viewHolder;
    LayoutInflater inflater = _context.getLayoutInflater();

    // viewType is the adapter position, so this fetches the card that will be shown at that
    // position.
    switch (iPNRCardDataList.get(viewType).getPNRCardType()) {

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
      // Native ad card. The whole ad setup runs here rather than at bind, because each position
      // has its own view type and this holder is only ever made for this one position.
      case NATIVE_AD_CARD: {
        pnrNativeAdEntity = (PnrNativeAdEntity) iPNRCardDataList.get(viewType);
        // Ads configuration is stored as an object under the "ads_configuration" key. A missing
        // entry counts the same as ads being disabled.
        AdsConfiguration adsConfiguration = (AdsConfiguration) new LocationPreferences(
            _context.getApplicationContext()).getObject("ads_configuration",
            AdsConfiguration.class);
        View view = inflater
            .inflate(R.layout.native_ad_pnr, parent, false);
        final NativeAdHolder nativeAdHolder = new NativeAdHolder(view);

        userId = SharedPreferenceManager.getSharedPrefrenceUserId(_context);

        // Both ad views and the wrapper start hidden; only an onAdLoaded callback makes one
        // visible, so a failed load leaves the card empty.
        nativeAdHolder.adView.setVisibility(View.GONE);
        nativeAdHolder.houseAd.setVisibility(View.GONE);
        nativeAdHolder.linlyt_houseAd.setVisibility(View.GONE);

        // With ads enabled, the banner view houseAd is loaded; otherwise the native express view
        // adView is loaded. Exactly one of the two is requested.
        if (adsConfiguration != null && adsConfiguration.isAdsEnabled()) {

          AdRequest adRequest = new AdRequest.Builder()
              .build();

          nativeAdHolder.houseAd.loadAd(adRequest);
          nativeAdHolder.adView.setVisibility(View.GONE);
          nativeAdHolder.houseAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
              super.onAdFailedToLoad(i);
              nativeAdHolder.houseAd.setVisibility(View.GONE);
              nativeAdHolder.linlyt_houseAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              nativeAdHolder.houseAd.setVisibility(View.VISIBLE);
              nativeAdHolder.linlyt_houseAd.setVisibility(View.VISIBLE);
              // Reports an "impression" with the ad unit id and userId once the banner has
              // content; onAdOpened below reports a "click" in the same way.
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
          // Native express path: the view appears only after onAdLoaded, then
          // CardViewHelper.expand is applied to it before the impression is reported.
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
              CardViewHelper.expand(nativeAdHolder.adView);
              CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId,
                  "impression");

            }

            @Override
            public void onAdOpened() {
              CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId,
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
      // Dynamic and bottom dynamic cards share the same layout and holder class; each passes its
      // own DynamicCardData to the holder.
      case DYNAMIC_CARD: {
        dynamicCard = (DynamicCard) iPNRCardDataList.get(viewType);
        View view = inflater.inflate(R.layout.homepage_dynamic_card, parent,false);
        viewHolder = new IPNRDynamicCardHolder(view,dynamicCard.getDynamicCardData());
        break;

      }
      case BOTTOM_DYNAMIC_CARD: {
        bottomDynamicCard = (BottomDynamicCard) iPNRCardDataList.get(viewType);
        View view = inflater.inflate(R.layout.homepage_dynamic_card, parent,false);
        // The holder constructor only finds its views when the dynamicCard field is non-null. A
        // bottom card therefore gets its views only if a DYNAMIC_CARD holder was created earlier.
        viewHolder = new IPNRDynamicCardHolder(view,bottomDynamicCard.getDynamicCardData());
        break;

      }
      // A card type with no case here produces a null holder.
      default: {
        viewHolder = null;
        break;
      }
    }
    return (ViewHolder) viewHolder;
  }

  /**
   * Common base type, so the adapter's generic parameter covers every card holder defined in this
   * class.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }

  }

  public class IPNRBookMealHolder extends ViewHolder {
    LinearLayout bookMeal;

    public IPNRBookMealHolder(View view) {
      super(view);
      bookMeal = (LinearLayout) view.findViewById(R.id.lyt_bookMeal);

    }
  }

  /**
   * Holds the single tappable card of the cancellation fare entry; processCancellationFareCard
   * wires and shows or hides it.
   */
  public class IPNRCancellationFareHolder extends ViewHolder {
    CardView cvCancellationFare;

    public IPNRCancellationFareHolder(View view) {
      super(view);
      cvCancellationFare = (CardView) view.findViewById(R.id.cvCancellationFare);

    }
  }

  /**
   * Holds the static map image and the button that opens navigation to the boarding station.
   */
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

  /**
   * Unlike the other holders, it stores the image and texts in adapter fields. Only the card view
   * stays on the holder.
   */
  public class IPNRTampleHolder extends ViewHolder {
    CardView cvTempleCard;

    public IPNRTampleHolder(View view) {
      super(view);
      cvTempleCard = (CardView) view.findViewById(R.id.cvTempleCard);
      templeImage = (ImageView) view.findViewById(R.id.templeImage);
      placeName = (TextView) view.findViewById(R.id.holyPlaces);
      templeName = (TextView) view.findViewById(R.id.placesText);
      noCount = (TextView) view.findViewById(R.id.noCount);

    }
  }

  /**
   * adView is the native express ad and houseAd the banner; linlyt_houseAd wraps the banner and is
   * shown or hidden together with it.
   */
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

  /**
   * Tints the icon grey when the holder is created; processMedicalEmergencyCard tints it red at
   * bind time.
   */
  public class IPNRMedicalEmergancyHolder extends ViewHolder {

    LinearLayout linlytMedical_Emergency_Card_Title;
    ImageView ivMedical_Emergengy;


    public IPNRMedicalEmergancyHolder(View view) {
      super(view);
      ivMedical_Emergengy = (ImageView) view.findViewById(R.id.ivMedical_Emergengy);
      ivMedical_Emergengy.setImageResource(R.drawable.ic_medical_emergency);
      ivMedical_Emergengy.setColorFilter(_context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);
      linlytMedical_Emergency_Card_Title = (LinearLayout) view.findViewById(R.id.linlytMedical_Emergency_Card_Title);

    }
  }

  /**
   * Alert text, the "N more …" counter and the row layout that is shown, hidden and tapped as a
   * whole.
   */
  public class IPNRAlertHolder extends ViewHolder {
    TextView tvAlertMessage;
    TextView tvMoreAlert;
    LinearLayout llAlert;

    public IPNRAlertHolder(View itemView) {
      super(itemView);
      tvAlertMessage = (TextView) itemView.findViewById(R.id.tvAlertMessage);
      tvMoreAlert = (TextView) itemView.findViewById(R.id.tvMoreAlert);
      llAlert = (LinearLayout) itemView.findViewById(R.id.llAlert);

    }
  }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Dispatches on the same card type used in onCreateViewHolder for this position, so each
        // cast matches the holder class created there.
        switch (iPNRCardDataList.get(position).getPNRCardType()) {
            case TRAIN_DETAILS_CARD:
                processTrainInfoCard(((IPNRTrainInfoHolder) holder));
                break;
            case MEDICAL_EMERGENCY_CARD:
                processMedicalEmergencyCard((IPNRMedicalEmergancyHolder) holder);
                break;
            case TRAIN_PROBABILITY_CARD:
                processTrainProbabilityCard((IPNRTrainProbabilityHolder) holder);
                break;
            case TRAIN_PERFORMANCE_CARD:
                processTrainPerformanceCard((IPNRTrainPerformanceHolder) holder);
                break;
            case PNR_ALERT_CARD:
                processPnrAlertCard((IPNRAlertHolder) holder);
                break;
            case WISDOM_CARD:
                processWisdomCard((IPNRWisdomHolder) holder);
                break;
            case BOOK_MEAL:
                processBookMealCard((IPNRBookMealHolder) holder);
                break;
            case TEMPLE_CARD:
                processSanctumCard((IPNRTampleHolder) holder);
                break;
            case MAP_CARD:
                processMapCard((IPNRMapHolder) holder);
                break;
            case SMS_PNR_STATUS_CARD:
                processAddPassengerPhNumCard((IPNRPhoneNumberHolder) holder);
                break;
            case CURRENT_STATUS:
                // processSeatInfoCard runs first because it recounts countConfirmPassengers, which
                // the bus routes test below reads.
                processSeatInfoCard((IPNRCurrentSeatStatusHolder) holder);

                IPNRCurrentSeatStatusHolder seatidvholder = (IPNRCurrentSeatStatusHolder) holder;

                // The bus routes card shows only when a cached file named "BusRoutes_" plus the
                // journey id exists and no passenger counts as confirmed. For journey id 42 the
                // key is "BusRoutes_42".
                if (MyFileWriter.isRecommendedBusRoutesAvailable("BusRoutes_" + this.upcomingTripEntity.getJourneyId()) && this.countConfirmPassengers <= 0) {
                    cvBusRecommendedRoutes.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    MyFileWriter.readBusRoutesAgainstJourney("BusRoutes_" + this.upcomingTripEntity.getJourneyId());
                    // Parses the cached JSON with Gson into BusRoutesAgainstJourney.
                    busRoutesAgainstJourney = gson.fromJson(MyFileWriter.readBusRoutesAgainstJourney("BusRoutes_" + this.upcomingTripEntity.getJourneyId()),
                            BusRoutesAgainstJourney.class);

                } else {
                    cvBusRecommendedRoutes.setVisibility(View.GONE);
                }

                // Can be non-null from an earlier bind even when the branch above hid the card.
                // The route views are then filled while the card stays hidden.
                if (busRoutesAgainstJourney != null) {
                    processBusRoutes(seatidvholder);
                    populateBusData();
                }

                break;
            case DYNAMIC_CARD:
                showDynamicCard((IPNRDynamicCardHolder) holder);
                break;
            // Nothing to bind here; the ad was requested when the holder was created.
            case NATIVE_AD_CARD:
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                break;
            case CANCELLATION_FARE_CARD:
                processCancellationFareCard((IPNRCancellationFareHolder) holder);
                break;
            default:
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id follows the position, not the card.
        return position;
    }

    @Override
    public int getItemCount() {
        return iPNRCardDataList.size();
    }

    // Every position has its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Copies the card data's texts into the views and parses its four colour strings with
     * Color.parseColor. That method throws IllegalArgumentException for text it cannot read;
     * "#RRGGBB" values such as "#FF0000" parse.
     */
    private void showDynamicCard(IPNRDynamicCardHolder holder) {
        final DynamicCardData dynamicCardData = holder.dynamicCardData;

        holder.tvEventTitle.setText(dynamicCardData.getTitle());
        holder.tvEventShortDescription.setText(dynamicCardData.getShortDescription());
        holder.tvEventActionText.setText(dynamicCardData.getActionText());
        holder.tvEventTitle.setTextColor(Color.parseColor(dynamicCardData.getTitleTextColor()));
        holder.tvEventShortDescription.setTextColor(Color.parseColor(dynamicCardData.getDescTextColor()));
        holder.cvEventCard.setBackgroundColor(Color.parseColor(dynamicCardData.getCardBackgroundColor()));
        holder.tvEventActionText.setTextColor(Color.parseColor(dynamicCardData.getEventActionTextColor()));

        Glide.with(_context).load(dynamicCardData.getThumbnailUrl()).into(holder.ivEventThumbnail);

        // A tap logs the card title and opens DeepLinkingHandler with the card's deeplink as the
        // intent data.
        holder.cvEventCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "dynamic " + dynamicCardData.getTitle());
                Intent intent = new Intent(_context, DeepLinkingHandler.class);
                intent.setData(Uri.parse(dynamicCardData.getDeeplink()));
                _context.startActivity(intent);
            }
        });
    }

    /**
     * Fills the bus routes title and subtitle. The route list starts open only when the screen was
     * opened from a bus routes notification.
     */
    private void processBusRoutes(IPNRCurrentSeatStatusHolder seatidvholder) {

        tvTitle.setText(busRoutesAgainstJourney.getTitle());

        tvToCity.setText(busRoutesAgainstJourney.getSubTitle());

        if (fromBusRoutesNotification) {
            loutRecommendedRoutes.setVisibility(View.VISIBLE);
        } else {
            loutRecommendedRoutes.setVisibility(View.GONE);
        }

        // Toggles the route list: open sets the arrow to 90 degrees, closed sets it to 270. Every
        // tap also sends one analytics event and one QGraph event.
        cvBusRecommendedRoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loutRecommendedRoutes.getVisibility() == View.GONE) {
                    ivArrExpand.setRotation(90f);
                    loutRecommendedRoutes.setVisibility(View.VISIBLE);
                } else {
                    ivArrExpand.setRotation(270f);
                    loutRecommendedRoutes.setVisibility(View.GONE);
                }

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Bus Routes Card");
                QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "bus_routes_card_clicked", new JSONObject());
            }
        });
    }

    /**
     * The tap opens the fare calculator with the PNR and boarding date. The card is shown only
     * when the trip's isShowCancellationCard flag is true.
     */
    private void processCancellationFareCard(IPNRCancellationFareHolder holder) {

        holder.cvCancellationFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Ticket cancellation fare from pnr status screen");

                Intent intent = new Intent(_context, CancellationFareCalculatorActivity.class);
                intent.putExtra("PNR_NO", upcomingTripEntity.getPnrNo());
                intent.putExtra("BOARDING_DATE", upcomingTripEntity.getBoardingDate());
                _context.startActivity(intent);
            }
        });

        if (upcomingTripEntity.isShowCancellationCard())
            holder.cvCancellationFare.setVisibility(View.VISIBLE);
        else
            holder.cvCancellationFare.setVisibility(View.GONE);

    }

    /**
     * Shows the temple card only when the trip has a sanctum name that is neither null nor the
     * literal text "null", and has city map details. Otherwise the card is hidden.
     */
    private void processSanctumCard(IPNRTampleHolder templeHolder) {

        if (upcomingTripEntity != null && upcomingTripEntity.getSanctum_Name() != null
                && !upcomingTripEntity.getSanctum_Name().equalsIgnoreCase("null")
                && upcomingTripEntity.getCitymapdetail() != null) {

            // Writes the destination city, the place count and the label. The visible branch never
            // sets visibility itself, so there the card keeps its layout visibility.
            placeName.setText(CommonUtility.toCamelCase(upcomingTripEntity.getCitymapdetail().getTo_city_name()) + " - " + upcomingTripEntity.getSanctum_Count()
                    + " " + _context.getResources().getString(R.string.str_religious_places));
            templeName.setText(upcomingTripEntity.getSanctum_Name());
            // The animated loading drawable runs as the background while Glide loads the sanctum
            // image into the same view.
            templeImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            final AnimationDrawable loadingImageAnimation = (AnimationDrawable) templeImage.getBackground();
            loadingImageAnimation.start();

            Glide.with(_context)
                    .load(upcomingTripEntity.getSanctum_Image_Url())
                    .into(templeImage);
            // Counts the places other than the one named; a sanctum count of 5 gives "and 4 more".
            noCount.setText("and " + (upcomingTripEntity.getSanctum_Count() - 1) + " more");
            noCount.setTypeface(null, Typeface.ITALIC);


            // The tap opens the temple list with the destination station code and name, the place
            // count and the city name.
            templeHolder.cvTempleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Train Name");
                    Intent intent = new Intent(_context, TempleList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationCode", upcomingTripEntity.getToSTNCode());
                    bundle.putString("stationName", upcomingTripEntity.getToSTNName());
                    bundle.putInt("placesCount", upcomingTripEntity.getSanctum_Count());
                    bundle.putString("sanctum_city_name", upcomingTripEntity.getCitymapdetail().getTo_city_name());
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }
            });
        } else {
            templeHolder.cvTempleCard.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the grey tint set in the holder constructor with red. A title tap opens the train
     * medical emergency screen with the PNR and train number.
     */
    private void processMedicalEmergencyCard(IPNRMedicalEmergancyHolder holder) {
        holder.ivMedical_Emergengy.setImageResource(R.drawable.ic_medical_emergency);
        holder.ivMedical_Emergengy.setColorFilter(_context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);

        holder.linlytMedical_Emergency_Card_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(_context, MedicalEmergencyForTrainActivity.class);
                intent.putExtra("PNR_NO", upcomingTripEntity.getPnrNo());
                intent.putExtra("TRAIN_NO", upcomingTripEntity.getTrainNo());
                _context.startActivity(intent);
            }
        });
    }

    /**
     * Reloads the stored alert numbers, which also recomputes remaining_suscriber, and then hides
     * the add-number layout when no passenger slots are left. For example, 4 passengers with 4
     * stored numbers give 0, so the layout is hidden.
     */
    public void processAddPhneNum(final IPNRPhoneNumberHolder holder, final LinearLayout lout_phn_num) {
        DeBug.showLog(TAG1, "remaining_suscriber === " + remaining_suscriber);
        getPassengersFromPassengerList();

        if (remaining_suscriber == 0)
            lout_phn_num.setVisibility(View.GONE);
        else
            lout_phn_num.setVisibility(View.VISIBLE);
    }

    /**
     * Header text is the train number and name in upper case, separated by " - ".
     */
    private void processTrainInfoCard(IPNRTrainInfoHolder holder) {

        holder.tvTrain.setText((upcomingTripEntity.getTrainNo() + " - " + upcomingTripEntity.getTrainName()).toUpperCase());

        // Only the first rush alert is shown on the card; the full list goes to the rush alert
        // screen on tap.
        if (rushAlertData != null && rushAlertData.size() > 0) {
            holder.loutRushAlert.setVisibility(View.VISIBLE);
            holder.seperatorAlert.setVisibility(View.VISIBLE);
            holder.tvAlertInfo.setText(rushAlertData.get(0).getAlert());
            holder.tvAlertName.setText(rushAlertData.get(0).getMessage());
            holder.tvAlertTitle.setText(rushAlertData.get(0).getTitle());
        } else {
            holder.loutRushAlert.setVisibility(View.GONE);
            holder.seperatorAlert.setVisibility(View.GONE);
        }

        // Set on every bind; while the row is hidden it cannot be tapped.
        holder.loutRushAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "pnr_info_screen", "clicked", "rush_Alert");
                Intent intent = new Intent(_context, RushAlertForPNRActivity.class);
                intent.putExtra("rushAlert", rushAlert);
                _context.startActivity(intent);
                _context.overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });

        CommonUtility.setColorFilterOnTextviewDrawable(_context, holder.tvTravelDate, R.color.black, true, 130);
        CommonUtility.setColorFilterOnTextviewDrawable(_context, holder.travelStn, R.color.black, true, 130);
        CommonUtility.setColorFilterOnTextviewDrawable(_context, holder.liveTrainStatus, R.color.black, true, 130);

        holder.tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Train Name");

                Intent intent = new Intent();
                intent.setClass(_context, TimeTableSummaryActivity.class);
                intent.putExtra("trainNo", upcomingTripEntity.getTrainNo());
                intent.putExtra("request_date", upcomingTripEntity.getBoardingDate());
                _context.startActivity(intent);
            }
        });

        // Live status opens with the train number and the train's start date under the "todayDate"
        // key.
        holder.liveTrainStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(_context, OnTheGoActivity.class);
                bundle.putString("trainNo", upcomingTripEntity.getTrainNo());
                bundle.putString("todayDate", upcomingTripEntity.getTrainStartDate());
                _context.startActivity(intent.putExtras(bundle));
            }
        });


        // Reformats the boarding date from yyyy-MM-dd into a weekday, day, month and year text.
        String date = CommonUtility.getFormattedDate(upcomingTripEntity.getBoardingDate(),
                "yyyy-MM-dd",
                "EEE, dd MMM yyyy");

        // Times come in UTC and are shown in Indian time
        String boarding_time = CommonUtility.getFormattedDate(upcomingTripEntity.getArrivalTime().replace("+00:00", "+05:30"), "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm");
        String destination_time = CommonUtility.getFormattedDate(upcomingTripEntity.getDestination_reached_time().replace("+00:00", "+05:30"), "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm");

        holder.tvTravelDate.setText(date);
        String arr = _context.getResources().getString(R.string.arrow_by_unicode);
        // The route line reads boarding time and station code, then the arrow, then arrival time
        // and destination code.
        holder.travelStn.setText(boarding_time + " " + upcomingTripEntity.getStnCode() + "    " + arr + "    " + destination_time + " " + upcomingTripEntity.getToSTNCode());

        // Journey time is a numeric string passed to CommonUtility.timeConvert. Text that does not
        // parse hides the field; null or empty leaves the layout's default.
        if (upcomingTripEntity.getJourney_time() != null && !upcomingTripEntity.getJourney_time().equals("")) {
            try {
                holder.journeyTime.setText(CommonUtility.timeConvert(Long.parseLong(upcomingTripEntity.getJourney_time())));
            } catch (NumberFormatException e) {
                holder.journeyTime.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        holder.tvClassVal.setText(upcomingTripEntity.getDetail_class());

        // Shows "NA" when the source platform is unknown.
        String pf = upcomingTripEntity.getSrcPlatform() == null ? "NA" : upcomingTripEntity.getSrcPlatform();
        holder.tvPfNum.setText(pf);

    }

    // Builds the seat information card: fills the passenger rows, sets the confirmation
    // probability colours and wires the card's click actions.
    private void processSeatInfoCard(final IPNRCurrentSeatStatusHolder holders) {
        // sqlEscapeString wraps the PNR in single quotes and doubles any quote inside it, so 12'3
        // becomes '12''3' in the query.
        String query = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
        // The trip is stored in the background: whether it is stored is asked before it is read,
        // so a trip read before it was stored (no train number) never gets the stored passengers.
        boolean storedTrip = mdb.checkPNRForJourney(pnrNo);
        final TripEntity pnrTrip = mdb.getPnrTripData(query);

        // Passengers are attached only for a trip that was already stored; otherwise the trip
        // keeps whatever passengers its row carried.
        if (storedTrip) {
            String queryPassenger = "select * from " + "PNR_Passanger_Details" + " where " + "PNRNo" + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
            final List<Passenger> passenger = mdb.GetPnrPassengersList(queryPassenger);
            if (pnrTrip != null) {
                pnrTrip.setPassenger(passenger);
            }
        }

        // Nothing on the card is updated when the trip is missing or has no passengers; the views
        // keep their layout or earlier state.
        if (pnrTrip != null) {
            if (pnrTrip.getPassenger() != null && pnrTrip.getPassenger().size() != 0) {
                // The previous list object is emptied before the field points at the new list.
                if (passengerDataList != null) {
                    passengerDataList.clear();
                }
                passengerDataList = pnrTrip.getPassenger();


                // A released PNR shows a note with the new PNR highlighted. The tap opens the
                // status screen for that PNR with FLAG_ACTIVITY_CLEAR_TOP, passes the current
                // trip, and finishes this activity.
                if (pnrTrip.getReleasedPNR() != null && !pnrTrip.getReleasedPNR().isEmpty()) {

                    holders.releasedPNRLyt.setVisibility(View.VISIBLE);
                    holders.separatorBelowreleasedPNRLyt.setVisibility(View.VISIBLE);
                    // The note is HTML, with the PNR in bold inside a coloured font tag followed
                    // by a '>' character entity.
                    holders.tvReleasedPNR.setText(Html.fromHtml(_context.getResources().getString(R.string.str_released_pnr_msg) + " <font color=\"#4585f3\"><b>" + pnrTrip.getReleasedPNR() + "</b> &#62;</font>"));

                    holders.releasedPNRLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(_context, PNRStatusActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            bundle.putString("pnrNo", pnrTrip.getReleasedPNR());
                            bundle.putSerializable("ReleasedPnrUpComingTripEntity", pnrTrip);
                            _context.startActivity(intent.putExtras(bundle));

                            _context.finish();
                        }
                    });
                } else {

                    holders.releasedPNRLyt.setVisibility(View.GONE);
                    holders.separatorBelowreleasedPNRLyt.setVisibility(View.GONE);

                }

                holders.tvChartStatus.setText(pnrTrip.getChartStatus());


                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.tvIrctc, R.color.black, true, 130);
                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.tvSeatlout, R.color.black, true, 130);
                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.pastCoachInformation, R.color.black, true, 130);
                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.tvTripShare, R.color.black, true, 130);
                holders.refresh.setColorFilter(_context.getResources().getColor(R.color.green));
                // The SMS lookup needs READ_SMS. Without it, the app settings dialog opens if the
                // "smsPermanentlyDenied" preference is set; otherwise the permission is requested
                // with code 205, and the result arrives at the host activity.
                holders.tvIrctc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        int permissionSMS = ContextCompat.checkSelfPermission(_context,
                                Manifest.permission.READ_SMS);

                        // A local list, so the listPermissionsNeeded field is left as it was.
                        List<String> listPermissionsNeeded = new ArrayList<>();

                        if (permissionSMS != PackageManager.PERMISSION_GRANTED) {
                            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
                        }

                        if (!listPermissionsNeeded.isEmpty()) {

                            LocationPreferences locationPreferences = new LocationPreferences(_context);
                            if (locationPreferences.getBoolean("smsPermanentlyDenied"))
                            {
                                showSMSDialog();
                            } else {
                                ActivityCompat.requestPermissions(_context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 205);
                            }
                        }
                        else{
                            // With permission granted, a blocking progress dialog shows while the
                            // inbox is searched for a message about this PNR.
                            showProgressIrctc(_context);
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(IRCTC SMS)");
                            AddTripFromInbox<Object> addTripFromInbox = new AddTripFromInbox<>(_context);

                            HashMap<String, String> map = (HashMap<String, String>) addTripFromInbox.readMessage(pnrNo);

                            if (map != null) {
                                // Dismissed before either result dialog opens. A "body" equal to
                                // the message_not_found string means no match, just like a null
                                // map.
                                progressDialog.dismiss();

                                if (map.get("body").trim().equals(_context.getResources().getString(R.string.message_not_found))) {

                                    CommonUtility.simpleAlertDialog(_context, _context.getResources().getString(R.string.sms_not_found), _context.getResources().getString(R.string.pnr_not_find) + " " + pnrNo + " " + _context.getResources().getString(R.string.sms_inbox), _context.getResources().getString(R.string.dismiss_local_train));

                                } else {
                                    createOnTimedilog(_context, map);
                                }
                            } else {
                                progressDialog.dismiss();
                                CommonUtility.simpleAlertDialog(_context, _context.getResources().getString(R.string.sms_not_found), _context.getResources().getString(R.string.pnr_not_find) + " " + pnrNo + " " + _context.getResources().getString(R.string.sms_inbox), _context.getResources().getString(R.string.dismiss_local_train));
                            }
                        }
                    }
                });



                // Seat layout opens only with a network connection; otherwise a red crouton says
                // there is none.
                holders.tvSeatlout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(Seat layout)");

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            processSeatLayout();
                        } else {
                            CustomCrouton.make(_context, _context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
                        }

                    }
                });

                // Coach position is offered only for train numbers in the range 9999–30000 that do
                // not contain "slip". For example, 12951 qualifies and 4001 does not. Numbers
                // reaching the parse must be plain integers, since Integer.parseInt throws
                // NumberFormatException otherwise.
                if (!pnrTrip.getTrainNo().contains("slip") && Integer.parseInt(pnrTrip.getTrainNo()) >= 9999 && Integer.parseInt(pnrTrip.getTrainNo()) <= 30000) {
                    // enable coachPosition button
                    holders.pastCoachInformation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(Coach position)");
                            // Saved coach positions are a JSON map keyed by train number and
                            // parsed with Gson. Offline, the screen opens only if that map has
                            // this train; online it always opens.
                            String savedCoachPosition = SharedPreferenceManager.getCoachPositionData(_context);

                            HashMap<String, String> saveCoachPositionUpdatedModel = new HashMap<>();

                            if (!savedCoachPosition.equalsIgnoreCase("")) {
                                saveCoachPositionUpdatedModel = new Gson().fromJson(savedCoachPosition, HashMap.class);
                            }
                            if (!CommonUtility.isNetworkAvailable(_context)) {
                                if (!SharedPreferenceManager.getCoachPositionData(_context).equalsIgnoreCase("") && saveCoachPositionUpdatedModel.get(pnrTrip.getTrainNo()) != null) {
                                    Bundle bundle = new Bundle();
                                    Intent in = new Intent(_context, CoachPositionActivity.class);
                                    bundle.putString("trainNum", pnrTrip.getTrainNo());
                                    bundle.putSerializable("RoutList", (Serializable) routList);
                                    _context.startActivity(in.putExtras(bundle));
                                } else {
                                    CustomCrouton.make(_context, _context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);

                                }
                            } else {

                                Bundle bundle = new Bundle();
                                Intent in = new Intent(_context, CoachPositionActivity.class);
                                bundle.putString("trainNum", pnrTrip.getTrainNo());
                                bundle.putSerializable("RoutList", (Serializable) routList);
                                _context.startActivity(in.putExtras(bundle));
                            }

                        }
                    });

                } else {
                    // hide coachPosition button
                    holders.pastCoachInformation.setVisibility(View.GONE);
                }

                // Sharing opens the location sharing screen with the whole trip as a serializable
                // extra, and only while a network is available.
                holders.tvTripShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Share trip card");

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Bundle bundle = new Bundle();
                            Intent in = new Intent(_context, LocationSharingActivity.class);
                            bundle.putSerializable("tripEntity", pnrTrip);
                            _context.startActivity(in.putExtras(bundle));
                        } else {
                            CustomCrouton.make(_context, _context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
                        }
                    }
                });
                // Refresh registers the host activity on the default bus, then marks the card as
                // fetching and rebinds so the progress bar shows, and finally starts
                // PNRFetchService with forceRefresh and isRefresh set.
                holders.refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // EventBus needs the activity class to declare @Subscribe methods for this
                        // register call to succeed.
                        if (!EventBus.getDefault().isRegistered(_context)) {
                            EventBus.getDefault().register(_context);
                        }

                        isRefresh = true;
                        setIsFetchingPNRStatus(true);
                        notifyDataSetChanged();

                        Intent intent = new Intent(_context, PNRFetchService.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("pnrNo", pnrNo);
                        bundle.putBoolean("forceRefresh", true);

                        bundle.putBoolean("isRefresh", isRefresh);
                        bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY);
                        intent.putExtras(bundle);

                        //calling service
                        _context.startService(intent);

                    }
                });
                // Tapping the "as of" text starts the same forced fetch as the refresh icon,
                // except that the isRefresh extra and flag are not set.
                holders.asofvalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!EventBus.getDefault().isRegistered(_context)) {
                            EventBus.getDefault().register(_context);
                        }
                        setIsFetchingPNRStatus(true);
                        notifyDataSetChanged();

                        Intent intent = new Intent(_context, PNRFetchService.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("pnrNo", pnrNo);
                        bundle.putBoolean("forceRefresh", true);
                        bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY);
                        intent.putExtras(bundle);

                        //calling service
                        _context.startService(intent);


                    }
                });


                if (passengerDataList.size() > 0) {
                    LinearLayout lout_passenger_dynamic;


                    lout_passenger_dynamic = holders.lout_passenger_dynamic;
                    // Rows are rebuilt from scratch on every bind; without this removal each
                    // rebind would add another full set.
                    lout_passenger_dynamic.removeAllViews();
                    countConfirmPassengers = 0;
                    // isFirstTime stays true until the first unnamed passenger is seen; after
                    // that, isFirst turns true for each later unnamed one.
                    boolean isFirst = false, isFirstTime = true;
                    int passengerListSize = passengerDataList.size();
                    // adding values now
                    for (int i = 0; i < passengerListSize; i++) {
                        final View passengerRow = _context.getLayoutInflater().inflate(R.layout.row_waiting_pnr, lout_passenger_dynamic, false);
                        // The row index is stored as a tag on the row, the badge and the add-name
                        // layout; the listeners read it back to find their passenger.
                        passengerRow.setTag(i);
                        passengerRow.setClickable(false);
                        TextView tvWaiting = (TextView) passengerRow.findViewById(R.id.tvWaiting);
                        final TextView tvAddName = (TextView) passengerRow.findViewById(R.id.tvAddName);
                        ImageView ivAddName = (ImageView) passengerRow.findViewById(R.id.ivAddName);
                        final LinearLayout add_name_layout = (LinearLayout) passengerRow.findViewById(R.id.add_name_layout);

                        final TextView tvConfirm_probablity = (TextView) passengerRow.findViewById(R.id.tvConfirm_probablity);
                        tvConfirm_probablity.setTag(i);

                        ivAddName.setColorFilter(_context.getResources().getColor(R.color.text_blue), PorterDuff.Mode.MULTIPLY);

                        add_name_layout.setTag(i);
                        add_name_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Add name");

                                showAddNameDialogBox(passengerDataList, (int) add_name_layout.getTag());
                            }
                        });

                        // A passenger counts as confirmed unless the status is can/mod or Released
                        // (any case) or contains "W/L" or "RAC" (exact case). "CNF" counts; "W/L
                        // 12" and "RAC 3" do not.
                        if (!passengerDataList.get(i).getStatus().equalsIgnoreCase("can/mod") && !passengerDataList.get(i).getStatus().equalsIgnoreCase("Released") && !passengerDataList.get(i).getStatus().contains("W/L") && !passengerDataList.get(i).getStatus().contains("RAC")) {
                            countConfirmPassengers = countConfirmPassengers + 1;
                        }

                        DeBug.showLog("pnr", passengerDataList.get(i).getName() + "**" + passengerDataList.get(i).getCnf_prob() + "**" + passengerDataList.get(i).getStatus() + "**" + passengerDataList.get(i).getSeat_number());
                        // A cancelled passenger with no name gets no add-name control.
                        if (passengerDataList.get(i).getStatus().equalsIgnoreCase("can/mod") && (passengerDataList.get(i).getName() == null || passengerDataList.get(i).getName().equals(""))) {
                            add_name_layout.setVisibility(View.GONE);
                        } else {
                            add_name_layout.setVisibility(View.VISIBLE);

                            // The literal text "null" counts as a missing name, the same as null
                            // or empty.
                            if (passengerDataList.get(i).getName() == null || passengerDataList.get(i).getName().equalsIgnoreCase("") || passengerDataList.get(i).getName().equalsIgnoreCase("null")) {
                                // only the first passenger without a name keeps the add-name icon
                                if (isFirstTime) {
                                    isFirst = false;
                                    isFirstTime = false;
                                } else {
                                    isFirst = true;
                                }
                                if (isFirst) {
                                    ivAddName.setVisibility(View.GONE);
                                    tvAddName.setText("");
                                }
                            } else {
                                ivAddName.setImageResource(R.drawable.ic_person_white);


                                // For a name with a space, the first word is used, unless it is
                                // shorter than 3 letters; then the whole name is used. Over 8
                                // characters it is cut to 7 and followed by "..". For example, "AB
                                // CDEFGHIJ" becomes "Ab cdef..".
                                if (passengerDataList.get(i).getName().contains(" ")) {

                                    int spaceIndex = passengerDataList.get(i).getName().indexOf(" ");
                                    String firstName = passengerDataList.get(i).getName().substring(0, spaceIndex);
                                    if (firstName.length() < 3) {

                                        firstName = passengerDataList.get(i).getName();
                                    }
                                    if (firstName.length() > 8) {
                                        firstName = firstName.substring(0, 7);
                                        if (!firstName.equals("")) {
                                            firstName = String.valueOf(firstName.charAt(0)).toUpperCase() + String.valueOf(firstName.subSequence(1, firstName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(firstName + "..");
                                    } else {
                                        if (firstName.length() > 0 && !firstName.equals("")) {
                                            firstName = String.valueOf(firstName.charAt(0)).toUpperCase() + String.valueOf(firstName.subSequence(1, firstName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(firstName);
                                    }

                                } else {
                                    // A single-word name follows the same rule: "PASSENGERNAME"
                                    // has 13 characters and shows as "Passeng..", while "ANNA"
                                    // shows as "Anna".
                                    String onlyName = passengerDataList.get(i).getName();
                                    if (onlyName.length() > 8) {
                                        onlyName = onlyName.substring(0, 7);
                                        if (!onlyName.equals("")) {
                                            onlyName = String.valueOf(onlyName.charAt(0)).toUpperCase() + String.valueOf(onlyName.subSequence(1, onlyName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(onlyName + "..");
                                    } else {
                                        if (onlyName.length() > 0 && !onlyName.equals("")) {
                                            onlyName = String.valueOf(onlyName.charAt(0)).toUpperCase() + String.valueOf(onlyName.subSequence(1, onlyName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(onlyName);
                                    }
                                }
                            }
                        }

                        // The probability badge is only for passengers not CNF and not can/mod;
                        // for those it is hidden.
                        if (!passengerDataList.get(i).getStatus().equalsIgnoreCase("CNF") && !passengerDataList.get(i).getStatus().equalsIgnoreCase("can/mod")) {

                            // MED is tested before LOW and HIGH, so a value containing both MED
                            // and HIGH shows "MED".
                            if (passengerDataList.get(i).getCnf_prob() != null && (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("MED") || passengerDataList.get(i).getCnf_prob().toUpperCase().contains("HIGH") || passengerDataList.get(i).getCnf_prob().toUpperCase().contains("LOW"))) {
                                if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("MED")) {

                                    tvConfirm_probablity.setText("MED ");

                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("LOW")) {

                                    tvConfirm_probablity.setText("LOW ");

                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("HIGH")) {

                                    tvConfirm_probablity.setText("HIGH");
                                }
                            }

                            if (passengerDataList.get(i).getCnf_prob() != null) {
                                // Below SDK 16 the older setBackgroundDrawable call is used; from
                                // 16 on, setBackground.
                                int sdk = Build.VERSION.SDK_INT;
                                if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("MED")) {
                                    if (sdk < 16) {
                                        tvConfirm_probablity.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_orange));
                                    } else {
                                        tvConfirm_probablity.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_orange));
                                    }
                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("HIGH")) {
                                    if (sdk < 16) {
                                        tvConfirm_probablity.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_green));
                                    } else {
                                        tvConfirm_probablity.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_green));
                                    }
                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("LOW")) {
                                    if (sdk < 16) {
                                        tvConfirm_probablity.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_red));
                                    } else {
                                        tvConfirm_probablity.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_red));
                                    }
                                } else {
                                    tvConfirm_probablity.setClickable(false);
                                    tvConfirm_probablity.setText("");
                                }
                            } else {
                                tvConfirm_probablity.setClickable(false);
                                tvConfirm_probablity.setText("");
                            }

                        } else {
                            tvConfirm_probablity.setVisibility(View.GONE);
                        }
                        // A badge tap on a can/mod passenger only disables the badge. Otherwise
                        // setImageTAG picks the label for indexes 0–5, and later indexes keep
                        // label 0. The dialog uses the passenger's smax and smin when both are set
                        // and non-zero, else the trip's max and min when both are non-zero;
                        // failing both, nothing shows.
                        tvConfirm_probablity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int image_tag = 0;
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(Confirm probability)");
                                if (passengerDataList.get((int) v.getTag()).getStatus().equalsIgnoreCase("can/mod")) {
                                    tvConfirm_probablity.setClickable(false);
                                } else {
                                    switch ((int) v.getTag()) {
                                        case 0:
                                            image_tag = setImageTAG(0, passengerDataList);
                                            break;
                                        case 1:
                                            image_tag = setImageTAG(1, passengerDataList);
                                            break;
                                        case 2:
                                            image_tag = setImageTAG(2, passengerDataList);
                                            break;
                                        case 3:
                                            image_tag = setImageTAG(3, passengerDataList);
                                            break;
                                        case 4:
                                            image_tag = setImageTAG(4, passengerDataList);
                                            break;
                                        case 5:
                                            image_tag = setImageTAG(5, passengerDataList);
                                            break;
                                        default:
                                            break;
                                    }

                                    DeBug.showLog("pnr", pnrTrip.getPassenger().get((int) v.getTag()).getSmax() + "*******" + pnrTrip.getPassenger().get((int) v.getTag()).getSmin());

                                    if (pnrTrip.getPassenger().get((int) v.getTag()).getSmax() != null && pnrTrip.getPassenger().get((int) v.getTag()).getSmin() != null && pnrTrip.getPassenger().get((int) v.getTag()).getSmax() != 0 && pnrTrip.getPassenger().get((int) v.getTag()).getSmin() != 0) {
                                        CommonUtility.customAlertDialog(_context, R.layout.custom_alert_dialog_box, image_tag, pnrTrip.getPassenger().get((int) v.getTag()).getSmax(), pnrTrip.getPassenger().get((int) v.getTag()).getSmin(), null, "", true);
                                    } else {
                                        if (pnrTrip.getMax_cnf() != 0 && pnrTrip.getMin_cnf() != 0) {
                                            CommonUtility.customAlertDialog(_context, R.layout.custom_alert_dialog_box, image_tag, pnrTrip.getMax_cnf(), pnrTrip.getMin_cnf(), null, "", true);
                                        }
                                    }
                                }
                            }
                        });

                        // Seat and status are joined as "seat / status"; without a seat number
                        // only the status shows.
                        if (passengerDataList.get(i).getSeat_number() != null) {
                            tvWaiting.setText(passengerDataList.get(i).getSeat_number() + " / " + passengerDataList.get(i).getStatus());
                        } else {
                            tvWaiting.setText(passengerDataList.get(i).getStatus());
                        }
                        lout_passenger_dynamic.addView(passengerRow);
                    }
                    // Set only after a refresh tap in which every passenger counted as confirmed.
                    if (countConfirmPassengers == passengerDataList.size() && isRefresh) {
                        DeBug.showLog("pnr", "All pasenger are confirm passenger");
                        allConfirmPassengerCheck = true;
                    }
                }
                DeBug.showLog("pnr", countConfirmPassengers + "isFetchingPNRStatus" + isFetchingPNRStatus);
                // During a fetch only the progress bar shows in the update area.
                if (isFetchingPNRStatus) {
                    holders.refresh.setVisibility(View.GONE);
                    holders.pnrProgressBarr.setVisibility(View.VISIBLE);
                    holders.asofvalue.setVisibility(View.GONE);
                    holders.nextAutoUpdate.setVisibility(View.GONE);
                } else {
                    // With at least one confirmed passenger, the update area shows the refresh
                    // text and no next-update line.
                    if (countConfirmPassengers > 0) {
                        holders.asofvalue.setVisibility(View.VISIBLE);
                        holders.asofvalue.setText(_context.getResources().getString(R.string.str_refresh));
                        holders.nextAutoUpdate.setVisibility(View.GONE);
                        holders.refresh.setVisibility(View.VISIBLE);
                        holders.pnrProgressBarr.setVisibility(View.INVISIBLE);
                    } else {
                        holders.refresh.setVisibility(View.VISIBLE);
                        holders.pnrProgressBarr.setVisibility(View.INVISIBLE);
                        holders.asofvalue.setVisibility(View.VISIBLE);
                        // A last update of "Just now" or "Few minutes ago" is shown as is; any
                        // other value gets an "As of " prefix.
                        if (CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()).equalsIgnoreCase("Just now") || CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()).equalsIgnoreCase("Few minutes ago")) {
                            holders.asofvalue.setText(CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()));
                        } else {
                            holders.asofvalue.setText("As of " + CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()));
                        }
                        // The next auto update line needs a wake time that is not null, empty,
                        // "null" or "0". If the formatted time comes back empty, "few min" is
                        // shown instead.
                        if (pnrTrip.getNext_wake_time() != null && !pnrTrip.getNext_wake_time().equalsIgnoreCase("null") && !pnrTrip.getNext_wake_time().equalsIgnoreCase("0") && !pnrTrip.getNext_wake_time().equalsIgnoreCase("") && !pnrTrip.getNext_wake_time().isEmpty()) {
                            holders.nextAutoUpdate.setVisibility(View.VISIBLE);
                            String time = CommonDateTimeUtility.getPNRAutoUpdateTime(pnrTrip.getNext_wake_time());
                            if (time != null && !time.isEmpty()) {
                                holders.nextAutoUpdate.setText("Next auto update after " + time);
                            } else {
                                holders.nextAutoUpdate.setText("Next auto update after few min");
                            }
                        } else {
                            holders.nextAutoUpdate.setVisibility(View.GONE);
                        }
                    }

                    if (allConfirmPassengerCheck) {
                        if (!SharedPreferenceManager.getPnrStatusChangeCheck(_context)) {
                        }
                    }
                }

            }
        }
    }


    /**
     * Shows one inbox message: the sender from "number" as the title, then "body" and "date". The
     * width is set to full screen after the content view is in place and before the dialog shows.
     */
    public void createOnTimedilog(Context context, final HashMap<String, String> map) {
        final Dialog d = new Dialog(context);
        d.setTitle(map.get("number"));
        d.setContentView(R.layout.dialog_layout_for_message_detail);
        TextView msgText = (TextView) d.findViewById(R.id.txw_message);
        TextView msgDate = (TextView) d.findViewById(R.id.txtVw_date_text);
        Button closeBtn = (Button) d.findViewById(R.id.close_btn);
        msgText.setText(map.get("body"));
        msgDate.setText(map.get("date"));

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.cancel();
            }
        });
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        d.show();

    }


    /**
     * Replaces progressDialog with a non-cancellable spinner. It stays up until the SMS lookup or
     * a Retrofit callback dismisses it.
     */
    public void showProgressIrctc(Activity _context) {
        progressDialog = new ProgressDialog(_context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Before the meal screen starts, the tap stores the boarding date (converted to DDMMYYYY),
     * source "pnr" and a non-virtual journey in the FoodFacilityManager singleton. The trip and
     * virtual_journey 0 go as extras.
     */
    private void processBookMealCard(IPNRBookMealHolder holder) {

        holder.bookMeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Meal Pe deal");
                GoogleAnalyticsConfig.createEcommerceEvent(_context, 1, "Book A Meal");

                Bundle bundle = new Bundle();
                Intent intent = new Intent(_context, StationForFoodSelectionActivity.class);
                bundle.putSerializable("tripEntity", upcomingTripEntity);
                FoodFacilityManager.getInstance().setBoardingDate(CommonUtility.dateToDDMMYYYY(upcomingTripEntity.getBoardingDate()));
                FoodFacilityManager.getInstance().setSource("pnr");
                FoodFacilityManager.getInstance().setVirtualJourney(false);
                bundle.putInt("virtual_journey", 0);
                _context.startActivity(intent.putExtras(bundle));



            }
        });

    }

    /**
     * Runs the loading animation on the image background. Whether the trip reports its wisdom as
     * loaded decides between showing the content and showing a progress state.
     */
    private void processWisdomCard(IPNRWisdomHolder holder) {

        holder.ivImage.setBackgroundResource(R.drawable.progress_dialog_anim);
        AnimationDrawable anim = (AnimationDrawable) holder.ivImage.getBackground();
        anim.start();

        holder.tvWisdomTitle.setText(_context.getResources().getString(R.string.pnr_rail_wisdom_card_head) + " " + upcomingTripEntity.getToSTNName());

        if (upcomingTripEntity.isWisdomLoaded()) {


            holder.pbWisdom.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);


            String uri;
            // Double quotes are stripped from the image URL before Glide loads it. With no URL the
            // image view is hidden.
            if (upcomingTripEntity.getImageUrl()!=null && !upcomingTripEntity.getImageUrl().equals("")) {
                if (upcomingTripEntity.getImageUrl() != null && !upcomingTripEntity.getImageUrl().equals(""))
                    uri = upcomingTripEntity.getImageUrl().replace("\"", "");
                else
                    uri = "";
                // Both listener methods return false, so Glide still applies its own result or
                // error handling after toggling the view. SIZE_ORIGINAL loads the image at its
                // full size.
                Glide.with(_context).load(uri)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.ivImage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.ivImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.ivImage);
            } else
                holder.ivImage.setVisibility(View.GONE);




            // Without wisdom text, a placeholder shows, the "go to" link is hidden, and the whole
            // card opens WisdomFragment. That path needs the host to be a PNRStatusActivity
            // because of the cast.
            if (upcomingTripEntity.getWisdomTxt()!=null && !upcomingTripEntity.getWisdomTxt().equals("null") && !upcomingTripEntity.getWisdomTxt().equals(""))
                holder.tvWisdomText.setText(upcomingTripEntity.getWisdomTxt());
            else {
                holder.tvWisdomText.setText(_context.getResources().getString(R.string.no_wisdoms_text));
                holder.tvGoToWisdom.setVisibility(View.GONE);


                holder.mainRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Wisdom");

                        // The list is hidden before the fragment replaces content_frame;
                        // addToBackStack lets Back undo that replacement.
                        lv.setVisibility(View.GONE);
                        WisdomFragment upcomingFragment = new WisdomFragment();
                        ((PNRStatusActivity) _context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, upcomingFragment).addToBackStack(null).commit();

                    }
                });





            }
            // Sharing opens the station screen on tab "2" for the destination station.
            holder.loutShareWisdom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Wisdom");

                    Intent gotoMedStnWisdom = new Intent(_context, MedicalEmergencyForStationActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("CURRENT_TAB","2");
                    mBundle.putString("STATION_CODE",upcomingTripEntity.getToSTNCode());
                    mBundle.putString("STATION_NAME",upcomingTripEntity.getToSTNName());
                    _context.startActivity(gotoMedStnWisdom.putExtras(mBundle));
                }
            });

        }
        else {
            // Until wisdom is loaded, the card shows a spinner and a wait message with no image or
            // link.
            holder.pbWisdom.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
            holder.tvWisdomText.setText("Please Wait....");
            holder.tvGoToWisdom.setVisibility(View.GONE);
        }

    }



    private void processTrainPerformanceCard(IPNRTrainPerformanceHolder holder) {


        // The trip is re-read from the database; this local variable hides the field of the same
        // name for the rest of the method.
        String query = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
        TripEntity upcomingTripEntity = mdb.getPnrTripData(query);
        if (upcomingTripEntity!=null) {
            boolean condition;
            // The card hides when both station statuses are null, or both are the text "null", or
            // both are empty. A mixed pair, such as one null and one empty, still shows the card.
            condition= ((upcomingTripEntity.getFrom_status() == null && upcomingTripEntity.getTo_status() == null) || ("null".equalsIgnoreCase(upcomingTripEntity.getFrom_status()) && "null".equalsIgnoreCase(upcomingTripEntity.getTo_status()))
                    || ("".equalsIgnoreCase(upcomingTripEntity.getFrom_status()) && "".equalsIgnoreCase(upcomingTripEntity.getTo_status())));
            if (condition)
                holder.cardTrainPerformance.setVisibility(View.GONE);
            else {




                holder.cardTrainPerformance.setVisibility(View.VISIBLE);

                //from 
                holder.tvFromStnCode.setText(upcomingTripEntity.getStnCode());
                if (upcomingTripEntity.getFrom_status() != null)
                    holder.tvFromStnStatus.setText(upcomingTripEntity.getFrom_status());
                // A delay text is shown in brackets, so X becomes "(X)"; without one the line is
                // hidden.
                if (upcomingTripEntity.getFrom_station_delay_text() != null && !upcomingTripEntity.getFrom_station_delay_text().equals(""))
                    holder.tvFromStnDelayMsg.setText("(" + upcomingTripEntity.getFrom_station_delay_text() + ")");
                else
                    holder.tvFromStnDelayMsg.setVisibility(View.GONE);

                //to
                holder.tvToStnCode.setText(upcomingTripEntity.getToSTNCode());
                if (upcomingTripEntity.getTo_status() != null)
                    holder.tvToStnStatus.setText(upcomingTripEntity.getTo_status());
                if (upcomingTripEntity.getTo_station_delay_text() != null && !upcomingTripEntity.getTo_station_delay_text().equals(""))
                    holder.tvToStnDelayMsg.setText("(" + upcomingTripEntity.getTo_station_delay_text() + ")");
                else
                    holder.tvToStnDelayMsg.setVisibility(View.GONE);


                // Destination icon colour: "good" is green, "average" orange, "bad" red. Any other
                // value, or null, gives a half-transparent black icon and hides the delay line
                // even if it was set above.
                if (upcomingTripEntity.getTo_status() != null) {
                    if (upcomingTripEntity.getTo_status().equalsIgnoreCase("good")) {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getTo_status().equalsIgnoreCase("average")) {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getTo_status().equalsIgnoreCase("bad")) {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                        holder.ivToStn.setAlpha(0.5f);
                        holder.tvToStnDelayMsg.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.ivToStn.setImageResource(R.drawable.ic_timer);
                    holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.ivToStn.setAlpha(0.5f);
                    holder.tvToStnDelayMsg.setVisibility(View.GONE);
                }

                // Source icon follows the same colour rule as the destination icon above.
                if (upcomingTripEntity.getFrom_status() != null) {
                    if (upcomingTripEntity.getFrom_status().equalsIgnoreCase("good")) {
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getFrom_status().equalsIgnoreCase("average")) {
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getFrom_status().equalsIgnoreCase("bad")) {
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        holder.tvFromStnDelayMsg.setVisibility(View.GONE);
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setAlpha(0.5f);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    }
                }
                else {
                    holder.tvFromStnDelayMsg.setVisibility(View.GONE);
                    holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                    holder.ivFromStn.setAlpha(0.5f);
                    holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                }

            }
        }

    }

    private void processTrainProbabilityCard(IPNRTrainProbabilityHolder holder) {


        // The trip is re-read from the database; the local variable hides the field.
        String query = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
        TripEntity upcomingTripEntity = mdb.getPnrTripData(query);
        if (upcomingTripEntity!=null) {
            boolean condition;
            // The card hides only when cancel count, reschedule count and total runs are all 0 and
            // the two texts are both null, both "null" or both empty.
            condition = ((upcomingTripEntity.getCancel_cnt() == 0 && upcomingTripEntity.getReschedule_cnt() == 0 && upcomingTripEntity.getTotal_run() == 0)
                    && ((upcomingTripEntity.getReschedule_txt() == null && upcomingTripEntity.getCancel_txt() == null) ||
                    ("null".equalsIgnoreCase(upcomingTripEntity.getReschedule_txt()) && "null".equalsIgnoreCase(upcomingTripEntity.getCancel_txt())) ||
                    ("".equalsIgnoreCase(upcomingTripEntity.getReschedule_txt()) && "".equalsIgnoreCase(upcomingTripEntity.getCancel_txt()))));
            if (condition)
                holder.cardTrainProbability.setVisibility(View.GONE);
            else {


                holder.cardTrainProbability.setVisibility(View.VISIBLE);


                animSlideUp = AnimationUtils.loadAnimation(_context, R.anim.slide_in_from_bottom);

                // With 3 cancellations and 50 runs the text reads "3 cancellations in 50 runs".
                // Both lines are hidden when total runs is 0.
                String trainProbStatus1 = upcomingTripEntity.getCancel_cnt() + " cancellations in " + upcomingTripEntity.getTotal_run() + " runs";
                String trainProbStatus2 = upcomingTripEntity.getReschedule_cnt() + " reschedule in " + upcomingTripEntity.getTotal_run() + " runs";
                if (upcomingTripEntity.getTotal_run() != 0) {
                    holder.tvProbTextCancelBelow.setText(trainProbStatus1);
                    holder.tvProbTextRescheduleBelow.setText(trainProbStatus2);
                } else {
                    holder.tvProbTextRescheduleBelow.setVisibility(View.GONE);
                    holder.tvProbTextCancelBelow.setVisibility(View.GONE);
                }

                // Both bars get the slide-up animation; their heights are set below from the text
                // level.
                paramsReschedule = (LinearLayout.LayoutParams) holder.viewRescheduleProb.getLayoutParams();

                holder.viewRescheduleProb.startAnimation(animSlideUp);
                holder.viewCancelProb.startAnimation(animSlideUp);
                paramsCancel = (LinearLayout.LayoutParams) holder.viewCancelProb.getLayoutParams();
                if (upcomingTripEntity.getReschedule_txt() != null) {
                    holder.tvProbTextReschedule.setText(upcomingTripEntity.getReschedule_txt().toUpperCase());
                    if (upcomingTripEntity.getReschedule_txt().toUpperCase().equalsIgnoreCase("HIGH")) {
                        // Bar height follows the level: HIGH is 100 dp in red, MED 66 dp in
                        // orange, LOW 33 dp in green, anything else 10 dp in grey. At density 2.0,
                        // HIGH is 200 px.
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, _context.getResources().getDisplayMetrics());
                        holder.viewRescheduleProb.setBackgroundResource(R.color.red);
                    } else if (upcomingTripEntity.getReschedule_txt().toUpperCase().equalsIgnoreCase("MED")) {
                        holder.viewRescheduleProb.setBackgroundResource(R.color.orange);
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, _context.getResources().getDisplayMetrics());

                    } else if (upcomingTripEntity.getReschedule_txt().toUpperCase().equalsIgnoreCase("LOW")) {
                        holder.viewRescheduleProb.setBackgroundResource(R.color.green);
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, _context.getResources().getDisplayMetrics());
                    } else {
                        holder.viewRescheduleProb.setBackgroundResource(R.color.grey);
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, _context.getResources().getDisplayMetrics());
                    }
                } else
                    holder.viewRescheduleProb.setVisibility(View.GONE);
                if (upcomingTripEntity.getCancel_txt() != null) {
                    holder.tvProbTextCancel.setText(upcomingTripEntity.getCancel_txt().toUpperCase());
                    if (upcomingTripEntity.getCancel_txt().toUpperCase().equalsIgnoreCase("HIGH")) {
                        holder.viewCancelProb.setBackgroundResource(R.color.red);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, _context.getResources().getDisplayMetrics());
                    } else if (upcomingTripEntity.getCancel_txt().toUpperCase().equalsIgnoreCase("MED")) {
                        holder.viewCancelProb.setBackgroundResource(R.color.orange);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, _context.getResources().getDisplayMetrics());
                    } else if (upcomingTripEntity.getCancel_txt().toUpperCase().equalsIgnoreCase("LOW")) {
                        holder.viewCancelProb.setBackgroundResource(R.color.green);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, _context.getResources().getDisplayMetrics());
                    } else {
                        holder.viewCancelProb.setBackgroundResource(R.color.grey);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, _context.getResources().getDisplayMetrics());
                    }

                } else
                    holder.viewCancelProb.setVisibility(View.GONE);

                // The edited params are put back on the views. A bar whose text is null is already
                // hidden but still receives its params.
                holder.viewRescheduleProb.setLayoutParams(paramsReschedule);
                holder.viewCancelProb.setLayoutParams(paramsCancel);
            }

        }
    }

    /**
     * The alert rows are refreshed only when the trip has passengers. A tap on the add row opens
     * the settings dialog when the "contactPermanentlyDenied" preference is set; otherwise it runs
     * the contacts permission check.
     */
    private void processAddPassengerPhNumCard(IPNRPhoneNumberHolder holder) {
        if (upcomingTripEntity.getPassenger() != null && upcomingTripEntity.getPassenger().size() != 0) {
            processAddPhneNum(holder, holder.linLytpassengers);
        }

        holder.linLytpassengers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "PassengerPhNumCard");

                LocationPreferences locationPreferences = new LocationPreferences(_context);
                if (locationPreferences.getBoolean("contactPermanentlyDenied")) {
                    showContactsDialog();
                } else {
                    checkAndRequestContacts();
                }
            }
        });
        // Each of the six rows first records its index in selectedPossition, then asks for delete
        // confirmation if a stored number exists at that index. With 2 stored numbers, tapping row
        // 2 sets the index and shows nothing.
        passengerDetail[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 0;
                if (pnrSmsAlertEntityList.size() > 0)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(0).getPhoneNumber());
            }
        });
        passengerDetail[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 1;
                if (pnrSmsAlertEntityList.size() > 1)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(1).getPhoneNumber());
            }
        });
        passengerDetail[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 2;
                if (pnrSmsAlertEntityList.size() > 2)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(2).getPhoneNumber());
            }
        });
        passengerDetail[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 3;
                if (pnrSmsAlertEntityList.size() > 3)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(3).getPhoneNumber());
            }
        });
        passengerDetail[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 4;
                if (pnrSmsAlertEntityList.size() > 4)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(4).getPhoneNumber());
            }
        });
        passengerDetail[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 5;
                if (pnrSmsAlertEntityList.size() > 5)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(5).getPhoneNumber());
            }
        });
    }

    /**
     * The card hides when there are no instance alerts or the message is empty. With 3 alerts it
     * shows the first message plus "2 more ...".
     */
    private void processPnrAlertCard(IPNRAlertHolder holder) {
        if (upcomingTripEntity.getInstanceAlert() == 0 || upcomingTripEntity.getAlertMsg() == null || upcomingTripEntity.getAlertMsg().equalsIgnoreCase("")) {
            holder.llAlert.setVisibility(View.GONE);
        } else {
            holder.llAlert.setVisibility(View.VISIBLE);
            holder.tvAlertMessage.setText(upcomingTripEntity.getAlertMsg());
            if (upcomingTripEntity.getInstanceAlert() > 1) {
                holder.tvMoreAlert.setVisibility(View.VISIBLE);
                holder.tvMoreAlert.setText((upcomingTripEntity.getInstanceAlert() - 1) + " more " + "..." + "");
            } else {
                holder.tvMoreAlert.setVisibility(View.GONE);
            }
        }
        holder.llAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "pnr alert card");

                // With a primary alert, the tap opens the alerts screen with the numofAlert type
                // ordinal, the train number and the train start date; otherwise a "no alerts"
                // toast shows.
                if (upcomingTripEntity.getPrimaryAlert() != 0) {
                    Intent intent = new Intent(_context, EndlessWisdomsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.numofAlert.ordinal());
                    bundle.putString("Name", upcomingTripEntity.getTrainNo());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format((Calendar.getInstance().getTime()));
                    bundle.putString("Date", upcomingTripEntity.getTrainStartDate());
                    _context.startActivity(intent.putExtras(bundle));
                } else {
                    Toast.makeText(_context, _context.getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns a string resource for the probability dialog. HIGH beats LOW, and LOW beats MED, so
     * "MED/HIGH" gives str_high. A value with none of the three gives str_desh. The badge text in
     * processSeatInfoCard prefers MED instead. cnf_prob must be non-null here.
     */
    public int setImageTAG(int postion, List<Passenger> list) {
        int res = 0;
        if (list.get(postion).getCnf_prob().toUpperCase().contains("MED")) {
            res = R.string.str_med;
        } else {
            res = R.string.str_desh;
        }
        if (list.get(postion).getCnf_prob().toUpperCase().contains("LOW")) {
            res = R.string.str_low;
        }
        if (list.get(postion).getCnf_prob().toUpperCase().contains("HIGH")) {
            res = R.string.str_high;
        }
        return res;

    }


    public void populateBusData() {
        // Does nothing unless the routes response reports success and carries at least one route.
        if (!(busRoutesAgainstJourney != null && busRoutesAgainstJourney.getSuccess() && busRoutesAgainstJourney.getRouteList() != null && busRoutesAgainstJourney.getRouteList().size() > 0)) {
            return;
        }

        tvToCity.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        tvTitle.setText(busRoutesAgainstJourney.getTitle());
        tvToCity.setText(busRoutesAgainstJourney.getSubTitle());

        // At most three routes are shown: 2 routes give 2 rows, while 5 give 3.
        int totalLength = busRoutesAgainstJourney.getRouteList().size() < 4 ? busRoutesAgainstJourney.getRouteList().size() : 3;

        // Old rows are removed so a rebind does not stack a second set.
        if (loutRecommendedRoutes.getChildCount() > 0) {
            loutRecommendedRoutes.removeAllViews();
        }

        for (int i = 0; i < totalLength; i++) {
            final RouteList routeList = busRoutesAgainstJourney.getRouteList().get(i);
            // Inflated with a null parent, so layout_* attributes on the row's root element are
            // not applied.
            View view = _context.getLayoutInflater().inflate(R.layout.row_bus_route_item, null);
            view.setTag(routeList);

            TextView tvFromCityToCity = (TextView) view.findViewById(R.id.tvFromCityToCity);
            TextView tvInfoRoute = (TextView) view.findViewById(R.id.tvInfoRoute);
            TextView tvTripDuration = (TextView) view.findViewById(R.id.tvTripDuration);

            tvFromCityToCity.setText(routeList.getSourceCityName() + " " + _context.getResources().getString(R.string.arrow_by_unicode) + " " + routeList.getDestinationCityName());

            if (routeList.getTrainTimeComparison() != null && !routeList.getTrainTimeComparison().equals("")) {
                tvInfoRoute.setText(routeList.getTrainTimeComparison());
                tvInfoRoute.setVisibility(View.VISIBLE);
            } else {
                tvInfoRoute.setVisibility(View.GONE);
            }
            tvTripDuration.setText(routeList.getDuration());
            loutRecommendedRoutes.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route comes from the row tag. It is turned into a bus trip entity with
                    // both cities, the boarding date, the passenger count and a return trip id of
                    // 0, which replaces the bus manager's entity before the bus search opens.
                    RouteList routeList1 = (RouteList) view.getTag();

                    CityList fromCity = new CityList();
                    fromCity.setCityId(routeList1.getSourceCityId());
                    fromCity.setCityName(routeList1.getSourceCityName());

                    CityList toCity = new CityList();
                    toCity.setCityId(routeList1.getDestinationCityId());
                    toCity.setCityName(routeList1.getDestinationCityName());

                    BusTripDetailedEntity busTripDetailedEntity = new BusTripDetailedEntity();
                    busTripDetailedEntity.setFromCity(fromCity);
                    busTripDetailedEntity.setToCity(toCity);
                    busTripDetailedEntity.setDoj(upcomingTripEntity.getBoardingDate());
                    busTripDetailedEntity.setNoOfPassengers(String.valueOf(upcomingTripEntity.getPassenger().size()));
                    busTripDetailedEntity.setReturnBusTripId(0L);

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Bus Routes Card Item");
                    QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "bus_routes_card_item_clicked", new JSONObject());

                    busBundle.setBusTripDetailedEntity(busTripDetailedEntity);
                    BusAnalyticsTracker.getInstance().setSource("pnr");

                    Intent busIntent = new Intent(_context, BusSelectionActivity.class);
                    busIntent.putExtra("FROM_PNR_RECOMMENDATION", true);
                    _context.startActivity(busIntent);
                }
            });

        }
    }


    /**
     * Confirm sends the delete request for this journey and phone number; Cancel just closes the
     * dialog.
     */
    public void alertmsgDialogForConfirm(String title, String strmsg, final String journey_id, final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(title);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getDeletePnrPhoneNo(journey_id, phone);
            }
        });
        builder.setNegativeButton(_context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = builder.create();
        builder.show();
    }

    /**
     * With a known train type, the seat layout image opens: the type code picks a display name and
     * a built-in image URL. A non-empty preference string stored under the same code overrides
     * that URL. Without a train type, the seat map screen opens with no extras.
     */
    public void processSeatLayout() {
        if (upcomingTripEntity.getTrain_type() != null) {
            String name = null;
            String imageUrl = null;
            LocationPreferences locationPreferences = new LocationPreferences(_context);
            if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("GR")) {
                name = "Garib Rath";
                imageUrl = locationPreferences.getString("GR") != null && !locationPreferences.getString("GR").equals("") ? locationPreferences.getString("GR") : "http://images.example/wisdoms/original/GaribRath.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("DD")) {
                name = "Double Decker";
                imageUrl = locationPreferences.getString("DD") != null && !locationPreferences.getString("DD").equals("") ? locationPreferences.getString("DD") : "http://images.example/wisdoms/original/double_decker.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("SL")) {
                name = "Sleeper";
                imageUrl = locationPreferences.getString("SL") != null && !locationPreferences.getString("SL").equals("") ? locationPreferences.getString("SL") : "http://images.example/wisdoms/original/SleeperClass.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("3A")) {
                name = "3 Tier Sleeper";
                imageUrl = locationPreferences.getString("3A") != null && !locationPreferences.getString("3A").equals("") ? locationPreferences.getString("3A") : "http://images.example/wisdoms/original/3A-SleeperClass.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("2A")) {
                name = "2 Tier Sleeper";
                imageUrl = locationPreferences.getString("2A") != null && !locationPreferences.getString("2A").equals("") ? locationPreferences.getString("2A") : "http://images.example/wisdoms/original/2A-2TierSleeper.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("1A")) {
                name = "1 Tier Sleeper";
                imageUrl = locationPreferences.getString("1A") != null && !locationPreferences.getString("1A").equals("") ? locationPreferences.getString("1A") : "http://images.example/wisdoms/original/1A-1AC-Sleeper.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("EC")) {
                name = "EC Shatabdi";
                imageUrl = locationPreferences.getString("EC") != null && !locationPreferences.getString("EC").equals("") ? locationPreferences.getString("EC") : "http://images.example/wisdoms/original/EC-Shatabdi.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("CC")) {
                name = "CC Shatabdi";
                imageUrl = locationPreferences.getString("CC") != null && !locationPreferences.getString("CC").equals("") ? locationPreferences.getString("CC") : "http://images.example/wisdoms/original/CC-Shatabdi.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("2S")) {
                imageUrl = locationPreferences.getString("2S") != null && !locationPreferences.getString("2S").equals("") ? locationPreferences.getString("2S") : "http://images.example/wisdoms/original/2S-SeatingClass.jpg";
                name = "Second Sitting";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("FC")) {
                name = "First Class";
                imageUrl = locationPreferences.getString("FC") != null && !locationPreferences.getString("FC").equals("") ? locationPreferences.getString("FC") : "http://images.example/wisdoms/original/FC-FirstClass.jpg";
            }
            // unknown train types have no image
            if (imageUrl != null) {
                // Double quotes in the URL are replaced with spaces before it is sent to the image
                // screen.
                imageUrl = imageUrl.replace("\"", " ");
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(_context, NewFullImageShowActivity.class);
            if (imageUrl != null) {
                bundle.putString("image_url", imageUrl);
            }
            if (name != null) {
                bundle.putString("text_class", name);
            }
            intent.putExtras(bundle);
            _context.startActivity(intent);
        } else {
            Intent i = new Intent(_context, SeatMapActivity.class);
            _context.startActivity(i);
        }
    }

    public void getDeletePnrPhoneNo(String journeyId, String phone) {

        // Fills the server's URL template with the journey id and the phone number, then sends a
        // GET whose reply reaches onRetrofitTaskComplete under GET_PNR_PHONE_NUMBER_DELETION.
        String url = String.format(ServerConfig.URL_DELETE_PNR_PHONE_NUMBER(), journeyId, phone);
        DeBug.showLog("URL", url);
        new RetrofitRequestTask<Object>(AdapterPNRInfoNew.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_PNR_PHONE_NUMBER_DELETION, url, AdapterPNRInfoNew.this._context).execute();
    }


    /**
     * Reloads the stored alert numbers for this PNR and recomputes the free slots. For example, 4
     * passengers and 1 stored number read "Add upto 4 number(s) from your contacts (3 Left)".
     * Needs the phone holder's arrays to exist.
     */
    public void getPassengersFromPassengerList() {
        if (pnrSmsAlertEntityList != null && pnrSmsAlertEntityList.size() > 0)
            pnrSmsAlertEntityList.clear();
        pnrSmsAlertEntityList = mdb.getPnrSmsAlertDetails(pnrNo);
        DeBug.showLog(TAG1, selectedPossition + "pnrSmsAlertEntityList.size()===" + pnrSmsAlertEntityList.size());
        if (pnrSmsAlertEntityList != null) {
            remaining_suscriber = upcomingTripEntity.getPassenger().size() - pnrSmsAlertEntityList.size();
            if (remaining_suscriber != 0) {
                left_pessengers_count_txtvw.setText("Add upto " + upcomingTripEntity.getPassenger().size() + " number(s) from your contacts (" + remaining_suscriber + " Left)");
            } else {
                left_pessengers_count_txtvw.setVisibility(View.GONE);
            }

            // All six rows are hidden first; then one row is shown per stored number, in list
            // order.
            for (int i = 0; i < 6; i++) {
                passengerDetail[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < pnrSmsAlertEntityList.size(); i++) {
                passengerName[i].setText(pnrSmsAlertEntityList.get(i).getName());
                passengerPhno[i].setText("(" + pnrSmsAlertEntityList.get(i).getPhoneNumber() + ")");
                passengerDetail[i].setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction caller) {

        // Any progress dialog is dismissed first, whatever the request was.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (response != null && response.isSuccess()) {

            if (response.body() instanceof PnrDelete) {
                pnrDelete = (PnrDelete) response.body();
                if (pnrDelete != null) {
                    if (pnrDelete.getSuccess()) {
                        DeBug.showLog(TAG1,"selectedPossition"+selectedPossition);
                        // On a successful deletion the chosen row is hidden and its number removed
                        // from the database. The number is read from the list before the rebind
                        // below reloads it. The free slot count is then recomputed and the card
                        // redrawn.
                        passengerDetail[selectedPossition].setVisibility(View.GONE);
                        mdb.deletePnrSmsAlertDetail(pnrNo, pnrSmsAlertEntityList.get(selectedPossition).getPhoneNumber());
                        try {
                            remaining_suscriber = upcomingTripEntity.getPassenger().size() - mdb.getPnrSmsAlertDetails(pnrNo).size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                        left_pessengers_count_txtvw.setVisibility(View.VISIBLE);

                    } else {
                        CommonUtility.alertDialog((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
                    }
                } else {
                    CommonUtility.alertDialog((Activity) context, context.getResources().getString(R.string.str_retrofit_error));

                }
            }
            else if(response.body() instanceof RushAlert){


            }else if(response.body() instanceof BusRoutesAgainstJourney){



            }else if(response.body()!=null && caller == CommonKeyUtility.CallerFunction.ADD_NAME_TO_PNR){
                // The pending flag is cleared first, so later failures show their normal messages.
                addNameCallCheck = false;
                String response_str = null;
                try {
                    // The add-name reply is read as a raw body. A JSON "success" of true shows a
                    // toast and removes any stored incomplete call; any other reply stores the
                    // call again.
                    response_str = ((ResponseBody) response.body()).string();
                    JSONObject jsonObject = new JSONObject(response_str);
                    DeBug.showLog("pnr",jsonObject.toString()+"***************************");
                    if(jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        Toast.makeText(_context, _context.getString(R.string.passenger_details_added), Toast.LENGTH_SHORT).show();
                        mdb.deleteIncompleteCall(pnrNo);
                    }
                    else {
                        insertIncompleteCall(pnrNo,0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else {
            // Failed replies show the generic error, except for the bus routes request, which
            // fails silently.
            if (caller != CommonKeyUtility.CallerFunction.GET_RECOMMENDED_BUS_ROUTES_AGAINST_JOURNEY) {
                CommonUtility.alertDialog((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
            }
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A failure during an add-name upload stores the call for later; any other failure shows
        // the error dialog.
        if(!addNameCallCheck) {
            CommonUtility.alertDialogShow(_context, _context.getResources().getString(R.string.str_retrofit_error));
        }
        else{
            addNameCallCheck = false;
            insertIncompleteCall(pnrNo,0);
        }

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Same split as above, with the no-network message for calls that are not add-name
        // uploads.
        if(!addNameCallCheck) {
            NoNetworkErrorMessages errorMessages = new NoNetworkErrorMessages(_context);
            errorMessages.show();
        }
        else{
            addNameCallCheck = false;
            insertIncompleteCall(pnrNo,0);
        }
    }


    /**
     * Starts from a fresh permission list. A missing READ_CONTACTS permission leads to the
     * explanation dialog, whose ALLOW requests the listed permission with code 50.
     */
    private void checkAndRequestContacts() {
        int permission = 0;
        permission = ContextCompat.checkSelfPermission(_context,
                Manifest.permission.READ_CONTACTS);
        listPermissionsNeeded = new ArrayList<>();

        if ((permission != PackageManager.PERMISSION_GRANTED)) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        } else {

            // With the permission granted, the picker opens only for a stored, non-empty user id,
            // limited to remaining_suscriber contacts and sent to one package; without a user id a
            // "not eligible" toast shows.
            if (SharedPreferenceManager.getSharedPrefrenceUserId(_context) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(_context).equals("")) {
                Intent pickContacts = new Intent(_context, ContactPickerActivity.class);
                pickContacts.putExtra("limit", remaining_suscriber); //limit is an int
                pickContacts.setPackage("com.nordevan.MultipleContactsPicker");
                _context.startActivityForResult(pickContacts, REQUEST_CODE);
            } else {
                Toast.makeText(_context, _context.getResources().getString(R.string.not_eligible), Toast.LENGTH_LONG).show();
            }

        }


        if (!listPermissionsNeeded.isEmpty()) {
            showContactsDialog();
        }
    }


    /**
     * Runs when an EventPickContactAllowed is posted on the default bus, and opens the contact
     * picker under the same user id rule.
     */
    @Subscribe
    public void onEvent(EventPickContactAllowed event) {
        if (SharedPreferenceManager.getSharedPrefrenceUserId(_context) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(_context).equals("")) {
            Intent pickContacts = new Intent(_context, ContactPickerActivity.class);
            pickContacts.putExtra("limit", remaining_suscriber); //limit is an int
            pickContacts.setPackage("com.nordevan.MultipleContactsPicker");
            _context.startActivityForResult(pickContacts, REQUEST_CODE);
        } else {
            Toast.makeText(_context, _context.getResources().getString(R.string.not_eligible), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads hotel cards for the journey and binds each into the same views of v, so the last
     * card's data and listener are the ones left. A local DBAdapter on the activity hides the
     * field here.
     */
    private void processHotelBookingCard(View v) {
        List<DynamicCardData> hotelDetails = new ArrayList<>();
        DBAdapter mdb = new DBAdapter(_context);
        hotelDetails = mdb.getHotelContentDataFromPnr(upcomingTripEntity.getJourneyId());
        if (hotelDetails != null && hotelDetails.size() > 0) {
            for(int i=0;i<hotelDetails.size();i++) {
                final DynamicCardData hotelData = hotelDetails.get(i);
                TextView tvEventTitle = (TextView) v.findViewById(R.id.tvEventTitle);
                ImageView ivEventThumbnail = (ImageView) v.findViewById(R.id.ivEventThumbnail);
                TextView tvEventAction = (TextView) v.findViewById(R.id.tvEventAction);
                TextView tvEventDescription = (TextView) v.findViewById(R.id.tvEventDescription);
                FrameLayout cvEventCard = (FrameLayout) v.findViewById(R.id.cvEventCard);

                cvEventCard.setBackgroundColor(Color.parseColor(hotelData.getCardBackgroundColor()));
                tvEventAction.setTextColor(Color.parseColor(hotelData.getEventActionTextColor()));
                tvEventAction.setText(hotelData.getActionText());
                tvEventTitle.setTextColor(Color.parseColor(hotelData.getTitleTextColor()));
                tvEventDescription.setTextColor(Color.parseColor(hotelData.getDescTextColor()));
                tvEventTitle.setText(hotelData.getTitle());
                Glide.with(_context).load(hotelData.getThumbnailUrl()).into(ivEventThumbnail);
                tvEventDescription.setText(hotelData.getShortDescription());
                cvEventCard.setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Hotel Book Card");
                                Intent hotel = new Intent(_context, DeepLinkingHandler.class);
                                // The passenger count is appended to the deeplink; for 3
                                // passengers "/3" is added.
                                hotel.setData(Uri.parse(hotelData.getDeeplink()+"/"+upcomingTripEntity.getPassenger().size()));
                                _context.startActivity(hotel);
                            }

                        });

            }
        }
    }

    private void showContactsDialog() {
        LayoutInflater factory = LayoutInflater.from(_context);
        View alertLayout;
        // With the "contactPermanentlyDenied" preference set, the dialog shows steps for turning
        // contacts on in settings; otherwise it shows an explanation image and text.
        if(new LocationPreferences(_context).getBoolean("contactPermanentlyDenied")){
            alertLayout = factory.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView stepOne = (TextView) alertLayout.findViewById(R.id.txt_step_two);
            TextView stepTwo = (TextView) alertLayout.findViewById(R.id.txt_step_one);
            CommonUtility.setColorFilterOnTextviewDrawable(_context, stepTwo, R.color.secondary_text, false,0);
            stepOne.setText(_context.getResources().getString(R.string.turn_contacts_on));
        }
        else {
            alertLayout = factory.inflate(R.layout.custom_dialog_layout, null);
            ImageView img = (ImageView) alertLayout.findViewById(com.citrus.library.R.id.image);
            TextView txt_explain = (TextView) alertLayout.findViewById(R.id.txt_explain);
            img.setImageDrawable(_context.getDrawable(R.drawable.contacts_pop));
            txt_explain.setText(_context.getString(R.string.contacts_explain));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(_context.getString(R.string.contacts_heading));
        builder.setView(alertLayout);
        builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int i) {
                // The preference is read again when ALLOW is pressed, so its value at that moment
                // decides between opening app settings and requesting permissions.
                if(new LocationPreferences(_context).getBoolean("contactPermanentlyDenied")){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", _context.getPackageName(), null);
                    intent.setData(uri);
                    _context.startActivity(intent);
                }
                else {
                    ActivityCompat.requestPermissions(_context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 50);
                }
            }
        });
        builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int id) {

            }
        });

        builder.create().show();
    }

    /**
     * Same pattern as the contacts dialog, for READ_SMS. The positive button reads "GO TO APP
     * INFO" when SMS is marked permanently denied, else "ALLOW".
     */
    private void showSMSDialog() {
        LayoutInflater factory = LayoutInflater.from(_context);
        View alertLayout;
        if(new LocationPreferences(_context).getBoolean("smsPermanentlyDenied")){
            alertLayout = factory.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView stepOne = (TextView) alertLayout.findViewById(R.id.txt_step_two);
            TextView stepTwo = (TextView) alertLayout.findViewById(R.id.txt_step_one);
            CommonUtility.setColorFilterOnTextviewDrawable(_context, stepTwo, R.color.secondary_text, false,0);
            stepOne.setText(_context.getResources().getString(R.string.turn_sms_on));
        }
        else {
            alertLayout = factory.inflate(R.layout.custom_dialog_layout, null);
            ImageView img = (ImageView) alertLayout.findViewById(com.citrus.library.R.id.image);
            TextView txt_explain = (TextView) alertLayout.findViewById(R.id.txt_explain);
            img.setImageDrawable(_context.getDrawable(R.drawable.location_pop));
            txt_explain.setText(_context.getString(R.string.welcome_msg));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle("Add trips automatically through SMS?");
        builder.setView(alertLayout);
        builder.setPositiveButton(new LocationPreferences(_context).getBoolean("smsPermanentlyDenied") ?"GO TO APP INFO":"ALLOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int i) {
                if(new LocationPreferences(_context).getBoolean("smsPermanentlyDenied")){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", _context.getPackageName(), null);
                    intent.setData(uri);
                    _context.startActivity(intent);
                }
                else {
                    // ALLOW replaces the shared permission list with READ_SMS alone and requests
                    // it with code 205, the same code the SMS button uses.
                    listPermissionsNeeded = new ArrayList<>();
                    listPermissionsNeeded.add(Manifest.permission.READ_SMS);
                    ActivityCompat.requestPermissions(_context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 205);
                }
            }
        });
        builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int id) {

            }
        });

        builder.create().show();
    }

    @Subscribe
    public void onEvent(EventSMSAllowed event){
    }


    private void processMapCard(IPNRMapHolder mapHolder) {
        final double lat = upcomingTripEntity.getBoard_from_lat();
        final double lng = upcomingTripEntity.getBoard_from_lng();
        // Both coordinates must be above 0; a missing 0 value hides the map card, and so does any
        // negative coordinate.
        if (!(lat > 0 && lng > 0)) {
            mapHolder.cvOverviewMap.setVisibility(View.GONE);

        } else {
            mapHolder.pntDetailsFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The floating button opens a maps directions intent to the boarding station's
                    // coordinates.
                    Intent myStartActivity = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lng));
                    _context.startActivity(myStartActivity);
                }
            });
            try {
                // The map image is as wide as the screen and 180 dp high. At 1080 px width and
                // density 3.0 the size is 1080x540, with a red marker labelled with the station
                // name.
                int width = _context.getResources().getDisplayMetrics().widthPixels;
                int height = dpToPx(180);
                DeBug.showLog("pnr", height+ "=====height in pixel");
                String mUrl = "https://maps.google.com/maps/api/staticmap?center=" + lat + "," + lng + "&" +
                        "zoom=16&size=" + width + "x" + height + "+" + "&" +
                        "markers=color:red%7Clabel:" +
                        upcomingTripEntity.getStnName() + "%7C" + lat + "," + lng;
                Glide.with(_context).load(mUrl).into(mapHolder.mapView);
            } catch (Exception e) {
                // Any exception while building or loading the map hides the card.
                e.printStackTrace();
                mapHolder.cvOverviewMap.setVisibility(View.GONE);
            }
        }
    }

    public class IPNRDynamicCardHolder extends ViewHolder {

        FrameLayout cvEventCard;
        // title
        TextView tvEventTitle;
        // short description
        TextView tvEventShortDescription;
        // action text
        TextView tvEventActionText;
        ImageView ivEventThumbnail;
        // Dynamic card data
        DynamicCardData dynamicCardData;

        public IPNRDynamicCardHolder(View itemView, DynamicCardData dynamicCardData) {
            super(itemView);

            // Views and data are bound only when the dynamicCard field is set, which
            // onCreateViewHolder does for DYNAMIC_CARD before creating this holder.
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

    /*-----------------------Add Name To This PNR NUMBER FROM LOCAL DATA BASE AND REFRESH LISTVIEW ITEMS-------------------------------*/

    /**
     * function ot show add name dialog
     *
     * @param passengerList
     * @param pos
     */
    public void showAddNameDialogBox(final List<Passenger> passengerList, int pos) {
        // Builds one row per passenger in root_layout. Row pos opens expanded; the others are
        // collapsed. Done validates the rows, saves them, rebinds the list and uploads them.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_context);
        LayoutInflater inflater = _context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_name_to_ticket_layout, null);
        dialogBuilder.setView(dialogView);
        final ViewGroup root_layout = (ViewGroup) dialogView.findViewById(R.id.root_layout);
        // clicked listener for cancel dialog box
        ((ImageView) dialogView.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report Add name dialog", "clicked", "Cancel");

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // clicked listener for cancel dialog box
        ((TextView) dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report Add name dialog", "clicked", "Cancel");

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });


        // clicked listener for done in dialog box
        ((TextView) dialogView.findViewById(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report Add name dialog", "clicked", "Done");

                count = 0;
                passengerEntity = new PassengerEntity();

                // Child i is read as passenger i's row, matching the order the rows are added
                // further down.
                for (int i = 0; i < passengerDataList.size(); i++) {
                    View view = root_layout.getChildAt(i);
                    final AutoCompleteTextView name = (AutoCompleteTextView) view.findViewById(R.id.tvName);
                    if (!name.getText().toString().trim().equals("")) {
                        count++;
                    }
                }
                if (count == 0) {
                    Toast.makeText(_context, _context.getString(R.string.no_detaail_err_msg), Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < passengerDataList.size(); i++) {
                        View view = root_layout.getChildAt(i);

                        final AutoCompleteTextView name = (AutoCompleteTextView) view.findViewById(R.id.tvName);
                        String passengerName = "";
                        passengerName = name.getText().toString().trim();
                        AdapterPNRInfoNew.this.name = passengerName;

                        // Capitalises the first letter and lowercases the rest, so "pASSENGER"
                        // becomes "Passenger".
                        if (passengerName.length() > 0 && !passengerName.equals("")) {

                            // this code is to capitalise the first letter of the word

                            passengerName = String.valueOf(passengerName.charAt(0)).toUpperCase() + String.valueOf(passengerName.subSequence(1, passengerName.length())).toLowerCase();

                            AdapterPNRInfoNew.this.name = passengerName;
                        }

                        // enter age
                        final EditText ed_age = (EditText) view.findViewById(R.id.ed_age);
                        // Age is stored untrimmed; the phone number is trimmed.
                        AdapterPNRInfoNew.this.age = ed_age.getText().toString();
                        // enter phone number
                        final EditText ed_phone = (EditText) view.findViewById(R.id.ed_phone);
                        AdapterPNRInfoNew.this.phoneNumber = ed_phone.getText().toString().trim();

                        // gender
                        RadioGroup rg_gender = (RadioGroup) view.findViewById(R.id.radiogroup);

                        // Gender is "M" or "F" from the radio group; with nothing checked it is
                        // empty.
                        int checkedId = rg_gender.getCheckedRadioButtonId();
                        if (checkedId == R.id.rbMale) {

                            AdapterPNRInfoNew.this.gender = "M";

                        } else if (checkedId == R.id.rbFemale) {
                            AdapterPNRInfoNew.this.gender = "F";
                        } else {
                            AdapterPNRInfoNew.this.gender = "";
                        }

                        if (!name.getText().toString().equals("")) {
                            passengerDataList.get(i).setName(AdapterPNRInfoNew.this.name);
                            passengerDataList.get(i).setAge(AdapterPNRInfoNew.this.age);
                            passengerDataList.get(i).setGender(AdapterPNRInfoNew.this.gender);
                            passengerDataList.get(i).setPhoneNumber(AdapterPNRInfoNew.this.phoneNumber);
                        }
                    }

                    try {
                        // Saved before the rebind because the seat card re-reads passengers from
                        // the database, so the new names show right away.
                        savePassengerDetailsToDB(passengerDataList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();
                    try {
                        // The updated list becomes the body of the upload.
                        passengerEntity.setPassengerData(passengerDataList);
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();

                        }
                        // Check for device Connectivity
                        if (!CommonUtility.isNetworkAvailable(_context)) {
                            // store the call to be sent later
                            insertIncompleteCall(pnrNo, 0);

                        } else {
                            // Set before the request so a failure callback stores the call for
                            // later instead of showing an error.
                            AdapterPNRInfoNew.this.addNameCallCheck = true;
                            DeBug.showLog("pnr", new Gson().toJson(passengerEntity));
                            String urlSendDetailsToPNR = ServerConfig.URL_SEND_DETAILS_TO_PNR();
                        	new RetrofitRequestTask<>(AdapterPNRInfoNew.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
									CommonKeyUtility.CallerFunction.ADD_NAME_TO_PNR,
									urlSendDetailsToPNR, _context,
									passengerEntity)
									.sendRequest();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });


        for (int i = 0; i < passengerDataList.size(); i++) {

            // Inflate your custom layout
            final View passageInfoView = inflater.inflate(R.layout.add_name_pnr_view, root_layout, false);
            // Add the inflated layout to the root / parent layout

            root_layout.addView(passageInfoView);
            // The row index is tagged on the row and on its header, and the header listener
            // compares those tags.
            passageInfoView.setTag(i);

            final ImageView iv_add = (ImageView) passageInfoView.findViewById(R.id.iv_add);
            final TextView tv_add_more = (TextView) passageInfoView.findViewById(R.id.tv_add_more);
            final RelativeLayout relative = (RelativeLayout) passageInfoView.findViewById(R.id.relative);
            final AutoCompleteTextView name = (AutoCompleteTextView) passageInfoView.findViewById(R.id.tvName);
            final EditText age = (EditText) passageInfoView.findViewById(R.id.ed_age);
            final LinearLayout linear = (LinearLayout) passageInfoView.findViewById(R.id.linear);
            final TextView tvPersoneStatus = (TextView) passageInfoView.findViewById(R.id.tv_pnr_status);
            LinearLayout llContainer = (LinearLayout) passageInfoView.findViewById(R.id.llContainer);

            RadioGroup rg_gender = (RadioGroup) passageInfoView.findViewById(R.id.radiogroup);
            RelativeLayout add_layout = (RelativeLayout) passageInfoView.findViewById(R.id.add_layout);
            EditText ed_phone = (EditText) passageInfoView.findViewById(R.id.ed_phone);

            add_layout.setTag(i);
            name.setImeOptions(EditorInfo.IME_ACTION_DONE);

            tvPersoneStatus.setText(passengerDataList.get(i).getSeat_number() + "/" + passengerDataList.get(i).getStatus());
            // The row that was tapped opens with focus on the name. Its extra-detail link hides
            // when the passenger already has a phone, age or gender; every other row starts
            // collapsed.
            if (i == pos) {
                if (checkForOtherDetail(passengerDataList.get(i))) {
                    tv_add_more.setVisibility(View.GONE);
                } else {
                    tv_add_more.setVisibility(View.VISIBLE);
                }
                expand(llContainer);
                name.requestFocus();
                iv_add.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_minus));
            } else {
                relative.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
            }


            // Clearing the name collapses the open extra details and shows the link to add them
            // again.
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().trim().equalsIgnoreCase("")) {

                        if (relative.getVisibility() == View.VISIBLE) {
                            collapse(relative);
                            tv_add_more.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // set on click listener additional detail
            tv_add_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relative.getVisibility() == View.GONE) {
                        expand(relative);
                    }
                }
            });

            // click collapse of same view
            add_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening one row collapses all the others, so at most one row is open after
                    // the tap; tapping an open row just collapses it.
                    if (linear.getVisibility() == View.GONE) {
                        // find view by tag and collapse and other item
                        for (int i = 0; i < passengerDataList.size(); i++) {
                            View view = root_layout.getChildAt(i);
                            LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
                            ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_add);
                            RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.relative);
                            TextView tv_add_more = (TextView) view.findViewById(R.id.tv_add_more);
                            TextView tvName = (TextView) view.findViewById(R.id.tvName);

                            // Tags are boxed Integers; Java caches the boxes for small values, so
                            // == matches the same index here.
                            if (view.getTag() == v.getTag()) {
                                if (checkForOtherDetail(passengerDataList.get(i))) {
                                    tv_add_more.setVisibility(View.GONE);
                                    relative.setVisibility(View.VISIBLE);
                                } else {
                                    relative.setVisibility(View.GONE);
                                    tv_add_more.setVisibility(View.VISIBLE);
                                }
                                tvName.requestFocus();
                                expand(linear);
                                ivAdd.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_minus));
                            } else {
                                collapse(linear);
                                ivAdd.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_add));
                            }
                        }
                    } else {
                        collapse(linear);
                        iv_add.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_add));
                    }
                }
            });

            if (name.getText().length() > 0)
                name.setSelection(name.getText().length());

            /*Name of the Passenger*/
            if (passengerDataList.get(i).getName() != null && !passengerDataList.get(i).getName().equalsIgnoreCase("") && !passengerDataList.get(i).getName().equals("null")) {
                name.setText(passengerDataList.get(i).getName());
                name.setSelection(name.getText().length());
            } else {
                name.setText("");
            }

            /*Phone Number of the Passenger*/
            if (passengerDataList.get(i).getPhoneNumber() != null && !passengerDataList.get(i).getPhoneNumber().equalsIgnoreCase("") && !passengerDataList.get(i).getPhoneNumber().equals("null")) {
                ed_phone.setText(passengerDataList.get(i).getPhoneNumber());
                ed_phone.setSelection(ed_phone.getText().length());
            } else {
                ed_phone.setText("");
            }

            /*Age Of the Passenger*/
            if (passengerDataList.get(i).getAge() != null && !passengerDataList.get(i).getAge().equalsIgnoreCase("") && !passengerDataList.get(i).getAge().equals("null") && !passengerDataList.get(i).getAge().equals("0")) {
                age.setText(passengerDataList.get(i).getAge());
                age.setSelection((age.getText().length()));
            } else {
                age.setText("");
            }

            /*Gender Of the Passenger*/
            if (passengerDataList.get(i).getGender() != null && !passengerDataList.get(i).getGender().equalsIgnoreCase("") && !passengerDataList.get(i).getGender().equalsIgnoreCase("null")) {
                // Only "F" and "M" check a radio button; any other gender leaves both unchecked.
                final String gender = passengerDataList.get(i).getGender();
                if (gender.equals("F")) {
                    rg_gender.check(R.id.rbFemale);
                } else if (gender.equals("M")) {
                    rg_gender.check(R.id.rbMale);
                }
            }

        }


        // Back can cancel the dialog, but a touch outside cannot.
        alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Shrinks the view from its measured height to 0 and sets GONE on the last frame. A 300 px
     * view at density 2.0 is 150 dp, so the animation takes 600 ms.
     */
    private static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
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

        // 4 ms per dp of height
        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(anim);
    }

    /**
     * Measures the target height first, then starts at 1 px so the view does not flash at full
     * size. On the last frame the height becomes WRAP_CONTENT, so later content changes resize it.
     * A 200 px target at density 2.0 animates over 400 ms.
     */
    private static void expand(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 4 ms per dp of height
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }


    /**
     * for save passenger details in local database
     *
     * @param list
     */
    public void savePassengerDetailsToDB(List<Passenger> list) {
        // Goes through passengerDataList, not the argument. A passenger whose id is not stored for
        // this PNR is inserted alone; otherwise the whole argument list goes to
        // updatePassengerDetails.
        for (int i = 0; i < passengerDataList.size(); i++) {
            Passenger passanger = passengerDataList.get(i);
            List<Passenger> passengerData2 = new ArrayList<Passenger>();
            passengerData2.add(passanger);
            if (mdb.searchPassengerDetailById(pnrNo, passanger.getId()) == 0) {
                mdb.insertPassengerDetails(passengerData2, pnrNo);
            } else {
                mdb.updatePassengerDetails(list, pnrNo);
            }
            mdb.insertRecentSearch("");
        }
    }

    /**
     * this method is used for insert Call into Incomplete_Calls table in local database
     * if user couldn't reach the server due to network issue
     *
     * @param pnrno
     * @param sync
     */
    public void insertIncompleteCall(String pnrno, int sync) {
        // double quotes inside the value are doubled so they cannot end the quoted literal
        String query = String.format("INSERT INTO Incomplete_Calls(pnr_no,is_synced) VALUES (%s,%s)",
                "\"" + String.valueOf(pnrno).replace("\"", "\"\"") + "\"", "\"" + sync + "\"");
        // The statement is run through insertRecentSearch. For PNR 1234567890 with sync 0 the
        // values read ("1234567890","0").
        mdb.insertRecentSearch(query);
        DeBug.showLog("pnr", query + "insert pnr details------------------>" + mdb.searchPNRNo(pnrno, 0));
    }
    /*-----------------------------END OF ADD NAME TO THIS PNRNUMBER--------------------------------------*/

    private boolean checkForOtherDetail(final Passenger passenger) {
        // True when any one of phone, age (other than "0") or gender is present, counting "null"
        // text as absent. Since && binds tighter than ||, each field is tested as its own group.
        // For example, age "0" with empty gender and null phone gives false, while gender "F"
        // gives true.
        if (passenger.getPhoneNumber() != null && !passenger.getPhoneNumber().equalsIgnoreCase("") && !passenger.getPhoneNumber().equalsIgnoreCase("null") || passenger.getAge() != null && !passenger.getAge().equalsIgnoreCase("") && !passenger.getAge().equalsIgnoreCase("null") && !passenger.getAge().equalsIgnoreCase("0") || passenger.getGender() != null && !passenger.getGender().equalsIgnoreCase("") && !passenger.getGender().equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = _context.getResources().getDisplayMetrics();
        // Uses the screen's density bucket. With density 2.0, 10 dp gives 20 px. Math.round rounds
        // to the nearest pixel.
        return Math.round(dp * displayMetrics.density);
    }

    // Also loads the slide-up animation kept on the adapter
    public class IPNRTrainProbabilityHolder extends ViewHolder {
        TextView tvProbTextReschedule;
        TextView tvProbTextCancel;
        View viewRescheduleProb;
        View viewCancelProb;
        RelativeLayout rlProbabilityCard;
        TextView tvProbTextRescheduleBelow;
        TextView tvProbTextCancelBelow;
        CustomCardView cardTrainProbability;

        public IPNRTrainProbabilityHolder(View itemView) {
            super(itemView);
            animSlideUp = AnimationUtils.loadAnimation(_context, R.anim.slide_in_from_bottom);
            rlProbabilityCard = itemView.findViewById(R.id.rlProbabilityCard);
            tvProbTextReschedule = itemView.findViewById(R.id.tvProbTextReschedule);
            tvProbTextCancel = itemView.findViewById(R.id.tvProbTextCancel);
            viewRescheduleProb = itemView.findViewById(R.id.viewRescheduleProb);
            viewCancelProb = itemView.findViewById(R.id.viewCancelProb);
            tvProbTextRescheduleBelow = itemView.findViewById(R.id.tvProbTextRescheduleBelow);
            tvProbTextCancelBelow = itemView.findViewById(R.id.tvProbTextCancelBelow);
            // This holder and the train performance holder both look up their card under the id
            // cvRYBulletin.
            cardTrainProbability = itemView.findViewById(R.id.cvRYBulletin);
        }
    }

    public class IPNRTrainInfoHolder extends ViewHolder {

        TextView tvTrain, tvTravelDate, journeyTime, travelStn, tvAlertName, tvAlertInfo, tvClassVal, tvPfNum;
        TextView tvAlertTitle;
        TextView liveTrainStatus;
        LinearLayout loutRushAlert;
        View seperatorAlert;

        public IPNRTrainInfoHolder(View itemView) {
            super(itemView);
            liveTrainStatus = itemView.findViewById(R.id.liveTrainStatus);
            loutRushAlert = itemView.findViewById(R.id.loutRushAlert);
            // The rush alert separator comes from the view id vSeperator; the train card shows and
            // hides it together with the alert row.
            seperatorAlert = itemView.findViewById(R.id.vSeperator);
            tvTrain = itemView.findViewById(R.id.tvTrain);
            tvTravelDate = itemView.findViewById(R.id.travelDate);
            travelStn = itemView.findViewById(R.id.travelStn);
            journeyTime = itemView.findViewById(R.id.timeLeft);
            tvAlertName = itemView.findViewById(R.id.tvAlertName);
            tvAlertTitle = itemView.findViewById(R.id.tvAlertTitle);
            tvAlertInfo = itemView.findViewById(R.id.tvAlertInfo);
            tvClassVal = itemView.findViewById(R.id.tvClassVal);
            tvPfNum = itemView.findViewById(R.id.tvPfNum);
        }
    }

    // Also fills the adapter's recommended bus route views
    public class IPNRCurrentSeatStatusHolder extends ViewHolder {

        TextView asofvalue;
        TextView tvIrctc;
        TextView tvChartStatus;
        TextView tvSeatlout;
        LinearLayout lout_passenger_dynamic;
        ProgressBar pnrProgressBarr;
        TextView nextAutoUpdate;
        TextView pastCoachInformation;
        ImageView refresh;
        LinearLayout releasedPNRLyt;
        TextView tvReleasedPNR;
        TextView tvTripShare;
        View separatorBelowreleasedPNRLyt;

        public IPNRCurrentSeatStatusHolder(View itemView) {
            super(itemView);
            pnrProgressBarr = itemView.findViewById(R.id.pnr_progressBar);
            // asofvalue is the view with id new_status_card; the seat card puts its "as of" or
            // refresh text there.
            asofvalue = itemView.findViewById(R.id.new_status_card);
            releasedPNRLyt = itemView.findViewById(R.id.releasedPNRLyt);
            tvReleasedPNR = itemView.findViewById(R.id.tvReleasedPNR);
            // These lookups assign adapter fields, not holder fields, so the bus routes views
            // always belong to the newest seat status holder.
            cvBusRecommendedRoutes = itemView.findViewById(R.id.cvBusRecommendedRoutes);
            tvSeatlout = itemView.findViewById(R.id.tvSeatlout);
            pastCoachInformation = itemView.findViewById(R.id.pastcoachpostion);
            tvChartStatus = itemView.findViewById(R.id.tvChartStatus);
            tvIrctc = itemView.findViewById(R.id.tvIrctcSms);
            lout_passenger_dynamic = itemView.findViewById(R.id.lout_passenger_dynamic);
            tvToCity = itemView.findViewById(R.id.tvToCity);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivArrExpand = itemView.findViewById(R.id.ivArr);
            loutRecommendedRoutes = itemView.findViewById(R.id.loutRecommendedRoutes);
            tvTripShare = itemView.findViewById(R.id.tvTripShare);
            refresh = itemView.findViewById(R.id.ivRefresh);
            nextAutoUpdate = itemView.findViewById(R.id.tvAutoUpdate);
            separatorBelowreleasedPNRLyt = itemView.findViewById(R.id.separatorBelowNote);
        }
    }

    public class IPNRWisdomHolder extends ViewHolder {
        LinearLayout loutShareWisdom;
        TextView tvWisdomTitle;
        TextView tvWisdomText;
        TextView tvGoToWisdom;
        ImageView ivImage;
        ProgressBar pbWisdom;
        RelativeLayout mainRl;

        public IPNRWisdomHolder(View itemView) {
            super(itemView);
            mainRl = itemView.findViewById(R.id.mainRl);
            pbWisdom = itemView.findViewById(R.id.pbWisdom);
            loutShareWisdom = itemView.findViewById(R.id.loutShareWisdom);
            // The wisdom image is the view with id mealImage in the wisdom layout.
            ivImage = itemView.findViewById(R.id.mealImage);
            tvWisdomText = itemView.findViewById(R.id.tvWisdomText);
            tvWisdomTitle = itemView.findViewById(R.id.tvWisdomTitle);
            tvGoToWisdom = itemView.findViewById(R.id.tvGoToWisdom);
        }
    }

    // Binds up to six passenger name / phone number rows into the adapter's arrays
    public class IPNRPhoneNumberHolder extends ViewHolder {
        TextView addPhoneNo;
        LinearLayout linLytpassengers;

        public IPNRPhoneNumberHolder(View itemView) {
            super(itemView);
            linLytpassengers = itemView.findViewById(R.id.linLytpassengers);
            addPhoneNo = itemView.findViewById(R.id.ivPhoneNumber);
            CommonUtility.setColorFilterOnTextviewDrawable(_context, addPhoneNo, R.color.black, true, 130);
            // New arrays are allocated every time, so the rows of an older phone holder stop being
            // reachable through the adapter.
            passengerName = new TextView[6];
            passengerPhno = new TextView[6];
            passengerDetail = new LinearLayout[6];
            passengerName[0] = itemView.findViewById(R.id.textView_number1);
            passengerName[1] = itemView.findViewById(R.id.textView_number2);
            passengerName[2] = itemView.findViewById(R.id.textView_number3);
            passengerName[3] = itemView.findViewById(R.id.textView_number4);
            passengerName[4] = itemView.findViewById(R.id.textView_number5);
            passengerName[5] = itemView.findViewById(R.id.textView_number6);
            passengerPhno[0] = itemView.findViewById(R.id.phone_number1);
            passengerPhno[1] = itemView.findViewById(R.id.phone_number2);
            passengerPhno[2] = itemView.findViewById(R.id.phone_number3);
            passengerPhno[3] = itemView.findViewById(R.id.phone_number4);
            passengerPhno[4] = itemView.findViewById(R.id.phone_number5);
            passengerPhno[5] = itemView.findViewById(R.id.phone_number6);
            passengerDetail[0] = itemView.findViewById(R.id.card1);
            passengerDetail[1] = itemView.findViewById(R.id.card2);
            passengerDetail[2] = itemView.findViewById(R.id.card3);
            passengerDetail[3] = itemView.findViewById(R.id.card4);
            passengerDetail[4] = itemView.findViewById(R.id.card5);
            passengerDetail[5] = itemView.findViewById(R.id.card6);
            left_pessengers_count_txtvw = itemView.findViewById(R.id.total_passengers_left);
        }
    }

    /**
     * This class is used to show train running status
     */
    public class IPNRTrainPerformanceHolder extends ViewHolder {
        CustomCardView cardTrainPerformance;
        TextView tvFromStnCode;
        TextView tvFromStnStatus;
        TextView tvFromStnDelayMsg;
        TextView tvToStnStatus;
        TextView tvToStnCode;
        TextView tvToStnDelayMsg;
        RelativeLayout rlTrainPerformanceCard;
        ImageView ivToStn;
        ImageView ivFromStn;

        public IPNRTrainPerformanceHolder(View itemView) {
            super(itemView);
            tvFromStnCode = itemView.findViewById(R.id.tvFromStnCode);
            tvFromStnStatus = itemView.findViewById(R.id.tvFromStnStatus);
            tvFromStnDelayMsg = itemView.findViewById(R.id.tvFromStnDelayMsg);
            tvToStnCode = itemView.findViewById(R.id.tvToStnCode);
            tvToStnStatus = itemView.findViewById(R.id.tvToStnStatus);
            tvToStnDelayMsg = itemView.findViewById(R.id.tvToStnDelayMsg);
            ivToStn = itemView.findViewById(R.id.ivToStn);
            ivFromStn = itemView.findViewById(R.id.ivFromStn);
            rlTrainPerformanceCard = itemView.findViewById(R.id.rlTrainPerformanceCard);
            // The card root is looked up under cvRYBulletin and is the view
            // processTrainPerformanceCard shows or hides.
            cardTrainPerformance = itemView.findViewById(R.id.cvRYBulletin);
        }
    }

}
