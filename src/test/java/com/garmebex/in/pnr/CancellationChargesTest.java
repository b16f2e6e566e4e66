/*
 * Drives the cancellation charges screen two ways: from the PNR status screen's cancellation card,
 * reusing PnrStatusTest's stored trip, and directly through open. Each test waits until the
 * charges panel becomes visible, or until an error dialog appears, because the charges come from
 * the backend after setup. The alert test then looks for the PNR in the backend's own data rather
 * than on screen.
 */
package com.garmebex.in.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.CancellationFareCalculatorActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PNR card's cancellation charges (CancellationFareCalculatorActivity, opened with the PNR and
 * its boarding date): the refund by hours before departure, and the cancellation alert.
 */
@RunWith(RobolectricTestRunner.class)
public class CancellationChargesTest extends WithBackend {

    /**
     * Builds the screen straight from an intent, skipping the PNR card, so only the PNR and the
     * fixed boarding date reach it.
     */
    private static CancellationFareCalculatorActivity open(String pnr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationFareCalculatorActivity.class)
                .putExtra("PNR_NO", pnr).putExtra("BOARDING_DATE", "2026-12-22");
        return Robolectric.buildActivity(CancellationFareCalculatorActivity.class, intent).setup().get();
    }

    /**
     * Reads the text of the TextView with that id under the given view; the cast fails if the id
     * belongs to another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRefundShrinksAsDepartureComesCloser() throws Exception {
        // The PNR screen's cancellation card opens the charges of its PNR: two 3A passengers, fare
        // 2450 each, six days before departure.
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1001");
        // The status screen is opened from what a first lookup stored, so the card has the stored
        // trip and passengers to work from.
        PNRStatusActivity status = PnrStatusTest.storedTripScreen();
        View card = status.findViewById(R.id.cvCancellationFare);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent charges = shadowOf(status).getNextStartedActivity();
        assertEquals("4521367890", charges.getStringExtra("PNR_NO"));
        CancellationFareCalculatorActivity screen = Robolectric.buildActivity(CancellationFareCalculatorActivity.class, charges).setup().get();
        Wait.until("the charges shown", () -> screen.findViewById(R.id.rellyt_ParentCancellationFare).getVisibility() == View.VISIBLE);

        // Worked numbers: two fares of 2450 make the 4,900 total, and the flat charge of 360
        // leaves 4900 - 360 = 4540 back, which is also the first row's refund.
        assertEquals("\u20b9360 cancellation charge", text(screen.getWindow().getDecorView(), R.id.tvCancellationCharge));
        assertEquals("Total fare \u20b94,900", text(screen.getWindow().getDecorView(), R.id.tvTotalFare));
        assertEquals("\u20b94,540 Refund", text(screen.getWindow().getDecorView(), R.id.tvRefundAmount));

        LinearLayout rows = screen.findViewById(R.id.linlyt_CancellationFareDetails);
        assertEquals(4, rows.getChildCount());
        // Up to 48 hours before: the flat charge of the class; then a quarter, then half the fare;
        // nothing back in the last 4 hours.
        assertEquals("48 hrs before", text(rows.getChildAt(0), R.id.tvHoursBefore));
        assertEquals("\u20b94,540", text(rows.getChildAt(0), R.id.tvRefundAmount));
        // Second row: a quarter of 4900 is 1225, so 4900 - 1225 = 3675 comes back; the third row
        // keeps half, so 2450 is refunded.
        assertEquals("\u20b91,225 cancellation charge", text(rows.getChildAt(1), R.id.tvCancellationCharge));
        assertEquals("\u20b93,675", text(rows.getChildAt(1), R.id.tvRefundAmount));
        assertEquals("\u20b92,450", text(rows.getChildAt(2), R.id.tvRefundAmount));
        assertEquals("No refund", text(rows.getChildAt(3), R.id.tvRefundAmount));
        // The last row hides its charge line entirely and shows only the no-refund text.
        assertEquals(View.GONE, rows.getChildAt(3).findViewById(R.id.tvCancellationCharge).getVisibility());
    }

    @Test
    public void theAlertIsSetWhenTheRowIsTapped() throws Exception {
        CancellationFareCalculatorActivity screen = open("2718281828");
        Wait.until("the charges shown", () -> screen.findViewById(R.id.rellyt_ParentCancellationFare).getVisibility() == View.VISIBLE);

        View alertRow = screen.findViewById(R.id.rellyt_CancellationAlert);
        alertRow.setPressed(true);
        alertRow.performClick();
        // The alert is looked for in the backend's cancellation_alerts array under pnr, polled
        // until it holds this PNR.
        Wait.until("the alert kept by the backend",
                () -> backend.getData().object("pnr").getAsJsonArray("cancellation_alerts").toString().contains("2718281828"));
    }

    @Test
    public void anUnknownPnrSaysTheChargesCannotBeShown() throws Exception {
        CancellationFareCalculatorActivity screen = open("1111111111");
        // A progress dialog shows while loading, so the wait passes over it and stops at the first
        // other dialog, the error.
        Wait.until("the error shown", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        // The charges panel stays hidden when no charges came back.
        assertEquals(View.GONE, screen.findViewById(R.id.rellyt_ParentCancellationFare).getVisibility());
    }
}
