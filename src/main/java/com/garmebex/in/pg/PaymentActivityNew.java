/*
 * Extends PaymentActivity with a tabbed payment step: showPaymentOptions sets up the
 * SavePayAdapter pages, opens the card tab and wires the pay button, and onClick routes a pay
 * press by the visible tab. Cards, netbanking and cash go to payOnGateway, which builds the bill
 * URL and starts a Citrus gateway payment with this activity as its callback; the wallet tab goes
 * to the wallet fragment instead. payDialog is shown while a payment starts and dismissed in
 * success, in error or when starting throws, after which the parent's paid or notPaid takes over.
 */
package com.garmebex.in.pg;

import android.app.ProgressDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.PaymentErrorHandlerService;

import java.util.ArrayList;

/**
 * The payment step of the newer checkouts (books, astro, travel store): the same order summary as
 * PaymentActivity with the ways to pay as tabs (SavePayAdapter: wallet, card, cash, netbanking)
 * and one pay button. Cards and banks are paid through the Citrus gateway here; cash on delivery is
 * placed on PGPaymentActivity.
 */
public class PaymentActivityNew extends PaymentActivity implements NetbankingFragmentNew.OnNetBankingBankChangeListener,
        WalletPaymentFragment.OnWalletItemClickListener, Callback<TransactionResponse> {

    /**
     * Tab positions in SavePayAdapter's order; the netbanking tab has no constant and is whatever
     * position is left over in onClick.
     */
    private static final int WALLET_TAB = 0, CARD_TAB = 1, CASH_TAB = 2;

    private ViewPager pager;
    private SavePayAdapter payAdapter;
    /**
     * Null until the netbanking fragment reports a bank through onBankSelected; paying on that tab
     * is refused with a toast until then.
     */
    private NetbankingOption selectedBank;
    private ProgressDialog payDialog;

    @Override
    protected int layout() {
        return R.layout.activity_payment_new;
    }

    @Override
    protected void showPaymentOptions() {
        // Created here, before any pay press can show it; the gateway and wallet paths share this
        // one dialog.
        payDialog = new ProgressDialog(this);
        payDialog.setMessage(getString(R.string.wait_progress));
        pager = (ViewPager) findViewById(R.id.vpPaymentOptions);
        payAdapter = new SavePayAdapter(getSupportFragmentManager(), totalAmount, new ArrayList<PaymentOption>(),
                invoiceId, netbankingOptions, adjustedAmount);
        pager.setAdapter(payAdapter);
        ((TabLayout) findViewById(R.id.tlPaymentOptions)).setupWithViewPager(pager);
        pager.setCurrentItem(CARD_TAB);
        findViewById(R.id.btnPay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnPay) {
            return;
        }
        // Clears an error left from an earlier attempt before trying again.
        tvPaymentError.setVisibility(View.GONE);
        int tab = pager.getCurrentItem();
        if (tab == WALLET_TAB) {
            onWalletItemClick(WalletPaymentFragment.WalletType.CITRUS);
        } else if (tab == CASH_TAB) {
            payOnGateway(CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CASH);
        } else if (tab == CARD_TAB) {
            // The card tab's fragment is fetched through the adapter to read what the user
            // entered.
            payByCard((AddCreditDebitCardFragment) payAdapter.instantiateItem(pager, CARD_TAB));
        } else if (selectedBank == null) {
            Utils.showToast(this, getString(R.string.str_select_bank));
        } else {
            payOnGateway(selectedBank);
        }
    }

    /** Number, expiry and CVV are checked in that order; only the first failure is told. */
    private void payByCard(AddCreditDebitCardFragment cardFragment) {
        CardOption cardOption = cardFragment.getCardOption();
        if (!cardOption.validateCardNumber()) {
            Toast.makeText(this, getString(R.string.invalid_card_number), Toast.LENGTH_SHORT).show();
        } else if (!cardOption.validateExpiryDate()) {
            Toast.makeText(this, getString(R.string.invalid_expiry_date), Toast.LENGTH_SHORT).show();
        } else if (!cardOption.validateCVV()) {
            Toast.makeText(this, getString(R.string.invalid_cvv), Toast.LENGTH_SHORT).show();
        } else {
            payOnGateway(cardOption);
        }
    }

    private void payOnGateway(PaymentOption paymentOption) {
        try {
            // The bill URL is Constants.BILL_URL filled with the invoice, coupon, wallet debit,
            // order type ordinal, the intent's point_redeem_amount and points extras (0 when
            // absent) and the Citrus provider ordinal.
            String billUrl = NetAsyncTask.NewUrl(String.format(Constants.BILL_URL, invoiceId, appliedCoupon, walletDebit.getValue(),
                    ecommType.ordinal(), getIntent().getIntExtra("point_redeem_amount", 0), getIntent().getIntExtra("points", 0),
                    CommonKeyUtility.PAYMENT_PROVIDER.CITRUS.ordinal()), this, this);
            // Shown only once the URL is built; success, error or the catch below dismiss it.
            payDialog.show();
            CitrusClient.getInstance(this).pgPayment(new PaymentType.PGPayment(totalAmount, billUrl, paymentOption,
                    new CitrusUser(SharedPreferenceManager.getLoggedInEmail(this), phoneNumber)), this);
        } catch (CitrusException e) {
            payDialog.dismiss();
            Utils.showToast(this, e.getMessage());
        }
    }

    @Override
    public void onBankSelected(NetbankingOption bankSelected) {
        selectedBank = bankSelected;
    }

    @Override
    public void onWalletItemClick(WalletPaymentFragment.WalletType walletType) {
        WalletPaymentFragment walletFragment = (WalletPaymentFragment) payAdapter.instantiateItem(pager, WALLET_TAB);
        if (walletFragment.isUserSignedIn()) {
            // A wallet user already signed in pays straight away; otherwise the user is linked
            // first, with the progress dialog handed to linkUser while that runs.
            walletFragment.moveToWalletPayments(phoneNumber, totalAmount, invoiceId, isCouponApplied, appliedCoupon, walletDebit);
        } else {
            payDialog.show();
            walletFragment.linkUser(phoneNumber, totalAmount, invoiceId, isCouponApplied, appliedCoupon, payDialog, walletDebit);
        }
    }

    @Override
    public void success(TransactionResponse transactionResponse) {
        payDialog.dismiss();
        paid();
    }

    @Override
    public void error(CitrusError citrusError) {
        payDialog.dismiss();
        // A null error is reported with "NULL" as its raw response and reaches notPaid as a null
        // message.
        PaymentErrorHandlerService.reportPaymentError(this, invoiceId + "", citrusError == null ? "NULL" : citrusError.getRawResponse(), "CITRUS", "Error");
        notPaid(citrusError == null ? null : citrusError.getMessage());
    }
}
