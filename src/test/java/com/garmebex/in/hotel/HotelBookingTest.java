/*
 * Robolectric tests that drive the hotel screens against the backend held by WithBackend, from a
 * city search through the list, a hotel, its room and guest details to the intent handed to
 * PaymentActivity. Each step builds a screen from an intent, takes the intent that screen starts
 * next from its shadow, and builds the next screen from it. Where a screen returns a result, the
 * test feeds that result back with receiveResult. The static helpers search, open, layOut and
 * backendBooking are shared with ShortStayTest. backendBooking reads bookings back from the
 * backend's history so the test can check what the app posted, not only what it shows.
 */
package com.garmebex.in.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.hotel.hotel_activity.ActivityFilterHotel;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.hotel.hotel_activity.HotelAllReviewsActivity;
import com.garmebex.in.hotel.hotel_activity.HotelBookConfScreenActivity;
import com.garmebex.in.hotel.hotel_activity.HotelBookingCalcellationActivity;
import com.garmebex.in.hotel.hotel_activity.HotelDetailActivityNew;
import com.garmebex.in.hotel.hotel_activity.HotelGuestDetailsActivity;
import com.garmebex.in.hotel.hotel_activity.ModifySearchActivity;
import com.garmebex.in.hotel.hotel_activity.ReviewBookingActivity;
import com.garmebex.in.hotel.hotel_activity.SelectRoomType;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelList;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.hotel_booking_history.Booking;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_activity.SearchHotelCityActivity;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.City;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.CardPayment;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hotels: search a city for dates from the short-stays menu row, the list, a hotel, its room, the guests and the
 * booking handed to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest extends WithBackend {

    /**
     * Builds the search screen with setup() directly rather than through open, so it takes no lock
     * on the backend data and does not idle the looper beforehand.
     */
    @Test
    public void searchingACityListsItsHotels() throws Exception {
        // the home menu row's intent (AdapterHomeFactoryNew.17)
        BookHotelActivity search = Robolectric.buildActivity(BookHotelActivity.class, new Intent()).setup().get();
        // The events card is used as the sign that the screen's first load has finished, before
        // the city field is tapped.
        Wait.until("the suggested events", () -> search.findViewById(R.id.cvHotelEvents).isShown());

        // The city field opens the city picker instead of accepting typing, so the test reads the
        // started intent rather than entering text.
        search.findViewById(R.id.edtTxt_city_name).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        Intent cityIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchHotelCityActivity.class.getName(), cityIntent.getComponent().getClassName());
        // The picker's intent is checked above before the picker is built from it, so a different
        // target would fail with a clear message.
        SearchHotelCityActivity cities = Robolectric.buildActivity(SearchHotelCityActivity.class, cityIntent).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.rvCityList);
        // Measuring with spec 0 (UNSPECIFIED, size 0) and then laying out at 480x800 makes the
        // RecyclerView bind its rows. Without this, findViewHolderForAdapterPosition returns null.
        cityList.measure(0, 0);
        cityList.layout(0, 0, 480, 800);
        // The picker is expected to offer three cities, and the first row is the one picked.
        assertEquals(3, cityList.getAdapter().getItemCount());
        cityList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The city is read from the picker's result before the result is delivered, so the name
        // can be checked after the list has loaded.
        City city = (City) shadowOf(cities).getResultIntent().getSerializableExtra("CITY");
        // The result is delivered by hand because Robolectric does not pass one activity's result
        // to another. This sets the city name on the search screen.
        shadowOf(search).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("Jaipur", ((TextView) search.findViewById(R.id.edtTxt_city_name)).getText().toString());

        // The search button starts the list screen, whose intent carries the chosen city and
        // dates.
        search.findViewById(R.id.tvSearch).performClick();
        Intent listIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), listIntent.getComponent().getClassName());
        // open runs the list's first frame before the backend answers, so the wait below covers
        // the hotel request.
        HotelListActivity list = open(HotelListActivity.class, listIntent);
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        // The heading has the form "<city> - <count> Hotels". For Jaipur it reads three hotels,
        // which matches the three hotels the star filter tests start from.
        assertEquals("Jaipur - 3 Hotels", ((TextView) list.findViewById(R.id.head)).getText().toString());
        // Compared without case because the picked City may keep its name in another case than the
        // label shown.
        assertTrue(city.getName().equalsIgnoreCase("jaipur"));
    }

    /** The search OnTheGoActivity makes for a stop's city: one room, one adult, check-in and check-out as given. */
    static CheckInOutDetailsEntity search(String city, LocalDate checkIn, LocalDate checkOut, int adults) {
        // Start and end dates are stored as ISO strings (yyyy-MM-dd) from LocalDate.toString,
        // which is the form later asserts compare against.
        CheckInOutDetailsEntity entity = new CheckInOutDetailsEntity();
        entity.setCity(city);
        entity.setStartDate(checkIn.toString());
        entity.setEndDate(checkOut.toString());
        // The page range asks for hotels 1 to 50, enough for every city list these tests expect.
        entity.setStartPage("1");
        entity.setEndPage("50");
        ArrayList<RoomsOcpu> rooms = new ArrayList<>();
        RoomsOcpu room = new RoomsOcpu();
        // Both the string and the int adult fields are set, since different screens may read
        // either one.
        room.setAdults("" + adults);
        room.setAdult_Count(adults);
        room.setChild_count(0);
        rooms.add(room);
        entity.setRoomsOcpu(rooms);
        return entity;
    }

    /**
     * Starts a screen as Android does; its requests are answered once its first frame (with its toolbar menu) is
     * drawn, as on a phone, where the network is slower than a frame.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets another screen, instead of building the wrong
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // While this thread holds the monitor of backend.getData(), any code that also
        // synchronizes on that object waits. That lasts for the setup and the 100 ms idle below.
        synchronized (backend.getData()) {
            T started = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs the main looper's tasks that fall due within 100 ms of clock, so the first
            // frame and its toolbar menu are drawn before the lock is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return started;
        }
    }

    /**
     * Sizes the list exactly at 480x800, a fixed phone screen. Rows beyond what fits in 800 px get
     * no view holder.
     */
    static void layOut(RecyclerView list) {
        // EXACTLY specs fix the list at 480x800 whatever its parent or layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void bookingAHotelRoomHandsItsInvoiceToPayment() throws Exception {
        // two nights from a Monday: the weekday rate each night
        LocalDate checkIn = LocalDate.now().plusDays(10).with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        // User 1001 is the id that backendBooking looks up by default, so the booking made here
        // shows in its history.
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1001");
        // The list is opened straight from a search entity, skipping the search screen: Varanasi,
        // two nights, one room, two adults.
        HotelListActivity list = open(HotelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
                .putExtra("checkInOutEntity", search("Varanasi", checkIn, checkIn.plusDays(2), 2)));
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        // The hotel list sits in a page of the ViewPager, so it is found through the pager.
        RecyclerView hotels = ((ViewPager) list.findViewById(R.id.viewpager)).findViewById(R.id.rvHotelList);
        layOut(hotels);
        // Ghat Side Inn is expected as the first row for Varanasi.
        assertEquals("Ghat Side Inn", ((TextView) hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHotelName)).getText().toString());
        // 3000 a night less 5 %
        assertEquals(list.getString(R.string.rupee_sign) + " 2850", ((TextView) hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHotelPrice)).getText().toString());
        // Tapping the row starts the detail screen; the next open takes that intent from the
        // list's shadow.
        hotels.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The detail screen builds its request from the extras the list put on the intent.
        HotelDetailActivityNew detail = open(HotelDetailActivityNew.class, shadowOf(list).getNextStartedActivity());
        Wait.until("the hotel", () -> detail.findViewById(R.id.rlDetailsMain).isShown());
        assertEquals("Ghat Side Inn", ((TextView) detail.findViewById(R.id.tvHotelName)).getText().toString());
        assertEquals("D 23/12 Dashashwamedh Ghat", ((TextView) detail.findViewById(R.id.tvHotelAddress)).getText().toString());
        // Continue goes to room selection. The rate there is asserted to match the list price,
        // 2850.
        detail.findViewById(R.id.tvContinueForSelectRoom).performClick();

        SelectRoomType rooms = open(SelectRoomType.class, shadowOf(detail).getNextStartedActivity());
        assertEquals(list.getString(R.string.rupee_sign) + " 2850", ((TextView) rooms.findViewById(R.id.tvRoomRateSelectRoomType)).getText().toString());
        rooms.findViewById(R.id.tvContinueFromSelectRoom).performClick();

        // The review screen shows the hotel name passed along from the rooms screen.
        ReviewBookingActivity review = open(ReviewBookingActivity.class, shadowOf(rooms).getNextStartedActivity());
        assertEquals("Ghat Side Inn", ((TextView) review.findViewById(R.id.tvHotelNameReview)).getText().toString());
        review.findViewById(R.id.tvContinueFromReviewBooking).performClick();

        // The guest form needs name, email, phone and the terms box ticked before it posts the
        // booking.
        HotelGuestDetailsActivity guests = open(HotelGuestDetailsActivity.class, shadowOf(review).getNextStartedActivity());
        ((EditText) guests.findViewById(R.id.etFirstName)).setText("Asha");
        ((EditText) guests.findViewById(R.id.etLastName)).setText("Verma");
        ((EditText) guests.findViewById(R.id.etEmailHotelGuest)).setText("asha@example.com");
        ((EditText) guests.findViewById(R.id.etPhoneNoHotelGuest)).setText("9876543210");
        ((CheckBox) guests.findViewById(R.id.chTermCondition)).setChecked(true);
        // Posting the booking is asynchronous, so the payment screen's intent appears only after
        // the backend answers.
        guests.findViewById(R.id.tvContinueFromHotelGuestDetail).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // gets it.
        Wait.until("the booking", () -> shadowOf(guests).peekNextStartedActivity() != null);

        // 6000 less 300 is 5700, and 5700 x 1.12 is 6384. The amount travels as the string
        // "6384.0".
        Intent payment = shadowOf(guests).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // 2 nights x 3000 = 6000, less 300 discount, plus 12 % tax: 6384
        assertEquals("6384.0", payment.getStringExtra("total_amt"));
        // getLongExtra returns the default 0 when the extra is missing, which the positive check
        // rejects.
        long invoice = payment.getLongExtra("invoice_id", 0);
        assertTrue(invoice > 0);
        // The ecommType extra is the ordinal of HOTEL in CommonKeyUtility.ECOMM_TYPE, and -1 is
        // returned if it is absent.
        assertEquals(CommonKeyUtility.ECOMM_TYPE.HOTEL.ordinal(), payment.getIntExtra("ecommType", -1));
        // Reads the stored booking back by invoice, so amount and guest name are checked on the
        // backend as well as on the intent.
        JsonObject booked = backendBooking(invoice);
        assertEquals("Ghat Side Inn", booked.get("vendor_name").getAsString());
        assertEquals(6384.0, booked.get("total_amt").getAsDouble(), 0.001);
        // The guest name is stored as first and last name joined by a space.
        assertEquals("Asha Verma", booked.get("guest_name").getAsString());
        // paid online: the card step is reached, and answered unpaid
        assertEquals("Payment not made: the Citrus gateway is not available", CardPayment.pay(payment));
    }

    /**
     * A one-night search for one adult in Jaipur, 20 days ahead, filtered to four-star hotels.
     */
    @Test
    public void filteringByStarsListsOnlyThoseHotels() throws Exception {
        // The check-in is 20 days from today, so the search always asks for future dates.
        LocalDate checkIn = LocalDate.now().plusDays(20);
        HotelListActivity list = open(HotelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
                .putExtra("checkInOutEntity", search("Jaipur", checkIn, checkIn.plusDays(1), 1)));
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        assertEquals("Jaipur - 3 Hotels", ((TextView) list.findViewById(R.id.head)).getText().toString());

        // The filter is a toolbar menu item, which the first frame drawn by open made available.
        shadowOf(list).clickMenuItem(R.id.filter_list);
        Intent filterIntent = shadowOf(list).getNextStartedActivity();
        ActivityFilterHotel filters = open(ActivityFilterHotel.class, filterIntent);
        // llStarFour selects four stars; apply finishes the filter with RESULT_OK and the choice
        // in its result intent.
        filters.findViewById(R.id.llStarFour).performClick();
        filters.findViewById(R.id.btn_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());

        // Delivered by hand as with the city picker. The list then filters and refreshes its
        // heading.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        // The singular " 1 Hotel" ending shows the filter left one of the three Jaipur hotels.
        Wait.until("the filtered hotels", () -> ((TextView) list.findViewById(R.id.head)).getText().toString().endsWith(" 1 Hotel"));
        RecyclerView hotels = ((ViewPager) list.findViewById(R.id.viewpager)).findViewById(R.id.rvHotelList);
        layOut(hotels);
        // Pink City Residency is the four-star hotel left after filtering.
        assertEquals("Pink City Residency", ((TextView) hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHotelName)).getText().toString());
    }

    @Test
    public void aStarFilterTakenOffAgainListsAllTheHotels() throws Exception {
        // A check-in 21 days away. The filter is applied once, then reopened and taken off again.
        LocalDate checkIn = LocalDate.now().plusDays(21);
        HotelListActivity list = open(HotelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
                .putExtra("checkInOutEntity", search("Jaipur", checkIn, checkIn.plusDays(1), 1)));
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        // The first pass narrows the list to one hotel, as in the previous test.
        shadowOf(list).clickMenuItem(R.id.filter_list);
        Intent starIntent = shadowOf(list).getNextStartedActivity();
        ActivityFilterHotel stars = open(ActivityFilterHotel.class, starIntent);
        stars.findViewById(R.id.llStarFour).performClick();
        stars.findViewById(R.id.btn_apply).performClick();
        shadowOf(list).receiveResult(starIntent, Activity.RESULT_OK, shadowOf(stars).getResultIntent());
        Wait.until("the filtered hotels", () -> ((TextView) list.findViewById(R.id.head)).getText().toString().endsWith(" 1 Hotel"));

        // the filter opened again shows four stars selected; a tap takes them off
        shadowOf(list).clickMenuItem(R.id.filter_list);
        // The reopened filter gets its intent from the list, which carries the current selection.
        Intent againIntent = shadowOf(list).getNextStartedActivity();
        ActivityFilterHotel again = open(ActivityFilterHotel.class, againIntent);
        // The second tap on the same star row toggles it off, so apply returns no star filter.
        again.findViewById(R.id.llStarFour).performClick();
        again.findViewById(R.id.btn_apply).performClick();
        shadowOf(list).receiveResult(againIntent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // An exact match on the heading confirms all three hotels are back, not just a count
        // ending.
        Wait.until("all the hotels", () -> ((TextView) list.findViewById(R.id.head)).getText().toString().equals("Jaipur - 3 Hotels"));
    }

    /**
     * The search button here is the current-location icon, which needs a location known to
     * MainApplication.
     */
    @Test
    public void theSearchFromTheCurrentPlaceListsTheCitysHotelsForTheDates() throws Exception {
        // The search screen is opened through open this time, so its first load runs under the
        // backend lock.
        BookHotelActivity search = open(BookHotelActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookHotelActivity.class));
        ((EditText) search.findViewById(R.id.edtTxt_city_name)).setText("Jaipur");
        // A location with only a provider name set: latitude and longitude stay at 0.0.
        Location here = new Location("gps");
        ((MainApplication) RuntimeEnvironment.getApplication()).onLocationChanged(here);
        // With a city typed and a location known, the icon starts the list for the default dates.
        search.findViewById(R.id.imageViewCurrentLoc).performClick();

        // The list intent comes straight from the icon, not from tvSearch.
        HotelListActivity list = open(HotelListActivity.class, shadowOf(search).getNextStartedActivity());
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        assertEquals("Jaipur - 3 Hotels", ((TextView) list.findViewById(R.id.head)).getText().toString());
    }

    /**
     * Checks the same rule twice: once on the screen before any request, and once in the server's
     * answer.
     */
    @Test
    public void aCheckOutThatIsNotAfterTheCheckInIsRefused() throws Exception {
        // the search from the current place: the screen's own check
        BookHotelActivity search = open(BookHotelActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookHotelActivity.class));
        ((EditText) search.findViewById(R.id.edtTxt_city_name)).setText("Jaipur");
        // The check-out row opens the calendar. OnClick below stands in for the calendar's
        // callback.
        search.findViewById(R.id.llCheckOut).performClick();
        // the calendar hands back the day picked: check-out on the check-in day
        search.OnClick(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), "");
        // This location has coordinates set, unlike the one in the previous test.
        Location here = new Location("gps");
        here.setLatitude(26.92);
        here.setLongitude(75.82);
        ((MainApplication) RuntimeEnvironment.getApplication()).onLocationChanged(here);
        search.findViewById(R.id.imageViewCurrentLoc).performClick();
        // The screen refuses the dates with a toast and starts nothing.
        assertEquals("Please enter valid date", ShadowToast.getTextOfLatestToast());
        // A null next intent shows no list screen was started for the refused dates.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // and the server's: a list asked for such dates says why it has no hotels
        LocalDate day = LocalDate.now().plusDays(5);
        // The entity here goes check-in day 5 to check-out day 4, one day back, so only the server
        // can refuse it.
        HotelListActivity list = open(HotelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
                .putExtra("checkInOutEntity", search("Jaipur", day, day.minusDays(1), 1)));
        // ProgressDialog extends AlertDialog, so the loading spinner also counts as the latest
        // alert dialog. The wait skips it until the server's message dialog appears.
        Wait.until("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Check-out date must be after check-in date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The hotel area stays hidden when the server returns an error.
        assertFalse(list.findViewById(R.id.main_screen).isShown());
    }

    /**
     * The qualifiers give a 480x800 dp screen, matching the sizes Screens.layOut and layOut use
     * below.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aHotelShowsItsReviews() throws Exception {
        // Opens the detail screen straight from a HotelList item, without going through the list.
        LocalDate checkIn = LocalDate.now().plusDays(30);
        // Only the code and name are set; the detail screen loads the rest for JAI101.
        HotelList amberCourt = new HotelList();
        amberCourt.setHotelCode("JAI101");
        amberCourt.setName("Hotel Amber Court");
        // as the list opens a hotel (HotelListActivity.onHotelItemClick)
        HotelDetailActivityNew detail = open(HotelDetailActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivityNew.class)
                .putExtra("checkInOutEntity", search("Jaipur", checkIn, checkIn.plusDays(1), 1)).putExtra("hotelListItem", amberCourt));
        // The review summary and about text are filled only after the details load, which this
        // wait covers.
        Wait.until("the hotel", () -> detail.findViewById(R.id.rlDetailsMain).isShown());
        // startsWith, because the summary may go on past the first sentences.
        assertTrue(((TextView) detail.findViewById(R.id.tvReviewsAndRatingsDescription)).getText().toString().startsWith("Clean rooms and a friendly staff."));
        // the details stand on the screen, not above its top; the reviews link is scrolled to
        Screens.layOut(detail, 480, 800);
        // The about text comes from the backend for JAI101.
        assertEquals("A family hotel in the old city, walking distance from the railway station.", ((TextView) detail.findViewById(R.id.tvAboutHotel)).getText().toString());
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        assertTrue(detail.findViewById(R.id.tvAboutHotel).getGlobalVisibleRect(new Rect()));
        ((AppBarLayout) detail.findViewById(R.id.hotel_detail_collapse_toolbar).getParent()).setExpanded(false, false);
        // Laid out again, because collapsing changes the heights the scroll area works with.
        Screens.layOut(detail, 480, 800);
        // The reviews link sits further down the details and must be scrolled to before it is
        // checked.
        View allReviews = detail.findViewById(R.id.tvAllReviews);
        // The true flag scrolls immediately, so the link is on screen when the next line checks
        // it.
        allReviews.requestRectangleOnScreen(new Rect(0, 0, allReviews.getWidth(), allReviews.getHeight()), true);
        // Confirms the link is reachable by scrolling, not just present in the hierarchy.
        assertTrue(allReviews.getGlobalVisibleRect(new Rect()));
        // Tapping the link starts the screen of all reviews.
        detail.findViewById(R.id.tvAllReviews).performClick();

        // The reviews load asynchronously; the adapter is set only once they arrive.
        HotelAllReviewsActivity reviews = open(HotelAllReviewsActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = reviews.findViewById(R.id.rvUserReview);
        // The adapter is null until the reviews arrive, so its presence marks the end of loading.
        Wait.until("the reviews", () -> list.getAdapter() != null);
        layOut(list);
        // Three reviews are expected, and the first row shows the reviewer and date joined by ",
        // ".
        assertEquals(3, list.getAdapter().getItemCount());
        // Checks the first review row's reviewer label.
        assertEquals("Anita, 2026-10-02", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHotelReviewer)).getText().toString());
    }

    /**
     * The booking is made by a raw POST rather than through the screens, and then opened from the
     * orders as a Booking.
     */
    @Test
    public void aBookingIsConfirmedAndCancelledFromTheOrders() throws Exception {
        // a booking held for payment, as the guest details screen posts it
        LocalDate checkIn = LocalDate.now().plusDays(40).with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        // The request fields follow the guest details post: hotel, room type and rate plan codes,
        // dates and contact.
        JsonObject request = new JsonObject();
        // User 1001 again, so the default backendBooking finds the booking in that user's history.
        request.addProperty("user_id", "1001");
        // JAI102 books a room at Pink City Residency, as the confirmation asserts below.
        request.addProperty("hotel_code", "JAI102");
        // SUP and CP are the room type and rate plan codes the backend expects.
        request.addProperty("room_type_code", "SUP");
        request.addProperty("rate_plan_code", "CP");
        // One night: start and end dates one day apart, as ISO strings.
        request.addProperty("start_date", checkIn.toString());
        // The end date is one day after the start, giving a single night.
        request.addProperty("end_date", checkIn.plusDays(1).toString());
        // The contact fields mirror the guest details form of the booking test.
        request.addProperty("first_name", "Asha");
        request.addProperty("last_name", "Verma");
        request.addProperty("email", "asha@example.com");
        request.addProperty("number", "9876543210");
        // Reading the input stream later sends the request and fails with an IOException on an
        // error status.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(backend.getBaseUrl() + "api/hotel/hotel-booking").openConnection();
        // With doOutput set, HttpURLConnection sends the request as a POST.
        post.setDoOutput(true);
        // The body is the JSON request, encoded as UTF-8.
        post.getOutputStream().write(request.toString().getBytes("UTF-8"));
        // The response body is JSON whose invoice_id is the new booking's key.
        long invoice = JsonParser.parseString(new String(post.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().get("invoice_id").getAsLong();
        // Gson maps the history entry onto Booking, the entity the orders screen passes to the
        // confirmation.
        Booking booking = new Gson().fromJson(backendBooking(invoice), Booking.class);

        // the hotel row of the orders (AdapterAllOrdersHistory)
        HotelBookConfScreenActivity confirmation = open(HotelBookConfScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelBookConfScreenActivity.class)
                .putExtra("CONFIRM_TICKET_ENTITY", booking).putExtra("CALLING_SCREEN", "HOTEL_ORDER_HISTORY").putExtra("invoiceId", invoice));
        // Waits for the name view to exist; its text is asserted next.
        Wait.until("the confirmation", () -> confirmation.findViewById(R.id.tvHotelNameConf) != null);
        // Pink City Residency is the hotel behind code JAI102.
        assertEquals("Pink City Residency", ((TextView) confirmation.findViewById(R.id.tvHotelNameConf)).getText().toString());
        // The guest line reads "1 Room, 1 Adult" for the single room and adult posted.
        assertEquals("1 Room, 1 Adult", ((TextView) confirmation.findViewById(R.id.tvNoOfGuests)).getText().toString());
        // The cancel button starts the cancellation screen, which loads the refund quote.
        confirmation.findViewById(R.id.cancelHotel).performClick();

        // The cancellation screen gets the booking from the confirmation's intent.
        HotelBookingCalcellationActivity cancellation = open(HotelBookingCalcellationActivity.class, shadowOf(confirmation).getNextStartedActivity());
        // The refund text is asserted once the view exists.
        Wait.until("the refund", () -> cancellation.findViewById(R.id.tvConfirmCancelBusTicket) != null);
        // more than a day before check-in, all is refunded: 4200 less 15 %, plus 12 % tax
        assertTrue(((TextView) cancellation.findViewById(R.id.tvConfirmCancelBusTicket)).getText().toString().contains("refunds Rs 3998.4 of Rs 3998.4"));
        // The first tap, with the terms unticked, only shows a toast and does not cancel.
        cancellation.findViewById(R.id.btnCancelBusTicket).performClick();
        // The toast text is the refusal for unticked terms.
        assertEquals("Please accept Terms & Conditions", ShadowToast.getTextOfLatestToast());
        ((CheckBox) cancellation.findViewById(R.id.cbTnCOfCancellation)).setChecked(true);
        // With the terms ticked the cancellation is posted.
        cancellation.findViewById(R.id.btnCancelBusTicket).performClick();
        // Polls the backend until the booking's status reads 3.
        Wait.until("the cancellation", () -> status(invoice) == 3);
    }

    /**
     * Turns any failure of the history lookup into an AssertionError, so callers need not handle
     * checked exceptions.
     */
    private static int status(long invoice) {
        // The lookup goes through the default user 1001.
        try {
            // status is read as an int from the booking's JSON.
            return backendBooking(invoice).get("status").getAsInt();
        } catch (Exception e) {
            // The cause is kept so the underlying failure shows in the test report.
            throw new AssertionError(e);
        }
    }

    /**
     * A two-night search for one adult in Jaipur; modifying it adds a room and keeps the dates.
     */
    @Test
    public void aSearchIsModifiedWithAnotherRoom() throws Exception {
        // The check-in is 12 days ahead.
        LocalDate checkIn = LocalDate.now().plusDays(12);
        // The entity asks for two nights and one room for one adult.
        HotelListActivity list = open(HotelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
                .putExtra("checkInOutEntity", search("Jaipur", checkIn, checkIn.plusDays(2), 1)));
        // Waits until the hotel list is shown.
        Wait.until("the hotels", () -> list.findViewById(R.id.main_screen).isShown());
        // The toolbar's modify area starts the modify screen with the current search.
        list.findViewById(R.id.llHotelToolbarModify).performClick();

        // The modify screen loads its cities with a progress dialog shown.
        ModifySearchActivity modify = open(ModifySearchActivity.class, shadowOf(list).getNextStartedActivity());
        // Also passes when no dialog was ever shown: getLatestAlertDialog then returns null, and
        // null is not a ProgressDialog.
        Wait.until("the cities", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Adds a second room to the occupancy list.
        modify.findViewById(R.id.tvAddRoom).performClick();
        // tvSearch starts a new list with the modified entity.
        modify.findViewById(R.id.tvSearch).performClick();
        // The modified search is read off the started intent, not the screen.
        CheckInOutDetailsEntity modified = (CheckInOutDetailsEntity) shadowOf(modify).getNextStartedActivity().getSerializableExtra("checkInOutEntity");
        // One room from the original search plus the one added gives two occupancy entries.
        assertEquals(2, modified.getRoomsOcpu().size());
        // The dates are kept exactly as searched.
        assertEquals(checkIn.toString(), modified.getStartDate());
        // The end date is still two days after the start.
        assertEquals(checkIn.plusDays(2).toString(), modified.getEndDate());
    }

    /** The booking of an invoice as the backend keeps it (the user's booking history). */
    static JsonObject backendBooking(long invoice) throws Exception {
        // Uses user 1001, the id the booking tests set and post.
        return backendBooking(invoice, "1001");
    }

    /**
     * Fetches the user's whole booking history and returns the first entry whose invoice_id
     * matches.
     */
    static JsonObject backendBooking(long invoice, String userId) throws Exception {
        // The user id goes into the query string of the history request.
        java.net.URL url = new java.net.URL(backend.getBaseUrl() + "api/hotel/booking-history?user_id=" + userId);
        // try-with-resources closes the stream whether the match is found or the parse fails.
        try (java.io.InputStream in = url.openStream()) {
            // The history response is an object with a bookings array.
            for (JsonElement booking : JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("bookings")) {
                // Each entry's invoice_id is compared as a long.
                if (booking.getAsJsonObject().get("invoice_id").getAsLong() == invoice) {
                    // The first matching entry is returned as a JSON object.
                    return booking.getAsJsonObject();
                }
            }
        }
        // Reached when the array is empty or holds no such invoice.
        throw new AssertionError("no booking " + invoice);
    }
}
