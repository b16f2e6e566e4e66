/*
 * Tests the payment step that a bus checkout opens, with the intent built by one helper, and the
 * screens that step leads to. A way to pay is chosen on PaymentActivity, which starts
 * PGPaymentActivity; the gateway's result is then handed back with returnResult. The payment step
 * either shows an error and stays open, or finishes and starts the confirmation. Card and
 * netbanking payments end in a failure result with a reason, while cash on delivery is sent to the
 * backend and succeeds or is refused depending on the invoice. The tabbed step and the wallet
 * screens are built directly from their own extras.
 */
package com.garmebex.in.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.garmebex.in.testsupport.CardPayment.choose;
import static com.garmebex.in.testsupport.CardPayment.enterCard;
import static com.garmebex.in.testsupport.CardPayment.returnResult;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying for an order on the payment step that every checkout opens: by card, netbanking, wallet
 * or cash. The gateway and the wallet are stand-ins that never take a payment; cash on delivery
 * is confirmed by the backend when the order takes cash.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends WithBackend {

    /** The payment step as the bus checkout opens it for invoice 7001 (cash or online). */
    private static Intent busCheckout(String invoiceId, int paymentOptions, String total) {
        // invoiceId is parsed as a long, so a non-numeric value throws here. The options ordinal
        // decides which ways to pay appear: 0 leaves only cash, 1 hides cash, and 2, used by the
        // tests that pick both card and cash, shows both. adjusted_amount 25.0 is the charge that
        // the cash screen later shows.
        Bundle data = new Bundle();
        data.putLong("invoice_id", Long.parseLong(invoiceId));
        data.putInt("payment_options_ordinal", paymentOptions);
        data.putString("total_amt", total);
        data.putString("adjusted_amount", "25.0");
        data.putBoolean("walletAllowed", true);
        data.putString("wallet_debit", "0");
        data.putBoolean("isCouponApplied", false);
        CustomerDetails customer = new CustomerDetails();
        customer.setPassengerPhNum("9810000001");
        data.putSerializable("customerDetails", customer);
        data.putInt("ecommType", CommonKeyUtility.ECOMM_TYPE.BUS.ordinal());
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtras(data);
    }

    /**
     * Returns null while the error view is hidden, so comparing it with a message also fails when
     * no error is shown at all.
     */
    private static String shownError(PaymentActivity payment) {
        TextView error = payment.findViewById(R.id.tvPaymentError);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void paymentStepShowsTheOrderAndTheWaysItMayBePaid() {
        // The total is shown with two decimals and the invoice with an "RY " prefix. With ordinal
        // 1 the debit card option is shown and cash is hidden.
        PaymentActivity online = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7002", 1, "2150")).setup().get();
        assertEquals("₹ 2150.00", ((TextView) online.findViewById(R.id.tvPaymentTotal)).getText().toString());
        assertEquals("RY 7002", ((TextView) online.findViewById(R.id.tvPaymentInvoice)).getText().toString());
        assertEquals(View.VISIBLE, online.findViewById(R.id.tvPayDebit).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.tvPayCash).getVisibility());

        PaymentActivity cashOnly = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7003", 0, "180")).setup().get();
        assertEquals(View.GONE, cashOnly.findViewById(R.id.tvPayCredit).getVisibility());
        assertEquals(View.GONE, cashOnly.findViewById(R.id.tvPayWallet).getVisibility());
        assertEquals(View.VISIBLE, cashOnly.findViewById(R.id.tvPayCash).getVisibility());
    }

    @Test
    public void cardPaymentEndsUnpaidWithTheGatewaysReason() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7001", 2, "640")).setup().get();
        // The gateway is opened on the debit card tab and shows the same total of 640 with two
        // decimals.
        PGPaymentActivity gateway = choose(payment, R.id.tvPayDebit);
        assertEquals("₹ 640.00", ((TextView) gateway.findViewById(R.id.tvTotal)).getText().toString());
        enterCard(gateway, "4111111111111111", "12/39", "123");
        gateway.findViewById(R.id.btnProceed).performClick();

        // A card that passes every check is still not charged: the gateway finishes with
        // PG_PAYMENT_FAILED. Only after that result is handed back does the payment step show the
        // reason, and it stays open for another try.
        assertEquals(CommonKeyUtility.PG_PAYMENT_FAILED, shadowOf(gateway).getResultCode());
        returnResult(payment, gateway);
        assertEquals("Payment not made: the Citrus gateway is not available", shownError(payment));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void cardChecksStopThePaymentAtTheFirstFault() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7001", 2, "640")).setup().get();
        PGPaymentActivity gateway = choose(payment, R.id.tvPayCredit);

        // Each try leaves every field valid but one, so the toast names that one fault. The two
        // card numbers differ only in their last digit, expiry "01/20" is refused where "12/39"
        // passes, and a two-digit CVV is refused.
        enterCard(gateway, "4111111111111112", "12/39", "123");
        gateway.findViewById(R.id.btnProceed).performClick();
        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast());

        enterCard(gateway, "4111111111111111", "01/20", "123");
        gateway.findViewById(R.id.btnProceed).performClick();
        assertEquals("Invalid expiry date", ShadowToast.getTextOfLatestToast());

        enterCard(gateway, "4111111111111111", "12/39", "12");
        gateway.findViewById(R.id.btnProceed).performClick();
        assertEquals("Invalid CVV", ShadowToast.getTextOfLatestToast());
        assertFalse(gateway.isFinishing());
    }

    @Test
    public void netbankingNeedsABankAndEndsUnpaid() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7001", 2, "640")).setup().get();
        PGPaymentActivity gateway = choose(payment, R.id.tvPayNetbanking);
        // Proceeding before a bank is picked only shows a toast; picking HDFC writes the bank's
        // name onto the chooser.
        gateway.findViewById(R.id.btnProceed).performClick();
        assertEquals("Select your bank", ShadowToast.getTextOfLatestToast());

        gateway.findViewById(R.id.rbHdfcBank).performClick();
        assertEquals("HDFC Bank", ((TextView) gateway.findViewById(R.id.tvBankChooser)).getText().toString());
        gateway.findViewById(R.id.btnProceed).performClick();
        returnResult(payment, gateway);
        assertEquals("Payment not made: the Citrus gateway is not available", shownError(payment));
    }

    @Test
    public void cashOnDeliveryIsConfirmedForAnOrderThatTakesCash() throws Exception {
        // The total of 665 is the 640 used elsewhere plus the 25.0 adjusted amount that the cash
        // alert shows as its convenience charge.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7001", 2, "665")).setup().get();
        final PGPaymentActivity gateway = choose(payment, R.id.tvPayCash);
        assertEquals("A convenience charge of ₹ 25.00 is added for cash on delivery.",
                ((TextView) gateway.findViewById(R.id.tvCodAlert)).getText().toString());
        gateway.findViewById(R.id.btnProceed).performClick();
        // The cash order goes to the backend, and the gateway finishes only when the answer comes
        // back.
        Wait.until("the cash order's answer", gateway::isFinishing);

        assertEquals(CommonKeyUtility.PG_PAYMENT_SUCCESS, shadowOf(gateway).getResultCode());
        returnResult(payment, gateway);
        // A success result is passed on: the payment step sets the same result code, finishes and
        // starts the confirmation screen.
        assertEquals(CommonKeyUtility.PG_PAYMENT_SUCCESS, shadowOf(payment).getResultCode());
        assertTrue(payment.isFinishing());
        Intent confirmation = shadowOf(payment).getNextStartedActivity();
        assertEquals(PaymentConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        PaymentConfirmationActivity confirmed = Robolectric.buildActivity(PaymentConfirmationActivity.class, confirmation).setup().get();
        assertEquals("RY 7001", ((TextView) confirmed.findViewById(R.id.tvInvoiceId)).getText().toString());
        assertEquals("Payment successful", ((TextView) confirmed.findViewById(R.id.tvDescription)).getText().toString());
        // The backend keeps each payment request, and the last one must carry the invoice id as
        // its cust_id.
        JsonArray requests = backend.getData().object("payments").getAsJsonArray("payment_requests");
        assertEquals("7001", requests.get(requests.size() - 1).getAsJsonObject().get("cust_id").getAsString());
    }

    @Test
    public void backLeavesTheConfirmationOfAPaidOrderWhileTheNumberIsNotVerified() {
        // The confirmation of a paid order is built directly with an Amount, the invoice and the
        // bus commerce type; back must finish it.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PaymentConfirmationActivity.class)
                .putExtra("remainingAmount", new com.citrus.sdk.classes.Amount("640")).putExtra("invoiceId", 7001L)
                .putExtra("ecommType", CommonKeyUtility.ECOMM_TYPE.BUS.ordinal()).putExtra("isOrderSuccessful", true);
        PaymentConfirmationActivity confirmed = Robolectric.buildActivity(PaymentConfirmationActivity.class, paid).setup().get();
        confirmed.onBackPressed();
        assertTrue(confirmed.isFinishing());
    }

    @Test
    public void cashOnDeliveryForAnOrderPaidOnlineIsRefusedWithTheServersReason() throws Exception {
        // Invoice 7002 is opened here with options ordinal 2, so cash is offered. The backend's
        // refusal then arrives as a finished gateway and is shown as the payment step's error.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7002", 2, "2150")).setup().get();
        final PGPaymentActivity gateway = choose(payment, R.id.tvPayCash);
        gateway.findViewById(R.id.btnProceed).performClick();
        Wait.until("the cash order's answer", gateway::isFinishing);

        returnResult(payment, gateway);
        assertEquals("Cash on delivery is not available for this order", shownError(payment));
    }

    @Test
    public void walletPaymentNeedsACitrusSignInThatIsNotAvailable() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, busCheckout("7001", 2, "640")).setup().get();
        // Choosing the wallet only shows a toast naming the missing sign-in.
        payment.findViewById(R.id.tvPayWallet).performClick();
        assertEquals("Citrus wallet sign-in is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabbedPaymentStepPaysACardOnTheGatewayAndShowsWhyItFailed() {
        // setClass points the same extras at PaymentActivityNew. Its card form and pay button sit
        // on the step itself, so the failure reason appears there without a gateway screen, and a
        // faulty number afterwards still gets the toast.
        Intent intent = busCheckout("7001", 2, "640").setClass(RuntimeEnvironment.getApplication(), PaymentActivityNew.class);
        PaymentActivityNew payment = Robolectric.buildActivity(PaymentActivityNew.class, intent).setup().get();
        enterCard(payment, "4111111111111111", "12/39", "123");
        payment.findViewById(R.id.btnPay).performClick();
        assertEquals("Payment not made: the Citrus gateway is not available", shownError(payment));

        enterCard(payment, "4111111111111112", "12/39", "123");
        payment.findViewById(R.id.btnPay).performClick();
        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletScreenTellsTheBalanceIsUnknownAndLoadingMoneyEndsUnpaid() {
        // The amount is passed as a Citrus Amount parcelable and shown with the rupee sign and two
        // decimals. The balance lookup then fails, which is reported by a toast.
        Bundle wallet = new Bundle();
        wallet.putString("mobileNo", "9810000001");
        wallet.putParcelable("amount", new com.citrus.sdk.classes.Amount("250.40"));
        wallet.putLong("invoiceId", 7001);
        WalletPaymentActivity walletScreen = Robolectric.buildActivity(WalletPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletPaymentActivity.class).putExtras(wallet)).setup().get();
        assertEquals("₹250.40", ((TextView) walletScreen.findViewById(R.id.tvBillTotal)).getText().toString());
        assertEquals("Error occurred in get balance", ShadowToast.getTextOfLatestToast());

        // The same bundle is reused, with a payment type and a remaining amount added. The button
        // shows 151.0 with the single decimal it was given; loading money by card fails with a
        // toast and the screen finishes.
        wallet.putInt("paymentType", 0);
        wallet.putParcelable("remainingAmount", new com.citrus.sdk.classes.Amount("151.0"));
        WalletLoadMoneyActivity loadMoney = Robolectric.buildActivity(WalletLoadMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletLoadMoneyActivity.class).putExtras(wallet)).setup().get();
        assertEquals("PAY NOW ₹151.0", ((TextView) loadMoney.findViewById(R.id.tvPayNow)).getText().toString());
        enterCard(loadMoney, "4111111111111111", "12/39", "123");
        loadMoney.findViewById(R.id.cvPayNowView).performClick();
        assertEquals("Payment not made: the Citrus gateway is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(loadMoney.isFinishing());
    }
}
