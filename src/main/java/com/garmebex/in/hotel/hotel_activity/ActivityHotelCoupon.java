/*
 * Lets the user pick or type a promo code for a hotel stay, then returns the recalculated stay
 * details to the screen that opened it. onCreate binds the views and reads the check-in/out entity
 * from the launching intent. It then posts a request for the coupon listing. One onResponse
 * callback handles both answers: a CouponListResponse fills the RecyclerView, and any other body
 * is parsed as ShortStayDetails for an applied coupon. A coupon is applied either by typing a code
 * and pressing apply, or through selectCoupon. Both paths set couponCode and couponId and then
 * call applyCoupon, and a successful answer is put into the result intent before the activity
 * finishes.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.hotel.adapter.HotelCouponAdapter;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.ShortStayDetails;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.entities.ComboOrder;
import com.garmebex.in.pg.entities.PaymentPostEntity;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.CouponDetail;
import com.garmebex.in.retrofitentities.CouponListResponse;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Serves as the click listener for the apply, remove and back views, and as the ApiCallback for
 * both requests it starts.
 */
public class ActivityHotelCoupon extends BaseActivity implements View.OnClickListener, ApiCallback {

    Context context;
    ProgressDialog progressDialog;
    RecyclerView couponList;
    LinearLayout couponInputLayout;
    TextView applyButton;
    EditText couponInput;
    EditText appliedCouponInput;

