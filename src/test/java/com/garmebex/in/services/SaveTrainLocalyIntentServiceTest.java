/*
 * Runs SaveTrainLocalyIntentService against the fake backend, then checks that the application's
 * saved flags turn true. It also checks that DBAdapter finds the stored trains by a partial train
 * number.
 */
package com.garmebex.in.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The train list kept on the phone for searching trains offline. */
@RunWith(RobolectricTestRunner.class)
public class SaveTrainLocalyIntentServiceTest extends WithBackend {

    @Test
    public void theTrainsAreKeptForSearchingOffline() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Each test gets a new application, so the flag starts false, and its change shows that
        // this run saved the data.
        assertFalse(app.isTrainDataSaved());
        Intent intent = new Intent(app, SaveTrainLocalyIntentService.class);
        // handleIntent runs the service's work on the test thread, so the flags can be read right
        // after it.
        Robolectric.buildIntentService(SaveTrainLocalyIntentService.class, intent).handleIntent();

        assertTrue(app.isTrainDataSaved());
        assertTrue(app.isCityStationDataSaved());
        List<String> found = new ArrayList<String>();
        // "126" is the shared start of both train numbers asserted below, and the list's text
        // becomes the failure message.
        for (SingleTrain train : new DBAdapter(app).getSearchedTrainsNew("126")) {
            found.add(train.getTrainNumber() + " " + train.getTrainName());
        }
        assertTrue(found.toString(), found.contains("12621 Tamil Nadu Express"));
        assertTrue(found.toString(), found.contains("12628 Karnataka Express"));
    }
}
