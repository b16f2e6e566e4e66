/*
 * Drives the e-book store screens in Robolectric against the backend inherited from WithBackend.
 * The signed-in user is the UserId in default shared preferences, so each test sets it before
 * opening a screen. Screens are chained by taking each started intent and building the next
 * activity from it. The preview helper reaches a book's preview through its category grid.
 * Ordering is then checked by where the buy button leads: payment, the reader, or the saved-books
 * list.
 */
package com.garmebex.in.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.books.books_activity.BookListActivity;
import com.garmebex.in.books.books_activity.BooksDetailActivity;
import com.garmebex.in.books.books_activity.BooksGridViewActivity;
import com.garmebex.in.books.books_activity.BooksPreviewActivity;
import com.garmebex.in.books.books_activity.SavedBookListActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.PaymentActivityNew;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.garmebex.in.webviewgeneric.WebViewGeneric;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-book store: its categories from the deep link, a category's grid, a book's details and
 * preview, ordering (free books open to read, paid ones go to the payment step unpaid) and my books.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest extends WithBackend {

    /**
     * commit writes synchronously, so the next screen built reads the new user straight away.
     */
    private static void signedIn(String user) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("UserId", user).commit();
    }

    /**
     * Consumes the next intent started from the activity and checks that it targets the expected
     * screen. It then builds that screen from the intent, so any extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the grid for a category id and taps the free-sample button on the book at the given
     * grid position. It returns the preview screen that this tap started.
     */
    private static BooksPreviewActivity preview(String category, int book) throws InterruptedException {
        Intent intent = new Intent().putExtra("title", "Books").putExtra("book_category_id", category);
        final BooksGridViewActivity grid = Robolectric.buildActivity(BooksGridViewActivity.class, intent).setup().get();
        Wait.until("the category's books", () -> ((GridView) grid.findViewById(R.id.gridView)).getAdapter() != null);
        GridView books = grid.findViewById(R.id.gridView);
        books.getAdapter().getView(book, null, books).findViewById(R.id.btnFreeSample).performClick();
        BooksPreviewActivity preview = next(grid, BooksPreviewActivity.class);
        // The buy button is switched on before the preview is returned, so callers can press it.
        preview.findViewById(R.id.btn_buy_now).setEnabled(true);
        return preview;
    }

    @Test
    public void theStoreLinkShowsEachCategoryWithBooksAndItsGridOpensABooksDetails() throws Exception {
        // Which categories and wallet a test sees depends on this user id.
        signedIn("1001");
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.shortlink.example/books"))).setup().get();
        final BookListActivity store = next(handler, BookListActivity.class);
        final LinearLayout rows = store.findViewById(R.id.root_layout);
        // Rows are added to the layout only once the categories arrive, so zero children means
        // still loading.
        Wait.until("the store's categories", () -> rows.getChildCount() > 0);
        // two categories with books, then the banner; the empty category gets no row
        assertEquals(3, rows.getChildCount());
        assertEquals("Travel Writing", text(rows.getChildAt(0), R.id.tvBookCategoryTitle));
        // Only the first category shows its more link; the second does not.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tvMore).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.tvMore).getVisibility());
        RecyclerView travel = rows.getChildAt(0).findViewById(R.id.recyclerView);
        // The category's row holds three books while its grid holds four, so the row shows only
        // part of the category.
        assertEquals(3, travel.getAdapter().getItemCount());

        // The more link opens that category's full grid.
        rows.getChildAt(0).findViewById(R.id.tvMore).performClick();
        final BooksGridViewActivity grid = next(store, BooksGridViewActivity.class);
        Wait.until("the category's books", () -> ((GridView) grid.findViewById(R.id.gridView)).getAdapter() != null);
        GridView books = grid.findViewById(R.id.gridView);
        assertEquals(4, books.getAdapter().getCount());
        View first = books.getAdapter().getView(0, null, books);
        // The grid shows a paid book's price with a currency sign and its discount as a
        // percentage, and a free book as Free.
        assertEquals("₹150.0", text(first, R.id.tvBookDiscountedPrice));
        assertEquals("25.0% off", text(first, R.id.tvDiscount));
        assertEquals("Free", text(books.getAdapter().getView(1, null, books), R.id.tvBookDiscountedPrice));

        // Tapping the cover, not the sample button, opens the book's details.
        first.findViewById(R.id.ivBook).performClick();
        BooksDetailActivity detail = next(grid, BooksDetailActivity.class);
        assertEquals("Slow Trains South", text(detail.getWindow().getDecorView(), R.id.tvBookName));
        assertEquals("Meera Iyer", text(detail.getWindow().getDecorView(), R.id.tvAuthorName));
        detail.findViewById(R.id.btnFreeSample).performClick();
        // Only the target screen of the sample tap is checked; the intent is not built.
        assertEquals(BooksPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidBookIsOrderedUnpaidAndGoesToThePaymentStep() throws Exception {
        signedIn("1002");
        // The same book as the grid's first item, so the amount passed on matches its listed
        // 150.0.
        final BooksPreviewActivity preview = preview("travel", 0);
        preview.findViewById(R.id.btn_buy_now).performClick();
        Wait.until("the payment step", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent payment = shadowOf(preview).getNextStartedActivity();
        assertEquals(PaymentActivityNew.class.getName(), payment.getComponent().getClassName());
        assertEquals("150.0", payment.getStringExtra("total_amt"));
        // Book orders sit in their own array, apart from other orders, and the newest is taken
        // from the end.
        JsonArray orders = backend.getData().object("packages").getAsJsonArray("book_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(payment.getLongExtra("invoice_id", 0), order.get("invoice_id").getAsLong());
        // A paid book ordered without paying is recorded as not owned.
        assertEquals(false, order.get("owned").getAsBoolean());
    }

    @Test
    public void aWalletThatCoversAPaidBookOffersToPayByIt() throws Exception {
        signedIn("1001");
        final BooksPreviewActivity preview = preview("travel", 0);
        final TextView buy = preview.findViewById(R.id.btn_buy_now);
        // The button's label changes only after the wallet's balance is fetched, so the test waits
        // on the text.
        Wait.until("the wallet's balance", () -> buy.getText().toString().equals("Pay by Wallet & Read Now"));
    }

    @Test
    public void aFreeBookOpensToReadAndIsThenAmongMyBooks() throws Exception {
        signedIn("1001");
        final BooksPreviewActivity preview = preview("travel", 1);
        // A free book's button reads Read Now before it is pressed.
        assertEquals("Read Now", ((TextView) preview.findViewById(R.id.btn_buy_now)).getText().toString());
        preview.findViewById(R.id.btn_buy_now).performClick();
        Wait.until("the reader", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent reader = shadowOf(preview).getNextStartedActivity();
        assertEquals(WebViewGeneric.class.getName(), reader.getComponent().getClassName());
        // The reader is a generic web view given the book's reading address on the local backend.
        assertEquals("http://127.0.0.1/books/b2/read", reader.getStringExtra("URL"));

        // Built with no intent, so the list comes from the signed-in user alone.
        final SavedBookListActivity mine = Robolectric.buildActivity(SavedBookListActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.rvBookList);
        Wait.until("my books", () -> list.getAdapter() != null);
        // RecyclerView creates child views only in a layout pass, so getChildAt would be empty
        // without this.
        Screens.layOut(mine, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Platform Tales", text(list.getChildAt(0), R.id.tvBookName));
        // A book's authors are shown joined by a comma and a space.
        assertEquals("Ravi Kumar, Anil Das", text(list.getChildAt(0), R.id.tvAuthorName));
    }

    @Test
    public void aBookAlreadyOwnedGoesToMyBooksAndAnEmptyShelfSaysSo() throws Exception {
        signedIn("1002");
        final BooksPreviewActivity preview = preview("travel", 2);
        // For a book user 1002 already owns, the buy button goes to the saved-books list and not
        // to payment.
        preview.findViewById(R.id.btn_buy_now).performClick();
        Wait.until("my books", () -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(SavedBookListActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // Switching user before building the list makes it load the shelf of a user who owns
        // nothing.
        signedIn("1003");
        final SavedBookListActivity mine = Robolectric.buildActivity(SavedBookListActivity.class).setup().get();
        Wait.until("the empty shelf", () -> mine.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertTrue(mine.findViewById(R.id.rvBookList).getVisibility() == View.GONE);
    }
}
