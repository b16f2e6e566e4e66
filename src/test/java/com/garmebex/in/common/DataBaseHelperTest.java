/*
 * Checks that DataBaseHelper builds the full schema in code on a fresh install, and that the
 * schema keeps two constraints the screens rely on. The helper count runs a single-value query and
 * closes its cursor, and row fills required columns so that an insert does not fail on columns a
 * test does not care about. The plain Application config keeps the app's own startup work out of
 * these tests.
 */
package com.garmebex.in.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The local schema the app ships in code: a new install gets every table the queries use, with
 * no prebuilt database file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBaseHelperTest {

    /**
     * Reads the first column of the first row, which a count(*) query always returns, and closes
     * the cursor even if reading fails.
     */
    private static long count(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /** Fills every NOT NULL column of the table that the values leave out. */
    private static ContentValues row(SQLiteDatabase db, String table, ContentValues values) {
        Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (info.moveToNext()) {
            String column = info.getString(1);
            if (info.getInt(3) == 1 && !values.containsKey(column)) {
                // Any NOT NULL column the caller left out gets the text "x"; columns the caller
                // set are left as they are.
                values.put(column, "x");
            }
        }
        info.close();
        return values;
    }

    @Test
    public void newInstallGetsTheWholeSchemaWithoutAPrebuiltFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataBaseHelper helper = new DataBaseHelper(context);
        // createDataBase runs before the first open, the same order the app follows at install.
        helper.createDataBase();
        SQLiteDatabase db = helper.getWritableDatabase();

        for (String table : new String[]{"User_Configured_Journey", "PNR_Passanger_Details", "PNRs", "Favorites",
                "RegularRoute", "Local_Train_Route_Favorites", "Metro_Train_Route_Favorites", "PNRDetails",
                DatabaseKeyUtil.TABLE_JOURNEY_STATIONS, "user_trip_tracking_logs", DatabaseKeyUtil.TABLE_HOME_PAGESLIDER,
                DatabaseKeyUtil.TABLE_BUS_TRIP, DatabaseKeyUtil.TABLE_BUS_TRIP_PASSENGER, "Notifications"}) {
            assertEquals(table, 1, count(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", table));
        }

        // The screens save a favourite with INSERT OR IGNORE: the same one twice is stored once.
        String insert = "INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES ('NDLS',2,'2024-01-01')";
        // The second insert is dropped only because the table has a uniqueness constraint that OR
        // IGNORE can act on; without one, the count would be 2.
        db.execSQL(insert);
        db.execSQL(insert);
        assertEquals(1, count(db, "SELECT count(*) FROM Favorites WHERE FavoriteText=?", "NDLS"));
        helper.close();
    }

    @Test
    public void deletingABusTripDeletesItsPassengers() {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues trip = new ContentValues();
        trip.put("bus_trip_id", 7);
        trip.put("bus_pnr_number", "BUS123");
        // insertOrThrow makes a failed insert fail the test, instead of returning -1 and leaving
        // the trip missing.
        db.insertOrThrow(DatabaseKeyUtil.TABLE_BUS_TRIP, null, row(db, DatabaseKeyUtil.TABLE_BUS_TRIP, trip));
        for (int i = 0; i < 2; i++) {
            ContentValues passenger = new ContentValues();
            passenger.put("bus_trip_id", 7);
            passenger.put("passenger_name", "P" + i);
            db.insertOrThrow(DatabaseKeyUtil.TABLE_BUS_TRIP_PASSENGER, null, row(db, DatabaseKeyUtil.TABLE_BUS_TRIP_PASSENGER, passenger));
        }

        // Exactly one trip row is deleted, and the count that follows shows its two passenger rows
        // are gone as well.
        assertEquals(1, db.delete(DatabaseKeyUtil.TABLE_BUS_TRIP, "bus_trip_id=7", null));
        assertTrue(count(db, "SELECT count(*) FROM Bus_Trip_Passenger WHERE bus_trip_id=7") == 0);
        helper.close();
    }
}
