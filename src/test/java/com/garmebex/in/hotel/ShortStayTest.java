/*
 * Robolectric tests of the short-stay screens, where rooms are booked by the hour, run against the
 * same backend and using the helpers of HotelBookingTest. Each test starts from a search entity
 * made by stay and follows the intents each screen starts to the next one. Results returned by the
 * coupon, city and guest pickers are fed back by hand. The signedIn step runs before each test so
 * that bookings land under user 1002, the id the booking lookup then reads. Expected prices are
 * worked from an hourly rate, a hotel discount and a coupon.
 */
package com.garmebex.in.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.hotel.hotel_activity.ActivityHotelCoupon;
import com.garmebex.in.hotel.hotel_activity.ActivitySearchShortCity;
import com.garmebex.in.hotel.hotel_activity.HotelAddGuestActivity;
import com.garmebex.in.hotel.hotel_activity.ActivityShortStayDetails;
import com.garmebex.in.hotel.hotel_activity.ActivityShortStayGuestReview;
import com.garmebex.in.hotel.hotel_activity.ActivityShortStayListing;
import com.garmebex.in.hotel.hotel_activity.ModifyShortStaySearchActivity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Short stays (rooms by the hour): the hotels of a city for a check-in time and hours, a hotel's rooms, a coupon,
 * the guest review and the booking handed to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortStayTest extends WithBackend {

    /**
     * Runs before each test, so every short-stay booking is made under user 1002.
     */
    @Before
    public void signedIn() {
        // Bookings go under 1002, and the booking test reads them back under that id.
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1002");
    }

    /** A short stay in a city on a day from 14:00 for some hours, one room for one adult. */
    private static CheckInOutDetailsEntity stay(String city, LocalDate day, int hours) {
        // Reuses the hotel search for one adult with check-out the next day, then adds the hourly
        // fields.
        CheckInOutDetailsEntity entity = HotelBookingTest.search(city, day, day.plusDays(1), 1);
        // The check-in time is stored as the string "14:0", the form the short-stay screens use.
        entity.setCheckInTime("14:0");
        // The duration in hours is stored as a string.
        entity.setDuration("" + hours);
        return entity;
    }

    /**
     * Opens the New Delhi listing for a 4-hour stay, checks the first hotel's price and opens that
     * hotel.
     */
    private static ActivityShortStayDetails firstHotel(LocalDate day) throws Exception {
        // The listing is opened straight from the stay entity.
        ActivityShortStayListing list = HotelBookingTest.open(ActivityShortStayListing.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityShortStayListing.class).putExtra("checkInOutEntity", stay("New Delhi", day, 4)));
        // The listing's RecyclerView gets its adapter only after the hotels load.
        RecyclerView hotels = list.findViewById(R.id.rv_short_hotel_list);
        // The adapter's presence marks the end of the hotel request.
        Wait.until("the hotels", () -> hotels.getAdapter() != null);
        // Laid out so the first row gets a view holder.
        HotelBookingTest.layOut(hotels);
        // Two New Delhi hotels are expected.
        assertEquals(2, hotels.getAdapter().getItemCount());
        // The price shown on the first hotel row for the 4-hour stay.
        TextView price = hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvShortStayPrice);
        // 699 for the first 3 hours and 150 for the fourth
        assertEquals(list.getString(R.string.rupee_sign) + " 849", price.getText().toString());
        // Tapping the first row starts that hotel's details screen.
        hotels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The details screen gets the chosen hotel and the stay from the listing's intent.
        ActivityShortStayDetails details = HotelBookingTest.open(ActivityShortStayDetails.class, shadowOf(list).getNextStartedActivity());
        // rv_room is checked for null first, so the wait does not throw before the rooms view
        // exists.
        Wait.until("the rooms", () -> details.findViewById(R.id.rv_room) != null && ((RecyclerView) details.findViewById(R.id.rv_room)).getAdapter() != null);
        // The details are returned with their rooms loaded.
        return details;
    }

    @Test
    public void aShortStayIsBookedForTheHoursAndHandedToPayment() throws Exception {
        // The stay is three days ahead.
        LocalDate day = LocalDate.now().plusDays(3);
        // Reuses the listing checks and opens the first hotel.
        ActivityShortStayDetails details = firstHotel(day);
        // Paharganj Transit Rooms is the first New Delhi hotel.
        assertEquals("Paharganj Transit Rooms", ((TextView) details.findViewById(R.id.tv_hotel_name)).getText().toString());
        // 849 less 10 %
        assertEquals(details.getString(R.string.rupee_sign) + " 764.1", ((TextView) details.findViewById(R.id.tvRoomRateHotelDetailDisc)).getText().toString());
        // Continue goes to the guest review screen with the chosen room.
        details.findViewById(R.id.tvContinueForSelectRoom).performClick();

        // The guest review screen shows the room and takes the contact details.
        ActivityShortStayGuestReview review = HotelBookingTest.open(ActivityShortStayGuestReview.class, shadowOf(details).getNextStartedActivity());
        // Standard Room is the room chosen on the details screen.
        assertEquals("Standard Room", ((TextView) review.findViewById(R.id.tvShortStayRoom)).getText().toString());
        ((EditText) review.findViewById(R.id.etFirstName)).setText("Vikram");
        ((EditText) review.findViewById(R.id.etLastName)).setText("Singh");
        ((EditText) review.findViewById(R.id.etEmailHotelGuest)).setText("vikram.s@example.com");
        ((EditText) review.findViewById(R.id.etPhoneNoHotelGuest)).setText("9812345678");
        // Unlike the hotel form there is no terms box to tick before continuing.
        review.findViewById(R.id.tvContinueShortStayBooking).performClick();
        // peek leaves the payment intent queued for the next line.
        Wait.until("the booking", () -> shadowOf(review).peekNextStartedActivity() != null);

        // The payment screen's intent carries the invoice.
        Intent payment = shadowOf(review).getNextStartedActivity();
        // The stay is handed to the same PaymentActivity as hotel bookings.
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Looked up under 1002, the id set by signedIn.
        JsonObject booked = HotelBookingTest.backendBooking(payment.getLongExtra("invoice_id", 0), "1002");
        // The stored amount is the discounted 764.1, not the listed 849.
        assertEquals(764.1, booked.get("total_amt").getAsDouble(), 0.001);
        // The duration stored is the 4 hours searched.
        assertEquals(4, booked.get("duration").getAsInt());
    }

    /**
     * Tries an unknown code first, then a valid one, on the coupon screen opened from the hotel's
     * offer row.
     */
    @Test
    public void aCouponLowersTheRoomPriceAndAnUnknownOneIsRefused() throws Exception {
        // Four days ahead, so the search dates differ from the booking test.
        ActivityShortStayDetails details = firstHotel(LocalDate.now().plusDays(4));
        // The offer row opens the coupon screen.
        details.findViewById(R.id.ll_offer).performClick();
        // The intent is kept so the coupon's result can be delivered against it.
        Intent couponIntent = shadowOf(details).getNextStartedActivity();
        // The coupon screen is opened through open like the other screens.
        ActivityHotelCoupon coupons = HotelBookingTest.open(ActivityHotelCoupon.class, couponIntent);

        ((EditText) coupons.findViewById(R.id.edt_coupon)).setText("NOSUCH");
        // Apply asks the backend to check the code typed.
        coupons.findViewById(R.id.tv_apply).performClick();
        // Skips the loading ProgressDialog and waits for the refusal dialog.
        Wait.until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The refusal message is the app's invalid-coupon string.
        assertEquals(coupons.getString(R.string.str_invalid_coupon), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal is closed before the second code is tried.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) coupons.findViewById(R.id.edt_coupon1)).setText("STAY15");
        // A valid code closes the coupon screen with its result.
        coupons.findViewById(R.id.tv_apply).performClick();
        // Finishing is the sign that the coupon was accepted.
        Wait.until("the coupon applied", coupons::isFinishing);
        // An accepted coupon finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        // Delivered by hand, so the details screen recomputes its price from the coupon.
        shadowOf(details).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // 764.1 less 15 % (114.62)
        assertEquals(details.getString(R.string.rupee_sign) + " 649.48", ((TextView) details.findViewById(R.id.tvRoomRateHotelDetailDisc)).getText().toString());
    }

    @Test
    public void anotherCityIsPickedFromThePopularOnes() throws Exception {
        // A 3-hour stay in New Delhi, six days ahead.
        LocalDate day = LocalDate.now().plusDays(6);
        // The listing is opened for New Delhi before the city is changed.
        ActivityShortStayListing list = HotelBookingTest.open(ActivityShortStayListing.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityShortStayListing.class).putExtra("checkInOutEntity", stay("New Delhi", day, 3)));
        // Waits for the New Delhi hotels before the search icon is tapped.
        Wait.until("the hotels", () -> ((RecyclerView) list.findViewById(R.id.rv_short_hotel_list)).getAdapter() != null);
        // The search icon is a toolbar menu item, drawn by open's first frame.
        shadowOf(list).clickMenuItem(R.id.ivSearchHotel);
        // The modify screen starts from the current stay.
        ModifyShortStaySearchActivity modify = HotelBookingTest.open(ModifyShortStaySearchActivity.class, shadowOf(list).getNextStartedActivity());

        // The city field opens the short-stay city picker.
        modify.findViewById(R.id.edtTxt_city_name).performClick();
        // The intent is kept to deliver the picked city back.
        Intent cityIntent = shadowOf(modify).getNextStartedActivity();
        // The picker loads the popular cities.
        ActivitySearchShortCity cities = HotelBookingTest.open(ActivitySearchShortCity.class, cityIntent);
        // The popular cities list gets its adapter once loaded.
        RecyclerView cityList = cities.findViewById(R.id.rvShortCityList);
        // Waits until the popular cities are loaded.
        Wait.until("the popular cities", () -> cityList.getAdapter() != null);
        // Laid out so the row at position 2 gets a view holder.
        HotelBookingTest.layOut(cityList);
        // the heading, then New Delhi and Mumbai
        assertEquals(3, cityList.getAdapter().getItemCount());
        // Position 0 is the heading, so position 2 is the second city, Mumbai.
        cityList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Delivers the picked city to the modify screen.
        shadowOf(modify).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        // The search starts a new listing with the changed city.
        modify.findViewById(R.id.tvSearch).performClick();
        // The started intent carries the modified stay.
        Intent again = shadowOf(modify).getNextStartedActivity();
        // The city is carried in lower case.
        assertEquals("mumbai", ((CheckInOutDetailsEntity) again.getSerializableExtra("checkInOutEntity")).getCity());
        // A new listing opens for the Mumbai stay.
        ActivityShortStayListing mumbai = HotelBookingTest.open(ActivityShortStayListing.class, again);
        // The Mumbai hotels load into the same list view.
        RecyclerView hotels = mumbai.findViewById(R.id.rv_short_hotel_list);
        // Waits for the Mumbai hotels.
        Wait.until("the hotels", () -> hotels.getAdapter() != null);
        // Laid out so the first row can be read.
        HotelBookingTest.layOut(hotels);
        // CST Sleepers is the first Mumbai hotel.
        assertEquals("CST Sleepers", ((TextView) hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvShortStayHotelName)).getText().toString());
    }

    @Test
    public void anHourTappedAfterOpeningOfflineLoadsTheHotelsForIt() throws Exception {
        // The network state is read through the shadow of the system ConnectivityManager.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Opened offline, the listing makes no hotel request.
        ActivityShortStayListing list = HotelBookingTest.open(ActivityShortStayListing.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityShortStayListing.class).putExtra("checkInOutEntity", stay("New Delhi", LocalDate.now().plusDays(5), 4)));
        // The hotel list stays without an adapter while offline.
        RecyclerView hotels = list.findViewById(R.id.rv_short_hotel_list);
        // No adapter shows no hotels were loaded offline.
        assertNull(hotels.getAdapter());

        // back online, the user taps 5 hours (2, 3, 4, 5, ...)
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The hour choices are a list separate from the hotels.
        RecyclerView hours = list.findViewById(R.id.rv_hour_list);
        // Laid out so the hour rows get view holders.
        HotelBookingTest.layOut(hours);
        // The hours start at 2, so position 3 is 5 hours.
        hours.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Tapping an hour loads the hotels now that the network is back.
        Wait.until("the hotels", () -> hotels.getAdapter() != null);
        // Laid out so the first row can be read.
        HotelBookingTest.layOut(hotels);
        // The same two New Delhi hotels appear for 5 hours.
        assertEquals(2, hotels.getAdapter().getItemCount());
        // The first row's price for the 5-hour stay.
        TextView price = hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvShortStayPrice);
        // 699 for the first 3 hours and 150 for each of the two more
        assertEquals(list.getString(R.string.rupee_sign) + " 999", price.getText().toString());
    }

    @Test
    public void aCheckInHourAlreadyPastSearchesFromTomorrow() throws Exception {
        // The stay starts today, so a check-in hour already past must move it.
        LocalDate today = LocalDate.now();
        // The modify screen is opened directly for a 3-hour Mumbai stay today.
        ModifyShortStaySearchActivity modify = HotelBookingTest.open(ModifyShortStaySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyShortStaySearchActivity.class).putExtra("checkInOutEntity", stay("Mumbai", today, 3)));
        // The click on tvCheckOutDate comes before the time is handed back to onTimeSet.
        modify.findViewById(R.id.tvCheckOutDate).performClick();
        // the time picker hands back midnight, already past today
        modify.onTimeSet(null, 0, 0);
        // The search starts a listing whose entity carries the adjusted date.
        modify.findViewById(R.id.tvSearch).performClick();
        // The searched stay is read off the started intent.
        CheckInOutDetailsEntity searched = (CheckInOutDetailsEntity) shadowOf(modify).getNextStartedActivity().getSerializableExtra("checkInOutEntity");
        // Midnight today has passed, so the start date moves one day on.
        assertEquals(today.plusDays(1).toString(), searched.getStartDate());
    }

    @Test
    public void anAdultIsAddedToTheRoom() throws Exception {
        // A 3-hour Mumbai stay, two days ahead, for one adult.
        ModifyShortStaySearchActivity modify = HotelBookingTest.open(ModifyShortStaySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyShortStaySearchActivity.class).putExtra("checkInOutEntity", stay("Mumbai", LocalDate.now().plusDays(2), 3)));
        // The room details row opens the guest picker.
        modify.findViewById(R.id.llRoomdetails).performClick();
        // The intent is kept to deliver the guests back.
        Intent guestsIntent = shadowOf(modify).getNextStartedActivity();
        // The guest picker starts from the stay's one adult.
        HotelAddGuestActivity guests = HotelBookingTest.open(HotelAddGuestActivity.class, guestsIntent);
        // One tap raises the adults from 1 to 2.
        guests.findViewById(R.id.ivIncreaseAdult).performClick();
        assertEquals("2", ((TextView) guests.findViewById(R.id.tvAdultSelected)).getText().toString());
        // Done finishes the picker with its result.
        guests.findViewById(R.id.tvDone).performClick();

        // Delivered by hand; the modify screen updates its adult label.
        shadowOf(modify).receiveResult(guestsIntent, Activity.RESULT_OK, shadowOf(guests).getResultIntent());
        // The label reads the count followed by " Adult", even for two.
        assertEquals("2 Adult", ((TextView) modify.findViewById(R.id.tvAdult)).getText().toString());
    }
}
