/*
 * Tests the food home page reached from the home menu and the screens it leads to. A train picked
 * there opens station selection, and a PNR goes through the fetch service to the booked journey's
 * menu. Browsing all stations leads to a station restaurant, where the first added item sends the
 * user to an availability check for a train and a delivery date. Other tests cover that check's
 * refusals, its calendar and a restaurant's about and reviews tabs. Helpers fake a suggestion pick
 * and fill in the check, and every screen is built from the intent the previous one started, with
 * Wait polling for backend data.
 */
package com.garmebex.in.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.activities.GenericUserReview;
import com.garmebex.in.adapters.CalendarAdapter;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import com.garmebex.in.food.food_activity.BookAMealNewDecouple;
import com.garmebex.in.food.food_activity.BookAMealStationActivity;
import com.garmebex.in.food.food_activity.CheckAvailabilityForFoodActivity;
import com.garmebex.in.food.food_activity.RestaurantAboutReviewActivity;
import com.garmebex.in.food.food_activity.SelectStationForFoodActivity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Food from the home menu ("Food on train", BookAMealNavigationNew): by train, and from a
 * station's restaurant without a train, after the check that the train passes there.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodHomeTest extends WithBackend {

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A train picked from the suggestions under a train field (CommonTrainSearchBox). */
    private static void pickTrain(AutoCompleteTextView field, String train) {
        // The field's own item-click listener gets a one-item list holding the label at position
        // 0, so the pick works without waiting for real search results; it only works if the field
        // has a listener set.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(new ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, new String[]{train}));
        AdapterView.OnItemClickListener pick = field.getOnItemClickListener();
        pick.onItemClick(suggestions, null, 0, 0);
    }

    /** The availability check for a train, delivering tomorrow (picked in the calendar). */
    private static void checkTrain(CheckAvailabilityForFoodActivity check, String train) {
        pickTrain((AutoCompleteTextView) check.findViewById(R.id.et_TrainNo), train);
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow comes from the default calendar, so the date is always in the future and in
        // dd-MM-yyyy form when passed to OnClick, the calendar's pick callback.
        tomorrow.add(Calendar.DATE, 1);
        check.findViewById(R.id.llCalendar).performClick();
        check.OnClick(new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime()), "");
        check.findViewById(R.id.tvCheck).performClick();
    }

    private static BookAMealNavigationNew openFoodHome() throws InterruptedException {
        // The home menu's "Food on train" (AdapterHomeFactoryNew.17).
        final BookAMealNavigationNew home = Robolectric.buildActivity(BookAMealNavigationNew.class,
                new Intent(RuntimeEnvironment.getApplication(), BookAMealNavigationNew.class)).setup().get();
        // The header text is filled in after loading, so the page counts as ready only once it is
        // non-empty.
        Wait.until("the food home page", () -> home.findViewById(R.id.tv_headerText) != null
                && text(home, R.id.tv_headerText).length() > 0);
        return home;
    }

    @Test
    public void trainFromTheHomeMenuOpensItsStations() throws Exception {
        final BookAMealNavigationNew home = openFoodHome();
        assertEquals("Fresh meals delivered to your seat", text(home, R.id.tv_headerText));
        Wait.until("the reviews", () -> home.findViewById(R.id.rlReviews).getVisibility() == View.VISIBLE);
        assertEquals("Hot and on time", text(home, R.id.tvReviewTitle));
        home.findViewById(R.id.tvViewAllReviews).performClick();
        Intent allReviews = shadowOf(home).getNextStartedActivity();
        final GenericUserReview reviews = Robolectric.buildActivity(GenericUserReview.class, allReviews).setup().get();
        final RecyclerView list = reviews.findViewById(R.id.rvUserReview);
        // The full review screen loads its list separately and must show three reviews.
        Wait.until("all the reviews", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        pickTrain((AutoCompleteTextView) home.findViewById(R.id.etTrain), "12951 - Mumbai Rajdhani");
        // Picking a train on the home page starts station selection at once, with no separate
        // submit.
        Intent stations = shadowOf(home).getNextStartedActivity();
        assertEquals(StationForFoodSelectionActivity.class.getName(), stations.getComponent().getClassName());
        TripEntity trip = (TripEntity) stations.getSerializableExtra("tripEntity");
        assertEquals("12951", trip.getTrainNo());
        // getIntExtra defaults to 0 here, so reading 1 shows the extra was actually set.
        assertEquals(1, stations.getIntExtra("virtual_journey", 0));
    }

    @Test
    public void pnrFromTheHomeMenuOpensItsJourneysFood() throws Exception {
        BookAMealNavigationNew home = openFoodHome();
        home.findViewById(R.id.linlyt_pnr).performClick();
        ((EditText) home.findViewById(R.id.etPnr)).setText("6102345678");
        home.findViewById(R.id.linlyt_orderNow).performClick();
        // Robolectric records a started service without running it, so the PNR fetch is built from
        // the recorded intent and handleIntent runs it synchronously before the next activity is
        // read.
        Robolectric.buildIntentService(PNRFetchService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        Intent stations = shadowOf(home).getNextStartedActivity();
        StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, stations).setup().get();
        // Station selection opened from a PNR starts the journey's menu itself, so that menu is
        // built straight from its next intent.
        final BookAMealNewDecouple menu = Robolectric.buildActivity(BookAMealNewDecouple.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        // The booked journey (7005, Bhopal Shatabdi from New Delhi): Bhopal's restaurant is open at 14:25.
        Wait.until("the journey's food", () -> menu.findViewById(R.id.loutUpper).getVisibility() == View.VISIBLE);
        assertEquals("Bhopal Bites", text(menu, R.id.tvRestaurant));
    }

    /** A station's restaurant, picked from the food home page's list of all stations. */
    private static BookAMealStationActivity stationMenu(String station) throws InterruptedException {
        BookAMealNavigationNew home = openFoodHome();
        home.findViewById(R.id.linlyt_browse_all_stations).performClick();
        Intent browse = shadowOf(home).getNextStartedActivity();
        final SelectStationForFoodActivity select = Robolectric.buildActivity(SelectStationForFoodActivity.class, browse).setup().get();
        final ListView stations = select.findViewById(R.id.lvStations);
        Wait.until("the stations", () -> stations.getAdapter() != null && stations.getAdapter().getCount() > 0);
        // Stays -1 when no station's text matches; if several match, the last match wins.
        int picked = -1;
        for (int i = 0; i < stations.getAdapter().getCount(); i++) {
            if (stations.getAdapter().getItem(i).toString().equals(station)) {
                picked = i;
            }
        }
        // Clicking the matching row starts the station menu, whose intent is read next.
        shadowOf(stations).performItemClick(picked);
        Intent menuIntent = shadowOf(select).getNextStartedActivity();
        final BookAMealStationActivity menu = Robolectric.buildActivity(BookAMealStationActivity.class, menuIntent).setup().get();
        // The activity exists right after setup, but the wait lets the menu's views finish loading
        // before the test reads them.
        Wait.until("the station's menu", () -> menu.findViewById(R.id.tvRestaurantStnD) != null);
        return menu;
    }

    @Test
    public void stationRestaurantAfterTheTrainIsChecked() throws Exception {
        BookAMealStationActivity menu = stationMenu("Kota Junction (KOTA)");
        assertEquals("KOTA", menu.getIntent().getStringExtra("stationCode"));
        assertEquals("Kota Kachori House", text(menu, R.id.tvRestaurantStnD));
        ListView veg = menu.findViewById(R.id.lvFoodMenu);
        shadowOf(veg).populateItems();
        veg.getChildAt(0).findViewById(R.id.tvAddItem).performClick();

        // The first item asks for the train and the delivery date.
        Intent checkIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(CheckAvailabilityForFoodActivity.class.getName(), checkIntent.getComponent().getClassName());
        final CheckAvailabilityForFoodActivity check = Robolectric.buildActivity(CheckAvailabilityForFoodActivity.class, checkIntent).setup().get();
        checkTrain(check, "12951 - Mumbai Rajdhani");
        // The check closes itself once the train is accepted, and only then are its result code
        // and data final.
        Wait.until("the check", check::isFinishing);

        // The same intent is passed back so the result is matched to the request the menu made.
        shadowOf(menu).receiveResult(checkIntent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("1 Item", text(menu, R.id.tvCheckoutItemNum));
        // One item of 50 rupees makes a count of 1 and a total of ₹ 50.00.
        assertEquals("₹ 50.00", text(menu, R.id.tvCartAmount));
    }

    @Test
    public void aTrainThatReachesTheStationWhenTheRestaurantIsClosedIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAvailabilityForFoodActivity.class);
        // The check is opened directly with a station code, without a menu before it.
        intent.putExtra("stnCode", "RTM");
        final CheckAvailabilityForFoodActivity check = Robolectric.buildActivity(CheckAvailabilityForFoodActivity.class, intent).setup().get();
        checkTrain(check, "12951 - Mumbai Rajdhani");
        Wait.until("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ratlam Rasoi is closed when train 12951 reaches Ratlam Junction. See the food on its route instead.",
                shadowOf(refused).getMessage().toString());
        // After the refusal the check stays open so another train or date can be chosen.
        assertTrue(!check.isFinishing());
    }

    @Test
    public void aTrainNameTypedOverThePickedTrainAsksForTheTrainAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAvailabilityForFoodActivity.class);
        intent.putExtra("stnCode", "KOTA");
        CheckAvailabilityForFoodActivity check = Robolectric.buildActivity(CheckAvailabilityForFoodActivity.class, intent).setup().get();
        AutoCompleteTextView train = check.findViewById(R.id.et_TrainNo);
        pickTrain(train, "12951 - Mumbai Rajdhani");
        // Retyping over a picked train leaves only a name, and the check then refuses with a toast
        // instead of checking.
        train.setText("Mumbai Rajdhani");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        check.findViewById(R.id.llCalendar).performClick();
        check.OnClick(new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime()), "");
        check.findViewById(R.id.tvCheck).performClick();
        assertEquals("Please select delivery date and train ", ShadowToast.getTextOfLatestToast());
        assertTrue(!check.isFinishing());
    }

    @Test
    public void theDeliveryCalendarKeepsPastDaysShut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAvailabilityForFoodActivity.class);
        intent.putExtra("stnCode", "KOTA");
        CheckAvailabilityForFoodActivity check = Robolectric.buildActivity(CheckAvailabilityForFoodActivity.class, intent).setup().get();
        check.findViewById(R.id.llCalendar).performClick();
        android.app.Dialog calendar = ShadowDialog.getLatestDialog();
        calendar.findViewById(R.id.tvCalendarPrevious).performClick();
        Calendar lastMonth = Calendar.getInstance();
        // Setting day 15 before going back a month keeps the date valid: from 31 March, going back
        // without it would land on the last day of February, while day 15 exists in every month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        GridView grid = calendar.findViewById(R.id.gvCalendar);
        // dayString holds the shown grid's dates as yyyy-MM-dd, so the index of the date is its
        // grid position; Locale.US keeps the digits ASCII to match.
        int position = CalendarAdapter.dayString.indexOf(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(lastMonth.getTime()));
        // getView builds the cell directly, so no layout pass is needed to read its colour.
        TextView day = grid.getAdapter().getView(position, null, grid).findViewById(R.id.date);
        assertEquals(Color.GRAY, day.getCurrentTextColor());
    }

    @Test
    public void aStationRestaurantsAboutAndReviews() throws Exception {
        BookAMealStationActivity menu = stationMenu("Vadodara Junction (BRC)");
        menu.findViewById(R.id.llAboutRestaurant_stnD).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(RestaurantAboutReviewActivity.class.getName(), opened.getComponent().getClassName());
        final RestaurantAboutReviewActivity restaurant = Robolectric.buildActivity(RestaurantAboutReviewActivity.class, opened).setup().get();
        Wait.until("the about and review tabs", () -> restaurant.findViewById(R.id.lvReviews) != null
                && restaurant.findViewById(R.id.lytRestaurantDetailsDynamic) != null);
        assertEquals(2, ((TabLayout) restaurant.findViewById(R.id.tabRestaurantAbotReviewList)).getTabCount());
        ViewGroup about = restaurant.findViewById(R.id.lytRestaurantDetailsDynamic);
        // The first child of the about container holds the restaurant's name.
        assertEquals("Annapurna Kitchen, Vadodara", ((TextView) about.getChildAt(0).findViewById(R.id.tvRestaurantName)).getText().toString());
        ListView reviews = restaurant.findViewById(R.id.lvReviews);
        assertEquals(2, reviews.getAdapter().getCount());
    }
}
