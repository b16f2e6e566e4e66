/*
 * Exercises the fare calculator tile, hosted in HomePageContainerActivity, against the test
 * backend's fare data. A train is typed or picked from suggestions, and the tile loads its fare
 * tables and shows the fare options. fares() then chooses the boarding station, class and
 * concession by position and opens FareAtStationListActivity, whose rows fareAt reads as name and
 * fare. The tests cover fares from the first and a middle station, the tatkal cap, fare data
 * without a concession matrix, and an unknown train.
 */
package com.garmebex.in.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.activities.FareAtStationListActivity;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The fare job: the fare calculator tile, a train's fare tables from the backend, the fares from
 * the chosen station in the chosen class and concession.
 */
@RunWith(RobolectricTestRunner.class)
public class FareCalculatorTest extends WithBackend {

    /**
     * Typing the full suggestion text and clicking Get Fare bypasses the suggestion list. The
     * caller waits for the outcome.
     */
    private static HomePageContainerActivity tileWithTrain(String train) throws InterruptedException {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_fare_calculator);
        HomePageContainerActivity screen = Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
        ((AutoCompleteTextView) screen.findViewById(R.id.edtTxt_train)).setText(train);
        screen.findViewById(R.id.btnGetFare).performClick();
        return screen;
    }

    /** Picks the row, shows the fares and opens the fare list that the tile starts. */
    private static FareAtStationListActivity fares(HomePageContainerActivity screen, int boarding, int travelClass, int concession) {
        ((Spinner) screen.findViewById(R.id.spBoardingStation)).setSelection(boarding);
        ListView classes = screen.findViewById(R.id.lvClasses);
        classes.performItemClick(null, travelClass, travelClass);
        ListView concessions = screen.findViewById(R.id.lvConcessions);
        concessions.performItemClick(null, concession, concession);
        screen.findViewById(R.id.btnShowFare).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FareAtStationListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FareAtStationListActivity.class, started).setup().get();
    }

    private static String fareAt(FareAtStationListActivity list, int row) {
        ListView stations = list.findViewById(R.id.lvFareAtStation);
        // The row is built straight from the adapter, so the list needs no layout. Name and fare
        // are joined with one space, which is why a blank fare leaves an extra space before the
        // dash.
        View view = stations.getAdapter().getView(row, null, stations);
        return ((TextView) view.findViewById(R.id.st_name)).getText() + " " + ((TextView) view.findViewById(R.id.fr_value)).getText();
    }

    @Test
    public void faresFromTheFirstStationInThirdAc() throws Exception {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_fare_calculator);
        final HomePageContainerActivity screen = Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
        // the train from the train search's suggestions
        AutoCompleteTextView trainField = screen.findViewById(R.id.edtTxt_train);
        trainField.setText("126");
        // Suggestions arrive asynchronously from the train search, hence the wait for a non-empty
        // adapter.
        Wait.until("train suggestions", () -> trainField.getAdapter() != null && trainField.getAdapter().getCount() > 0);
        // A detached ListView holding the same adapter serves as the parent passed to the click
        // listener, as the dropdown would.
        ListView suggestions = new ListView(screen);
        suggestions.setAdapter(trainField.getAdapter());
        int tamilNadu = 0;
        // Steps through the suggestions until one starts with 12621. If none matches, it runs past
        // the end and getItem throws.
        while (!trainField.getAdapter().getItem(tamilNadu).toString().startsWith("12621")) {
            tamilNadu++;
        }
        // The listener is called directly with the found position, as a tap on the suggestion
        // would.
        trainField.getOnItemClickListener().onItemClick(suggestions, null, tamilNadu, 0);
        Wait.until("fare tables", () -> screen.findViewById(R.id.llFareOptions).getVisibility() == View.VISIBLE);

        FareAtStationListActivity list = fares(screen, 0, 1, 2);
        // 705 km at 0.95 and 2182 km at 0.85 a km, reservation 40 and superfast 45, 5 % service tax
        assertEquals("New Delhi Start", fareAt(list, 0));
        // The boarding station shows "Start" in place of a fare.
        assertEquals("Bhopal 793", fareAt(list, 1));
        assertEquals("Chennai Central 2037", fareAt(list, 2));
    }

    @Test
    public void tatkalFromAMiddleStationIsChargedAtMostItsCap() throws Exception {
        final HomePageContainerActivity screen = tileWithTrain("12621 - Tamil Nadu Express");
        Wait.until("fare tables", () -> screen.findViewById(R.id.llFareOptions).getVisibility() == View.VISIBLE);

        FareAtStationListActivity list = fares(screen, 1, 1, 3);
        // 1477 km at 0.95 a km gives 1403; 30 % tatkal (421) is capped at 400
        assertEquals("New Delhi  - ", fareAt(list, 0));
        assertEquals("Bhopal Start", fareAt(list, 1));
        assertEquals("Chennai Central 1962", fareAt(list, 2));
    }

    @Test
    public void aTrainWithoutConcessionsHasItsFares() throws Exception {
        // The backend's fare data is edited in place. The finally block restores the concession
        // matrix even if the test fails, so later tests see the full data.
        JsonObject fare = backend.getData().object("seat").getAsJsonObject("fare");
        JsonElement concessions = fare.remove("discount_charge_matrix");
        try {
            final HomePageContainerActivity screen = tileWithTrain("12621 - Tamil Nadu Express");
            Wait.until("fare tables", () -> screen.findViewById(R.id.llFareOptions).getVisibility() == View.VISIBLE);

            FareAtStationListActivity list = fares(screen, 0, 1, 0);
            // Without the matrix, Bhopal's fare is 793, the same figure shown when the first test
            // chooses concession row 2.
            assertEquals("Bhopal 793", fareAt(list, 1));
        } finally {
            fare.add("discount_charge_matrix", concessions);
        }
    }

    @Test
    public void anUnknownTrainHasNoFare() throws Exception {
        final HomePageContainerActivity screen = tileWithTrain("99999 - No Such Train");
        // An unknown train is answered with an alert dialog, which may arrive asynchronously.
        Wait.until("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.no_fare_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The fare options stay hidden when no fare is found.
        assertEquals(View.GONE, screen.findViewById(R.id.llFareOptions).getVisibility());
    }
}
