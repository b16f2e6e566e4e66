/*
 * Checks the place search screen against a stub backend that each test starts and stops itself,
 * not the shared one from WithBackend. The helper search opens the screen for a place and waits
 * for the first geocoding call to end, and each test then types into the box and reads the
 * screen's finish result. One test picks a place from the list, the other stops the server and
 * checks the fallback result.
 */
package com.garmebex.in.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.cab.cab_activity.GooglePlaceActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

/**
 * The place search: the place is geocoded, the typed text is looked up around it, and the place
 * picked (or, when the lookup fails, the typed text) goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // pointAppHere stores the server's address in a system property, which the app reads as
        // its backend.
        backend = BackendServer.start().pointAppHere();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing the property keeps later tests from aiming at a server that has already
        // stopped.
        System.clearProperty(BackendServer.BACKEND_PROPERTY);
    }

    /** The place search around Mumbai, once its coordinates have come. */
    private static GooglePlaceActivity search() throws InterruptedException {
        GooglePlaceActivity screen = Robolectric.buildActivity(GooglePlaceActivity.class,
                new Intent().putExtra("placeName", "Mumbai")).setup().get();
        // The progress dialog stays up while the place is being geocoded, so its dismissal marks
        // the moment the coordinates are in.
        Wait.until("the place's coordinates", () -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void typingListsThePlacesFoundAroundThePlaceAndThePickedOneIsReturned() throws Exception {
        GooglePlaceActivity screen = search();
        ((EditText) screen.findViewById(R.id.places)).setText("mu");
        final RecyclerView list = screen.findViewById(R.id.rv_places);
        Wait.until("the places found", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Laying out makes the RecyclerView create its rows, and the rows are plain TextViews.
        Screens.layOut(screen, 480, 1600);
        // the places around Mumbai whose name holds the text, nearest first
        assertEquals(2, list.getChildCount());
        assertEquals("Mumbai", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Mumbai CSMT", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        // Picking a place finishes the screen with RESULT_OK and the place's name under
        // "nameOfPlace".
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Mumbai CSMT", shadowOf(screen).getResultIntent().getStringExtra("nameOfPlace"));
    }

    @Test
    public void aFailedLookupReturnsTheTypedText() throws Exception {
        GooglePlaceActivity screen = search();
        String backendUrl = System.getProperty(BackendServer.BACKEND_PROPERTY);
        // stop() may clear the address, so it is put back after the call, leaving the app aimed at
        // an address where no server answers.
        backend.stop();
        System.setProperty(BackendServer.BACKEND_PROPERTY, backendUrl);
        ((EditText) screen.findViewById(R.id.places)).setText("Marine Drive");
        // The typed text starts a lookup, and the failed request ends in finish(), so the wait is
        // on isFinishing.
        Wait.until("the lookup's end", screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("Marine Drive", shadowOf(screen).getResultIntent().getStringExtra("nameOfPlace"));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("exceptionHandler", false));
    }
}
