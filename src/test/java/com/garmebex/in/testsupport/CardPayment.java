package com.garmebex.in.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.PGPaymentActivity;

import org.robolectric.Robolectric;

/**
 * Shared test helper: a checkout's payment step (the intent it was opened with) paid by debit card
 * as a user pays it; answers what the payment step then shows (the gateway's reason when unpaid).
 */
public final class CardPayment {

    private CardPayment() {
    }

    public static String pay(Intent paymentStep) {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentStep).setup().get();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.tvPayDebit).getVisibility());
        payment.findViewById(R.id.tvPayDebit).performClick();
        Intent card = shadowOf(payment).getNextStartedActivityForResult().intent;
        PGPaymentActivity gateway = Robolectric.buildActivity(PGPaymentActivity.class, card).setup().get();
        ((EditText) gateway.findViewById(R.id.cardHolderNumber)).setText("4111111111111111");
        ((EditText) gateway.findViewById(R.id.cardHolderName)).setText("Asha Rao");
        ((EditText) gateway.findViewById(R.id.cardExpiry)).setText("12/39");
        ((EditText) gateway.findViewById(R.id.cardCvv)).setText("123");
        gateway.findViewById(R.id.btnProceed).performClick();
        shadowOf(payment).receiveResult(card, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        return ((TextView) payment.findViewById(R.id.tvPaymentError)).getText().toString();
    }
}
