package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.WrapContentHeightViewPager;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.common.PolicyDialog;
import com.garmebex.in.hotel.adapter.HotelImagePagerAdapter;
import com.garmebex.in.hotel.adapter.RoomTypeAdapter;
import com.garmebex.in.hotel.helper.CouponState;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelBookingDetails;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.HotelDetails;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.Room;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.ShortStayDetails;
import com.garmebex.in.hotel.hotel_entity.sort_stay.Hotel;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the listener for every bound click and as the ApiCallback for the short-stay details
 * request it sends. The callbacks do not look at callerFunction, so each response is treated as a
 * short-stay details reply.
 */
public class ActivityShortStayDetails extends BaseActivity implements View.OnClickListener, ApiCallback {
    /**
     * Summary passed in as "hotel_data". When it has at least one image, the screen header is
     * drawn from it before any response arrives, and that choice also decides whether reloadLayout
     * rebuilds the layout later.
     */
    Hotel hotel;
    /**
     * Latest parsed reply, or the repriced copy returned by the coupon screen; null until the
     * first successful response or coupon result.
     */
    ShortStayDetails shortStayDetails;
    TextView hotelNameView, descriptionView, descDetailsView;
    TextView timeView, durationView, addressView, policyView;
    TextView continueForSelectRoomView, roomRateView;
    TextView savingView, roomRateDiscView;
    TextView bookingDurationView;
    TextView moreRoomView, couponView, walletInfoView, walletDetailsView, ratingView;
    TextView horBenefitView, walletMoneyView, hotelDiscountView,promoCodeView,totalView;
    TextView policyHeaderView,selectRoomView;
    Context context;
    /**
     * False only between tapping the update row and the matching response, failure or error; while
     * false the time and duration buttons do nothing, so the request body is not changed
     * mid-request.
     */
    boolean editable = true;
    /**
     * descriptionExpanded is the open or closed state of the description panel. couponPending is
     * set by onResume when it refetches because of an applied coupon, so that the reply is routed
     * through updateMoreRoomState and shows the coupon text.
     */
    boolean descriptionExpanded, couponPending;
    /**
     * Whether the price breakdown overlay is open; toggled by the info row and cleared by tapping
     * the overlay.
     */
    boolean priceInfoVisible;
    RelativeLayout mainLayout;
    TextView imageIndicatorView;
    WrapContentHeightViewPager imageViewPager;
    RatingBar hotelRatingBar;
    ImageView descriptionIcon;
    ImageView mapImage;
    ImageView policyIcon, infoIcon,discountLogo,moreRoomIcon,walletIcon;
    ImageView removeCouponIcon, locationIcon;
    ImageButton removeTimeButton, removeDurationButton, addTimeButton, addDurationButton;
    RecyclerView roomsRecyclerView;
    CardView userRatingCard;
    double latitude, longitude;
    RoomTypeAdapter roomsAdapter;
    /**
     * False for the first load, which builds the screen. Each path that sets it sets it to true,
     * and nothing here sets it back, so every later response only refreshes the rooms and prices.
     */
    boolean forceReload;
    /**
     * selectedRoom is the room whose price is shown and whose index is passed on by Continue.
     * selectedRoomIndex indexes the current reply's room list; setupRoomsAdapter resets it to 0
     * when a new list is too short for it.
     */
    Room selectedRoom;
    int selectedRoomIndex;
    Toolbar toolbar;
    Bundle savedInstanceState;
    /**
     * Request body for every fetch; the time, duration and coupon handlers write into it.
     * fetchShortStayDetails, populateHotelDetails and onResume dereference it, so the screen
     * relies on the intent carrying this extra.
     */
    CheckInOutDetailsEntity checkInOutDetails;
    LoadingDialog progressDialog;
    CollapsingToolbarLayout collapsingToolbar;
    Dialog loadingDialog;
    AppBarLayout appBar;
    LinearLayout descDetailsLayout, mapLayout, offerLayout, walletLayout, updateLayout, continueLayout, priceInfoLayout,moreRoomLayout,loadDataLayout;
    RelativeLayout updateCallLayout, horBenefitLayout, walletMoneyLayout, hotelDiscountLayout,promoCodeLayout,totalLayout,overViewLayout, descriptionLayout, removeCouponLayout;
    /**
     * Request code used to open the coupon screen and matched again in onActivityResult.
     */
    int couponRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.savedInstanceState = savedInstanceState;
        // Must run before the image check below, because it is what fills hotel and
        // checkInOutDetails.
        readIntentExtras();
        // With summary images the real layout is inflated now; without them a placeholder layout
        // is shown and reloadLayout swaps in the real one when the reply arrives. None of the view
        // fields exist in the placeholder case until then.
        if (hotel != null && hotel.getHotelImages() != null && hotel.getHotelImages().size() > 0) {
            setContentView(R.layout.activity_short_stay_details);
            // On Lollipop and later the window fades in and out, with the status bar background
            // excluded so only the content takes part in the fade.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.excludeTarget(android.R.id.statusBarBackground, true);
                getWindow().setEnterTransition(fade);
                getWindow().setExitTransition(fade);
            }
            // findViews has to come before setupToolbar and bindClickListeners, which use the
            // fields it fills.
            findViews();
            setupToolbar();
            bindClickListeners();
            if (hotel != null && hotel.getHotelImages() != null && hotel.getHotelImages().size() > 0) {
                populateHotelDetails();
            }
        } else {
            setContentView(R.layout.row_on_the_go);
        }
        // Clears any coupon left in the shared singleton by an earlier visit. Because onResume
        // runs right after onCreate and only acts when a coupon is applied or was removed, this
        // reset keeps the first onResume from triggering a refetch.
        CouponState.getInstance().setCouponRemoved(false);
        CouponState.getInstance().setCouponApplied(false);
        CouponState.getInstance().setCouponCode(null);
        CouponState.getInstance().setCouponId(null);
        // Starts IncompleteCartInformingService with this step, the hotel commerce type, the hotel
        // id as vendor id (empty when there is no request body) and a fixed variant name.
        Intent intent = new Intent(getApplicationContext(), IncompleteCartInformingService.class);
        intent.putExtra("step", "Short stay Details screen");
        intent.putExtra("ecomm_type", "hotel");
        if (checkInOutDetails != null)
            intent.putExtra("vendor_id", "" + checkInOutDetails.getHotel_id());
        else
            intent.putExtra("vendor_id", "");
        intent.putExtra("variant_id", "Short stay");
        startService(intent);
        // Without a network only a message is shown; in the placeholder case the screen then stays
        // on the placeholder layout.
        if (CommonUtils.isNetworkAvailable(context)) {
            fetchShortStayDetails();
        } else {
            CommonUtils.showMessage(this, getResources().getString(R.string.Str_noNetwork_msg));
        }
        // Later booking screens can close this activity by sending the
        // "hotelBookFlowCompleteReciever" local broadcast; the receiver is removed again in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("hotelBookFlowCompleteReciever"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Finishes this activity on any broadcast it receives, regardless of the intent's content.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityShortStayDetails.this.finish();
        }
    };


    /**
     * Only the very first load without summary images shows the progress dialog. Other loads rely
     * on the updating row that populateHotelDetails or refreshAfterPriceUpdate has already made
     * visible.
     */
    private void fetchShortStayDetails() {
        if (!forceReload && (hotel == null || hotel.getHotelImages() == null || hotel.getHotelImages().size() <= 0))
            showProgress();
        String url = ApiUrls.getShortStayDetailsUrl();
        // The hotel code sent is hotel_id as text when present; otherwise both code and hotel_id
        // come from the summary's id, e.g. id 42 gives "42" for both. That fallback needs hotel to
        // be set, so at least one of the two extras has to identify the hotel.
        if (checkInOutDetails.getHotel_id() != null)
            checkInOutDetails.setHotelCode(checkInOutDetails.getHotel_id() + "");
        else {
            checkInOutDetails.setHotelCode(hotel.getId() + "");
            checkInOutDetails.setHotel_id(hotel.getId() + "");
        }
        DebugLog.log("hotel", "jsonArray " + new Gson().toJson(checkInOutDetails));

        // POSTs checkInOutDetails as the body, and the reply comes back through onResponse,
        // onFailure or onError tagged SHORT_STAY_DETAILS.
        new ApiRequest<>(ActivityShortStayDetails.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SHORT_STAY_DETAILS, url, getApplicationContext(), checkInOutDetails).execute();
    }

    // Builds the full details screen once the API response arrives, if no hotel images were passed in
    private void reloadLayout() {
        // Uses the same image test as onCreate; when the summary had images, the real layout
        // already exists and onResponse only goes on to fill the descriptions.
        if (hotel == null || hotel.getHotelImages() == null || hotel.getHotelImages().size() <= 0) {
            setContentView(R.layout.activity_short_stay_details);
            findViews();
            setupToolbar();
            bindClickListeners();
            // Only reached after onResponse has checked that shortStayDetails and its hotel
            // details are present.
            populateShortStayDetails();
        }
    }

    /**
     * Has to run after each setContentView, because every inflation creates new view objects
     * without listeners.
     */
    private void bindClickListeners() {
        continueForSelectRoomView.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        addDurationButton.setOnClickListener(this);
        addTimeButton.setOnClickListener(this);
        removeDurationButton.setOnClickListener(this);
        removeTimeButton.setOnClickListener(this);
        policyIcon.setOnClickListener(this);
        offerLayout.setOnClickListener(this);
        removeCouponLayout.setOnClickListener(this);
        moreRoomLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        overViewLayout.setOnClickListener(this);
        priceInfoLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
    }


    /**
     * Creates a new dialog on each call and keeps only the latest, which is the one hideProgress
     * dismisses.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(context, "SHORT_STAY");
        progressDialog.show();
    }

    /**
     * Does nothing when neither dialog is showing, so every callback can call it without checking.
     */
    private void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Either extra may be missing, in which case the matching field stays null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("checkInOutDetailsEntity")) {
            checkInOutDetails = (CheckInOutDetailsEntity) intent.getExtras().getSerializable("checkInOutDetailsEntity");
        }
        if (intent.hasExtra("hotel_data")) {
            hotel = (Hotel) intent.getExtras().getSerializable("hotel_data");
        }
    }

    private void findViews() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.short_stay_detail_collapse_toolbar);
        // Prefers the summary's name. On the call from onCreate shortStayDetails is still null, so
        // the second branch only matters when the layout is rebuilt from a reply and the summary
        // had no name.
        if (hotel != null && hotel.getHotelName() != null)
            collapsingToolbar.setTitle(Html.fromHtml(hotel.getHotelName()));
        else if (shortStayDetails != null && shortStayDetails.getHotelDetails() != null && shortStayDetails.getHotelDetails().getHotelName() != null)
            collapsingToolbar.setTitle(Html.fromHtml(shortStayDetails.getHotelDetails().getHotelName()));
        // A transparent expanded title keeps the name out of the image header; it appears only in
        // the collapsed toolbar, while hotelNameView shows it in the body.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        appBar = (AppBarLayout) findViewById(R.id.appBarLayoutShort);
        imageIndicatorView = (TextView) findViewById(R.id.tvIndicatorShortImage);
        imageViewPager = (WrapContentHeightViewPager) findViewById(R.id.shortviewpager);
        continueForSelectRoomView = (TextView) findViewById(R.id.tvContinueForSelectRoom);
        roomRateView = (TextView) findViewById(R.id.tvRoomRateHotelDetail);
        savingView = (TextView) findViewById(R.id.tvSave);
        roomRateDiscView = (TextView) findViewById(R.id.tvRoomRateHotelDetailDisc);
        bookingDurationView = (TextView) findViewById(R.id.tvBookingDuration);
        mainLayout = (RelativeLayout) findViewById(R.id.rlDetailsMainShort);
        hotelNameView = (TextView) findViewById(R.id.tv_hotel_name);
        hotelRatingBar = (RatingBar) findViewById(R.id.rb_hotel_rating);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        descDetailsView = (TextView) findViewById(R.id.tv_desc_details);
        timeView = (TextView) findViewById(R.id.tv_time);
        durationView = (TextView) findViewById(R.id.tv_duration);
        policyView = (TextView) findViewById(R.id.tv_policy);
        moreRoomView = (TextView) findViewById(R.id.tv_more_room);
        couponView = (TextView) findViewById(R.id.tv_coupon);
        walletInfoView = (TextView) findViewById(R.id.tv_wallet_info);
        walletDetailsView = (TextView) findViewById(R.id.tv_wallet_details);
        ratingView = (TextView) findViewById(R.id.tv_rating);
        addressView = (TextView) findViewById(R.id.tv_address);
        policyHeaderView = (TextView) findViewById(R.id.tv_policy_header);
        selectRoomView = (TextView) findViewById(R.id.tv_select_room);
        removeTimeButton = (ImageButton) findViewById(R.id.ibremove_time);
        removeDurationButton = (ImageButton) findViewById(R.id.ibremove_duration);
        addTimeButton = (ImageButton) findViewById(R.id.ibadd_time);
        addDurationButton = (ImageButton) findViewById(R.id.ibadd_duration);
        descriptionIcon = (ImageView) findViewById(R.id.img_description);
        mapImage = (ImageView) findViewById(R.id.img_map);
        policyIcon = (ImageView) findViewById(R.id.img_all_policy);
        removeCouponIcon = (ImageView) findViewById(R.id.img_remove_coupon);
        infoIcon = (ImageView) findViewById(R.id.img_info);
        discountLogo = (ImageView) findViewById(R.id.img_discount_logo);
        moreRoomIcon = (ImageView) findViewById(R.id.img_more_room);
        walletIcon = (ImageView) findViewById(R.id.img_wallet);
        locationIcon = (ImageView) findViewById(R.id.img_location);
        descDetailsLayout = (LinearLayout) findViewById(R.id.ll_desc_details);
        mapLayout = (LinearLayout) findViewById(R.id.ll_map);
        offerLayout = (LinearLayout) findViewById(R.id.ll_offer);
        walletLayout = (LinearLayout) findViewById(R.id.ll_wallet);
        continueLayout = (LinearLayout) findViewById(R.id.ll_continue);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update);
        updateCallLayout = (RelativeLayout) findViewById(R.id.rl_update_call);
        priceInfoLayout = (LinearLayout) findViewById(R.id.ll_info);
        moreRoomLayout = (LinearLayout) findViewById(R.id.ll_more);
        loadDataLayout = (LinearLayout) findViewById(R.id.ll_load_data);
        roomsRecyclerView = (RecyclerView) findViewById(R.id.rv_room);
        // The list gets a vertical layout manager here because each inflation creates a new
        // RecyclerView without one.
        roomsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userRatingCard = (CardView) findViewById(R.id.cv_user_rating);
        horBenefitLayout = (RelativeLayout) findViewById(R.id.rl_hor_stay_benifit);
        walletMoneyLayout = (RelativeLayout) findViewById(R.id.rl_wallet_money);
        hotelDiscountLayout = (RelativeLayout) findViewById(R.id.rl_hotlier_discount);
        promoCodeLayout = (RelativeLayout) findViewById(R.id.rl_promocode);
        totalLayout = (RelativeLayout) findViewById(R.id.rl_total);
        overViewLayout = (RelativeLayout) findViewById(R.id.ll_over_view);
        descriptionLayout = (RelativeLayout) findViewById(R.id.rl_description);
        removeCouponLayout = (RelativeLayout) findViewById(R.id.rl_remove_coupon);
        horBenefitView = (TextView) findViewById(R.id.tv_hor_benifit);
        walletMoneyView = (TextView) findViewById(R.id.tv_wallet_money);
        hotelDiscountView = (TextView) findViewById(R.id.tv_hot_discount);
        promoCodeView = (TextView) findViewById(R.id.tv_promo_code);
        totalView = (TextView) findViewById(R.id.tv_total);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tbShortDetailParallax);
        // Skips setup entirely if the inflated layout has no toolbar with this id.
        if(toolbar!=null){
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The toolbar's navigation icon goes through onBackPressed, while the home menu item in
        // onOptionsItemSelected finishes with the shared-element transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });}
    }

    /**
     * Fills the price breakdown overlay for one room; each row is shown only when the room has a
     * value for it. Example: saving 500, wallet 100, coupon 50, hotel discount 200 shows a stay
     * benefit of 500 - 100 - 50 = 350 and a total of 350 + 100 + 200 + 50 = 700.
     */
    private void showPriceBreakdown(Room room) {
        double walletAmount=0.0, couponAmount=0.0, totalAmount, discountAmount=0.0, totSaving = 0.0;
        if (CommonUtils.isNotEmpty(room.getDiscount())) {
            discountAmount = CommonUtils.round(room.getDiscount());
            hotelDiscountLayout.setVisibility(View.VISIBLE);
            hotelDiscountView.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getDiscount()));
        } else {
            hotelDiscountLayout.setVisibility(View.GONE);
        }

        if (CommonUtils.isNotEmpty(room.getWalletDebitAmount())) {
            walletAmount = CommonUtils.round(room.getWalletDebitAmount());
            walletMoneyLayout.setVisibility(View.VISIBLE);
            walletMoneyView.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getWalletDebitAmount()));
        } else {
            walletMoneyLayout.setVisibility(View.GONE);
        }
        // The coupon row depends on both the shared applied flag and the room carrying a coupon
        // amount, so a removed coupon hides it even if the room data still has an amount.
        if (CouponState.getInstance().isCouponApplied() && CommonUtils.isNotEmpty(room.getCouponAmt())) {
            couponAmount = CommonUtils.round(room.getCouponAmt());
            promoCodeLayout.setVisibility(View.VISIBLE);
            promoCodeView.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getCouponAmt()));
        } else {
            promoCodeLayout.setVisibility(View.GONE);
        }
        // The benefit row is shown whenever saving is present; wallet and coupon are subtracted
        // only when the saving is positive, so a zero saving is displayed as 0 and the total is
        // then wallet plus discount plus coupon.
        if (CommonUtils.isNotEmpty(room.getSaving())) {
            totSaving = room.getSaving();
            horBenefitLayout.setVisibility(View.VISIBLE);
            if(totSaving>0.0)
                totSaving=CommonUtils.round(Double.valueOf(totSaving-walletAmount-couponAmount));
            horBenefitView.setText(getResources().getString(R.string.rupee_sign) + " " +CommonUtils.round(Double.valueOf(totSaving)));
        } else {
            horBenefitLayout.setVisibility(View.GONE);
        }
        // Without a saving, totSaving stays 0 and the total is just wallet plus discount plus
        // coupon, e.g. 100 + 200 + 0 = 300.
        totalAmount = totSaving + walletAmount + discountAmount + couponAmount;
        totalView.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(Double.valueOf(totalAmount)));
        // The overlay is closed again by tapping it or by tapping the info row a second time.
        overViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The coupon screen hands back an already repriced reply and request body, which
            // replace the current ones without a new network call.
            if (couponRequestCode == requestCode && resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("short_stay")) {
                    shortStayDetails = (ShortStayDetails) data.getSerializableExtra("short_stay");
                }
                if (data.hasExtra("checkInOutDetailsEntity")) {
                    checkInOutDetails = (CheckInOutDetailsEntity) data.getSerializableExtra("checkInOutDetailsEntity");
                }
                // The More row is needed only when there are more than two rooms, because the
                // collapsed list shows two.
                if (shortStayDetails != null && shortStayDetails.getHotelDetails() != null && shortStayDetails.getHotelDetails().getRooms() != null && shortStayDetails.getHotelDetails().getRooms().size() > 2)
                    moreRoomLayout.setVisibility(View.VISIBLE);
                AnalyticsTracker.trackEvent(context, "Short stay Details", "applied", "Coupon Applied");
                // Set before updateMoreRoomState, which redraws the coupon text and price only
                // while this flag is true. Because onActivityResult runs before onResume, onResume
                // then sees the flag too and refetches if CouponState also holds a coupon code.
                CouponState.getInstance().setCouponApplied(true);
                updateMoreRoomState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the room list while keeping the current More or Less state, then, if a coupon is
     * applied, shows its message, the remove option and the selected room's price.
     */
    private void updateMoreRoomState() {
        if (shortStayDetails != null && shortStayDetails.getHotelDetails() != null) {
            // The label doubles as the list state: "More" means collapsed to two rows; with two or
            // fewer rooms the row is hidden and every room is listed.
            if (moreRoomView.getText().toString().equalsIgnoreCase("more")) {
                if (shortStayDetails.getHotelDetails().getRooms().size() > 2) {
                    moreRoomView.setText("More");
                    moreRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_down_24px));
                    setupRoomsAdapter(selectedRoomIndex, 2);
                } else {
                    moreRoomLayout.setVisibility(View.GONE);
                    setupRoomsAdapter(selectedRoomIndex, shortStayDetails.getHotelDetails().getRooms().size());
                }
            } else {
                // Any label other than "More" counts as expanded, so the full list is shown and
                // the label forced to "Less".
                moreRoomView.setText("Less");
                moreRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_top));
                setupRoomsAdapter(selectedRoomIndex, shortStayDetails.getHotelDetails().getRooms().size());
            }
            if (CouponState.getInstance().isCouponApplied()) {
                couponView.setText(shortStayDetails.getHotelDetails().getCouponMsg());
                couponView.setTextColor(getResources().getColor(R.color.green));
                removeCouponLayout.setVisibility(View.VISIBLE);
                CouponState.getInstance().setCouponApplied(true);
                // Falls back to the first room when the stored index is beyond the list.
                if (shortStayDetails.getHotelDetails().getRooms() != null && shortStayDetails.getHotelDetails().getRooms().size() > selectedRoomIndex)
                    selectedRoom = shortStayDetails.getHotelDetails().getRooms().get(selectedRoomIndex);
                else
                    selectedRoom = shortStayDetails.getHotelDetails().getRooms().get(0);
                // The room's own coupon code text replaces the hotel-level coupon message set just
                // above.
                couponView.setText(selectedRoom.getCouponCodeText());
                couponView.setTextColor(getResources().getColor(R.color.green));
                discountLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_discount_act));
                showRoomPrice(selectedRoom);
            }
        }
    }

    @Override
    public void onResponse(Response response, final Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A reply arriving after the activity has started finishing is dropped, since its views
        // may already be gone.
        if (this.isDestroyed() ||
                this.isFinishing())
            return;
        hideProgress();
        if (response.isSuccessful()) {
            try {
                // editable is set back to true here on a successful HTTP response, and by
                // restoreUpdateRow after an error or connection failure.
                editable = true;
                // The body can be read only once, so it is turned into a string and parsed with
                // Gson in one go.
                String response_string = "" + ((ResponseBody) response.body()).string();
                shortStayDetails = new Gson().fromJson(response_string, ShortStayDetails.class);
                // A reply counts as usable only with the success flag and hotel details; a
                // successful reply with no rooms clears stored hotel cart data and shows the
                // generic error.
                if (shortStayDetails != null && shortStayDetails.getSuccess() && shortStayDetails.getHotelDetails() != null) {
                    if (shortStayDetails.getHotelDetails().getRooms() != null && shortStayDetails.getHotelDetails().getRooms().size() > 0) {
                        // Refresh after an edit, a price update or a coupon change: the updating
                        // row is hidden, the continue bar expands and the list is redrawn with at
                        // most two rows.
                        if (forceReload) {
                            updateCallLayout.setVisibility(View.GONE);
                            CommonUtils.expand(continueLayout);
                            HotelDetails hotelDetails = shortStayDetails.getHotelDetails();
                            if (hotelDetails.getRooms().size() < 2) {
                                setupRoomsAdapter(selectedRoomIndex, hotelDetails.getRooms().size());
                            } else {
                                setupRoomsAdapter(selectedRoomIndex, 2);
                            }
                            // The previously selected index is reused against the new room list.
                            // If that list is too short, setupRoomsAdapter has reset it to 0.
                            selectedRoom = hotelDetails.getRooms().get(selectedRoomIndex);
                            // The flag is cleared before updateMoreRoomState so that only the
                            // reply to the coupon refetch takes this route.
                            if (couponPending) {
                                couponPending = false;
                                updateMoreRoomState();
                            } else {
                                showRoomPrice(hotelDetails.getRooms().get(selectedRoomIndex));
                            }
                        } else {
                            // First load: the view event is logged, the layout is built if the
                            // summary had no images, and the More row appears only with three or
                            // more rooms.
                            trackHotelDetailViewed();
                            reloadLayout();
                            updateCallLayout.setVisibility(View.GONE);
                            continueLayout.setVisibility(View.VISIBLE);
                            if (shortStayDetails.getHotelDetails().getRooms().size() < 3) {
                                moreRoomLayout.setVisibility(View.GONE);
                            } else {
                                moreRoomLayout.setVisibility(View.VISIBLE);
                            }
                            populateDescriptions();
                        }
                    } else {
                        try {
                            // Failure to clear the stored hotel data is only logged so the error
                            // message below is still shown.
                            new DatabaseHelper(context).clearEcommData(CommonKeyUtility.ECOMM_TYPE.HOTEL.ordinal());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtils.showMessage(this, "" + getResources().getString(R.string.hotel_error_message));
                    }
                } else if (shortStayDetails != null && shortStayDetails.getErrorMsg() != null) {
                    // The server's own error text is shown as is when it sends one.
                    CommonUtils.showMessage(this, "" + shortStayDetails.getErrorMsg());
                } else {
                    CommonUtils.showMessage(this, "" + getResources().getString(R.string.hotel_error_message));
                }

            } catch (Exception e) {
                // Covers unreadable bodies, parse errors and view errors alike with the generic
                // message.
                CommonUtils.showMessage(this, "" + getResources().getString(R.string.hotel_error_message));
                e.printStackTrace();
            }
        } else {
            // A non-2xx reply puts the update row back so the guest can retry.
            restoreUpdateRow();
            CommonUtils.showMessage(this, "" + getResources().getString(R.string.hotel_error_message));
        }
    }

    private void showHotelImages(final Hotel hotel) {
        // Pages through the summary's images; the touch listener below keeps the counter in step.
        imageViewPager.setAdapter(new HotelImagePagerAdapter(this, hotel.getHotelImages()));
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent and app bar from taking over horizontal swipes on the
                // pager.
                imageViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                if (imageIndicatorView != null) {
                    // The counter is computed at touch time from the current page, e.g. current
                    // item 2 of 5 shows "3 / 5"; with a single image it is hidden instead.
                    if (hotel.getHotelImages().size() > 1)
                        imageIndicatorView.setText((imageViewPager.getCurrentItem() + 1) + " / " + hotel.getHotelImages().size());
                    else
                        imageIndicatorView.setVisibility(View.GONE);
                }
                // Returning false lets the pager still handle the touch and change page.
                return false;
            }
        });
    }

    private void showShortStayImages(final ShortStayDetails shortStayDetails) {
        // Same as showHotelImages, but using the image URLs from the reply.
        imageViewPager.setAdapter(new HotelImagePagerAdapter(this, shortStayDetails.getHotelDetails().getImageUrl()));
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imageViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                if (imageIndicatorView != null) {
                    if (shortStayDetails.getHotelDetails().getImageUrl().size() > 1)
                        imageIndicatorView.setText((imageViewPager.getCurrentItem() + 1) + " / " + shortStayDetails.getHotelDetails().getImageUrl().size());
                    else
                        imageIndicatorView.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    private void populateHotelDetails() {
        // Draws the header from the summary before any reply, with the continue bar hidden and the
        // updating row shown until the reply arrives.
        if (hotel != null && hotel.getHotelImages() != null && hotel.getHotelImages().size() > 0)
            showHotelImages(hotel);
        appBar.setExpanded(true);

        if (hotel.getHotelName() != null) {
            hotelNameView.setText(Html.fromHtml(hotel.getHotelName()) + "");
        }

        // Missing parts become empty strings, and only address1 and address2 are separated by a
        // space, e.g. "A", "B", "C", "123" gives "A BC123".
        addressView.setText((hotel.getAddress1() != null ? hotel.getAddress1() : "") + " " + (hotel.getAddress2() != null ? hotel.getAddress2() : "") + ""
                + (hotel.getCity() != null ? hotel.getCity() : "") + "" + (hotel.getPincode() != null ? hotel.getPincode() : ""));
        continueLayout.setVisibility(View.GONE);
        updateCallLayout.setVisibility(View.VISIBLE);
        // Both location and distance give "location, distance"; only one gives that one; neither
        // hides the line. The location icon is tinted only in the first case.
        if (hotel.getLocation() != null && hotel.getDistanceFromStation() != null) {
            descriptionView.setText(hotel.getLocation() + ", " + hotel.getDistanceFromStation());
            locationIcon.setColorFilter(getResources().getColor(R.color.color_black_54), PorterDuff.Mode.MULTIPLY);
        } else if (hotel.getLocation() != null) {
            descriptionView.setText(hotel.getLocation());
        } else if (hotel.getDistanceFromStation() != null) {
            descriptionView.setText(hotel.getDistanceFromStation());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        if (hotel.getUserRating() != null) {
            userRatingCard.setVisibility(View.VISIBLE);
            ratingView.setText("" + hotel.getUserRating());
        } else {
            userRatingCard.setVisibility(View.GONE);
        }

        if (hotel.getHotelRating() != null) {
            hotelRatingBar.setVisibility(View.VISIBLE);
            hotelRatingBar.setRating(Float.valueOf(hotel.getHotelRating()));
        } else {
            hotelRatingBar.setVisibility(View.GONE);
        }

        // Check-in time is formatted by DateUtils.formatTime and duration shown as "N Hours", both
        // read from the request body.
        timeView.setText(DateUtils.formatTime(checkInOutDetails.getCheckInTime()));
        durationView.setText(checkInOutDetails.getDuration() + " Hours");

    }

    private void populateShortStayDetails() {
        // Fills the same header fields as populateHotelDetails, but from the reply's hotel
        // details.
        if (shortStayDetails != null && shortStayDetails.getHotelDetails().getImageUrl() != null && shortStayDetails.getHotelDetails().getImageUrl().size() > 0)
            showShortStayImages(shortStayDetails);
        if (shortStayDetails != null && shortStayDetails.getHotelDetails().getHotelName() != null)
            collapsingToolbar.setTitle(Html.fromHtml(shortStayDetails.getHotelDetails().getHotelName()));
        appBar.setExpanded(true);

        if (shortStayDetails.getHotelDetails().getHotelName() != null) {
            hotelNameView.setText(Html.fromHtml(shortStayDetails.getHotelDetails().getHotelName()) + "");
        }

        addressView.setText((shortStayDetails.getHotelDetails().getAddress1() != null ? shortStayDetails.getHotelDetails().getAddress1() : "") + " " +
                (shortStayDetails.getHotelDetails().getAddress2() != null ? shortStayDetails.getHotelDetails().getAddress2() : "") + "" +
                (shortStayDetails.getHotelDetails().getCity() != null ? shortStayDetails.getHotelDetails().getCity() : "") + "" +
                (shortStayDetails.getHotelDetails().getPincode() != null ? shortStayDetails.getHotelDetails().getPincode() : ""));
        continueLayout.setVisibility(View.GONE);
        updateCallLayout.setVisibility(View.VISIBLE);
        // Same location and distance rules as for the summary, without tinting the icon.
        if (shortStayDetails.getHotelDetails().getLocation() != null && shortStayDetails.getHotelDetails().getDistanceFromStn() != null) {
            descriptionView.setText(shortStayDetails.getHotelDetails().getLocation() + ", " + shortStayDetails.getHotelDetails().getDistanceFromStn());
        } else if (shortStayDetails.getHotelDetails().getLocation() != null) {
            descriptionView.setText(shortStayDetails.getHotelDetails().getLocation());
        } else if (shortStayDetails.getHotelDetails().getDistanceFromStn() != null) {
            descriptionView.setText(shortStayDetails.getHotelDetails().getDistanceFromStn());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        if (shortStayDetails.getHotelDetails().getUserRating() != null) {
            userRatingCard.setVisibility(View.VISIBLE);
            ratingView.setText("" + shortStayDetails.getHotelDetails().getUserRating());
        } else {
            userRatingCard.setVisibility(View.GONE);
        }

        if (shortStayDetails.getHotelDetails().getHotelRating() != null) {
            hotelRatingBar.setVisibility(View.VISIBLE);
            hotelRatingBar.setRating(Float.valueOf(shortStayDetails.getHotelDetails().getHotelRating()));
        } else {
            hotelRatingBar.setVisibility(View.GONE);
        }

        // Time and duration still come from the request body, which is what the reply was priced
        // for.
        timeView.setText(DateUtils.formatTime(checkInOutDetails.getCheckInTime()));
        durationView.setText(checkInOutDetails.getDuration() + " Hours");

    }

    private void populateDescriptions() {
        // Fills the parts that only the reply has: description, map, policy, coupon prompt, wallet
        // and room prices.
        try {
            continueLayout.setVisibility(View.VISIBLE);
            updateCallLayout.setVisibility(View.GONE);
            HotelDetails hotelDetails = shortStayDetails.getHotelDetails();
            selectRoomView.setText(""+getResources().getString(R.string.str_select_room));
            policyHeaderView.setText(""+getResources().getString(R.string.policy));
            policyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_top));
            walletIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_wallet_list));
            discountLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_discount_blue));
            if (CommonUtils.isNotEmpty(hotelDetails.getDescription()))
                descDetailsView.setText(hotelDetails.getDescription());
            // loadMap parses the coordinates; if they cannot be parsed, the exception skips every
            // later step here and is only logged by the catch below.
            loadMap(hotelDetails);
            if (hotelDetails.getHotelPolicy() != null && hotelDetails.getHotelPolicy().size() > 0)
                policyView.setText(hotelDetails.getHotelPolicy().get(0));
            if (CommonUtils.isNotEmpty(hotelDetails.getCouponMsg())) {
                couponView.setText(hotelDetails.getCouponMsg());
            } else {
                couponView.setText("Have a coupon code ?");
            }
            // Wallet and price shown are the first room's, and selectedRoom is set to that room,
            // while the list highlights selectedRoomIndex.
            showRoomWallet(hotelDetails.getRooms().get(0));
            showRoomPrice(hotelDetails.getRooms().get(0));
            selectedRoom = hotelDetails.getRooms().get(0);
            // The list starts collapsed at two rows at most.
            if (hotelDetails.getRooms().size() < 2) {
                setupRoomsAdapter(selectedRoomIndex, hotelDetails.getRooms().size());
            } else {
                setupRoomsAdapter(selectedRoomIndex, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentposition is the highlighted row and movepostion the number of rows shown; a new
     * adapter is built on every call.
     */
    private void setupRoomsAdapter(int currentposition, int movepostion) {
        // An index beyond the new list is reset to 0 both locally and in the field, e.g. index 3
        // with two rooms becomes 0.
        if (shortStayDetails.getHotelDetails().getRooms().size() <= currentposition)
            currentposition = selectedRoomIndex = 0;
        // Makes the More row visible when fewer than two rows are requested but there are more
        // than two rooms.
        if (movepostion < 2 && shortStayDetails.getHotelDetails().getRooms().size() > 2)
            moreRoomLayout.setVisibility(View.VISIBLE);
        roomsAdapter = new RoomTypeAdapter(context, shortStayDetails, currentposition, movepostion, new RoomTypeAdapter.RoomSelectListener() {
            @Override
            public void onRoomSelected(Room room, int position) {
                // Tapping a room stores its index and room and redraws the price, which is what
                // Continue and the breakdown read.
                selectedRoomIndex = position;
                selectedRoom = room;
                showRoomPrice(room);
            }
        });
        roomsRecyclerView.setAdapter(roomsAdapter);
        roomsRecyclerView.smoothScrollBy(0, 0);
    }

    private void showRoomWallet(Room room) {
        // The wallet row is shown only when the room carries wallet text.
        if (CommonUtils.isNotEmpty(room.getWallet())) {
            walletLayout.setVisibility(View.VISIBLE);
            walletDetailsView.setText(room.getWallet());
            walletInfoView.setText("Wallet Applied");
        } else {
            walletLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one displayed price by priority: the coupon price while a coupon is applied, else the
     * wallet price after discount, else the price after discount, else the base price. Each branch
     * also shows the full-day fare struck through when it is above zero, plus a saving line that
     * prefers saving over discount.
     */
    private void showRoomPrice(Room room) {
        // Hidden first so that branches where the room has neither saving nor discount leave it
        // hidden.
        savingView.setVisibility(View.GONE);
        if (room != null) {
            if (CouponState.getInstance().isCouponApplied() && room.getDiscountedPriceWithCoupon() != null) {
                roomRateView.setVisibility(View.VISIBLE);
                if (room.getFullDayFare() > 0) {
                    roomRateView.setVisibility(View.VISIBLE);
                    roomRateView.setText("Full Day Price " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getFullDayFare()) + "/-");
                    // ORing the strike-through flag keeps the view's other paint flags, and
                    // repeating it has no extra effect.
                    roomRateView.setPaintFlags(roomRateView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    roomRateView.setVisibility(View.GONE);
                }
                roomRateDiscView.setText(this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getDiscountedPriceWithCoupon()));
                if (room.getSaving() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getSaving()));
                } else if (room.getDiscount() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getDiscount()));
                }
            } else if (room.getWalletAfterDiscount() != null) {

                if (room.getFullDayFare() > 0) {
                    roomRateView.setVisibility(View.VISIBLE);
                    roomRateView.setText("Full Day Price " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getFullDayFare()) + "/-");
                    roomRateView.setPaintFlags(roomRateView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    roomRateView.setVisibility(View.GONE);
                }
                roomRateDiscView.setText(this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getWalletAfterDiscount()));
                if (room.getSaving() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getSaving()));
                } else if (room.getDiscount() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getDiscount()));
                }

            } else if (room.getPriceAfterDiscount() != null) {

                if (room.getFullDayFare() > 0) {
                    roomRateView.setVisibility(View.VISIBLE);
                    roomRateView.setText("Full Day Price " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getFullDayFare()) + "/-");
                    roomRateView.setPaintFlags(roomRateView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    roomRateView.setVisibility(View.GONE);
                }
                roomRateDiscView.setText(this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getPriceAfterDiscount()));
                if (room.getSaving() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getSaving()));
                } else if (room.getDiscount() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getDiscount()));
                }

            } else {

                if (room.getSaving() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getSaving()));
                } else if (room.getDiscount() != null) {
                    savingView.setVisibility(View.VISIBLE);
                    savingView.setText("Saving " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getDiscount()));
                }
                if (room.getFullDayFare() > 0) {
                    roomRateView.setVisibility(View.VISIBLE);
                    roomRateView.setText("Full Day Price " + this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(room.getFullDayFare()) + "/-");
                    roomRateView.setPaintFlags(roomRateView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    roomRateView.setVisibility(View.GONE);
                }
                // The base price is parsed with Double.valueOf before rounding.
                roomRateDiscView.setText(this.context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.round(Double.valueOf(room.getBasePrice())));
            }
        }
        // Runs for every branch so the wallet row always matches the room whose price is shown.
        showRoomWallet(room);
    }

    /**
     * Scales by the screen's density bucket. Example: density 2.0, so 180 dp becomes 360 px.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 181 dp at density 1.5 is 271.5, which becomes 272.
        return Math.round(dp * density);
    }

    /**
     * Builds a static map image URL centred on the hotel, as wide as the screen and 180 dp high,
     * with a red marker labelled with the hotel name as plain text, and loads it into mapImage.
     */
    private void loadMap(HotelDetails hotelDetails) {
        // Double.valueOf throws on missing or non-numeric coordinates; populateDescriptions
        // catches that. The parsed values are kept in the fields.
        latitude = Double.valueOf(hotelDetails.getLatitude());
        longitude = Double.valueOf(hotelDetails.getLongitude());
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = dpToPx(180);
        DebugLog.log("hotel", height + "=====height in pixel");
        String placesPhoto = "https://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude +
                "&zoom=15&size=" + width + "x" + height + "+&markers=color:red%7Clabel:" + ((Html.fromHtml(hotelDetails.getHotelName()) + "").toString()) + "%7C" + latitude + "," + longitude;
        ImageLoader.with(context)
                .asBitmap()
                .load(placesPhoto)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Giving the bitmap the screen's density stops it being rescaled when
                        // drawn, so it keeps the pixel size requested in the URL. Returning false
                        // lets the request go on and set the image into mapImage.
                        resource.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to the default behaviour, so the
                        // map view simply stays without an image.
                        return false;
                    }
                })
                .into(mapImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the request body in step with the shared coupon state each time the screen comes
        // back. An applied coupon with a code is copied in and triggers a coupon refetch; a
        // removal done elsewhere resets the coupon UI and body and refetches without it.
        if (CouponState.getInstance().isCouponApplied()) {
            if (CommonUtils.isNotEmpty(CouponState.getInstance().getCouponCode())) {
                checkInOutDetails.setCouponCode(CouponState.getInstance().getCouponCode());
                // The coupon id is copied only when present, so an earlier id stays in the body if
                // the new one is empty.
                if (CommonUtils.isNotEmpty(CouponState.getInstance().getCouponId()))
                    checkInOutDetails.setCouponId(CouponState.getInstance().getCouponId());
                // Both flags are needed: forceReload makes the reply refresh in place, and
                // couponPending makes it redraw the coupon text.
                couponPending = true;
                forceReload = true;
                fetchShortStayDetails();
            }
        } else {
            couponPending = false;
            if (CouponState.getInstance().isCouponRemoved()) {
                // The removal flag is cleared first so the next onResume does not refetch again.
                CouponState.getInstance().setCouponRemoved(false);
                forceReload = true;
                couponView.setText("Have a coupon code?");
                couponView.setTextColor(getResources().getColor(R.color.blue_midtone));
                discountLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_discount_blue));
                removeCouponLayout.setVisibility(View.INVISIBLE);
                CouponState.getInstance().setCouponCode(null);
                CouponState.getInstance().setCouponId(null);
                checkInOutDetails.setCouponCode(null);
                checkInOutDetails.setCouponId(null);
                fetchShortStayDetails();
            }
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {
        // Same finishing guard as onResponse; afterwards the update row is restored and the
        // generic message shown.
        if (this.isDestroyed() ||
                this.isFinishing())
            return;
        hideProgress();
        restoreUpdateRow();
        CommonUtils.showMessage(this, "" + getResources().getString(R.string.hotel_error_message));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction caller) {
        if (this.isDestroyed() ||
                this.isFinishing())
            return;
        // Unlike onFailure, an error shows the error dialog instead of a message.
        hideProgress();
        restoreUpdateRow();
        new ErrorDialog(context, true).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMoreAminity:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", " Amenities");
                // Opens a dialog with the reply's amenities.
                PolicyDialog amenityDialog = new PolicyDialog(context, shortStayDetails.getHotelDetails().getAmenities());
                amenityDialog.show();
                break;
            case R.id.img_all_policy:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", "Policy");
                // Opens a dialog with the full policy list, of which only the first line is shown
                // inline.
                PolicyDialog policyDialog = new PolicyDialog(this, shortStayDetails.getHotelDetails().getHotelPolicy(), "Policy");
                policyDialog.show();
                break;
            case R.id.ll_map:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", "Map");
                openMap();
                break;
            case R.id.rl_description:
                // Toggles the description panel with an animated expand or collapse and flips the
                // chevron to match.
                if (!descriptionExpanded) {
                    descriptionExpanded = true;
                    descriptionIcon.setImageResource(R.drawable.ic_chevron_top);
                    CommonUtils.expand(descDetailsLayout);
                } else {
                    descriptionExpanded = false;
                    descriptionIcon.setImageResource(R.drawable.ic_expand_down_24px);
                    CommonUtils.collapse(descDetailsLayout);
                }
                break;
            case R.id.ll_offer:
                Intent intentOffer;
                // The coupon screen gets the current request body and returns its result to
                // onActivityResult under couponRequestCode.
                intentOffer = new Intent(context, ActivityHotelCoupon.class);
                intentOffer.putExtra("checkInOutDetailsEntity", checkInOutDetails);
                startActivityForResult(intentOffer, couponRequestCode);
                overridePendingTransition(com.valdano.android.sdk.R.anim.npci_slide_in_top, R.anim.slide_out_up);
                break;
            case R.id.tvContinueForSelectRoom:
                // selectedRoom is null until a reply has loaded rooms, so Continue does nothing
                // but show a toast before that.
                if (selectedRoom != null) {
                    AnalyticsTracker.trackEvent(context, "Short stay Details", "Clicked", "Continue");
                    Intent intent = new Intent(context, ActivityShortStayGuestReview.class);
                    // The next screen gets the request body, the whole reply and the selected
                    // index, and picks the room from the reply by that index.
                    intent.putExtra("checkInOutDetailsEntity", checkInOutDetails);
                    intent.putExtra("room_detail", shortStayDetails);
                    intent.putExtra("room_type_detail", selectedRoomIndex);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "No room available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_update:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", "Price update");
                // Locks the time and duration buttons and marks the reply as a refresh before the
                // new request goes out.
                editable = false;
                forceReload=true;
                refreshAfterPriceUpdate();
                break;
            case R.id.ll_more:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", "More Room");
                // Toggles between two rows and all rooms; with two or fewer rooms the tap only
                // logs the event.
                if (shortStayDetails.getHotelDetails().getRooms().size() > 2) {
                    if (moreRoomView.getText().toString().equalsIgnoreCase("more")) {
                        moreRoomView.setText("Less");
                        moreRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_top));
                        setupRoomsAdapter(selectedRoomIndex, shortStayDetails.getHotelDetails().getRooms().size());
                    } else {
                        moreRoomView.setText("More");
                        moreRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_down_24px));
                        setupRoomsAdapter(selectedRoomIndex, 2);
                    }
                }
                break;
            case R.id.tvReadMore:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "Clicked", "Read More");
                break;
            case R.id.ll_info:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", "Price Info");
                // Closes the overlay if open; otherwise it opens only when a room is selected.
                if (priceInfoVisible) {
                    priceInfoVisible = false;
                    overViewLayout.setVisibility(View.GONE);
                } else {
                    if (selectedRoom != null) {
                        priceInfoVisible = true;
                        showPriceBreakdown(selectedRoom);
                    }
                }
                break;
            case R.id.rl_remove_coupon:
                AnalyticsTracker.trackEvent(context, "Short stay Details", "clicked", "Removed Coupon");
                // Removing a coupon here clears the local flag and the stored coupon code and id,
                // and redraws the price without the coupon. No new request is made, and the list
                // keeps its More/Less state.
                couponView.setText("Have a coupon code?");
                couponView.setTextColor(getResources().getColor(R.color.blue_midtone));
                discountLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_discount_blue));
                removeCouponLayout.setVisibility(View.INVISIBLE);
                CouponState.getInstance().setCouponApplied(false);
                CouponState.getInstance().setCouponCode(null);
                CouponState.getInstance().setCouponId(null);
                checkInOutDetails.setCouponCode(null);
                checkInOutDetails.setCouponId(null);
                if (moreRoomView.getText().toString().equalsIgnoreCase("more")) {
                    if (shortStayDetails.getHotelDetails().getRooms().size() > 2) {
                        moreRoomView.setText("More");
                        moreRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_down_24px));
                        setupRoomsAdapter(selectedRoomIndex, 2);
                    } else {
                        moreRoomLayout.setVisibility(View.GONE);
                        setupRoomsAdapter(selectedRoomIndex, shortStayDetails.getHotelDetails().getRooms().size());
                    }
                } else {
                    moreRoomView.setText("Less");
                    moreRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_top));
                    setupRoomsAdapter(selectedRoomIndex, shortStayDetails.getHotelDetails().getRooms().size());
                }
                showRoomPrice(selectedRoom);
                break;
            case R.id.ll_over_view:
                // Tapping the overlay itself closes it.
                priceInfoVisible = false;
                overViewLayout.setVisibility(View.GONE);
                break;
            case R.id.ibadd_duration:
                // Duration ranges from 2 to 12 hours; at 12 the plus button has no effect. Any
                // change hides the continue bar and shows the update row, so the guest has to
                // reprice before continuing.
                if (editable && Integer.parseInt(checkInOutDetails.getDuration()) < 12) {
                    checkInOutDetails.setDuration("" + (Integer.parseInt(checkInOutDetails.getDuration()) + 1));
                    durationView.setText(checkInOutDetails.getDuration() + " Hours");
                    updateLayout.setVisibility(View.VISIBLE);
                    continueLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ibadd_time:
                if (editable) {
                    // Check-in hour wraps around within 0-23
                    int hours = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[0]);
                    if (hours < 23)
                        hours++;
                    else
                        hours = 0;
                    checkInOutDetails.setCheckInTime("" + hours + ":" + checkInOutDetails.getCheckInTime().split(":")[1]);
                    timeView.setText(DateUtils.formatTime(checkInOutDetails.getCheckInTime()));
                    updateLayout.setVisibility(View.VISIBLE);
                    continueLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ibremove_duration:
                // The minus button stops at 2 hours, e.g. 3 becomes 2 and 2 stays 2.
                if (editable && Integer.parseInt(checkInOutDetails.getDuration()) > 2) {
                    checkInOutDetails.setDuration("" + (Integer.parseInt(checkInOutDetails.getDuration()) - 1));
                    durationView.setText(checkInOutDetails.getDuration() + " Hours");
                    updateLayout.setVisibility(View.VISIBLE);
                    continueLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ibremove_time:
                if (editable) {
                    // Steps the hour down, wrapping 0 back to 23, e.g. "0:15" becomes "23:15".
                    int hours = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[0]);
                    if (hours > 0)
                        hours--;
                    else
                        hours = 23;
                    checkInOutDetails.setCheckInTime("" + hours + ":" + checkInOutDetails.getCheckInTime().split(":")[1]);
                    timeView.setText(DateUtils.formatTime(checkInOutDetails.getCheckInTime()));
                    updateLayout.setVisibility(View.VISIBLE);
                    continueLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Swaps the update button for the updating row while the new prices are fetched with the
     * edited request body.
     */
    private void refreshAfterPriceUpdate() {
        updateCallLayout.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.GONE);
        fetchShortStayDetails();
    }

    private void restoreUpdateRow() {
        // Acts only when an update request was in flight; it hands the update button back so the
        // guest can try again.
        if (!editable) {
            editable = true;
            updateCallLayout.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with activityStart in onStart so the analytics session follows the visible
        // lifetime.
        AnalyticsTracker.activityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this, this);
    }

    private void openMap() {
        // Coordinates come from the reply; a non-numeric value throws here, outside the try below.
        double lat = Double.valueOf(shortStayDetails.getHotelDetails().getLatitude());
        double lng = Double.valueOf(shortStayDetails.getHotelDetails().getLongitude());
        // Opens nothing unless both coordinates are above zero.
        if (lat > 0f && lng > 0f) {
            try {
                AnalyticsTracker.trackEvent(context, "Short Stay Details", "clicked", " Map");
                // Asks any app that handles the URL to show directions to the hotel. Any
                // exception, such as no app being able to handle it, is swallowed and the tap does
                // nothing.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lng));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the "Hotel Detail Viewed" event from the reply and request body, and saves a matching
     * HotelBookingDetails under "event_hotel_entity" in TinyDB for later events.
     */
    private void trackHotelDetailViewed() {
        JSONObject configJson = new JSONObject();
        HotelBookingDetails hotelBookingDetails = new HotelBookingDetails();
        try {
            configJson.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));
            // The device source is written first and is replaced by the hotel's src from the reply
            // when that is present.
            configJson.put("SOURCE", DeviceInfo.getSource(this));
            configJson.put("HOTEL TYPE", "SHORT STAY");
            configJson.put("ECOMM TYPE", CommonKeyUtility.ECOMM_TYPE.HOTEL);
            hotelBookingDetails.setEcommType("" + CommonKeyUtility.ECOMM_TYPE.HOTEL);
            if (shortStayDetails != null && shortStayDetails.getHotelDetails() != null) {
                if (shortStayDetails.getHotelDetails().getHotelName() != null) {
                    configJson.put("HOTEL NAME", shortStayDetails.getHotelDetails().getHotelName());
                    hotelBookingDetails.setHotelName(shortStayDetails.getHotelDetails().getHotelName());
                }
                if (shortStayDetails.getHotelDetails().getId() != null) {
                    hotelBookingDetails.setHotelCode(shortStayDetails.getHotelDetails().getId() + "");
                    configJson.put("HOTEL CODE", shortStayDetails.getHotelDetails().getId() + "");
                }
                if (shortStayDetails.getHotelDetails().getSrc() != null) {
                    hotelBookingDetails.setSource(shortStayDetails.getHotelDetails().getSrc());
                    configJson.put("SOURCE", shortStayDetails.getHotelDetails().getSrc() + "");
                }
                if (shortStayDetails.getHotelDetails().getRooms() != null && shortStayDetails.getHotelDetails().getRooms().size() > 0) {
                    // Cost per night is taken from the first room's base price.
                    hotelBookingDetails.setCostPerNight(shortStayDetails.getHotelDetails().getRooms().get(0).getBasePrice() + "");
                    configJson.put("COST PER NIGHT", shortStayDetails.getHotelDetails().getRooms().get(0).getBasePrice() + "");
                }
            }
            if (checkInOutDetails.getStartDate() != null) {
                hotelBookingDetails.setCheckInDate(checkInOutDetails.getStartDate() + "");
                configJson.put("HOTEL CHECKIN DATE", checkInOutDetails.getStartDate());
                // Parsing and formatting with the same pattern gives the start date in that
                // pattern's zero-padded form.
                configJson.put("CHECKIN DATE",
                        DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate("yyyy-MM-dd", checkInOutDetails.getStartDate())));
            } else {
                configJson.put("CHECKIN DATE", "");
            }
            if (checkInOutDetails.getCheckInTime() != null) {
                hotelBookingDetails.setCheckInTime(checkInOutDetails.getCheckInTime());
                configJson.put("CHECKIN TIME", checkInOutDetails.getCheckInTime() + "");
            } else {
                configJson.put("CHECKIN TIME", "");
            }
            if (checkInOutDetails.getDuration() != null) {
                hotelBookingDetails.setDuration(checkInOutDetails.getDuration());
                configJson.put("DURATION", checkInOutDetails.getDuration() + "");
            } else {
                configJson.put("DURATION", "");
            }
            hotelBookingDetails.setCity(checkInOutDetails.getCity());
            // Adds up adults parsed from text and the sizes of the child lists across all rooms.
            // For example, rooms with 2 adults and one child and with 1 adult give ROOM COUNT 2,
            // ADULT COUNT 3, CHILD COUNT 1, PAX COUNT 4. Without occupancy data every count is 0.
            if (checkInOutDetails != null && checkInOutDetails.getRoomsOcpu() != null && checkInOutDetails.getRoomsOcpu().size() > 0) {
                configJson.put("ROOM COUNT", checkInOutDetails.getRoomsOcpu().size());
                hotelBookingDetails.setRoomCount(checkInOutDetails.getRoomsOcpu().size());
                int adult_count = 0, children_count = 0;
                for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                    RoomsOcpu roomsOcpu = new RoomsOcpu();
                    roomsOcpu = checkInOutDetails.getRoomsOcpu().get(i);
                    if (roomsOcpu.getChildren() != null) {
                        adult_count = adult_count + Integer.parseInt(roomsOcpu.getAdults());
                        children_count = children_count + roomsOcpu.getChildren().size();
                    } else {
                        adult_count = adult_count + Integer.parseInt(roomsOcpu.getAdults());
                    }
                }
                configJson.put("CHILD COUNT", children_count);
                configJson.put("ADULT COUNT", adult_count);
                configJson.put("PAX COUNT", adult_count + children_count);
                hotelBookingDetails.setAdultCount(adult_count);
                hotelBookingDetails.setChildCount(children_count);
            } else {
                configJson.put("ROOM COUNT", 0);
                configJson.put("CHILD COUNT", 0);
                configJson.put("ADULT COUNT", 0);
                configJson.put("PAX COUNT", 0);
            }
            // Skipped when a JSONException aborts the block, but the event below is still logged
            // with whatever was already put.
            new TinyDB(this).putObject("event_hotel_entity", hotelBookingDetails);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        EventTracker.logEvent(this, "Hotel Detail Viewed", configJson, true, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes through the window transition so the exit fade set up
                // in onCreate plays.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
