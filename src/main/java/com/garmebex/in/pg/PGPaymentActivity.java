/*
 * Collects the last payment details for one order and settles it by card, by netbanking or by cash
 * on delivery, then hands a result code back to the launching activity and finishes. onCreate
 * reads the invoice, the amounts, the coupon, the points and the chosen option from the intent
 * extras and shows only the matching panel. It also wires the proceed button, which sends a Citrus
 * PG payment for a card or a selected bank, or places a COD order through MerchandiseApi for
 * merchandise or through a Retrofit GET for other types. Citrus answers arrive in success or
 * error, and COD answers in the Retrofit callbacks or in the two EventBus subscribers. Every
 * handler that finishes the activity sets the result first. For BUS orders a countdown seeded from
 * the timer_timestamp extra sends a local timer_up broadcast, and the receiver registered in
 * onResume then ends the activity with result code 469.
 */
package com.garmebex.in.pg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.widgets.ExpiryDate;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.FilterableStateListDrawable;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.OrderConfirmationEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.events.MerchandiseCodFailureEvent;
import com.garmebex.in.merchandise.events.MerchandiseCodSuccessEvent;
import com.garmebex.in.merchandise.listeners.MerchandiseCodListener;
import com.garmebex.in.merchandise.entities.MerchandiseOrder;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.garmebex.in.services.PaymentErrorHandlerService;
import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Acts as its own click listener for the bank-list row, its own checked-change listener for both
 * radio groups, the Citrus callback for PG payments and the Retrofit listener for the COD
 * confirmation, so each of those callbacks branches on view id, group id or response type.
 */
public class PGPaymentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, Callback<TransactionResponse>, RetrofitTaskListener {

    /**
     * Starts as the ordinal passed in the paymentType extra. In the card flow the rgCType group
     * can switch it between DEBIT and CREDIT, and that only changes whether getCardOption builds a
     * debit or a credit option.
     */
    CommonKeyUtility.CHOSEN_PAYMENT_OPTION chosenPaymentOption;
    RelativeLayout rlCardOptions;
    LinearLayout llNetbanking;
    RelativeLayout rlCOD;
    TextView tvCod;
    private LinearLayout lytBankList;
    private TextView tvBankChooser;
    private RadioGroup rgPopularBanks;
    private RadioButton rbHdfc, rbAxis, rbSbi, rbIcici;
    Button btnProceed;
    TextView tvTotal;
    CommonKeyUtility.ECOMM_TYPE ecommType;
    private boolean isTempJourney;
    private Context context;
    /**
     * amount is the total shown and charged. walletDebit is read only for card and netbanking, and
     * its value goes into the bill URL. convenienceAmount is read only for cash, and only the
     * non-merchandise COD notice shows it.
     */
    private Amount amount = null, walletDebit = null, convenienceAmount = null;
    private CitrusClient citrusClient = null;
    private CustomCardNumberEditText editCardNumber = null;
    private ExpiryDate editExpiryDate = null;
    private EditText editCVV = null, editCardHolderName = null;
    private RadioGroup rgCType = null;
    /**
     * Stays null until a bank is picked from the dialog or from the radio group; the netbanking
     * proceed branch refuses to pay while it is null.
     */
    private NetbankingOption netbankingOption = null;
    /**
     * Maps each lower-cased bank name to its option. It is built only in netbanking mode and used
     * only to decide which of the four fixed radio buttons to show; a repeated name keeps the
     * later option.
     */
    private HashMap<String, NetbankingOption> netbankingMap = null;
    /**
     * The invoice id appears in the bill URL, the COD URL, the payment error report and the
     * service intent; the redeem amount and points come from extras and go into the bill URL
     * unchanged.
     */
    private long invoiceId;
    private boolean isCouponApplied = false;
    private int redeemAmount;
    private int pointsRedeemed;
    /**
     * Holds the literal text null, not a Java null, and the URL builders also pass that same
     * literal whenever no coupon is applied.
     */
    String appliedCoupon = "null";
    /**
     * Kept separate from the inherited progressDialog: pdialog is shown, non-cancelable, only for
     * the cash order request and is dismissed by the Retrofit callbacks, while progressDialog
     * covers the card payment call.
     */
    ProgressDialog pdialog;
    private TextView timer_text;
    private ImageView timer_icon;
    /**
     * Milliseconds left on the BUS countdown. It is seeded from the timer_timestamp extra,
     * overwritten on each tick and read in onFinish.
     */
    private long timerTimeStamp;
    private RelativeLayout timerLayout;
    /**
     * Both are set only for BUS orders. The receiver is registered in onResume and unregistered in
     * onStop, and the timer is cancelled in onDestroy.
     */
    private BroadcastReceiver timeUpReceiver;
    private CountDownTimer countDownTimer;

