/*
 * Drives the holiday-package screens under Robolectric against the backend data that WithBackend
 * exposes as backend, and asserts both what each screen shows and what ends up in that data. Each
 * test first stores a user id in the default shared preferences. It then opens a screen in one of
 * two ways: through the deep-link handler, or by building an activity with the extras the listing
 * itself would pass. The helper next chains the screens by taking the intent the current activity
 * last queued, checking its target class and building that activity from it. The favourites,
 * queries and bookings arrays under holiday are changed by the tests, so checks on them are read
 * relative to their earlier size or content.
 */
package com.garmebex.in.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.AppHttpClientProvider;
import com.garmebex.in.packages.activity.PackageAccManagerMsgBoardActivity;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

/**
 * Holiday packages: the listing from its deep link with a package's secondary packages, a package's
 * detail and the favourites, a query with its questionnaire, and the travel advisor's message board.
 */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest extends WithBackend {

    /**
     * The id is stored under "UserId" with commit, which writes synchronously, so it is in place
     * before any screen built afterwards reads it.
     */
    private static void signedIn(String user) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("UserId", user).commit();
    }

    /**
     * Takes the next intent from the from activity's started-activity queue and fails if its
     * component is not screen. That same intent then builds the new activity and runs it through
     * setup, so the new screen gets the extras exactly as the app sent them. Because the queue is
     * consumed, an intent read elsewhere for the same click is no longer available here.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Expects the view with this id to be a TextView; an id that is absent from view throws a
     * NullPointerException rather than failing an assertion.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A row exists only once the list has its adapter and has been measured. The 480 by 4000 size
     * handed to Screens.layOut makes the list tall enough to lay out positions well below the
     * first screenful, so findViewByPosition returns them rather than null.
     */
    private static View row(Activity screen, RecyclerView list, int position) throws InterruptedException {
        Wait.until("the packages", () -> list.getAdapter() != null);
        Screens.layOut(screen, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Opens the listing the way an external link does: a VIEW intent carrying the packages URL
     * goes to DeepLinkingHandler, and the listing must be the first activity that handler starts.
     */
    private static PackageListingActivity listing() {
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.shortlink.example/packages"))).setup().get();
        return next(handler, PackageListingActivity.class);
    }

    /** The detail of a package of the stand-in's data, as the listing opens it. */
    private static PackageDetailActivity detail(int id) {
        // Picks the package from the main "packages" array of the holiday data.
        return detail("packages", id);
    }

    /**
     * Scans the named array under holiday for the id and deserialises the match with Gson into the
     * PackagesList the listing would pass. If several entries share the id, the last one wins; an
     * unknown id leaves chosen null, and the next line then throws. isDefaultPackage is true only
     * when the package has no user id, so entries made for a user open as non-default.
     */
    private static PackageDetailActivity detail(String list, int id) {
        PackagesList chosen = null;
        for (JsonElement element : backend.getData().object("packages").getAsJsonObject("holiday").getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                chosen = new Gson().fromJson(element, PackagesList.class);
            }
        }
        Intent intent = new Intent().putExtra("package_detail", chosen).putExtra("isDefaultPackage", chosen.getUserId() == null);
        return Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theLinkListsSpecialOwnAndOtherPackagesAndOpensThemAndTheirSecondaryPackages() throws Exception {
        signedIn("1001");
        final PackageListingActivity listing = listing();
        RecyclerView list = listing.findViewById(R.id.rvPackeges);
        View special = row(listing, list, 0);
        // The count is read only after row() has waited for the adapter. Of the five rows,
        // position 0 is the special, 1 is the package made for the signed-in user 1001, and 2 is
        // the regular Char Dham package with its price.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Kumbh Mela Special", text(special, R.id.tvPackageName));
        assertEquals("Char Dham Yatra for Ravi", text(row(listing, list, 1), R.id.tvPackageName));
        View charDham = row(listing, list, 2);
        assertEquals("₹32000", text(charDham, R.id.tvPackagePrice));

        // Clicking the row must start the detail screen with that package; its from city is read
        // from the detail's whole decor view, not from a single layout.
        charDham.performClick();
        PackageDetailActivity detail = next(listing, PackageDetailActivity.class);
        assertEquals("Haridwar", text(detail.getWindow().getDecorView(), R.id.tvFromCity));

        // The secondary packages sit inline in the row. Clicking the child at index 1 opens that
        // package, which is checked only through the extras of the queued intent, without building
        // the screen. Reading that intent also removes it from the queue, so the view-more click
        // below is the next one next() sees.
        LinearLayout secondary = charDham.findViewById(R.id.llytSecondaryPackages);
        assertEquals(2, secondary.getChildCount());
        secondary.getChildAt(1).performClick();
        assertEquals("Badrinath Dham", ((PackagesList) shadowOf(listing).getNextStartedActivity()
                .getSerializableExtra("package_detail")).getName());
        // View more starts a separate screen that lists all of this package's secondary packages,
        // here the same two, with Kedarnath first.
        charDham.findViewById(R.id.tvViewMore).performClick();
        SecondaryPackagesActivity more = next(listing, SecondaryPackagesActivity.class);
        RecyclerView subs = more.findViewById(R.id.rvSecondaryPackage);
        assertEquals("Kedarnath Dham", text(row(more, subs, 0), R.id.tvPackageName));
        assertEquals(2, subs.getAdapter().getItemCount());
    }

    @Test
    public void aPackageIsSavedAmongTheFavouritesAndTakenOut() throws Exception {
        signedIn("1002");
        final PackageDetailActivity goa = detail(202);
        final TextView favourite = goa.findViewById(R.id.tvFavourite);
        // The first click is made only once the label reads the add state, so it acts on the state
        // the screen has loaded for user 1002 and not on the layout's initial text.
        Wait.until("the favourite's state", () -> "Add to favourites".contentEquals(favourite.getText()));
        favourite.performClick();
        Wait.until("the package saved", () -> "Remove from favourites".contentEquals(favourite.getText()));

        // A fresh favourites screen is built without extras and must list exactly this one package
        // for user 1002.
        FavPackageActivity favourites = Robolectric.buildActivity(FavPackageActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rvFavPackages);
        assertEquals("Goa Beach Holiday", text(row(favourites, list, 0), R.id.tvPackageName));
        assertEquals(1, list.getAdapter().getItemCount());

        // A second click on the same label takes the package out again. The last check searches
        // the raw JSON of the favourites array for the quoted id, so no entry for user 1002 may
        // remain anywhere in it.
        favourite.performClick();
        Wait.until("the package taken out", () -> "Add to favourites".contentEquals(favourite.getText()));
        assertTrue(backend.getData().object("packages").getAsJsonObject("holiday").getAsJsonArray("favorites").toString().indexOf("\"1002\"") < 0);
    }

    @Test
    public void aQueryIsSentWithTheQuestionnairesAnswers() throws Exception {
        signedIn("1003");
        PackageDetailActivity kerala = detail(203);
        kerala.findViewById(R.id.tvSendQuery).performClick();
        PackageQueryActivity query = next(kerala, PackageQueryActivity.class);
        ((EditText) query.findViewById(R.id.etName)).setText("Meena");
        ((EditText) query.findViewById(R.id.etMobileNumber)).setText("98765");
        // The five-digit number is refused with a toast and no screen is started, so after the
        // number is corrected the questionnaire is still the first intent next() finds.
        query.findViewById(R.id.tvNext).performClick();
        assertEquals("Please enter a 10-digit mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.etMobileNumber)).setText("9876543210");
        query.findViewById(R.id.tvNext).performClick();

        // The questionnaire is started as soon as the ten-digit number passes; the query itself is
        // stored by the backend. The size check of 1 relies on the other test in this class
        // removing whatever queries it adds.
        final PackageQueryQuestionnaire questionnaire = next(query, PackageQueryQuestionnaire.class);
        final JsonArray queries = backend.getData().object("packages").getAsJsonObject("holiday").getAsJsonArray("queries");
        Wait.until("the query taken", () -> queries.size() == 1);
        final java.io.Serializable details = questionnaire.getIntent().getSerializableExtra("query_entity");
        // The query_entity extra is converted back to JSON with Gson on every check, and the wait
        // ends only once its query_id is non-zero, that is once the id has been set on the object
        // the screen holds.
        Wait.until("the query's id on the screen", () -> new Gson().toJsonTree(details).getAsJsonObject().get("query_id").getAsInt() != 0);
        // The week option must be stored as the will_book text "in this week", and the comment as
        // typed; both are read from the first stored query below.
        questionnaire.findViewById(R.id.rbWeek).performClick();
        ((EditText) questionnaire.findViewById(R.id.etComments)).setText("Houseboat for two nights");
        questionnaire.findViewById(R.id.tvSubmit).performClick();
        // A dialog counts only once it carries the OK view, so any earlier dialog without that
        // view does not end the wait.
        Wait.until("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvOk) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // The thank-you message joins the name and number from the query screen with the package's
        // name.
        assertEquals("Thank you Meena, our travel advisor will call you on 9876543210 about Kerala Backwaters.", text(done.getWindow().getDecorView(), R.id.tvMessage));
        JsonObject sent = queries.get(0).getAsJsonObject();
        assertEquals("in this week", sent.get("will_book").getAsString());
        assertEquals("Houseboat for two nights", sent.get("comments").getAsString());
        // OK must close the flow by finishing the questionnaire itself.
        done.findViewById(R.id.tvOk).performClick();
        assertTrue(questionnaire.isFinishing());
    }

    @Test
    public void aQuestionnaireSubmittedBeforeTheFirstReplyCompletesTheSameQuery() throws Exception {
        signedIn("1003");
        PackageDetailActivity kerala = detail(203);
        kerala.findViewById(R.id.tvSendQuery).performClick();
        PackageQueryActivity query = next(kerala, PackageQueryActivity.class);
        ((EditText) query.findViewById(R.id.etName)).setText("Meena");
        ((EditText) query.findViewById(R.id.etMobileNumber)).setText("9876543210");
        final JsonArray queries = backend.getData().object("packages").getAsJsonObject("holiday").getAsJsonArray("queries");
        // All later checks count from before, because the tests in this class write to the same
        // queries array.
        final int before = queries.size();
        // The app's own shared OkHttp client is used so its dispatcher can show when the screen's
        // request is in flight.
        final OkHttpClient client = AppHttpClientProvider.getInstance().getClient();
        try {
            // A slow server: it answers nothing while the test holds its data. The user answers and
            // submits once the screen's first request is out, before its reply.
            synchronized (backend.getData()) {
                query.findViewById(R.id.tvNext).performClick();
                final PackageQueryQuestionnaire questionnaire = next(query, PackageQueryQuestionnaire.class);
                // The dispatcher's running count covers calls that have been handed out but not
                // yet completed. A count of 1 therefore marks the screen's first request in
                // flight, and both clicks below land while it is still unanswered.
                Wait.until("the first request out", () -> client.dispatcher().runningCallsCount() == 1);
                questionnaire.findViewById(R.id.rbMonth).performClick();
                questionnaire.findViewById(R.id.tvSubmit).performClick();
            }
            Wait.until("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvOk) != null);
            Dialog done = ShadowDialog.getLatestDialog();
            assertEquals("Thank you Meena, our travel advisor will call you on 9876543210 about Kerala Backwaters.", text(done.getWindow().getDecorView(), R.id.tvMessage));
            // The questionnaire's month answer must be on the same stored query, at index before,
            // and the size check shows that submitting early completed that query rather than
            // adding a second one.
            assertEquals("in this month", queries.get(before).getAsJsonObject().get("will_book").getAsString());
            assertEquals(before + 1, queries.size());
        } finally {
            // The class's tests share the stand-in's queries.
            while (queries.size() > before) {
                queries.remove(queries.size() - 1);
            }
        }
    }

    @Test
    public void theAdvisorsBoardOpensFromTheListingAndACallBackIsRequested() throws Exception {
        signedIn("1001");
        final PackageListingActivity listing = listing();
        final TextView advisor = listing.findViewById(R.id.tvUserName);
        // The footer shows the advisor's name once the listing has loaded it; the floating button
        // is clicked only after that.
        Wait.until("the advisor's footer", () -> "Ravi".contentEquals(advisor.getText()));
        listing.findViewById(R.id.rlytFab).performClick();
        PackageAccManagerMsgBoardActivity board = next(listing, PackageAccManagerMsgBoardActivity.class);
        final RecyclerView messages = board.findViewById(R.id.rvMessageBoard);
        // The board shows its three messages at once. Requesting a call back adds a fourth, which
        // must be listed first, at position 0.
        assertEquals(3, messages.getAdapter().getItemCount());
        board.findViewById(R.id.llytBottom).performClick();
        Wait.until("the call back's message", () -> messages.getAdapter().getItemCount() == 4);
        assertEquals("Call back requested", text(row(board, messages, 0), R.id.tvMessageTitle));
    }

    @Test
    public void aPackagesEventsAreShownMonthByMonthAndAQueryNamesTheEvent() throws Exception {
        signedIn("1001");
        PackageDetailActivity charDham = detail(201);
        charDham.findViewById(R.id.tvEvents).performClick();
        final PackageEventCalenderActivity calendar = next(charDham, PackageEventCalenderActivity.class);
        final TextView event = calendar.findViewById(R.id.tvEventTitle);
        // The calendar opens on the month of the package's first event. There the date line shows
        // a range, the title shows the month and year, and the tips container has one child per
        // tip, two here.
        Wait.until("the month's event", () -> event.getText().length() > 0);
        assertEquals("Dec 2026", text(calendar.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Ganga Aarti festival", event.getText().toString());
        assertEquals("24 Dec - 26 Dec 2026", text(calendar.getWindow().getDecorView(), R.id.tvDate));
        assertEquals(2, ((LinearLayout) calendar.findViewById(R.id.llytTips)).getChildCount());

        // The next arrow moves to the following month's event, whose single date is shown in a
        // dashed day-month-year form.
        calendar.findViewById(R.id.ivNextDay).performClick();
        Wait.until("the next month's event", () -> "Makar Sankranti snan".contentEquals(event.getText()));
        assertEquals("14-Jan-2027", text(calendar.getWindow().getDecorView(), R.id.tvDate));
        // Sending a query from the calendar starts the query screen with the event currently shown
        // as selectedEvent, here the second month's event with id 1.
        calendar.findViewById(R.id.tvSendQuery).performClick();
        Intent query = shadowOf(calendar).getNextStartedActivity();
        assertEquals(PackageQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(1, ((com.garmebex.in.packages.entities.EventDetailEntity) query.getSerializableExtra("selectedEvent")).getEventId());
    }

    @Test
    public void aPackageMadeForTheUserIsBookedOnItsPageAndItsBookingShown() throws Exception {
        signedIn("1001");
        // Entry 260 of user_packages has a user id, so detail() opens it with isDefaultPackage
        // false, and the book button must be visible.
        PackageDetailActivity own = detail("user_packages", 260);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tvBookPackage).getVisibility());
        own.findViewById(R.id.tvBookPackage).performClick();
        PackagesWebViewActivity page = next(own, PackagesWebViewActivity.class);
        final android.webkit.WebView web = page.findViewById(R.id.webViewPackages);
        // The booking page is loaded from the local backend with a v_code parameter; only the URL
        // up to that parameter is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1/packages/260/book?v_code="));
        // The page's script reaches the app through the interface registered as GarmeBex. Calling
        // sendDataToServer directly stands in for the page posting its booking form.
        PackagesWebViewActivity.PackagesJsInterface bridge = (PackagesWebViewActivity.PackagesJsInterface) shadowOf(web).getJavascriptInterface("GarmeBex");
        bridge.sendDataToServer("{\"package_id\":260,\"name\":\"Ravi Kumar\",\"mobile_number\":\"9811122233\",\"email\":\"ravi@example.com\","
                + "\"start_date\":\"2099-03-01\",\"male\":2,\"female\":1,\"children\":1}");
        // Success is known only when the app evaluates order_success(); in the page, so the wait
        // watches the last evaluated script.
        Wait.until("the order taken", () -> "order_success();".equals(shadowOf(web).getLastEvaluatedJavascript()));
        JsonArray bookings = backend.getData().object("packages").getAsJsonObject("holiday").getAsJsonArray("bookings");
        JsonObject booking = bookings.get(bookings.size() - 1).getAsJsonObject();
        // Worked price: male 2 and female 1 make three adults at 34500 each, which is 103500, plus
        // one child at 17250, half the adult price, for 120750 in all.
        assertEquals(34500 * 3 + 17250, booking.get("package_price").getAsInt());
        // The stored end date lies nine days after the start date of 2099-03-01.
        assertEquals("2099-03-10", booking.get("end_date").getAsString());

        // The confirmation screen is opened from the invoice id of the last stored booking, the
        // same way the app would pass it.
        Intent confirmation = new Intent().putExtra("invoiceId", booking.get("invoice_id").getAsLong());
        final PackagesConfirmationActivity shown = Robolectric.buildActivity(PackagesConfirmationActivity.class, confirmation).setup().get();
        final View screen = shown.getWindow().getDecorView();
        Wait.until("the booking", () -> text(screen, R.id.tvName).length() > 0);
        assertEquals("Char Dham Yatra for Ravi", text(screen, R.id.tvName));
        assertEquals(booking.get("booking_id").getAsString(), text(screen, R.id.tvId));
        // The group line adds male and female together as adults and counts children as kids; the
        // phone number is shown with a +91 prefix.
        assertEquals("3 Adults, 1 Kid(s)", text(screen, R.id.tvGroupOf));
        assertEquals("+91 9811122233", text(screen, R.id.tvUserPhoneNo));
    }

    @Test
    public void aBookingWithoutTravellersIsRefusedAndAnUnknownInvoiceShowsNoBooking() throws Exception {
        signedIn("1001");
        PackagesWebViewActivity page = Robolectric.buildActivity(PackagesWebViewActivity.class,
                new Intent().putExtra("URL", "http://127.0.0.1/packages/260/book")).setup().get();
        final android.webkit.WebView web = page.findViewById(R.id.webViewPackages);
        final JsonArray bookings = backend.getData().object("packages").getAsJsonObject("holiday").getAsJsonArray("bookings");
        final int before = bookings.size();
        ((PackagesWebViewActivity.PackagesJsInterface) shadowOf(web).getJavascriptInterface("GarmeBex")).sendDataToServer(
                "{\"package_id\":260,\"name\":\"Ravi Kumar\",\"mobile_number\":\"9811122233\",\"start_date\":\"2099-03-01\"}");
        // The form lacks the male, female and children counts. No reply arrives to wait on, so the
        // test sleeps and then drains the main looper, letting any pending callback run before
        // checking that no script was evaluated and no booking added.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(before, bookings.size());

        // Invoice 1 has no booking, so the confirmation screen must report that with a toast.
        Robolectric.buildActivity(PackagesConfirmationActivity.class, new Intent().putExtra("invoiceId", 1L)).setup();
        Wait.until("the refusal", () -> "No package booking for this invoice".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSearchedPackageOpensAndIsKeptAmongTheRecentSearches() throws Exception {
        signedIn("1002");
        final PackageListingActivity listing = listing();
        // Here the row is fetched only to wait until the listing has loaded, before the search
        // menu is used.
        row(listing, (RecyclerView) listing.findViewById(R.id.rvPackeges), 0);
        shadowOf(listing).clickMenuItem(R.id.widget_search);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_tool_search)).setText("goa");
        final RecyclerView found = search.findViewById(R.id.rvRecentPopularList);
        // Typing "goa" must show the results list with exactly one package.
        Wait.until("the search's packages", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        Screens.layOut(listing, 480, 800);
        // The holder is created and bound by hand from the adapter, so the row can be read without
        // depending on the dialog's list having been laid out.
        RecyclerView.ViewHolder goa = found.getAdapter().createViewHolder(found, found.getAdapter().getItemViewType(0));
        found.getAdapter().bindViewHolder(goa, 0);
        assertEquals("Goa Beach Holiday", text(goa.itemView, R.id.tvPackageSectionText));
        // Clicking the result starts the detail with that package and closes the search dialog.
        goa.itemView.performClick();
        assertEquals("Goa Beach Holiday", ((PackagesList) shadowOf(listing).getNextStartedActivity().getSerializableExtra("package_detail")).getName());
        assertTrue(!search.isShowing());

        // Opening the search again shows the recent searches. The package just opened must appear
        // at position 1 of that list.
        shadowOf(listing).clickMenuItem(R.id.widget_search);
        RecyclerView recent = ShadowDialog.getLatestDialog().findViewById(R.id.rvRecentPopularList);
        RecyclerView.ViewHolder first = recent.getAdapter().createViewHolder(recent, recent.getAdapter().getItemViewType(1));
        recent.getAdapter().bindViewHolder(first, 1);
        assertEquals("Goa Beach Holiday", text(first.itemView, R.id.tvPackageSectionText));
    }
}
