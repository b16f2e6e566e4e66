/*
 * Covers the restaurant side of food ordering with the same pattern: build an activity, read the
 * intent it starts from its shadow, build the next. The menu helper opens the menu through
 * StationForFoodSelectionActivity with a trip and a virtual_journey flag, then waits for the upper
 * layout to show. journey5001 builds a booked trip and sets the shared manager's source. The tests
 * walk add-ons before the cart, the restaurant profile, ordering for a train number with no
 * journey, and opening the cart while offline.
 */
package com.garmebex.in.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.AboutRestaurantActivity;
import com.garmebex.in.food.food_activity.BookAMealNewDecouple;
import com.garmebex.in.food.food_activity.FoodAddOnsActivity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.food.food_activity.ViewCartActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A restaurant on the way: its add-ons, its profile and reviews; and food ordered for a train
 * without a PNR.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodRestaurantTest extends WithBackend {

    /**
     * Reads a TextView's text by id, with the same failures as any cast or missing view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The menu for a trip, as StationForFoodSelectionActivity hands it on, once loaded. */
    static BookAMealNewDecouple menu(TripEntity trip, int virtualJourney) throws InterruptedException {
        // virtualJourney is 0 for the booked journey and 1 for a bare train number, as the tests
        // pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationForFoodSelectionActivity.class);
        intent.putExtra("tripEntity", trip);
        intent.putExtra("virtual_journey", virtualJourney);
        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, intent).setup().get();
        // The menu is built from the intent the entry screen queued on its shadow.
        final BookAMealNewDecouple menu = Robolectric.buildActivity(BookAMealNewDecouple.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        Wait.until("the menu", () -> menu.findViewById(R.id.loutUpper).getVisibility() == View.VISIBLE);
        return menu;
    }

    static TripEntity journey5001() {
        TripEntity trip = new TripEntity();
        trip.setJourneyId("5001");
        trip.setTrainNo("12951");
        trip.setTrainName("Mumbai Rajdhani");
        // Source goes on the shared manager, so calling this changes state for whatever screen is
        // built next.
        FoodFacilityManager.getInstance().setSource("pnr");
        return trip;
    }

    @Test
    public void addOnsOfTheStationComeBeforeTheCart() throws Exception {
        BookAMealNewDecouple menu = menu(journey5001(), 0);
        // As in the trip-card test, day two's first station (Kota) is picked and the result is
        // handed back to the menu by hand.
        Intent pickerIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        StationForFoodSelectionActivity picker = Robolectric.buildActivity(StationForFoodSelectionActivity.class, pickerIntent).setup().get();
        ListView days = picker.findViewById(R.id.lvStations);
        shadowOf(days).populateItems();
        ((ViewGroup) days.getChildAt(1).findViewById(R.id.loutFoodStnDynamic)).getChildAt(0).performClick();
        shadowOf(menu).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ListView items = menu.findViewById(R.id.lvMenu);
        shadowOf(items).populateItems();
        items.getChildAt(0).findViewById(R.id.tvAddItem).performClick();
        // With an item added, the cart icon opens the add-ons screen rather than the cart.
        shadowOf(menu).clickMenuItem(R.id.cartMeal);
        Intent addOnsIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(FoodAddOnsActivity.class.getName(), addOnsIntent.getComponent().getClassName());

        FoodAddOnsActivity addOns = Robolectric.buildActivity(FoodAddOnsActivity.class, addOnsIntent).setup().get();
        assertEquals("Make it a meal", text(addOns, R.id.tvCatchyTitle));
        RecyclerView sides = addOns.findViewById(R.id.rvSides);
        // The RecyclerView is measured and laid out by hand at 480×800; without a layout it has no
        // child rows to click.
        sides.measure(0, 0);
        sides.layout(0, 0, 480, 800);
        // The add-on, then the way on to the cart.
        assertEquals(2, sides.getAdapter().getItemCount());
        View chaas = sides.getChildAt(0);
        assertEquals("Masala Chaas", ((TextView) chaas.findViewById(R.id.tvItemName)).getText().toString());
        chaas.findViewById(R.id.tvAddItem).performClick();
        // Clicking the last entry starts the cart and finishes the add-ons screen.
        sides.getChildAt(1).performClick();

        Intent cartIntent = shadowOf(addOns).getNextStartedActivity();
        assertEquals(ViewCartActivity.class.getName(), cartIntent.getComponent().getClassName());
        assertTrue(addOns.isFinishing());
        ViewCartActivity cart = Robolectric.buildActivity(ViewCartActivity.class, cartIntent).setup().get();
        // The item total covers the menu item and the chaas added on the add-ons screen.
        assertEquals("₹ 80", text(cart, R.id.tvItemTotal));
    }

    @Test
    public void aboutTheRestaurant() throws Exception {
        BookAMealNewDecouple menu = menu(journey5001(), 0);
        // Discards the menu's start of the station picker, so the next read is the about screen.
        shadowOf(menu).getNextStartedActivity();
        menu.findViewById(R.id.loutAboutRestaurant).performClick();
        Intent aboutIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(AboutRestaurantActivity.class.getName(), aboutIntent.getComponent().getClassName());
        final AboutRestaurantActivity about = Robolectric.buildActivity(AboutRestaurantActivity.class, aboutIntent).setup().get();
        final ViewGroup details = about.findViewById(R.id.lytRestaurantDetailsDynamic);
        // The profile rows are added to the layout once loaded, so the wait is on its child count.
        Wait.until("the profile", () -> details.getChildCount() > 0);
        assertEquals("Annapurna Kitchen, Vadodara", ((TextView) details.getChildAt(0).findViewById(R.id.tvRestaurantName)).getText().toString());
    }

    @Test
    public void foodForATrainWithoutAPnr() throws Exception {
        // A train picked on the food home page: no journey, the cart is kept by train number.
        TripEntity trip = new TripEntity();
        trip.setTrainNo("12002");
        trip.setTrainName("Bhopal Shatabdi");
        FoodFacilityManager.getInstance().trackEvent("landing_screen");
        BookAMealNewDecouple menu = menu(trip, 1);
        // Discards the picker start, as in the other menu tests.
        shadowOf(menu).getNextStartedActivity();
        assertEquals("Bhopal", text(menu, R.id.tvStationName));
        ListView items = menu.findViewById(R.id.lvMenu);
        shadowOf(items).populateItems();
        items.getChildAt(0).findViewById(R.id.tvAddItem).performClick();
        menu.findViewById(R.id.toolbar_foot).performClick();
        Intent cartIntent = shadowOf(menu).getNextStartedActivity();
        // The cart intent carries the train number under tempJourneyId.
        assertEquals("12002", cartIntent.getStringExtra("tempJourneyId"));

        final ViewCartActivity cart = Robolectric.buildActivity(ViewCartActivity.class, cartIntent).setup().get();
        // One item at 150 makes up the whole total.
        assertEquals("₹ 150", text(cart, R.id.tvTotalAmount));
        ((EditText) cart.findViewById(R.id.etSeatNumber)).setText("C1 12");
        cart.findViewById(R.id.btnProceed).performClick();
        // Proceeding waits on the order before payment starts. peekNextStartedActivity looks
        // without removing, so the following get still returns the intent.
        Wait.until("the order", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("150", payment.getStringExtra("total_amt"));
        assertTrue(payment.getLongExtra("invoice_id", 0) > 0);
    }

    @Test
    public void offlineTheMenuLeavesTheTrainsCartReachable() throws Exception {
        TripEntity trip = new TripEntity();
        trip.setTrainNo("12002");
        trip.setTrainName("Bhopal Shatabdi");
        FoodFacilityManager.getInstance().trackEvent("landing_screen");
        BookAMealNewDecouple menu = menu(trip, 1);
        ListView items = menu.findViewById(R.id.lvMenu);
        shadowOf(items).populateItems();
        items.getChildAt(0).findViewById(R.id.tvAddItem).performClick();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear to have no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A second menu is built from the first menu's intent while offline; the item added online
        // is still in the train's cart.
        BookAMealNewDecouple offline = Robolectric.buildActivity(BookAMealNewDecouple.class, menu.getIntent()).setup().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any progress dialog may have been shown but must no longer be showing; other dialogs
            // are allowed.
            assertTrue(!(dialog instanceof ProgressDialog) || !dialog.isShowing());
        }
        // Offline, the cart icon still leads to the cart.
        shadowOf(offline).clickMenuItem(R.id.cartMeal);
        assertEquals(ViewCartActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }
}
