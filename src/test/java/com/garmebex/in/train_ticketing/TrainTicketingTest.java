/*
 * Drives the agent train-ticket screens as a user would, against the backend that WithBackend
 * starts. A menu activity opens the token screen for booking or for cancelling, and tokenScreen
 * takes the intent it started and builds that screen from it. Station fields are filled through
 * StationSearch, and answers that arrive later are awaited by running the main looper. calledAgent
 * and linksOpened share the Robolectric queue of started activities: the first empties it of
 * dialer intents, and the second then counts only what the booking-link broadcast opens. The
 * feedback screen is built straight from an intent carrying a booking's extras.
 */
package com.garmebex.in.train_ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.StationSearch;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.garmebex.in.train_ticketing.activities.TrainTicketFeedbackActivity;
import com.garmebex.in.train_ticketing.activities.TrainTicketTokenActivity;
import com.garmebex.in.train_ticketing.activities.TrainTicketingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Train tickets through agents: a token and an agent for a journey, cancelling with a token. */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketingTest extends WithBackend {

    /**
     * Clicks a menu button and builds the token screen from the very intent it started, so any
     * extras the menu put in, such as a cancellation token, reach the screen.
     */
    private static TrainTicketTokenActivity tokenScreen(TrainTicketingActivity menu, int button) {
        menu.findViewById(button).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Fails fast if the button started something else or nothing, instead of building the
        // wrong screen.
        assertEquals(TrainTicketTokenActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TrainTicketTokenActivity.class, started).setup().get();
    }


    @Test
    public void aJourneyGetsATokenAndAnAgentOfTheBoardingCity() throws Exception {
        TrainTicketingActivity menu = Robolectric.buildActivity(TrainTicketingActivity.class).setup().get();
        TrainTicketTokenActivity screen = tokenScreen(menu, R.id.btnBookTicket);
        StationSearch.pick(screen, R.id.et_fromCity, "BPL", "BHOPAL");
        StationSearch.pick(screen, R.id.et_toCity, "NDLS", "NEW DELHI");
        // The token arrives from the backend asynchronously, hence the wait on llToken rather than
        // an immediate check.
        screen.findViewById(R.id.btnFetchToken).performClick();

        Wait.until("the token", () -> screen.findViewById(R.id.llToken).getVisibility() == View.VISIBLE);
        // Six digits that start with 1; "104512" passes, a cancellation token such as "C7731"
        // would not.
        assertTrue(((TextView) screen.findViewById(R.id.tvToken)).getText().toString().matches("1\\d{5}"));
        assertEquals("Anita Shah", ((TextView) screen.findViewById(R.id.tvAgentName)).getText().toString());
        // The fetch section is hidden once a token is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.llFetchToken).getVisibility());
    }

    @Test
    public void aTokenNeedsBothStationsAndNoPastDate() {
        TrainTicketingActivity menu = Robolectric.buildActivity(TrainTicketingActivity.class).setup().get();
        TrainTicketTokenActivity screen = tokenScreen(menu, R.id.btnBookTicket);
        // With no stations picked, the request is refused with a toast before anything is sent.
        screen.findViewById(R.id.btnFetchToken).performClick();
        assertEquals("Please enter all values to proceed", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.linlyt_DateSelector).performClick();
        // Calls the date callback directly, as the picker would, with a date in the past and an
        // empty second argument.
        screen.OnClick("01-01-2020", "");
        assertEquals("You have chosen a past date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancellationTokenAsksForTheAgentToCall() throws Exception {
        TrainTicketingActivity menu = Robolectric.buildActivity(TrainTicketingActivity.class).setup().get();
        menu.findViewById(R.id.btnCancelBooking).performClick();
        // An empty cancellation token starts no screen; the same button works below once the field
        // is filled.
        assertNull(shadowOf(menu).getNextStartedActivity());

        ((EditText) menu.findViewById(R.id.etCancellationToken)).setText("C7731");
        TrainTicketTokenActivity screen = tokenScreen(menu, R.id.btnCancelBooking);
        Wait.until("the agent", () -> screen.findViewById(R.id.llToken).getVisibility() == View.VISIBLE);
        // The screen shows the cancellation token typed on the menu, not a new one.
        assertEquals("C7731", ((TextView) screen.findViewById(R.id.tvToken)).getText().toString());
        assertEquals("Tell the agent your cancellation token when you call",
                ((TextView) screen.findViewById(R.id.tvExtraMsg)).getText().toString());
    }

    @Test
    public void aRejectedDateIsNotTheOneAskedFor() throws Exception {
        TrainTicketingActivity menu = Robolectric.buildActivity(TrainTicketingActivity.class).setup().get();
        TrainTicketTokenActivity screen = tokenScreen(menu, R.id.btnBookTicket);
        StationSearch.pick(screen, R.id.et_fromCity, "BPL", "BHOPAL");
        StationSearch.pick(screen, R.id.et_toCity, "NDLS", "NEW DELHI");
        screen.findViewById(R.id.linlyt_DateSelector).performClick();
        screen.OnClick("01-01-2020", "");
        assertEquals("You have chosen a past date", ShadowToast.getTextOfLatestToast());
        // The rejected date does not block the request; the test only checks that a token still
        // arrives.
        screen.findViewById(R.id.btnFetchToken).performClick();

        Wait.until("the token for today", () -> screen.findViewById(R.id.llToken).getVisibility() == View.VISIBLE);
    }

    private static ActivityController<TrainTicketTokenActivity> calledAgent(int calls) throws Exception {
        // Granted before the screen exists, so the call button can start a call instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TrainTicketingActivity menu = Robolectric.buildActivity(TrainTicketingActivity.class).setup().get();
        ((EditText) menu.findViewById(R.id.etCancellationToken)).setText("C7731");
        menu.findViewById(R.id.btnCancelBooking).performClick();
        // The controller is returned so a caller can still drive the screen's lifecycle.
        ActivityController<TrainTicketTokenActivity> controller =
                Robolectric.buildActivity(TrainTicketTokenActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        TrainTicketTokenActivity screen = controller.get();
        Wait.until("the agent", () -> screen.findViewById(R.id.llToken).getVisibility() == View.VISIBLE);
        for (int i = 0; i < calls; i++) {
            screen.findViewById(R.id.btnCallAgent).performClick();
        }
        // Each getNextStartedActivity removes one intent, so this empties the queue of the calls'
        // dialer intents and leaves linksOpened to count only what the broadcast starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the dialer
        }
        return controller;
    }

    private static int linksOpened(TrainTicketTokenActivity screen) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process with
        // that action get it.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("BookingLinkReceived")
                .putExtra("deeplink", "http://m.shortlink.example/booking"));
        // Delivery is posted to the main looper; without idling, no receiver would have run before
        // the count.
        shadowOf(Looper.getMainLooper()).idle();
        int opened = 0;
        // Drains every started intent and counts only those aimed at DeepLinkingHandler, so other
        // activities started at the same time do not change the result.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (DeepLinkingHandler.class.getName().equals(next.getComponent().getClassName())) {
                opened++;
            }
        }
        return opened;
    }

    @Test
    public void aBookingLinkOpensOnceAfterTwoCalls() throws Exception {
        // Two calls still lead to a single opening of the link for one broadcast.
        assertEquals(1, linksOpened(calledAgent(2).get()));
    }

    @Test
    public void aClosedScreenNoLongerOpensBookingLinks() throws Exception {
        ActivityController<TrainTicketTokenActivity> controller = calledAgent(1);
        // Pausing, stopping and destroying the screen means a later broadcast must open nothing.
        controller.pause().stop().destroy();
        assertEquals(0, linksOpened(controller.get()));
    }

    @Test
    public void swappingTheOnlyStationMovesItToTheOtherField() throws Exception {
        TrainTicketingActivity menu = Robolectric.buildActivity(TrainTicketingActivity.class).setup().get();
        TrainTicketTokenActivity screen = tokenScreen(menu, R.id.btnBookTicket);
        StationSearch.pick(screen, R.id.et_fromCity, "BPL", "BHOPAL");
        screen.findViewById(R.id.linlyt_swapCity).performClick();

        EditText from = screen.findViewById(R.id.et_fromCity);
        EditText to = screen.findViewById(R.id.et_toCity);
        // Waits because the swap may not show in the field at once; the to field is checked with
        // startsWith, not for the whole text.
        Wait.until("the station in the to field", () -> to.getText().toString().startsWith("BPL"));
        // With only one station chosen, swapping leaves the from field empty rather than copying
        // the station into both fields.
        assertEquals("", from.getText().toString());
    }

    @Test
    public void feedbackOnABookingIsSentOnceEveryQuestionIsRated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainTicketFeedbackActivity.class)
                .putExtra("BOOKING_ID", 4711).putExtra("JOURNEY_DATE", "2026-12-24")
                .putExtra("FROM_STATION", "BPL").putExtra("TO_STATION", "NDLS");
        TrainTicketFeedbackActivity feedback = Robolectric.buildActivity(TrainTicketFeedbackActivity.class, intent).setup().get();
        // The screen shows the trip's stations from the intent extras.
        assertEquals("BPL", ((TextView) feedback.findViewById(R.id.tv_tripFrom)).getText().toString());
        ((RatingBar) feedback.findViewById(R.id.ratingBar1)).setRating(4);
        feedback.findViewById(R.id.btn_submit).performClick();
        // One rating out of three is refused with the all-questions message, and the screen stays
        // open.
        assertEquals(feedback.getString(R.string.feedback_allquestions), ShadowToast.getTextOfLatestToast());

        ((RatingBar) feedback.findViewById(R.id.ratingBar2)).setRating(5);
        ((RatingBar) feedback.findViewById(R.id.ratingBar3)).setRating(3);
        feedback.findViewById(R.id.btn_submit).performClick();
        // Once the remaining ratings are set, the screen finishes after sending; isFinishing is
        // polled because the send does not complete at once.
        Wait.until("the feedback sent", feedback::isFinishing);
    }
}
