/*
 * Lets the user load a given amount into a Citrus wallet by card or by net banking, choosing the
 * mode from the "paymentType" extra. onCreate builds the views, reads the amount, invoice id and
 * mode from the launching intent, and shows either the card form or the bank picker. Radio groups
 * and the bank dialog update the shared fields cType and netbankingOption. When Pay Now is tapped,
 * those fields are read to build a PaymentType.LoadMoney for CitrusClient.loadMoney. The activity
 * closes once the SDK reports success or failure.
 */
package com.garmebex.in.pg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.mobile.CType;
import com.citrus.sdk.CitrusClient;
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
import com.garmebex.in.common.FilterableStateListDrawable;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own radio-group changes and bank-list clicks, so one onCheckedChanged and one
 * onClick each branch on the view id.
 */
public class WalletLoadMoneyActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Filled from the "remainingAmount" extra; it sets the Pay Now label and is the sum passed to
     * loadMoney.
     */
    private Amount amount = null;
    private Amount remainingAmount = null;
    private CitrusClient citrusClient = null;
    private CustomCardNumberEditText editCardNumber = null;
    private ExpiryDate editExpiryDate = null;
    private EditText editCVV = null, editCardHolderName = null;
    LinearLayout llNetbanking;
    private LinearLayout lytBankList;
    private RadioGroup rgCType = null, rgPopularBanks;
    private TextView tvBankChooser;
    /**
     * Starts as DEBIT, so getCardOption builds a DebitCardOption unless the credit radio button
     * has been checked.
     */
    private CType cType = CType.DEBIT;
    private long invoiceId;
    /**
     * Stays null until a bank is picked, either from the popular-bank radio buttons or from the
     * bank list dialog.
     */
    private NetbankingOption netbankingOption = null;
    private ArrayList<NetbankingOption> mNetbankingOptionsList;
    /**
     * Keyed by lower-cased bank name, and used only to decide which popular-bank radio buttons to
     * show.
     */
    private HashMap<String, NetbankingOption> netbankingMap = null;
    private RadioButton rbHdfc, rbIcici, rbSbi, rbAxis;
    /**
     * Zero selects the card flow; any other value selects net banking and means the intent must
     * carry "mNetbankingOptionsList".
     */
    private int paymentType;
    private LinearLayout lyt_AddCard;
    private NetbankingAdapterNew netbankingAdapter;
    private Context context;

    RelativeLayout rlCardOptions;
    CardView cvPayNow;
    TextView tvPayNow;

    /**
     * The toolbar and views are set up before the extras are read, because the code after that
     * writes into tvPayNow and the radio buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallet_load_money);
        initToolbar();

        initView();

        Bundle bundle = getIntent().getExtras();
        amount = bundle.getParcelable("remainingAmount");
        invoiceId = bundle.getLong("invoiceId");
        paymentType = bundle.getInt("paymentType");
        citrusClient = CitrusClient.getInstance(context);
        // For an amount of 250.0 the label becomes the btn_pay string, a space, the rupee sign and
        // "250.0".
        tvPayNow.setText(getResources().getString(R.string.btn_pay) + " " + getResources().getString(R.string.rupee_sign) + amount.getValueAsDouble());

        // 0 means card payment, anything else net banking
        if (paymentType == 0) {
            llNetbanking.setVisibility(View.GONE);
            rlCardOptions.setVisibility(View.VISIBLE);
            editCardNumber.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_credit_card_white_24dp), null, null, null);
            editCardHolderName.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_person_white_24dp), null, null, null);
            editExpiryDate.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_date_range_white_24dp), null, null, null);
            editCVV.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_cvv), null, null, null);


        } else {
            mNetbankingOptionsList = bundle.getParcelableArrayList("mNetbankingOptionsList");
            netbankingMap = new HashMap<String, NetbankingOption>();
            for (int i = 0; i < mNetbankingOptionsList.size(); i++) {
                // If two banks have the same lower-cased name, the later one replaces the earlier
                // one in the map.
                netbankingMap.put(mNetbankingOptionsList.get(i).getBankName().toLowerCase(), mNetbankingOptionsList.get(i));
            }

            // The map keys are lower case, so these literals have to be lower case to match.
            if (netbankingMap.containsKey("hdfc bank"))
                rbHdfc.setVisibility(View.VISIBLE);
            if (netbankingMap.containsKey("axis bank"))
                rbAxis.setVisibility(View.VISIBLE);
            if (netbankingMap.containsKey("sbi bank"))
                rbSbi.setVisibility(View.VISIBLE);
            if (netbankingMap.containsKey("icici bank"))
                rbIcici.setVisibility(View.VISIBLE);

            rlCardOptions.setVisibility(View.GONE);
            llNetbanking.setVisibility(View.VISIBLE);
        }

        // The mode is checked again at click time, so card fields are read only in the card flow.
        cvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    PaymentType.LoadMoney loadMoney = null;
                    if (paymentType == 0)
                        loadMoney = new PaymentType.LoadMoney(amount, Constants.RETURN_URL_LOAD_MONEY, getCardOption());
                    else
                        loadMoney = new PaymentType.LoadMoney(amount, Constants.RETURN_URL_LOAD_MONEY, getNetBankingOption());
                    // Both callbacks finish the activity, so the user goes back whether the load
                    // worked or not.
                    citrusClient.loadMoney(loadMoney, new com.citrus.sdk.Callback<TransactionResponse>() {
                        @Override
                        public void success(TransactionResponse transactionResponse) {
                            Toast.makeText(context, "Added money successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }

                        @Override
                        public void error(CitrusError error) {
                            Utils.showToast(context,error.getMessage());
                            finish();
                        }
                    });
                } catch (CitrusException e) {
                    // A CitrusException thrown while building the option or starting the load
                    // leaves the activity open, so the user can correct the input.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    /**
     * This method is used to initialize all the elements
     * that are required by the layout.
     */
    public void initView() {
        editCardNumber = (CustomCardNumberEditText) findViewById(R.id.cardHolderNumber);
        editExpiryDate = (ExpiryDate) findViewById(R.id.cardExpiry);
        editCardHolderName = (EditText) findViewById(R.id.cardHolderName);
        editCVV = (EditText) findViewById(R.id.cardCvv);
        tvPayNow = (TextView) findViewById(R.id.tvPayNow);
        cvPayNow = (CardView) findViewById(R.id.cvPayNowView);
        rgCType = (RadioGroup) findViewById(R.id.rgCType);
        // The activity is the listener for both radio groups, and onCheckedChanged tells them
        // apart by group id.
        rgCType.setOnCheckedChangeListener(this);

        rlCardOptions = (RelativeLayout) findViewById(R.id.rlCardOption);

        llNetbanking = (LinearLayout) findViewById(R.id.llNetbanking);

        lytBankList = (LinearLayout) findViewById(R.id.lytBankList);
        lytBankList.setOnClickListener(this);
        //Choose your bank from the popup listView
        tvBankChooser = (TextView) findViewById(R.id.tvBankChooser);

        rgPopularBanks = (RadioGroup) findViewById(R.id.rgPopularBanks);
        rgPopularBanks.setOnCheckedChangeListener(this);
        rbHdfc = (RadioButton) findViewById(R.id.rbHdfcBank);
        // The four popular-bank buttons start hidden; onCreate shows only those whose bank appears
        // in the supplied list.
        rbHdfc.setVisibility(View.GONE);
        rbAxis = (RadioButton) findViewById(R.id.rbAxisBank);
        rbAxis.setVisibility(View.GONE);
        rbSbi = (RadioButton) findViewById(R.id.rbSBI);
        rbSbi.setVisibility(View.GONE);
        rbIcici = (RadioButton) findViewById(R.id.rbICICIBank);
        rbIcici.setVisibility(View.GONE);
    }


    /**
     * This method is used to return the cardOption
     * with the card details.
     * It is used by the paynow button in the credit
     * or debit card page.
     */
    public CardOption getCardOption() {
        // The fields are read when the method is called, so the card details are whatever has been
        // typed when Pay Now is tapped.
        CardOption option = null;
        String cardHolderName = editCardHolderName.getText().toString();
        String cardNumber = editCardNumber.getText().toString();
        String cvv = editCVV.getText().toString();
        Month expMonth = editExpiryDate.getMonth();
        Year expYear = editExpiryDate.getYear();
        if (cType == CType.DEBIT) {
            option = new DebitCardOption(cardHolderName, cardNumber, cvv, expMonth, expYear);
        } else {
            option = new CreditCardOption(cardHolderName, cardNumber, cvv, expMonth, expYear);
        }
        return option;
    }

    /**
     * This method is used to return the NetbankingOption.
     */
    public NetbankingOption getNetBankingOption() {
        // Returns whichever bank was picked last by the radio buttons or the dialog; it is null if
        // no bank has been picked.
        return netbankingOption;
    }


    /**
     * This method is used as a selector for the edittext's.
     */
    public Drawable getSelectorDarawable(int resId) {
        // Creates a new drawable from the resource's constant state, so the selector gets its own
        // drawable object rather than the one returned by the resources.
        Drawable sourceDrawable = getResources().getDrawable(resId);
        Drawable drawable = sourceDrawable.getConstantState().newDrawable();

        FilterableStateListDrawable selector = new FilterableStateListDrawable();
        selector.addState(new int[]{android.R.attr.state_focused}, drawable, new PorterDuffColorFilter(getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY));
        // The empty state set matches every state, so it has to be added after the focused entry;
        // otherwise the focused tint would never be used.
        selector.addState(new int[]{}, drawable, new PorterDuffColorFilter(getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY));

        return selector;
    }

    /**
     * Credit and debit changes only switch cType. A bank radio button looks up the full
     * NetbankingOption by matching its label.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (group.getId() == R.id.rgCType) {
            // changing ctype
            int ctype = group.getCheckedRadioButtonId();
            if (ctype == R.id.rbDebit) {
                // switching to debit card
                cType = CType.DEBIT;
            } else if (ctype == R.id.rbCredit) {
                // switching to credit card
                cType = CType.CREDIT;
            }
        } else if (group.getId() == R.id.rgPopularBanks) {
            // clearCheck, called by the bank dialog, fires this callback with -1; returning here
            // keeps the bank chosen in the dialog.
            if (checkedId == -1) {
                return;
            }
            int pos;
            try {
                // The button label is matched with contains against the bank names. For example, a
                // label "HDFC" matches "HDFC Bank" at index 1 of ["Axis Bank", "HDFC Bank"].
                String sdkSelectedBank = ((RadioButton) findViewById(checkedId)).getText().toString();
                // If no name contains the label, pos is -1, and getItem(-1) throws from
                // ArrayList.get. The catch then shows the unavailable toast and leaves
                // netbankingOption unchanged.
                pos = getItemPosition(sdkSelectedBank);
                tvBankChooser.setText(getItem(pos).getBankName());
                netbankingOption = getItem(pos);
            } catch (Exception e) {
                Utils.showToast(context,"This bank is unavailable at the moment. Kindly proceed with some other bank.");
            }
        }

    }

    /**
     * The toolbar's back arrow calls onBackPressed, so it behaves like the system back key.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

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
    }

    /**
     * Each tap on the bank list builds a new dialog and adapter from mNetbankingOptionsList. The
     * dialog is dismissed as soon as a bank is chosen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lytBankList) {
            final Dialog dialog = new Dialog(context);
            dialog.setTitle("Select bank");
            dialog.setContentView(R.layout.net_banking_banks);
            ListView netbankingBanksLV = (ListView) dialog.findViewById(R.id.bank_list);
            netbankingAdapter = new NetbankingAdapterNew(this, R.layout.bank_list_item, mNetbankingOptionsList);
            netbankingBanksLV.setAdapter(netbankingAdapter);

            netbankingBanksLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    // Clearing the popular-bank radio group first makes only the dialog's choice
                    // count; its callback returns early on -1.
                    rgPopularBanks.clearCheck();
                    tvBankChooser.setText(getItem(position).getBankName());
                    // Marks only the tapped row as checked in the adapter's checked array, and
                    // unmarks every other row.
                    if (mNetbankingOptionsList != null && mNetbankingOptionsList.size() > position && position >= -1) {
                        // changing state of the selected state to true;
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
                    // Set after clearCheck, so the radio callback cannot overwrite the bank chosen
                    // here.
                    netbankingOption = getItem(position);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns null when the list is missing or the position is past its end. The check still lets
     * -1 through to ArrayList.get.
     */
    private NetbankingOption getItem(int position) {
        if (mNetbankingOptionsList != null && mNetbankingOptionsList.size() > position && position >= -1) {
            return mNetbankingOptionsList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the index of the first bank whose name contains bankName, which is a case-sensitive
     * match, or -1 if there is none or the list is null.
     */
    private int getItemPosition(String bankName) {
        int pos = -1;
        if (mNetbankingOptionsList != null && mNetbankingOptionsList.size() > pos) {
            for (int i = 0; i < mNetbankingOptionsList.size(); i++) {
                if (mNetbankingOptionsList.get(i).getBankName().contains(bankName)) {
                    return i;
                }
            }
        }
        return pos;
    }

    /**
     * Starts analytics tracking for this screen; onStop ends it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    /**
     * Stops the analytics tracking that onStart started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }
}
