/*
 * Shows the user's saved shipping addresses and turns the chosen address and the cart's available
 * items into a saved cart, then opens PaymentActivityNew. Addresses load on create. With a stored
 * user id they are fetched at once; without one, a user is inserted first and the fetch continues
 * in onInsertUserCallCompletion. Server results arrive as @Subscribe events: an address list fills
 * the RecyclerView, while an empty one redirects to AddAddressActivity, and a selected-address
 * event records the choice. Tapping deliver-here saves the cart; its success stores the order and
 * requests payment info, and the payment-info or cash-on-delivery event builds the bundle for the
 * payment screen. The fields order and selectedAddress are shared across these handlers, so both
 * must be set before a payment event arrives.
 */
package com.garmebex.in.merchandise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.f;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.pg.PaymentActivityNew;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.InsertUserResultReceiver;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.InsertUserCallback;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.merchandise.Events.AddressListEvent;
import com.garmebex.in.merchandise.Events.FetchAddressErrorEvent;
import com.garmebex.in.merchandise.Events.PaymentInfoEvent;
import com.garmebex.in.merchandise.Events.CodPaymentEvent;
import com.garmebex.in.merchandise.Events.SaveCartErrorEvent;
import com.garmebex.in.merchandise.Events.SaveCartSuccessEvent;
import com.garmebex.in.merchandise.Events.SelectedAddressEvent;
import com.garmebex.in.merchandise.adapters.AddressAdapter;
import com.garmebex.in.merchandise.callbacks.AddressCallback;
import com.garmebex.in.merchandise.callbacks.CartCallback;
import com.garmebex.in.merchandise.callbacks.OrderCallback;
import com.garmebex.in.merchandise.cart.CardLogger;
import com.garmebex.in.merchandise.entities.AddressDetails;
import com.garmebex.in.merchandise.entities.MerchandiseOrder;
import com.garmebex.in.merchandise.entities.OrderRequest;
import com.garmebex.in.merchandise.entities.PaymentSummary;
import com.garmebex.in.merchandise.entities.RewardPointsInfo;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.CouponDiscountDetails;
import com.garmebex.in.retrofitentities.GarmebexUser;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the InsertUserCallback for the user insert started in loadAddress, so the
 * insert's outcome comes back to onInsertUserCallCompletion or onInsertUserCallFailure on this
 * activity.
 */
public class AddressActivityNew extends f implements View.OnClickListener, InsertUserCallback {

    String screenName = "Product_Landing_screen";
    private Context context;
    private RecyclerView recyclerView;
    private TextView addNewButton;
    /**
     * Set only by the SelectedAddressEvent handler. It is read for the address id when the cart is
     * saved, and for the phone number and email passed to the payment screen.
     */
    private AddressDetails selectedAddress;
    private TextView deliverHereButton;
    /**
     * Filled by the SaveCartSuccessEvent handler and read by both payment handlers for the cart
     * id, payment option and reward info, so a save must succeed before either payment event is
     * handled.
     */
    private MerchandiseOrder order;
    private LoadingDialog progressDialog;
    private ErrorDialog dialog;
    private Toolbar toolbar;
    private String brandColor;
    /**
     * Decides what onBackPressed does. It starts false, becomes true after a cart-save error, and
     * is reset to false after an address-fetch error.
     */
    private boolean addressChanged = false;

