/*
 * Tests a food call-back request for a train picked by search and the rating of a restaurant from
 * its reviews. The default time zone is set to India time before each test and restored
 * afterwards, and a phone number and app id are stored in preferences for the screens to read.
 * callBackFor takes the older food entry through train search and the alternate-number dialog,
 * answer waits for the resulting alert, and requestsStored reads the saved call-backs back from
 * the database. Each call-back test branches on whether food can be ordered right now, so its
 * expected outcome depends on the clock.
 */
package com.garmebex.in.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmebex.in.activities.ReviewsPopUpActivity;
import com.garmebex.in.bus.BusBookingTest;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.food.food_activity.BookAMealNavigationActivity;
import com.garmebex.in.food.food_activity.BookAMealNewDecouple;
import com.garmebex.in.food.food_activity.FoodForCityActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

/** A food call-back asked for a train (FoodForCityActivity), and a restaurant rated (ReviewsPopUpActivity). */
@RunWith(RobolectricTestRunner.class)
public class FoodCallBackAndRatingTest extends WithBackend {

    /**
     * Holds the machine's default zone, because TimeZone.setDefault changes it for the whole
     * process and would otherwise leak into later tests.
     */
    private TimeZone timeZone;

    @Before
    public void registeredUserOnIndianTime() {
        timeZone = TimeZone.getDefault();
        // Times of day read through the default zone are then Indian time, whatever zone the
        // machine is in.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // commit() writes synchronously, so the activities built afterwards already see both
        // values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PhoneNumber", "9876543210").putString("AppId", "app-21").commit();
    }

    @After
    public void deviceTime() {
        TimeZone.setDefault(timeZone);
    }

    /** The call-back screen as the older food entry's "call me back" opens it, with a train searched and picked. */
    private static FoodForCityActivity<?> callBackFor(String typed, final String train) throws Exception {
        BookAMealNavigationActivity<?> entry = Robolectric.buildActivity(BookAMealNavigationActivity.class).setup().get();
        entry.findViewById(R.id.btn_call_back).performClick();
        Intent opened = shadowOf(entry).getNextStartedActivity();
        assertEquals(FoodForCityActivity.class.getName(), opened.getComponent().getClassName());
        final FoodForCityActivity<?> screen = Robolectric.buildActivity(FoodForCityActivity.class, opened).setup().get();
        final AutoCompleteTextView trainInput = screen.findViewById(R.id.autoComplete_Train_name);
        trainInput.setText(typed);
        // Search results arrive asynchronously, so this polls until the popup is showing and the
        // wanted label is among the suggestions; waiting for the popup alone could select from a
        // stale or partial list.
        Wait.until("the trains found", () -> trainInput.isPopupShowing() && position(trainInput, train) >= 0);
        // performCompletion replaces the typed prefix with the selected suggestion, and the next
        // assert checks that the full label arrived.
        trainInput.setListSelection(position(trainInput, train));
        trainInput.performCompletion();
        assertEquals(train, trainInput.getText().toString());
        screen.findViewById(R.id.LinLyt_Request_callback).performClick();
        Dialog alternateNumber = ShadowDialog.getLatestDialog();
        // Skipping the alternate-number dialog lets the request go ahead with the phone number
        // from preferences.
        alternateNumber.findViewById(R.id.btn_skip).performClick();
        return screen;
    }

    /**
     * Returns the index of the exact label among the suggestions, or -1 when it is absent or the
     * field has no adapter yet; for suggestions [A, B] and train B it returns 1. The adapter is
     * read again on every pass because results can replace it.
     */
    private static int position(AutoCompleteTextView input, String train) {
        for (int i = 0; input.getAdapter() != null && i < input.getAdapter().getCount(); i++) {
            if (train.equals(input.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static String answer() throws InterruptedException {
        // the progress dialog is an AlertDialog too
        Wait.until("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text is read from the dialog's standard message view, which works for any alert that
        // sets a plain message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static List<FoodOrderCardEntity> requestsStored() throws Exception {
        // Order_Id DESC puts the newest request first, so index 0 is the one this test just made.
        return new DBAdapter(RuntimeEnvironment.getApplication())
                .getFoodOrderList("select Order_Id,Order_Date,Food_Object from FoodCallBack ORDER BY Order_Id DESC");
    }

    @Test
    public void aCallBackForATrainWithFoodOnItsRouteIsStoredForTheHomeCard() throws Exception {
        callBackFor("129", "12951 - Mumbai Rajdhani");
        // The same call-back is refused outside order hours, so the test accepts either branch and
        // only inspects stored rows when orders are taken.
        if (!CommonUtility.canOrderFoodAtThisTime().isCanOrder()) {
            // outside the hours food is taken, nothing is asked
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.food_order_time_invalid_msg), answer());
            return;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.expect_call_back), answer());
        List<FoodOrderCardEntity> stored = requestsStored();
        assertEquals(1, stored.size());
        // The stored train number is the part of the picked label before " - ", and the phone is
        // the one put in preferences in setup.
        assertEquals("12951", stored.get(0).getServerCallBackEntity().getTrain_Number());
        assertEquals("9876543210", stored.get(0).getServerCallBackEntity().getPhone_Number());
    }

    @Test
    public void aTrainWithNoRestaurantOnItsRouteHasNoMeal() throws Exception {
        callBackFor("126", "12627 - Karnataka Express");
        if (!CommonUtility.canOrderFoodAtThisTime().isCanOrder()) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.food_order_time_invalid_msg), answer());
            return;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_meal_not_available), answer());
        // A train with no restaurant on its route gets the no-meal message, and no call-back row
        // is written.
        assertTrue(requestsStored().isEmpty());
    }

    @Test
    public void aMealsRestaurantIsRatedOnceFromItsReviews() throws Exception {
        BookAMealNewDecouple menu = FoodRestaurantTest.menu(FoodRestaurantTest.journey5001(), 0);
        // getNextStartedActivity takes intents in order, so this discards the one the menu started
        // while opening, leaving the reviews screen's intent next.
        shadowOf(menu).getNextStartedActivity();
        menu.findViewById(R.id.loutReviews).performClick();
        final ReviewsPopUpActivity<?> reviews = Robolectric.buildActivity(ReviewsPopUpActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        final ListView list = reviews.findViewById(R.id.list);
        Wait.until("the reviews", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) reviews.findViewById(R.id.user_name)).setText("Kiran");
        reviews.findViewById(R.id.btn_go).performClick();
        // Submitting a name without a rating is stopped with a crouton message asking for one.
        assertEquals(reviews.getString(R.string.please_select_rating), BusBookingTest.croutonText(reviews));

        // the rows have rating bars too: the form's own
        ((RatingBar) reviews.findViewById(R.id.comment_lyt).findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) reviews.findViewById(R.id.edt_txt_review)).setText("Dal was fresh");
        reviews.findViewById(R.id.btn_go).performClick();
        // The list grows from two reviews to three once the rated review is accepted, and the form
        // is then hidden.
        Wait.until("the reviews with the rating", () -> list.getAdapter().getCount() == 3);
        assertEquals(android.view.View.GONE, reviews.findViewById(R.id.comment_lyt).getVisibility());
        // populateItems lays the rows out so getChildAt can reach them; row index 2 is the third
        // row, the review just added.
        shadowOf(list).populateItems();
        TextView last = list.getChildAt(2).findViewById(R.id.reviewer_name);
        assertNotNull(last);
        assertEquals("Kiran", last.getText().toString());
    }
}
