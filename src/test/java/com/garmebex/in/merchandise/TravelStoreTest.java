/*
 * Walks through the travel store under Robolectric against the backend provided by WithBackend.
 * Each test starts as user 1001 with an empty cart. It opens a screen directly or through the
 * deep-link handler, waits for data, and lays the screen out so its RecyclerView rows exist. It
 * then clicks through and builds whichever activity was started next. The cart lives in the static
 * MerchandiseCartManager, so within a test it carries from screen to screen. Some tests also read
 * the backend's data after an action to confirm the server side changed, such as a saved address
 * or a cancelled order.
 */
package com.garmebex.in.merchandise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.goodies.GoodiesDetailActivity;
import com.garmebex.in.goodies.GoodiesListingActivity;
import com.garmebex.in.merchandise.activity.AddAddressActivity;
import com.garmebex.in.merchandise.activity.AddressActivity;
import com.garmebex.in.merchandise.activity.GalleryActivity;
import com.garmebex.in.merchandise.activity.MerchandiseUserReviewActivity;
import com.garmebex.in.merchandise.activity.OrderCancellationActivity;
import com.garmebex.in.merchandise.activity.OrderConfirmationActivity;
import com.garmebex.in.merchandise.activity.OrderDetailActivity;
import com.garmebex.in.merchandise.activity.ProductDetailActivity;
import com.garmebex.in.merchandise.activity.ProductsListActivity;
import com.garmebex.in.merchandise.activity.ReviewCartActivity;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.fragments.MerchandiseOrderFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.PGPaymentActivity;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The travel store of user 1001 from its menu item (the container with fragment_product_landing)
 * and its deep link, against the backend stand-in: browsing by category, a
 * product with its gallery and reviews, the cart, addresses, checkout to the order confirmation, a
 * product out of stock, an order's detail and cancellation; and the goodies from their deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelStoreTest extends WithBackend {

    @Before
    public void signedInUserWithAnEmptyCart() {
        // commit writes the user and app ids synchronously, so they are in the default preferences
        // before any screen of the test starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserId", "1001").putString("AppId", "device-asha").commit();
        // The cart manager is static and outlives each test's activities. Without this, items from
        // an earlier test would add to the counts and totals checked below.
        MerchandiseCartManager.clearCart();
    }

    /**
     * Both text overloads cast the found view to TextView: this one searches a row or other view,
     * the next one a whole screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent that from started, asserts it targets screen, and builds and sets up
     * that activity from it. The intent is consumed, so a second call sees the one started after
     * it. If nothing was started, getComponent fails on null.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static HomePageContainerActivity openStore() throws InterruptedException {
        // The container chooses its content from the CONTAINER_ID extra; fragment_product_landing
        // is the store landing, the same one the deep link opens.
        HomePageContainerActivity store = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_product_landing)).setup().get();
        final ViewGroup categories = store.findViewById(R.id.ll_categories);
        // The categories are filled only after the backend answers, so setup alone leaves this
        // list empty.
        Wait.until("the categories", () -> categories.getChildCount() > 0);
        // RecyclerView creates its child rows only during layout. Laying the store out at 480 by
        // 1600 pixels is what lets the tests call getChildAt on the product rows.
        Screens.layOut(store, 480, 1600);
        return store;
    }

    private static ProductDetailActivity openProduct(String variantId) throws InterruptedException {
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("productId", variantId)).setup().get();
        // The add-to-cart button turning visible marks the product as loaded.
        Wait.until("the product", () -> detail.findViewById(R.id.add_cart).getVisibility() == View.VISIBLE);
        Screens.layOut(detail, 480, 1600);
        return detail;
    }

    @Test
    public void theStoreListsItsCategoriesWithTheirProducts() throws Exception {
        HomePageContainerActivity store = openStore();
        ViewGroup categories = store.findViewById(R.id.ll_categories);
        assertEquals(2, categories.getChildCount());
        assertEquals("Travel comfort", text(categories.getChildAt(0), R.id.tv_category_name));
        RecyclerView products = categories.getChildAt(1).findViewById(R.id.rv_category_products);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Luggage lock", text(products.getChildAt(0), R.id.tv_product_name));
        assertEquals("Rs. 299.00", text(products.getChildAt(0), R.id.tv_product_price));
        // Opening the store also sets the cart's pin code. The checkout test opens the store first
        // for the same reason, and the out-of-stock test sets the pin code by hand instead.
        assertEquals("560001", MerchandiseCartManager.getPinCode());

        // Clicking the second category's name opens its full list, titled with the category and
        // holding its two products.
        categories.getChildAt(1).findViewById(R.id.tv_category_name).performClick();
        ProductsListActivity list = next(store, ProductsListActivity.class);
        assertEquals("Travel Safety", list.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_more_product)).getAdapter().getItemCount());

        products.getChildAt(0).performClick();
        // next() already consumed the list's intent, so this reads the intent started by the
        // product row click, which carries the variant id.
        assertEquals("5121", shadowOf(store).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void theDeepLinkOpensTheStore() {
        // The handler is only checked for the intent it starts; the store itself is not built
        // here.
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.shortlink.example/merchandise-landing"))).setup().get();
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(HomePageContainerActivity.class.getName(), opened.getComponent().getClassName());
        // Layout ids are never 0, so the default of 0 makes a missing extra fail the comparison.
        assertEquals(R.layout.fragment_product_landing, opened.getIntExtra(HomePageContainerActivity.CONTAINER_ID, 0));
    }

    @Test
    public void aProductShowsItsDetailGalleryAndReviewsAndGoesToTheCart() throws Exception {
        ProductDetailActivity detail = openProduct("5011");
        RecyclerView rows = detail.findViewById(R.id.rv_product_list);
        View product = rows.getChildAt(0);
        assertEquals("Neck pillow", text(product, R.id.tv_product_name));
        assertEquals("In stock", text(product, R.id.tv_stock));
        assertEquals("2 user reviews", text(product, R.id.tv_reviews));

        product.findViewById(R.id.iv_product_image).performClick();
        GalleryActivity gallery = next(detail, GalleryActivity.class);
        // Walks from scroll_gallery_view to its second child, then to that child's first child,
        // and counts that view's children: two images for this product.
        assertEquals(2, ((ViewGroup) ((ViewGroup) ((ViewGroup) gallery.findViewById(R.id.scroll_gallery_view)).getChildAt(1)).getChildAt(0)).getChildCount());

        product.findViewById(R.id.tv_reviews).performClick();
        MerchandiseUserReviewActivity reviews = next(detail, MerchandiseUserReviewActivity.class);
        // The reviews screen is laid out so its RecyclerView creates the rows read below.
        Screens.layOut(reviews, 480, 1600);
        RecyclerView reviewRows = reviews.findViewById(R.id.rvShowUserReview);
        assertEquals(2, reviewRows.getAdapter().getItemCount());
        assertEquals("Rated 4 of 5", text(reviewRows.getChildAt(0), R.id.tv_review_rating));

        detail.findViewById(R.id.add_cart).performClick();
        detail.findViewById(R.id.add_cart).performClick();
        // Two clicks give a quantity of 2, and 998 is twice 499, the single-unit amount the
        // checkout test later sends to payment for this product.
        assertEquals(2, MerchandiseCartManager.getItemCount());
        assertEquals(998, MerchandiseCartManager.getTotalPrice());
        detail.findViewById(R.id.fabProceed).performClick();
        assertEquals(ReviewCartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartChangesQuantitiesAndTotals() throws Exception {
        // One unit of product 5021 at 149 makes the cart's opening total Rs. 149.
        openProduct("5021").findViewById(R.id.add_cart).performClick();
        ReviewCartActivity cart = Robolectric.buildActivity(ReviewCartActivity.class).setup().get();
        Screens.layOut(cart, 480, 1600);
        assertEquals("Rs. 149", text(cart, R.id.txt_total_price));
        RecyclerView lines = cart.findViewById(R.id.recyclerView);
        // Plus takes the line to 2 × 149 = 298. The two minus clicks then take it 2 → 1 → 0, which
        // removes the line from the cart rather than keeping it at zero.
        lines.getChildAt(0).findViewById(R.id.btn_plus).performClick();
        assertEquals("Rs. 298", text(cart, R.id.txt_total_price));
        assertEquals("2 Item", text(cart, R.id.txt_item_count));
        lines.getChildAt(0).findViewById(R.id.btn_minus).performClick();
        lines.getChildAt(0).findViewById(R.id.btn_minus).performClick();
        assertEquals(0, MerchandiseCartManager.getCartItems().size());
        cart.findViewById(R.id.btn_proceed_checkout).performClick();
        // Checking out an empty cart shows this toast; no address screen is built here.
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutAtTheSavedAddressOpensThePayment() throws Exception {
        // Opening the landing first sets the cart's pin code for the address step; the screen
        // itself is not used.
        openStore();
        openProduct("5011").findViewById(R.id.add_cart).performClick();
        ReviewCartActivity cart = Robolectric.buildActivity(ReviewCartActivity.class).setup().get();
        cart.findViewById(R.id.btn_proceed_checkout).performClick();
        final AddressActivity address = next(cart, AddressActivity.class);
        // The saved address comes from the backend; an empty title means it hasn't arrived yet.
        Wait.until("the address", () -> text(address, R.id.tvAddressTitle).length() > 0);
        assertEquals("Asha Rao", text(address, R.id.tvAddressTitle));

        address.findViewById(R.id.btnAddressConfirm).performClick();
        // Confirming starts the payment screen only after an invoice request answers. peek waits
        // for it without consuming it, so getNextStartedActivity still returns it.
        Wait.until("the invoice", () -> shadowOf(address).peekNextStartedActivity() != null);
        Intent payment = shadowOf(address).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The amount travels as a string, 499 for the one unit in the cart.
        assertEquals("499", payment.getStringExtra("total_amt"));
        assertEquals(3, payment.getIntExtra("ecommType", 0));

        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        // Cash starts the gateway for a result, so the gateway is built from that result intent,
        // and its answer is fed back by hand below.
        pay.findViewById(R.id.tvPayCash).performClick();
        final PGPaymentActivity gateway = Robolectric.buildActivity(PGPaymentActivity.class,
                shadowOf(pay).getNextStartedActivityForResult().intent).setup().get();
        gateway.findViewById(R.id.btnProceed).performClick();
        Wait.until("the cash order", gateway::isFinishing);
        // Robolectric does not hand a finished activity's result to a separately built caller.
        // receiveResult passes the gateway's code and data to the payment screen, which then
        // starts the confirmation.
        shadowOf(pay).receiveResult(new Intent(pay, PGPaymentActivity.class), shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        OrderConfirmationActivity confirmation = next(pay, OrderConfirmationActivity.class);
        // The pattern accepts the order id with or without a space after the colon.
        assertTrue(text(confirmation, R.id.txt_IdObtained).matches("Your order id: ?7001"));
        assertEquals(0, MerchandiseCartManager.getItemCount());
        confirmation.findViewById(R.id.btn_MyOrder).performClick();
        // peek checks the MERCHANDISE extra without consuming the intent, so next() below can
        // still build the orders screen from it.
        assertTrue(shadowOf(confirmation).peekNextStartedActivity().hasExtra("MERCHANDISE"));
        // the placed order is listed in the orders' travel store tab
        final MyOrdersActivity orders = next(confirmation, MyOrdersActivity.class);
        // storeOrders is null until the store's order fragment has a view and its list has an
        // adapter.
        Wait.until("the store's orders", () -> storeOrders(orders) != null);
        Screens.layOut(orders, 480, 1600);
        // Two rows: the order already in the backend's history first, then the one just placed as
        // the second row.
        assertEquals(2, storeOrders(orders).getAdapter().getItemCount());
        assertEquals("Neck pillow", text(storeOrders(orders).getChildAt(1), R.id.txt_product_name));
    }

    @Test
    public void aProductOutOfStockIsRefusedAtCheckout() throws Exception {
        ProductDetailActivity detail = openProduct("5131");
        assertEquals("Out of stock", text(((RecyclerView) detail.findViewById(R.id.rv_product_list)).getChildAt(0), R.id.tv_stock));
        // The out-of-stock product still goes into the cart; the refusal only comes when the
        // address is confirmed.
        detail.findViewById(R.id.add_cart).performClick();
        // This test never opens the store landing, so it sets the pin code that checkout needs
        // itself.
        MerchandiseCartManager.setPinCode("560001");
        final AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Wait.until("the address", () -> text(address, R.id.tvAddressTitle).length() > 0);
        address.findViewById(R.id.btnAddressConfirm).performClick();
        Wait.until("the refusal", () -> "Chain with padlock is out of stock".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast naming the product, no next screen is started.
        assertTrue(shadowOf(address).peekNextStartedActivity() == null);
    }

    @Test
    public void aNewAddressIsCheckedAndSaved() throws Exception {
        // The controller is kept so the form can be paused and resumed around the account picker.
        ActivityController<AddAddressActivity> form = Robolectric.buildActivity(AddAddressActivity.class).setup();
        final AddAddressActivity add = form.get();
        // the e-mail comes from the account picker, which pauses the form
        add.findViewById(R.id.etEmailId).performClick();
        // Clicking the e-mail field starts the account picker. The form is paused as it would be
        // behind the picker, the picker's result with an account name is delivered, and then the
        // form resumes.
        form.pause();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha.rao@example.com"));
        form.resume();
        // The fields and values pair by index. The mobile number has only five digits, so this
        // first save is expected to start nothing.
        int[] fields = {R.id.etFullName, R.id.etMobileNumber, R.id.etPincode, R.id.etAddressLine1, R.id.etTownCity, R.id.etState};
        String[] values = {"Asha Rao", "98765", "400001", "4 Marine Drive", "Mumbai", "Maharashtra"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) add.findViewById(fields[i])).setText(values[i]);
        }
        shadowOf(add).clickMenuItem(R.id.save);
        assertTrue(shadowOf(add).peekNextStartedActivity() == null);

        ((TextView) add.findViewById(R.id.etMobileNumber)).setText("9876543210");
        shadowOf(add).clickMenuItem(R.id.save);
        // With a ten-digit number, the save goes through to the backend and then returns to the
        // address list.
        Wait.until("the saved address", () -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(AddressActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The loop scans the backend's stored addresses for the new pin code; |= keeps saved true
        // once any address matches.
        boolean saved = false;
        for (JsonElement address : backend.getData().object("merchandise").getAsJsonArray("addresses")) {
            saved |= address.getAsJsonObject().get("pin_code").getAsString().equals("400001");
        }
        assertTrue(saved);
        // The saved address's pin code also becomes the cart's.
        assertEquals("400001", MerchandiseCartManager.getPinCode());
    }

    @Test
    public void anOrderIsShownAndCancelledFromTheOrdersTab() throws Exception {
        // The MERCHANDISE extra is present but empty, the same extra the confirmation screen puts
        // when it opens the orders screen.
        final MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, new Intent().putExtra("MERCHANDISE", "")).setup().get();
        Wait.until("the store's orders", () -> storeOrders(orders) != null);
        Screens.layOut(orders, 480, 1600);
        RecyclerView rows = storeOrders(orders);
        rows.getChildAt(0).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("Travel neck pillow", text(detail, R.id.txt_product_name));
        assertEquals("shipped", text(detail, R.id.tvStatusText));
        // The order total keeps its decimal place, unlike the whole-rupee totals in the cart.
        assertEquals("Rs. 489.0", text(detail, R.id.txt_total_price));
        assertEquals("05-Oct-2026", text(detail, R.id.tvOrderDateValue));

        detail.findViewById(R.id.llyCancelOrder).performClick();
        final OrderCancellationActivity cancellation = next(detail, OrderCancellationActivity.class);
        // With no reason chosen, the click only shows the disable_cancel_text toast. Checking the
        // first reason lets the second click go through.
        cancellation.findViewById(R.id.text_cancleOrder).performClick();
        assertEquals(cancellation.getString(R.string.disable_cancel_text), ShadowToast.getTextOfLatestToast());
        ((RadioButton) cancellation.findViewById(R.id.radioButton1)).setChecked(true);
        cancellation.findViewById(R.id.text_cancleOrder).performClick();
        // The cancellation screen finishes once its request is done.
        Wait.until("the cancellation", cancellation::isFinishing);
        // The status is read back from the backend's data: the first history entry's first store
        // order.
        JsonObject order = backend.getData().object("orders").getAsJsonArray("history").get(0).getAsJsonObject()
                .getAsJsonArray("merchandise_orders").get(0).getAsJsonObject();
        assertEquals("canceled", order.get("product_status").getAsString());
        // The orders screen is laid out again after the cancellation closes, and the same rows
        // list is checked for the cancelled marker on its first row.
        Screens.layOut(orders, 480, 1600);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.llOrderCancelled).getVisibility());
    }

    /**
     * Returns the rvOrders list of the first MerchandiseOrderFragment that has a view, and only
     * once that list has an adapter. Other fragments are skipped. Null means not ready yet, which
     * callers poll through Wait.until.
     */
    private static RecyclerView storeOrders(MyOrdersActivity orders) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MerchandiseOrderFragment && fragment.getView() != null) {
                RecyclerView rows = fragment.getView().findViewById(R.id.rvOrders);
                return rows.getAdapter() != null ? rows : null;
            }
        }
        return null;
    }

    @Test
    public void goodiesAreListedAndShowTheirCoupon() throws Exception {
        DeepLinkingHandler link = Robolectric.buildActivity(DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.shortlink.example/goodies"))).setup().get();
        final GoodiesListingActivity goodies = next(link, GoodiesListingActivity.class);
        final RecyclerView list = goodies.findViewById(R.id.recyclerViewGoodies);
        // The adapter is set once the goodies have loaded, and the list is then laid out so its
        // rows exist.
        Wait.until("the goodies", () -> list.getAdapter() != null);
        Screens.layOut(goodies, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("10% off", text(list.getChildAt(0), R.id.tv_goody_title));
        list.getChildAt(0).performClick();
        GoodiesDetailActivity detail = next(goodies, GoodiesDetailActivity.class);
        assertEquals("MEAL10", text(detail, R.id.tvCouponCode));
        assertEquals("Food orders in the app", text(detail, R.id.tvValidAt));
        // The terms are expected to be shown as formatted text, so no raw <li> tag may remain in
        // them.
        assertFalse(text(detail, R.id.tvTermCond).contains("<li>"));
    }
}