    /**
     * initViews runs before loadAddress because loadAddress shows progressDialog, which initViews
     * creates. setupToolbar runs before applyBrandColor so there is a toolbar to tint.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        context = this;
        setupToolbar();
        initViews();
        loadAddress();
        // The brand colour is optional. Without the extra, the theme colours stay and brandColor
        // stays null, and that null is passed on as-is to AddressAdapter and AddAddressActivity.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("brand_color")) {
            brandColor = getIntent().getExtras().getString("brand_color");
            applyBrandColor();
        }

        // Reports the current checkout step, labelled as the merchandise address list, together
        // with the cart source from CardLogger, to IncompleteCartInformingService.
        Intent informingService = new Intent(context, IncompleteCartInformingService.class);
        informingService.putExtra("step", "Address List Merchandise");
        informingService.putExtra("ecomm_type", "Merchandise");
        informingService.putExtra("source", CardLogger.getSource());
        startService(informingService);

        JSONObject jsonObject = new JSONObject();
        // If a put throws a JSONException, the puts after it are skipped, but the event below is
        // still tracked with whatever properties were added.
        try {
            jsonObject.put("ECOMM TYPE", "merchandise");
            jsonObject.put("utm_referrer", new TinyDB(context).getString("utm_referrer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.trackEvent(context, "Review Screen Viewed", jsonObject, true, true);
    }

    /**
     * Fetches the addresses from the server again whenever the activity receives a new intent
     * while it already exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadAddress();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("brand_color")) {
            brandColor = getIntent().getExtras().getString("brand_color");
            applyBrandColor();
        }
    }

    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().d(true);
        getSupportActionBar().b(true);

        getSupportActionBar().c(true);
        getSupportActionBar().a(getResources().getString(R.string.str_shipping_address));

        // The toolbar's up arrow goes through onBackPressed, so it follows the same addressChanged
        // rule as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        // Created once here and used by showProgress and by every event handler that dismisses it,
        // so it must exist before loadAddress runs.
        progressDialog = new LoadingDialog(this, "TRAVEL_STORE");

        recyclerView = (RecyclerView) findViewById(R.id.rv_address);
        addNewButton = (TextView) findViewById(R.id.add_new);
        deliverHereButton = (TextView) findViewById(R.id.deliver_here);
        deliverHereButton.setOnClickListener(this);

        addNewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new:
                startActivity(new Intent(this, AddAddressActivity.class).putExtra("brand_color", brandColor));
                break;
            case R.id.deliver_here:
                // Sold-out items only trigger a notice; checkout continues with the available
                // items alone, since setItems below takes CardLogger.getAvailableItems(). For
                // example, with 3 items in the cart and 2 available, the toast shows and the order
                // carries 2 items.
                if (CardLogger.getAvailableItems().size() < CardLogger.getCartItems().size())
                    Toast.makeText(this, getString(R.string.sold_out_alert_msg), Toast.LENGTH_SHORT).show();


                // The dialog stays up through saveCart and the chained payment-info request. It is
                // dismissed by the save-error, payment-info or cash-on-delivery handler.
                showProgress();
                OrderRequest orderRequest = new OrderRequest();
                orderRequest.setItems(CardLogger.getAvailableItems());
                // The stored user id must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException before any request is sent.
                orderRequest.setUserId(Integer.valueOf(Integer.parseInt(DeviceInfo.getUserId(context))));
                // The (int) cast drops any fractional part, so a total of 499.75 is sent as 499.
                orderRequest.setTotal((int) CardLogger.getTotal());
                orderRequest.setDeviceId(DeviceInfo.getDeviceId(context));
                // If no address has been selected yet, the request goes out without an address id.
                if (selectedAddress != null)
                    orderRequest.setAddressId(selectedAddress.getId());

                new Gson().b(orderRequest);

                new ApiCaller().saveCart(context, orderRequest, new OrderCallback());
                break;
        }
    }

    /**
     * Chains the second request. It stores the returned order for the payment handlers, then asks
     * for payment info on the saved cart id, and leaves the progress dialog showing until that
     * answer arrives.
     */
    @Subscribe

    public void onEvent(SaveCartSuccessEvent event) {
        AnalyticsTracker.sendEvent(context, "Save_Cart_success", "Added to Cart", " Callback");

        order = event.getOrder();
          /* create parameter object */
        HashMap<String, String> params = new HashMap<>();
        params.put("trip_fare", "" + event.getOrder().getTotalAmount());
        // The type is sent as the enum constant's ordinal, so reordering the ECOMM_TYPE constants
        // changes the number the server receives.
        params.put("ecomm_type", "" + CommonKeyUtility.ECOMM_TYPE.MERCHANDISE.ordinal());
        params.put("trip_fare", "" + event.getOrder().getTotalAmount());
        params.put("user_id", DeviceInfo.getUserId(context));
        // mercart_id ties the payment-info request to the cart that was just saved.
        params.put("mercart_id", event.getOrder().getCartId());

        /* hitting web service */
        new ApiCaller().getPaymentInfo(context, new CartCallback(), params);

    }