    ImageView backButton;
    ApiRequest couponRequest;
    HotelCouponAdapter couponAdapter;
    /**
     * Set only by selectCoupon and set to null when a typed code is applied, so the details
     * request carries either a listed coupon's id or none.
     */
    String couponId;
    /**
     * Body of the short-stay details request. It is read from the launching intent, and
     * applyCoupon writes the coupon id and code into it before each request.
     */
    CheckInOutDetailsEntity checkInOutDetails;
    /**
     * Wrapped in a PaymentPostEntity as the body of the coupon listing POST.
     */
    private ArrayList<ComboOrder> comboOrders;
    private CommonKeyUtility.ECOMM_TYPE ecommType;
    RelativeLayout removeCouponLayout;
    TextView otherOffersView;
    ImageView backPressIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotel_coupon);

        context = this;

        ecommType = CommonKeyUtility.ECOMM_TYPE.HOTEL;
        setupToolbar();

        bindViews();
        setClickListeners();
        // Must run before any coupon is applied, because applyCoupon writes into the entity loaded
        // here.
        loadCheckInDetails();
        fetchCouponListing();

    }

    private void loadCheckInDetails() {
        Intent data = getIntent();
        // Without this extra, checkInOutDetails stays null.
        if (data.hasExtra("checkInOutDetailsEntity")) {
            checkInOutDetails = (CheckInOutDetailsEntity) data.getExtras().getSerializable("checkInOutDetailsEntity");
        }
    }

    private void fetchCouponListing() {
        if (CommonUtils.isNetworkAvailable(context)) {
            String getListingUrl = ApiUrls.getCouponListingUrl();
            // Fills the listing URL template's format arguments with the values 2 and 0.
            String couponListingUrl = String.format(getListingUrl, 2, 0);
            // Pass a previously saved coupon along with the listing request
            if (!TextUtils.isEmpty(new TinyDB(getApplicationContext()).getString("saved_coupon"))) {
                // Chooses the separator by whether a query already exists; for example
                // "…/coupons?a=1" becomes "…/coupons?a=1&saved_coupon=CODE", while "…/coupons"
                // becomes "…/coupons?saved_coupon=CODE".
                couponListingUrl += ((couponListingUrl.contains("?")) ? "&" : "?") + "saved_coupon=" + new TinyDB(getApplicationContext()).getString("saved_coupon");
            }
            // The answer comes back to onResponse, which recognises it by its CouponListResponse
            // body type rather than by the caller function.
            couponRequest = new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.GET_COUPON_LISTING,
                    couponListingUrl, context, new PaymentPostEntity(comboOrders));
            couponRequest.execute();
        } else {
            // When offline, only a message is shown and the coupon list stays empty.
            CommonUtils.showErrorMessage(this, getResources().getString(R.string.Str_noNetwork_msg));
        }
    }

    private void setClickListeners() {
        applyButton.setOnClickListener(this);
        removeCouponLayout.setOnClickListener(this);
        backPressIcon.setOnClickListener(this);
    }

    private void bindViews() {
        applyButton = (TextView) findViewById(R.id.tv_apply);
        couponInput = (EditText) findViewById(R.id.edt_coupon);
        appliedCouponInput = (EditText) findViewById(R.id.edt_coupon1);
        backButton = (ImageView) findViewById(2131362764);
        couponInputLayout = (LinearLayout) findViewById(R.id.ll_coupon_enter);
        couponList = (RecyclerView) findViewById(R.id.rvCoupons);
        removeCouponLayout = (RelativeLayout) findViewById(R.id.rl_remove);
        // The layout manager is set here so the list is ready when onResponse later attaches the
        // adapter.
        couponList.setLayoutManager(new LinearLayoutManager(this));
        otherOffersView = (TextView) findViewById(R.id.tv_other_offer);

        backPressIcon = (ImageView) findViewById(R.id.ic_backpress);

        // As soon as something is typed, move it into the applied-coupon field
        couponInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text triggers the swap. When the remove action clears this field,
                // the watcher fires with empty text and the swap is skipped.
                if (s != null && s.length() > 0) {

                    String couponCode = couponInput.getText().toString();

                    couponInput.clearFocus();
                    // Hides the free-entry field and shows the entry row with its apply and remove
                    // controls, moving the typed text into the second field.
                    couponInput.setVisibility(View.GONE);

                    couponInputLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);
                    removeCouponLayout.setVisibility(View.VISIBLE);
                    appliedCouponInput.setText("" + couponCode);
                    appliedCouponInput.requestFocus();
                    appliedCouponInput.setCursorVisible(true);
                    // Puts the cursor after the last character; for example, "SAVE10" gives a
                    // selection at index 6.
                    appliedCouponInput.setSelection(couponCode.length());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.onActivityStart(this);
        // The stored utm_referrer is read again on every start. If put throws, the event is still
        // sent without that key.
        JSONObject params = new JSONObject();
        try {
            params.put("utm_referrer", new TinyDB(this).getString("utm_referrer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.trackEvent(getApplicationContext(), "viewing_hotel_coupons", params, true, true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }

    private Toolbar toolbar;

    /**
     * Toolbar navigation goes through onBackPressed, and the separate back icon calls finish.
     * Neither sets a result, so the caller receives RESULT_CANCELED.
     */
    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle("Apply Promocode");


        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Each call creates a new dialog and replaces the field. The dialog cannot be cancelled by the
     * user, so it stays up until onResponse, onFailure or onError dismisses it.
     */
    private void showProgress(String message) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_apply:
                // The text must be non-blank after trimming; for example, "  " is ignored and no
                // request is sent.
                if (appliedCouponInput.getText().toString() != null && !appliedCouponInput.getText().toString().trim().isEmpty() && !appliedCouponInput.getText().toString().trim().equalsIgnoreCase("")) {
                    // The untrimmed text is stored as the code.
                    this.couponCode = appliedCouponInput.getText().toString();
                    // Clears any id from an earlier list selection, so a typed code is never sent
                    // with a listed coupon's id.
                    this.couponId = null;
                    applyCoupon();
                }
                break;
            case R.id.rl_remove:
                try {
                    AnalyticsTracker.trackEvent(this.context, "Hotel Coupon", "clicked", "Removed Coupon");

                    // Empties the entry row and restores the free-entry field for a new code.
                    appliedCouponInput.setText("");
                    couponInputLayout.setVisibility(View.GONE);

                    couponInput.setVisibility(View.VISIBLE);
                    // Setting empty text here fires the watcher above, and its length check leaves
                    // this restored layout unchanged.
                    couponInput.setText("");
                    couponInput.requestFocus();
                    couponInput.setCursorVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ic_backpress:
                this.finish();
                break;

        }

    }

    /**
     * Starts empty. It is set by the apply click or by selectCoupon, and applyCoupon reads it.
     */
    String couponCode = "";

    private void applyCoupon() {
        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showErrorMessage(this, getResources().getString(R.string.Str_noNetwork_msg));
        } else {
            try {
                showProgress(getResources().getString(R.string.checking_coupon));
                // The id is set or explicitly nulled each time, so an id from an earlier attempt
                // is not reused.
                if (couponId != null && !couponId.equalsIgnoreCase("")) {
                    checkInOutDetails.setCouponId(couponId);
                }
                else {
                    checkInOutDetails.setCouponId(null);
                }

                // An empty code leaves whatever code the entity already held.
                if (couponCode != null && !couponCode.equalsIgnoreCase("")) {
                    checkInOutDetails.setCouponCode(couponCode);
                }

                String url = ApiUrls.getShortStayDetailsUrl();
                // The body of this answer reaches onResponse as a raw ResponseBody, which is
                // parsed there with Gson.
                ApiRequest apiRequest = new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SHORT_STAY_DETAILS, url, getApplicationContext(), checkInOutDetails);
                apiRequest.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction caller) {
        // Callbacks that arrive while the activity is finishing or destroyed are ignored, so no
        // dialogs or views of a dead screen are touched.
        if (this.isDestroyed() || this.isFinishing()) {
        } else {

            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            // An unsuccessful response only dismisses the progress dialog and shows nothing
            // further.
            if (response != null && response.isSuccessful()) {
                if (response.body() instanceof CouponListResponse) {
                    try {
                        CouponListResponse couponListResponse = (CouponListResponse) response.body();
                        DebugLog.log("text", "" + response.body().toString());

                        // The list and its "other offers" header are shown only when the success
                        // flag is set and at least one coupon exists; otherwise both are hidden.
                        if (couponListResponse.isSuccess() && couponListResponse.getCoupons().size() > 0) {
                            otherOffersView.setVisibility(View.VISIBLE);
                            couponAdapter = new HotelCouponAdapter(context, couponListResponse.getCoupons());
                            couponList.setAdapter(couponAdapter);
                            couponList.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            otherOffersView.setVisibility(View.GONE);
                            couponList.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Any other body is the short stay details answer to an applied coupon
                    try {
                        // The body is assumed to be a ResponseBody. A failed cast or parse is
                        // caught below and only printed.
                        String jsonResponseFromServer = ((ResponseBody) response.body()).string();
                        ShortStayDetails shortStayDetails = new Gson().fromJson(jsonResponseFromServer, ShortStayDetails.class);
                        // On success, both the parsed details and the coupon-updated check-in
                        // entity go back to the caller with RESULT_OK.
                        if (shortStayDetails.getSuccess()) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("short_stay", shortStayDetails);
                            bundle.putSerializable("checkInOutDetailsEntity", checkInOutDetails);

                            intent.putExtras(bundle);
                            setResult(Activity.RESULT_OK, intent);

                            finish();
                        }
                        else {
                            // The server's error text is preferred, and the generic invalid-coupon
                            // string is used when none is given.
                            if (shortStayDetails != null && shortStayDetails.getErrorMsg() != null) {
                                CommonUtils.showMessage(this, "" + shortStayDetails.getErrorMsg());

                            } else {
                                CommonUtils.showMessage(this, "" + context.getResources().getString(R.string.str_invalid_coupon));

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * On API levels below N, this overload saves state through the single-argument super method.
     * From N on, it saves nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(savedInstanceState);
        }

    }

    @Override
    public void onFailure(Throwable error, CommonKeyUtility.CallerFunction caller) {
        if (this.isDestroyed() || this.isFinishing()) {
        } else {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The context field holds this activity, so the cast to Activity holds.
            CommonUtils.showErrorMessage((Activity) context, context.getResources().getString(R.string.Str_err_msg));
        }
    }

    @Override
    public void onError(Throwable error, CommonKeyUtility.CallerFunction caller) {
        if (this.isDestroyed() || this.isFinishing()) {
        } else {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            // Errors show the shared ErrorDialog, while failures show a plain message.
            new ErrorDialog(context).show();
        }
    }

    /**
     * Public entry point for applying a listed coupon. It sets both code and id, so the details
     * request carries the listed coupon's id.
     */
    public void selectCoupon(CouponDetail couponDetail) {

        this.couponCode = couponDetail.getCouponCode();
        this.couponId = couponDetail.getCouponId();
        applyCoupon();

    }
}
