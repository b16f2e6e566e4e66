/*
 * Drives the outstation cab screens under Robolectric against the stub backend that WithBackend
 * provides as `backend`. The helper cabs builds the cab screen the way a resumed cart opens it and
 * waits for the settings to be stored. The helper tab finds the search fragment for the pager's
 * current page, and searchFares runs a search on it and waits for an outcome. The tests chain
 * these helpers in that order, and then follow the started intents by building each next activity
 * from the intent its predecessor fired: break-up, payment, confirmation, reviews and FAQ.
 */
package com.garmebex.in.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.cab.cab_activity.CabFareBreakUpActivity;
import com.garmebex.in.cab.cab_activity.CabUserReviewActivity;
import com.garmebex.in.cab.cab_activity.FrequentlyAskedQuestionsActivity;
import com.garmebex.in.cab.cab_activity.OutStationCabsActivity;
import com.garmebex.in.cab.cab_activity.OutStationCabsConfirmationActivity;
import com.garmebex.in.cab.cab_activity.SearchCabActivity;
import com.garmebex.in.cab.cab_entity.CabOrderEntity;
import com.garmebex.in.cab.cab_entity.PriceBreakup;
import com.garmebex.in.fragments.CabBookingFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.garmebex.rylocation.Persistent.TinyDB;

