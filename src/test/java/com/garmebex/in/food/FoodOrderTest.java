/*
 * Drives the food-ordering screens under Robolectric against the test backend. Each test builds an
 * activity from an intent, takes the intent that activity starts from its shadow, builds the next
 * activity from it, and waits for loaded content before asserting on views. Context that does not
 * travel in the intent (source, delay, station codes, flow type) is set on the FoodFacilityManager
 * singleton before the entry screen is built. The tests cover the trip card's station pick, the
 * cart's totals with coupon and payment hand-off, an empty cart, the live-status and time-table
 * entries, and deep links with and without a journey.
 */
package com.garmebex.in.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.activities.TimeTableScheduleDetailActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import com.garmebex.in.food.food_activity.BookAMealNewDecouple;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.food.food_activity.ViewCartActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Food to the train seat, from a trip card: the trip's stations with food, the menu of the
 * station picked, the cart, the order; and from a stop of the live status or the time table.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest extends WithBackend {

    /** The trip card's meal entry (TimeInfoCardProvider): the booked journey 5001 on train 12951. */
    private static Intent tripCardIntent() {
        // The trip reaches the entry screen as a serializable extra under "tripEntity". The
        // deep-link test later reads it back from the menu intent the same way.
        TripEntity trip = new TripEntity();
        trip.setJourneyId("5001");
        trip.setTrainNo("12951");
        trip.setTrainName("Mumbai Rajdhani");
        trip.setPnrNo("4512345678");
        // Source and the virtual-journey flag go on the shared manager rather than the intent, so
        // they must be set before the activity is built. The intent's virtual_journey extra of 0
        // matches the flag set to false here.
        FoodFacilityManager.getInstance().setSource("trip_card");
        FoodFacilityManager.getInstance().setVirtualJourney(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationForFoodSelectionActivity.class);
        intent.putExtra("tripEntity", trip);
        intent.putExtra("virtual_journey", 0);
        return intent;
    }

    /** The menu, as the trip card opens it, once its food options have arrived. */
    private static BookAMealNewDecouple openMenu() throws InterruptedException {
        // setup() runs the activity through create, start and resume. The entry screen's start of
        // the menu has therefore already been queued when the shadow is read.
        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, tripCardIntent()).setup().get();
        // getNextStartedActivity removes the intent from the shadow's queue, so later reads see
        // only what is started after it.
        Intent menuIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(BookAMealNewDecouple.class.getName(), menuIntent.getComponent().getClassName());
        // The entry screen is expected to finish once it has handed on to the menu.
        assertTrue(entry.isFinishing());
        final BookAMealNewDecouple menu = Robolectric.buildActivity(BookAMealNewDecouple.class, menuIntent).setup().get();
        // The menu fills in asynchronously. A loaded menu is recognised by its upper layout
        // turning visible, and the helper returns only after that.
        Wait.until("the menu", () -> menu.findViewById(R.id.loutUpper).getVisibility() == View.VISIBLE);
        return menu;
    }

    /**
     * Collects, depth first in child order, the text of every visible TextView under the view. A
     * TextView is taken whole and never descended into. A hidden TextView adds nothing, but a
     * ViewGroup's own visibility is not checked, so visible text inside a hidden group is still
     * collected.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void tripCardShowsTheStationsWhereARestaurantIsOpenWhenTheTrainArrives() throws Exception {
        // openMenu has already consumed the entry screen's plain start. What remains on the menu's
        // shadow is its own request for a station pick.
        BookAMealNewDecouple menu = openMenu();
        // The route's food is listed for a pick first (the server asks for all options).
        Intent pickerIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(StationForFoodSelectionActivity.class.getName(), pickerIntent.getComponent().getClassName());
        StationForFoodSelectionActivity picker = Robolectric.buildActivity(StationForFoodSelectionActivity.class, pickerIntent).setup().get();
        ListView days = picker.findViewById(R.id.lvStations);
        // populateItems makes the ListView create its row views; until then getChildAt has nothing
        // to return.
        shadowOf(days).populateItems();
        // One row per day of the run: day one holds Vadodara's restaurant and day two holds
        // Kota's.
        assertEquals(2, days.getAdapter().getCount());
        // Joining a row's texts with "|" gives one string to search, and it also serves as the
        // failure message.
        String dayOne = String.join("|", texts(days.getChildAt(0)));
        String dayTwo = String.join("|", texts(days.getChildAt(1)));
        assertTrue(dayOne, dayOne.contains("Sun 20 Dec, Day 1") && dayOne.contains("Annapurna Kitchen"));
        // Ratlam (00:35) is left out: its restaurant opens at 06:00. Kota (04:40) is open.
        assertTrue(dayTwo, dayTwo.contains("Kota Kachori House") && !dayTwo.contains("Ratlam"));

        // The pick goes back to the menu, which shows that station's food.
        ViewGroup kota = (ViewGroup) days.getChildAt(1).findViewById(R.id.loutFoodStnDynamic);
        // The first child of day two's food-station layout is Kota's entry. Clicking it sets the
        // picker's result and finishes the picker.
        kota.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Results do not pass between separately built activities, so the picker's result code and
        // intent are handed to the menu by hand, as onActivityResult would receive them.
        shadowOf(menu).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Kota Junction", ((TextView) menu.findViewById(R.id.tvStationName)).getText().toString());
        assertEquals("Kota Kachori House", ((TextView) menu.findViewById(R.id.tvRestaurant)).getText().toString());
        ListView items = menu.findViewById(R.id.lvMenu);
        shadowOf(items).populateItems();
        assertEquals("Kachori (2)", ((TextView) items.getChildAt(0).findViewById(R.id.tvItemName)).getText().toString());
    }

    /**
     * Repopulates the list before each tap, so the row clicked reflects the adapter's data after
     * any earlier tap.
     */
    private static void tap(ListView list, int row, int button) {
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(button).performClick();
    }

    /**
     * Reads the text of a TextView by id. It throws ClassCastException if the view is not a
     * TextView and NullPointerException if the id is not in the layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cart row of an item: its "-" button. */
    private static View cartRow(ViewCartActivity cart, String item) {
        // Scans the cart's order rows in order and skips rows that have no item-name view. It
        // returns the first row whose name equals the item exactly, and fails the test with an
        // AssertionError if none does.
        ViewGroup orders = cart.findViewById(R.id.loutCartOrders);
        for (int i = 0; i < orders.getChildCount(); i++) {
            View row = orders.getChildAt(i);
            TextView name = row.findViewById(R.id.tvCartItemName);
            if (name != null && name.getText().toString().equals(item)) {
                return row;
            }
        }
        throw new AssertionError(item + " not in the cart");
    }

    @Test
    public void itemsGoToTheCartWhichIsOrderedWithACouponAndPaid() throws Exception {
        BookAMealNewDecouple menu = openMenu();
        // The first station with food: Vadodara's veg menu (thali 150, dosa 90).
        assertEquals("Annapurna Kitchen", text(menu, R.id.tvRestaurant));
        ListView items = menu.findViewById(R.id.lvMenu);
        // Two thalis and one dosa: 2 × 150 + 90 = 390, above the 200 minimum.
        tap(items, 0, R.id.tvAddItem);
        tap(items, 0, R.id.tvAddItem);
        tap(items, 1, R.id.tvAddItem);
        // Repopulates so the first row's count shows the two taps.
        shadowOf(items).populateItems();
        assertEquals("2", ((TextView) items.getChildAt(0).findViewById(R.id.tvItemCount)).getText().toString());
        // The footer counts units across items, 2 + 1 = 3, not distinct items.
        assertTrue(text(menu, R.id.tvfabText).endsWith("3 Items"));

        // The footer opens the cart with a plain start, not for a result.
        menu.findViewById(R.id.toolbar_foot).performClick();
        Intent cartIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ViewCartActivity.class.getName(), cartIntent.getComponent().getClassName());
        ViewCartActivity cart = Robolectric.buildActivity(ViewCartActivity.class, cartIntent).setup().get();
        assertEquals("₹ 390", text(cart, R.id.tvItemTotal));
        // Above the station's minimum order (200) the delivery is free.
        assertEquals("₹ 0", text(cart, R.id.tvDeliveryCharges));

        // One dosa out: 300, still free delivery. Then one thali out: 150, delivery 30.
        cartRow(cart, "Masala Dosa").findViewById(R.id.tvCartItemRemove).performClick();
        // 390 − 90 = 300. With delivery at 0, the total equals the item total.
        assertEquals("₹ 300", text(cart, R.id.tvTotalAmount));
        // 300 − 150 = 150, below the 200 minimum, so the 30 charge applies: 150 + 30 = 180.
        cartRow(cart, "Veg Thali").findViewById(R.id.tvCartItemRemove).performClick();
        assertEquals("₹ 30", text(cart, R.id.tvDeliveryCharges));
        assertEquals("₹ 180", text(cart, R.id.tvTotalAmount));
        // Adding the thali back gives 300 again, so the delivery charge must drop as well as rise.
        cartRow(cart, "Veg Thali").findViewById(R.id.tvCartItemAdd).performClick();
        assertEquals("₹ 300", text(cart, R.id.tvTotalAmount));

        ((EditText) cart.findViewById(R.id.etSeatNumber)).setText("B2 34");
        ((EditText) cart.findViewById(R.id.etCouponCode)).setText("MEAL50");
        // The coupon is checked with the backend. The message is empty until the answer arrives,
        // hence the wait.
        cart.findViewById(R.id.tvApplyCoupon).performClick();
        Wait.until("the coupon", () -> text(cart, R.id.tvCouponMessage).length() > 0);
        assertEquals("Coupon MEAL50 applied: ₹ 50 off.", text(cart, R.id.tvCouponMessage));
        assertEquals("₹ 50", text(cart, R.id.tvDiscount));
        // 300 − 50 = 250.
        assertEquals("₹ 250", text(cart, R.id.tvTotalAmount));

        cart.findViewById(R.id.btnProceed).performClick();
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen gets the total as a string and the coupon's code. The invoice id must
        // be positive; 0 is the default getLongExtra returns here when the extra is missing.
        assertEquals("250", payment.getStringExtra("total_amt"));
        assertEquals("MEAL50", payment.getStringExtra("appliedCoupon"));
        assertTrue(payment.getLongExtra("invoice_id", 0) > 0);
    }

    @Test
    public void anEmptyCartSaysSo() throws Exception {
        BookAMealNewDecouple menu = openMenu();
        // Consumes the menu's start of the station picker, so the later null check sees only what
        // the cart icon does.
        assertEquals(StationForFoodSelectionActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // With nothing added, the cart icon shows a toast and starts nothing.
        shadowOf(menu).clickMenuItem(R.id.cartMeal);
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        // A cart opened directly for journey 5001, with nothing in it, must show the empty message
        // and hide the summary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewCartActivity.class);
        intent.putExtra("JourneyId", "5001");
        ViewCartActivity cart = Robolectric.buildActivity(ViewCartActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tvEmptyCart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.loutCartSummary).getVisibility());
    }

    @Test
    public void liveStatusShowsTheStationTappedWithTheTrainsDelay() throws Exception {
        // OnTheGoActivity's food icon at Kota, the train 120 minutes late, its next stop Vadodara.
        TripEntity trip = new TripEntity();
        trip.setTrainNo("12951");
        trip.setTrainName("Mumbai Rajdhani");
        // The live-status entry passes its context through the manager: the first station code,
        // source, a delay in minutes, and the tapped station's code.
        FoodFacilityManager.getInstance().setFirstStationCode("BRC");
        FoodFacilityManager.getInstance().setSource("live_status");
        FoodFacilityManager.getInstance().setDelay(120);
        FoodFacilityManager.getInstance().setStationCode("KOTA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationForFoodSelectionActivity.class);
        intent.putExtra("dateOfTrainInstance", "20-12-2026");
        intent.putExtra("postion", 3);
        intent.putExtra("tripEntity", trip);
        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, intent).setup().get();
        // The entry screen hands on to the menu straight away, so its started intent builds the
        // menu.
        final BookAMealNewDecouple menu = Robolectric.buildActivity(BookAMealNewDecouple.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        Wait.until("the menu", () -> menu.findViewById(R.id.loutUpper).getVisibility() == View.VISIBLE);
        assertEquals("Kota Junction", ((TextView) menu.findViewById(R.id.tvStationName)).getText().toString());
        // 04:40 in the time table, two hours late.
        assertEquals("06:40 AM", ((TextView) menu.findViewById(R.id.tvStnTime)).getText().toString());
        // The second day of the run from the next stop: "Day" "2".
        assertEquals("Day", ((TextView) menu.findViewById(R.id.tvMonthName)).getText().toString());
        assertEquals("2", ((TextView) menu.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void theTripCardsFoodLinkOpensTheJourneysMenu() throws Exception {
        // The handler reads the journey id from the link's path and starts the station screen.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), com.garmebex.in.activities.DeepLinkingHandler.class);
        link.setData(android.net.Uri.parse("http://m.shortlink.example/Food-Order/5001?utm=home_trip_food_card"));
        com.garmebex.in.activities.DeepLinkingHandler handler = Robolectric.buildActivity(com.garmebex.in.activities.DeepLinkingHandler.class, link).setup().get();
        Intent stations = shadowOf(handler).getNextStartedActivity();
        assertEquals(StationForFoodSelectionActivity.class.getName(), stations.getComponent().getClassName());
        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, stations).setup().get();
        Intent menuIntent = shadowOf(entry).getNextStartedActivity();
        // The journey id from the link reaches the menu inside the TripEntity extra.
        assertEquals("5001", ((TripEntity) menuIntent.getSerializableExtra("tripEntity")).getJourneyId());
        final BookAMealNewDecouple menu = Robolectric.buildActivity(BookAMealNewDecouple.class, menuIntent).setup().get();
        Wait.until("the menu", () -> menu.findViewById(R.id.loutUpper).getVisibility() == View.VISIBLE);
        // Vadodara is journey 5001's first station with food, as in the trip-card flow.
        assertEquals("Vadodara Junction", ((TextView) menu.findViewById(R.id.tvStationName)).getText().toString());

        // The menu step is reported for the incomplete-cart reminder.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services queue on the application's shadow and each read removes one. The loop
        // skips earlier reports until it finds the "Viewing Menu" step, and ends at null if there
        // is none.
        while (report != null && !"Viewing Menu".equals(report.getStringExtra("step"))) {
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(report);
        assertEquals("5001", report.getStringExtra("journeyId"));
        assertEquals("food", report.getStringExtra("ecomm_type"));
    }

    @Test
    public void aFoodLinkWithoutAJourneyOpensTheFoodHome() throws Exception {
        // The food promotions' link (home, wallet and store cards, the food slider).
        Intent link = new Intent(RuntimeEnvironment.getApplication(), com.garmebex.in.activities.DeepLinkingHandler.class);
        link.setData(android.net.Uri.parse("http://m.shortlink.example/food-order"));
        com.garmebex.in.activities.DeepLinkingHandler handler = Robolectric.buildActivity(com.garmebex.in.activities.DeepLinkingHandler.class, link).setup().get();
        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class,
                shadowOf(handler).getNextStartedActivity()).setup().get();
        // With no journey in the link, the entry screen opens the food home instead of the menu.
        assertEquals(BookAMealNavigationNew.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of a time table stop, the schedule laid out at a phone's width. */
    private static View stopRow(RecyclerView stops, String stationCode) {
        // The RecyclerView has children only for rows that were laid out, hence the layOut call
        // before the lookup. Codes are trimmed before comparing. A stop that is not laid out gives
        // null, and the caller then fails with a NullPointerException.
        for (int i = 0; i < stops.getChildCount(); i++) {
            TextView code = stops.getChildAt(i).findViewById(R.id.tvStationCode);
            if (code != null && stationCode.equals(code.getText().toString().trim())) {
                return stops.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTimeTablesMealIconOpensTheMenuAtThatStop() throws Exception {
        // The manager is a singleton, so the flow type is set here rather than left to whatever an
        // earlier test set.
        FoodFacilityManager.getInstance().setFlowType("");
        final TimeTableSummaryActivity summary = Robolectric.buildActivity(TimeTableSummaryActivity.class,
                new Intent().putExtra("trainNo", "12951")).setup().get();
        // isShown is true only once the view and all its ancestors are visible, which marks the
        // time table as loaded.
        Wait.until("the time table", () -> summary.findViewById(R.id.llTimeTable).isShown());
        summary.findViewById(R.id.btnFullSchedule).performClick();
        // visible() attaches the activity's window, which the manual layout below needs.
        TimeTableScheduleDetailActivity detail = Robolectric.buildActivity(TimeTableScheduleDetailActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().visible().get();
        // A 480-wide, 4000-tall layout gives the RecyclerView room to create rows for the stops
        // looked up here, DR and KOTA included.
        Screens.layOut(detail, 480, 4000);
        RecyclerView stops = detail.findViewById(R.id.list_timetable_schedule);
        // a meal only where a restaurant serves trains
        assertEquals(View.GONE, stopRow(stops, "DR").findViewById(R.id.tvBookMeal).getVisibility());
        stopRow(stops, "KOTA").findViewById(R.id.tvBookMeal).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(StationForFoodSelectionActivity.class.getName(), opened.getComponent().getClassName());

        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, opened).setup().get();
        final BookAMealNewDecouple menu = Robolectric.buildActivity(BookAMealNewDecouple.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        Wait.until("the menu", () -> menu.findViewById(R.id.loutUpper).getVisibility() == View.VISIBLE);
        assertEquals("Kota Junction", ((TextView) menu.findViewById(R.id.tvStationName)).getText().toString());
        // This entry sets no delay, so the scheduled 04:40 is shown. The live-status entry shows
        // 06:40 for the same stop.
        assertEquals("04:40 AM", ((TextView) menu.findViewById(R.id.tvStnTime)).getText().toString());
    }
}
