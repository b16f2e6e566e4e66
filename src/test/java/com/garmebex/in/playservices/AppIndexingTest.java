/*
 * Opens the food station screen for a trip and follows it to the meal booking screen it starts. It
 * then reads the Firebase app index by reflection to check that exactly one page was added: the
 * menu page, with its URL and title. The backend server starts first and the app is pointed at it.
 * The index belongs to a process-wide instance, so it is cleared before the screens open. The
 * backend is stopped in a finally block, so a failed assertion does not leave it running.
 */
package com.garmebex.in.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.BookAMealNewDecouple;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.google.firebase.appindexing.FirebaseAppIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stub.backend.BackendServer;

/** App indexing: a screen that indexes itself puts its page in the app index when it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexingTest {

    /**
     * The map key the menu page is expected under; it is also compared with the entry's own url
     * field, so the key and the stored URL must agree.
     */
    private static final String MENU_PAGE = "http://m.trackmeals.example/independent-food-flow";

    /** What the app index holds, by URL (the index has no reader of its own). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> index() throws Exception {
        // The app index instance comes from FirebaseAppIndex.getInstance, and its private index
        // field is made readable before it is read.
        Field field = FirebaseAppIndex.class.getDeclaredField("index");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(FirebaseAppIndex.getInstance());
    }

    private static Object field(Object entry, String name) throws Exception {
        // getDeclaredField looks only at the entry's own class, not its superclasses, so the named
        // field must be declared there; setAccessible lets a private field be read.
        Field field = entry.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(entry);
    }

    @Test
    public void theFoodMenuOpenedForATripIsIndexedUnderItsPage() throws Exception {
        BackendServer backend = BackendServer.start().pointAppHere();
        try {
            // Cleared so that pages added by earlier tests in the same process do not count toward
            // the size check below.
            index().clear();
            TripEntity trip = new TripEntity();
            trip.setJourneyId("5001");
            trip.setTrainNo("12951");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationForFoodSelectionActivity.class);
            intent.putExtra("tripEntity", trip);
            intent.putExtra("virtual_journey", 0);
            StationForFoodSelectionActivity entry = Robolectric.buildActivity(StationForFoodSelectionActivity.class, intent).setup().get();
            // The meal booking screen is built from the intent the station screen started, so it
            // gets whatever extras that screen passed on; the test expects this screen's setup to
            // add the page.
            Robolectric.buildActivity(BookAMealNewDecouple.class, shadowOf(entry).getNextStartedActivity()).setup();

            assertEquals(1, index().size());
            Object page = index().get(MENU_PAGE);
            assertNotNull("the menu's page is in the index", page);
            assertEquals(MENU_PAGE, field(page, "url"));
            assertEquals("TrackMeals : Food In Train | Jain Food In Train | Food Delivery In Train | Order Food In Train | travelkhana | travel khana | food on train | train food",
                    field(page, "name"));
        } finally {
            backend.stop();
        }
    }
}