    /**
     * Messages are matched case-insensitively. "internet" opens an ErrorDialog, "other" shows the
     * loading dialog's error state, and any other text is shown verbatim in a long toast.
     * addressChanged becomes true, so a later back press finishes with result code 123.
     */
    @Subscribe

    public void onEvent(SaveCartErrorEvent event) {
        addressChanged = true;
        progressDialog.dismiss();
        AnalyticsTracker.sendEvent(context, "Save_Cart_error", event.getMessage(), " Callback");
        if (event.getMessage().equalsIgnoreCase("internet")) {
            dialog = new ErrorDialog(context, true);
            dialog.show();
        } else if (event.getMessage().equalsIgnoreCase("other")) {
            if (progressDialog != null)
                progressDialog.showError((Activity) context);
        } else {
            Toast.makeText(context, event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-empty list is cached in CardLogger and the adapter is built from that cache. A null or
     * empty list sends the user to AddAddressActivity and finishes this screen, so going back from
     * there does not return here.
     */
    @Subscribe
    public void onEvent(AddressListEvent event) {
        AnalyticsTracker.sendEvent(this, "Fetch_Address_Success", "Fetched Address", " Callback");
        progressDialog.dismiss();
        if (event != null && event.getAddresses() != null && event.getAddresses().size() > 0) {
            CardLogger.setAddresses(event.getAddresses());
            AddressAdapter addressAdapter = new AddressAdapter(this, recyclerView, CardLogger.getAddresses(), brandColor);
            recyclerView.setAdapter(addressAdapter);
        } else {
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("brand_color", brandColor);
            startActivity(intent);
            finish();
        }
    }

    /**
     * When a user id is stored, every fetch error, whatever its message, redirects to
     * AddAddressActivity and finishes this screen. The message checks below apply only when no
     * user id is stored, and they route internet, other and free text the same way as a save
     * error.
     */
    @Subscribe
    public void onEvent(FetchAddressErrorEvent event) {

        addressChanged = false;
        progressDialog.dismiss();
        AnalyticsTracker.sendEvent(this, "Fetch_Address_Error", event.getMessage(), " Callback");
        if (DeviceInfo.getUserId(this) != null && !DeviceInfo.getUserId(this).equals("")) {
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("brand_color", brandColor);
            startActivity(intent);
            finish();
        } else if (event.getMessage().equalsIgnoreCase("internet")) {
            dialog = new ErrorDialog(context, true);
            dialog.show();
        } else if (event.getMessage().equalsIgnoreCase("other")) {
            if (progressDialog != null)
                progressDialog.showError(this);
        } else
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Runs after insertUser. Addresses are fetched with the id from DeviceInfo rather than from
     * garmebexUser, and no pin_code is sent, unlike loadAddress.
     */
    @Override
    public void onInsertUserCallCompletion(GarmebexUser garmebexUser) {
        // The address fetch runs only when the insert returned a non-empty user id; a null user or
        // an empty id gets the same dismiss-and-toast handling as a failure.
        if (garmebexUser != null && garmebexUser.getUserId() != null && !garmebexUser.getUserId().equals("")) {

            Map<String, String> map = new HashMap<>();
            map.put("user_id", DeviceInfo.getUserId(context));
            new ApiCaller().fetchAddresses(context, map, new AddressCallback());
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.technical_problem_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ends the wait begun by showProgress in loadAddress and shows a generic try-again message;
     * nothing is retried automatically.
     */
    @Override
    public void onInsertUserCallFailure() {
        progressDialog.dismiss();
        Toast.makeText(this, getResources().getString(R.string.technical_problem_try_again), Toast.LENGTH_LONG).show();
    }

    /**
     * Skips showing the dialog when the activity is finishing or destroyed, because Android cannot
     * attach a dialog to a window that is going away.
     */
    private void showProgress() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            progressDialog.show();
        }
    }

    private void loadAddress() {
        // With a stored user id, addresses are fetched directly. Without one, a user is inserted
        // first and onInsertUserCallCompletion continues the fetch.
        if (DeviceInfo.getUserId(this) != null && !DeviceInfo.getUserId(this).equals("")) {
            if (DeviceInfo.getUserId(this) != null && !DeviceInfo.getUserId(this).equals("")) {

                // The dialog is dismissed later in the AddressListEvent or FetchAddressErrorEvent
                // handler.
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("user_id", DeviceInfo.getUserId(context));
                // If reading the pin code fails, the error is only logged and the addresses are
                // fetched without pin_code.
                try {
                    map.put("pin_code", CardLogger.getPinCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ApiCaller().fetchAddresses(context, map, new AddressCallback());
            } else {
                if (CardLogger.getAddresses() != null && CardLogger.getAddresses().size() > 0) {
                    AddressAdapter addressAdapter = new AddressAdapter(this, recyclerView, CardLogger.getAddresses(), brandColor);
                    recyclerView.setAdapter(addressAdapter);
                } else {
                    Bundle mBundle = new Bundle();
                    AddressDetails addressDetails = new AddressDetails();
                    addressDetails.setPinCode(CardLogger.getPinCode());
                    addressDetails.setAddress1("");
                    addressDetails.setAddress2("");
                    addressDetails.setCityName("");
                    addressDetails.setLandMark("");
                    addressDetails.setStateName("");
                    addressDetails.setLandMark("");
                    mBundle.putSerializable("addressDetails", addressDetails);
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    mBundle.putString("brand_color", brandColor);
                    startActivity(intent.putExtras(mBundle));
                    finish();
                }
            }
        } else {
            // no user yet: create one, the result arrives in onInsertUserCallCompletion / onInsertUserCallFailure
            showProgress();
            CommonUtils.insertUser(DeviceInfo.getUserInfo(this), this, false, new InsertUserResultReceiver(null, this));
        }
    }

    /**
     * Records the user's choice. It must arrive before a payment event, since those handlers read
     * this address's phone number and email.
     */
    @Subscribe
    public void onEvent(SelectedAddressEvent event) {
        selectedAddress = event.getAddress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.a().c(this);
    }


    /**
     * Only a successful response that carries a payment summary opens the payment screen.
     * Otherwise the dialog is dismissed and the user stays here with no message. Both branches
     * below build the same base bundle from order, selectedAddress and CardLogger; the coupon
     * branch also adds the code and a CouponDiscountDetails.
     */
    @Subscribe
    public void onEvent(PaymentInfoEvent event) {
        progressDialog.dismiss();
        if (event.getPaymentResponse().isSuccess() && event.getPaymentResponse().getPaymentSummary() != null) {

            // Coupon branch. Each summary field is copied only when it is present and non-empty,
            // so absent fields keep CouponDiscountDetails' defaults. Amount strings go through
            // Double.valueOf, which throws NumberFormatException on a non-numeric value such as
            // "12,50".
            PaymentSummary paymentSummary = event.getPaymentResponse().getPaymentSummary();
            // a coupon code is applied
            if (paymentSummary.getCouponCode() != null && !paymentSummary.getCouponCode().equals("")) {
                Intent intent = new Intent(context, PaymentActivityNew.class);
                Bundle bundle = new Bundle();
                CouponDiscountDetails mutableData = new CouponDiscountDetails();

                if (paymentSummary.getTotalAmount() != null && !paymentSummary.getTotalAmount().equals(""))
                    mutableData.setTotalAmount(Double.valueOf(paymentSummary.getTotalAmount()));
                if (paymentSummary.getTotalDiscount() != null && !paymentSummary.getTotalDiscount().equals(""))
                    mutableData.setTotalDiscount(Double.valueOf(paymentSummary.getTotalDiscount()));
                if (paymentSummary.getAmountBeforeDiscount() != null && !paymentSummary.getAmountBeforeDiscount().equals(""))
                    mutableData.setAmountBeforeDiscount(Double.valueOf(paymentSummary.getAmountBeforeDiscount()));
                if (paymentSummary.getRoundedAmount() != null && !paymentSummary.getRoundedAmount().equals(""))
                    mutableData.setRoundedAmount(Double.valueOf(paymentSummary.getRoundedAmount()));

                if (paymentSummary.getCouponCode() != null && !paymentSummary.getCouponCode().equals(""))
                    mutableData.setCouponCode(paymentSummary.getCouponCode());
                if (paymentSummary.getPaymentDescription() != null && !paymentSummary.getPaymentDescription().equals(""))
                    mutableData.setPaymentDescription(paymentSummary.getPaymentDescription());
                if (paymentSummary.getPaymentType() != null && !paymentSummary.getPaymentType().equals(""))
                    mutableData.setPaymentType(paymentSummary.getPaymentType());
                if (paymentSummary.getIsCouponCashback() != null)
                    mutableData.setIs_coupon_cashback(paymentSummary.getIsCouponCashback());
                if (paymentSummary.getCouponMsg() != null && !paymentSummary.getCouponMsg().equals(""))
                    mutableData.setCoupon_msg(paymentSummary.getCouponMsg());
                // intValue drops any fraction before the value is widened back to double, so a
                // cashback of 12.9 becomes 12.0.
                if (paymentSummary.getTotalCashback() != null && !paymentSummary.getTotalCashback().equals(""))
                    mutableData.setTotalCashback((double) paymentSummary.getTotalCashback().intValue());
                if (paymentSummary.getCouponCashbackText() != null && !paymentSummary.getCouponCashbackText().equals(""))
                    mutableData.setCouponCashbackText(paymentSummary.getCouponCashbackText());

                bundle.putString("CODE", paymentSummary.getCouponCode());
                bundle.putSerializable("discount", mutableData);
                bundle.putString("phone_no", selectedAddress.getMobileNumber());
                // The cart id string is parsed with new Long, so it must be numeric. The same id
                // also becomes the customer id below.
                bundle.putLong("invoice_id", new Long(order.getCartId()));
                bundle.putInt("payment_options_ordinal", order.getPaymentOption().getOrdinal());
                bundle.putString("adjusted_amount", "0");
                bundle.putString("delivery", "0");
                bundle.putString("ry_discount", CardLogger.getRyDiscount());

                // Reward extras are added only when the first RewardPointsInfo allows points. The
                // list must hold at least one entry, or get(0) throws. user_points comes from the
                // order, not from the reward entry.
                if (((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed()) {
                    bundle.putBoolean("walletAllowed", ((RewardPointsInfo) order.getRewardInfoList().get(0)).isWalletAllowed());
                    bundle.putBoolean("pointsAllowed", ((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed());
                    bundle.putInt("points", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPoints());
                    bundle.putInt("point_redeem_amount", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPointRedeemAmount());
                    bundle.putString("message", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getMessage());
                    bundle.putString("alert_message", order.getPaymentOption().getAlertMessage());
                    bundle.putInt("reward_points", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPoints());
                    bundle.putInt("user_points", order.getUserPoints());
                }

                if (CardLogger.isRedeemPoints() && ((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed()) {
                    bundle.putString("total_amt", "" + order.getTotalAmount());
                } else {
                    bundle.putString("total_amt", "" + order.getTotalAmount());
                }

                CustomerDetails mCustomerDetails = new CustomerDetails();
                mCustomerDetails.setCust_id(new Long(order.getCartId()));
                mCustomerDetails.setPassengerEmail(selectedAddress.getEmail());
                // Side effect: the selected address's email is also stored in TinyDB under
                // merchandise_email.
                new TinyDB(context).putString("merchandise_email", selectedAddress.getEmail());
                mCustomerDetails.setPassengerPhNum(selectedAddress.getMobileNumber());
                bundle.putSerializable("customerDetails", mCustomerDetails);
                bundle.putInt("ecommType", 3);
                bundle.putString("brand_color",brandColor);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // no coupon code applied
            else {
                // No-coupon branch: the same base bundle as above, without CODE or discount.
                Intent intent = new Intent(context, PaymentActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone_no", selectedAddress.getMobileNumber());
                bundle.putLong("invoice_id", new Long(order.getCartId()));
                bundle.putInt("payment_options_ordinal", order.getPaymentOption().getOrdinal());
                bundle.putString("adjusted_amount", "0");
                bundle.putString("delivery", "0");
                bundle.putString("ry_discount", CardLogger.getRyDiscount());

                if (((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed()) {
                    bundle.putBoolean("walletAllowed", ((RewardPointsInfo) order.getRewardInfoList().get(0)).isWalletAllowed());
                    bundle.putBoolean("pointsAllowed", ((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed());
                    bundle.putInt("points", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPoints());
                    bundle.putInt("point_redeem_amount", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPointRedeemAmount());
                    bundle.putString("message", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getMessage());
                    bundle.putString("alert_message", order.getPaymentOption().getAlertMessage());
                    bundle.putInt("reward_points", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPoints());
                    bundle.putInt("user_points", order.getUserPoints());
                }

                if (CardLogger.isRedeemPoints() && ((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed()) {
                    bundle.putString("total_amt", "" + order.getTotalAmount());
                } else {
                    bundle.putString("total_amt", "" + order.getTotalAmount());
                }

                CustomerDetails mCustomerDetails = new CustomerDetails();
                mCustomerDetails.setCust_id(new Long(order.getCartId()));
                mCustomerDetails.setPassengerEmail(selectedAddress.getEmail());
                new TinyDB(context).putString("merchandise_email", selectedAddress.getEmail());
                mCustomerDetails.setPassengerPhNum(selectedAddress.getMobileNumber());
                bundle.putSerializable("customerDetails", mCustomerDetails);
                bundle.putInt("ecommType", 3);
                bundle.putString("brand_color",brandColor);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the payment screen with the same bundle as the no-coupon branch of the payment-info
     * handler, but without checking any response; order and selectedAddress must already be set.
     */
    @Subscribe
    public void onEvent(CodPaymentEvent event) {
        progressDialog.dismiss();
        Intent intent = new Intent(context, PaymentActivityNew.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone_no", selectedAddress.getMobileNumber());
        bundle.putLong("invoice_id", new Long(order.getCartId()));
        bundle.putInt("payment_options_ordinal", order.getPaymentOption().getOrdinal());
        bundle.putString("adjusted_amount", "0");
        bundle.putString("delivery", "0");
        bundle.putString("ry_discount", CardLogger.getRyDiscount());

        if (((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed()) {
            bundle.putBoolean("walletAllowed", ((RewardPointsInfo) order.getRewardInfoList().get(0)).isWalletAllowed());
            bundle.putBoolean("pointsAllowed", ((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed());
            bundle.putInt("points", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPoints());
            bundle.putInt("point_redeem_amount", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPointRedeemAmount());
            bundle.putString("message", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getMessage());
            bundle.putString("alert_message", order.getPaymentOption().getAlertMessage());
            bundle.putInt("reward_points", ((RewardPointsInfo) order.getRewardInfoList().get(0)).getPoints());
            bundle.putInt("user_points", order.getUserPoints());
        }

        if (CardLogger.isRedeemPoints() && ((RewardPointsInfo) order.getRewardInfoList().get(0)).isPointsAllowed()) {
            bundle.putString("total_amt", "" + order.getTotalAmount());
        } else {
            bundle.putString("total_amt", "" + order.getTotalAmount());
        }

        CustomerDetails mCustomerDetails = new CustomerDetails();
        mCustomerDetails.setCust_id(new Long(order.getCartId()));
        mCustomerDetails.setPassengerEmail(selectedAddress.getEmail());
        new TinyDB(context).putString("merchandise_email", selectedAddress.getEmail());
        mCustomerDetails.setPassengerPhNum(selectedAddress.getMobileNumber());
        bundle.putSerializable("customerDetails", mCustomerDetails);
        bundle.putInt("ecommType", 3);
        bundle.putString("brand_color",brandColor);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * After a cart-save error, back finishes with result code 123 and an empty intent instead of
     * the default behaviour, so a caller that started this screen for a result receives 123.
     */
    @Override
    public void onBackPressed() {
        if (addressChanged) {
            setResult(123, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException on anything it cannot parse, so brand_color must be a valid colour
     * string. The status bar is tinted only on Lollipop and later, where Window.setStatusBarColor
     * exists.
     */
    public void applyBrandColor() {
        if (!TextUtils.isEmpty(brandColor)) {
            int color = Color.parseColor(brandColor);

            if (toolbar != null)
                toolbar.setBackgroundColor(color);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(color);
            }
        }
    }
}
