/*
 * Covers PNR lookups started from the home PNR tile. checkFromTheTile types a PNR, presses the
 * check button and builds the status screen it starts; TripFromSmsTest.runFetchService then runs
 * the fetch, so the answer reaches the database and the screen. Card contents are read through
 * texts after the card list is measured and laid out, often inside Wait.until because cards are
 * redrawn as more data arrives. storedTripScreen and texts are also used by other tests, and every
 * test signs in as user 1001 first.
 */
package com.garmebex.in.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.NewFullImageShowActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.RushAlertForPNRActivity;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DataBaseHelper;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.temple.TempleList;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.nordevan.MultipleContactsPicker.ContactData;
import com.nordevan.MultipleContactsPicker.ContactPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The PNR job: a PNR entered in the PNR tool shows its status (PNRStatusActivity, the status
 * fetched by PNRFetchService), and the invalid-PNR and no-network paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest extends WithBackend {

    /**
     * Runs before each test, so the screens see a signed-in user id.
     */
    @Before
    public void signIn() {
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1001");
    }

    /** Enters the PNR in the PNR tool of the home tile and opens the screen it starts. */
    private static PNRStatusActivity checkFromTheTile(String pnr) {
        // Opens the tile as a container screen that shows the PNR fragment layout.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_pnr);
        HomePageContainerActivity container = Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
        ((EditText) container.findViewById(R.id.etPnrNumber)).setText(pnr);
        container.findViewById(R.id.btnCheckPnr).performClick();
        Intent next = shadowOf(container).getNextStartedActivity();
        // Fails the test at once if the button started anything other than the status screen.
        assertEquals(PNRStatusActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PNRStatusActivity.class, next).setup().get();
    }

    /**
     * Walks the view tree depth first and collects the text of each visible TextView, including
     * buttons and edit fields, since they extend TextView. Only the TextView's own visibility is
     * checked, so text under a hidden parent is still collected. The list comes back empty when
     * nothing matches.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aPnrFromTheHomeTileShowsEachPassengersStatusAndIsKept() throws Exception {
        PNRStatusActivity status = checkFromTheTile("4521367890");
        // The lookup runs in the fetch service, so nothing is fetched or stored until the service
        // is run here.
        TripFromSmsTest.runFetchService();

        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Wait.until("the PNR, its trip and passengers stored", () -> db.checkPNR("4521367890") && db.checkPNRForJourney("4521367890")
                && db.checkPassengerforJourney("4521367890"));

        // The cards are drawn again as the trip's other data arrives; the seat status card shows
        // the stored passengers.
        RecyclerView cards = status.findViewById(R.id.rcvListPnrCards);
        Wait.until("the passengers' status shown", () -> {
            // The list is laid out 20000 pixels tall so that every card is bound, not only those
            // one screen's height would show; this is redone on each poll because cards change as
            // data arrives.
            cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 480, 20000);
            return texts(cards).contains("W/L 42 / W/L 12");
        });
        List<String> shown = texts(cards);
        assertTrue(shown.toString(), shown.contains("12809 - HOWRAH MAIL"));
        // Booked B2 34 and W/L 42; the waitlist has moved 30 places since booking, with 9 more to
        // clear in the 6 days left.
        assertTrue(shown.toString(), shown.contains("B2 34 / CNF"));
        assertTrue(shown.toString(), shown.contains("MED "));
    }

    @Test
    public void theTempleCardShowsTheReligiousPlacesAtTheDestination() throws Exception {
        // The journey ends at Howrah (Kolkata), which has two religious places near it.
        RecyclerView cards = cardsShowing("4521367890", "Kolkata - 2 religious places");
        assertTrue(texts(cards).contains("Dakshineswar Kali Temple"));
        cards.findViewById(R.id.cvTempleCard).performClick();
        // The card list's context is the status screen, which starts the temple list with the
        // destination's station code.
        Intent next = shadowOf((Activity) cards.getContext()).getNextStartedActivity();
        assertEquals(TempleList.class.getName(), next.getComponent().getClassName());
        assertEquals("HWH", next.getStringExtra("stationCode"));
    }

    @Test
    public void contactsPickedOnTheSmsCardGetThePnrsUpdates() throws Exception {
        PNRStatusActivity status = checkFromTheTile("4521367890");
        TripFromSmsTest.runFetchService();
        RecyclerView cards = status.findViewById(R.id.rcvListPnrCards);
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 20000);

        // Contacts are read once the user allows it when asked.
        status.findViewById(R.id.linLytpassengers).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the explanation dialog and idling the looper makes the screen ask for the
        // contacts permission with request code 50.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(status).getLastRequestedPermission();
        assertEquals(50, asked.requestCode);
        // The permission is granted first and the result is then delivered by hand, since no
        // system dialog answers the request here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        status.onRequestPermissionsResult(50, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(status).getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A contact for each of the two passengers.
        assertEquals(2, picker.intent.getIntExtra("limit", 0));

        ArrayList<ContactData> picked = new ArrayList<ContactData>();
        // The picked number carries a 91 prefix; the stored number is expected without it, so
        // 919812345678 becomes 9812345678.
        picked.add(new ContactData("7", "Meera", "K", "", "919812345678", "", true));
        shadowOf(status).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("CONTACTS_DATA", picked));
        AlertDialog selected = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the selection keeps the contact with the PNR and records the share at the
        // backend.
        selected.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Wait.until("the contact kept with the PNR", () -> !new DBAdapter(RuntimeEnvironment.getApplication()).getPnrSmsAlertDetails("4521367890").isEmpty());
        assertEquals("9812345678", new DBAdapter(RuntimeEnvironment.getApplication()).getPnrSmsAlertDetails("4521367890").get(0).getPhoneNumber());
        assertTrue(backend.getData().object("pnr").getAsJsonArray("pnr_shares").toString().contains("9812345678"));

        // Its row on the card deletes it again, here and at the backend.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 20000);
        // card1 is the contact's row after a fresh layout; tapping it and confirming removes the
        // contact both here and at the backend.
        status.findViewById(R.id.card1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until("the contact deleted", () -> new DBAdapter(RuntimeEnvironment.getApplication()).getPnrSmsAlertDetails("4521367890").isEmpty());
        // Checked once, not polled, after the local delete has been seen.
        assertFalse(backend.getData().object("pnr").getAsJsonArray("pnr_shares").toString().contains("9812345678"));
    }

    @Test
    public void aPnrWithoutABookingShowsTheErrorAndStoresNothing() {
        PNRStatusActivity status = checkFromTheTile("1234567890");
        TripFromSmsTest.runFetchService();

        // The latest dialog is the loading dialog itself, which stays showing and switches to its
        // error panel.
        CustomDialogForLoader loader = (CustomDialogForLoader) ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        assertEquals(View.VISIBLE, loader.findViewById(R.id.llError).getVisibility());
        // No adapter means no card was drawn, and nothing is kept under that PNR either.
        assertNull(((RecyclerView) status.findViewById(R.id.rcvListPnrCards)).getAdapter());
        assertFalse(new DBAdapter(RuntimeEnvironment.getApplication()).checkPNR("1234567890"));
    }

    @Test
    public void aPnrOfTheWrongLengthIsNotLookedUp() {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_pnr);
        HomePageContainerActivity container = Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
        ((EditText) container.findViewById(R.id.etPnrNumber)).setText("45213678");
        container.findViewById(R.id.btnCheckPnr).performClick();
        // Eight digits are refused at the tile, so no screen is started.
        assertNull(shadowOf(container).getNextStartedActivity());
    }

    @Test
    public void offlineTheScreenSaysSoAndFetchesNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        checkFromTheTile("4521367890");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Str_noNetwork_msg), message.getText().toString());
        // No service was started, so no fetch ran.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aStoredTripIsShownFromTheStoreWithoutAsking() throws Exception {
        PNRStatusActivity first = checkFromTheTile("4521367890");
        TripFromSmsTest.runFetchService();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Wait.until("the trip and passengers stored", () -> db.checkPNRForJourney("4521367890") && db.checkPassengerforJourney("4521367890"));
        // Finishing the first screen leaves only the database for the second screen to work from.
        first.finish();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline before reopening shows that the stored trip is drawn without a fetch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PNRStatusActivity again = Robolectric.buildActivity(PNRStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PNRStatusActivity.class).putExtra("pnrNo", "4521367890")).setup().get();
        RecyclerView cards = again.findViewById(R.id.rcvListPnrCards);
        Wait.until("the stored trip shown", () -> cards.getAdapter() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
    /** A kept trip whose forecast rates its destination only shows that rating on the performance card. */
    @Test
    public void aStoredTripRatedAtItsDestinationOnlyShowsThatRating() throws Exception {
        checkFromTheTile("4521367890").finish();
        TripFromSmsTest.runFetchService();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Wait.until("the trip and passengers stored", () -> db.checkPNRForJourney("4521367890") && db.checkPassengerforJourney("4521367890"));
        // Writes the destination's rating straight into this PNR's journey row before the screen
        // is opened again.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "UPDATE User_Configured_Journey SET to_status = ? WHERE PNRNo = ?", new Object[]{"good", "4521367890"});

        PNRStatusActivity again = Robolectric.buildActivity(PNRStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PNRStatusActivity.class).putExtra("pnrNo", "4521367890")).setup().get();
        RecyclerView cards = again.findViewById(R.id.rcvListPnrCards);
        Wait.until("the destination's rating shown", () -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 480, 20000);
            return texts(cards).contains("good");
        });
    }

    /** Checks the PNR from the tile; its cards are drawn again as their data comes, until one shows the text. */
    private static RecyclerView cardsShowing(String pnr, String text) throws Exception {
        PNRStatusActivity status = checkFromTheTile(pnr);
        TripFromSmsTest.runFetchService();
        RecyclerView cards = status.findViewById(R.id.rcvListPnrCards);
        Wait.until(text, () -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 480, 20000);
            return texts(cards).contains(text);
        });
        return cards;
    }

    @Test
    public void aCheckedPnrIsListedAmongTheRecentAndOpensAgain() throws Exception {
        checkFromTheTile("4521367890");
        TripFromSmsTest.runFetchService();
        // Waiting for the stored PNR makes sure the recent list has a row when the tile opens
        // again.
        Wait.until("the PNR kept", () -> new DBAdapter(RuntimeEnvironment.getApplication()).checkPNR("4521367890"));

        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_pnr);
        HomePageContainerActivity container = Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
        ListView recent = container.findViewById(R.id.lvRecentPnrs);
        assertEquals(1, recent.getAdapter().getCount());
        // getView builds the first row with no recycled view, so its texts can be read without
        // laying out the list.
        assertTrue(texts(recent.getAdapter().getView(0, null, recent)).contains("12809 - HOWRAH MAIL"));

        // A click on the first recent row starts the status screen with that PNR as pnrNo.
        shadowOf(recent).performItemClick(0);
        Intent next = shadowOf(container).getNextStartedActivity();
        assertEquals(PNRStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4521367890", next.getStringExtra("pnrNo"));
    }

    @Test
    public void theRushAlertOnTheTrainCardOpensTheJourneysAlerts() throws Exception {
        // The journey ends at Howrah in 6 days, within its festival's alert days.
        RecyclerView cards = cardsShowing("4521367890", "Heavy rush expected at Howrah");

        Activity status = (Activity) cards.getContext();
        // The alert that is tapped shows inside its tappable group.
        assertTrue(texts(status.findViewById(R.id.loutRushAlert)).contains("Heavy rush expected at Howrah"));
        status.findViewById(R.id.loutRushAlert).performClick();
        Intent next = shadowOf(status).getNextStartedActivity();
        assertEquals(RushAlertForPNRActivity.class.getName(), next.getComponent().getClassName());
        RushAlertForPNRActivity alerts = Robolectric.buildActivity(RushAlertForPNRActivity.class, next).setup().get();
        RecyclerView list = alerts.findViewById(R.id.rvRushAlerts);
        // The alerts list is laid out before its rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).contains("Festival crowds at Howrah during Durga Puja."));
    }

    /** A PNR checked from the tile before, opened again: the seat status card is filled from the stored trip and passengers. */
    static PNRStatusActivity storedTripScreen() throws Exception {
        PNRStatusActivity first = checkFromTheTile("4521367890");
        TripFromSmsTest.runFetchService();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Wait.until("the trip and passengers stored", () -> db.checkPNRForJourney("4521367890") && db.checkPassengerforJourney("4521367890"));
        // The first screen is finished so that only the stored data feeds the reopened one, which
        // gets just a pnrNo extra.
        first.finish();
        PNRStatusActivity status = Robolectric.buildActivity(PNRStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PNRStatusActivity.class).putExtra("pnrNo", "4521367890")).setup().get();
        RecyclerView cards = status.findViewById(R.id.rcvListPnrCards);
        Wait.until("the stored trip shown", () -> cards.getAdapter() != null);
        // Laid out tall so the seat status card is bound before callers look for its views.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 20000);
        return status;
    }

    @Test
    public void anSmsPermissionDeniedOnceIsAskedForAgain() throws Exception {
        PNRStatusActivity status = storedTripScreen();
        // The seat card's ticket SMS needs the SMS permission; after one denial the system may still ask.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);
        status.findViewById(R.id.tvIrctcSms).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(status).getLastRequestedPermission();
        // 205 is the request code the ticket SMS action uses.
        assertEquals(205, asked.requestCode);
        status.onRequestPermissionsResult(205, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // Asked again, not sent to the app's settings.
        status.findViewById(R.id.tvIrctcSms).performClick();
        // A second tap makes a new request object, so it is not the same one as the first.
        assertNotSame(asked, shadowOf(status).getLastRequestedPermission());
    }

    @Test
    public void theSeatLayoutOfTheBookedClassIsShown() throws Exception {
        PNRStatusActivity status = storedTripScreen();
        assertEquals(status.getString(R.string.Str_Seat_Map), ((TextView) status.findViewById(R.id.tvSeatlout)).getText().toString());
        status.findViewById(R.id.tvSeatlout).performClick();
        Intent next = shadowOf(status).getNextStartedActivity();
        assertEquals(NewFullImageShowActivity.class.getName(), next.getComponent().getClassName());
        // The seat map opens a full-image screen, passing the booked class's name as text_class.
        assertEquals("3 Tier Sleeper", next.getStringExtra("text_class"));
    }
}
