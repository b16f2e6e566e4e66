package com.garmebex.in.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.PGPaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shared test helper: a checkout's payment step paid as a user pays it: a way to pay chosen, a card
 * entered on the gateway screen, the gateway's result handed back to the payment step.
 */
public final class CardPayment {

    private CardPayment() {
    }

    /** The payment step (the intent it was opened with) paid by debit card; answers what it then shows (the gateway's reason when unpaid). */
    public static String pay(Intent paymentStep) {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentStep).setup().get();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.tvPayDebit).getVisibility());
        PGPaymentActivity gateway = choose(payment, R.id.tvPayDebit);
        enterCard(gateway, "4111111111111111", "12/39", "123");
        gateway.findViewById(R.id.btnProceed).performClick();
        returnResult(payment, gateway);
        return ((TextView) payment.findViewById(R.id.tvPaymentError)).getText().toString();
    }

    /** Taps a way to pay and opens the gateway screen that it starts. */
    public static PGPaymentActivity choose(PaymentActivity payment, int row) {
        payment.findViewById(row).performClick();
        Intent started = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(PGPaymentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PGPaymentActivity.class, started).setup().get();
    }

    public static void enterCard(Activity screen, String number, String expiry, String cvv) {
        ((EditText) screen.findViewById(R.id.cardHolderNumber)).setText(number);
        ((EditText) screen.findViewById(R.id.cardHolderName)).setText("Asha Rao");
        ((EditText) screen.findViewById(R.id.cardExpiry)).setText(expiry);
        ((EditText) screen.findViewById(R.id.cardCvv)).setText(cvv);
    }

    /** Hands the gateway screen's result back to the payment step. */
    public static void returnResult(PaymentActivity payment, PGPaymentActivity gateway) {
        ShadowActivity shadowGateway = shadowOf(gateway);
        assertTrue(gateway.isFinishing());
        Intent request = new Intent(payment, PGPaymentActivity.class);
        shadowOf(payment).receiveResult(request, shadowGateway.getResultCode(), shadowGateway.getResultIntent());
    }
}