    /**
     * Binds the card, netbanking and COD views and creates both progress dialogs, so context must
     * already be set, as onCreate does before calling this. All four popular-bank buttons start
     * hidden, and onCreate reveals only those whose bank appears in the option list.
     */
    public void initView() {
        progressDialog = new ProgressDialog(context);
        pdialog = new ProgressDialog(context);
        editCardNumber = findViewById(R.id.cardHolderNumber);
        editExpiryDate = findViewById(R.id.cardExpiry);
        editCardHolderName = findViewById(R.id.cardHolderName);
        editCVV = findViewById(R.id.cardCvv);

        //view initialization
        tvTotal = findViewById(R.id.tvTotal);
        btnProceed = findViewById(R.id.btnProceed);
        rgCType = findViewById(R.id.rgCType);
        // One listener instance serves both radio groups; onCheckedChanged tells them apart by
        // group id.
        rgCType.setOnCheckedChangeListener(this);
        rlCardOptions = findViewById(R.id.rlCardOption);
        llNetbanking = findViewById(R.id.llNetbanking);
        rlCOD = findViewById(R.id.rlCOD);
        tvCod = findViewById(R.id.tvCodAlert);
        lytBankList = findViewById(R.id.lytBankList);
        lytBankList.setOnClickListener(this);
        tvBankChooser = findViewById(R.id.tvBankChooser);
        rgPopularBanks = findViewById(R.id.rgPopularBanks);
        rgPopularBanks.setOnCheckedChangeListener(this);
        rbHdfc = findViewById(R.id.rbHdfcBank);
        rbHdfc.setVisibility(View.GONE);
        rbAxis = findViewById(R.id.rbAxisBank);
        rbAxis.setVisibility(View.GONE);
        rbSbi = findViewById(R.id.rbSBI);
        rbSbi.setVisibility(View.GONE);
        rbIcici = findViewById(R.id.rbICICIBank);
        rbIcici.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh option from the current field contents on each call. DEBIT gives a
     * DebitCardOption and every other value, CREDIT included, gives a CreditCardOption. Validation
     * happens afterwards in the proceed handler, so empty fields still yield an option here.
     */
    private CardOption getCardOption() {
        String cardHolderName = editCardHolderName.getText().toString();
        String cardNumber = editCardNumber.getText().toString();
        String cvv = editCVV.getText().toString();
        Month expiryMonth = editExpiryDate.getMonth();
        Year expiryYear = editExpiryDate.getYear();
        CardOption cardOption;
        if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.DEBIT) {
            cardOption = new DebitCardOption(cardHolderName,
                    cardNumber, cvv, expiryMonth, expiryYear);
        } else {
            cardOption = new CreditCardOption(cardHolderName,
                    cardNumber, cvv, expiryMonth, expiryYear);
        }
        return cardOption;
    }

    /**
     * Returns the shared selection as is, possibly null; the netbanking proceed branch checks the
     * field for null before calling this.
     */
    private NetbankingOption getNetBankingOption() {
        return netbankingOption;
    }

