/*
 * Writes rows through DBAdapter and CommonTripsUtility, then reads them back through the adapter's
 * query methods, on a database that starts empty for each test. The trip builder is public and
 * static, so other tests can reuse the same upcoming trip. One test checks that the PNR list is
 * capped and keeps no duplicates, and another writes notification rows straight through
 * DataBaseHelper so that only the reading side is tested.
 */
package com.garmebex.in.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.entities.Recent_PNRList;
import com.garmebex.in.entities.TripEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * What the local database keeps for the user: trips, PNRs and saved local/metro routes, written
 * and read back through DBAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    private Context context;
    private DBAdapter db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A new adapter on the application context for each test, working on the database file
        // that Robolectric resets between tests.
        db = new DBAdapter(context);
    }

    /** An upcoming trip as the server sends it (12951 NDLS - MMCT, 2031-05-10). */
    public static TripEntity upcomingTrip(String journeyId) {
        TripEntity trip = new TripEntity();
        trip.setJourneyId(journeyId);
        trip.setPnrNo("4512345678");
        trip.setTrainNo("12951");
        trip.setTrainName("Rajdhani Express");
        trip.setStnCode("NDLS");
        trip.setStnName("New Delhi");
        trip.setToSTNCode("MMCT");
        trip.setToSTNName("Mumbai Central");
        trip.setBoardingDate("2031-05-10T16:55:00");
        trip.setTrainStartDate("2031-05-10");
        trip.setEndDate("2031-05-11");
        trip.setArrivalTime("2031-05-10T16:55:00");
        trip.setReachedTime("2031-05-11T08:35:00");
        trip.setDestination_reached_time("2031-05-11T08:35:00");
        trip.setPnrSrc(CommonKeyUtility.PNR_SRC.SERVER);
        return trip;
    }

    @Test
    public void aStoredTripIsReadBack() {
        TripEntity trip = upcomingTrip("101");
        // The insert reports success as a boolean, and getTrip takes a complete SQL query rather
        // than an id.
        assertTrue(db.insertUpcomimgTrips(trip));

        TripEntity read = db.getTrip("SELECT * FROM User_Configured_Journey WHERE JourneyId = 101");
        assertEquals("4512345678", read.getPnrNo());
        assertEquals("12951", read.getTrainNo());
        assertEquals("NDLS", read.getStnCode());
        assertEquals("2031-05-10T16:55:00", read.getBoardingDate());
        assertEquals("MMCT", read.getToSTNCode());
        assertEquals("2031-05-11T08:35:00", read.getReachedTime());
    }

    @Test
    public void pnrsAreKeptOnceEachAndOnlyTheTenNewest() {
        // Eleven saves of PNRs 4500000010 to 4500000020; for i = 10 the date wraps back to
        // "2031-05-10" through i % 10.
        for (int i = 0; i < 11; i++) {
            CommonTripsUtility.savePnrIntoDB(context, "45000000" + (10 + i), "1295" + i, "Train " + i,
                    "2031-05-1" + (i % 10), "NDLS", "MMCT", "3A");
        }
        // A PNR that is already stored is saved again with a new train name.
        CommonTripsUtility.savePnrIntoDB(context, "4500000020", "12959", "Train again", "2031-06-01", "NDLS", "MMCT", "3A");

        List<Recent_PNRList> pnrs = db.getPNRs("SELECT PNRNo, TrainNo, TrainName, Date FROM PNRs ORDER BY uid");
        // After eleven distinct PNRs only ten are left: the first one saved, 4500000010, is
        // dropped.
        assertEquals(10, pnrs.size());
        assertFalse(db.checkPNR("4500000010"));
        assertEquals("4500000011", pnrs.get(0).getPNRNumber());
        // The repeat save did not add a row or move the PNR, and its name is still "Train 10", so
        // the row saved first wins.
        assertEquals("4500000020", pnrs.get(9).getPNRNumber());
        assertEquals("Train 10", pnrs.get(9).getTrainName());
    }

    @Test
    public void savedLocalAndMetroRoutesAreReadBack() {
        LocalRouteData local = new LocalRouteData();
        local.setCity("Mumbai");
        local.setFrom_Station_Code("CSMT");
        local.setFrom_Station_Name("Chhatrapati Shivaji Terminus");
        local.setTo_Station_Code("TNA");
        local.setTo_Station_Name("Thane");
        local.setRoute_Tag("Work");
        local.setRoute_id("7");
        local.setTime_Stamp("Sat May 10 08:00:00 IST 2031");
        // Each route is written once into an empty table, so the read below expects exactly one
        // row.
        assertTrue(db.insertUsersLocalRouteData(local));

        MetroRouteData metro = new MetroRouteData();
        metro.setCity("Delhi");
        metro.setFrom_Station_Code("RJC");
        metro.setTo_Station_Code("HUDA");
        metro.setFrom_Station_Name("Rajiv Chowk");
        metro.setTo_Station_Name("HUDA City Centre");
        metro.setRoute_Tag("Home");
        metro.setRoute_id("8");
        metro.setTime_Stamp("Sat May 10 08:00:00 IST 2031");

        assertTrue(db.insertUsersMetroRouteData(metro));

        List<LocalRouteData> locals = db.getLocalTrainSaved_data();
        assertEquals(1, locals.size());
        assertEquals("CSMT", locals.get(0).getFrom_Station_Code());
        assertEquals("TNA", locals.get(0).getTo_Station_Code());
        assertEquals("Work", locals.get(0).getRoute_Tag());

        List<MetroRouteData> metros = db.getMetroTrainSaved_data();
        assertEquals(1, metros.size());
        assertEquals("HUDA", metros.get(0).getTo_Station_Code());
        assertEquals("Delhi", metros.get(0).getCity());
    }

    @Test
    public void aStoredNotificationKeepsItsCityFlag() {
        // has_city holds 1 or 0, as insertNotificationInDb writes the entity's flag
        SQLiteDatabase sql = new DataBaseHelper(context).getWritableDatabase();
        for (int hasCity : new int[]{1, 0}) {
            ContentValues row = new ContentValues();
            row.put("message", "Platform changed");
            row.put("has_city", hasCity);
            // image_url holds the text "null", not an SQL NULL.
            row.put("image_url", "null");
            row.put("push_data", "{}");
            sql.insert("Notifications", null, row);
        }

        // Reading in id order puts the row with flag 1 first and the row with flag 0 second.
        List<NotificationEntity> read = db.getAllStoredNotifications("SELECT * FROM Notifications ORDER BY id");
        assertTrue(read.get(0).hasCity());
        assertFalse(read.get(1).hasCity());
    }
}