/**
 * Outstation cabs: the search (cities, date, days), the fares by cab type and their break-up,
 * booking (the payment step), the confirmation, the reviews and the FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class OutstationCabTest extends WithBackend {

    /** The outstation cab screen as a resumed cab cart opens it, with the settings loaded. */
    private static OutStationCabsActivity cabs(boolean roundTrip) throws InterruptedException {
        // The extras carry a complete search, so the fragment can fill its fields without any
        // picker; "incomplete_card" marks the launch as coming from an unfinished cart.
        Intent intent = new Intent().putExtra("from_city", "Mumbai").putExtra("to_city", "Pune")
                .putExtra("pickup_date", "24 Dec,26").putExtra("pickup_time", "06:30").putExtra("round_trip", roundTrip)
                .putExtra("noOfDays", "2").putExtra("incomplete_card", true);
        // setup() runs create, start and resume, so the fragments exist before the settings wait
        // begins.
        final OutStationCabsActivity screen = Robolectric.buildActivity(OutStationCabsActivity.class, intent).setup().get();
        // The settings arrive from the backend off the main thread, and the fare search only makes
        // sense once the "cab_configs" object is in TinyDB.
        Wait.until("the cab settings", () -> new TinyDB(screen).getObject("cab_configs", com.garmebex.in.cab.cab_entity.CabConfig.class) != null);
        // A fixed 480 by 1600 layout gives the views real sizes, which searchFares needs because
        // its isShown check is part of its wait condition.
        Screens.layOut(screen, 480, 1600);
        return screen;
    }

    /**
     * Returns the CabBookingFragment whose "round_trip" argument matches the page on show, where
     * page 1 means round trip and any other page means one way.
     */
    private static CabBookingFragment tab(OutStationCabsActivity screen) {
        ViewPager pager = screen.findViewById(R.id.viewpager2);
        for (android.support.v4.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CabBookingFragment && fragment.getArguments().getBoolean("round_trip") == (pager.getCurrentItem() == 1)) {
                return (CabBookingFragment) fragment;
            }
        }
        // Fails the calling test outright when no fragment matches, rather than handing back null
        // for a later check to trip over.
        throw new AssertionError("no cab search tab");
    }

    /**
     * Returns the fares container once a search has ended either way, so a test sees an empty
     * container when the screen shows a message instead of fares.
     */
    private static LinearLayout searchFares(final CabBookingFragment tab) throws InterruptedException {
        tab.getView().findViewById(R.id.btnSearchCabs).performClick();
        final LinearLayout fares = tab.getView().findViewById(R.id.llytCabFares);
        // The wait ends either when fare rows appear or when the message view becomes visible,
        // whichever comes first.
        Wait.until("the fares", () -> fares.getChildCount() > 0 || tab.getView().findViewById(R.id.tvCabMessage).isShown());
        return fares;
    }

    @Test
    public void aOneWayCabIsSearchedItsFareBrokenUpAndBooked() throws Exception {
        OutStationCabsActivity screen = cabs(false);
        CabBookingFragment tab = tab(screen);
        assertEquals("Mumbai", ((TextView) tab.getView().findViewById(R.id.tvCabFromCity)).getText().toString());
        assertEquals("24 Dec,26", ((TextView) tab.getView().findViewById(R.id.tvCabPickupDate)).getText().toString());
        LinearLayout fares = searchFares(tab);
        // The stub backend's data yields three cab types, and the sedan is the second row.
        assertEquals(3, fares.getChildCount());
        View sedan = fares.getChildAt(1);
        assertEquals("Sedan (4 seats)", ((TextView) sedan.findViewById(R.id.tvCabType)).getText().toString());
        // 150 km by road at Rs 10, 5% GST and the driver allowance
        assertEquals("₹ 1825", ((TextView) sedan.findViewById(R.id.tvCabFare)).getText().toString());

        // The details link only fires an intent, so the break-up screen is built from that intent
        // to check what it was passed.
        sedan.findViewById(R.id.tvCabFareDetails).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CabFareBreakUpActivity.class.getName(), details.getComponent().getClassName());
        CabFareBreakUpActivity breakUp = Robolectric.buildActivity(CabFareBreakUpActivity.class, details).setup().get();
        // The three parts add up to the row's total: 1500 + 75 + 250 = 1825, and the toll line
        // stays hidden because there is no toll.
        assertEquals("1500", ((TextView) breakUp.findViewById(R.id.txv_fare_summary_base_price)).getText().toString());
        assertEquals("75", ((TextView) breakUp.findViewById(R.id.txv_fare_summary_gst_price)).getText().toString());
        assertEquals("250", ((TextView) breakUp.findViewById(R.id.txv_fare_summary_driver_allowance_price)).getText().toString());
        assertEquals(View.GONE, breakUp.findViewById(R.id.lyt_fare_summary_driver_toll).getVisibility());

        sedan.findViewById(R.id.btnBookCab).performClick();
        // Booking first goes through the backend, so the payment intent appears only after that
        // call returns.
        Wait.until("the payment step", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("1825", payment.getStringExtra("total_amt"));
        JsonArray bookings = backend.getData().object("cab").getAsJsonArray("bookings");
        // The invoice id handed to payment must be the order id of the newest booking the backend
        // recorded, which ties the payment to that booking.
        assertEquals(payment.getLongExtra("invoice_id", 0), bookings.get(bookings.size() - 1).getAsJsonObject().get("order_id").getAsLong());
        assertEquals("sedan", bookings.get(bookings.size() - 1).getAsJsonObject().get("cabType").getAsString());

        // once paid, the confirmation
        shadowOf(screen).receiveResult(payment, 469, new Intent());
        assertEquals(OutStationCabsConfirmationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabsPickupDayStaysWhenItsViewIsMadeAgain() throws Exception {
        // No pickup date is given, so the tab shows whatever date it chooses on its own; the test
        // only checks that this date survives.
        Intent intent = new Intent().putExtra("from_city", "Mumbai").putExtra("to_city", "Pune").putExtra("round_trip", false);
        OutStationCabsActivity screen = Robolectric.buildActivity(OutStationCabsActivity.class, intent).setup().get();
        CabBookingFragment tab = tab(screen);
        String day = ((TextView) tab.getView().findViewById(R.id.tvCabPickupDate)).getText().toString();
        // Detaching and then attaching the fragment destroys and rebuilds its view while keeping
        // the fragment itself, the same thing that happens when a pager page goes off screen and
        // comes back.
        screen.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(day, ((TextView) tab.getView().findViewById(R.id.tvCabPickupDate)).getText().toString());
    }

    @Test
    public void aRoundTripIsBilledForItsDays() throws Exception {
        OutStationCabsActivity screen = cabs(true);
        // The pager opens on page 1 because the launch asked for a round trip.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager2)).getCurrentItem());
        LinearLayout fares = searchFares(tab(screen));
        // 2 days x 250 km (more than twice 150 km) at Rs 8, 2 days' allowance
        assertEquals("₹ 4500", ((TextView) fares.getChildAt(0).findViewById(R.id.tvCabFare)).getText().toString());
    }

    @Test
    public void theSameCityForPickupAndDropIsRefused() throws Exception {
        OutStationCabsActivity screen = cabs(false);
        CabBookingFragment tab = tab(screen);
        tab.getView().findViewById(R.id.tvCabToCity).performClick();
        // The destination picker's list already leaves out the pickup city.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchCabActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(!picker.getStringArrayListExtra("CAB_SOURCE_LIST_TO").contains("Mumbai"));
        // The city is fed in as the picker's result with request code 2, which bypasses that
        // filtered list to reach the validation behind it.
        tab.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("CITY", "Mumbai"));
        tab.getView().findViewById(R.id.btnSearchCabs).performClick();
        assertEquals(0, ((LinearLayout) tab.getView().findViewById(R.id.llytCabFares)).getChildCount());
        // The refusal is looked for as the last view added to the content root.
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals("Pickup and drop cities cannot be the same.",
                ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void aPickedCityIsReturnedAndRemembered() throws Exception {
        // The picker is launched directly, with a three-city list.
        Intent intent = new Intent().putStringArrayListExtra("CAB_SOURCE_LIST", new java.util.ArrayList<String>(java.util.Arrays.asList("Mumbai", "Nashik", "Pune")));
        SearchCabActivity picker = Robolectric.buildActivity(SearchCabActivity.class, intent).setup().get();
        Screens.layOut(picker, 480, 1600);
        ((android.widget.SearchView) picker.findViewById(R.id.searchCity)).setQuery("na", false);
        RecyclerView list = picker.findViewById(R.id.rvCityList);
        // Laying out again after the query makes the list create rows for the filtered items, so
        // getChildAt(0) exists to be clicked.
        Screens.layOut(picker, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals("Nashik", shadowOf(picker).getResultIntent().getStringExtra("CITY"));
    }

    @Test
    public void theConfirmationShowsTheBookedCabsHelpline() throws Exception {
        OutStationCabsActivity screen = cabs(false);
        // The confirmation reads the order from TinyDB under "cab_order", so the order is stored
        // before the screen is built.
        CabOrderEntity order = new CabOrderEntity();
        order.setFromCity("Mumbai");
        order.setToCity("Pune");
        order.setCabType("sedan");
        order.setTotalAmount("1815");
        new TinyDB(screen).putObject("cab_order", order);
        OutStationCabsConfirmationActivity confirmation = Robolectric.buildActivity(OutStationCabsConfirmationActivity.class).setup().get();
        assertEquals("011-55550123", ((TextView) confirmation.findViewById(R.id.phone)).getText().toString());
        // Tapping the number starts an intent whose data is a tel: URI holding that same number.
        confirmation.findViewById(R.id.phone).performClick();
        assertEquals("tel:011-55550123", shadowOf(confirmation).getNextStartedActivity().getData().toString());
    }

    @Test
    public void reviewsAndTheFaqAreShown() throws Exception {
        final OutStationCabsActivity screen = cabs(false);
        // The reviews are fetched in the background, and the card is only clicked once they are
        // stored under "guest_review_cab".
        Wait.until("the reviews", () -> new TinyDB(screen).getObject("guest_review_cab",
                com.garmebex.in.hotel.hotel_entity.guest_review_entity.GuestReview.class) != null);
        screen.findViewById(R.id.cvReviews).performClick();
        Intent reviews = shadowOf(screen).getNextStartedActivity();
        assertEquals(CabUserReviewActivity.class.getName(), reviews.getComponent().getClassName());
        CabUserReviewActivity reviewScreen = Robolectric.buildActivity(CabUserReviewActivity.class, reviews).setup().get();
        // The two reviews and the two FAQ entries below are what the stub backend serves.
        assertEquals(2, ((RecyclerView) reviewScreen.findViewById(R.id.rvShowUserReview)).getAdapter().getItemCount());

        tab(screen).getView().findViewById(R.id.tvCabFaq).performClick();
        Intent faq = shadowOf(screen).getNextStartedActivity();
        assertEquals(FrequentlyAskedQuestionsActivity.class.getName(), faq.getComponent().getClassName());
        FrequentlyAskedQuestionsActivity faqScreen = Robolectric.buildActivity(FrequentlyAskedQuestionsActivity.class, faq).setup().get();
        assertEquals(2, ((RecyclerView) faqScreen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theCabDeepLinkOpensTheOutstationCabs() throws Exception {
        com.garmebex.in.activities.DeepLinkingHandler handler = Robolectric.buildActivity(com.garmebex.in.activities.DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://m.shortlink.example/cab_booking"))).setup().get();
        // A VIEW intent for the cab_booking path is routed to the outstation cab screen.
        assertEquals(OutStationCabsActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }
}
