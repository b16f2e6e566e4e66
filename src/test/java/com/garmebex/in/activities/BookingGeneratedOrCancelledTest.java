/*
 * Checks, under Robolectric, the screen that reports a booking made or cancelled. Extras on the
 * launching intent decide which panel shows and fill its texts, and a click on the booking panel's
 * done button starts the deep-link handler with the deep_link extra as its data. The helper show
 * merges each test's extras into one intent that also carries a deep link, then builds the
 * activity through setup.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message of a train-ticket booking made or cancelled, with the way on to the booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingGeneratedOrCancelledTest {

    /**
     * Returns the activity after setup. The caller's extras are copied in first and deep_link is
     * put after them, so a deep_link from a caller would be overwritten.
     */
    private static BookingGeneratedOrCancelledActivity show(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingGeneratedOrCancelledActivity.class)
                .putExtras(extras).putExtra("deep_link", "http://m.shortlink.example/ry-wallet");
        return Robolectric.buildActivity(BookingGeneratedOrCancelledActivity.class, intent).setup().get();
    }

    @Test
    public void aBookingMadeShowsItsMessageAndOpensItsLink() {
        // show_pnr_booking set to true selects the booking panel; the second test leaves it out
        // and expects the booking panel hidden.
        BookingGeneratedOrCancelledActivity screen = show(new Intent()
                .putExtra("show_pnr_booking", true).putExtra("message", "Your ticket is booked: PNR 4512367890"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBookingGenerated).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llCancellationAlert).getVisibility());
        assertEquals("Your ticket is booked: PNR 4512367890",
                ((TextView) screen.findViewById(R.id.tvBookingMessage)).getText().toString());

        screen.findViewById(R.id.btnBookingDone).performClick();
        // getNextStartedActivity returns the intent the click started, or null if none, so a click
        // that starts nothing fails here with a NullPointerException rather than an assertion
        // message.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.shortlink.example/ry-wallet", next.getDataString());
    }

    @Test
    public void aCancellationShowsItsTitleAndRefund() {
        BookingGeneratedOrCancelledActivity screen = show(new Intent().putExtra("title", "Booking cancelled")
                .putExtra("message", "The agent could not book your ticket").putExtra("refund_message", "Rs 250 refunded"));
        assertEquals(View.GONE, screen.findViewById(R.id.llBookingGenerated).getVisibility());
        assertEquals("Booking cancelled", ((TextView) screen.findViewById(R.id.tvCancellationTitle)).getText().toString());
        assertEquals("Rs 250 refunded", ((TextView) screen.findViewById(R.id.tvRefundMessage)).getText().toString());
    }
}
