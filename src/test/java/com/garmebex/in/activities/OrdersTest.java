/*
 * Robolectric tests open the orders activity for user 1001 and check each tab's rows against the
 * order data held by the inherited backend. They then follow clicks into the cancellation,
 * confirmation, feedback, payment and deep-link screens. Robolectric does not lay views out by
 * itself, so the list helpers measure and lay out each list at 480×1600 before getChildAt is used.
 * Loading is asynchronous and is awaited with Wait.until. Several tests change the backend's data
 * through the app and then read the changed records back.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.food.food_activity.FoodConfirmationScreenActivity;
import com.garmebex.in.food.food_activity.FoodFeedbackActivity;
import com.garmebex.in.hotel.fragments.HotelOrderFragment;
import com.garmebex.in.merchandise.fragments.MerchandiseOrderFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.garmebex.in.train_ticketing.fragments.TrainTicketOrderFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The orders screen of user 1001, tab by tab, against the backend stand-in: meal orders with their
 * confirmation, feedback and cancellation, and the other kinds of order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends WithBackend {

    @Before
    public void signedInUser() {
        // commit() writes synchronously, so the user and device ids are stored before any activity
        // in the test reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserId", "1001").putString("AppId", "device-asha").commit();
    }

    private static MyOrdersActivity openOrders(Intent intent) {
        return Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
    }

    /**
     * Waits until the meal list has an adapter, then lays it out so its rows exist as child views;
     * before that, getChildAt returns null.
     */
    private static ListView mealOrders(final MyOrdersActivity orders) throws InterruptedException {
        final ListView list = orders.findViewById(R.id.lvFoodOrders);
        Wait.until("the meal orders", () -> list.getAdapter() != null);
        // An exact 480×1600 size leaves room for every row the tests use, so each of them becomes
        // a child at its own index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Chooses an item of a meal order's menu (mail the invoice, cancel). */
    private static void chooseFromMenu(ListView list, int row, int item) {
        // The row index is a child index, which is valid only after mealOrders has laid the list
        // out.
        list.getChildAt(row).findViewById(R.id.ivMealOptionMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow does not show a real menu, so the chosen item is passed straight to the
        // listener the app registered on it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mealOrdersAreListedWithTheirStationAndTotal() throws Exception {
        MyOrdersActivity orders = openOrders(new Intent());
        ListView list = mealOrders(orders);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("RYTR-F-4411", text(list.getChildAt(0), R.id.tvOrderId));
        assertEquals("₹ 240.0", text(list.getChildAt(0), R.id.tvOrderTotal));
        assertEquals("Chicken Biryani", text(list.getChildAt(1), R.id.tvFirstItem).replace("1 x ", ""));
    }

    @Test
    public void aMealOrderNotOnItsWayIsCancelledWithTheReasonChosen() throws Exception {
        MyOrdersActivity orders = openOrders(new Intent());
        ListView list = mealOrders(orders);
        // Row 1 is the second meal order, the one the test later finds marked cancelled in the
        // backend.
        chooseFromMenu(list, 1, R.id.cancel_order);

        ShadowActivity.IntentForResult asked = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(MealCancellationActivity.class.getName(), asked.intent.getComponent().getClassName());
        MealCancellationActivity cancellation = Robolectric.buildActivity(MealCancellationActivity.class, asked.intent).setup().get();
        assertEquals("RYTR-F-4412", text(cancellation.getWindow().getDecorView(), R.id.tvCancelOrderId));
        ((ListView) cancellation.findViewById(R.id.lvCancelReasons)).setItemChecked(1, true);
        cancellation.findViewById(R.id.btnConfirmCancel).performClick();
        // The cancellation screen's own result intent is handed back to the orders screen, as if
        // the cancellation had finished and returned.
        shadowOf(orders).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(cancellation).getResultIntent());

        Wait.until("the cancellation's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your order RYTR-F-4412 is cancelled", shadowOf(answer).getMessage().toString());
        // The list is laid out again so the refreshed rows are bound; the return value is not
        // needed, because it is the same list view.
        mealOrders(orders);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.llOrderCancelled).getVisibility());
        // Entry 1 of the backend's food_orders now holds status 8 and the chosen reason, which
        // shows the cancellation reached the server.
        assertEquals(8, backend.getData().object("orders").getAsJsonArray("food_orders").get(1).getAsJsonObject().get("order_status").getAsInt());
        assertEquals("Change of travel plan", backend.getData().object("orders").getAsJsonArray("food_orders").get(1).getAsJsonObject().get("cancellation_reason").getAsString());
    }

    @Test
    public void aMealOrdersInvoiceIsMailed() throws Exception {
        MyOrdersActivity orders = openOrders(new Intent());
        ListView list = mealOrders(orders);
        chooseFromMenu(list, 0, R.id.mail_invoice);
        // ProgressDialog is a subclass of AlertDialog, so the wait must skip the loader and hold
        // out for the dialog with the server's answer.
        Wait.until("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("The invoice of order RYTR-F-4411 is sent to your email",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aDeliveredMealShowsItsConfirmationAndTakesFeedbackOnce() throws Exception {
        MyOrdersActivity orders = openOrders(new Intent());
        ListView list = mealOrders(orders);
        // Clicking position 0 opens the confirmation screen for the first, delivered meal order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(orders).getNextStartedActivity();
        final FoodConfirmationScreenActivity confirmation = Robolectric.buildActivity(FoodConfirmationScreenActivity.class, opened).setup().get();
        // The feedback button becomes visible only after the order has loaded, so its visibility
        // serves as the signal that loading is done.
        Wait.until("the order", () -> confirmation.findViewById(R.id.btnFoodFeedback).getVisibility() == View.VISIBLE);
        assertEquals("1 x Veg Thali\n1 x Curd Rice", text(confirmation.getWindow().getDecorView(), R.id.tvFoodOrderItems));
        assertEquals("Delivered", text(confirmation.getWindow().getDecorView(), R.id.tvFoodOrderStatus));

        confirmation.findViewById(R.id.btnFoodFeedback).performClick();
        final FoodFeedbackActivity feedback = Robolectric.buildActivity(FoodFeedbackActivity.class,
                shadowOf(confirmation).getNextStartedActivity()).setup().get();
        assertEquals("Annapurna Meals", text(feedback.getWindow().getDecorView(), R.id.tvFeedbackRestaurant));
        ((RatingBar) feedback.findViewById(R.id.rbFoodRating)).setRating(4);
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        // The feedback screen finishes only after the backend has taken the rating, so the rating
        // is checked after that.
        Wait.until("the feedback to be taken", feedback::isFinishing);
        JsonArray given = backend.getData().object("orders").getAsJsonArray("food_feedback");
        // The newest food_feedback entry holds the rating, stored as the string "4".
        assertEquals("4", given.get(given.size() - 1).getAsJsonObject().get("rating").getAsString());

        // Reopening the confirmation with the same intent shows that feedback is offered only
        // once: the button is now gone.
        final FoodConfirmationScreenActivity again = Robolectric.buildActivity(FoodConfirmationScreenActivity.class, opened).setup().get();
        // The button stays GONE from the start here, so a filled-in status text is used as the
        // sign that the order has loaded.
        Wait.until("the order", () -> ((TextView) again.findViewById(R.id.tvFoodOrderStatus)).length() > 0);
        assertEquals(View.GONE, again.findViewById(R.id.btnFoodFeedback).getVisibility());
    }

    @Test
    public void theHotelCancellationOpensTheHotelTab() throws Exception {
        // The HOTEL_BOOKING extra, here with an empty value, makes the activity open on page 2,
        // the hotel tab.
        MyOrdersActivity orders = openOrders(new Intent().putExtra("HOTEL_BOOKING", ""));
        ViewPager pager = orders.findViewById(R.id.vpOrders);
        assertEquals(2, pager.getCurrentItem());
        Wait.until("the hotel bookings", () -> rowsOf(orders, HotelOrderFragment.class) != null);
        RecyclerView rows = rowsOf(orders, HotelOrderFragment.class);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * Returns the laid-out row list of the first fragment of the given class that has a view. It
     * returns null while that fragment is missing, has no view, or has no adapter yet, so it works
     * directly as a Wait.until condition.
     */
    private static RecyclerView rowsOf(MyOrdersActivity orders, Class<?> tab) {
        for (android.support.v4.app.Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView rows = fragment.getView().findViewById(R.id.rvOrders);
                if (rows.getAdapter() == null) {
                    return null;
                }
                rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 480, 1600);
                return rows;
            }
        }
        return null;
    }

    @Test
    public void eachOtherTabShowsItsOwnKindOfOrder() throws Exception {
        // The MERCHANDISE extra opens page 3 of the five pages, titled "Travel store".
        MyOrdersActivity orders = openOrders(new Intent().putExtra("MERCHANDISE", ""));
        ViewPager pager = orders.findViewById(R.id.vpOrders);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pager.getAdapter().getCount() == 5);
        assertEquals("Travel store", pager.getAdapter().getPageTitle(3));
        Wait.until("the store orders", () -> rowsOf(orders, MerchandiseOrderFragment.class) != null);
        RecyclerView store = rowsOf(orders, MerchandiseOrderFragment.class);
        assertEquals(1, store.getAdapter().getItemCount());
        assertEquals("Travel neck pillow", text(store.getChildAt(0), R.id.txt_product_name));

        // the train tickets' tab: a ticket and a retiring room, each row opening its own link
        pager.setCurrentItem(4);
        // Switching pages creates the ticket fragment, and its rows load later, so the test waits
        // for them.
        Wait.until("the tickets", () -> rowsOf(orders, TrainTicketOrderFragment.class) != null);
        RecyclerView tickets = rowsOf(orders, TrainTicketOrderFragment.class);
        assertEquals(3, tickets.getAdapter().getItemCount());
        tickets.getChildAt(0).findViewById(R.id.cvOrder).performClick();
        Intent opened = shadowOf(orders).getNextStartedActivity();
        // A ticket row does not open a screen directly; it starts the deep-link handler with the
        // order's address as the intent's data.
        assertEquals(DeepLinkingHandler.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://m.shortlink.example/train-ticket-booking?order_id=8801", opened.getDataString());
        tickets.getChildAt(2).findViewById(R.id.cvOrder).performClick();
        // the retiring room's row: its station's retiring rooms page, as the time table opens it
        DeepLinkingHandler room = Robolectric.buildActivity(DeepLinkingHandler.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // The deep-link handler forwards a retiring room to a web page built from
        // ServerConfig.getWebviewURL() plus the retiring-room path and the station code MAS,
        // passed in the URL extra.
        assertEquals(ServerConfig.getWebviewURL() + "api/retiring-room/home/MAS", shadowOf(room).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void aTicketsDueAmountIsPaidOnThePaymentStep() throws Exception {
        MyOrdersActivity orders = openOrders(new Intent());
        ((ViewPager) orders.findViewById(R.id.vpOrders)).setCurrentItem(4);
        Wait.until("the tickets", () -> rowsOf(orders, TrainTicketOrderFragment.class) != null);
        // a confirmed ticket with nothing due offers no payment
        View paid = rowsOf(orders, TrainTicketOrderFragment.class).getChildAt(0);
        // A confirmed ticket with nothing due hides both the pay button and the due amount.
        assertEquals(View.GONE, paid.findViewById(R.id.btnPayRemaining).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.tvDueAmount).getVisibility());
        // The second ticket row is the one with an amount still due.
        View due = rowsOf(orders, TrainTicketOrderFragment.class).getChildAt(1);
        assertEquals(View.VISIBLE, due.findViewById(R.id.btnPayRemaining).getVisibility());
        due.findViewById(R.id.btnPayRemaining).performClick();
        // The payment step starts only after a request, so the wait uses peek, which does not
        // consume the started intent; getNextStartedActivity then takes it.
        Wait.until("the payment step", () -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent payment = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen receives the invoice id as a long, the total as a string and
        // ecommType as an int; each must be read with the matching getter and type.
        assertEquals(7010L, payment.getLongExtra("invoice_id", 0));
        assertEquals("450.0", payment.getStringExtra("total_amt"));
        assertEquals(4, payment.getIntExtra("ecommType", -1));
    }

    @Test
    public void aTicketRowShowsItsBookingDayAndADueTheServerCannotFindEndsTheLoader() throws Exception {
        MyOrdersActivity orders = openOrders(new Intent());
        ((ViewPager) orders.findViewById(R.id.vpOrders)).setCurrentItem(4);
        Wait.until("the tickets", () -> rowsOf(orders, TrainTicketOrderFragment.class) != null);
        View due = rowsOf(orders, TrainTicketOrderFragment.class).getChildAt(1);
        // booked on Thursday 10 Dec, for a journey on Tuesday 5 Jan
        assertEquals("Thu, 10 Dec (8802)", text(due, R.id.tvTrainOrderDate));

        // the ticketing server no longer finds the booking
        JsonObject order = backend.getData().object("orders").getAsJsonArray("history").get(0).getAsJsonObject()
                .getAsJsonArray("train_ticket_orders").get(1).getAsJsonObject();
        // Setting order_id to 0 makes the ticketing server unable to find the booking when the due
        // payment is fetched.
        order.addProperty("order_id", 0);
        try {
            due.findViewById(R.id.btnPayRemaining).performClick();
            // The dialog shown right after the click is the loader, and the error panel expected
            // later appears inside it.
            final Dialog loader = ShadowDialog.getLatestDialog();
            Wait.until("the loader's error", () -> loader.findViewById(R.id.llErrorBus).getVisibility() == View.VISIBLE);
        } finally {
            // The id is put back in finally, so the backend's data is whole again whether or not
            // the wait succeeds.
            order.addProperty("order_id", 8802);
        }
    }
}