    /**
     * @param resId resource id of the drawable
     * @return state list drawable, tinted differently when focused
     * Loads a fresh copy of the drawable from its constant state.
     */
    private Drawable getSelectorDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId).getConstantState().newDrawable();
        FilterableStateListDrawable stateListDrawable = new FilterableStateListDrawable();
        // The same drawable instance backs both entries. Only the MULTIPLY color filter differs:
        // blue_midtone under the focused state and grey_after_alpha under the empty state set.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                drawable, new PorterDuffColorFilter(getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY));
        stateListDrawable.addState(new int[]{}, drawable,
                new PorterDuffColorFilter(getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY));
        return stateListDrawable;
    }

    /**
     * Filled from the mNetbankingOptionsList extra only in netbanking mode and null otherwise. The
     * bank dialog, getItem and getItemPosition all index into it, so a row position in the dialog
     * is the same position here.
     */
    private ArrayList<NetbankingOption> mNetbankingOptionsList;

    /**
     * Requires intent extras: with none, getExtras returns null and the first getInt fails. The
     * order of steps matters: context comes before initView because the dialogs need it, and
     * initToolbar comes before the timer block because it finds timerLayout and timer_text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.pg_payment_activity);
        initToolbar();
        initView();
        Bundle bundle = getIntent().getExtras();
        // The points discount and the points count default to 0 when absent.
        redeemAmount = bundle.getInt("points_discount_amount", 0);
        pointsRedeemed = bundle.getInt("points", 0);
        // remainingAmount must be present, because the total line below reads it for every payment
        // type.
        amount = bundle.getParcelable("remainingAmount");
        invoiceId = bundle.getLong("invoiceId");
        if (bundle.containsKey("is_temp_journey"))
            isTempJourney = bundle.getBoolean("is_temp_journey", false);
        //setting type of PaymentOption
        chosenPaymentOption = CommonKeyUtility.CHOSEN_PAYMENT_OPTION.values()[bundle.getInt("paymentType")];
        // paymentType and ecommType are both enum ordinals. A missing key reads as 0, the first
        // constant, and a value past the last constant throws ArrayIndexOutOfBoundsException.
        ecommType = CommonKeyUtility.ECOMM_TYPE.values()[bundle.getInt("ecommType")];
        isCouponApplied = bundle.getBoolean("isCouponApplied");

        // Without a coupon, appliedCoupon keeps its literal null text.
        if (isCouponApplied) {
            appliedCoupon = bundle.getString("appliedCoupon");
        }
        // Only card and netbanking read walletDebit and the phone number and obtain the
        // CitrusClient instance; cash reads only the adjustment amount. Any other option leaves
        // all of these at their defaults.
        if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.DEBIT || chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CREDIT || chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.NETBANKING) {
            walletDebit = bundle.getParcelable("walletDebit");
            userPhoneNumber = bundle.getString("userPhoneNumber");
            citrusClient = CitrusClient.getInstance(context);
        } else if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CASH)
            convenienceAmount = bundle.getParcelable("adjustmentAmount");
        // Read for every type but used only for BUS; a missing key gives 0. The total below shows
        // the rupee-sign string, a space and amount to two decimals, so 1234.5 appears as 1234.50.
        timerTimeStamp = bundle.getLong("timer_timestamp");

        //total amount setting - user have to pay
        tvTotal.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", amount.getValueAsDouble()));

        // card payment option
        if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.DEBIT || chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CREDIT) {
            // Each branch shows exactly one of the three panels and hides the other two.
            llNetbanking.setVisibility(View.GONE);
            rlCardOptions.setVisibility(View.VISIBLE);
            rlCOD.setVisibility(View.GONE);

            // Only these three fields get a tinted icon; the CVV field keeps whatever its layout
            // gives it.
            editCardNumber.setCompoundDrawablesWithIntrinsicBounds(getSelectorDrawable(R.drawable.ic_credit_card_white_24dp), null, null, null);
            editCardHolderName.setCompoundDrawablesWithIntrinsicBounds(getSelectorDrawable(R.drawable.ic_person_white_24dp), null, null, null);
            editExpiryDate.setCompoundDrawablesWithIntrinsicBounds(getSelectorDrawable(R.drawable.ic_date_range_white_24dp), null, null, null);

        }
        // netbanking option
        else if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.NETBANKING) {
            // The option list extra is required here, and a null list fails in the loop. Keys are
            // lower-cased so that the fixed lower-case names below match whatever case the bank
            // names use.
            mNetbankingOptionsList = bundle.getParcelableArrayList("mNetbankingOptionsList");
            netbankingMap = new HashMap<>();
            for (int i = 0; i < mNetbankingOptionsList.size(); i++)
                netbankingMap.put(mNetbankingOptionsList.get(i).getBankName().toLowerCase(), mNetbankingOptionsList.get(i));

            // A button stays hidden unless the map holds that exact lower-case name, so a bank
            // listed under a longer name leaves its button hidden.
            if (netbankingMap.containsKey("hdfc bank")) rbHdfc.setVisibility(View.VISIBLE);
            if (netbankingMap.containsKey("axis bank")) rbAxis.setVisibility(View.VISIBLE);
            if (netbankingMap.containsKey("sbi bank")) rbSbi.setVisibility(View.VISIBLE);
            if (netbankingMap.containsKey("icici bank")) rbIcici.setVisibility(View.VISIBLE);

            rlCardOptions.setVisibility(View.GONE);
            llNetbanking.setVisibility(View.VISIBLE);
            rlCOD.setVisibility(View.GONE);

        }
        // COD
        else if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CASH) {

            llNetbanking.setVisibility(View.GONE);
            rlCardOptions.setVisibility(View.GONE);
            rlCOD.setVisibility(View.VISIBLE);

            // Merchandise orders show a no-charge notice. Other types replace %s in the alert with
            // the convenience amount to two decimals, so 20 becomes 20.00; this needs the
            // adjustmentAmount extra.
            if (ecommType == CommonKeyUtility.ECOMM_TYPE.MERCHANDISE) {
                tvCod.setText(getResources().getString(R.string.no_charges_merchandise));
            } else {
                tvCod.setText(getResources().getString(R.string.cod_convenience_charge_alert).replace("%s", String.format("%.2f", convenienceAmount.getValueAsDouble())));
            }
            // Only the cash panel relabels the proceed button.
            btnProceed.setText(getResources().getString(R.string.con_firm));

        }

        // Dispatches on the option as it is at click time, so a DEBIT or CREDIT switch made in
        // rgCType takes effect. An option outside these four does nothing.
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.DEBIT || chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CREDIT) {
                    CardOption cardOption = getCardOption();
                    // Checks run in the order number, expiry, CVV, and only the first failure is
                    // reported; nothing is sent until all three pass.
                    if (!cardOption.validateCardNumber()) {
                        Toast.makeText(context, getResources().getString(R.string.invalid_card_number), Toast.LENGTH_SHORT).show();
                    } else if (!cardOption.validateExpiryDate()) {
                        Toast.makeText(context, getResources().getString(R.string.invalid_expiry_date), Toast.LENGTH_SHORT).show();
                    } else if (!cardOption.validateCVV()) {
                        Toast.makeText(context, getResources().getString(R.string.invalid_cvv), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Shown before the payment is built, so the CitrusException path has
                            // to dismiss it. Back can cancel it, but a touch outside cannot.
                            progressDialog.setIndeterminate(true);
                            progressDialog.setMessage(getResources().getString(R.string.wait_progress));
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            // String.format fills Constants.BILL_URL with the invoice id, the
                            // coupon or literal null, the wallet debit value, the ecommType
                            // ordinal, the discount, the points and the CITRUS provider ordinal,
                            // in that order. The result passes through NetAsyncTask.NewUrl and
                            // becomes the PGPayment bill URL, next to the card and a CitrusUser
                            // built from the logged-in email and phone number.
                            PaymentType.PGPayment payment = new PaymentType.PGPayment(amount, NetAsyncTask.NewUrl(String.format(Constants.BILL_URL, invoiceId, isCouponApplied ? appliedCoupon : "null", walletDebit.getValue(), ecommType.ordinal(), redeemAmount, pointsRedeemed, CommonKeyUtility.PAYMENT_PROVIDER.CITRUS.ordinal()), context, PGPaymentActivity.this), cardOption, new CitrusUser(SharedPreferenceManager.getLoggedInEmail(PGPaymentActivity.this.context), userPhoneNumber));
                            // The outcome comes back asynchronously through success or error on
                            // this activity.
                            citrusClient.pgPayment(payment, PGPaymentActivity.this);
                        } catch (CitrusException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                } else if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.NETBANKING) {
                    // This branch shows no progress dialog, so its CitrusException path only shows
                    // a toast.
                    if (netbankingOption != null) {
                        try {
                            PaymentType.PGPayment payment = new PaymentType.PGPayment(amount, NetAsyncTask.NewUrl(String.format(Constants.BILL_URL, invoiceId, isCouponApplied ? appliedCoupon : "null", walletDebit.getValue(), ecommType.ordinal(), redeemAmount, pointsRedeemed, CommonKeyUtility.PAYMENT_PROVIDER.CITRUS.ordinal()), context, PGPaymentActivity.this), getNetBankingOption(), new CitrusUser(SharedPreferenceManager.getLoggedInEmail(PGPaymentActivity.this.context), userPhoneNumber));
                            citrusClient.pgPayment(payment, PGPaymentActivity.this);
                        } catch (CitrusException e) {
                            e.printStackTrace();
                            Utils.showToast(context, e.getMessage());
                        }
                    } else {
                        Utils.showToast(context, getResources().getString(R.string.str_select_bank));
                    }
                } else if (chosenPaymentOption == CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CASH) {

                    // The wait dialog is shown before either cash request and is dismissed by the
                    // Retrofit callbacks.
                    requestForServer(getResources().getString(R.string.wait_progress));

                    if (ecommType == CommonKeyUtility.ECOMM_TYPE.MERCHANDISE) {
                        MerchandiseOrder order = new MerchandiseOrder();
                        // The email comes from LocationPreferences under merchandise_email. The
                        // stored user id must parse as an int, or Integer.parseInt throws
                        // NumberFormatException before the order is sent.
                        LocationPreferences locationPreferences = new LocationPreferences(PGPaymentActivity.this);
                        String MerchandiseToken = locationPreferences.getString("merchandise_email");
                        order.setEmail(MerchandiseToken);
                        order.setUserId(Integer.parseInt(SharedPreferenceManager.getSharedPrefrenceUserId(PGPaymentActivity.this)));
                        order.setPurchaseType("COD_purchase");
                        MerchandiseApi api = new MerchandiseApi();
                        // This activity reacts to merchandise COD outcomes only through its
                        // MerchandiseCodSuccessEvent and MerchandiseCodFailureEvent subscribers.
                        api.placeOrder(PGPaymentActivity.this, order, new MerchandiseCodListener());
                    } else {
                        // The confirmation URL takes the amount value, the invoice id, the coupon
                        // or literal null, the ecommType ordinal and false, in that order. The GET
                        // response returns tagged CONFIRM_COD_ORDER to onRetrofitTaskComplete.
                        String codOrderUrl = String.format(ServerConfig.URL_TO_CONFIRM_COD_ORDER_FOR_RETROFIT(), amount.getValue(), invoiceId, isCouponApplied ? appliedCoupon : "null", ecommType.ordinal(), false);
                        RetrofitRequestTask requestTask = new RetrofitRequestTask<OrderConfirmationEntity>(PGPaymentActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.CONFIRM_COD_ORDER, codOrderUrl, context, PGPaymentActivity.this);
                        GoogleAnalyticsConfig.createEcommerceEvent(PGPaymentActivity.this, 6, "COD");
                        requestTask.sendRequest();
                    }
                }
            }
        });

        // Adding timer
        if (ecommType == CommonKeyUtility.ECOMM_TYPE.BUS) {
            // Only BUS orders show and run the countdown. For every other type timeUpReceiver and
            // countDownTimer stay null, and the lifecycle methods check for that.
            timerLayout.setVisibility(View.VISIBLE);

            // Ends the activity with result code 469 and an empty intent when timer_up arrives. It
            // only receives while registered, between onResume and onStop.
            timeUpReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intent data = new Intent();
                    PGPaymentActivity.this.setResult(469, data);
                    finish();
                }
            };

            // Counts down from timerTimeStamp in one-second steps and refreshes the mm:ss label on
            // each tick.
            countDownTimer = new CountDownTimer(timerTimeStamp, 1000) {
                public void onTick(long millisUntilFinished) {
                    timerTimeStamp = millisUntilFinished;
                    // Minutes are whole 60000 ms units and seconds are the remainder in 1000 ms
                    // units, so 125000 ms gives 2 and 5 and shows as 02:05.
                    timer_text.setText(String.format("%02d:%02d", millisUntilFinished / 60000, (millisUntilFinished % 60000) / 1000));
                }

                public void onFinish() {
                    // only report time-up when the last tick was close to zero
                    if (timerTimeStamp < 2000) {
                        timer_text.setText("00:00");
                        // Goes through LocalBroadcastManager, so only receivers inside this app,
                        // such as timeUpReceiver, get it.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("timer_up"));
                    }
                }
            }.start();
        } else
            timerLayout.setVisibility(View.GONE);
    }


    /**
     * Shared by both radio groups. For rgCType it reads the checked button and leaves the option
     * unchanged for any id other than the two card buttons. For rgPopularBanks a checkedId of -1
     * means the group was cleared, as the bank dialog does, and it is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rgCType) {
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.rbDebit) {
                chosenPaymentOption = CommonKeyUtility.CHOSEN_PAYMENT_OPTION.DEBIT;
            } else if (id == R.id.rbCredit) {
                chosenPaymentOption = CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CREDIT;
            }
        } else if (group.getId() == R.id.rgPopularBanks) {
            if (checkedId != -1) {
                try {
                    // Maps the button label to a list entry by substring, so the first bank whose
                    // name contains the label wins. Any exception in this lookup, including a
                    // label that matches no entry, ends in the unavailable-bank toast and leaves
                    // netbankingOption unchanged.
                    RadioButton radioButton = findViewById(checkedId);
                    String itemText = radioButton.getText().toString();
                    int index = getItemPosition(itemText);
                    NetbankingOption item = getItem(index);
                    String bankName = item.getBankName();
                    tvBankChooser.setText(bankName);
                    netbankingOption = getItem(index);
                } catch (Exception e) {
                    Utils.showToast(context, "This bank is unavailable at the moment. Kindly proceed with some other bank.");
                }
            }
        }
    }

    /**
     * Sets up the action bar with the checkout title and routes the navigation icon to
     * onBackPressed. It also binds the timer views, so it must run before onCreate reaches its
     * timer block.
     */
    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.checkout));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Adding timer
        timer_text = findViewById(R.id.tv_text);
        timer_text.setTypeface(Typeface.DEFAULT_BOLD);
        timerLayout = findViewById(R.id.relative);
        timer_icon = findViewById(R.id.timer_icon);
        DrawableImageViewTarget target = new DrawableImageViewTarget(timer_icon);
        Glide.with(this).load(R.drawable.timer_icon).into(target);
    }

    /**
     * Handles only the bank-list row. Each click builds a new dialog and a new adapter over
     * mNetbankingOptionsList, so dialog positions line up with the shared list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lytBankList) {
            final Dialog dialog = new Dialog(context);
            dialog.setTitle("Select bank");
            dialog.setContentView(R.layout.net_banking_banks);
            ListView lstBanks = dialog.findViewById(R.id.bank_list);
            netbankingAdapter = new NetbankingAdapterNew(this, R.layout.bank_list_item, mNetbankingOptionsList);
            lstBanks.setAdapter(netbankingAdapter);
            lstBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // Clearing fires onCheckedChanged with -1, which it ignores, so no
                    // popular-bank button stays checked for a different bank.
                    rgPopularBanks.clearCheck();
                    NetbankingOption item = getItem(position);
                    String bankName = item.getBankName();
                    // Marks only the tapped row in the adapter's checked array, which holds one
                    // flag per list entry, then refreshes the list.
                    if (mNetbankingOptionsList != null && mNetbankingOptionsList.size() > position && position >= -1) {
                        for (int i = 0; i < mNetbankingOptionsList.size(); i++) {
                            if (i == position)
                                netbankingAdapter.checked[i] = true;
                            else
                                netbankingAdapter.checked[i] = false;
                        }
                    }
                    netbankingAdapter.setNetbankingOptionList(mNetbankingOptionsList);
                    netbankingAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    // Checking a button here re-enters onCheckedChanged, which sets
                    // netbankingOption again from the button's text. That lookup takes the first
                    // bank whose name contains the text, so the chosen row is set after the loop.
                    for (int i = 0; i < rgPopularBanks.getChildCount(); i++) {
                        RadioButton button = (RadioButton) rgPopularBanks.getChildAt(i);
                        // A button is checked when the chosen bank's name contains its label, so
                        // picking a popular bank from the long list also ticks its radio button.
                        if (getItem(position).getBankName().contains(button.getText().toString()))
                            button.setChecked(true);
                        else
                            button.setChecked(false);
                    }
                    tvBankChooser.setText(bankName);
                    netbankingOption = getItem(position);
                }
            });
            dialog.show();
        }
    }

    /**
     * Recreated each time the dialog opens; it holds the checked flags that the item click
     * updates.
     */
    private NetbankingAdapterNew netbankingAdapter;

    /**
     * Returns the entry at position, or null when the list is missing or position is not below its
     * size.
     */
    private NetbankingOption getItem(int position) {
        return mNetbankingOptionsList != null && mNetbankingOptionsList.size() > position && position >= -1 ? mNetbankingOptionsList.get(position) : null;
    }

    /**
     * Returns the index of the first entry whose name contains bankName, matching case, or -1 when
     * none does or the list is null. With the names Alpha Bank and Bank, the text Bank gives 0,
     * because the first name already contains it.
     */
    private int getItemPosition(String bankName) {
        if (mNetbankingOptionsList != null && mNetbankingOptionsList.size() > -1) {
            for (int i = 0; i < mNetbankingOptionsList.size(); i++) {
                if (mNetbankingOptionsList.get(i).getBankName().contains(bankName)) {
                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * Paired with onStop for the GoogleAnalyticsConfig start and stop calls.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    /**
     * Mirrors the receiver registration in onResume; both check for BUS and for a non-null
     * receiver.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        if (ecommType == CommonKeyUtility.ECOMM_TYPE.BUS && timeUpReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(timeUpReceiver);
        }
    }

    /**
     * EventBus registration is checked first because resume can run many times and registering an
     * already registered subscriber throws. Registration lasts until onDestroy, so merchandise COD
     * events still arrive while the activity is paused. The time-up receiver is registered on each
     * resume to pair with its removal in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (ecommType == CommonKeyUtility.ECOMM_TYPE.BUS && timeUpReceiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(timeUpReceiver, new IntentFilter("timer_up"));
        }
    }

    /**
     * Cancels the countdown so that no tick or finish touches views or sends a broadcast after the
     * activity is gone, then drops the EventBus subscription before the superclass call.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Empty unless the card or netbanking path reads the userPhoneNumber extra; it is the phone
     * number of the CitrusUser sent with each PG payment.
     */
    String userPhoneNumber = "";

    /**
     * Citrus callback for a completed PG payment: hides the card progress dialog and returns
     * PG_PAYMENT_SUCCESS with the TransactionResponse attached.
     */
    @Override
    public void success(TransactionResponse transactionResponse) {
        progressDialog.dismiss();
        setResult(CommonKeyUtility.PG_PAYMENT_SUCCESS, new Intent().putExtra("transactionResponse", transactionResponse));
        finish();
    }

    /**
     * Reports the failure through PaymentErrorHandlerService with the invoice id as text and the
     * raw response, or the text NULL when the error object is null, then returns PG_PAYMENT_FAILED
     * with the error attached.
     */
    @Override
    public void error(CitrusError citrusError) {
        progressDialog.dismiss();
        PaymentErrorHandlerService.reportPaymentError(context, invoiceId + "", citrusError == null ? "NULL" : citrusError.getRawResponse(), "CITRUS", "Error");
        setResult(CommonKeyUtility.PG_PAYMENT_FAILED, new Intent().putExtra("citrusError", citrusError));
        finish();
    }

    /**
     * Handles the COD confirmation GET. A null body, or a body of another type, only dismisses
     * pdialog and leaves the activity open with no result. A confirmed order returns
     * PG_PAYMENT_SUCCESS; otherwise PG_PAYMENT_FAILED carries the server's failure message.
     */
    @Override
    public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction tag) {

        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        if (response.body() != null) {
            if (response.body() instanceof OrderConfirmationEntity) {
                OrderConfirmationEntity entity = (OrderConfirmationEntity) response.body();
                if (entity.getIsOrderConfirmed()) {
                    setResult(CommonKeyUtility.PG_PAYMENT_SUCCESS, new Intent().putExtra("message", "Order Successful").putExtra("ecomm_type", ecommType.toString()));

                    JSONObject hashMap = new JSONObject();
                    // JSONObject.put declares the checked JSONException, hence the try. A failure
                    // only skips the remaining properties, and the event is still sent.
                    try {
                        hashMap.put("payment_type", "PG_PAYMENT_SUCCESS");
                        hashMap.put("ecomm_type", ecommType.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Chooses the event name for a confirmed order: FOOD gets a _2_7_1 suffix, or
                    // _2_7_1_decouple when isTempJourney was set in the extras, and any other type
                    // uses payment_successful_ plus the lower-cased type name.
                    if (ecommType == CommonKeyUtility.ECOMM_TYPE.FOOD) {
                        if (isTempJourney)
                            QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful_" + ecommType.toString().toLowerCase() + "_2_7_1_decouple", hashMap);
                        else
                            QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful_" + ecommType.toString().toLowerCase() + "_2_7_1", hashMap);
                    } else
                        QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful_" + ecommType.toString().toLowerCase(), hashMap);

                    // Starts IncompleteCartInformingService with step payment_successful, the
                    // lower-cased type, payment type COD and the invoice id as text, all before
                    // finish.
                    Intent serviceIntent = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
                    serviceIntent.putExtra("step", "payment_successful");
                    serviceIntent.putExtra("ecomm_type", ecommType.toString().toLowerCase());
                    serviceIntent.putExtra("payment_type", "COD");
                    serviceIntent.putExtra("invoice_id", invoiceId + "");
                    context.startService(serviceIntent);

                    finish();

                } else {
                    setResult(CommonKeyUtility.PG_PAYMENT_FAILED, new Intent().putExtra("message", entity.getFailureMessage()));
                    JSONObject hashMap = new JSONObject();
                    try {
                        hashMap.put("payment_type", "PG_PAYMENT_CARD_NETBANKING");
                        hashMap.put("ecomm_type", ecommType.toString());
                        hashMap.put("payment_failed_msg", entity.getFailureMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_unsuccessful", hashMap);
                    finish();
                }
            }
        }
    }

    /**
     * A failed request, unlike a network failure, ends the activity with PG_PAYMENT_FAILED and the
     * generic technical_difficulties message instead of any server detail.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction tag) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        setResult(CommonKeyUtility.PG_PAYMENT_FAILED, new Intent().putExtra("message", getResources().getString(R.string.technical_difficulties)));
        JSONObject hashMap = new JSONObject();
        try {
            hashMap.put("payment_type", "PG_PAYMENT_CARD_NETBANKING");
            hashMap.put("ecomm_type", ecommType.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_unsuccessful_2_7_1", hashMap);
        finish();
    }

    /**
     * Dismisses whichever dialog is showing and shows the no-network message without setting a
     * result or finishing, so the user stays on this screen and can press proceed again.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        NoNetworkErrorMessages noNetworkErrorMessages = new NoNetworkErrorMessages(context);
        noNetworkErrorMessages.show();
    }

    /**
     * Non-cancelable, so the user cannot dismiss the wait dialog while the cash order request
     * runs; the Retrofit callbacks dismiss it.
     */
    private void requestForServer(String progressString) {
        pdialog.setCancelable(false);
        pdialog.setMessage(progressString);
        pdialog.show();
    }

    // This method will be called when a MerchandiseCodSuccessEvent is posted
    @Subscribe
    public void onEvent(MerchandiseCodSuccessEvent event) {
        // this responds to the COD order being placed successfully

        // firing the google analytic functionality
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "merchandise_cod_order", "COD ORDER PLACED", " Callback");
        // setting the result of the successful order
        setResult(CommonKeyUtility.PG_PAYMENT_SUCCESS_MERCHANDISE, new Intent().putExtra("message", "Order Successful").putExtra("ecomm_type", ecommType.toString()));

        // initialising the properties to push the event to the qgraph
        JSONObject hashMap = new JSONObject();

        // The result code above, PG_PAYMENT_SUCCESS_MERCHANDISE, differs from the
        // PG_PAYMENT_SUCCESS that the Retrofit COD path returns. The try exists because
        // JSONObject.put declares JSONException.
        try {
            hashMap.put("payment_type", "PG_PAYMENT_SUCCESS");
            hashMap.put("ecomm_type", ecommType.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Firing the qgraph event
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful", hashMap);
        // One success sends two events: the generic payment_successful and one named with
        // payment_successful_ plus the lower-cased ecommType string.
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful_" + ecommType.toString().toLowerCase(), hashMap);

        // finishing the activity
        finish();

    }

    // This method will be called when a MerchandiseCodFailureEvent is posted
    @Subscribe
    public void onEvent(MerchandiseCodFailureEvent event) {
        // this responds to the COD order failing
        // firing the google analytic functionality
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "merchandise_cod_order", "COD ORDER FAILED", " Callback");
        // setting the result of the failed order
        setResult(CommonKeyUtility.PG_PAYMENT_FAILED, new Intent().putExtra("message", event.getMessage()));

        // initialising the properties to push the event to the qgraph
        JSONObject hashMap = new JSONObject();
        // The event's message goes both into the PG_PAYMENT_FAILED result and into the
        // payment_failed_msg property.
        try {
            hashMap.put("payment_type", "PG_PAYMENT_CARD_NETBANKING");
            hashMap.put("ecomm_type", ecommType.toString());
            hashMap.put("payment_failed_msg", event.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Firing the qgraph event
        QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_unsuccessful", hashMap);

        // finishing the activity
        finish();

    }
}
