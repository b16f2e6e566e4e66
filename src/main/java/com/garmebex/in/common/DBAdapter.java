package com.garmebex.in.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.StationGeofenceTransition;
import com.garmebex.in.entities.Ticket;
import com.garmebex.in.entities.TripEntity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.entities.AllCartOrders;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.CommuterDetail;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.Group;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.Recent_PNRList;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.entities.Station;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.entities.UserTripTrackingLogger;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.foodfacility.CartOrder;
import com.garmebex.in.helper.DatabaseManager;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.inappcampaign.InAppNotificationEntity;
import com.garmebex.in.pnr.entities.PNRSmsAlertEntity;
import com.garmebex.in.retrofitentities.loader.LoaderContent;
import com.google.gson.Gson;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Wraps the helper's SQLite database. Each method gets a handle, runs one statement or query, and
 * closes the handle again. Most methods here return an empty list, 0 or false on failure. The
 * query-string methods and the ticket and trip readers let exceptions reach the caller.
 */
public class DBAdapter {

    protected static final String TAG = "DBAdapter";

    private final Context mContext;

    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public DBAdapter(Context context) {
        mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * Checks whether the given text is stored in the Favorites table.
     * 
     * @param phoneNumber
     *            favorite text to look for
     * @return true if it is stored, or if the check could not be done
     */
    public boolean checkFavorite(String phoneNumber) {

        SQLiteDatabase db = open().mDb;
        boolean value = false;
        try {

            Cursor cursor = db.rawQuery("select count(*) from  Favorites where FavoriteText = ?",
                    new String[] { String.valueOf(phoneNumber) });
            if (cursor.moveToFirst()) {

                if (cursor.getInt(0) == 0) {
                    value = false;

                } else {
                    value = true;
                }

                db.close();
            } else {
                value = true;
            }

        } catch (Exception e) {
            DeBug.showLog("TAG", e.toString());
            value = true;
        }

        return value;
    }

    /**
     * Checks whether the RecentSearch table holds any rows.
     * 
     * @return true if it holds rows, or if the check could not be done
     */
    public boolean checkSearch() {

        boolean value = false;
        try {

            SQLiteDatabase db = open().mDb;
            Cursor cursor = db.rawQuery(String.format("select count(*) from RecentSearch"), null);
            if (cursor.moveToFirst()) {

                if (cursor.getInt(0) == 0) {
                    value = false;

                } else {
                    value = true;
                }

                db.close();
            } else {
                value = true;
            }

        } catch (Exception e) {
            DeBug.showLog("TAG", e.toString());
            value = true;
        }

        return value;
    }

    /**
     * this method is used to create database
     * 
     * @return this adapter
     * @throws SQLException
     */
    public DBAdapter createDatabase() throws SQLException {

        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            DeBug.showLog(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // This is an Error rather than an exception, so callers that catch Exception do not
            // stop it.
            throw new Error("UnableToCreateDatabase");
        }

        return this;
    }

    /**
     * this method is used to open the database for reading
     * 
     * @return this adapter
     * @throws SQLException
     */
    public DBAdapter open() throws SQLException {

        try {
            // After this, mDb is the helper's readable handle. Methods that write replace it with
            // getWritableDatabase() right after calling open().
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            DeBug.showLog(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }

        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns the logged geofence transition updates.
     * 
     * @return log texts of type Geofencetransitionupdate
     */
    public List<String> getAllTransitionStatus() {
        List<String> journeyJourneyList = new ArrayList<String>();
        try {

            SQLiteDatabase db = open().mDb;
            // There is no ORDER BY here, so the order of the returned texts is not fixed, unlike
            // in getAllLogs and getJourneyLogs.
            String selectQuery = "SELECT * FROM logs  where log_type=\"Geofencetransitionupdate\" ";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // Index 2 is read as the log text, which relies on the column order of the
                    // logs table.
                    String log = cursor.getString(2);
                    journeyJourneyList.add(log);

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return journeyJourneyList;

    }

    public List<String> getAllLogs() {
        List<String> journeyJourneyList = new ArrayList<String>();
        try {

            SQLiteDatabase db = open().mDb;
            String selectQuery = "SELECT * FROM logs order by rowid";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    String log = cursor.getString(2);
                    journeyJourneyList.add(log);

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return journeyJourneyList;

    }

    public List<String> getJourneyLogs(String pnr) {
        List<String> journeyJourneyList = new ArrayList<String>();
        try {

            String selectQuery = "SELECT * FROM logs where pnr = ? order by rowid";

            SQLiteDatabase db = open().mDb;
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pnr) });

            if (cursor.moveToFirst()) {
                do {
                    String log = cursor.getString(2);
                    journeyJourneyList.add(log);

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return journeyJourneyList;

    }

    // Executes the given update, insert or delete statement
    public synchronized Boolean Update_Insert_Delete(String query) {
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.execSQL(query);
            mDb.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * this method is used to store Train stations into local database
     * 
     * @param arr
     *            is JsonArray which have all list of stations
     * @param pnr
     *            is pnr number for which this array belong to
     * @throws JSONException
     */
    public boolean insertTrainStations(JSONArray arr, String pnr) throws JSONException {
        boolean transaction_value = false;
        try {

            int count = arr.length();
            open();
            mDb = mDbHelper.getWritableDatabase();

            for (int i = 0; i < count; i++) {
                // getJSONObject is outside the inner try. A non-object entry ends the loop in the
                // outer catch and false is returned, while rows already inserted stay in the
                // table.
                JSONObject jsonObj = arr.getJSONObject(i);

                try {
                    ContentValues values = new ContentValues();
                    values.put("PNR", pnr);
                    // optString stores an empty text when station_code is absent, so such a
                    // station is still saved.
                    values.put("station_code", jsonObj.optString("station_code"));
                    values.put("station_name", jsonObj.getString("station_name"));
                    // serial_num is the 1-based array position, so stations keep the array's
                    // order. A station missing station_name, stop, lat or lng is skipped but still
                    // uses up its number, which leaves a gap in the numbering.
                    values.put("serial_num", i + 1);
                    values.put("stoppage", jsonObj.getString("stop"));
                    values.put("lat", jsonObj.getString("lat"));
                    values.put("lng", jsonObj.getString("lng"));
                    mDb.insert("JourneyStations", null, values);

                    DeBug.showLog("PNRDetails", "informationsaved");

                } catch (JSONException e) {
                    DeBug.showLog("Trainenquiry Mobile", e.getMessage());
                }
            }
            mDb.close();
            transaction_value = true;
        } catch (Exception e) {
            DeBug.showLog("Trainenquiry Mobile", e.getMessage());
        }
        return transaction_value;
    }
    
    public boolean insertLog(String pnr, String type, String log) {
        boolean transaction_value = false;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("pnr", pnr);
            values.put("log_type", type);
            values.put("log", log);

            mDb.insert("logs", null, values);

            DeBug.showLog("Logtable", "log saved");
            mDb.close();
            transaction_value = true;
        } catch (Exception e) {
            DeBug.showLog("Trainenquiry Mobile", e.getMessage());
        }
        return transaction_value;
    }

    /**
     * Counts the journey stations whose geofence has been entered or exited
     * 
     * @param Pnr
     *            PNR number for which it need count
     * @return count of covered stations
     */
    public int getStationGeofenceCoveredCount(String Pnr) {

        int count = 0;
        try {

            String selectQuery = "SELECT count(*) FROM JourneyStations where PNR = ?  and (geofence_entered=" + "1" + " OR " + "geofence_exited=" + "1"
                    + ") order by serial_num";

            SQLiteDatabase db = open().mDb;
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Pnr) });

            if (cursor.moveToFirst()) {
                do {
                    // count(*) always yields exactly one row, so the loop runs once, and ORDER BY
                    // has no effect on a count.
                    count = cursor.getInt(0);

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return count;

    }

    /**
     * Returns the id of the last station row the query yields for the PNR, or 0 when there is none
     * or the query fails.
     */
    public int getTicket(String pnr) {
        int count = 0;
        try {
            String selectQuery = "SELECT id FROM JourneyStations where PNR = ?";
            SQLiteDatabase db = open().mDb;
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pnr) });

            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return count;

    }

    public boolean updateShowTrakCard(int Jdata, int show_card_details) {
        boolean value = false;
        ContentValues cv = new ContentValues();
        cv.put("show_tracking_card", show_card_details);
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.update("User_Configured_Journey", cv, "JourneyId=" + "'" + Jdata + "'", null);
            value = true;
            mDb.close();
        } catch (Exception e) {
            DeBug.showLog("Gefencetransition", "information not saved");
            e.getMessage();

            return false;
        }
        DeBug.showLog("Logtable", "log saved");
        return value;
    }

    public int show_Track_Card(int Jdata) {
        int count = 0;
        try {

            // JourneyId is an int, so it is appended unquoted.
            String selectQuery = String.format("select * from  User_Configured_Journey where JourneyId =" + Jdata);
            SQLiteDatabase db = open().mDb;
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // Takes the value from the last matching journey row. It is 0 when no row
                    // matches or the read fails.
                    count = cursor.getInt(cursor.getColumnIndex("show_tracking_card"));

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return count;

    }

    /**
     * Marks the geofence transition of the given stations
     * 
     * @param type
     *            of update e.g. ENTER/EXIT
     * @param tranitions
     *            Stations
     * @return rows updated for the last station
     */
    public int updateStationGeofenceTransition(CommonKeyUtility.TRANSITION_TYPE type, List<StationGeofenceTransition> tranitions) {

        // Each station is written with its own open and close, and a failure on one station is
        // logged before the loop goes on. The return is the row count of the last station only, or
        // 0 for an empty list.
        int count = 0;
        for (StationGeofenceTransition station : tranitions) {
            ContentValues cv = new ContentValues();
            // A type other than ENTER or EXIT leaves cv empty. SQLiteDatabase.update rejects empty
            // values with an exception, so that station is logged and count keeps its previous
            // value.
            switch (type) {
            case ENTER: {
                // Flags are only ever set to 1 here, and entering and exiting are recorded
                // separately. getStationGeofenceCoveredCount counts a station when either flag is
                // set.
                cv.put("geofence_entered", 1);
                break;
            }
            case EXIT: {
                cv.put("geofence_exited", 1);
                break;
            }
            default:
                break;
            }
            try {
                open();
                mDb = mDbHelper.getWritableDatabase();
                count = mDb.update("JourneyStations", cv, "PNR=? AND station_code=?",
                        new String[] { String.valueOf(station.getPnr()), String.valueOf(station.getStation_code()) });

                DeBug.showLog("Gefencetransition", "transition updated");

                mDb.close();
            } catch (Exception e) {
                DeBug.showLog("Gefencetransition", "information not saved");
                e.getMessage();

            }
        }

        return count;
    }

    /**
     * Marks the geofence transition of one station
     * 
     * @param type
     *            1 for entry, 2 for exit
     * @param transition
     *            station to update
     */
    public boolean updateStationGeofenceTransition(int type, StationGeofenceTransition transition) {
        boolean transaction_value = true;
        ContentValues cv = new ContentValues();
        // Any type other than 1 or 2 leaves the values empty, the update throws, and false is
        // returned.
        switch (type) {
        case 1: {
            cv.put("geofence_entered", 1);
            break;
        }
        case 2: {
            cv.put("geofence_exited", 1);
            break;
        }
        default:
            break;
        }
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.update("JourneyStations", cv, "PNR=? AND station_code=?",
                    new String[] { String.valueOf(transition.getPnr()), String.valueOf(transition.getStation_code()) });

            DeBug.showLog("Gefencetransition", "transition updated");

            mDb.close();
        } catch (Exception e) {
            DeBug.showLog("Gefencetransition", "information not saved");
            e.getMessage();
            transaction_value = false;

        }

        return transaction_value;
    }

    /**
     * This method is used to delete all stations part of same journey
     * 
     * @param pnr
     *            pass pnr for it to be deleted
     * @return number of deleted rows
     */

    public int deleteTrainStations(String pnr) {
        mDb = mDbHelper.getWritableDatabase();
        String whereClause = "PNR=?";
        // Returns the number of rows removed, or 0 when the PNR has no stations. Unlike most
        // methods here, it does not call open() first.
        return mDb.delete("JourneyStations", whereClause, new String[] { String.valueOf(pnr) });
    }

    /**
     * @param pnrNumber
     *            PNR to look for among the journey stations
     * @return true or false as value to detect whether it's already exist or no
     */
    public boolean isJourneyAlreadyExist(String pnrNumber) {
        boolean isJourneyExist = false;
        try {

            String selectQuery = "SELECT * FROM JourneyStations where PNR = ?";
            SQLiteDatabase db = open().mDb;
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pnrNumber) });
            // true as soon as one station row exists for the PNR. An error gives false.
            if (cursor.moveToFirst()) {
                do {
                    isJourneyExist = true;

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        close();
        return isJourneyExist;
    }

    /**
     * This method will return the list of tickets stored in DB
     * 
     * @return returns the list of Tickets
     */
    public List<Ticket> getAllTickets() {
        List<Ticket> ticketList = new ArrayList<Ticket>();
        String selectQuery = "SELECT * FROM PNRDetails";
        SQLiteDatabase db = open().mDb;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Ticket ticket = new Ticket();

                // Column 0 is not read. Positions 1 to 13 must follow the PNRDetails column order
                // that saveTicket fills, so adding or moving a column shifts every field below.
                ticket.setPNRNumber(cursor.getString(1));
                ticket.setTrainNumber(cursor.getString(2));
                ticket.setTrainName(cursor.getString(3));
                String date_of_journey = cursor.getString(4);
                ticket.setDateOfJourney(date_of_journey);

                ticket.setTimeOfJourney(cursor.getString(5));
                ticket.setCoachType(cursor.getString(6));
                ticket.setFromStationCode(cursor.getString(7));
                ticket.setToStationCode(cursor.getString(8));
                ticket.setNoOfPassengers(cursor.getInt(9));
                ticket.setPassengerName(cursor.getString(10));
                ticket.setBerthNumber(cursor.getString(11));
                ticket.setCoachNumber(cursor.getString(12));
                ticket.setFareOfJourney(cursor.getInt(13));

                // The stored date must be in dd-MM-yyyy form. The day number is the text before
                // the first hyphen, so a date starting "07-" gives 7.
                Integer date = Integer.parseInt(date_of_journey.split("-")[0]);

                Date today = new Date();
                Date journeyDate = null;
                try {
                    journeyDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(date_of_journey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // "MMM" with Locale.US gives a three-letter English month abbreviation whatever
                // the device language is.
                String month_name = new SimpleDateFormat("MMM", Locale.US).format(journeyDate);
                // Counts whole days from now to the start of the journey day, because parsing
                // without a time gives midnight. The division truncates toward zero before the
                // sign is dropped. A journey 60 hours ahead gives 2, one 36 hours behind gives -1
                // and then 1, and a day start less than 24 hours away on either side gives 0.
                int levaDays = (int) ((journeyDate.getTime() - today.getTime()) / 86400000);
                // Past and future journeys both end up as a positive day count, so this value
                // alone does not tell which side of today the journey is on.
                if (levaDays < 0)
                    levaDays = (-1) * levaDays;

                ticket.setJnyDate(date);
                ticket.setJnyMonth(month_name);
                ticket.setDaysRemaining(levaDays);

                ticketList.add(ticket);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ticketList;

    }

    public List<Ticket> getJnyTickets() {
        List<Ticket> ticketList = new ArrayList<Ticket>();
        String selectQuery = "SELECT * FROM PNRDetails";
        SQLiteDatabase db = open().mDb;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Ticket ticket = new Ticket();

                ticket.setPNRNumber(cursor.getString(1));
                ticket.setTrainNumber(cursor.getString(2));
                ticket.setTrainName(cursor.getString(3));

                String date_of_journey = cursor.getString(4);
                ticket.setDateOfJourney(date_of_journey);

                ticket.setTimeOfJourney(cursor.getString(5));
                ticket.setCoachType(cursor.getString(6));
                ticket.setFromStationCode(cursor.getString(7));
                ticket.setToStationCode(cursor.getString(8));
                ticket.setNoOfPassengers(cursor.getInt(9));
                ticket.setPassengerName(cursor.getString(10));
                ticket.setBerthNumber(cursor.getString(11));
                ticket.setCoachNumber(cursor.getString(12));
                ticket.setFareOfJourney(cursor.getInt(13));

                Integer date = Integer.parseInt(date_of_journey.split("-")[0]);

                Date today = new Date();
                Date journeyDate = null;
                try {
                    journeyDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(date_of_journey);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String month_name = new SimpleDateFormat("MMM", Locale.US).format(journeyDate);
                // Same day arithmetic as in getAllTickets: whole days to the journey day's
                // midnight, truncated and then made positive.
                int levaDays = (int) ((journeyDate.getTime() - today.getTime()) / 86400000);
                if (levaDays < 0)
                    levaDays = (-1) * levaDays;

                ticket.setJnyDate(date);
                ticket.setJnyMonth(month_name);
                ticket.setDaysRemaining(levaDays);

                ticketList.add(ticket);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ticketList;

    }

    /**
     * this method will save the ticket data to local database
     * 
     * @param ticket
     *            is object of ticket
     * @return true if it was saved
     */
    public boolean saveTicket(Ticket ticket) {
        boolean transaction_value = false;
        try {
            ContentValues values = new ContentValues();
            values.put("PNRNumber", ticket.getPNRnumber());
            values.put("trainNumber", ticket.getTrainNumber());
            values.put("trainName", ticket.getTrainName());
            values.put("dateOfJourney", ticket.getDateOfJourney());
            values.put("timeOfJourney", ticket.getTimeOfJourney());
            values.put("coachType", ticket.getCoachType());
            values.put("fromStationCode", ticket.getFromStationCode());
            values.put("toStationCode", ticket.getToStationCode());
            values.put("noOfPassengers", ticket.getNoOfPassengers());
            values.put("passengerName", ticket.getPassengerName());
            values.put("berthNumber", ticket.getBerthNumber());
            values.put("coachNumber", ticket.getCoachNumber());
            values.put("fareOfJourney", ticket.getFareOfJourney());
            open();
            mDb = mDbHelper.getWritableDatabase();
            // insert reports a failed row by returning -1 rather than throwing, so true means only
            // that no exception occurred.
            mDb.insert("PNRDetails", null, values);
            DeBug.showLog("PNRDetails", "informationsaved");
            mDb.close();
            transaction_value = true;
        } catch (Exception e) {
            DeBug.showLog("PNRDetails", e.toString());

        }

        return transaction_value;
    }

    public boolean updatePNRData(String Pnr, int count, String DepartTime, String DateOfJourn) {
        boolean Data = true;
        ContentValues cv = new ContentValues();
        cv.put("timeOfJourney", DepartTime);
        cv.put("dateOfJourney", DateOfJourn);
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            // Returns true even when no row has that PNR, because update does not throw on zero
            // matches.
            mDb.update("PNRDetails", cv, "PNRNumber=?", new String[] { String.valueOf(Pnr) });
            mDb.close();
        } catch (Exception e) {
            DeBug.showLog("PNR status", "information not updated");
            e.getMessage();
            Data = false;

        }
        return Data;
    }

    /**
     * Executes the given insert statement on the favorite table
     */
    public Boolean insertFavorite(String query) {
        // There is no catch here: a failing statement throws to the caller, and otherwise the
        // result is always true. The same holds for insertHomeFactory, deleteFavorite and
        // deleteOrderFromCart.
        open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(query);
        mDb.close();
        return true;
    }

    public Boolean insertHomeFactory(String query) {
        open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(query);
        mDb.close();
        return true;
    }

    public Boolean deleteFavorite(String query) {
        open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(query);
        mDb.close();
        return true;
    }

    public boolean deleteOrderFromCart(String query) {
        open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(query);
        mDb.close();
        return true;
    }

    /**
     * method is used to get favorite as this method is passed with select
     * Query, we can do all select
     * 
     * @param query
     * @return only in one column string data
     */
    public List<String> getFavorites(String query) {
        List<String> favoritesList = new ArrayList<String>();
        String selectQuery = query;
        SQLiteDatabase dbInstance = open().mDb;
        Cursor cursor = dbInstance.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Only the first column of each row is kept, whatever the query selects.
                String data = cursor.getString(0);
                favoritesList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbInstance.close();
        return favoritesList;

    }

    /**
     * This method is to get All Trips on History when they are completed
     * 
     * @return completed trips
     */
    public List<TripEntity> getPastTrips(String query) {
        List<TripEntity> pastTrips = new ArrayList<TripEntity>();
        String selectQuery = query;
        SQLiteDatabase dbInstance = open().mDb;
        Cursor cursor = dbInstance.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // A trip counts as past only once the current time is later than
                // destination_reached_time plus the configured extra minutes. Rows before that
                // point are skipped. The column must hold text in yyyy-MM-dd'T'HH:mm:ss form.
                Calendar endTime = CommonDateTimeUtility.StringToCalander(cursor.getString(cursor.getColumnIndex("destination_reached_time")), "yyyy-MM-dd'T'HH:mm:ss");
                endTime.add(Calendar.MINUTE, CommonConfigrationManager.getMinutesAddIn_endCalander(mContext));
                if (Calendar.getInstance().after(endTime)) {
                    TripEntity tripData = new TripEntity();

                    // Fields are read by position, so the query must return the table's columns in
                    // order, as SELECT * does. Position 9 is not read here, though getTrip reads
                    // it as the current time.
                    tripData.setJourneyId(cursor.getString(1));
                    tripData.setPnrNo(cursor.getString(2));
                    tripData.setTrainNo(cursor.getString(3));
                    tripData.setStnCode(cursor.getString(4));
                    tripData.setBoardingDate(cursor.getString(5));
                    tripData.setTrainStartDate(cursor.getString(6));
                    tripData.setTrainName(cursor.getString(7));
                    tripData.setStnName(cursor.getString(8));
                    tripData.setToSTNCode(cursor.getString(10));
                    tripData.setToSTNName(cursor.getString(11));
                    tripData.setEndDate(cursor.getString(12));
                    tripData.setTriptype(cursor.getInt(cursor.getColumnIndex("trip_type")));
                    tripData.setArrivalTime(cursor.getString(cursor.getColumnIndex("ArrivalTime")));

                    pastTrips.add(tripData);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbInstance.close();
        return pastTrips;

    }

    public TripEntity getTrip(String sql) {
        String selectQuery = sql;

        TripEntity tripEntity = null;

        SQLiteDatabase dbInstance = open().mDb;

        Cursor cursor = dbInstance.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        // Only the first row is read, and a query with no rows gives null.
        if (count > 0) {
            try {
                cursor.moveToPosition(0);
                tripEntity = new TripEntity();
                tripEntity.setJourneyId(cursor.getString(1));
                tripEntity.setPnrNo(cursor.getString(2));
                tripEntity.setTrainNo(cursor.getString(3));
                tripEntity.setStnCode(cursor.getString(4));
                tripEntity.setBoardingDate(cursor.getString(5));
                tripEntity.setTrainStartDate(cursor.getString(6));
                tripEntity.setTrainName(cursor.getString(7));
                tripEntity.setStnName(cursor.getString(8));
                tripEntity.setCurrentTime(cursor.getString(9));
                tripEntity.setToSTNCode(cursor.getString(10));
                tripEntity.setToSTNName(cursor.getString(11));
                tripEntity.setEndDate(cursor.getString(12));
                tripEntity.setArrivalTime(cursor.getString(13));
                tripEntity.setReachedTime(cursor.getString(14));
                // The query must include last_updated_at. getColumnIndex gives -1 when the column
                // is absent, and the read then fails.
                int col = cursor.getColumnIndex("last_updated_at");
                tripEntity.setLastPnrUpdated(cursor.getString(col));

            } catch (Throwable e) {
                cursor.close();
                dbInstance.close();
                throw e;
            }

        }
        cursor.close();
        dbInstance.close();
        return tripEntity;

    }


    /**
     * Used for fetching future trips data from the database
     * @param query : The SQL query
     * @return List<TripEntity> : A list of entities containing the trip details
     */
    public List<TripEntity> getFutureTrips(String query) {
        // The query must return every column read below by name. getColumnIndex gives -1 for a
        // missing column, and reading index -1 throws.
        List<TripEntity> futureTrips = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.open().mDb;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String endTime = cursor.getString(cursor.getColumnIndex("destination_reached_time"));

                // Parsing the time the destination is reached, plus the configured extra minutes
                Calendar dateTime = CommonDateTimeUtility.StringToCalander(endTime, "yyyy-MM-dd'T'HH:mm:ss");
                // A trip counts as future until its destination time plus the configured minutes.
                // For example, with a reached time of 10:00 and 30 extra minutes, the trip is kept
                // until 10:30.
                dateTime.add(Calendar.MINUTE, CommonConfigrationManager.getMinutesAddIn_endCalander(mContext));
                Calendar cal = Calendar.getInstance();
                // The comparison is strict, so a trip whose extended end equals the current
                // instant is dropped.
                if (cal.before(dateTime)) {
                    TripEntity tripEntity = new TripEntity();
                    tripEntity.setTripTinyUrl(cursor.getString(cursor.getColumnIndex("tiny_url")));
                    tripEntity.setTriptype(cursor.getInt(cursor.getColumnIndex("trip_type")));
                    tripEntity.setPnrNo(cursor.getString(cursor.getColumnIndex("PNRNo")));
                    tripEntity.setChartStatus(cursor.getString(cursor.getColumnIndex("Chart_Prepared")));
                    tripEntity.setBoardingDate(cursor.getString(cursor.getColumnIndex("Train_Boarding_Date")));
                    tripEntity.setTrainNo(cursor.getString(cursor.getColumnIndex("TrainNo")));
                    tripEntity.setTrainName(cursor.getString(cursor.getColumnIndex("TrainName")));
                    tripEntity.setStnName(cursor.getString(cursor.getColumnIndex("Station_Name")));
                    tripEntity.setStnCode(cursor.getString(cursor.getColumnIndex("Station_Code")));
                    tripEntity.setToSTNCode(cursor.getString(cursor.getColumnIndex("BoardingToSTNCode")));
                    tripEntity.setToSTNName(cursor.getString(cursor.getColumnIndex("BoardingToSTNName")));
                    tripEntity.setCurrentTime(cursor.getString(cursor.getColumnIndex("CurrentTime")));
                    tripEntity.setNext_wake_time(cursor.getString(cursor.getColumnIndex("Next_Wake_Time")));
                    tripEntity.setJourneyId(cursor.getString(cursor.getColumnIndex("JourneyId")));
                    tripEntity.setDetail_class(cursor.getString(cursor.getColumnIndex("Class")));
                    tripEntity.setTrain_type(cursor.getString(cursor.getColumnIndex("train_type")));
                    tripEntity.setCancel_cnt(cursor.getInt(cursor.getColumnIndex("cancel_cnt")));
                    tripEntity.setCancel_txt(cursor.getString(cursor.getColumnIndex("cancel_txt")));
                    tripEntity.setReschedule_cnt(cursor.getInt(cursor.getColumnIndex("reschedule_cnt")));
                    tripEntity.setReschedule_txt(cursor.getString(cursor.getColumnIndex("reschedule_txt")));
                    tripEntity.setFrom_station_delay(cursor.getString(cursor.getColumnIndex("from_station_delay")));
                    tripEntity.setFrom_station_delay_text(cursor.getString(cursor.getColumnIndex("from_station_delay_text")));
                    tripEntity.setTo_station_delay(cursor.getString(cursor.getColumnIndex("to_station_delay")));
                    tripEntity.setTo_station_delay_text(cursor.getString(cursor.getColumnIndex("to_station_delay_text")));
                    tripEntity.setFrom_status(cursor.getString(cursor.getColumnIndex("from_status")));
                    tripEntity.setTo_status(cursor.getString(cursor.getColumnIndex("to_status")));
                    tripEntity.setTotal_run(cursor.getInt(cursor.getColumnIndex("total_run")));
                    tripEntity.setJourney_time(cursor.getString(cursor.getColumnIndex("journey_time")));
                    tripEntity.setWisdomTxt(cursor.getString(cursor.getColumnIndex("wisdom_txt")));
                    tripEntity.setImageUrl(cursor.getString(cursor.getColumnIndex("wisdom_img_url")));
                    tripEntity.setMax_cnf(cursor.getInt(cursor.getColumnIndex("high_cnf_prob")));
                    tripEntity.setMin_cnf(cursor.getInt(cursor.getColumnIndex("low_cnf_prob")));
                    tripEntity.setArrivalTime(cursor.getString(cursor.getColumnIndex("ArrivalTime")));
                    tripEntity.setDestination_reached_time(cursor.getString(cursor.getColumnIndex("destination_reached_time")));
                    tripEntity.setSrcPlatform(cursor.getString(cursor.getColumnIndex("src_platform")));
                    tripEntity.setTrainStartDate(cursor.getString(cursor.getColumnIndex("Train_Start_Date")));
                    tripEntity.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                    tripEntity.setDestination_reached_time(cursor.getString(cursor.getColumnIndex("ReachedTime")));
                    tripEntity.setDestination_reached_time(cursor.getString(cursor.getColumnIndex("ReachedTime")));
                    tripEntity.setReleasedPNR(cursor.getString(cursor.getColumnIndex("releasedPNR")));
                    tripEntity.setSanctum_Count(cursor.getInt(cursor.getColumnIndex("sanctum_count")));
                    tripEntity.setSanctum_Name(cursor.getString(cursor.getColumnIndex("sanctum_name")));
                    tripEntity.setSanctum_Image_Url(cursor.getString(cursor.getColumnIndex("sanctum_image_url")));
                    tripEntity.setFoodMenuForTripCachingTime(cursor.getString(cursor.getColumnIndex("food_menu_caching_time")));

                    CityMapDetail cityMapDetail = new CityMapDetail();
                    cityMapDetail.setFrom_city_name(cursor.getString(cursor.getColumnIndex("from_city_name")));
                    cityMapDetail.setTo_city_name(cursor.getString(cursor.getColumnIndex("to_city_name")));
                    tripEntity.setCitymapdetail(cityMapDetail);
                    // red_bus_status and show_cancellation are true only for exactly 1, while
                    // cached_data is true for any positive value.
                    tripEntity.setRed_bus_status(cursor.getInt(cursor.getColumnIndex("red_bus_status")) == 1);

                    // pnr_src is stored as the ordinal of CommonKeyUtility.PNR_SRC, so its value
                    // must lie between 0 and the number of constants minus one, or values()[...]
                    // throws. Reordering or inserting enum constants changes the meaning of rows
                    // already stored.
                    tripEntity.setPnrSrc(CommonKeyUtility.PNR_SRC.values()[cursor.getInt(cursor.getColumnIndex("pnr_src"))]);

                    // For PNR caching related things
                    tripEntity.setOfflineMessage(cursor.getString(cursor.getColumnIndex("offline_message")));
                    tripEntity.setCachedData(cursor.getInt(cursor.getColumnIndex("cached_data")) > 0);
                    tripEntity.setLastPnrUpdated(cursor.getString(cursor.getColumnIndex("last_updated_at")));
                    tripEntity.setPnrCacheMessage(cursor.getString(cursor.getColumnIndex("cached_message")));
                    tripEntity.setShowCancellationCard(cursor.getInt(cursor.getColumnIndex("show_cancellation")) == 1);

                    futureTrips.add(tripEntity);
                }
            } while (cursor.moveToNext());

        }

        // The cursor and database are closed before sorting, because the comparator reads only
        // fields already copied into the entities.
        cursor.close();
        sqLiteDatabase.close();

        // Sorting the trips in ascending order of their arrival times
        Collections.sort(futureTrips, new Comparator<TripEntity>() {
            @Override
            public int compare(TripEntity o1, TripEntity o2) {

                // Arrival times stored with a "+00:00" offset are read as "+05:30" before parsing
                Date dateCard1 = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", o1.getArrivalTime().replace("+00:00", "+05:30"));
                Date dateCard2 = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", o2.getArrivalTime().replace("+00:00", "+05:30"));
                // A trip whose arrival time cannot be parsed compares equal to every other trip,
                // so its position in the sorted list is not defined by time.
                return dateCard1 != null && dateCard2 != null ? dateCard1.compareTo(dateCard2) : 0;
            }
        });

        return futureTrips;
    }

    /**
     * Used for fetching the next trip from the current time when there are no future trips left
     * FIXME : Currently returns a null string
     * @return String : The next trip id to show to the user
     */
    public String getNextTrip() {
        SQLiteDatabase sqLiteDatabase = this.open().mDb;
        String query = "SELECT * FROM User_Configured_Journey WHERE DATE(ArrivalTime) BETWEEN DATETIME('NOW','localtime') AND DATETIME('NOW', '+5 hours','localtime') LIMIT 1;";

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            DeBug.showLog("COMMONSERVICE", "we have records");
            cursor.getString(cursor.getColumnIndex("JourneyId"));
        } else {
            DeBug.showLog("COMMONSERVICE","no records");
        }
        cursor.close();

        sqLiteDatabase.close();
        return null;
    }

    public List<String> getTrains(String sql) {

        List<String> retour = new ArrayList<String>();

        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            // Favourites of type 2 are listed before the query results.
            Cursor sql_stn = sqLiteDatabase.rawQuery(String.format("select * from Favorites where FavoriteType =%s", 2), null);
            if (sql_stn != null && sql_stn.moveToFirst()) {

                do {
                    // Brackets are stripped from the first column of each favourite row before it
                    // is listed.
                    String trainNo = sql_stn.getString(0).replace("[", "")
                            .replace("]", "");
                    retour.add(trainNo);
                    // An empty string is appended after the last favourite, separating favourites
                    // from the query results. It is added only when at least one favourite exists.
                    if (sql_stn.isLast()) {
                        retour.add("");
                    }
                } while (sql_stn.moveToNext());

            }

            String sql_train = sql;
            Cursor cursor = sqLiteDatabase.rawQuery(sql_train, null);

            DeBug.showLog("Query execute----->", sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DeBug.showLog("Query execute cursor----->", sql);
                    // Each result row becomes "first column - second column", so the query must
                    // return at least two columns.
                    retour.add(cursor.getString(0).concat(" - " + cursor.getString(1)));
                    DeBug.showLog("Query execute cursor----->", retour.get(0));
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            DeBug.showLog("error", e.toString());
        }

        return retour;
    }

    public List<RecentSearchCard> getRecentSearch(String query) {
        List<RecentSearchCard> retour = new ArrayList<RecentSearchCard>();
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            // Columns are read by position, so the query must return them in this order: type,
            // number, start day, train name, from code and name, to code and name, date-time,
            // class, quota.
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);

            DeBug.showLog("Query execute----->", query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RecentSearchCard recentSearchCard = new RecentSearchCard();
                    recentSearchCard.setSearch_Type(cursor.getInt(0));
                    recentSearchCard.setNumber(cursor.getString(1));
                    recentSearchCard.setStart_Day(cursor.getInt(2));
                    recentSearchCard.setTrain_Name(cursor.getString(3));
                    recentSearchCard.setFrom_Station_Code(cursor.getString(4));
                    recentSearchCard.setFrom_Station_Name(cursor.getString(5));
                    recentSearchCard.setTo_Station_Code(cursor.getString(6));
                    recentSearchCard.setTo_Station_Name(cursor.getString(7));
                    recentSearchCard.setDate_Time(cursor.getString(8));
                    recentSearchCard.setPrimaryClass(cursor.getString(9));
                    recentSearchCard.setQuota(cursor.getString(10));
                    retour.add(recentSearchCard);
                    DeBug.showLog("Query execute cursor----->", retour.get(0).toString());
                } while (cursor.moveToNext());
            }

            // Any exception is swallowed, and whatever was collected before it is returned.
            sqLiteDatabase.close();
        } catch (Exception e) {
        }

        return retour;
    }

    /**
     * Inserts a new train, deleting the oldest one when ten or more are stored
     *
     */
    public void insertTrain(String sql) {
        try {
            this.open();
            mDb = mDbHelper.getWritableDatabase();

            // getCount counts through the helper's readable database, not through the database
            // passed in.
            int i = getCount(mDb);
            // This caps Trains at ten rows by dropping the smallest uid before inserting. For
            // example, ten rows minus one plus the new row gives ten.
            if (i >= 10) {
                String sqlDeleteMinId = String.format("DELETE FROM Trains WHERE uid =" + getMinId());
                mDb.execSQL(sqlDeleteMinId);
            }

            DeBug.showLog("insert in sqlite-----------", sql);
            mDb.execSQL(sql);
            mDb.close();
        } catch (Exception ex) {
            DeBug.showLog("insertTrain Mathod error", "Can not insert Train information");

        }
    }

    /**
     * Executes the given statement to delete trains
     *
     */
    public Boolean deleteTrain(String rowId) {
        try {
            this.open();
            mDb = mDbHelper.getWritableDatabase();
            // The argument is a complete SQL statement and runs as given.
            mDb.execSQL(rowId);
            mDb.close();
            return true;
        } catch (Exception ex) {
            DeBug.showLog("train", "Can not delete Train information");
            return false;
        }

    }

    /**
     * get Min Id from Trains
     *
     */
    public int getMinId() {
        // 0 is returned when the lookup throws. MIN over an empty table is NULL, which getInt also
        // reads as 0, so the delete that follows matches no row unless uid 0 exists.
        int min = 0;
        int uid = 0;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String sql = String.format("SELECT Min(uid) FROM  Trains");
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                uid = cursor.getInt(0);
            }

            return uid;
        } catch (Exception ex) {
            DeBug.showLog("MinId Mathod error", "Can not Min Id Train information");
        }

        return min;

    }


    /**
     * Checks whether the train is stored in Trains
     * @param TrainNo
     * @return boolean
     *
     */
    public boolean check(String TrainNo) {
        // Starting with true means a failed lookup reports the row as present. A caller that skips
        // inserting when true is returned will then skip on errors too.
        boolean isValid = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String selectString = "select count(*) from  Trains where TrainNo = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(String.format(selectString), new String[]{String.valueOf(TrainNo)});

            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                // The database is closed only when the count row was read.
                sqLiteDatabase.close();
            }

        } catch (Exception ex) {

            isValid = true;

        }

        return isValid;

    }

    /**
     * Checks whether a journey is stored for the PNR
     * @param PNRNo
     * @return boolean
     *
     */
    public boolean checkJourneyPNR(String PNRNo) {
        boolean isValid = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String selectString = "select count(*) from  User_Configured_Journey where PNRNo = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(selectString, new String[]{String.valueOf(PNRNo)});

            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                sqLiteDatabase.close();
            }

        } catch (Exception ex) {
            isValid = true;
        }
        return isValid;

    }

    /**
     * Checks whether a recent search of the type and number is stored
     * @param searchType
     * @param number
     * @return boolean
     *
     */
    public boolean checkRecentSearch(int searchType, String number) {
        boolean isValid = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String selectString = "select count(*) from  RecentSearch where Search_Type =" + searchType + " AND Number= ?";
            DeBug.showLog("query to check", selectString);
            Cursor cursor = sqLiteDatabase.rawQuery(String.format(selectString), new String[]{String.valueOf(number)});
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                sqLiteDatabase.close();
            }

        } catch (Exception ex) {
            isValid = true;
        }

        return isValid;

    }

    /*
     * Returns true if a matching recent search between the stations exists, or if the check fails
     */
    public boolean checkRecentSearchforTrainBWStatin(int searchType, String fromStcode, String toStcode, String quota, String pirmaryClass) {
        // The default is true, so a failed query reports a match.
        boolean isValid = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String selectString = null;
            String[] selectionArgs;
            // Without a destination, only the search type and From_Station_Code are matched. Quota
            // and class are ignored in that case.
            if (toStcode != null) {
                selectString = String.format("select count(*) from  RecentSearch where Search_Type =" + searchType + " AND From_Station_Code= ? AND To_Station_Code= ? AND quota= ? AND Journey_class= ?");
                // String.valueOf on a null quota or class yields the text "null", so a null
                // argument matches only rows holding that literal text. toStcode is passed
                // directly because this branch already knows it is non-null.
                selectionArgs = new String[]{String.valueOf(fromStcode), toStcode, String.valueOf(quota), String.valueOf(pirmaryClass)};
            } else {
                selectString = String.format("select count(*) from  RecentSearch where Search_Type =" + searchType + " AND From_Station_Code= ?");
                selectionArgs = new String[]{String.valueOf(fromStcode)};
            }

            DeBug.showLog("query to check", selectString);
            Cursor cursor = sqLiteDatabase.rawQuery(selectString, selectionArgs);

            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                sqLiteDatabase.close();
            }

        } catch (Exception ex) {
            isValid = true;
        }

        return isValid;

    }

    /**
     * Checks whether the journey is stored
     * @param journeyId
     * @return boolean
     *
     */
    public boolean checkJourneyTrip(String journeyId) {
        boolean isValid = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String selectString = "select count(*) from  User_Configured_Journey where JourneyId = ?";
            DeBug.showLog("query to check", selectString);
            DeBug.showLog("RYDB", "query to check" + selectString);
            Cursor cursor = sqLiteDatabase.rawQuery(selectString, new String[]{String.valueOf(journeyId)});

            if (cursor.moveToFirst()) {
                DeBug.showLog("RYDB", "c.getInt(0) " + cursor.getInt(0));
                if (cursor.getInt(0) == 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                sqLiteDatabase.close();
            }

        } catch (Exception ex) {
            isValid = true;
        }
        return isValid;

    }

    /**
     *  Check if a row with the specified facility type exists for the journey
     * @param journeyId : The journey ID to be checked against
     * @param faciltyType : The facility to be checked against
     * @return : True if there is such a row or the check fails, else false
     */
    public boolean checkTripFacility(String journeyId, int faciltyType) {
        // The default is true, so a failed query reports that the facility row exists.
        boolean isValid = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            String selectString = String.format("select count(*) from  TRIP_FACILITY where FACILITY_TYPE =" + faciltyType + " AND JourneyId= ?");
            DeBug.showLog("query to check", selectString);
            Cursor cursor = sqLiteDatabase.rawQuery(selectString, new String[]{String.valueOf(journeyId)});

            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    isValid = false;
                } else {
                    isValid = true;
                }
                sqLiteDatabase.close();
            }

        } catch (Exception ex) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * return Count row from Trains table
     *
     * @return integer
     */
    public int getCount(SQLiteDatabase sql_DB) {
        int iCount = 0;
        Cursor c = null;
        try {
            String sql = String.format("select count(*) from  Trains");
            c = mDbHelper.getReadableDatabase().rawQuery(sql, null);

            if (c.moveToFirst()) {
                iCount = c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return iCount;
    }

    /**
     * return Count row from Trains table
     *
     * @return integer
     */
    public int getCount() {
        int iCount = 0;
        Cursor c = null;
        SQLiteDatabase mDb = null;
        try {
            mDb = mDbHelper.getReadableDatabase();
            String sql = String.format("select count(*) from  Trains");
            c = mDb.rawQuery(sql, null);

            if (c.moveToFirst()) {
                iCount = c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
                // mDb is closed only inside the cursor check, so it stays open if the query itself
                // throws.
                mDb.close();
            }
        }
        return iCount;
    }

    /**
     * return Count row from Favorites table
     *
     * @return integer
     */
    public int getCountFavorites(int favoritesType) {
        int iCount = 0;
        Cursor c = null;
        SQLiteDatabase mDb = null;
        try {
            mDb = mDbHelper.getReadableDatabase();
            String sql = String.format("select count(*) from  Favorites where FavoriteType =" + favoritesType);
            c = mDb.rawQuery(sql, null);

            if (c.moveToFirst()) {
                iCount = c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
                mDb.close();
            }
        }
        return iCount;
    }

    /**
     * returns the PNRs selected by the given query
     *
     * @return List
     */
    public List<Recent_PNRList> getPNRs(String query) {

        List<Recent_PNRList> retour = new ArrayList<Recent_PNRList>();
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;

            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Recent_PNRList trainlist = new Recent_PNRList();
                    // Only PNRNo is read by name. Train number, train name and date must be the
                    // query's columns 1 to 3.
                    trainlist.setPNRNumber(cursor.getString(cursor.getColumnIndex("PNRNo")));
                    trainlist.setTrainNumber(cursor.getString(1));
                    trainlist.setTrainName(cursor.getString(2));
                    trainlist.setDate(cursor.getString(3));

                    retour.add(trainlist);

                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();


        } catch (Exception e) {
            DeBug.showLog("printing exception", e.getMessage());

        }
        return retour;
    }

    /**
     * Inserts a new PNR, deleting the oldest one and its passengers when ten or more are stored
     *
     */
    public Boolean insertPNRs(String sql) {
        try {
            this.open();
            mDb = mDbHelper.getWritableDatabase();

            int i = getCountPNRs(mDb);
            // This caps stored PNRs at ten. Oldest means the smallest uid. With ten rows, one is
            // deleted and the new one is inserted, leaving ten.
            if (i >= 10) {

                // Passenger rows of the oldest PNR are removed before the PNR itself, so that no
                // passenger details are left without their PNR.
                String sqlsearch = String.format("Select PNRNo from  PNRs WHERE uid=" + getMinIdPNRs());
                Cursor c = mDb.rawQuery(sqlsearch, null);
                if (c.moveToFirst()) {

                    String pnrNo = c.getString(c.getColumnIndex("PNRNo"));
                    String sqlsearch_once_more = "DELETE from PNR_Passanger_Details where PNRNo = ?";
                    mDb.execSQL(sqlsearch_once_more, new Object[]{pnrNo});
                }

                // getMinIdPNRs is called a second time but yields the same uid as above, because
                // only passenger rows have been deleted since.
                String sqlDeleteMinId = String.format("DELETE from PNRs WHERE uid =" + getMinIdPNRs());
                mDb.execSQL(sqlDeleteMinId);

            }

            mDb.execSQL(sql);
            mDb.close();

        } catch (Exception ex) {
            DeBug.showLog("printing exception", ex.getMessage());
            // The statements here run without a transaction. If the insert fails after the
            // deletes, the deletes stay applied and false is returned.
            return false;
        }
        return true;
    }

    /**
     * Executes the given statement to delete PNRs
     *
     */
    public Boolean deletePNRs(String rowId) {
        // Unlike deleteTrain, this catches nothing, so a failed statement throws to the caller
        // instead of returning false.
        this.open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(rowId);
        mDb.close();
        return true;
    }

    /**
     * Checks whether the PNR is stored in PNRs
     *
     * @return false only if no such row exists
     */
    public boolean checkPNR(String pnrNo) {
        // False is returned only when the count is read as zero. Errors and missing rows both fall
        // through to true.
        Cursor c = null;
        SQLiteDatabase mDb = null;
        try {
            mDb = this.open().mDb;
            c = mDb.rawQuery("select count(*) from  PNRs where PNRNo = ?", new String[]{String.valueOf(pnrNo)});

            if (c.moveToFirst()) {
                if (c.getInt(0) == 0) {
                    return false;
                }
            }
        } catch (Exception ex) {

        } finally {
            // The database is closed only when a cursor was obtained. If opening or the query
            // fails, nothing is closed here.
            if (c != null) {
                c.close();
                mDb.close();
            }
        }
        return true;
    }

    /**
     * Checks whether passenger details are stored for the PNR
     *
     * @return false only if no such row exists
     */
    public boolean checkPassengerforJourney(String pnrNo) {
        Cursor c = null;
        SQLiteDatabase mDb = null;
        try {
            mDb = this.open().mDb;
            c = mDb.rawQuery("select count(*) from  PNR_Passanger_Details where PNRNo = ?", new String[]{String.valueOf(pnrNo)});

            if (c.moveToFirst()) {
                if (c.getInt(0) == 0) {
                    return false;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
                mDb.close();
            }
        }
        return true;
    }

    /**
     * Checks whether a journey is stored for the PNR
     *
     * @return false only if no such row exists
     */
    public boolean checkPNRForJourney(String pnrNo) {
        Cursor c = null;
        SQLiteDatabase mDb = null;
        try {
            mDb = this.open().mDb;
            c = mDb.rawQuery("select count(*) from  User_Configured_Journey where PNRNo = ?", new String[]{String.valueOf(pnrNo)});

            if (c.moveToFirst()) {
                if (c.getInt(0) == 0) {
                    return false;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
                mDb.close();
            }
        }
        return true;
    }

    public boolean checkJourney(int journeyId){
        boolean f = true;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.open().mDb;
            String query = String.format("select count(*) from  User_Configured_Journey where JourneyId =" + journeyId);
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    f = false;
                }
            }

        }
        catch (Exception e) {
            e.getMessage();
        }
        finally {
            if (cursor != null) {
                cursor.close();
                sqLiteDatabase.close();
            }
        }
        return f;
    }
    public int getCountPNRs(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String query = String.format("select count(*) from  PNRs ");
            cursor = mDbHelper.getReadableDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
    /*
    * Find MinId for PNRs
    * */
    public int getMinIdPNRs() {
        int i = 0;
        try {
            Cursor cursor;
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = String.format("SELECT Min(uid) FROM  PNRs");
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } catch (Exception e) {
        }


        return i;
    }
    /*
    * Execute the given station insert, dropping the oldest station once 10 are stored
    * */
    public Boolean insertStation(String stationInformation) {
        Boolean success = false;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            int count = getCount_forStations(mDb);
            if (count >= 10) {
                DeBug.showLog("if", "in if block");
                String query = String.format("DELETE from Stations where uid= " + getMinId_Stations());
                mDb.execSQL(query);
            }
            DeBug.showLog("insert in sqlite-----------", stationInformation);
            mDb.execSQL(stationInformation);
            success = true;
            mDb.close();
            close();
        } catch (Exception e) {
            success = false;
            DeBug.showLog("insertTrain Mathod error", "Can not insert station information");
            DeBug.showLog("error", e.getMessage());
        }

        return success;
    }
    /*
    * Execute the given station delete statement
    * */
    public Boolean deleteStation(String stationInformation) {
        open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(stationInformation);
        mDb.close();
        return true;
    }

    /*
    * Favorite stations first (followed by an empty separator), then the results of the given query as "name [code]"
    * */
    public List<String> getStations(String stationName) {
        List<String> listStationName = new ArrayList<String>();
        String name;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            Cursor cursor = sqLiteDatabase.rawQuery(String.format("select * from Favorites where FavoriteType =%s", 4), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    listStationName.add(cursor.getString(0));
                    if (cursor.isLast()) {
                        listStationName.add("");
                    }
                } while (cursor.moveToNext());
            }
            Cursor cursor1 = sqLiteDatabase.rawQuery(stationName, null);
            if (cursor1 != null && cursor1.moveToFirst()) {

                do {
                    DeBug.showLog("Query execute cursor----->", stationName);
                    String j = cursor1.getString(0);
                    name = cursor1.getString(1);
                    String v = name.concat(" [" + j + "]");
                    listStationName.add(v);
                    DeBug.showLog("Query execute cursor----->", listStationName.get(0));
                } while (cursor1.moveToNext());
            }
            if (cursor1 != null) {
                cursor1.close();
            }

            sqLiteDatabase.close();
        } catch (Exception e) {
        }
        return listStationName;
    }

    /**
     * fetch count for record generated
     */
    public int getCount_forStations() {
        Cursor cursor = null;
        SQLiteDatabase mSqLiteDatabase = null;
        try {
            mSqLiteDatabase = mDbHelper.getReadableDatabase();
            String i = String.format("select count(*) from  Stations ");
            cursor = mSqLiteDatabase.rawQuery(i, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }


    /**
     * fetch count for record generated
     */
    public int getCount_forStations(SQLiteDatabase mSqLiteDatabase) {
        Cursor cursor = null;
        try {
            String query = String.format("select count(*) from  Stations ");
            cursor = mDbHelper.getReadableDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /*
    *find MinId for Stations
    * */
    public int getMinId_Stations() {
        int j = 0;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = String.format("SELECT Min(uid) FROM  Stations");
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                j = cursor.getInt(0);
            }

        } catch (Exception e) {
            DeBug.showLog("MinId Mathod error", "Can not Min Id Station information");
        }

        return j;
    }

    /**
     * Find duplicate for  Stations
     */
    public boolean checkStations(String stationCode) {
        boolean k = false;
        Cursor cursor;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = "select count(*) from  Stations where StationCode = ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(stationCode)});
            // no row or a non-zero count both count as existing
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                k = true;
            }
        } catch (Exception e) {
            k = true;
            e.getMessage();
            close();
            return k;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return k;
    }

    /*
    * find duplicate favorites
    * */
    public boolean CountFavorites(String name) {
        boolean k = false;
        Cursor cursor;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = "select count(*) from  Favorites where FavoriteText = ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(name)});
            // no row or a non-zero count both count as existing
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                k = true;
            }
        } catch (Exception e) {
            k = true;
            e.getMessage();
            close();
            return k;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return k;
    }



    public boolean isPnrAlreadyExist(String pnrNum,String confirm) {
        boolean flag = false;
        try {
            String query = "SELECT * FROM PNR_Message where PNRNo = ?";
            String[] args = new String[]{String.valueOf(pnrNum)};
            if(confirm.equals("Yes")) {
                query = "SELECT * FROM PNR_Message where Confirm = ? and PNRNo = ?";
                args = new String[]{confirm, String.valueOf(pnrNum)};
            }
            SQLiteDatabase sqLiteDatabase = open().mDb;

            Cursor cursor = sqLiteDatabase.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    flag= true;
                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return flag;
    }



    /* update train details of a PNR
    * */
    public boolean updateTicket(String pnr_num, String trainName, String fromStationName,
                                String toStationName) {
        boolean fg = true;
        ContentValues values = new ContentValues();
        values.put("trainName", trainName);
        values.put("fromStationName", fromStationName);
        values.put("toStationName", toStationName);
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.update("PNRDetails", values, "PNRNumber=?", new String[]{String.valueOf(pnr_num)});
            mDb.close();
        } catch (Exception e) {
            fg = false;
            DeBug.showLog("PNR status", "information not updated");
            e.getMessage();
        }
        return fg;
    }

    public Boolean insertRecentSearch(String stationInformation)
    {
        try{
            open();
            mDb = mDbHelper.getWritableDatabase();
            DeBug.showLog("pnr", stationInformation);
            mDb.execSQL(stationInformation);
            mDb.close();
            DeBug.showLog("Recent Search Saveed", "information updated");}
        catch (Exception e)
        {
            DeBug.showLog("insertRecentSearch Mathod error", "Can not insert station information");
            return false;
        }
        return true;
    }
    public boolean checkForRegulerRoute(String name) {
        boolean k = false;
        Cursor cursor;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = "select count(*) from  RegularRoute where TrainNo = ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(name)});
            // no row or a non-zero count both count as existing
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                k = true;
            }
        } catch (Exception e) {
            k = true;
            e.getMessage();
            close();
            return k;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return k;
    }


    public Boolean insertUpcomimgTrips(TripEntity trip)
    {
        boolean flag=false;
        if (trip == null)
        {
            return flag;
        }

        Date date = Calendar.getInstance().getTime();
       String currentTime = date.toString();
        SQLiteDatabase mDb = this.open().mDb;
        ContentValues values = new ContentValues();
        values.put("JourneyId",trip.getJourneyId());
        values.put("PNRNo",trip.getPnrNo());
        values.put("TrainNo",trip.getTrainNo());
        values.put("Station_Code",trip.getStnCode());
        values.put("Train_Boarding_Date",trip.getBoardingDate());
        values.put("Train_Start_Date",trip.getTrainStartDate());
        values.put("TrainName",trip.getTrainName());
        values.put("Station_Name",trip.getStnName());
        values.put("CurrentTime",currentTime);
        values.put("BoardingToSTNCode",trip.getToSTNCode());
        values.put("BoardingToSTNName",trip.getToSTNName());
        values.put("EndDate",trip.getEndDate());
        values.put("ArrivalTime",trip.getArrivalTime());
        values.put("ReachedTime",trip.getReachedTime());
        values.put("destination_reached_time",trip.getDestination_reached_time());
        values.put("trip_type",trip.getTriptype());
        values.put("Next_Wake_Time",trip.getNext_wake_time());
        values.put("Chart_Prepared",trip.getChartStatus());
        values.put("Class",  trip.getDetail_class());
        values.put("train_type",  trip.getTrain_type());
        if (trip.getCancel_cnt()!=0){
            values.put("cancel_cnt",  trip.getCancel_cnt());
        }
        if (trip.getCancel_txt()!=null){
            values.put("cancel_txt",  trip.getCancel_txt());

        }
        if (trip.getReschedule_cnt()!=0){
            values.put("reschedule_cnt",  trip.getReschedule_cnt());

        }
        if (trip.getReschedule_txt()!=null) {
            values.put("reschedule_txt", trip.getReschedule_txt());
        }
        if (trip.getFrom_station_delay()!=null){
            values.put("from_station_delay",  trip.getFrom_station_delay());
        }
        if (trip.getFrom_station_delay_text()!=null){
            values.put("from_station_delay_text",  trip.getFrom_station_delay_text());
        }
        if (trip.getTo_station_delay()!=null){
            values.put("to_station_delay",  trip.getTo_station_delay());
        }
        if (trip.getTo_station_delay_text()!=null){
            values.put("to_station_delay_text",  trip.getTo_station_delay_text());
        }
        if (trip.getFrom_status()!=null){
            values.put("from_status",  trip.getFrom_status());
        }
        if (trip.getTo_status()!=null){
            values.put("to_status",  trip.getTo_status());
        }
        if (trip.getTotal_run()!=0){
            values.put("total_run",  trip.getTotal_run());
        }
        values.put("journey_time",  trip.getJourney_time());
        values.put("wisdom_txt",  trip.getWisdomTxt());
        values.put("wisdom_img_url",  trip.getImageUrl());
        if (trip.getMax_cnf()!=0){
            values.put("high_cnf_prob",  trip.getMax_cnf());
        }
        if (trip.getMin_cnf()!=0){
            values.put("low_cnf_prob",  trip.getMin_cnf());
        }


        values.put("src_platform",  trip.getSrcPlatform());
        values.put("releasedPNR",  trip.getReleasedPNR());

        values.put("sanctum_count",  trip.getSanctum_Count());
        values.put("sanctum_name",  trip.getSanctum_Name());
        values.put("sanctum_image_url",  trip.getSanctum_Image_Url());

        values.put("food_menu_caching_time",  trip.getFoodMenuForTripCachingTime());
        if(trip.getCitymapdetail() != null) {
            values.put("from_city_name", trip.getCitymapdetail().getFrom_city_name());
            values.put("to_city_name", trip.getCitymapdetail().getTo_city_name());

        }
       // insert red bus status
        values.put("red_bus_status", trip.isRed_bus_status() ? 1:0);

        // insert pnrSrc
        values.put("pnr_src", trip.getPnrSrc().ordinal());

        // insert cache message
        values.put("offline_message", trip.getOfflineMessage());
        values.put("cached_data", trip.isCachedData());
        values.put("last_updated_at", trip.getLastPnrUpdated());
        values.put("cached_message", trip.getPnrCacheMessage());
        values.put("show_cancellation", trip.isShowCancellationCard() ? 1:0);

        values.put("board_from_lat", trip.getBoard_from_lat());
        values.put("board_from_lng", trip.getBoard_from_lng());
        long inserted = mDb.insertWithOnConflict("User_Configured_Journey",null,values, SQLiteDatabase.CONFLICT_REPLACE);
        if (inserted !=-1)
        {
            CommonUtility.SetTripAlarm(trip, mContext);
            CommonUtility.SetUniqueURLSharingAlarm(trip,mContext);

            DatabaseManager.getInstance(mContext).closeDatabase();
            flag = true;
        }
        mDb.close();
        return flag;
    }

    public CommuterDetail  getDataForDailyCommuter(String trainNo){
        String query = "Select FromStationCode,ToStationCode from RegularRoute"+" where TrainNo = ?";
        CommuterDetail detail = new CommuterDetail();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.open().mDb;
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(trainNo)});
            if (cursor!=null && cursor.moveToNext()){
                detail.setFromStationCode(cursor.getString(cursor.getColumnIndex("FromStationCode")));
                detail.setToStationCode(cursor.getString(cursor.getColumnIndex("ToStationCode")));
                cursor.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
        return detail;
    }
    public List<CommuterDetail> getResultForDailyCommuter(){
        List<CommuterDetail> list = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from RegularRoute",null);
            if (cursor.moveToFirst()){
                CommuterDetail detail;

                do {
                    detail = new CommuterDetail();
                    detail.setTrainNumber(cursor.getString(cursor.getColumnIndex("TrainNo")));
                    detail.setTrainName(cursor.getString(cursor.getColumnIndex("TrainName")));
                    detail.setFromStationName(cursor.getString(cursor.getColumnIndex("FromStationName")));
                    detail.setFromStationCode(cursor.getString(cursor.getColumnIndex("FromStationCode")));
                    detail.setToStationName(cursor.getString(cursor.getColumnIndex("ToStationName")));
                    detail.setToStationCode(cursor.getString(cursor.getColumnIndex("ToStationCode")));
                    detail.setFromDay(cursor.getInt(cursor.getColumnIndex("from_day")));
                    detail.setToDay(cursor.getInt(cursor.getColumnIndex("to_day")));
                    detail.setFromSTA(CommonUtility.getActualTime(cursor.getInt(cursor.getColumnIndex("from_day")), Integer.parseInt(cursor.getString(cursor.getColumnIndex("fromSta")))));
                    detail.setToSTD(CommonUtility.getActualTime(cursor.getInt(cursor.getColumnIndex("to_day")), Integer.parseInt(cursor.getString(cursor.getColumnIndex("toStd")))));
                    list.add(detail);
                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     *  This method will look for the which object of IGroup we need to insert in db and perform appropriate task
     */
    public Boolean createGroup(IGroup group){
        Boolean flag = false;
        switch (group.getGroupType()){
            case USER_GROUP:
                Group g = (Group)group;
                DBUserGroup dbAdapter = new DBUserGroup(mContext);
                flag = dbAdapter.createGroup(g);
                break;
        }
        return flag;
    }

    // insert a food order request into the FoodCallBack table
    public Boolean insertFoodRequest(ServerCallBackEntity object) {
        boolean flag = false;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();

            Gson mGson = new Gson();
            String jsonString = mGson.toJson(object);

                ContentValues values = new ContentValues();
                values.put("Order_Date", "" + object.getBoarding_Date().toString().trim());
                values.put("Food_Object", jsonString);

                long insert = mDb.insert("FoodCallBack", null, values);
                if (insert != -1)
                    flag = true;
        } catch (Exception e) {
            flag = false;
        }
        mDb.close();
        return flag;
    }




    public List<FoodOrderCardEntity> getFoodOrderList(String query)
            throws JSONException {
        List<FoodOrderCardEntity> list = new ArrayList();
        SQLiteDatabase db = this.open().mDb;
        Cursor cursor = db.rawQuery(query, null);
        FoodOrderCardEntity foodObj;
        String sysDate = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date());
        if (cursor.moveToFirst()) {
            do {

                Date d1 = null;
                Date d2 = null;
                String orderDate = cursor.getString(cursor
                        .getColumnIndex("Order_Date"));

                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");


                try {
                    d1 = sdformat.parse(sysDate);
                    d2 = sdformat.parse(orderDate);
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(d1);
                c2.setTime(d2);
                if ((c2.after(c1)) || c2.equals(c1)) {
                    foodObj = new FoodOrderCardEntity();
                    foodObj.setOrder_id(cursor.getInt(cursor
                            .getColumnIndex("Order_Id")));
                    foodObj.setOrder_date(cursor.getString(cursor
                            .getColumnIndex("Order_Date")));
                    String foodObject = cursor.getString(cursor
                            .getColumnIndex("Food_Object"));
                    if (foodObject!=null){

                        foodObj.setServerCallBackEntity(new JSONParser().parseFoodOrder(foodObject));
                    }

                    list.add(foodObj);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

	/**
	 * used to get trip passenger details
	 * 
	 * @param search_query
	 *            The raw SQL query selecting the passenger rows
	 * @return list of passengers read from the result, or null if the query
	 *         returned no rows
	 */

	public List<Passenger> GetPnrPassengersList(String search_query) {
		// Both stay null until set, so the method returns null when the query yields no rows or
		// fails before the first row is read.
		Cursor trip_passenger = null;
		List<Passenger> PassengerList = null;
		try {
			// search_query runs exactly as given with no bound arguments, so any values it filters
			// on must already be part of the text.
			trip_passenger = open().mDb.rawQuery(search_query, null);
			if (trip_passenger.moveToFirst()) {
				// The list is created only once a first row exists. An exception part way through
				// the loop leaves it holding the rows read before the failure, and that partial
				// list is returned.
				PassengerList = new ArrayList<Passenger>();
				// move the cursor to first element of result
				do {
					// loop till the end of the results and get various
					// attributes of 'Passenger' and store them in list
					DeBug.showLog("Tag", trip_passenger.getString(0));
					Passenger Trip_Passenger = new Passenger();
					Trip_Passenger
							.setSeat_number(trip_passenger.getString(trip_passenger
									.getColumnIndex("Seat_Number")));
					Trip_Passenger
							.setStatus(trip_passenger.getString(trip_passenger
									.getColumnIndex("Booking_Status")));
					Trip_Passenger
							.setCnf_prob(trip_passenger.getString(trip_passenger
									.getColumnIndex("conf_prb")));
					// set various data members
					Trip_Passenger
							.setPhoneNumber(trip_passenger.getString(trip_passenger
									.getColumnIndex("phone_number")));
					Trip_Passenger.setName(trip_passenger.getString(trip_passenger
							.getColumnIndex("name")));
					Trip_Passenger.setGender(trip_passenger.getString(trip_passenger
							.getColumnIndex("gender")));
					Trip_Passenger.setAge(trip_passenger.getString(trip_passenger
							.getColumnIndex("age")));
					Trip_Passenger.setId(trip_passenger.getInt(trip_passenger
							.getColumnIndex("uid")));
					Trip_Passenger.setQuota(trip_passenger.getString(trip_passenger
							.getColumnIndex("quota")));
					int smax = trip_passenger.getInt(trip_passenger
							.getColumnIndex("s_max"));
					int smin = trip_passenger.getInt(trip_passenger
							.getColumnIndex("s_min"));
					Trip_Passenger.setSmax(smax);
					Trip_Passenger.setSmin(smin);
					Trip_Passenger.setDataPoints(trip_passenger
							.getInt(trip_passenger.getColumnIndex("data_points")));
					PassengerList.add(Trip_Passenger);
					// add them to the list
				} while (trip_passenger.moveToNext());
				// continue till end of cursor is reached
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			DeBug.showLog("printing exception", ex.getMessage());
		} finally {
			// first check for null
			// close the cursor and database
			if (trip_passenger != null) {
				trip_passenger.close();
			}
			// This runs after the cursor is closed, whether the loop finished or threw.
			close();
		}
		return PassengerList;
		// return the final list
	}

	public boolean updatePassengerDetails(List<Passenger> passengerList,
			String pnr_number) {
		// This method updates the columns in a particular row of
		// 'PNR_Passanger_Details' table using the corresponding values of the
		// List of Passenger objects passed to the function. The execution starts
		// by iterating through the list of objects and using the values of the
		// current object for updating the matching row of PNR_Passenger_Details
		// table
		try {
			// put necessary parameters
			for (int i = 0; i < passengerList.size(); i++) {
				Passenger pssngr = passengerList.get(i);
				String query = null;
				String[] queryArgs = null;
				// If a row with this passenger's uid already exists under the PNR, the row is
				// matched by uid; otherwise the seat number picks the row.
				if (searchPassengerDetailById(pnr_number, pssngr.getId()) > 0) {
					query = "PNRNo=? AND uid= ?";
					queryArgs = new String[] { String.valueOf(pnr_number),
							String.valueOf(pssngr.getId()) };
				}
				else {
					query = "PNRNo=? AND Seat_Number= ?";
					// String.valueOf turns a null seat number into the text "null", so this
					// argument then matches only a row storing that text.
					queryArgs = new String[] { String.valueOf(pnr_number),
							String.valueOf(pssngr.getSeat_number()) };
				}
				DeBug.showLog("DBAdapter", query);
				// prepare the query to update the particular row with the
				// desired values
				open();
				mDb = mDbHelper.getWritableDatabase();
				// initialise a contentValues object to insert values into
				// database row mapping to a particular key
				ContentValues initalValues = new ContentValues();
				initalValues.put("phone_number", pssngr.getPhoneNumber());
				initalValues.put("name", pssngr.getName());
				initalValues.put("age", pssngr.getAge());
				initalValues.put("gender", pssngr.getGender());
				// An id of 0 is left out, so it never overwrites a stored uid.
				if (!(pssngr.getId() == 0)) {
					initalValues.put("uid", pssngr.getId());
				}
				// Null fields are left out of the values, so those columns keep what is already
				// stored.
				if (pssngr.getSeat_number() != null) {
					initalValues.put("Seat_Number", pssngr.getSeat_number());
				}
				if (pssngr.getStatus() != null) {
					initalValues.put("Booking_Status", pssngr.getStatus());
				}
				if (pssngr.getCnf_prob() != null) {
					// A "-" probability is not written, so the stored confidence value stays.
					if (!pssngr.getCnf_prob().equalsIgnoreCase("-"))
						initalValues.put("conf_prb", pssngr.getCnf_prob());
				}

				if (pssngr.getDataPoints() != null) {
					initalValues.put("data_points", pssngr.getDataPoints());
				}
				if (pssngr.getSmax() != null) {
					initalValues.put("s_max", pssngr.getSmax());
				}
				if (pssngr.getSmin() != null) {
					initalValues.put("s_min", pssngr.getSmin());
				}
				if (pssngr.getQuota() != null) {
					initalValues.put("quota", pssngr.getQuota());
				}
				// update the corresponding row of the table
				DeBug.showLog("DBAdapter", "pnr passenger update========>>"
						+ mDb.update("PNR_Passanger_Details", initalValues, query,
								queryArgs));
			}
			// With an empty list the loop never runs and the method still returns true.
			if (mDb != null)
				mDb.close();
			return true;
		} catch (Exception ex) {
			// No transaction wraps the loop, so rows updated before the failure stay updated when
			// false is returned.
			ex.printStackTrace();
			if (mDb != null)
				mDb.close();
			return false;
		}
	}

	public boolean insertPassengerDetails(List<Passenger> passengerList,
			String pnr_number) {
		// This method inserts a new row to the table
		// 'PNR_Passanger_Details' for each of the Passenger objects passed to
		// the function. The execution starts by iterating through the list of
		// objects and using the values of the current object for the contents
		// of the new row in PNR_Passenger_Details table
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();

			for (int i = 0; i < passengerList.size(); i++) {
				// put necessary parameters
				Passenger pssngr = passengerList.get(i);
				// initialise a contentValues object to insert values into
				// database row mapping to a particular key
				ContentValues initalValues = new ContentValues();
				initalValues.put("PNRNo", pnr_number);
				// Serial numbers are 1-based in list order, so the third passenger gets 3.
				initalValues.put("Serial_No", i + 1);
				// The id is always written, 0 included, unlike the update path which skips 0.
				initalValues.put("uid", pssngr.getId());
				initalValues.put("phone_number", pssngr.getPhoneNumber());
				initalValues.put("name", pssngr.getName());
				initalValues.put("age", pssngr.getAge());
				initalValues.put("gender", pssngr.getGender());
				if (pssngr.getSeat_number() != null) {
					initalValues.put("Seat_Number", pssngr.getSeat_number());
				}
				if (pssngr.getStatus() != null) {
					initalValues.put("Booking_Status", pssngr.getStatus());
				}
				// Here "-" is stored as given; only the keyed update path filters it out.
				if (pssngr.getCnf_prob() != null) {
					initalValues.put("conf_prb", pssngr.getCnf_prob());
				}
				if (pssngr.getDataPoints() != null) {
					initalValues.put("data_points", pssngr.getDataPoints());
				}
				if (pssngr.getSmax() != null) {
					initalValues.put("s_max", pssngr.getSmax());
				}
				if (pssngr.getSmin() != null) {
					initalValues.put("s_min", pssngr.getSmin());
				}
				if (pssngr.getQuota() != null) {
					initalValues.put("quota", pssngr.getQuota());
				}
				// add to the corresponding table
				mDb.insert("PNR_Passanger_Details", null, initalValues);
			}
			mDb.close();
			return true;
		} catch (Exception ex) {
			// Rows inserted before the failure remain in the table.
			ex.printStackTrace();
			return false;
		}
	}

	public Boolean updatePassengerDetailsOld(List<Passenger> pssgr_list,
			String PNR_number) {
		// This method uses a string query for updating a particular row in
		// 'PNR_Passenger_Details' Table
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			for (int i = 0; i < pssgr_list.size(); i++) {
				Passenger pssngr = pssgr_list.get(i);
				// Every listed column is overwritten, and String.valueOf writes the text "null"
				// for a null field rather than SQL NULL.
				String up_str = "UPDATE PNR_Passanger_Details SET phone_number=?,name=?,age=?,gender=?,Seat_Number=?,Booking_Status=?,conf_prb=? WHERE PNRNo=? AND uid=?";
				Object[] up_args = new Object[] {
						String.valueOf(pssngr.getPhoneNumber()),
						String.valueOf(pssngr.getName()),
						String.valueOf(pssngr.getAge()),
						String.valueOf(pssngr.getGender()),
						String.valueOf(pssngr.getSeat_number()),
						String.valueOf(pssngr.getStatus()),
						String.valueOf(pssngr.getCnf_prob()),
						String.valueOf(PNR_number),
						String.valueOf(pssngr.getId()) };
				mDb.execSQL(up_str, up_args);
			}
			if (mDb != null)
				mDb.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public Boolean UpdateUpcomimgTripsData(TripEntity new_trip) {
		// this method is used to update Trip Details in 'User_Configured_Journey'
		// Table
		Boolean isTableInfoUpdated = false;
		// The time is stored as Date.toString() text in the device's default time zone, not as a
		// number.
		String currentTime = Calendar.getInstance().getTime().toString();
		try {
			String query = "PNRNo= ?";
			String[] queryArgs = new String[] { String.valueOf(new_trip.getPnrNo()) };
			open();
			mDb = mDbHelper.getWritableDatabase();
			ContentValues initalValues = new ContentValues();
			initalValues.put("JourneyId", new_trip.getJourneyId());
			initalValues.put("TrainNo", new_trip.getTrainNo());
			initalValues.put("Station_Code", new_trip.getStnCode());
			initalValues.put("Train_Boarding_Date", new_trip.getBoardingDate());
			initalValues.put("Train_Start_Date", new_trip.getTrainStartDate());
			initalValues.put("TrainName", new_trip.getTrainName());
			initalValues.put("Station_Name", new_trip.getStnName());
			initalValues.put("CurrentTime", currentTime);
			initalValues.put("BoardingToSTNCode", new_trip.getToSTNCode());
			initalValues.put("BoardingToSTNName", new_trip.getToSTNName());
			initalValues.put("EndDate", new_trip.getEndDate());
			initalValues.put("ArrivalTime", new_trip.getArrivalTime());
			initalValues.put("ReachedTime", new_trip.getReachedTime());
			initalValues.put("destination_reached_time",
					new_trip.getDestination_reached_time());
			initalValues.put("trip_type", new_trip.getTriptype());
			initalValues.put("Next_Wake_Time", new_trip.getNext_wake_time());
			initalValues.put("Chart_Prepared", new_trip.getChartStatus());
			initalValues.put("Class", new_trip.getDetail_class());

			DeBug.showLog(
					"pnr",
					new_trip.getCancel_cnt() + "&" + new_trip.getCancel_txt() + "*"
							+ new_trip.getTotal_run() + "**" + new_trip.getFrom_status()
							+ "**" + new_trip.getTo_status());
			// Zero counts and null texts are skipped, so an update without such data keeps the
			// stored values.
			if (new_trip.getCancel_cnt() != 0) {

				initalValues.put("cancel_cnt", new_trip.getCancel_cnt());
			}
			if (new_trip.getCancel_txt() != null) {
				initalValues.put("cancel_txt", new_trip.getCancel_txt());
			}
			if (new_trip.getReschedule_cnt() != 0) {
				initalValues.put("reschedule_cnt", new_trip.getReschedule_cnt());
			}
			if (new_trip.getReschedule_txt() != null) {
				initalValues.put("reschedule_txt", new_trip.getReschedule_txt());
			}
			if (new_trip.getFrom_station_delay() != null) {
				initalValues.put("from_station_delay",
						new_trip.getFrom_station_delay());
			}
			if (new_trip.getFrom_station_delay_text() != null) {
				initalValues.put("from_station_delay_text",
						new_trip.getFrom_station_delay_text());
			}
			if (new_trip.getTo_station_delay() != null) {
				initalValues.put("to_station_delay", new_trip.getTo_station_delay());
			}
			if (new_trip.getTo_station_delay_text() != null) {
				initalValues.put("to_station_delay_text",
						new_trip.getTo_station_delay_text());
			}
			if (new_trip.getFrom_status() != null) {
				initalValues.put("from_status", new_trip.getFrom_status());
			}
			if (new_trip.getTo_status() != null) {
				initalValues.put("to_status", new_trip.getTo_status());
			}
			if (new_trip.getTotal_run() != 0) {
				initalValues.put("total_run", new_trip.getTotal_run());
			}
			// journey_time, src_platform and food_menu_caching_time are written on every call with
			// no null check.
			initalValues.put("journey_time", new_trip.getJourney_time());
			// Empty strings are skipped here as well as null.
			if (new_trip.getWisdomTxt() != null
					&& !new_trip.getWisdomTxt().equalsIgnoreCase(""))
				initalValues.put("wisdom_txt", new_trip.getWisdomTxt());
			if (new_trip.getImageUrl() != null
					&& !new_trip.getImageUrl().equalsIgnoreCase(""))
				initalValues.put("wisdom_img_url", new_trip.getImageUrl());
			if (new_trip.getMax_cnf() != 0) {
				initalValues.put("high_cnf_prob", new_trip.getMax_cnf());
			}
			if (new_trip.getMin_cnf() != 0) {
				initalValues.put("low_cnf_prob", new_trip.getMin_cnf());
			}
			initalValues.put("src_platform", new_trip.getSrcPlatform());
			initalValues.put("food_menu_caching_time",
					new_trip.getFoodMenuForTripCachingTime());

			if (new_trip.getSanctum_Count() != 0)
				initalValues.put("sanctum_count", new_trip.getSanctum_Count());

			if (new_trip.getSanctum_Name() != null)
				initalValues.put("sanctum_name", new_trip.getSanctum_Name());

			if (new_trip.getSanctum_Image_Url() != null)
				initalValues.put("sanctum_image_url",
						new_trip.getSanctum_Image_Url());

			// Without city map details, both city name columns keep their stored values.
			if (new_trip.getCitymapdetail() != null) {
				initalValues.put("from_city_name", new_trip.getCitymapdetail()
						.getFrom_city_name());
				initalValues.put("to_city_name", new_trip.getCitymapdetail()
						.getTo_city_name());
			}
			// Booleans are stored as 1 or 0.
			initalValues.put("red_bus_status", new_trip.isRed_bus_status() ? 1 : 0);
			// The enum ordinal is stored, so reordering that enum or inserting constants into it
			// changes the meaning of rows already saved. A null source throws here and the method
			// returns false with nothing written.
			initalValues.put("pnr_src", new_trip.getPnrSrc().ordinal());
			initalValues.put("offline_message", new_trip.getOfflineMessage());
			initalValues.put("cached_data", new_trip.isCachedData());
			initalValues.put("last_updated_at", new_trip.getLastPnrUpdated());
			initalValues.put("cached_message", new_trip.getPnrCacheMessage());
			initalValues.put("show_cancellation", new_trip.isShowCancellationCard() ? 1 : 0);
			// The count of updated rows is ignored, so true is returned even when no row has this
			// PNR.
			mDb.update("User_Configured_Journey", initalValues, query, queryArgs);
			isTableInfoUpdated = true;
			mDb.close();
			DeBug.showLog("pnr", "information updated");
		}

		catch (Exception ex) {
			ex.printStackTrace();
			DeBug.showLog("pnr", "Can not insert station information");
			isTableInfoUpdated = false;

		}
		return isTableInfoUpdated;

	}

	// Older variant that writes the trip details through a raw UPDATE statement
	public Boolean UpdateUpcomimgTripsDataOld(TripEntity new_trip) {
		// this method is used to update Trip Details in 'User_Configured_Journey'
		// Table
		Boolean isTableInfoUpdated = false;
		String currentTime = Calendar.getInstance().getTime().toString();
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			// Unlike the ContentValues variant, this overwrites every column, writing zero counts
			// and the text "null" for absent fields.
			String query = "UPDATE User_Configured_Journey SET JourneyId=?,TrainNo=?,Station_Code=?,Train_Boarding_Date=?,Train_Start_Date=?,TrainName=?,Station_Name=?,CurrentTime=?,BoardingToSTNCode=?,BoardingToSTNName=?,EndDate=?,ArrivalTime=?,ReachedTime=?,destination_reached_time=?,trip_type=?,Next_Wake_Time=?,Chart_Prepared=?,Class=?,cancel_cnt=?,cancel_txt=?,reschedule_cnt=?,reschedule_txt=?,from_station_delay=?,from_station_delay_text=?,to_station_delay=?,to_station_delay_text=?,from_status=?,to_status=?,total_run=?,journey_time=?,wisdom_txt=?,wisdom_img_url=?,high_cnf_prob=?,low_cnf_prob=?,src_platform=?,food_menu_caching_time=?,sanctum_count=?,sanctum_name=?,sanctum_image_url=?,from_city_name=?,to_city_name=?,red_bus_status=?,pnr_src=?,offline_message=?,cached_data=?,last_updated_at=?,cached_message=?,show_cancellation=? WHERE PNRNo=?";
			// getCitymapdetail() is read without a null check, so a trip without city details
			// throws and false is returned. cached_data goes in as the text "true" or "false"
			// here, but as a boolean value in the other variant.
			Object[] queryArgs = new Object[] {
							String.valueOf(new_trip.getJourneyId()),
							String.valueOf(new_trip.getTrainNo()),
							String.valueOf(new_trip.getStnCode()),
							String.valueOf(new_trip.getBoardingDate()),
							String.valueOf(new_trip.getTrainStartDate()),
							String.valueOf(new_trip.getTrainName()),
							String.valueOf(new_trip.getStnName()), String.valueOf(currentTime),
							String.valueOf(new_trip.getToSTNCode()),
							String.valueOf(new_trip.getToSTNName()),
							String.valueOf(new_trip.getEndDate()),
							String.valueOf(new_trip.getArrivalTime()),
							String.valueOf(new_trip.getReachedTime()),
							String.valueOf(new_trip.getDestination_reached_time()),
							new_trip.getTriptype(),
							String.valueOf(new_trip.getNext_wake_time()),
							String.valueOf(new_trip.getChartStatus()),
							String.valueOf(new_trip.getDetail_class()),
							String.valueOf(new_trip.getCancel_cnt()),
							String.valueOf(new_trip.getCancel_txt()),
							String.valueOf(new_trip.getReschedule_cnt()),
							String.valueOf(new_trip.getReschedule_txt()),
							String.valueOf(new_trip.getFrom_station_delay()),
							String.valueOf(new_trip.getFrom_station_delay_text()),
							String.valueOf(new_trip.getTo_station_delay()),
							String.valueOf(new_trip.getTo_station_delay_text()),
							String.valueOf(new_trip.getFrom_status()),
							String.valueOf(new_trip.getTo_status()),
							String.valueOf(new_trip.getTotal_run()),
							String.valueOf(new_trip.getJourney_time()),
							String.valueOf(new_trip.getWisdomTxt()),
							String.valueOf(new_trip.getImageUrl()),
							String.valueOf(new_trip.getMax_cnf()),
							String.valueOf(new_trip.getMin_cnf()),
							String.valueOf(new_trip.getSrcPlatform()),
							String.valueOf(new_trip.getFoodMenuForTripCachingTime()),
							String.valueOf(new_trip.getSanctum_Count()),
							String.valueOf(new_trip.getSanctum_Name()),
							String.valueOf(new_trip.getSanctum_Image_Url()),
							String.valueOf(new_trip.getCitymapdetail().getFrom_city_name()),
							String.valueOf(new_trip.getCitymapdetail().getTo_city_name()),
							String.valueOf(new_trip.isRed_bus_status() ? 1 : 0),
							String.valueOf(new_trip.getPnrSrc().ordinal()),
							String.valueOf(new_trip.getOfflineMessage()),
							String.valueOf(new_trip.isCachedData()),
							String.valueOf(new_trip.getLastPnrUpdated()),
							String.valueOf(new_trip.getPnrCacheMessage()),
							String.valueOf(new_trip.isShowCancellationCard() ? 1 : 0),
							String.valueOf(new_trip.getPnrNo()) };
			DeBug.showLog("pnr", query);
			mDb.execSQL(query, queryArgs);
			mDb.close();
			isTableInfoUpdated = true;
			DeBug.showLog("pnr", "information updated");
		}

		catch (Exception ex) {
			// The exception is not printed here, only this log line.
			DeBug.showLog("pnr", "Can not insert station information");
			isTableInfoUpdated = false;

		}
		return isTableInfoUpdated;
	}


    /**
     * Runs the raw SQL as given and maps only the first row. No match gives an empty TripEntity,
     * never null. The query must select every column named below.
     */
    public TripEntity getWithoutPnrTripData(String query) {
        TripEntity triObj = new TripEntity();
        Cursor cursor = null;
        SQLiteDatabase mdb = null;
        try {
            mdb = this.open().mDb;
            cursor = mdb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                DeBug.showLog("LAST SAVED TIME", cursor.getString(cursor.getColumnIndex("CurrentTime")));
                triObj.setPnrNo(cursor.getString(cursor.getColumnIndex("PNRNo")));
                triObj.setChartStatus(cursor.getString(cursor.getColumnIndex("Chart_Prepared")));
                triObj.setBoardingDate(cursor.getString(cursor.getColumnIndex("Train_Boarding_Date")));
                triObj.setTrainNo(cursor.getString(cursor.getColumnIndex("TrainNo")));
                triObj.setTrainName(cursor.getString(cursor.getColumnIndex("TrainName")));
                triObj.setStnName(cursor.getString(cursor.getColumnIndex("Station_Name")));
                triObj.setStnCode(cursor.getString(cursor.getColumnIndex("Station_Code")));
                triObj.setToSTNCode(cursor.getString(cursor.getColumnIndex("BoardingToSTNCode")));
                triObj.setToSTNName(cursor.getString(cursor.getColumnIndex("BoardingToSTNName")));
                triObj.setCurrentTime(cursor.getString(cursor.getColumnIndex("CurrentTime")));
                triObj.setNext_wake_time(cursor.getString(cursor.getColumnIndex("Next_Wake_Time")));
                triObj.setChartStatus(cursor.getString(cursor.getColumnIndex("Chart_Prepared")));
                triObj.setJourneyId(cursor.getString(cursor.getColumnIndex("JourneyId")));
                triObj.setDetail_class(cursor.getString(cursor.getColumnIndex("Class")));
                triObj.setTrain_type(cursor.getString(cursor.getColumnIndex("train_type")));
                // A NULL integer column reads as 0 from the SQLite cursor, so a missing count
                // looks the same as zero.
                triObj.setCancel_cnt(cursor.getInt(cursor.getColumnIndex("cancel_cnt")));
                triObj.setCancel_txt(cursor.getString(cursor.getColumnIndex("cancel_txt")));
                triObj.setReschedule_cnt(cursor.getInt(cursor.getColumnIndex("reschedule_cnt")));
                triObj.setReschedule_txt(cursor.getString(cursor.getColumnIndex("reschedule_txt")));
                triObj.setFrom_station_delay(cursor.getString(cursor.getColumnIndex("from_station_delay")));
                triObj.setFrom_station_delay_text(cursor.getString(cursor.getColumnIndex("from_station_delay_text")));
                triObj.setTo_station_delay(cursor.getString(cursor.getColumnIndex("to_station_delay")));
                triObj.setTo_station_delay_text(cursor.getString(cursor.getColumnIndex("to_station_delay_text")));
                triObj.setFrom_status(cursor.getString(cursor.getColumnIndex("from_status")));
                triObj.setTo_status(cursor.getString(cursor.getColumnIndex("to_status")));
                triObj.setTotal_run(cursor.getInt(cursor.getColumnIndex("total_run")));
                triObj.setJourney_time(cursor.getString(cursor.getColumnIndex("journey_time")));
                triObj.setWisdomTxt(cursor.getString(cursor.getColumnIndex("wisdom_txt")));
                triObj.setImageUrl(cursor.getString(cursor.getColumnIndex("wisdom_img_url")));
                triObj.setMax_cnf(cursor.getInt(cursor.getColumnIndex("high_cnf_prob")));
                triObj.setMin_cnf(cursor.getInt(cursor.getColumnIndex("low_cnf_prob")));
                triObj.setArrivalTime(cursor.getString(cursor.getColumnIndex("ArrivalTime")));
                triObj.setDestination_reached_time(cursor.getString(cursor.getColumnIndex("destination_reached_time")));
                triObj.setSrcPlatform(cursor.getString(cursor.getColumnIndex("src_platform")));
                triObj.setTrainStartDate(cursor.getString(cursor.getColumnIndex("Train_Start_Date")));
                triObj.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                triObj.setReachedTime(cursor.getString(cursor.getColumnIndex("ReachedTime")));
                triObj.setReleasedPNR(cursor.getString(cursor.getColumnIndex("releasedPNR")));
                triObj.setSanctum_Count(cursor.getInt(cursor.getColumnIndex("sanctum_count")));
                triObj.setSanctum_Name(cursor.getString(cursor.getColumnIndex("sanctum_name")));
                triObj.setSanctum_Image_Url(cursor.getString(cursor.getColumnIndex("sanctum_image_url")));
                triObj.setFoodMenuForTripCachingTime(cursor.getString(cursor.getColumnIndex("food_menu_caching_time")));

                // Attached whenever a row is found, so callers get a non-null city map detail only
                // in that case.
                CityMapDetail cityMapDetail = new CityMapDetail();
                cityMapDetail.setFrom_city_name(cursor.getString(cursor.getColumnIndex("from_city_name")));
                cityMapDetail.setTo_city_name(cursor.getString(cursor.getColumnIndex("to_city_name")));

                triObj.setCitymapdetail(cityMapDetail);

            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets a TripEntity filled up to
            // the failing column. A column name missing from the query's result makes
            // getColumnIndex return -1, and reading that index throws.
            DeBug.showLog("printing exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
                mdb.close();
            }
        }
        return triObj;
    }

    /**
     * Same mapping as getWithoutPnrTripData plus the PNR-only columns. A query lacking any of
     * those extra columns fails partway, and the exception is swallowed.
     */
    public TripEntity getPnrTripData(String query) {
        TripEntity triObj = new TripEntity();
        Cursor cursor = null;
        SQLiteDatabase mdb = null;
        try {
            mdb = this.open().mDb;
            cursor = mdb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                DeBug.showLog("LAST SAVED TIME", cursor.getString(cursor.getColumnIndex("CurrentTime")));
                triObj.setPnrNo(cursor.getString(cursor.getColumnIndex("PNRNo")));
                triObj.setChartStatus(cursor.getString(cursor.getColumnIndex("Chart_Prepared")));
                triObj.setBoardingDate(cursor.getString(cursor.getColumnIndex("Train_Boarding_Date")));
                triObj.setTrainNo(cursor.getString(cursor.getColumnIndex("TrainNo")));
                triObj.setTrainName(cursor.getString(cursor.getColumnIndex("TrainName")));
                triObj.setStnName(cursor.getString(cursor.getColumnIndex("Station_Name")));
                triObj.setStnCode(cursor.getString(cursor.getColumnIndex("Station_Code")));
                triObj.setToSTNCode(cursor.getString(cursor.getColumnIndex("BoardingToSTNCode")));
                triObj.setToSTNName(cursor.getString(cursor.getColumnIndex("BoardingToSTNName")));
                triObj.setCurrentTime(cursor.getString(cursor.getColumnIndex("CurrentTime")));
                triObj.setNext_wake_time(cursor.getString(cursor.getColumnIndex("Next_Wake_Time")));
                triObj.setChartStatus(cursor.getString(cursor.getColumnIndex("Chart_Prepared")));
                triObj.setJourneyId(cursor.getString(cursor.getColumnIndex("JourneyId")));
                triObj.setDetail_class(cursor.getString(cursor.getColumnIndex("Class")));
                triObj.setTrain_type(cursor.getString(cursor.getColumnIndex("train_type")));
                triObj.setCancel_cnt(cursor.getInt(cursor.getColumnIndex("cancel_cnt")));
                triObj.setCancel_txt(cursor.getString(cursor.getColumnIndex("cancel_txt")));
                triObj.setReschedule_cnt(cursor.getInt(cursor.getColumnIndex("reschedule_cnt")));
                triObj.setReschedule_txt(cursor.getString(cursor.getColumnIndex("reschedule_txt")));
                triObj.setFrom_station_delay(cursor.getString(cursor.getColumnIndex("from_station_delay")));
                triObj.setFrom_station_delay_text(cursor.getString(cursor.getColumnIndex("from_station_delay_text")));
                triObj.setTo_station_delay(cursor.getString(cursor.getColumnIndex("to_station_delay")));
                triObj.setTo_station_delay_text(cursor.getString(cursor.getColumnIndex("to_station_delay_text")));
                triObj.setFrom_status(cursor.getString(cursor.getColumnIndex("from_status")));
                triObj.setTo_status(cursor.getString(cursor.getColumnIndex("to_status")));
                triObj.setTotal_run(cursor.getInt(cursor.getColumnIndex("total_run")));
                triObj.setJourney_time(cursor.getString(cursor.getColumnIndex("journey_time")));
                triObj.setWisdomTxt(cursor.getString(cursor.getColumnIndex("wisdom_txt")));
                triObj.setImageUrl(cursor.getString(cursor.getColumnIndex("wisdom_img_url")));
                triObj.setMax_cnf(cursor.getInt(cursor.getColumnIndex("high_cnf_prob")));
                triObj.setMin_cnf(cursor.getInt(cursor.getColumnIndex("low_cnf_prob")));
                triObj.setArrivalTime(cursor.getString(cursor.getColumnIndex("ArrivalTime")));
                triObj.setDestination_reached_time(cursor.getString(cursor.getColumnIndex("destination_reached_time")));
                triObj.setSrcPlatform(cursor.getString(cursor.getColumnIndex("src_platform")));
                triObj.setTrainStartDate(cursor.getString(cursor.getColumnIndex("Train_Start_Date")));
                triObj.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                triObj.setReachedTime(cursor.getString(cursor.getColumnIndex("ReachedTime")));
                triObj.setReleasedPNR(cursor.getString(cursor.getColumnIndex("releasedPNR")));
                triObj.setSanctum_Count(cursor.getInt(cursor.getColumnIndex("sanctum_count")));
                triObj.setSanctum_Name(cursor.getString(cursor.getColumnIndex("sanctum_name")));
                triObj.setSanctum_Image_Url(cursor.getString(cursor.getColumnIndex("sanctum_image_url")));
                triObj.setFoodMenuForTripCachingTime(cursor.getString(cursor.getColumnIndex("food_menu_caching_time")));

                CityMapDetail cityMapDetail = new CityMapDetail();
                cityMapDetail.setFrom_city_name(cursor.getString(cursor.getColumnIndex("from_city_name")));
                cityMapDetail.setTo_city_name(cursor.getString(cursor.getColumnIndex("to_city_name")));

                triObj.setCitymapdetail(cityMapDetail);
                // Only exactly 1 counts as true here. Any other value, including 2, is false,
                // unlike cached_data below.
                triObj.setRed_bus_status(cursor.getInt(cursor.getColumnIndex("red_bus_status")) == 1);
                // The stored pnr_src is read as an ordinal of CommonKeyUtility.PNR_SRC, so
                // reordering or removing enum constants changes what saved rows mean. A value
                // outside 0..values().length-1 throws, which the catch below swallows, so the
                // remaining fields (offline message, cache flags, coordinates) stay unset.
                triObj.setPnrSrc(CommonKeyUtility.PNR_SRC.values()[cursor.getInt(cursor.getColumnIndex("pnr_src"))]);

                triObj.setOfflineMessage(cursor.getString(cursor.getColumnIndex("offline_message")));
                // Any positive value counts as cached, so 1, 2 or 5 are all true, while 0 and
                // negatives are false.
                triObj.setCachedData(cursor.getInt(cursor.getColumnIndex("cached_data")) > 0);
                triObj.setLastPnrUpdated(cursor.getString(cursor.getColumnIndex("last_updated_at")));
                triObj.setPnrCacheMessage(cursor.getString(cursor.getColumnIndex("cached_message")));
                triObj.setShowCancellationCard(cursor.getInt(cursor.getColumnIndex("show_cancellation")) == 1);
                // NULL coordinates read as 0.0, which cannot be told apart from a stored zero.
                triObj.setBoard_from_lat(cursor.getDouble(cursor.getColumnIndex("board_from_lat")));
                triObj.setBoard_from_lng(cursor.getDouble(cursor.getColumnIndex("board_from_lng")));
            }

        } catch (Exception e) {
            DeBug.showLog("printing exception", e.getMessage());
        } finally {
            // The database is closed only if a cursor was obtained.
            if (cursor != null) {
                cursor.close();
                mdb.close();
            }
        }
        return triObj;
    }




    /**
     * Executes the SQL as given and always returns true. Errors from execSQL are not caught and
     * reach the caller.
     */
    public Boolean deleteByQuery(String Query) {
        this.open();
        // The field mDb is replaced with a writable handle and closed right after, so it must not
        // be reused afterwards without opening again.
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(Query);
        mDb.close();
        return true;
    }

    public Boolean DeletePnrFromPassengerDetails(String Query) {
        return null;
    }

    //insert users local route data in internal db
    public Boolean insertUsersLocalRouteData(LocalRouteData localRouteData) {
        Boolean isSuccessful = false;
        if (localRouteData != null) {
            Calendar.getInstance().getTime().toString();
            this.open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("City", localRouteData.getCity());
            values.put("From_Station_Code", localRouteData.getFrom_Station_Code());
            values.put("From_Station_Name", localRouteData.getFrom_Station_Name());
            values.put("To_Station_Code", localRouteData.getTo_Station_Code());
            values.put("To_Station_Name", localRouteData.getTo_Station_Name());
            values.put("Route_Id", localRouteData.getRoute_id());
            values.put("Route_Tag", localRouteData.getRoute_Tag());
            values.put("Time_Stamp", localRouteData.getTime_Stamp());
            // A constraint violation makes insert return -1 rather than throw, so a duplicate
            // shows up as false.
            isSuccessful = mDb.insert("Local_Train_Route_Favorites", null, values) != -1;
            mDb.close();
        }
        return isSuccessful;
    }

    //insert users metro route data in internal db
    public Boolean insertUsersMetroRouteData(MetroRouteData metroRouteData) {
        Boolean isSuccessful = false;
        if (metroRouteData != null) {
            Calendar.getInstance().getTime().toString();
            this.open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("City", metroRouteData.getCity());
            values.put("From_Station_Code", metroRouteData.getFrom_Station_Code());
            values.put("From_Station_Name", metroRouteData.getFrom_Station_Name());
            values.put("To_Station_Code", metroRouteData.getTo_Station_Code());
            values.put("To_Station_Name", metroRouteData.getTo_Station_Name());
            values.put("Route_Id", metroRouteData.getRoute_id());
            values.put("Route_Tag", metroRouteData.getRoute_Tag());
            values.put("Time_Stamp", metroRouteData.getTime_Stamp());
            isSuccessful = mDb.insert("Metro_Train_Route_Favorites", null, values) != -1;
            mDb.close();
        }
        return isSuccessful;
    }

    /**
     * Returns true unless the query yields a first row whose first column is 0. The raw SQL is run
     * as given, so it must select a count first.
     */
    public boolean checkTagAvailable(String query) {
        boolean isAvailable = true;
        Cursor cursor = null;
        SQLiteDatabase mdb = null;
        try {
            mdb = this.open().mDb;
            cursor = mdb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                // The query's first column is read as a count. Only a count of exactly 0 marks the
                // tag unavailable. Any non-zero count, or a result with no rows, leaves it
                // available.
                if (cursor.getInt(0) == 0) {
                    isAvailable = false;
                }
            }
        } catch (Exception e) {
            // on failure the tag counts as available
        } finally {
            // The database is closed only when a cursor was obtained. If open() or rawQuery
            // throws, nothing here closes it.
            if (cursor != null) {
                cursor.close();
                mdb.close();
            }
        }
        return isAvailable;
    }

    /**
     * Returns every saved local route, or an empty list when there are none or a read fails. There
     * is no ORDER BY, so rows come back in whatever order SQLite yields.
     */
    public List<LocalRouteData> getLocalTrainSaved_data() {
        Cursor cursor = null;
        List<LocalRouteData> fullStationList = new ArrayList<>();
        SQLiteDatabase mdb = null;
        try {
            mdb = this.open().mDb;
            cursor = mdb.rawQuery(String.format("select * from  Local_Train_Route_Favorites"), null);
            // moveToFirst must succeed before the do/while loop, otherwise an empty table would
            // map a nonexistent row.
            if (cursor.moveToFirst()) {
                do {
                    LocalRouteData localRouteData = new LocalRouteData();
                    localRouteData.setFrom_Station_Code(cursor.getString(cursor.getColumnIndex("From_Station_Code")));
                    localRouteData.setFrom_Station_Name(cursor.getString(cursor.getColumnIndex("From_Station_Name")));
                    localRouteData.setTo_Station_Code(cursor.getString(cursor.getColumnIndex("To_Station_Code")));
                    localRouteData.setTo_Station_Name(cursor.getString(cursor.getColumnIndex("To_Station_Name")));
                    localRouteData.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_Id")));
                    localRouteData.setRoute_Tag(cursor.getString(cursor.getColumnIndex("Route_Tag")));
                    localRouteData.setTime_Stamp(cursor.getString(cursor.getColumnIndex("Time_Stamp")));
                    localRouteData.setCity(cursor.getString(cursor.getColumnIndex("City")));
                    fullStationList.add(localRouteData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            DeBug.showLog("printing exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
                mdb.close();
            }
        }

        return fullStationList;
    }

    /**
     * Same contract as getLocalTrainSaved_data, for Metro_Train_Route_Favorites.
     */
    public List<MetroRouteData> getMetroTrainSaved_data() {
        Cursor cursor = null;
        List<MetroRouteData> fullStationList = new ArrayList<>();
        SQLiteDatabase mdb = null;
        try {
            mdb = this.open().mDb;
            cursor = mdb.rawQuery(String.format("select * from  Metro_Train_Route_Favorites"), null);
            if (cursor.moveToFirst()) {
                do {
                    MetroRouteData metroRouteData = new MetroRouteData();
                    metroRouteData.setFrom_Station_Code(cursor.getString(cursor.getColumnIndex("From_Station_Code")));
                    metroRouteData.setFrom_Station_Name(cursor.getString(cursor.getColumnIndex("From_Station_Name")));
                    metroRouteData.setTo_Station_Code(cursor.getString(cursor.getColumnIndex("To_Station_Code")));
                    metroRouteData.setTo_Station_Name(cursor.getString(cursor.getColumnIndex("To_Station_Name")));
                    metroRouteData.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_Id")));
                    metroRouteData.setRoute_Tag(cursor.getString(cursor.getColumnIndex("Route_Tag")));
                    metroRouteData.setTime_Stamp(cursor.getString(cursor.getColumnIndex("Time_Stamp")));
                    metroRouteData.setCity(cursor.getString(cursor.getColumnIndex("City")));
                    fullStationList.add(metroRouteData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            DeBug.showLog("printing exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
                mdb.close();
            }
        }

        return fullStationList;
    }

    //-------------- Local Trip Data --------------------------------------------//
    
    public List<LocalRouteData> getTagListForCity(String city) {
    	//Creating local Route Tag data list
    	
		List<LocalRouteData> TagListForCity = new ArrayList<LocalRouteData>();

		SQLiteDatabase db = null;
		Cursor cursor =null;
		//getting sqlite database instance
		
		try {			
			db= this.open().mDb;
			cursor = db.rawQuery("select * from  Local_Train_Route_Favorites where City = ?",
					new String[] { String.valueOf(city) });

		
        if (cursor.moveToFirst()) {
        	
            do {
            	
                LocalRouteData allAdDetails = new LocalRouteData();
            	 
                allAdDetails.setFrom_Station_Code(cursor.getString(cursor.getColumnIndex("From_Station_Code")));
                allAdDetails.setFrom_Station_Name(cursor.getString(cursor.getColumnIndex("From_Station_Name")));
                allAdDetails.setTo_Station_Code(cursor.getString(cursor.getColumnIndex("To_Station_Code")));
                allAdDetails.setTo_Station_Name(cursor.getString(cursor.getColumnIndex("To_Station_Name")));
                allAdDetails.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_Id")));
                allAdDetails.setRoute_Tag(cursor.getString(cursor.getColumnIndex("Route_Tag")));
                allAdDetails.setTime_Stamp(cursor.getString(cursor.getColumnIndex("Time_Stamp")));
                allAdDetails.setCity(cursor.getString(cursor.getColumnIndex("City")));
                
                
                TagListForCity.add(allAdDetails);
              } while (cursor.moveToNext());
          }
		 
		} catch (Exception e) {
			DeBug.showLog("printing exception", e.getMessage());			
		}
		finally
		{
			//closing cursor and database instance
			
			if(cursor!=null)
			{
				cursor.close();
				db.close();
			}			

		}
		return TagListForCity;
		
				
	}

    
  public List<MetroRouteData> getMetroTagListForCity(String city) {
	  
	//Creating metro train Route Tag List
		List<MetroRouteData> TagListForCity = new ArrayList<MetroRouteData>();

		SQLiteDatabase db = null;
		Cursor cursor =null;
		//getting sqlite database instance
		
		try {

			db= this.open().mDb;
			cursor = db.rawQuery("select * from  Metro_Train_Route_Favorites where City = ?",
					new String[] { String.valueOf(city) });			
        if (cursor.moveToFirst()) {
        	
            do {
                MetroRouteData allAdDetails = new MetroRouteData();
            	 
                allAdDetails.setFrom_Station_Code(cursor.getString(cursor.getColumnIndex("From_Station_Code")));
                allAdDetails.setFrom_Station_Name(cursor.getString(cursor.getColumnIndex("From_Station_Name")));
                allAdDetails.setTo_Station_Code(cursor.getString(cursor.getColumnIndex("To_Station_Code")));
                allAdDetails.setTo_Station_Name(cursor.getString(cursor.getColumnIndex("To_Station_Name")));
                allAdDetails.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_Id")));
                allAdDetails.setRoute_Tag(cursor.getString(cursor.getColumnIndex("Route_Tag")));
                allAdDetails.setTime_Stamp(cursor.getString(cursor.getColumnIndex("Time_Stamp")));
                allAdDetails.setCity(cursor.getString(cursor.getColumnIndex("City")));               
                
                
                TagListForCity.add(allAdDetails);
              } while (cursor.moveToNext());
          }
		 
		} catch (Exception e) {
			DeBug.showLog("printing exception", e.getMessage());			
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
				db.close();
			}			

		}
		return TagListForCity;
		
				
	}
  /**
   * 
   * inserting Local Trip INFO 
   * @param Rouetsql
   * @return Boolean
   */
  
  
	public Boolean insertLocalRouteStation(String Rouetsql)
	{  
		Boolean TripSavedStatus=false;
		int countRoute =0;
		
		try{			
			this.open();
			
			mDb = mDbHelper.getWritableDatabase();
			
			// keep at most 10 saved stations: drop the oldest one first
			countRoute = getCount_forStations(mDb);
			if(countRoute>=10)
			{
				DeBug.showLog("if", "in if block");
				int delid= getMinId_Stations();
				String sql= "DELETE from Locat_Train_Stations where uid= "+delid;
				
				mDb.execSQL(sql);
			}

			
			DeBug.showLog("insert in sqlite-----------", Rouetsql);
		
			mDb.execSQL(Rouetsql);
		    TripSavedStatus=true;
		    
		    mDb.close();
		    close();
			
		}
		catch (Exception e){
			TripSavedStatus=false;
			DeBug.showLog("insertTrain Mathod error","Can not insert station information");
			DeBug.showLog("error", e.getMessage());
			}

		return TripSavedStatus;

	}
	
	
	
	/**
	 * 
	 * insert INFO of metro Train
	 * @param Rouetsql
	 * 
	 * @return Boolean
	 */
	  
	  
		public Boolean insertMertoRouteStation(String Rouetsql)
		{  
			//Creating and initializing boolean variable
			Boolean TripSavedStatus=false;
			
			try{			
				this.open();				
				mDb = mDbHelper.getWritableDatabase();
				
				DeBug.showLog("insert in sqlite-----------", Rouetsql);
			
				mDb.execSQL(Rouetsql);
			    TripSavedStatus=true;
			    
			    mDb.close();
			    close();
				
			}
			catch (Exception e){
				TripSavedStatus=false;
				DeBug.showLog("insertTrain Mathod error","Can not insert station information");
				DeBug.showLog("error", e.getMessage());
				}
			return TripSavedStatus;

		}
		
		/**
		 * 
		 * @param City_Name
		 * @return Int
		 */
		
		
		public int getLocalTrain_Stations_SavedCount(String City_Name)
		{
			//checking cursor of count of row
				
				int TripCount= 0;
				
			    open();				
			    SQLiteDatabase db = null;
				Cursor cursor = null;
				try {
					//getting the sqlite database instance
					
					db = mDbHelper.getReadableDatabase();
					cursor = db.rawQuery("select count(*) from  Locat_Train_Stations where CityName = ?",
							new String[] { String.valueOf(City_Name) });
			
					if (cursor.moveToFirst())
					{
						if(cursor.getInt(0) != 0)
						{
							TripCount=cursor.getInt(0);
						}
			
					}
				}
				
					finally
					{
						if(cursor!=null)
						{
							cursor.close();
							db.close();
						}
						
					}
			
				return TripCount;
			}
		
		/**
		 * 
		 * @param City_Name
		 * @param Type
		 * 
		 * 
		 * @return Int
		 */
		
		public int getMetroTrain_Stations_SavedCount(String City_Name,String Type)
		{
			int TripCount= 0;
			
		    open();				
		    SQLiteDatabase db = null;
			Cursor cursor = null;
			try{
				
				db = mDbHelper.getReadableDatabase();
				
				cursor = db.rawQuery("select count(*) from  Metro_Train_Stations where CityName = ? AND Type = ?",
						new String[] { String.valueOf(City_Name), String.valueOf(Type) });
		
				if (cursor.moveToFirst())
				{
			
						TripCount=cursor.getInt(0);
			
				}
			}
			
				finally
				{
					if(cursor!=null)
					{
					cursor.close();
					db.close();
					}
					
				}
		
			return TripCount;
		}
		
		
		 public List<String> getStations_For_Local_Route_City(String sql)
			 {
			 //Creating List for getting stations For Local Route in city
				   
				List<String> StationCityList=new ArrayList<String>();
				
				try{
					//Open the database for operation
					
					SQLiteDatabase db = this.open().mDb;
					String StationCode;
					String StationName;

					Cursor c = null;
				    c = db.rawQuery(sql, null);

				    if (c != null) {
				        if (c.moveToFirst()) {
				            do {
				            	 DeBug.showLog("Query execute cursor----->", sql);							 				 
								
								 StationCode=c.getString(1);
				
								StationName=c.getString(2);
								
								 DeBug.showLog("Cursor ",c.getString(0) + ","
											+ c.getString(1) + ","
											+ c.getString(2) + ","
											+ c.getString(3)
													);
								  
								 StationCityList.add(StationName.concat(" ["+StationCode+"]"));
								 DeBug.showLog("Query execute cursor----->", StationCityList.get(0));
								 
				            }while (c.moveToNext());

				    }
				 }
				 if (c != null) {
			         c.close();
			     }

				    
				    db.close();
				    
					
					
				}
		catch (Exception e) 
		    {
				
			}
		
			return StationCityList;
		}
		 
		 
		 public List<String> getStations_For_Metro_Route_City(String sql)
		 {
		 	//Creating List for getting stations For Metro Route in city
		 	   
		 		List<String> StationCityList=new ArrayList<String>();
		 		
		 		try{
		 			//Open the database for operation
		 			
		 			SQLiteDatabase db = this.open().mDb;
		 			String StationCode;
		 			String StationName;

		 			Cursor c = null;
		 		    c = db.rawQuery(sql, null);

		 		    if (c != null) {
		 		        if (c.moveToFirst()) {
		 		            do {
		 		            	 DeBug.showLog("Query execute cursor----->", sql);							 				 
		 						
		 						 StationCode=c.getString(1);
		 		
		 						StationName=c.getString(2);
		 						
		 						 DeBug.showLog("Cursor ",c.getString(0) + ","
		 									+ c.getString(1) + ","
		 									+ c.getString(2) + ","
		 									+ c.getString(3)
		 											);
		 						  
		 						 StationCityList.add(StationName);
		 						 DeBug.showLog("Query execute cursor----->", StationCityList.get(0));
		 						 
		 		            }while (c.moveToNext());

		 		    }
		 		 }
		 		 if (c != null) {
		 	         c.close();
		 	     }

		 		    
		 		    db.close();
		 		    
		 			
		 			
		 		}
		 catch (Exception e) 
		     {
		 		
		 	}
		 
		 	return StationCityList;
		 }
		 
		 
		 public boolean checkStationsForLocalTrain(String Station_Code)
			{
				boolean status= true;
				
				
				int S_Code;
				try {
					SQLiteDatabase db = this.open().mDb;

					Cursor cursor = db.rawQuery("select count(*) from  Locat_Train_Stations where StationCode = ?",
							new String[] { String.valueOf(Station_Code) });
		
			
					if (cursor.moveToFirst()) {
						S_Code=cursor.getInt(0);
						if(S_Code!=0)
						{
							status=true;
						}
						else
						{
							status=false;
						}
			
					}
					
					cursor.close();
					
				} catch (Exception e) {
					e.getMessage();
					//return true in case of any exception
					status=true;
					
				}
				this.close();
				
				
				return status;

			}
		 
		 
		 public boolean checkStationsForMetroTrain(String Station_Code)
			{
				boolean status= true;
				
				
				int S_Code;
				try {
					SQLiteDatabase db = this.open().mDb;

					Cursor cursor = db.rawQuery("select count(*) from  Metro_Train_Stations where StationCode = ?",
							new String[] { String.valueOf(Station_Code) });
		
			
					if (cursor.moveToFirst()) {
						S_Code=cursor.getInt(0);
						if(S_Code!=0)
						{
							status=true;
						}
						else
						{
							status=false;
						}
			
					}
					
					cursor.close();
					
				} catch (Exception e) {
					e.getMessage();
					//return true in case of any exception
					status=true;
					
				}
				this.close();
				
				
				return status;

			}

		 
		 	public Boolean insertUserLoginDetails(String sql)
			{  
				Boolean DeviceItemSavedStatus=false;
				
				try{
					this.open();
					
					//Open the database for operation
					mDb = mDbHelper.getWritableDatabase();
				    
				    DeBug.showLog("insert in sqlite-----------", sql);
				    mDb.execSQL(sql);
				    DeviceItemSavedStatus=true;
				    
				    mDb.close();
				    close();
				    
				    
					
					
				}
		catch (Exception e) 
		    {
				DeBug.showLog("error",e.getMessage());		
				DeviceItemSavedStatus=false;
		}
			return DeviceItemSavedStatus;
			}

		 	// returns true when no user details are stored yet
		 	public boolean isUserLoggedIn()
		 	{
		 		
		 		boolean return_value=false;

		 		
		 		 SQLiteDatabase db = null;
		 		 Cursor cursor =null ;
		 		
				try 
				{
					
					db = mDbHelper.getReadableDatabase();
					cursor = db.rawQuery(String.format("select count(*) from  User_Details"), null);
					
					if (cursor.moveToFirst()) 
					{
						if(cursor.getInt(0) == 0)
						{
							return_value=true;
						}
	
					}

				}
				
				finally
				{
					if (cursor != null) 
					{
						cursor.close();
						db.close();

					}
				}
		 		return return_value;

		 	}
		 			 
			public Boolean insertLocationShare(Shared_Journey_detail location_Data)
			{
				Boolean TripSavedStatus = false;
				//checking null data 
				
				if (location_Data != null)
				{
			
					String formattedDate = Calendar.getInstance().getTime()
							.toString();
			
					this.open();
					
					//Open the database for operation
					mDb = mDbHelper.getWritableDatabase();
			
					ContentValues newValues = new ContentValues();
			
					newValues.put("Token", location_Data.getToken());
			
					newValues.put("Tiny_URL",
							location_Data.getTiny_url());
					newValues.put("Train_Number",
							location_Data.getTrain_number());
					newValues.put("Train_Name",
							location_Data.getTrain_name());
					newValues.put(
							"Train_Boarding_Date",
							location_Data.getBoarding_date());
					newValues.put(
							"Train_Reached_Time",
							location_Data.getDes_reached_time());
					newValues.put("From_Code",
							location_Data.getFrom_station());
					newValues.put("To_Code",
							location_Data.getTo_station());
			
					if (mDb.insert(
							"Trip_Location_Share",
							null, newValues) != -1) {
						this.close();
						TripSavedStatus = true;
					}
				}
				return TripSavedStatus;
			}
			
			public boolean checkLocationShareTrip(Shared_Journey_detail Shared_Jour)
			{
				try {
					boolean return_value=false;
					SQLiteDatabase db = this.open().mDb;
					String Location_Share_query = "select count(*) from  Trip_Location_Share where Token = ?";
					DeBug.showLog("query to check",Location_Share_query);
					Cursor cursor = db.rawQuery(Location_Share_query,
							new String[] { String.valueOf(Shared_Jour.getToken()) });
	
					if (cursor.moveToFirst()) {
						if(cursor.getInt(0) != 0)
						{
							return_value=true;
						}
						db.close();
						return return_value;
		
					}
				
				} catch (Exception e) {
					return true;
				}
				return true;

			}
			
			public List<Shared_Journey_detail> getSharedLocationTrip(String sql)
			{
				List<Shared_Journey_detail> locationshare = new ArrayList<Shared_Journey_detail>();

				SQLiteDatabase db = this.open().mDb;

				Cursor cursor = db.rawQuery(sql, null);

				if (cursor.moveToFirst()) {
					do {
						Calendar train_Reach_Time;

						train_Reach_Time = CommonDateTimeUtility.StringToCalander(cursor
								.getString(cursor
										.getColumnIndex("Train_Reached_Time")),
								"yyyy-MM-dd'T'HH:mm:ss");
						Calendar currentTime = Calendar.getInstance();
						/* check for the current time with train reached time */
						if (currentTime.before(train_Reach_Time)) {
							Shared_Journey_detail detail = new Shared_Journey_detail();

							detail.setToken(cursor.getString(cursor
									.getColumnIndex("Token")));
							detail.setTiny_url(cursor
									.getString(cursor
											.getColumnIndex("Tiny_URL")));
							detail.setTrain_number(cursor
									.getString(cursor
											.getColumnIndex("Train_Number")));
							detail.setTrain_name(cursor.getString(cursor
									.getColumnIndex("Train_Name")));
							detail.setBoarding_date(cursor
									.getString(cursor
											.getColumnIndex("Train_Boarding_Date")));
							detail.setDes_reached_time(cursor
									.getString(cursor
											.getColumnIndex("Train_Reached_Time")));
							detail.setFrom_station(cursor.getString(cursor
									.getColumnIndex("From_Code")));
							detail.setTo_station(cursor.getString(cursor
									.getColumnIndex("To_Code")));

							// return the all future trips.
							locationshare.add(detail);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();

				// Sort by date after removing all the past trips from list.
				Collections.sort(locationshare, new DateComparator1());
				return locationshare;
			}
			
			class DateComparator1 implements Comparator<Shared_Journey_detail> {
				@Override
				public int compare(Shared_Journey_detail a,
						Shared_Journey_detail b) {
					return a.getBoarding_date().compareTo(b.getBoarding_date());
				}
			}
			
			
			public Boolean insertTinyUrl(TripEntity entity) {
				// open the database
				this.open();
				// getting the writable database from the database helper
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				// provides a abstraction to database.
				ContentValues cVal = new ContentValues();
				// update the tinyURL
				cVal.put("tiny_url", entity.getTripTinyUrl());
				/*
				 * update the tinyURL into sqlite database for specific JourneyId
				 * and return the updated row count who get affected.
				 */
				boolean row = db.update(
						"User_Configured_Journey",
						cVal,
						"JourneyId = ?",
						new String[] { "" + entity.getJourneyId() }) >= 1 ? true
						: false;
				
				return row;
			}
			
			public TripEntity checkTinyUrl(String url) {
				this.open();
				SQLiteDatabase db = mDbHelper.getReadableDatabase();
				Cursor cursor = db.rawQuery("select * from User_Configured_Journey where tiny_url = ?",
						new String[] { String.valueOf(url) });
				TripEntity entity = null;
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					entity = new TripEntity();
					entity.setJourneyId(cursor
							.getString(1));
					entity.setPnrNo(cursor
							.getString(2));
					entity.setTrainNo(cursor
							.getString(3));
					entity.setStnCode(cursor
							.getString(4));
					entity.setBoardingDate(cursor
							.getString(5));
					entity.setTrainStartDate(cursor
							.getString(6));
					entity.setTrainName(cursor
							.getString(7));
					entity.setStnName(cursor
							.getString(8));
					entity.setCurrentTime(cursor
							.getString(9));
					entity.setToSTNCode(cursor
							.getString(10));
					entity.setToSTNName(cursor
							.getString(11));
					entity.setEndDate(cursor
							.getString(12));
					entity.setArrivalTime(cursor
							.getString(13));
					entity.setReachedTime(cursor
							.getString(14));
					entity.setTriptype(cursor.getInt(cursor
							.getColumnIndex("trip_type")));
					entity.setDestination_reached_time(cursor
							.getString(15));
					entity.setTripCompleted(cursor
							.getInt(cursor
									.getColumnIndex("trip_completed")) == 0 ? false
							: true);
					entity.setLastPnrUpdated(cursor
							.getString(cursor
									.getColumnIndex("last_updated_at")));
				}
				cursor.close();
				db.close();
				return entity;
			}
			
			public Boolean insertTripCompleted(TripEntity entity) {
				this.open();
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				ContentValues cVal = new ContentValues();
				cVal.put("trip_completed", 1);
				boolean row = db.update(
						"User_Configured_Journey",
						cVal,
						"JourneyId = ?",
						new String[] { "" + entity.getJourneyId() }) >= 1 ? true
						: false;
				db.close();
				return row;
			}
			
			public Boolean insertRecentGPSUpdate(String TrainNo, String Response) {
				// open the database
				open();
				// getting the writable database from the database helper
				mDb = mDbHelper.getWritableDatabase();
				// getting last update duration
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.garmebex.in.mobile",Context.MODE_PRIVATE);
				long lastUpdateDuration = sharedPreferences.getLong("location_data_expiry_time", 0) / 1000;
				// searching query to find the updated gps data to that train
				// number
				String searchQuery = "SELECT * FROM AccurateGPSResponses WHERE Train_Number = ?";

				Cursor cursor = mDb.rawQuery(searchQuery, new String[] { String.valueOf(TrainNo) });

				// insert the new data or update the train data.
				ContentValues cVal = new ContentValues();
				cVal.put("Train_Number", TrainNo);
				cVal.put("Response", Response);
				cVal.put("Query_Time", getDateTime());
				if (cursor.getCount() >= 1) {
					boolean row = mDb.update(
							"AccurateGPSResponses",
							cVal,
							"Train_Number = ?",
							new String[] { TrainNo }) >= 1 ? true : false;
					return row;
				} else {
					boolean row = mDb.insert("AccurateGPSResponses",
							null, cVal) != -1 ? true : false;
					return row;
				}
			}
			
			private String getDateTime() {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US);
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date date = new Date();
				return dateFormat.format(date);
			}
			
			public String getLastVerifiedGPSUpdate(String TrainNo) {
				/*
				 * check the last update responses for the that train.It is used to
				 * reduces the redundant call.
				 */

				open();
				mDb = mDbHelper.getReadableDatabase();
				// get all the data from GPSDetails table.
				Cursor cursor = mDb.rawQuery("SELECT * FROM AccurateGPSResponses WHERE Train_Number =?",
						new String[] { TrainNo });
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.garmebex.in.mobile",Context.MODE_PRIVATE);
				long lastUpdateDuration = sharedPreferences.getLong("location_data_expiry_time", 0);
				// check if any row found then get the value
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					// current date time
					String current = getDateTime();
					// parse the current date
					Date currentDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd HH:mm:ss", current);
					// parse the last update time of the database

					Timestamp updateTime = Timestamp
							.valueOf(cursor
									.getString(cursor
											.getColumnIndex("Query_Time")));
					if (currentDate.getTime() - updateTime.getTime() < lastUpdateDuration) {
						return cursor
								.getString(cursor
										.getColumnIndex("Response"));
					} else {
						return "";
					}
				}
				return "";
			}
			
			public Boolean removeSavedTimetable(String trainNo) {
				// open the databse
				this.open();
				// getting the writable database from the database helper
				mDb = mDbHelper.getWritableDatabase();
				return mDb.delete("SavedTimeTables",
						"Train_no = ?",
						new String[] { trainNo }) != -1;
			}
			
			
			public Boolean removeSavedTrainList(LocalTrainList localTrainList) {
				// open the databse
				this.open();
				// getting the writable database from the database helper
				mDb = mDbHelper.getWritableDatabase();
				return mDb.delete("SaveLocalTrain",
						"To_Station_Name = ? AND From_Station_Name = ?",
						new String[] { String.valueOf(localTrainList.getTo()),
								String.valueOf(localTrainList.getFrom()) }) != -1;
			}
			
			
			
			public void insertNewUser(int IsNewUser)
			{
				//Code block is for inserting new user detail information in the database
				
				
				try
				{
					this.open();
					
					//open the database
					
					mDb = mDbHelper.getWritableDatabase();
					
					SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					String ISO8601FormattedTime = toDate.format(Calendar.getInstance().getTime());
					
					
					
					
					//insertion query of new user
					String INSERT_NEW_USER = String.format(
							"INSERT INTO NewUserForPayTM(IsNewUser,Time) VALUES (%s,%s)",
									"\"" + IsNewUser +"\"",
									"\""
									+ ISO8601FormattedTime + "\"");
					mDb.execSQL(INSERT_NEW_USER);
					mDb.close();
					
				}
				
				catch(Exception e)
				{
					mDb.close();
					DeBug.showLog("value not inserted for new user",""+IsNewUser);
				}
			}

    public Boolean getNewUserForPayTM() {
        Boolean isNewUser = false;

        try {
            open();
            mDb = mDbHelper.getReadableDatabase();

            String query = "select * from NewUserForPayTM";

            Cursor cursor = mDb.rawQuery(query, null);
            // This is true only when the first row has IsNewUser equal to 1. An empty table gives
            // false.
            if (cursor.getCount() > 0 && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("IsNewUser")) == 1) {
                CommonDateTimeUtility.StringToCalander(cursor.getString(cursor.getColumnIndex("Time")), "yyyy-MM-dd'T'HH:mm:ss");
                isNewUser = true;

                cursor.close();
                mDb.close();
            }

        } catch (Exception e) {
            if (mDb != null) {
                mDb.close();
            }

        }

        return isNewUser;

    }

    public Boolean deleteNewUser() {
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();

            // This deletes every row in the table. True means execSQL did not throw.
            String query = String.format("delete from NewUserForPayTM");

            mDb.execSQL(query);

            DeBug.showLog("new user deleted", "");
            return true;

        } catch (Exception e) {
            mDb.close();

            DeBug.showLog("new user not deleted", "");
            return false;
        }

    }

    /***
     * Loads the stored states and maps each state id to its second column.
     * @return map, or null on failure
     */
    public HashMap<Integer, String> getStatesMap() {

        // A null result means the query failed. An empty map means the table has no rows.
        HashMap<Integer, String> statesMap = null;

        try {
            open();
            mDb = mDbHelper.getReadableDatabase();

            String sql = "SELECT * FROM states";

            Cursor cs = mDb.rawQuery(sql, null);
            statesMap = new HashMap<Integer, String>();
            if (cs.moveToFirst()) {
                do {
                    // Columns are read by position: column 0 is the key and column 1 the value. A
                    // change in the column order of states changes what the map holds.
                    statesMap.put(cs.getInt(0), cs.getString(1));
                } while (cs.moveToNext());
            }


            cs.close();
            mDb.close();
            close();
        } catch (Exception e) {
            statesMap = null;
            mDb.close();
            close();
        }

        return statesMap;
    }

    /***
     * @Description this method will query database to get the state code from state id
     */
    public String getStateCodeFromStateId(int stateID) {
        // An empty string is returned both when no state has this id and when the query fails.
        String stateCode = "";

        String where = "id = ?";

        try {
            open();
            mDb = mDbHelper.getReadableDatabase();

            Cursor cursor = mDb.query("states", new String[]{"state_code"},//String columns[]
                    where, new String[]{stateID + ""}, null, null, null);

            if (cursor.moveToFirst()) {
                stateCode = cursor.getString(0);
            }

            cursor.close();
            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
        }

        return stateCode;
    }

    public boolean insertPnrRelatedWisdom(Wisdom wisdom, String pnrNo) {
        open();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("wisdom_txt", wisdom.getWisdomText());
        values.put("wisdom_img_url", wisdom.getImageURL());

        // This is true only when at least one journey row with this PNR exists. An unknown PNR
        // updates nothing and inserts nothing.
        return db.update("User_Configured_Journey", values, "PNRNo = ?", new String[]{pnrNo}) >= 1;
    }

    public List<String> getSearchedTrains(String q) {
        StringBuilder sb = new StringBuilder();
        // The train number is matched as a prefix and the name anywhere, so q "12" matches numbers
        // starting with 12 and any name containing 12. A % or _ inside q still acts as a wildcard.
        sb.append("select * from SearchedTrainsData where trainNumber LIKE ?").append(" OR trainName LIKE ?");
        String[] args = new String[]{q + "%", "%" + q + "%"};

        List<String> trainList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            cursor = mDb.rawQuery(sb.toString(), args);

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    String train_no = cursor.getString(cursor.getColumnIndex("trainNumber"));
                    String train_name = cursor.getString(cursor.getColumnIndex("trainName"));
                    // Entries take the form "number - name".
                    trainList.add(train_no + " - " + train_name);
                } while (cursor.moveToNext());
            }

            if (cursor != null)
                cursor.close();

            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
        }
        return trainList;
    }

    /***
     * New Function for getting array list of searched Trains model
     */
    public List<SingleTrain> getSearchedTrainsNew(String q) {
        StringBuilder sb = new StringBuilder();
        // The change number is matched as a prefix, like the train number.
        sb.append("select * from SearchedTrainsData where trainNumber LIKE ?").append(" OR trainChangeNumber LIKE ?").append(" OR trainName LIKE ?");
        String[] args = new String[]{q + "%", q + "%", "%" + q + "%"};

        List<SingleTrain> trainList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            cursor = mDb.rawQuery(sb.toString(), args);

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    SingleTrain singleTrain = new SingleTrain();

                    String train_no = cursor.getString(cursor.getColumnIndex("trainNumber"));
                    String train_name = cursor.getString(cursor.getColumnIndex("trainName"));
                    String train_change_no = cursor.getString(cursor.getColumnIndex("trainChangeNumber"));

                    singleTrain.setTrainNumber(train_no);
                    singleTrain.setTrainName(train_name);
                    singleTrain.setTrainChangeNumber(train_change_no);

                    trainList.add(singleTrain);
                } while (cursor.moveToNext());
            }

            if (cursor != null)
                cursor.close();

            mDb.close();
            close();
        } catch (Exception e) {
            if (mDb != null) {
                mDb.close();
                close();
            }
        }

        return trainList;
    }

    public boolean checkTrainsInLocal(String trainNumber) {
        // This starts as true, so a failed query reports the train as already present rather than
        // absent.
        boolean isAvailable = true;
        Cursor cursor = null;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            String queryString = "select count(*) from SearchedTrainsData where trainNumber=?";

            cursor = mDb.rawQuery(queryString, new String[]{trainNumber});
            if (cursor != null && cursor.moveToFirst()) {
                long count = cursor.getInt(0);

                isAvailable = count != 0;
            }

            if (cursor != null)
                cursor.close();

            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
        }


        return isAvailable;
    }

    /**
     * The statement is executed exactly as the caller built it. Failures are only logged and are
     * not reported back.
     */
    public void insertTrainInLocalDB(String query) {

        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.execSQL(query);
            mDb.close();

        } catch (Exception e) {
            DeBug.showLog("printing exception", e.getMessage());
        }

    }

    public List<String> getSearchedStations(String q) {


        StringBuilder sb = new StringBuilder();
        String[] args;


        // Both branches build the same query. Codes are matched as an upper-cased prefix and names
        // as a substring. DUMMYCOL ranks code matches (1) ahead of name matches (2).
        if (q != null && q.length() <= 3) {
            sb.append("select stationCode,stationName,1 as DUMMYCOL from SearchedStationsData where stationCode LIKE ?")
                    .append(" UNION select stationCode,stationName,2 as DUMMYCOL from SearchedStationsData where stationName LIKE ?")
                    .append(" order by DUMMYCOL");
            args = new String[]{q.toUpperCase() + "%", "%" + q + "%"};
        } else {
            sb.append("select stationCode,stationName,1 as DUMMYCOL from SearchedStationsData where stationCode LIKE ?")
                    .append(" UNION select stationCode,stationName,2 as DUMMYCOL from SearchedStationsData where stationName LIKE ?")
                    .append(" order by DUMMYCOL");
            args = new String[]{q.toUpperCase() + "%", "%" + q + "%"};


        }

        List<String> trainList = new ArrayList<>();
        Cursor cursor = null;
        try {

            open();
            mDb = mDbHelper.getReadableDatabase();

            cursor = mDb.rawQuery(sb.toString(), args);

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    String station_code = cursor.getString(cursor.getColumnIndex("stationCode"));
                    String station_name = cursor.getString(cursor.getColumnIndex("stationName"));
                    // Entries look like "Alpha [ABC]", with the name first and the code in
                    // brackets.
                    trainList.add(station_name.concat(" [" + station_code + "]"));
                } while (cursor.moveToNext());


            }

            if (cursor != null)
                cursor.close();

            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
        }

        // UNION keeps a station that matches on both code and name twice, because DUMMYCOL differs
        // between the two rows. This pass drops later duplicates and keeps the first, so the
        // code-match position wins.
        Iterator<String> itr = trainList.iterator();
        List<String> newStringList = new ArrayList<String>();
        while (itr.hasNext()) {
            String stationName = itr.next();
            if (newStringList.contains(stationName))
                itr.remove();
            else
                newStringList.add(stationName);
        }
        return newStringList;
    }

    /**
     * The statement is executed exactly as the caller built it. Failures are only logged and are
     * not reported back.
     */
    public void insertStationInLocalDB(String query) {

        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.execSQL(query);
            mDb.close();

        } catch (Exception e) {
            DeBug.showLog("printing exception", e.getMessage());
        }

    }

    public boolean checkStationsInLocal(String stationCode) {
        // This starts as true, so a failed query reports the station as already present.
        boolean isAvailable = true;
        Cursor cursor = null;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            String queryString = "select count(*) from SearchedStationsData where stationCode=?";
            // SQLite compares with = case-sensitively by default, so the code is upper-cased to
            // match codes stored in upper case.
            cursor = mDb.rawQuery(queryString, new String[]{stationCode.toUpperCase()});
            if (cursor != null && cursor.moveToFirst()) {
                long count = cursor.getInt(0);
                isAvailable = count != 0;
            }

            if (cursor != null)
                cursor.close();

            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
        }


        return isAvailable;
    }

    public ArrayList<UserTripTrackingLogger> getPositiveDataFromTripTracking() {

        ArrayList<UserTripTrackingLogger> mUserTripTrackingLogger = new ArrayList<>();
        try {

            open();
            mDb = mDbHelper.getReadableDatabase();
            // Returns a random sample of about 20% of the on-track rows. The cast truncates, so 14
            // rows give a limit of 2 (2.8 rounded down), and fewer than 5 rows give a limit of 0
            // and an empty list.
            String query = "SELECT * FROM user_trip_tracking_logs where on_track=1 ORDER BY random() LIMIT cast((0.20*(select count(*) FROM user_trip_tracking_logs where on_track=1)) as int)";

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserTripTrackingLogger trip_tracking = new UserTripTrackingLogger();

                    // getColumnIndex gives -1 for a column that is absent, and reading index -1
                    // throws. That ends the loop in the catch, returning the rows read so far.
                    trip_tracking.journeyId = (cursor.getLong(cursor.getColumnIndex("journey_id")));
                    trip_tracking.latitude = (cursor.getDouble(cursor.getColumnIndex("latitude")));
                    trip_tracking.longitude = (cursor.getDouble(cursor.getColumnIndex("longitude")));
                    trip_tracking.accuracy = (cursor.getDouble(cursor.getColumnIndex("accuracy")));
                    trip_tracking.locationUpdatedAt = (cursor.getString(cursor.getColumnIndex("location_updated_at")));
                    trip_tracking.createdAt = (cursor.getString(cursor.getColumnIndex("created_at")));
                    trip_tracking.isOnTrack = (cursor.getInt(cursor.getColumnIndex("on_track")) == 1);
                    trip_tracking.stationMessage =(cursor.getString(cursor.getColumnIndex("station_message")));
                    trip_tracking.delayStatus = (cursor.getString(cursor.getColumnIndex("delay_status")));
                    mUserTripTrackingLogger.add(trip_tracking);
                } while (cursor.moveToNext());
            }


            if (cursor != null)
                cursor.close();
            mDb.close();
            close();

        } catch (Exception e) {


            mDb.close();
            close();
        }

        return mUserTripTrackingLogger;
    }

    /***
     * @return bo_id from Booking_Order for the given station code and journey id, or -1 if none
     */
    public long checkOrderEntry(String stationName, String stationCode, String journeyId) {
        // Only the first matching row is read. A stored bo_id of 0 is also reported as -1, so
        // callers treat 0 as "no order".
        long bo_id = -1;

        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            String query = "SELECT bo_id FROM Booking_Order where station =? AND JourneyId=?";
            Cursor cursor = mDb.rawQuery(query, new String[]{stationCode, journeyId});
            if (cursor != null && cursor.moveToFirst()) {
                bo_id = cursor.getLong(0);
                DeBug.showLog("checkOrderEntry-----------", query + "--bo_id--" + bo_id);
                if (bo_id == 0) {
                    bo_id = -1;
                }
            }


            if (cursor != null)
                cursor.close();

            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
            bo_id = -1;
        }
        return bo_id;
    }

    public long getItemQtyCount(long bo_id, int menuId, String journeyId) {
        // This stays 0 when no line item matches or the query fails.
        long count = 0;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            String selectQuery = "SELECT item_quantity FROM Order_Details WHERE bo_id=? AND menu_id =? AND JourneyId=?";

            DeBug.showLog("RYDB", "getItemQtyCount" + "query = " + selectQuery);
            Cursor cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(bo_id), String.valueOf(menuId), journeyId});

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
            DeBug.showLog("getItemQtyCount-----------", selectQuery + "--count--" + count);
            if (cursor != null)
                cursor.close();

            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();
            count = 0;
        }
        return count;

    }

    public long insertOrderBookingFood(OrderEntity orderEntity) {
        long bo_id = -1;
        try {

            ContentValues rowValue = new ContentValues();
            rowValue.put("res_id", orderEntity.getRestaurantId());
            rowValue.put("cust_id", "0");
            rowValue.put("day", orderEntity.getDeliveryDate());
            rowValue.put("real_day_time", orderEntity.getStandardDeliveryTime());
            rowValue.put("expected_arrival", orderEntity.getExpectedDeliveryTime());
            rowValue.put("station_name", orderEntity.getDeliveryStationName());
            rowValue.put("station", orderEntity.getOrderDeliveryStationCode());
            rowValue.put("JourneyId", orderEntity.getJourneyId());
            // A missing order date is stored as the text "null", not as SQL NULL.
            rowValue.put("order_date", orderEntity.getOrderDeliveryDate()==null?"null":orderEntity.getOrderDeliveryDate());
            rowValue.put("meal_type", "Not in use");
            rowValue.put("support_number", orderEntity.getSupportNumber());
            rowValue.put("support_email", orderEntity.getSupportEmail());
            rowValue.put("bulk_order_value", orderEntity.getBulkOrderValue());
            rowValue.put("pnr", orderEntity.getPnr());
            rowValue.put("delivery_amt", orderEntity.getDeliveryAmount());
            rowValue.put("delivery_amt_for_ui", orderEntity.getDeliveryAmount());
            rowValue.put("delivery_amt_message", orderEntity.getDeliveryAmtMessage());
            rowValue.put("min_order_amount", orderEntity.getMinOrderAmount());
            rowValue.put("sub_order_total", orderEntity.getSubOrderTotal());
            rowValue.put("temp_journey", orderEntity.isTempJourney());
            rowValue.put("temp_journey_id", orderEntity.getTrainNumber());
            rowValue.put("day_info", orderEntity.getDayInfo());
            rowValue.put("stn_decouple", orderEntity.isStnDecouple());
            if (orderEntity.getDayInfo() != null)
                rowValue.put("day_info_num", orderEntity.getDayInfo().substring(orderEntity.getDayInfo().length() - 1, orderEntity.getDayInfo().length()));
            rowValue.put("order_time", orderEntity.getOrderTime());

            String trainName = orderEntity.getTrainName();
            if (orderEntity.getTrainNumber() != null) {
                if (trainName == null) {
                    trainName = getTrainName(orderEntity.getTrainNumber());
                }
            }
            rowValue.put("train_name", trainName);
            rowValue.put("train_number", orderEntity.getTrainNumber());

            // The row values are built before the database is opened. A failure while building
            // them goes straight to the catch with bo_id -1.
            open();
            mDb = mDbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns -1 when the row is not written, which matches the
            // failure value of this method.
            bo_id = mDb.insert("Booking_Order", null, rowValue);
            mDb.close();
            close();


        } catch (Exception e) {
            mDb.close();
            close();
            bo_id = -1;
        }

        return bo_id;

    }

    /***
     * @return 1 after an insert, the new quantity after an update, or -1 on failure
     */
    public long insertFoodOrderDetails(FoodCartEntity foodcartentity, boolean isItemExists, boolean shouldAddCount) {
        long order_details_id = -1;

        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues rowValue = new ContentValues();
            // A new row starts at the cart count, or at 1 when shouldAddCount is false. An
            // existing row is set to getItemCount() + 1, so the caller must pass the count from
            // before this addition: a count of 2 stores and returns 3.
            if (!isItemExists) {


                rowValue.put("item_name", foodcartentity.getItemName());
                rowValue.put("price_cart", foodcartentity.getItemPrice());
                if (shouldAddCount) {
                    rowValue.put("item_quantity", foodcartentity.getItemCount());
                } else {
                    rowValue.put("item_quantity", 1);
                }

                // A null food type throws here, and the method returns -1 without writing
                // anything.
                rowValue.put("food_type", foodcartentity.getFoodType().toString());
                rowValue.put("menu_id", foodcartentity.getMenuId());
                rowValue.put("JourneyId", foodcartentity.getJourneyId());
                rowValue.put("temp_journey_id", foodcartentity.getTempJourneyId());
                rowValue.put("bo_id", foodcartentity.getBookingOrderId());

                order_details_id = mDb.insert("Order_Details", null, rowValue);
                DeBug.showLog("RYDB", "insertFoodOrderDetails " + order_details_id);
                // After an insert this always reports 1, whatever row id insert returned.
                order_details_id = 1;
            } else {
                rowValue.put("item_quantity", foodcartentity.getItemCount() + 1);
                // This update matches on bo_id and menu_id only. Unlike getItemQtyCount, it does
                // not filter on JourneyId.
                String where = "bo_id" + "=" + "'" + foodcartentity.getBookingOrderId() + "'" + " AND " + "menu_id" + "=" + "'" + foodcartentity.getMenuId() + "'";
                order_details_id = mDb.update("Order_Details", rowValue, where, null);
                DeBug.showLog("RYDB", "insertFoodOrderDetails " + "updated " + order_details_id);
                // After an update this reports the new quantity, not the number of rows changed.
                order_details_id = foodcartentity.getItemCount() + 1;
            }

            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
            order_details_id = -1;
        }
        return order_details_id;

    }

    /**
     * The return value is the number of Booking_Order rows updated: 0 for an unknown bo_id, or -1
     * on failure.
     */
    public long updateInvoiceIdAgainstOrder(int bo_id, long customer_id) {

        long order_details_id = -1;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues rowValue = new ContentValues();
            rowValue.put("cust_id", customer_id);

            String where = "bo_id" + " = " + bo_id;

            order_details_id = mDb.update("Booking_Order", rowValue, where, null);
            DeBug.showLog("RYDB", "updateInvoiceIdAgainstOrder " + "updated " + order_details_id);
            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();
            order_details_id = -1;
        }

        return order_details_id;
    }


    /**
     * Only the display amount changes. The delivery_amt column keeps the value written at insert
     * time.
     */
    public long updateDeliveryAmountForUI(long bo_id, double deliveryAmount) {

        long order_details_id = -1;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues rowValue = new ContentValues();
            rowValue.put("delivery_amt_for_ui", deliveryAmount);

            String where = "bo_id" + " = " + bo_id;

            order_details_id = mDb.update("Booking_Order", rowValue, where, null);
            DeBug.showLog("RYDB", "updateDeliveryAmountForUI " + "updated " + order_details_id);
            mDb.close();
            close();


        } catch (Exception e) {
            mDb.close();
            close();
            order_details_id = -1;
        }

        return order_details_id;
    }

    /**
     * The return value is the number of rows updated, or -1 on failure.
     */
    public long updateSubOrderTotal(long bo_id, double subOrderAmount) {

        long order_details_id = -1;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues rowValue = new ContentValues();
            rowValue.put("sub_order_total", subOrderAmount);

            String where = "bo_id" + " = " + bo_id;

            order_details_id = mDb.update("Booking_Order", rowValue, where, null);
            DeBug.showLog("RYDB", "updateSubOrderTotal " + "updated " + order_details_id);
            mDb.close();
            close();


        } catch (Exception e) {
            mDb.close();
            close();
            order_details_id = -1;
        }

        return order_details_id;
    }

    public ArrayList<UserTripTrackingLogger> getNegativeDataFromTripTracking() {

        ArrayList<UserTripTrackingLogger> mUserTripTrackingLogger = new ArrayList<>();
        try {

            open();
            mDb = mDbHelper.getReadableDatabase();
            String query = "SELECT * FROM user_trip_tracking_logs where on_track=0";
            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserTripTrackingLogger trip_tracking = new UserTripTrackingLogger();

                    trip_tracking.journeyId = (cursor.getLong(cursor.getColumnIndex("journey_id")));
                    trip_tracking.latitude = (cursor.getDouble(cursor.getColumnIndex("latitude")));
                    trip_tracking.longitude = (cursor.getDouble(cursor.getColumnIndex("longitude")));
                    trip_tracking.accuracy = (cursor.getDouble(cursor.getColumnIndex("accuracy")));
                    trip_tracking.isOnTrack = (cursor.getInt(cursor.getColumnIndex("on_track")) == 1);
                    trip_tracking.locationUpdatedAt =(cursor.getString(cursor.getColumnIndex("location_updated_at")));
                    trip_tracking.createdAt =(cursor.getString(cursor.getColumnIndex("created_at")));
                    trip_tracking.stationMessage =(cursor.getString(cursor.getColumnIndex("station_message")));
                    trip_tracking.delayStatus =(cursor.getString(cursor.getColumnIndex("delay_status")));

                    mUserTripTrackingLogger.add(trip_tracking);
                } while (cursor.moveToNext());
            }


            if (cursor != null)
                cursor.close();
            mDb.close();
            close();

        } catch (Exception e) {


            mDb.close();
            close();
        }

        return mUserTripTrackingLogger;
    }

    public Boolean insertUserTripTrackingLogs(UserTripTrackingLogger mUserTripTrackingLogger) {
        Boolean trackingInserted = false;
        // A null logger skips the database entirely and returns false.
        if (mUserTripTrackingLogger != null) {
            open();
            mDb = mDbHelper.getWritableDatabase();
            ContentValues rowValues = new ContentValues();
            rowValues.put("journey_id", mUserTripTrackingLogger.journeyId);
            rowValues.put("latitude", mUserTripTrackingLogger.latitude);
            rowValues.put("longitude", mUserTripTrackingLogger.longitude);
            rowValues.put("accuracy", mUserTripTrackingLogger.accuracy);
            // The location time is stored as Date.toString() text built from the millisecond
            // timestamp, not as a number.
            rowValues.put("location_updated_at", new Date(mUserTripTrackingLogger.locationUpdateTimestamp).toString());
            rowValues.put("on_track", (mUserTripTrackingLogger.isOnTrack == true ? 1 : 0));
            // Station message and delay status are written only for on-track rows, so off-track
            // rows keep them null.
            if(mUserTripTrackingLogger.isOnTrack)
            {
                rowValues.put("station_message",mUserTripTrackingLogger.stationMessage);
                rowValues.put("delay_status",mUserTripTrackingLogger.delayStatus);
            }

            // Success means insert did not return -1.
            trackingInserted = (mDb.insert("user_trip_tracking_logs", null, rowValues) != -1) ? true : false;
            close();
        }
        return trackingInserted;
    }

    /**
     * The qty argument is the current quantity. A quantity of 1 deletes the row; anything higher
     * stores qty - 1. The return is the new quantity when a row changed, or qty unchanged when
     * none matched. For example, qty 3 gives 2.
     */
    public long deleteFoodOrderDetails(int menuId, int qty, long bo_id) {

        long order_details_id = -1, id = 0;

        mDb = mDbHelper.getWritableDatabase();
        ContentValues rowValue = new ContentValues();
        if (qty == 1) {

            String where = "bo_id" + "=" + "'" + bo_id + "'" + " AND " + "menu_id" + "=" + "'" + menuId + "'";
            DeBug.showLog("", where);
            id = mDb.delete("Order_Details", where, null);

            // The quantity drops to 0 only when the delete removed a row.
            order_details_id = id > 0 ? qty - 1 : qty;
        } else {


            rowValue.put("item_quantity", qty - 1);
            String where = "bo_id" + "=" + "'" + bo_id + "'" + " AND " + "menu_id" + "=" + "'" + menuId + "'";
            order_details_id = mDb.update("Order_Details", rowValue, where, null);
            order_details_id = order_details_id > 0 ? qty - 1 : qty;

        }


        return order_details_id;
    }

    /**
     * Removes one unit of a menu item from a booking order and returns the quantity left. With a
     * count of 3 the row is updated to 2 and 2 is returned; with a count of 1 the row is deleted
     * and 0 is returned. If nothing matched, the unchanged count is returned.
     */
    public Long deleteFoodOrderDetails(FoodCartEntity foodCartEntity)
    {
        long orderId = foodCartEntity.getBookingOrderId();
        int itemCount = foodCartEntity.getItemCount();
        int foodId = foodCartEntity.getMenuId();


        mDb = mDbHelper.getWritableDatabase();
        long result;
        ContentValues contentValues = new ContentValues();

        // Any count other than 1 takes the update branch, so a count of 0 writes -1.
        if (itemCount == 1)
        {
            String where = "bo_id='" + orderId + "' AND menu_id='" + foodId + "'";
            DeBug.showLog("",where);
            result = mDb.delete("Order_Details", where, null);

            if (result > 0)
                return Long.valueOf(itemCount - 1);
            else
                return Long.valueOf(itemCount);
        } else
            {
                contentValues.put("item_quantity", itemCount - 1);
                String where = "bo_id='" + orderId + "' AND menu_id='" + foodId + "'";
                result = mDb.update("Order_Details", contentValues, where, null);

                if (result > 0)
                    return Long.valueOf(itemCount - 1);
                else
                    return Long.valueOf(itemCount);
            }
    }

    /**
     * Returns the quantity from the first matching row only, or 0 when there is no row or the
     * query throws. Rows are matched through the journey's booking orders and the menu id; the
     * orderId argument does not take part in the query.
     */
    public int getFoodItemQuantity(String orderId,int foodId,String journeyId)
    {
        Cursor cursor = null;
        int itemCount=0;

        try
        {
            mDb = mDbHelper.getReadableDatabase();
            String sqlQuery = "SELECT item_quantity FROM Order_Details WHERE bo_id IN (SELECT bo_id FROM Booking_Order where JourneyId =?) AND menu_id=?";

            DeBug.showLog("QUERY",sqlQuery);
            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId, String.valueOf(foodId)});
            if (cursor.moveToFirst())
                itemCount = cursor.getInt(0);

        }
        catch (Exception e)
        {

        }
        finally
        {
            // The database is closed only when a cursor was obtained.
            if (cursor != null) {
                cursor.close();
                mDb.close();
            }
        }

        return itemCount;
    }

    /**Get the Total number of the menu items selected by the user for All order_ids for the current station
     * @param journeyId
     * @return Number of the menu items selected by the user from current station
     */
    public int getCartItemsCount(String journeyId)
    {
        int itemCount = 0;
        Cursor cursor = null;

        try
        {

            mDb = mDbHelper.getReadableDatabase();

            // Adds up quantities across every restaurant's rows for the journey. For example, 2 of
            // one item and 3 of another give 5.
            String sql = "SELECT SUM(item_quantity) AS item_quantity FROM Order_Details WHERE JourneyId =? ";

            DeBug.showLog("query",sql);
            cursor = mDb.rawQuery(sql, new String[]{journeyId});

            if (cursor.moveToFirst())
            {
                itemCount = cursor.getInt(0);
            }
        } catch (Exception e)
        {

        } finally
            {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }
        return itemCount;
    }


    /**Get the Total amount of food ordered by the user for the current station from all the restaurants
     * @param journeyId
     * @return Total amount of food ordered by the user from current station
     */
    public int getCartTotal(String journeyId)
    {
        Cursor cursor = null;
        int total = 0;

        try
        {
            open();
            mDb = mDbHelper.getReadableDatabase();
            // The money total is read as an int, so the fractional part is dropped. For example, 3
            // x 33.5 = 100.5 is returned as 100.
            String sqlQuery = "SELECT SUM(item_quantity * price_cart) as cart_total FROM  Order_Details WHERE JourneyId=?";
            DeBug.showLog("query",sqlQuery);
            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

            if (cursor.moveToFirst())
                total = cursor.getInt(0);
        }
        catch (Exception e) {

        }
        finally
            {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }

        return total;
    }


    /**
     * Sums only rows whose JourneyId is still '-1', matched by temp_journey_id. There is no catch
     * here, so a query failure reaches the caller, unlike the sibling methods.
     */
    public int getCartTotalForTempJourney(String journeyId)
    {
        Cursor cursor = null;
        int total = 0;

        try
        {
            mDb = mDbHelper.getReadableDatabase();
            String sqlQuery = "SELECT SUM(item_quantity * price_cart) as cart_total FROM  Order_Details WHERE temp_journey_id=? AND JourneyId='-1'";
            DeBug.showLog("query",sqlQuery);
            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

            if (cursor.moveToFirst())
                total = cursor.getInt(0);

        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }

        return total;
    }

    /**
     * Check the delivery fees for individual order_id and add it up to get the total delivery fees applied for a given journeyID
     * @param journeyId
     * @return Total delivery fees
     */
    public int getTotalDeliveryChargesApplied(String journeyId)
    {
        Cursor cursor = null;
        int total = 0;

        try
        {
            mDb = mDbHelper.getReadableDatabase();
            // Sums delivery_amt_for_ui, not delivery_amt. SQLite table names ignore case, so
            // booking_order is the same table as Booking_Order.
            String sqlQuery = "SELECT SUM(delivery_amt_for_ui) AS delivery_charges FROM  booking_order where JourneyId=? ";

            DeBug.showLog("query",sqlQuery);

            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

            if (cursor.moveToFirst())
                total = cursor.getInt(0);

        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }

        return total;
    }

    /**
	 * Delete the booking order from the database
	 */
	
	public Integer deleteOrderFromDatabase(String journeyId)
	{
		mDb = mDbHelper.getWritableDatabase();
        String where = "JourneyId=?";
        return mDb.delete("Booking_Order", where, new String[]{journeyId});
	}

    /**
     * Delete the booking order from the database
     */

    public Integer deleteOrderFromCart(long bo_id)
    {
        mDb = mDbHelper.getWritableDatabase();
        String where = "bo_id='" + bo_id + "'";
        return mDb.delete("Booking_Order", where, null);
    }

	/* Delete all the booking orders of the given customer from the database */
	public Integer deleteOrderFromDatabase(long custId)
	{
		mDb = mDbHelper.getWritableDatabase();
		
		String where = "cust_id='" + custId + "'";
		return mDb.delete("Booking_Order", where, null);

	}

	/*--------------------------------------
	 * Get the booking order data from the booking order table to display
	 *------------------------------------------------------------------*/
	public AllCartOrders getAllCartOrders(String journeyId)
	{
		AllCartOrders allCartOrders;
		List<CartOrder> cartOrdersList;
		CartOrder cartOrder;
		Cursor cursor = null;
        String sqlQuery;
        // get_bo_id_list closes mDb, so the database must be fetched again afterwards, as the try
        // block does.
        List<OrderEntity> boIdsList = get_bo_id_list(journeyId);

        // These are declared outside the loop. A bo_id whose join yields no rows therefore gets
        // the restaurant fields of the previous order, or null and the 2500 default for the first
        // one.
        String std_dlry_time = null, date = null, exptd_dlry_time = null, station_name = null,
                station = null, res_id = null, support_email = null, support_number = null,
                deliveryMessage = null, dayInfo = null;
        double deliveryAmount = 0.0, minOrderAmount = 0.0;
        int bulkOrderValue = 2500;
        FoodCartEntity foodCartEntity;

        double subTotal;
        List<FoodCartEntity> foodCartEntityList;
        String strTrainNo = null, strTrainName=null;

        if (boIdsList != null) {

            allCartOrders = new AllCartOrders();
            cartOrdersList = new ArrayList<CartOrder>();

            try
            {
                // Each getSubOrderTotal call reassigns mDb but closes only its cursor. This keeps
                // the connection open for the query that follows in the same iteration.
                mDb = mDbHelper.getReadableDatabase();
                for (int i = 0; i < boIdsList.size(); i++) {

                    cartOrder = new CartOrder();
                    subTotal = getSubOrderTotal(boIdsList.get(i).getBookingOrderId());
                    cartOrder.setSubOrderTotal(subTotal);
                    // Each order's sub-total is passed in turn; it is computed a second time here.
                    allCartOrders.setMaxSubOrderTotal(getSubOrderTotal(boIdsList.get(i).getBookingOrderId()));
                    foodCartEntityList = new ArrayList<FoodCartEntity>();
                    // bo_id is written into the SQL text with %s, while journeyId is bound as an
                    // argument.
                    sqlQuery = String.format("SELECT Booking_Order.support_email,Booking_Order.support_number,Booking_Order.bulk_order_value,Booking_Order.delivery_amt,Booking_Order.delivery_amt_for_ui,Booking_Order.sub_order_total,Booking_Order.min_order_amount,Booking_Order.delivery_amt_message,Booking_Order.day,Booking_Order.station_name,Booking_Order.cust_id,Booking_Order.pnr,Booking_Order.meal_type,Booking_Order.station,Order_Details.od_id,Booking_Order.day,Booking_Order.expected_arrival,Booking_Order.res_id,Booking_Order.real_day_time,Order_Details.item_name,Order_Details.price_cart,Order_Details.item_quantity,Order_Details.food_type,Order_Details.menu_id,Order_Details.JourneyId,Order_Details.bo_id,Booking_Order.train_number,Booking_Order.train_name,Booking_Order.temp_journey,Booking_Order.day_info FROM Order_Details INNER JOIN Booking_Order ON Booking_Order.bo_id=Order_Details.bo_id WHERE Order_Details.bo_id=%s AND Order_Details.JourneyId =? ",
                            boIdsList.get(i).getBookingOrderId());

                    DeBug.showLog("RYDB", "getAllCartOrders--" + sqlQuery);
                    cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            foodCartEntity = new FoodCartEntity();

                            foodCartEntity.setBookingOrderId(cursor.getInt(cursor.getColumnIndex("bo_id")));
                            foodCartEntity.setPnr(cursor.getString(cursor.getColumnIndex("pnr")));
                            foodCartEntity.setJourneyId(cursor.getLong(cursor.getColumnIndex("JourneyId")));
                            foodCartEntity.setInvoiceId(cursor.getLong(cursor.getColumnIndex("cust_id")));

                            DeBug.showLog("RYDB", "getAllCartOrders-- journeyId=" + cursor.getLong(cursor.getColumnIndex("JourneyId")));
                            foodCartEntity.setOrderId(cursor.getInt(cursor.getColumnIndex("od_id")));
                            foodCartEntity.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
                            foodCartEntity.setItemPrice(Double.parseDouble(cursor.getString(cursor.getColumnIndex("price_cart"))));
                            foodCartEntity.setItemCount(cursor.getInt(cursor.getColumnIndex("item_quantity")));
                            foodCartEntity.setStandardDeliveryTime(cursor.getString(cursor.getColumnIndex("real_day_time")));
                            // The Booking_Order columns repeat on every joined row, so the values
                            // from the last row of each order are the ones copied to the
                            // CartOrder.
                            std_dlry_time = cursor.getString(cursor.getColumnIndex("real_day_time"));

                            support_email = cursor.getString(cursor.getColumnIndex("support_email"));
                            support_number = cursor.getString(cursor.getColumnIndex("support_number"));
                            bulkOrderValue = cursor.getInt(cursor.getColumnIndex("bulk_order_value"));
                            double actualDeliveryAmount = cursor.getDouble(cursor.getColumnIndex("delivery_amt"));
                            deliveryAmount = cursor.getDouble(cursor.getColumnIndex("delivery_amt_for_ui"));
                            minOrderAmount = cursor.getDouble(cursor.getColumnIndex("min_order_amount"));
                            foodCartEntity.setMinOrderAmount(minOrderAmount);
                            foodCartEntity.setSubOrderTotal(subTotal);
                            foodCartEntity.setDeliveryAmount(actualDeliveryAmount);
                            foodCartEntity.setDeliveryAmountForUI(deliveryAmount);
                            deliveryMessage = cursor.getString(cursor.getColumnIndex("delivery_amt_message"));
                            foodCartEntity.setExpectedArrivalTime(cursor.getString(cursor.getColumnIndex("expected_arrival")));
                            exptd_dlry_time = cursor.getString(cursor.getColumnIndex("expected_arrival"));
                            foodCartEntity.setRestaurantId(cursor.getString(cursor.getColumnIndex("res_id")));
                            res_id = cursor.getString(cursor.getColumnIndex("res_id"));
                            foodCartEntity.setStationCode(cursor.getString(cursor.getColumnIndex("station")));
                            station = cursor.getString(cursor.getColumnIndex("station"));
                            station_name = cursor.getString(cursor.getColumnIndex("station_name"));
                            // Once any order has temp_journey = 1, the flag stays true for the
                            // rest of the orders.
                            if(!allCartOrders.isTempJourney())
                                allCartOrders.setTempJourney(cursor.getInt(cursor.getColumnIndex("temp_journey")) == 1 ? true : false);


                            // A null food_type throws here. A value matching none of the four
                            // names leaves the food type unset.
                            if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.VEG.ordinal());
                            } else if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("NON_VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.NON_VEG.ordinal());
                            } else if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("ADD_ON_NON_VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG.ordinal());
                            } else if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("ADD_ON_VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG.ordinal());
                            }


                            date = cursor.getString(cursor.getColumnIndex("day"));
                            foodCartEntity.setMenuId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("menu_id"))));
                            foodCartEntity.setJourneyId(Long.parseLong(cursor.getString(cursor.getColumnIndex("JourneyId"))));

                            foodCartEntityList.add(foodCartEntity);

                            // Train number and name are overwritten on every row, so the last row
                            // of the last order wins.
                            strTrainNo = cursor.getString(cursor.getColumnIndex("train_number"));
                            strTrainName = cursor.getString(cursor.getColumnIndex("train_name"));
                            dayInfo = cursor.getString(cursor.getColumnIndex("day_info"));

                        } while (cursor.moveToNext());

                    }
                    cartOrder.setBulkOrderValue(bulkOrderValue);
                    cartOrder.setSupportNumber(support_number);
                    cartOrder.setSupportEmail(support_email);
                    cartOrder.setStationName(station_name);
                    cartOrder.setStationCode(station);
                    cartOrder.setDeliveryTime(std_dlry_time);
                    cartOrder.setFoodCartEntityList(foodCartEntityList);
                    cartOrder.setDeliveryDate(date);
                    cartOrder.setExpectedDeliveryTime(exptd_dlry_time);
                    cartOrder.setRestaurantId(res_id);
                    cartOrder.setDeliveryAmtMessage(deliveryMessage);
                    cartOrder.setDeliveryAmount(deliveryAmount);
                    cartOrder.setMinOrderAmount(minOrderAmount);
                    cartOrder.setDayInfo(dayInfo);
                    cartOrdersList.add(cartOrder);
                }
                // Only the cursor of the last iteration is closed here.
                if (cursor != null) {
                    cursor.close();
                    mDb.close();
                }
            }
            catch (Exception e)
            {
                // Any exception stops reading. The orders collected so far are still stored below,
                // because the setters run after the catch.
                if (cursor != null)
                {
                    cursor.close();
                    mDb.close();
                }
            }
            allCartOrders.setCartOrdersList(cartOrdersList);
            allCartOrders.setTrainNo(strTrainNo);
            allCartOrders.setTrainName(strTrainName);
        }
		else
		{
			allCartOrders = null;
		}//end of if
		
		return allCartOrders;
		
	}//end of getAllCartOrders

    /**
     * Returns null, not an empty list, when the journey has no booking orders or the query throws.
     * The ids are sorted by order_date, order_time, then day_info_num. The database is closed
     * before returning.
     */
    public List<OrderEntity> get_bo_id_list(String journeyId)
	{

        List<OrderEntity> boIdsList = null;
        Cursor cursor = null;

        try
        {
            mDb = mDbHelper.getReadableDatabase();

            String sql = "SELECT bo_id from Booking_Order WHERE JourneyId=? ORDER BY order_date,order_time,day_info_num ";


            DeBug.showLog("RYDB", "get_bo_id_list" + sql);

            cursor = mDb.rawQuery(sql, new String[]{journeyId});

            if (cursor != null && cursor.moveToFirst())
            {
                boIdsList = new ArrayList<OrderEntity>();
                OrderEntity orderEntity;
                do
                {
                    orderEntity = new OrderEntity();
                    orderEntity.setBookingOrderId(cursor.getInt(cursor.getColumnIndex("bo_id")));
                    boIdsList.add(orderEntity);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }
        catch (Exception e)
        {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }
        return boIdsList;
	}//end of get_bo_id_list

    /**
     * Returns SUM(quantity x price) for one booking order, e.g. 2 x 40 + 1 x 25 = 105.0, or 0.0 if
     * no row comes back. Only the cursor is closed, which leaves mDb open for callers looping over
     * orders. Exceptions are not caught.
     */
    public double getSubOrderTotal(long boId)
    {
        Cursor cursor = null;
        try
        {
            mDb = mDbHelper.getReadableDatabase();
            String str = String.format("SELECT  SUM(item_quantity * price_cart) AS grand_total FROM Order_Details WHERE bo_id =%s", boId);

            DeBug.showLog("RYDB", "QUERY_TO_FETCH_CART_SUB_TOTAL:" + str);
            cursor = mDb.rawQuery(str, null);
            if (cursor.moveToFirst())
                return cursor.getDouble(0);
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return 0.0;
    }

    /*------------------------------------
    *Notification methods start here
    *------------------------------------*/

    public void insertNotificationInDb(NotificationEntity notificationEntity)
    {
        try
        {
            open();
            mDb = mDbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("tag", notificationEntity.getTag());
            values.put("title", notificationEntity.getTitle());
            values.put("message", notificationEntity.getMessage());
            values.put("has_city", notificationEntity.hasCity());
            values.put("deeplink", notificationEntity.getDeeplink());
            values.put("image_url", notificationEntity.getImageUrl());
            values.put("push_type", notificationEntity.getPushType());
            values.put("push_data", notificationEntity.getPushData());
            // Stored as 1 or 0.
            values.put("via_qgraph", (notificationEntity.isViaQgraph() ? 1 : 0));
            values.put("p_stat", notificationEntity.getPersistanceStatus());
            values.put("u_id", notificationEntity.getUniqueId());


            // A p_stat of 1 always inserts a new row. A p_stat of 2 inserts only when
            // getUniqueIdNotificationCount reports zero for this u_id, and otherwise updates the
            // row with that u_id. Any other p_stat stores nothing.
            if(notificationEntity.getPersistanceStatus() == 1
                    || (notificationEntity.getPersistanceStatus() == 2 && getUniqueIdNotificationCount(notificationEntity.getUniqueId()) == 0))
            {
                mDb.insert("Notifications", null, values);
            }
            else if(notificationEntity.getPersistanceStatus() == 2 && getUniqueIdNotificationCount(notificationEntity.getUniqueId()) > 0)
            {
                String where = "u_id=?";
                mDb.update("Notifications",values,where,new String[]{notificationEntity.getUniqueId()});
            }

            mDb.close();
            close();
        } catch (Exception e)
        {
            mDb.close();
            close();
        }

    }

    /**
     * The caller supplies the full query, which must return every column read below. Returns an
     * empty list when no rows match, but null when anything throws.
     */
    public ArrayList<NotificationEntity> getAllStoredNotifications(String query)
    {
        ArrayList<NotificationEntity> notificationEntityArrayList = new ArrayList<>();

        try
        {
            open();
            mDb = mDbHelper.getReadableDatabase();
            NotificationEntity notificationEntity;

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    notificationEntity = new NotificationEntity();
                    notificationEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    notificationEntity.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                    notificationEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    notificationEntity.setHasCity((cursor.getInt(cursor.getColumnIndex("has_city")) != 0) ? true : false);
                    notificationEntity.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                    notificationEntity.setDeeplink(cursor.getString(cursor.getColumnIndex("deeplink")));
                    notificationEntity.setPushType(cursor.getInt(cursor.getColumnIndex("push_type")));
                    // An image is assumed unless the stored text is the literal "null". A missing
                    // image_url value throws and makes the method return null.
                    notificationEntity.setHasImage(!cursor.getString(cursor.getColumnIndex("image_url")).equals("null"));
                    notificationEntity.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    // receive_time must be in the java.sql.Timestamp text form, yyyy-mm-dd
                    // hh:mm:ss with optional fractional seconds; any other text throws.
                    notificationEntity.setTimestamp(Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("receive_time"))));
                    notificationEntity.setPushData(cursor.getString(cursor.getColumnIndex("push_data")));
                    notificationEntity.setRead((cursor.getInt(cursor.getColumnIndex("is_read")) != 0) ? true : false);
                    notificationEntity.setViaQgraph((cursor.getInt(cursor.getColumnIndex("via_qgraph")) != 0) ? true : false);

                    notificationEntityArrayList.add(notificationEntity);
                }
                while (cursor.moveToNext());
            }

            if(cursor!=null) cursor.close();
            mDb.close();
            close();
        } catch (Exception e)
        {
            if(mDb!=null) mDb.close();
            close();
            return null;
        }

        return notificationEntityArrayList;
    }

    /**
     * Returns the int in the first column of the first row of the caller's query, or 0 when there
     * is no row or the query throws.
     */
    public int getStoredNotificationsCount(String query)
    {
        int notificationEntityCount = 0;

        try
        {
            open();
            mDb = mDbHelper.getReadableDatabase();

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst())
            {
                notificationEntityCount = cursor.getInt(0);
            }

            if(cursor!=null) cursor.close();
            mDb.close();
            close();
        } catch (Exception e)
        {
            mDb.close();
            close();
        }

        return notificationEntityCount;
    }

    /**
     * Stores every train in one transaction, so the rows appear together or not at all. Returns
     * true once the commit is marked, including for an empty list. Returns false if any step
     * throws.
     */
    public boolean insertAllTrainsInLocalDB(List<SingleTrain> singleTrainList) {

        try {
            // open the database
            open();
            // The handle must be in mDb before the transaction starts, because the finally block
            // ends and closes whatever mDb refers to.
            mDb = mDbHelper.getWritableDatabase();

            // Non-exclusive mode takes the write lock up front but still lets readers in when
            // write-ahead logging is on.
            mDb.beginTransactionNonExclusive(); // open the transaction

            // Now in one time insert all the SingleTrain details into the local database in searched table
            for (int i = 0; i < singleTrainList.size(); i++) {
                // A fresh ContentValues per row keeps a column from one train from carrying over
                // into the next insert.
                ContentValues initialValues = new ContentValues();
                // First assign the values of the single train into the respective content values
                initialValues.put("trainNumber", singleTrainList.get(i).getTrainNumber());
                initialValues.put("trainName", singleTrainList.get(i).getTrainName());
                initialValues.put("trainChangeNumber", singleTrainList.get(i).getTrainChangeNumber());

                // Now execute the query to insert the row in database
                mDb.insert("SearchedTrainsData", null, initialValues);
            }

            // Now at the end of the loop after inserting all the data in the table
            mDb.setTransactionSuccessful();

            // The finally block still runs after this return. Ending a transaction that was marked
            // successful commits it. If an exception skipped the mark, ending it rolls back every
            // row inserted so far.
            return true;

        } catch (Exception e) {
            return false;
        } finally {
            if (mDb != null) {
                // endTransaction has to come before close, or the pending transaction would be
                // left open on a closed handle.
                mDb.endTransaction();
            /* Close if the database is open */
                mDb.close();
            }

        }
    }

    /**
     * Same all-or-nothing pattern as insertAllTrainsInLocalDB, for stations.
     */
    public boolean insertAllStationsInLocalDB(List<Station> stationList) {

        try {
            // open the database
            open();
            mDb = mDbHelper.getWritableDatabase();

            mDb.beginTransactionNonExclusive(); // open the transaction

            // Now in one time insert all the Station details into the local database in searched table
            for (int i = 0; i < stationList.size(); i++) {
                ContentValues initialValues = new ContentValues();
                // First assign the values of the station into the respective content values
                initialValues.put("stationCode", stationList.get(i).getCode());
                initialValues.put("stationName", stationList.get(i).getName());

                // Now execute the query to insert the row in database
                mDb.insert("SearchedStationsData", null, initialValues);
            }

            // Now at the end of the loop after inserting all the data in the table
            mDb.setTransactionSuccessful();

            return true;

        } catch (Exception e) {
            return false;
        } finally {
            if (mDb != null) {
                mDb.endTransaction();
            /* Close if the database is open */
                mDb.close();
            }
        }
    }

    /**
     * Stores a trip only when checkForBusTrip reports that no row has this bus_trip_id yet.
     * Returns false for a null entity, an existing id, a failed insert or any exception.
     */
    public boolean insertBusTrip(BusPassengerDetailsEntity entity) {
        boolean result = false;
        try {
            if (entity != null) {
                // checkForBusTrip opens and closes the database itself, so the database is opened
                // again below rather than before this check.
                if (checkForBusTrip(entity)) {
                    // Stored as Date.toString() in the device's default time zone, not in the
                    // yyyy-MM-dd form the dates use. Anything that parses created_at must expect
                    // that format.
                    String trip_created_At = String.valueOf(Calendar.getInstance().getTime());
                    open();
                    mDb = mDbHelper.getWritableDatabase();

                    ContentValues mContentVal = new ContentValues();

                    mContentVal.put("bus_trip_id", entity.getBusTripId());
                    mContentVal.put("bus_pnr_number", entity.getPnr());
                    mContentVal.put("ticket_no", entity.getTicketId());
                    mContentVal.put("redbus_trip_id", entity.getAvailableTripId());
                    mContentVal.put("destination_city_id", entity.getDestinationCityId());
                    mContentVal.put("destination_city", entity.getDestinationCity());
                    mContentVal.put("source_city_id", entity.getSourceCityId());
                    mContentVal.put("source_city", entity.getSourceCity());
                    mContentVal.put("boarding_time", entity.getPickupTime());
                    mContentVal.put("arrival_time", entity.getArrivalTime());
                    mContentVal.put("departure_time", entity.getPrimeDepartureTime());
                    mContentVal.put("bus_type", entity.getBusType());
                    mContentVal.put("total_fare", entity.getTotalFare());
                    mContentVal.put("bus_operator_name", entity.getTravels());
                    mContentVal.put("date_of_issue", entity.getDateOfIssue());
                    mContentVal.put("journey_date", entity.getDoj());
                    mContentVal.put("inventory_id", entity.getInventoryId());
                    mContentVal.put("partial_cancellation_allowed", entity.getPartialCancellationAllowed());
                    mContentVal.put("pickup_contact_no", entity.getPickUpContactNo());
                    mContentVal.put("pickup_location_address", entity.getPickUpLocationAddress());
                    mContentVal.put("pickup_location", entity.getPickupLocation());
                    mContentVal.put("pickup_location_id", entity.getPickupLocationId());
                    mContentVal.put("pickup_location_landmark", entity.getPickupLocationLandmark());
                    mContentVal.put("service_charge", entity.getServiceCharge());
                    mContentVal.put("train_pnr_number", entity.getTrainPnr());
                    mContentVal.put("bus_tin", entity.getTin());
                    mContentVal.put("trip_status", entity.getStatus());
                    mContentVal.put("created_at", trip_created_At);
                    mContentVal.put("return_trip_id", entity.getReturnBusTripId());
                    // Stored as 1 or 0. The readers below treat only 1 as enabled.
                    mContentVal.put("mticket_enabled", entity.getMTicketEnabled() ? 1 : 0);
                    mContentVal.put("arrival_date", entity.getArrivalDate());
                    mContentVal.put("pickupLocationLat", entity.getPickupLocationLat());
                    mContentVal.put("pickupLocationLng", entity.getPickupLocationLng());

                    // insertWithOnConflict returns -1 on failure instead of throwing, so success
                    // is judged from the row id.
                    if (mDb.insertWithOnConflict("Bus_Trip", null, mContentVal, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                        result = true;
                    }
                    mDb.close();
                    close();
                    return result;
                } else {
                    mDb.close();
                    close();
                    return false;
                }
            }
            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
        }
        return false;
    }

    /**
     * Writes one Bus_Trip_Passenger row per inventory item under the entity's bus_trip_id. An
     * empty item list inserts nothing and returns false.
     */
    public boolean insertBusTripPassengers(BusPassengerDetailsEntity entity) {
        boolean result = false;
        try {

            if (entity != null) {
                // All rows from one call get the same created_at text.
                String trip_created_At = String.valueOf(Calendar.getInstance().getTime());
                open();
                mDb = mDbHelper.getWritableDatabase();
                for (int i = 0; i < entity.getInventoryItems().size(); i++) {
                    ContentValues mContentVal = new ContentValues();
                    mContentVal.put("bus_trip_id", entity.getBusTripId());
                    // Every row is written with passenger_id 0, so this column does not tell the
                    // passengers of a trip apart.
                    mContentVal.put("passenger_id", 0);
                    mContentVal.put("seat_name", entity.getInventoryItems().get(i).getSeatName());
                    mContentVal.put("passenger_title", entity.getInventoryItems().get(i).getPassenger().getTitle());
                    mContentVal.put("passenger_name", entity.getInventoryItems().get(i).getPassenger().getName());
                    mContentVal.put("address", entity.getInventoryItems().get(i).getPassenger().getAddress());
                    mContentVal.put("phone", entity.getInventoryItems().get(i).getPassenger().getMobile());
                    mContentVal.put("email", entity.getInventoryItems().get(i).getPassenger().getEmail());
                    mContentVal.put("gender", entity.getInventoryItems().get(i).getPassenger().getGender());
                    mContentVal.put("age", entity.getInventoryItems().get(i).getPassenger().getAge());
                    mContentVal.put("id_number", entity.getInventoryItems().get(i).getPassenger().getIdNumber());
                    mContentVal.put("id_type", entity.getInventoryItems().get(i).getPassenger().getIdType());
                    mContentVal.put("is_primary", entity.getInventoryItems().get(i).getPassenger().getPrimary());
                    mContentVal.put("fare", entity.getInventoryItems().get(i).getFare());
                    mContentVal.put("ladies_seat", entity.getInventoryItems().get(i).getLadiesSeat());
                    mContentVal.put("status", entity.getInventoryItems().get(i).getStatus());
                    mContentVal.put("created_at", trip_created_At);

                    // the result reflects the last insert
                    result = mDb.insertWithOnConflict("Bus_Trip_Passenger", null, mContentVal, SQLiteDatabase.CONFLICT_REPLACE) != -1;
                }
                mDb.close();
                close();

                return result;
            } else {
                mDb.close();
                close();
            }
        } catch (Exception e) {
            mDb.close();
            close();
        }
        return false;
    }

    /**
     * Returns true only when the count of rows with this bus_trip_id is 0, meaning the trip is not
     * stored yet. Any exception yields false, and insertBusTrip then skips the insert.
     */
    public boolean checkForBusTrip(BusPassengerDetailsEntity busPassengerDetailsEntity) {
        Cursor mCursor = null;
        boolean result = false;
        try {

            open();
            mDb = mDbHelper.getReadableDatabase();

            // The id goes straight into the SQL text. This relies on it being a number, as the
            // getLong reads of bus_trip_id elsewhere imply.
            String query = String.format("select count(*) from  Bus_Trip where bus_trip_id =" + busPassengerDetailsEntity.getBusTripId());

            mCursor = mDb.rawQuery(query, null);

            if (mCursor != null && mCursor.moveToFirst()) {

                // means no trip with this id is stored yet
                if (mCursor.getInt(0) == 0) {
                    result = true;
                }

                // The database is closed here only when the count row was read.
                mDb.close();
                close();
            }

        } catch (Exception e) {
            mDb.close();
            close();
        }
        return result;
    }

    /**
     * Runs the query given by the caller and maps only the first row. The query must return every
     * column named below. A missing column makes getColumnIndex return -1, the read then throws,
     * and the catch returns null. Also returns null when no row matches.
     */
    public BusPassengerDetailsEntity getBusTrip(String query) {
        Cursor cursor = null;
        BusPassengerDetailsEntity busTrip = null;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();

            cursor = mDb.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    busTrip = new BusPassengerDetailsEntity();
                    busTrip.setBusTripId(cursor.getLong(cursor.getColumnIndex("bus_trip_id")));
                    busTrip.setPnr(cursor.getString(cursor.getColumnIndex("bus_pnr_number")));
                    busTrip.setTicketId(cursor.getString(cursor.getColumnIndex("ticket_no")));
                    busTrip.setAvailableTripId(cursor.getString(cursor.getColumnIndex("redbus_trip_id")));
                    busTrip.setDestinationCityId(cursor.getString(cursor.getColumnIndex("destination_city_id")));
                    busTrip.setDestinationCity(cursor.getString(cursor.getColumnIndex("destination_city")));
                    busTrip.setSourceCityId(cursor.getString(cursor.getColumnIndex("source_city_id")));
                    busTrip.setSourceCity(cursor.getString(cursor.getColumnIndex("source_city")));
                    busTrip.setPickupTime(cursor.getString(cursor.getColumnIndex("boarding_time")));
                    busTrip.setArrivalTime(cursor.getString(cursor.getColumnIndex("arrival_time")));
                    busTrip.setPrimeDepartureTime(cursor.getString(cursor.getColumnIndex("departure_time")));
                    busTrip.setBusType(cursor.getString(cursor.getColumnIndex("bus_type")));
                    busTrip.setTotalFare(cursor.getDouble(cursor.getColumnIndex("total_fare")));
                    busTrip.setTravels(cursor.getString(cursor.getColumnIndex("bus_operator_name")));
                    busTrip.setDateOfIssue(cursor.getString(cursor.getColumnIndex("date_of_issue")));
                    busTrip.setDoj(cursor.getString(cursor.getColumnIndex("journey_date")));
                    busTrip.setInventoryId(cursor.getString(cursor.getColumnIndex("inventory_id")));
                    busTrip.setPartialCancellationAllowed(cursor.getString(cursor.getColumnIndex("partial_cancellation_allowed")));
                    busTrip.setPickUpContactNo(cursor.getString(cursor.getColumnIndex("pickup_contact_no")));
                    busTrip.setPickUpLocationAddress(cursor.getString(cursor.getColumnIndex("pickup_location_address")));
                    busTrip.setPickupLocation(cursor.getString(cursor.getColumnIndex("pickup_location")));
                    busTrip.setPickupLocationId(cursor.getString(cursor.getColumnIndex("pickup_location_id")));
                    busTrip.setPickupLocationLandmark(cursor.getString(cursor.getColumnIndex("pickup_location_landmark")));
                    busTrip.setServiceCharge(cursor.getString(cursor.getColumnIndex("service_charge")));
                    busTrip.setTrainPnr(cursor.getString(cursor.getColumnIndex("train_pnr_number")));
                    busTrip.setTin(cursor.getString(cursor.getColumnIndex("bus_tin")));
                    busTrip.setStatus(cursor.getInt(cursor.getColumnIndex("trip_status")));
                    busTrip.setTripCreatedTime(cursor.getString(cursor.getColumnIndex("created_at")));
                    busTrip.setReturnBusTripId(cursor.getLong(cursor.getColumnIndex("return_trip_id")));
                    // Mirrors the 1/0 encoding used by insertBusTrip.
                    busTrip.setMTicketEnabled(cursor.getInt(cursor.getColumnIndex("mticket_enabled")) == 1);
                    busTrip.setArrivalDate(cursor.getString(cursor.getColumnIndex("arrival_date")));
                    busTrip.setPickupLocationLat(cursor.getDouble(cursor.getColumnIndex("pickupLocationLat")));
                    busTrip.setPickupLocationLng(cursor.getDouble(cursor.getColumnIndex("pickupLocationLng")));
                }
                cursor.close();
            }
            mDb.close();
            close();
        } catch (Exception e) {
            mDb.close();
            close();
            busTrip = null;
        }
        return busTrip;
    }

    /**
     * Keeps a bus search (cities by id and name, journey date, passenger count) as the newest
     * recent search; an older search of the same route and date gives way to it.
     */
    public boolean insertRecentBusSearch(String fromCityId, String fromCityName, String toCityId, String toCityName,
                                         String doj, String passengers) {
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            String type = String.valueOf(CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_BUS.ordinal());
            mDb.delete("RecentSearch", "Search_Type = ? AND From_Station_Code = ? AND To_Station_Code = ? AND Date_Time = ?",
                    new String[]{type, fromCityId, toCityId, doj});
            ContentValues values = new ContentValues();
            values.put("Search_Type", type);
            values.put("Number", passengers);
            values.put("From_Station_Code", fromCityId);
            values.put("From_Station_Name", fromCityName);
            values.put("To_Station_Code", toCityId);
            values.put("To_Station_Name", toCityName);
            values.put("Date_Time", doj);
            boolean inserted = mDb.insert("RecentSearch", null, values) != -1;
            close();
            return inserted;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    /**
     * Writes each passenger as a new Bus_Passenger row with a shared created_at. The result
     * reflects only the last insert. A null or empty list returns false.
     */
    public boolean insertBusPassengers(List<com.garmebex.in.bus.bus_entity.Passenger> passengers) {
        boolean result = false;
        try {
            open();
            // The database is opened before the null and empty check, so both branches below have
            // to close it.
            mDb = mDbHelper.getWritableDatabase();

            if (passengers != null && passengers.size() > 0) {
                String trip_created_At = String.valueOf(Calendar.getInstance().getTime());
                for (int i = 0; i < passengers.size(); i++) {
                    com.garmebex.in.bus.bus_entity.Passenger passenger = passengers.get(i);
                    ContentValues mContentVal = new ContentValues();
                    mContentVal.put("passenger_title", passenger.getTitle());
                    mContentVal.put("passenger_name", passenger.getName());
                    mContentVal.put("address", passenger.getAddress());
                    mContentVal.put("phone", passenger.getMobile());
                    mContentVal.put("email", passenger.getEmail());
                    mContentVal.put("gender", passenger.getGender());
                    mContentVal.put("age", passenger.getAge());
                    mContentVal.put("id_number", passenger.getIdNumber());
                    mContentVal.put("id_type", passenger.getIdType());
                    mContentVal.put("is_primary", passenger.getPrimary());
                    mContentVal.put("created_at", trip_created_At);


                    // the result reflects the last insert
                    result = mDb.insertWithOnConflict("Bus_Passenger", null, mContentVal, SQLiteDatabase.CONFLICT_REPLACE) != -1;
                }

                mDb.close();
                close();
            } else {

                mDb.close();
                close();
            }
        } catch (Exception e) {
            if (mDb != null) {
                mDb.close();
            }
            close();
        }
        return result;
    }

    /**
     * Maps rows by column position, not by name. The caller's query must return at least twelve
     * columns in this order: id, title, name, address, phone, email, gender, age, id_number,
     * id_type, and then the two integer columns read at positions 10 and 11. On any exception the
     * rows read so far are returned.
     */
    public List<com.garmebex.in.bus.bus_entity.Passenger> getAllAddedBusPassengers(String query) {
        List<com.garmebex.in.bus.bus_entity.Passenger> passengerList = new ArrayList<>();

        try {

            open();
            mDb = mDbHelper.getReadableDatabase();

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor.moveToFirst()) {

                do {

                    com.garmebex.in.bus.bus_entity.Passenger passenger = new com.garmebex.in.bus.bus_entity.Passenger();
                    passenger.setPassengerId(cursor.getInt(0));
                    passenger.setTitle(cursor.getString(1));
                    passenger.setName(cursor.getString(2));
                    passenger.setAddress(cursor.getString(3));
                    passenger.setMobile(cursor.getString(4));
                    passenger.setEmail(cursor.getString(5));
                    passenger.setGender(cursor.getString(6));
                    passenger.setAge(cursor.getString(7));
                    passenger.setIdNumber(cursor.getString(8));
                    passenger.setIdType(cursor.getString(9));
                    passenger.setPrimary(cursor.getInt(10));
                    passenger.setPrimary(cursor.getInt(11));

                    passengerList.add(passenger);

                } while (cursor.moveToNext());
            }
            cursor.close();
            close();

        } catch (Exception e) {
            if (mDb != null) {
                mDb.close();
            }

            close();
        }

        return passengerList;
    }

    /**
     * Returns stored trips with trip_status 1 whose end time has not yet passed, sorted by pickup
     * time. An exception while reading keeps the trips collected so far, and they are still
     * sorted.
     */
    public List<BusPassengerDetailsEntity> getFutureBusTrips() {
        List<BusPassengerDetailsEntity> busTripData = new ArrayList<BusPassengerDetailsEntity>();
        Cursor mCursor = null;
        try {
            // first open the database
            open();
            mDb = mDbHelper.getReadableDatabase();

            String queryToGetFutureTrips = "SELECT * FROM  Bus_Trip";

            mCursor = mDb.rawQuery(queryToGetFutureTrips, null);

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    if (mCursor.getInt(mCursor.getColumnIndex("trip_status")) == 1) {

                        // The end date comes from arrival_date, or from boarding_time when
                        // arrival_date is null. Only the yyyy-MM-dd pattern is used to parse it.
                        Calendar cal = CommonDateTimeUtility.StringToCalander(mCursor.getString(mCursor.getColumnIndex("arrival_date")) != null ? mCursor.getString(mCursor.getColumnIndex("arrival_date")) :
                                mCursor.getString(mCursor.getColumnIndex("boarding_time")), "yyyy-MM-dd");
                        // A grace period is added so a trip stays listed for a while after its
                        // date. For example, with an arrival date of 2024-05-10 and 120 configured
                        // minutes, the end time is 02:00 on 2024-05-10.
                        cal.add(Calendar.MINUTE, CommonConfigrationManager.getMinutesAddIn_endCalander(mContext));

                        Calendar rightNow = Calendar.getInstance();
                        // Strictly before, so a trip drops out at exactly its end time.
                        if (rightNow.before(cal))
                        {
                            BusPassengerDetailsEntity busTrip = new BusPassengerDetailsEntity();
                            busTrip.setBusTripId(mCursor.getLong(mCursor.getColumnIndex("bus_trip_id")));
                            busTrip.setPnr(mCursor.getString(mCursor.getColumnIndex("bus_pnr_number")));
                            busTrip.setTicketId(mCursor.getString(mCursor.getColumnIndex("ticket_no")));
                            busTrip.setAvailableTripId(mCursor.getString(mCursor.getColumnIndex("redbus_trip_id")));
                            busTrip.setDestinationCityId(mCursor.getString(mCursor.getColumnIndex("destination_city_id")));
                            busTrip.setDestinationCity(mCursor.getString(mCursor.getColumnIndex("destination_city")));
                            busTrip.setSourceCityId(mCursor.getString(mCursor.getColumnIndex("source_city_id")));
                            busTrip.setSourceCity(mCursor.getString(mCursor.getColumnIndex("source_city")));
                            busTrip.setPickupTime(mCursor.getString(mCursor.getColumnIndex("boarding_time")));
                            busTrip.setArrivalTime(mCursor.getString(mCursor.getColumnIndex("arrival_time")));
                            busTrip.setPrimeDepartureTime(mCursor.getString(mCursor.getColumnIndex("departure_time")));
                            busTrip.setBusType(mCursor.getString(mCursor.getColumnIndex("bus_type")));
                            busTrip.setTotalFare(mCursor.getDouble(mCursor.getColumnIndex("total_fare")));
                            busTrip.setTravels(mCursor.getString(mCursor.getColumnIndex("bus_operator_name")));
                            busTrip.setDateOfIssue(mCursor.getString(mCursor.getColumnIndex("date_of_issue")));
                            busTrip.setDoj(mCursor.getString(mCursor.getColumnIndex("journey_date")));
                            busTrip.setInventoryId(mCursor.getString(mCursor.getColumnIndex("inventory_id")));
                            busTrip.setPartialCancellationAllowed(mCursor.getString(mCursor.getColumnIndex("partial_cancellation_allowed")));
                            busTrip.setPickUpContactNo(mCursor.getString(mCursor.getColumnIndex("pickup_contact_no")));
                            busTrip.setPickUpLocationAddress(mCursor.getString(mCursor.getColumnIndex("pickup_location_address")));
                            busTrip.setPickupLocation(mCursor.getString(mCursor.getColumnIndex("pickup_location")));
                            busTrip.setPickupLocationId(mCursor.getString(mCursor.getColumnIndex("pickup_location_id")));
                            busTrip.setPickupLocationLandmark(mCursor.getString(mCursor.getColumnIndex("pickup_location_landmark")));
                            busTrip.setServiceCharge(mCursor.getString(mCursor.getColumnIndex("service_charge")));
                            busTrip.setTrainPnr(mCursor.getString(mCursor.getColumnIndex("train_pnr_number")));
                            busTrip.setTin(mCursor.getString(mCursor.getColumnIndex("bus_tin")));
                            busTrip.setStatus(mCursor.getInt(mCursor.getColumnIndex("trip_status")));
                            busTrip.setTripCreatedTime(mCursor.getString(mCursor.getColumnIndex("created_at")));
                            busTrip.setReturnBusTripId(mCursor.getLong(mCursor.getColumnIndex("return_trip_id")));
                            busTrip.setMTicketEnabled(mCursor.getInt(mCursor.getColumnIndex("mticket_enabled")) == 1);
                            // Unlike getBusTrip, the pickup latitude and longitude are not copied
                            // into these entities.
                            busTrip.setArrivalDate(mCursor.getString(mCursor.getColumnIndex("arrival_date")));

                            busTripData.add(busTrip);
                        }
                    }
                } while (mCursor.moveToNext());
                mCursor.close();
            }

            if (mDb != null) {
                mDb.close();
            }

            close();

        } catch (Exception e) {
            if (mDb != null) {
                mDb.close();
            }
            close();
        }

        // sort the trips by pickup time
        Collections.sort(busTripData, new Comparator<BusPassengerDetailsEntity>() {
            @Override
            public int compare(BusPassengerDetailsEntity o1, BusPassengerDetailsEntity o2) {
                Date o1_date_departureTime_parsed, o2_date_departureTime_parsed;
                // Pickup times must look like 2024-05-10T21:30:00 to be ordered.
                o1_date_departureTime_parsed = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", o1.getPickupTime());
                o2_date_departureTime_parsed = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", o2.getPickupTime());

                // When either time fails to parse, the pair counts as equal. Collections.sort is
                // stable, so such trips keep their table order relative to each other.
                if (o1_date_departureTime_parsed != null && o2_date_departureTime_parsed != null)
                    return o1_date_departureTime_parsed.compareTo(o2_date_departureTime_parsed);
                else
                    return 0;
            }

        });

        return busTripData;
    }


	/**
	 * get all Past Bus Trips
	 *
	 * @return list of Completed Bus Trips
	 */
	public List<BusPassengerDetailsEntity> getPastBusTrips() {

		List<BusPassengerDetailsEntity> arrayList = new ArrayList<BusPassengerDetailsEntity>();

		try {
			open();
			mDb = mDbHelper.getReadableDatabase();

			Cursor mCursor = mDb.rawQuery("SELECT * FROM  Bus_Trip", null);

			if (mCursor != null) {
				if (mCursor.moveToFirst()) {

					do {
						Calendar endTime = null;
						// Only rows with trip_status 1 are candidates. A trip counts as past once
						// the current time is after its end date plus the configured extra
						// minutes.
						if (mCursor.getInt(mCursor.getColumnIndex("trip_status")) == 1) {
							String arrivalDate = null;
							// arrival_date may be null, and boarding_time stands in for it. Both
							// are parsed with the date-only pattern "yyyy-MM-dd".
							if (mCursor.getString(mCursor.getColumnIndex("arrival_date")) != null)
								arrivalDate = mCursor.getString(mCursor.getColumnIndex("arrival_date"));
							else
								arrivalDate = mCursor.getString(mCursor.getColumnIndex("boarding_time"));
							endTime = CommonDateTimeUtility.StringToCalander(arrivalDate, "yyyy-MM-dd");
							// The configured minutes delay the point at which a trip moves into
							// the past list.
							endTime.add(Calendar.MINUTE, CommonConfigrationManager.getMinutesAddIn_endCalander(mContext));

							if (Calendar.getInstance().after(endTime)) {
								BusPassengerDetailsEntity busPassengerDetailsEntity = new BusPassengerDetailsEntity();
								busPassengerDetailsEntity.setBusTripId(mCursor.getLong(mCursor.getColumnIndex("bus_trip_id")));
								busPassengerDetailsEntity.setPnr(mCursor.getString(mCursor.getColumnIndex("bus_pnr_number")));
								busPassengerDetailsEntity.setTicketId(mCursor.getString(mCursor.getColumnIndex("ticket_no")));
								busPassengerDetailsEntity.setAvailableTripId(mCursor.getString(mCursor.getColumnIndex("redbus_trip_id")));
								busPassengerDetailsEntity.setDestinationCityId(mCursor.getString(mCursor.getColumnIndex("destination_city_id")));
								busPassengerDetailsEntity.setDestinationCity(mCursor.getString(mCursor.getColumnIndex("destination_city")));
								busPassengerDetailsEntity.setSourceCityId(mCursor.getString(mCursor.getColumnIndex("source_city_id")));
								busPassengerDetailsEntity.setSourceCity(mCursor.getString(mCursor.getColumnIndex("source_city")));
								busPassengerDetailsEntity.setPickupTime(mCursor.getString(mCursor.getColumnIndex("boarding_time")));
								busPassengerDetailsEntity.setArrivalTime(mCursor.getString(mCursor.getColumnIndex("arrival_time")));
								busPassengerDetailsEntity.setPrimeDepartureTime(mCursor.getString(mCursor.getColumnIndex("departure_time")));
								busPassengerDetailsEntity.setBusType(mCursor.getString(mCursor.getColumnIndex("bus_type")));
								busPassengerDetailsEntity.setTotalFare(mCursor.getDouble(mCursor.getColumnIndex("total_fare")));
								busPassengerDetailsEntity.setTravels(mCursor.getString(mCursor.getColumnIndex("bus_operator_name")));
								busPassengerDetailsEntity.setDateOfIssue(mCursor.getString(mCursor.getColumnIndex("date_of_issue")));
								busPassengerDetailsEntity.setDoj(mCursor.getString(mCursor.getColumnIndex("journey_date")));
								busPassengerDetailsEntity.setInventoryId(mCursor.getString(mCursor.getColumnIndex("inventory_id")));
								busPassengerDetailsEntity.setPartialCancellationAllowed(mCursor.getString(mCursor.getColumnIndex("partial_cancellation_allowed")));
								busPassengerDetailsEntity.setPickUpContactNo(mCursor.getString(mCursor.getColumnIndex("pickup_contact_no")));
								busPassengerDetailsEntity.setPickUpLocationAddress(mCursor.getString(mCursor.getColumnIndex("pickup_location_address")));
								busPassengerDetailsEntity.setPickupLocation(mCursor.getString(mCursor.getColumnIndex("pickup_location")));
								busPassengerDetailsEntity.setPickupLocationId(mCursor.getString(mCursor.getColumnIndex("pickup_location_id")));
								busPassengerDetailsEntity.setPickupLocationLandmark(mCursor.getString(mCursor.getColumnIndex("pickup_location_landmark")));
								busPassengerDetailsEntity.setServiceCharge(mCursor.getString(mCursor.getColumnIndex("service_charge")));
								busPassengerDetailsEntity.setTrainPnr(mCursor.getString(mCursor.getColumnIndex("train_pnr_number")));
								busPassengerDetailsEntity.setTin(mCursor.getString(mCursor.getColumnIndex("bus_tin")));
								busPassengerDetailsEntity.setStatus(mCursor.getInt(mCursor.getColumnIndex("trip_status")));
								busPassengerDetailsEntity.setTripCreatedTime(mCursor.getString(mCursor.getColumnIndex("created_at")));
								busPassengerDetailsEntity.setReturnBusTripId(mCursor.getLong(mCursor.getColumnIndex("return_trip_id")));
								busPassengerDetailsEntity.setMTicketEnabled(mCursor.getInt(mCursor.getColumnIndex("mticket_enabled")) == 1 ? true : false);
								busPassengerDetailsEntity.setArrivalDate(mCursor.getString(mCursor.getColumnIndex("arrival_date")));
								arrayList.add(busPassengerDetailsEntity);
							}
						}
					} while (mCursor.moveToNext());
					mCursor.close();
				}

			}
			// The database is closed before close() in both the normal and the exception path, so
			// each call opens and releases its own connection.
			if (mDb != null)
				mDb.close();
			close();

		} catch (Exception e) {
			if (mDb != null)
				mDb.close();
			close();

		}

		// The result is sorted ascending by pickup time. If either pickup time cannot be parsed,
		// the pair compares as equal, and Collections.sort keeps equal elements in their existing
		// order.
		Collections.sort(arrayList, new Comparator<BusPassengerDetailsEntity>() {

			@Override
			public int compare(BusPassengerDetailsEntity lhs, BusPassengerDetailsEntity rhs) {
				Date lhsDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", lhs.getPickupTime());
				Date beforeDist = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", rhs.getPickupTime());

				if (lhsDate != null && beforeDist != null)
					return lhsDate.compareTo(beforeDist);
				return 0;
			}
		});
		return arrayList;
	}


	/**
	 * get All Passengers of a particular Bus Trip
	 *
	 * @param query
	 * @return List of Passenger
	 */
	public List<InventoryItem> getAllPassengersOfBusTrip(String query) {

		// This returns null, not an empty list, when the query yields no rows or throws.
		List<InventoryItem> arrayListPassenger = null;

		try {
			open();
			mDb = mDbHelper.getReadableDatabase();

			Cursor mCursor = mDb.rawQuery(query, null);

			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					arrayListPassenger = new ArrayList<InventoryItem>();
					do {
						InventoryItem inventoryItem = new InventoryItem();

						com.garmebex.in.bus.bus_entity.Passenger passenger = new com.garmebex.in.bus.bus_entity.Passenger();

						inventoryItem.setSeatName(mCursor.getString(mCursor.getColumnIndex("seat_name")));
						passenger.setTitle(mCursor.getString(mCursor.getColumnIndex("passenger_title")));
						passenger.setName(mCursor.getString(mCursor.getColumnIndex("passenger_name")));
						passenger.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
						passenger.setMobile(mCursor.getString(mCursor.getColumnIndex("phone")));
						passenger.setEmail(mCursor.getString(mCursor.getColumnIndex("email")));
						passenger.setGender(mCursor.getString(mCursor.getColumnIndex("gender")));
						passenger.setAge(mCursor.getString(mCursor.getColumnIndex("age")));
						passenger.setIdNumber(mCursor.getString(mCursor.getColumnIndex("id_number")));
						passenger.setIdType(mCursor.getString(mCursor.getColumnIndex("id_type")));
						passenger.setPrimary(mCursor.getInt(mCursor.getColumnIndex("is_primary")));
						inventoryItem.setFare(mCursor.getDouble(mCursor.getColumnIndex("fare")));
						inventoryItem.setLadiesSeat(mCursor.getString(mCursor.getColumnIndex("ladies_seat")));
						inventoryItem.setStatus(mCursor.getString(mCursor.getColumnIndex("status")));
						inventoryItem.setPassenger(passenger);

						arrayListPassenger.add(inventoryItem);

					} while (mCursor.moveToNext());

					mCursor.close();
				}

			}

			if (mDb != null)
				mDb.close();
			close();

		} catch (Exception e) {
			if (mDb != null)
				mDb.close();
			close();

		}
		return arrayListPassenger;
	}

	/**
	 * Delete Bus Trip from Database
	 *
	 * @param busTripId - Long
	 * @return number of row affected
	 */
	public Integer deleteBusTripFromDatabase(long busTripId) {
		mDb = mDbHelper.getWritableDatabase();
		String whereClause = "bus_trip_id" + "='" + busTripId + "'";
		// This returns the number of Bus_Trip rows removed, which is 0 when no row has that id.
		return mDb.delete("Bus_Trip", whereClause, null);
	}


	/**
	 * Update trip status updated in database
	 *
	 * @param status
	 * @param busTripId
	 * @return long as row affected
	 */
	public long updateBusTripStatus(int status, long busTripId) {
		// This returns the number of rows updated, 0 when no trip has that id, or -1 if an
		// exception was thrown.
		long updatedRow = -1;

		try {
			open();
			mDb = mDbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("trip_status", status);

			String whereClause = "bus_trip_id" + " ='" + busTripId + "'";

			updatedRow = mDb.update("Bus_Trip", values, whereClause, null);

			DeBug.showLog("RYDB", "Trip Status updated " + updatedRow);

			mDb.close();
			close();

		} catch (Exception e) {
			mDb.close();
			close();
			updatedRow = -1;
		}


		return updatedRow;
	}

	/**
	 * Update return trip with bus trip id
	 *
	 * @param busTripId
	 * @param returnBusTripId
	 * @return long
	 */
	public long updateBusTripReturnTripId(long busTripId, long returnBusTripId) {
		// This returns the same values as updateBusTripStatus: rows updated, 0 for an unknown id,
		// or -1 on an exception.
		long updatedRow = -1;

		try {
			open();
			mDb = mDbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("return_trip_id", returnBusTripId);

			String whereClause = "bus_trip_id" + " ='" + busTripId + "'";

			updatedRow = mDb.update("Bus_Trip", values, whereClause, null);

			DeBug.showLog("RYDB", "Return Trip Status updated " + updatedRow);

			mDb.close();
			close();

		} catch (Exception e) {
			mDb.close();
			close();
			updatedRow = -1;
		}

		return updatedRow;
	}


	/**
	 * Delete Passenger
	 *
	 */

	public boolean deletePassenger(String query){
		// true means the statement ran without throwing, not that any row was removed.
		boolean iStatus = false;
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			mDb.execSQL(query);
			mDb.close();
			iStatus = true;
		} catch (Exception e) {
			iStatus = false;
		}
		return iStatus;
	}

	/**
	 * Insert an Image in Database
	 *
	 * @return boolean
	 */
	public synchronized boolean insertImage(String url, String date, byte[] image, int index) {
		boolean iStatus = false;
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();

			ContentValues initialValues = new ContentValues();
			initialValues.put("image_url", url);
			initialValues.put("date_time_created", date);
			initialValues.put("image_byte", image);
			initialValues.put("image_index", index);
			// CONFLICT_REPLACE makes an insert that clashes with a unique or primary key replace
			// the existing row instead of failing. The result is -1 only on error.
			if (mDb.insertWithOnConflict("Home_PageSlider_Image", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
				iStatus = true;
			}
			if (mDb != null)
				mDb.close();
			close();
		} catch (Exception e) {
			DeBug.showLog("Trainenquiry Mobile", e.getMessage());
			mDb.close();
			close();
			iStatus = false;
		}

		return iStatus;
	}

	/**
	 * Get all images of the home page slider, ordered by their index
	 *
	 * @return ArrayList of Bitmap
	 */
	public ArrayList<Bitmap> getAllImageList() {
		// This stays null when the table has no rows or reading fails.
		ArrayList<Bitmap> arrayList = null;

		try {
			open();
			mDb = mDbHelper.getReadableDatabase();

			// Get arrayList of Image starts
			Cursor cursor = mDb.rawQuery("Select image_byte from Home_PageSlider_Image order by image_index", null);
			DeBug.showLog("DBAdapter", "cursor " + cursor.getCount());
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					arrayList = new ArrayList<Bitmap>();
					do {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inMutable makes the decoded bitmaps modifiable. decodeByteArray returns
						// null for a blob it cannot decode, so the list can hold null entries.
						options.inMutable = true;
						arrayList.add(BitmapFactory.decodeByteArray(cursor.getBlob(0), 0, cursor.getBlob(0).length, options));
					} while (cursor.moveToNext());

					cursor.close();
				}
			}
			// Get arrayList of Image end
			if (mDb != null)
				mDb.close();
			close();
		} catch (Exception e) {
			if (mDb != null)
				mDb.close();
			close();
		}

		return arrayList;
	}

	/**
	 * get id and url of all slider images as a json array,
	 * like "[{ID=1,IMAGE_URL="image_url_1"},{ID=2,IMAGE_URL="image_url_2"}]"
	 *
	 * @return JSONArray
	 */
	public JSONArray getAllImageUrlInList() {
		// This returns an empty array, not null, when there are no rows. On an exception it holds
		// whatever entries were added before the failure.
		JSONArray jsonArray = new JSONArray();
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();

			// Get arrayList of Image starts
			Cursor cursor = mDb.rawQuery("Select id,image_url from Home_PageSlider_Image", null);
			DeBug.showLog("DBAdapter", "cursor " + cursor.getCount());
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						JSONObject jsonObject = new JSONObject();
						// The keys "ID" and "IMAGE_URL" are the ones updateHomePageImage reads
						// back, so renaming one here requires changing it there too.
						jsonObject.put("ID", cursor.getInt(0));
						jsonObject.put("IMAGE_URL", cursor.getString(1));
						jsonArray.put(jsonObject);
					} while (cursor.moveToNext());

					cursor.close();
				}
			}
			// Get arrayList of Image end
			if (mDb != null)
				mDb.close();
			close();
		} catch (Exception e) {
			if (mDb != null)
				mDb.close();
			close();
			DeBug.showLog("DBAdapter", "jsonArray db " + jsonArray);
		}

		return jsonArray;
	}

	/**
	 * update Image in Database
	 *
	 * @param jsonObject
	 * @param image
	 * @param index
	 * @return long
	 */
	public synchronized long updateHomePageImage(JSONObject jsonObject, byte[] image, int index) {
		// This returns the number of rows updated, which is 0 when no row has that id, or -1 if an
		// exception was thrown.
		long update = -1;
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("image_url", jsonObject.optString("IMAGE_URL"));
			values.put("date_time_created", DataBaseHelper.getDateTime());
			values.put("image_byte", image);
			values.put("image_index", index);
			// optInt yields 0 when "ID" is absent, so the update then targets id 0.
			String whereClause = "id" + " ='" + jsonObject.optInt("ID") + "'";

			update = mDb.update("Home_PageSlider_Image", values, whereClause, null);

			if (mDb != null)
				mDb.close();
			close();
		} catch (Exception e) {
			if (mDb != null)
				mDb.close();
			close();
			update = -1;

		}
		DeBug.showLog("DBAdapter", "updateHomePageImage " + update);
		return update;
	}

	/**
	 * Delete TABLE HOME PAGESLIDER All Item
	 *
	 * @return boolean
	 */
	public boolean deleteAllItemFromTABLE_HOME_PAGESLIDER() {
		// true only when the delete statement ran without throwing. The result is logged as well
		// as returned.
		boolean iStatus = false;
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			mDb.execSQL("delete from Home_PageSlider_Image");
			iStatus = true;
			if (mDb != null)
				mDb.close();
			close();
		} catch (Exception e) {
			iStatus = false;
			if (mDb != null) mDb.close();
			close();
			DeBug.showLog("DBAdapter", "deleteAllItemFromTABLE_HOME_PAGESLIDER Exception " + e);

		}
		DeBug.showLog("DBAdapter", "deleteAllItemFromTABLE_HOME_PAGESLIDER " + iStatus);
		return iStatus;
	}

//region DB_EXECUTION
	/**
	 * DB EXECUTION
	 *
	 * @return BOOLEAN
	 */
	public Boolean runDBQuery(String query) {
		// Any statement is run as given. Only an exception makes this return false.
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			mDb.execSQL(query);
			mDb.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}


//region LOADER CONTENT

	public boolean insertLoaderContentData(List<LoaderContent> loaderContentList) {
		boolean isSuccess = false;

		try {
			mDb = mDbHelper.getWritableDatabase();

			for (int i = 0; i < loaderContentList.size(); i++) {

				ContentValues values = new ContentValues();
				values.put("content_title", loaderContentList.get(i).getTitle());
				values.put("content_description", loaderContentList.get(i).getDescription());
				// The literal text "null" is stored, not SQL NULL, so getLoaderData hands back the
				// string "null" as the tag.
				values.put("tag", "null");
				mDb.insert("loader_content_data", null, values);

			}
			// true only means that no exception escaped the loop. The row ids returned by insert
			// are not looked at, and rows inserted before an exception stay in the table.
			isSuccess = true;
			mDb.close();
			close();
		} catch (Exception e) {
			isSuccess = false;

			if (mDb != null)
				mDb.close();
			close();
		}

		return isSuccess;
	}

	/**
	 * Every row overwrites the same object, so the last row of the query wins. With no rows, a
	 * fresh LoaderContent is returned with nothing set.
	 */
	public LoaderContent getLoaderData(String query) {
		LoaderContent loaderContent = new LoaderContent();

		// The local mDb shadows the field, so the field is left untouched here.
		SQLiteDatabase mDb = open().mDb;

		Cursor mCursor = mDb.rawQuery(query, null);
		if (mCursor.moveToFirst()) {
			do {
				loaderContent.setTitle(mCursor.getString(mCursor.getColumnIndex("content_title")));
				loaderContent.setDescription(mCursor.getString(mCursor.getColumnIndex("content_description")));
				loaderContent.setTag(mCursor.getString(mCursor.getColumnIndex("tag")));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		mDb.close();
		return loaderContent;
	}
//endregion LOADER CONTENT

	public int getTripsCount() {
		SQLiteDatabase mDb = open().mDb;
		// The count comes back as a long and is narrowed to int.
		int noOfTrips = (int) DatabaseUtils.longForQuery(mDb, "select count(*) from  User_Configured_Journey", null);
		mDb.close();
		DeBug.showLog("fetchTrips", "number of trips: " + noOfTrips);
		return noOfTrips;
	}


	/**
	 * mark notification as read
	 *
	 * @param notificationId
	 */
	public void markNotificationAsRead(int notificationId) {
		// %d formats the int directly into the SQL, so no quoting is involved.
		String rawQuery = String.format("UPDATE Notifications SET is_read=1 WHERE id=%d", notificationId);
		SQLiteDatabase mDb = open().mDb;
		mDb.execSQL(rawQuery);
		mDb.close();
		DeBug.showLog("notification", "marked read id: " + notificationId);
	}

	/**
	 * get number of unread notifications
	 *
	 * @return
	 */
	public int getUnreadNotificationCount() {
		SQLiteDatabase mDb = open().mDb;
		int nNotificationCount = (int) DatabaseUtils.longForQuery(mDb, "SELECT count(*) FROM  Notifications WHERE is_read=0", null);
		mDb.close();
		DeBug.showLog("notifications", "number of unread notifications: " + nNotificationCount);
		return nNotificationCount;
	}

	/**
	 * get number of unseen notifications
	 *
	 * @return
	 */
	public int getUnseenNotificationCount() {
		SQLiteDatabase mDb = open().mDb;
		int nNotificationSeenCount = (int) DatabaseUtils.longForQuery(mDb, "SELECT count(*) FROM  Notifications WHERE is_seen=0", null);
		mDb.close();
		DeBug.showLog("notifications", "number of unread notifications: " + nNotificationSeenCount);
		return nNotificationSeenCount;
	}

	public void getNotificationTapped() {
		// This marks every notification as seen, not just one.
		String rawQuery = String.format("UPDATE Notifications SET is_seen=1 ");
		SQLiteDatabase mDb = open().mDb;
		mDb.execSQL(rawQuery);
		mDb.close();
		DeBug.showLog("notification", "marked read id: ");
	}

	public int getUniqueIdNotificationCount(String uniqueId) {
		String query = "SELECT count(*) FROM  Notifications WHERE u_id=?";
		DeBug.showLog("notifications", "query for uniqueId notifications: " + query);
		// uniqueId is bound as an argument. String.valueOf turns a null uniqueId into the text
		// "null".
		int nNotificationCount = (int) DatabaseUtils.longForQuery(open().mDb, query, new String[]{String.valueOf(uniqueId)});
		DeBug.showLog("notifications", "number of uniqueId notifications: " + nNotificationCount);
		return nNotificationCount;
	}


	public List<SearchStationEntity> getSearchedStationsWithCity(String query, boolean isStationSearch, boolean isDestinationSearch) {
		String rawQuery = null;
		// search text is bound as arguments, never written into the SQL
		String[] selectionArgs = null;
		Cursor mCursor;
		List<SearchStationEntity> arrayList = new ArrayList<SearchStationEntity>();

		if (isStationSearch) {
			// Both length branches build the same query and arguments. When query is null, no
			// query is built here.
			if ((query != null && query.length() < 3)) {
				// DUMMYCOL is a rank used only for ordering. City-name matches are 1, station-code
				// matches are 2 and station-name matches are 3, so stronger matches come first.
				rawQuery = "select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 2 as DUMMYCOL from SearchedCityStationsData"
						+ " where stationCode LIKE ? UNION select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 3 as DUMMYCOL from SearchedCityStationsData where stationName LIKE ? OR stationName LIKE ? order by DUMMYCOL";
				// For query "del" the arguments are "DEL%" for a code prefix, "del%" for a name
				// prefix, and "% %del%" for a word inside the name that starts with the text.
				// SQLite LIKE ignores ASCII case by default.
				selectionArgs = new String[]{query.toUpperCase() + "%", query + "%", "% %" + query + "%"};
			} else if ((query != null && query.length() >= 3)) {
				rawQuery = "select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 2 as DUMMYCOL from SearchedCityStationsData where stationCode LIKE ? UNION select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 3 as DUMMYCOL from SearchedCityStationsData where stationName LIKE ? OR stationName LIKE ? order by DUMMYCOL";
				selectionArgs = new String[]{query.toUpperCase() + "%", query + "%", "% %" + query + "%"};
			}
		} else if (isDestinationSearch) {
			if ((query != null && query.length() > 0)) {
				rawQuery = "select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 1 as DUMMYCOL from SearchedCityStationsData where cityName LIKE ? OR cityName LIKE ? order by DUMMYCOL";
				selectionArgs = new String[]{query + "%", "% %" + query + "%"};
			}
		} else {
			if ((query != null && query.length() < 3)) {
				rawQuery = "select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 2 as DUMMYCOL from SearchedCityStationsData where stationCode LIKE ? UNION select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 3 as DUMMYCOL from SearchedCityStationsData where stationName LIKE ? OR stationName LIKE ? order by DUMMYCOL";
				selectionArgs = new String[]{query.toUpperCase() + "%", query + "%", "% %" + query + "%"};
			} else if ((query != null && query.length() >= 3)) {
				rawQuery = "select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 1 as DUMMYCOL from SearchedCityStationsData where cityName LIKE ? OR cityName LIKE ?"
						+ " UNION select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 2 as DUMMYCOL from SearchedCityStationsData where stationCode LIKE ? UNION select type, cityId, cityName, stationCode, stationName,lat,lng,isGeofence,radius, 3 as DUMMYCOL from SearchedCityStationsData where stationName LIKE ? OR stationName LIKE ? order by DUMMYCOL";
				// There are five arguments in the order the placeholders appear: city prefix, city
				// word, code prefix, name prefix, name word.
				selectionArgs = new String[]{query + "%", "% %" + query + "%", query.toUpperCase() + "%", query + "%", "% %" + query + "%"};
			}
		}


		try {
			open();
			mDb = mDbHelper.getReadableDatabase();

			mCursor = mDb.rawQuery(rawQuery, selectionArgs);
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					do {
						SearchStationEntity entity = new SearchStationEntity();
						entity.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
						entity.setCityId(mCursor.getInt(mCursor.getColumnIndex("cityId")));
						entity.setCityName(mCursor.getString(mCursor.getColumnIndex("cityName")));
						entity.setStationCode(mCursor.getString(mCursor.getColumnIndex("stationCode")));
						entity.setStationName(mCursor.getString(mCursor.getColumnIndex("stationName")));
						entity.setLat(mCursor.getDouble(mCursor.getColumnIndex("lat")));
						entity.setLng(mCursor.getDouble(mCursor.getColumnIndex("lng")));
						entity.setGeofence(mCursor.getInt(mCursor.getColumnIndex("isGeofence")) == 1);
						entity.setRadius(mCursor.getInt(mCursor.getColumnIndex("radius")));
						arrayList.add(entity);
					} while (mCursor.moveToNext());
				}

			}

			if (mCursor != null) {
				mCursor.close();
			}

			mDb.close();
			close();


		} catch (Exception e) {
			if (mDb != null)
				mDb.close();
			close();

		}

		// UNION only merges rows whose DUMMYCOL is also equal, so a station matching both by code
		// and by name arrives twice. This loop keeps the first occurrence by
		// SearchStationEntity.equals, which is the better-ranked one because rows are ordered by
		// DUMMYCOL.
		List<SearchStationEntity> listUnique = new ArrayList<SearchStationEntity>();
		for (Iterator<SearchStationEntity> it = arrayList.iterator(); it.hasNext(); ) {
			SearchStationEntity searchStationEntity = it.next();

			if (listUnique.contains(searchStationEntity)) {
				// This removes the duplicate from arrayList. The caller gets listUnique, which
				// never holds it.
				it.remove();
			} else {
				listUnique.add(searchStationEntity);
			}
		}

		return listUnique;
	}


    /**
     * Function to fetch Nearest station data using latitude and longitude
     */
    public List<SearchStationEntity> getNearestStation(double latitude, double longitude) {

        List<SearchStationEntity> stationArrayList = null;

        // An exact 0 for either coordinate counts as no location, and the method then returns null
        // instead of a list.
        if (latitude != 0 && longitude != 0) {


            List<SearchStationEntity> records = new ArrayList<SearchStationEntity>();

            // Stations are ranked by lat difference plus lng difference in degrees, not true
            // distance. With a station 0.1 north and 0.2 west the score is 0.1 + 0.2 = 0.3. Only
            // type 2 geofence rows are considered, at most 30.
            String selectedStation = "SELECT * FROM SearchedCityStationsData where type = 2 AND isGeofence = 1 ORDER BY abs(lat - (" + latitude + ")) + abs( lng - (" + longitude + ")) LIMIT 30";

            try {
                open();
                mDb = mDbHelper.getReadableDatabase();
                Cursor mCursor = mDb.rawQuery(selectedStation, null);
                if (mCursor != null) {
                    if (mCursor.moveToFirst()) {
                        do {
                            SearchStationEntity mSearchedStationData = new SearchStationEntity();
                            mSearchedStationData.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
                            mSearchedStationData.setCityId(mCursor.getInt(mCursor.getColumnIndex("cityId")));
                            mSearchedStationData.setCityName(mCursor.getString(mCursor.getColumnIndex("cityName")));
                            mSearchedStationData.setStationCode(mCursor.getString(mCursor.getColumnIndex("stationCode")));
                            mSearchedStationData.setStationName(mCursor.getString(mCursor.getColumnIndex("stationName")));
                            mSearchedStationData.setLat(mCursor.getDouble(mCursor.getColumnIndex("lat")));
                            mSearchedStationData.setLng(mCursor.getDouble(mCursor.getColumnIndex("lng")));

                            mSearchedStationData.setGeofence(mCursor.getInt(mCursor.getColumnIndex("isGeofence")) == 1);

                            mSearchedStationData.setRadius(mCursor.getInt(mCursor.getColumnIndex("radius")));
                            // Entry and sync state are not stored in this table, so every read
                            // starts them as false.
                            mSearchedStationData.setEnter(false);
                            mSearchedStationData.setLocationSync(false);
                            records.add(mSearchedStationData);

                        } while (mCursor.moveToNext());
                    }
                }

                if (mCursor != null) {
                    mCursor.close();
                }
                mDb.close();
                close();

            } catch (Exception e) {
                mDb.close();
                close();
            }

            // Runs after a failed query too, so the caller gets whatever rows were read before the
            // exception, possibly none.
            stationArrayList = new ArrayList<SearchStationEntity>();

            Iterator<SearchStationEntity> iterator = records.iterator();
            while (iterator.hasNext()) {
                SearchStationEntity searchStationEntity = iterator.next();
                // contains relies on SearchStationEntity.equals, so only rows that compare equal
                // are dropped and the first one in distance order is kept.
                if (stationArrayList.contains(searchStationEntity))
                    iterator.remove();
                else
                    stationArrayList.add(searchStationEntity);
            }


        }

        return stationArrayList;
    }

    public boolean insertCityStationInLocalDB(List<SearchStationEntity> records) {
        boolean success = false;

        try {

            open();
            mDb = mDbHelper.getWritableDatabase();
            // The clear runs before the transaction begins, so it stays applied even if the
            // inserts below are rolled back. An empty list leaves the table empty and still
            // returns true.
            mDb.delete("SearchedCityStationsData", null, null);
            // Grouping the inserts in one transaction makes them commit together; endTransaction
            // without setTransactionSuccessful rolls them back.
            mDb.beginTransaction();
            for (int i = 0; i < records.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("type", records.get(i).getType());
                values.put("cityId", records.get(i).getCityId());
                values.put("cityName", records.get(i).getCityName());
                values.put("stationCode", records.get(i).getStationCode());
                values.put("stationName", records.get(i).getStationName());
                values.put("lat", records.get(i).getLat());
                values.put("lng", records.get(i).getLng());
                // Stored as 1 or 0 because getNearestStation selects only rows with isGeofence =
                // 1.
                values.put("isGeofence", records.get(i).isGeofence() ? 1 : 0);
                values.put("radius", records.get(i).getRadius());
                mDb.insert("SearchedCityStationsData", null, values);
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            success = true;
            mDb.close();


        } catch (IllegalStateException ise) {
            DeBug.showLog("RYDB", ise.getMessage());
        } catch (Exception e) {
            DeBug.showLog("RYDB", e.getMessage());

            if (mDb != null && mDb.inTransaction()) {
                mDb.endTransaction();
                mDb.close();
            }

            success = false;
        }
        return success;
    }


    /**
     * The query text is run as given. An empty result gives an empty list, while any failure gives
     * null.
     */
    public List<TimeTableEntity> getTimeTableRecords(String query) {
        open();
        mDb = mDbHelper.getReadableDatabase();
        List<TimeTableEntity> TimeTableEntityList;
        Cursor mCursor = null;
        try {
            mCursor = mDb.rawQuery(query, null);
            TimeTableEntityList = new ArrayList<TimeTableEntity>();
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    do {
                        TimeTableEntity tempTimeTableEntity = new TimeTableEntity();
                        tempTimeTableEntity.trainNo = mCursor.getInt(mCursor.getColumnIndex("Train_no"));
                        tempTimeTableEntity.trainName = mCursor.getString(mCursor.getColumnIndex("Train_name"));
                        tempTimeTableEntity.data = mCursor.getString(mCursor.getColumnIndex("Data"));
                        // The stored value is wrapped in double quotes by updateTimeTable, so they
                        // are stripped before Timestamp.valueOf, which accepts only the yyyy-mm-dd
                        // hh:mm:ss[.f] form. A value it can't parse throws, and the whole method
                        // then returns null rather than the rows read so far.
                        tempTimeTableEntity.savedTimestamp = Timestamp.valueOf(mCursor.getString(mCursor.getColumnIndex("saved_timestamp")).replaceAll("\"", ""));
                        tempTimeTableEntity.slip_train_no = mCursor.getString(mCursor.getColumnIndex("slip_train_no"));
                        TimeTableEntityList.add(tempTimeTableEntity);

                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            mDb.close();
            close();

        } catch (Exception e) {
            if (mCursor != null)
                mCursor.close();
            mDb.close();
            close();


            TimeTableEntityList = null;
        }

        if (TimeTableEntityList != null) {
            // Sort Time Table Data
            Collections.sort(TimeTableEntityList, new Comparator<TimeTableEntity>() {
                @Override
                public int compare(final TimeTableEntity object1, final TimeTableEntity object2) {
                    // Returning 0 whenever object1 is later means the order this sort produces
                    // depends on how the list arrives; any change here changes the order callers
                    // see.
                    return object1.savedTimestamp.getTime() > object2.savedTimestamp.getTime() ? 0 : (object2.savedTimestamp.getTime() > object1.savedTimestamp.getTime() ? 1 : -1);

                }
            });
        }

        return TimeTableEntityList;
    }

    /**
     * Runs the caller's query, which must return all seven columns read below; a missing column or
     * any other failure yields null.
     */
    public List<HashMap<String, Object>> getLocalListRecords(String query) {
        open();
        mDb = mDbHelper.getReadableDatabase();
        List<HashMap<String, Object>> localTrainListEntityList;
        try {
            Cursor mCursor = mDb.rawQuery(query, null);
            localTrainListEntityList = new ArrayList<>();
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    do {
                        HashMap<String, Object> tempLocalTrain = new HashMap<>();
                        tempLocalTrain.put("City", mCursor.getString(mCursor.getColumnIndex("City")));
                        tempLocalTrain.put("From_Station", mCursor.getString(mCursor.getColumnIndex("From_Station")));
                        tempLocalTrain.put("To_Station", mCursor.getString(mCursor.getColumnIndex("To_Station")));
                        tempLocalTrain.put("From_Station_Name", mCursor.getString(mCursor.getColumnIndex("From_Station_Name")));
                        tempLocalTrain.put("To_Station_Name", mCursor.getString(mCursor.getColumnIndex("To_Station_Name")));
                        tempLocalTrain.put("Type", mCursor.getString(mCursor.getColumnIndex("Type")));
                        tempLocalTrain.put("Data", mCursor.getString(mCursor.getColumnIndex("Data")));

                        localTrainListEntityList.add(tempLocalTrain);
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();


            localTrainListEntityList = null;
        }
        return localTrainListEntityList;
    }


    /**
     * Returns null on any failure and an empty list when nothing matches.
     */
    public List<SeatAvailabilityEntity> getSeatAvailabilityRecords(String query) {
        open();
        mDb = mDbHelper.getReadableDatabase();
        List<SeatAvailabilityEntity> seatAvailabilityList;
        try {
            Cursor mCursor = mDb.rawQuery(query, null);
            seatAvailabilityList = new ArrayList<>();
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    do {
                        SeatAvailabilityEntity tempSeatAds = new SeatAvailabilityEntity();
                        tempSeatAds.setTrainNum(mCursor.getString(mCursor.getColumnIndex("TrainNo")));
                        tempSeatAds.setTrain_Name(mCursor.getString(mCursor.getColumnIndex("TrainName")));
                        tempSeatAds.setFromStationCode(mCursor.getString(mCursor.getColumnIndex("From_Station")));
                        tempSeatAds.setToStationCode(mCursor.getString(mCursor.getColumnIndex("To_Station")));
                        tempSeatAds.setBoardingDate(mCursor.getString(mCursor.getColumnIndex("Train_Boarding_Date")));
                        tempSeatAds.setPrimary_class(mCursor.getString(mCursor.getColumnIndex("Journey_class")));
                        tempSeatAds.setQuota(mCursor.getString(mCursor.getColumnIndex("quota")));
                        seatAvailabilityList.add(tempSeatAds);
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            mDb.close();
            close();
            return seatAvailabilityList;

        } catch (Exception e) {
            mDb.close();
            close();

            return null;
        }
    }

    public Boolean updateTimeTable(int trainNo, String trainName, String type, String data, String slip_train_no) {

        Boolean result = false;
        long localId;
        open();
        mDb = mDbHelper.getReadableDatabase();
        try {
            ContentValues values = new ContentValues();

            values.put("Train_no", trainNo);
            values.put("Data", data);
            // The quotes added here are removed again in getTimeTableRecords before parsing.
            values.put("saved_timestamp", "\"" + getDateTime() + "\"");
            values.put("slip_train_no", slip_train_no);

            // In SQL a comparison with NULL never matches, so the plain-train row is found with IS
            // NULL. A slip train is matched by its slip number alone, whatever trainNo is.
            if (slip_train_no == null) {
                localId = mDb.update("SavedTimeTables", values, "Train_no=" + trainNo + " AND slip_train_no is null", null);
            } else {
                localId = mDb.update("SavedTimeTables", values, "slip_train_no = ?", new String[]{slip_train_no});
            }
            if (localId != -1) {
                result = true;
            } else {
                result = false;
            }
            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();

        }

        return result;
    }

    public Boolean updatelocaltrainlist(String city, String from_station, String to_station, String from_station_name, String to_station_name, String type, String data) {

        Boolean result = false;
        long localId;
        open();
        mDb = mDbHelper.getReadableDatabase();
        try {
            ContentValues values = new ContentValues();

            values.put("Data", data);

            String where = "City=? AND From_station=? AND To_station=? AND Type=?";
            // String.valueOf turns a null argument into the text "null", so a null value matches
            // only rows holding that literal text. Only Data changes; the other arguments just
            // pick the row.
            localId = mDb.update("SaveLocalTrain", values, where, new String[]{String.valueOf(city), String.valueOf(from_station), String.valueOf(to_station), String.valueOf(type)});

            if (localId != -1) {
                result = true;
            } else {
                result = false;
            }

            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();
        }

        return result;
    }


    public List<Passenger> getPassengersName(String query) {
        List<Passenger> list = new ArrayList<>();
        Cursor cursor;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            cursor = mDb.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    String phone_number = cursor.getString(cursor.getColumnIndex("phone_number"));
                    // Rows with no phone number or one shorter than 10 characters are skipped. On
                    // failure the rows gathered so far are returned, never null.
                    if (phone_number != null && phone_number.length() >= 10) {
                        Passenger passenger = new Passenger();
                        passenger.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                        passenger.setName(cursor.getString(cursor.getColumnIndex("name")));
                        passenger.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
                        list.add(passenger);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();

            e.printStackTrace();
        }

        return list;
    }


    public void insertHotelContentDataFromPnr(TripEntity tripEntity) {
        try {
            List<DynamicCard> topDynamicCards = new ArrayList<>();
            List<BottomDynamicCard> bottomDynamicCards = new ArrayList<>();
            topDynamicCards = tripEntity.getDynamicCard();
            bottomDynamicCards = tripEntity.getBottomDynamicCard();
            mDb = mDbHelper.getWritableDatabase();
            // Delete old data from hotel_card_pnr_status table
            mDb.delete("hotel_card_pnr_status", "journey_id=?", new String[]{tripEntity.getJourneyId()});

            // Top cards are inserted before bottom cards.
            for (int i = 0; i < topDynamicCards.size(); i++) {
                DynamicCardData cardData = topDynamicCards.get(i).getDynamicCardData();
                ContentValues values = new ContentValues();
                values.put("journey_id", tripEntity.getJourneyId());
                values.put("content_title", cardData.getTitle());
                values.put("content_description", cardData.getShortDescription());
                values.put("action_text", cardData.getActionText());
                values.put("thumbnail", cardData.getThumbnailUrl());
                values.put("deeplink", cardData.getDeeplink());
                values.put("card_background_color", cardData.getCardBackgroundColor());
                values.put("action_text_color", cardData.getEventActionTextColor());
                values.put("title_text_color", cardData.getTitleTextColor());
                values.put("description_text_color", cardData.getDescTextColor());
                // is_bottom comes from the card data itself, not from which list the card was in.
                values.put("is_bottom", cardData.getIsBottom());
                mDb.insert("hotel_card_pnr_status", null, values);
            }

            for (int i = 0; i < bottomDynamicCards.size(); i++) {
                DynamicCardData cardData = bottomDynamicCards.get(i).getDynamicCardData();
                ContentValues values = new ContentValues();
                values.put("journey_id", tripEntity.getJourneyId());
                values.put("content_title", cardData.getTitle());
                values.put("content_description", cardData.getShortDescription());
                values.put("action_text", cardData.getActionText());
                values.put("thumbnail", cardData.getThumbnailUrl());
                values.put("deeplink", cardData.getDeeplink());
                values.put("card_background_color", cardData.getCardBackgroundColor());
                values.put("action_text_color", cardData.getEventActionTextColor());
                values.put("title_text_color", cardData.getTitleTextColor());
                values.put("description_text_color", cardData.getDescTextColor());
                values.put("is_bottom", cardData.getIsBottom());
                mDb.insert("hotel_card_pnr_status", null, values);
            }
            mDb.close();
            close();

        } catch (Exception e) {
            // Close the database and the helper after any failure
            if (mDb != null) {
                mDb.close();
            }
            close();
        }
    }

    public List<DynamicCardData> getHotelContentDataFromPnr(String journeyId) {

        SQLiteDatabase db = open().mDb;

        // No ORDER BY is given, so the order of the returned cards is not fixed by the query.
        Cursor cursor = db.query(false, "hotel_card_pnr_status", null, "journey_id=?", new String[]{journeyId}, null, null, null, null);
        List<DynamicCardData> cardDataList = new ArrayList<>();


        if (cursor != null && cursor.moveToFirst()) {
            do {
                DynamicCardData cardData = new DynamicCardData();
                cardData.setTitle(cursor.getString(cursor.getColumnIndex("content_title")));
                cardData.setShortDescription(cursor.getString(cursor.getColumnIndex("content_description")));
                cardData.setActionText(cursor.getString(cursor.getColumnIndex("action_text")));
                cardData.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail")));
                cardData.setDeeplink(cursor.getString(cursor.getColumnIndex("deeplink")));
                cardData.setCardBackgroundColor(cursor.getString(cursor.getColumnIndex("card_background_color")));
                cardData.setEventActionTextColor(cursor.getString(cursor.getColumnIndex("action_text_color")));
                cardData.setTitleTextColor(cursor.getString(cursor.getColumnIndex("title_text_color")));
                cardData.setDescTextColor(cursor.getString(cursor.getColumnIndex("description_text_color")));
                cardData.setIsBottom(cursor.getInt(cursor.getColumnIndex("is_bottom")));
                cardDataList.add(cardData);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cardDataList;
    }


    public int getCartAtStationExcludingSides(long bookingOrderId) {
        int count = 0;
        Cursor cursor = null;
        try {
            mDb = mDbHelper.getReadableDatabase();
            // IS NOT treats a NULL food_type as different from both add-on values, so such rows
            // are counted. The count is of order rows, not of item quantities.
            String query = String.format("SELECT count(*) FROM Order_Details INNER JOIN Booking_Order ON Booking_Order.bo_id=Order_Details.bo_id " +
                    "WHERE Order_Details.bo_id = %s  and food_type IS NOT \"ADD_ON_VEG\" and food_type IS NOT \"ADD_ON_NON_VEG\"", "\"" + bookingOrderId + "\"");
            DeBug.showLog("query", query);
            cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {

                count = cursor.getInt(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
                mDb.close();
            }
        }
        return count;
    }

    public int getCartAtStationBasedOnJourneyID(String journeyId, String stationCodeName) {

        int count = 0;
        Cursor cursor = null;
        try {
            mDb = mDbHelper.getReadableDatabase();
            String query = "SELECT count(od_id) FROM Order_Details INNER JOIN booking_order ON booking_order.JourneyId=Order_Details.JourneyId " +
                    "WHERE Order_Details.JourneyId = ? and booking_order.station =? and food_type !=\"ADD_ON_VEG\" and food_type != \"ADD_ON_NON_VEG\"";
            DeBug.showLog("query", query);
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(journeyId), String.valueOf(stationCodeName)});
            if (cursor.moveToFirst()) {

                count = cursor.getInt(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
                mDb.close();
            }
        }
        return count;
    }


    public boolean deleteNotification(NotificationEntity entity) {
        SQLiteDatabase db = open().mDb;
        // True only when at least one row with this id was removed.
        boolean rowUpdated = db.delete("Notifications", "id=?", new String[]{"" + entity.getId()}) > 0;
        db.close();
        return rowUpdated;
    }


    public long checkOrderEntryForTempCart(String temp_journey_id, String stationCodeName) {
        long bo_id = -1;
        try {
            open();
            mDb = mDbHelper.getReadableDatabase();
            // JourneyId = -1 marks cart rows not yet tied to a journey. A missing row and a bo_id
            // of 0 both come back as -1, the same value returned on failure.
            String sql = "SELECT bo_id FROM Booking_Order where temp_journey_id=? AND station =? AND JourneyId = -1";
            Cursor meteorbox = mDb.rawQuery(sql, new String[]{String.valueOf(temp_journey_id), String.valueOf(stationCodeName)});
            if (meteorbox != null) {
                if (meteorbox.moveToFirst()) {
                    bo_id = meteorbox.getLong(0);
                    DeBug.showLog("checkOrderEntryForTempCart-----------", sql + "--bo_id--" + bo_id);
                }
            }
            if (bo_id == 0) {
                bo_id = -1;
            }
            if (meteorbox != null) {
                meteorbox.close();
            }
            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();
            bo_id = -1;
        }
        return bo_id;
    }

    public long getItemQtyCountForTempCart(long bo_id, int menu_id, String temp_journey_id) {
        long item_qty_count = 0;
        try {

            open();
            mDb = mDbHelper.getReadableDatabase();
            // Only the first matching row's quantity is read; no row or any failure gives 0.
            String sql = String.format("SELECT item_quantity FROM Order_Details WHERE bo_id=%s AND menu_id =%s AND temp_journey_id=? AND JourneyId = -1", "\"" + bo_id + "\"", "\"" + menu_id + "\"");
            DeBug.showLog("RYDB", "getItemQtyCountForTempCart = " + sql);
            Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(temp_journey_id)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    item_qty_count = cursor.getLong(0);
                }
            }
            DeBug.showLog("getItemQtyCountForTempCart-----------", sql + "--count--" + item_qty_count);

            if (cursor != null) {
                cursor.close();
            }
            mDb.close();
            close();

        } catch (Exception e) {
            mDb.close();
            close();
            item_qty_count = 0;

        }
        return item_qty_count;
    }

    public int getFoodItemQuantityForTempCart(int menuId, String temp_journey_id) {
        int foodItemQuantity = 0;
        Cursor cursor = null;
        try {
            mDb = mDbHelper.getReadableDatabase();

            // Looks across every booking order of the temp journey and returns the quantity of the
            // first matching row found.
            String query = String.format("SELECT item_quantity FROM Order_Details WHERE bo_id IN (SELECT bo_id FROM Booking_Order where temp_journey_id =?) AND menu_id=%s  AND JourneyId = -1", "\"" + menuId + "\"");
            DeBug.showLog("QUERY", query);
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(temp_journey_id)});
            if (cursor.moveToFirst()) {
                foodItemQuantity = cursor.getInt(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
                mDb.close();
            }
        }
        return foodItemQuantity;
    }

    /**
     * quantity is the caller's current count for the item. At 1 the row is deleted; above 1 it is
     * lowered by one, so 3 becomes 2 and 2 is returned. If nothing was changed, for example when
     * no order was found and the id is -1, the count comes back unchanged.
     */
    public long deleteFoodOrderDetailsForTempCart(String stationCodeName, int menuId, int quantity, String temp_journey_Id, boolean isStationDecoupled) {

        long bookingOrderId;
        // Decoupled stations look the order up with checkOrderEntryForStnDecoupleTempCart instead
        // of by temp journey.
        if (!isStationDecoupled) {
            bookingOrderId = checkOrderEntryForTempCart(temp_journey_Id, stationCodeName);
        } else {
            bookingOrderId = checkOrderEntryForStnDecoupleTempCart(isStationDecoupled, stationCodeName);
        }

        mDb = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String deleteQuery;
        if (quantity == 1) {
            deleteQuery = "bo_id='" + bookingOrderId + "' AND menu_id='" + menuId + "'";
            DeBug.showLog("", deleteQuery);
            if (mDb.delete("Order_Details", deleteQuery, null) > 0) {
                quantity -= 1;
            }
        } else {
            values.put("item_quantity", (quantity - 1));
            deleteQuery = "bo_id='" + bookingOrderId + "' AND menu_id='" + menuId + "'";
            if (mDb.update("Order_Details", values, deleteQuery, null) > 0) {
                quantity -= 1;
            }
        }

        return quantity;
    }

    public int getCartItemsCountForCart(String temp_journey_id) {
        int itemsSize = 0;
        Cursor cursor = null;
        try {
            mDb = mDbHelper.getReadableDatabase();
            // Unlike the count queries above, this adds up item quantities. SUM over no rows gives
            // NULL rather than 0.
            String query = "SELECT SUM(item_quantity) AS item_quantity FROM Order_Details WHERE temp_journey_id =? AND JourneyId = -1";
            DeBug.showLog("query", query);
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(temp_journey_id)});
            if (cursor.moveToFirst()) {
                itemsSize = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                mDb.close();
            }
        }
        return itemsSize;
    }

    /**
     * Builds the cart for one temporary journey id, with one CartOrder per booking order and its
     * detail rows as FoodCartEntity items. Returns null when no booking order matches. If a row
     * read throws, the loop stops, and the orders built so far are still returned.
     */
    public AllCartOrders getAllTempCartOrders(String grpId)
    {
        AllCartOrders allOrders=null;
        Cursor mCursor=null;
        // The train number starts as the group id. If no detail row is read, that id is what
        // setTrainNo receives.
        String trainNumber=grpId,trainName=null;

        // The order of this list, by order_date, order_time and day_info_num, is the order of the
        // CartOrders in the result.
        List<OrderEntity> boidList=getBookingOrderIdListForTempCart(grpId);
        if(boidList!=null)
        {
            allOrders=new AllCartOrders();
            List<CartOrder> allOrdersList=new ArrayList<>();

            try
            {
                mDb=mDbHelper.getReadableDatabase();

                // These are declared outside the loop, so a booking order with no detail rows
                // keeps the station, delivery and support values of the booking order before it.
                String deliveryDate=null,deliveryTime=null;
                String stationName=null;
                String stationCode=null,dayInfo=null,restaurantId=null;
                double maxSubOrderTotal=0f,subOrderTotal,minOrderAmount=0f;
                String expectedDeliveryTime=null;
                String deliveryAmountMessage=null;
                double deliveryAmountForUI=0.0f;
                String supportNumber=null;
                String supportEmail=null;
                // This value is used until a row supplies bulk_order_value. After that, the last
                // value read carries into later booking orders.
                int bulkOrderValue=2500;

                for(int j=0;j<boidList.size();j++)
                {
                    CartOrder order=new CartOrder();
                    subOrderTotal=getSubOrderTotal(boidList.get(j).getBookingOrderId());
                    order.setSubOrderTotal(subOrderTotal);
                    // Each pass overwrites the total on allOrders, so after the loop it holds the
                    // total of the last booking order in the list.
                    maxSubOrderTotal=getSubOrderTotal(boidList.get(j).getBookingOrderId());
                    allOrders.setMaxSubOrderTotal(maxSubOrderTotal);
                    List<FoodCartEntity> foodCartEntities=new ArrayList<>();

                    // Only detail rows whose booking order is still unattached (JourneyId -1) and
                    // belong to this temp journey id are joined, so orders already moved to a
                    // journey drop out of the cart.
                    String sql=String.format("SELECT Booking_Order.support_email,Booking_Order.support_number,Booking_Order.bulk_order_value,"
                            +"Booking_Order.delivery_amt,Booking_Order.delivery_amt_for_ui,Booking_Order.sub_order_total,"
                            +"Booking_Order.min_order_amount,Booking_Order.delivery_amt_message,Booking_Order.day,"
                            +"Booking_Order.station_name,Booking_Order.cust_id,Booking_Order.pnr,Booking_Order.meal_type,"
                            +"Booking_Order.station,Order_Details.od_id,Booking_Order.day,Booking_Order.expected_arrival,"
                            +"Booking_Order.res_id,Booking_Order.real_day_time,Order_Details.item_name,Order_Details.price_cart,"
                            +"Order_Details.item_quantity,Order_Details.food_type,Order_Details.menu_id,Order_Details.JourneyId,"
                            +"Order_Details.bo_id,Order_Details.temp_journey_id,Booking_Order.temp_journey,Booking_Order.train_number,"
                            +"Booking_Order.train_name,Booking_Order.day_info FROM Order_Details INNER JOIN Booking_Order"
                            +" ON Booking_Order.bo_id=Order_Details.bo_id WHERE Order_Details.bo_id=%s"
                            +" AND Order_Details.temp_journey_id =? AND Booking_Order.JourneyId = -1"
                            , boidList.get(j).getBookingOrderId());

                    DeBug.showLog("RYDB", "getAllTempCartOrders--" + sql);

                    mCursor = mDb.rawQuery(sql, new String[]{String.valueOf(grpId)});

                    if (mCursor != null)
                    {
                        if (mCursor.moveToFirst())
                        {

                            do {
                                FoodCartEntity cartOrder = new FoodCartEntity();
                                cartOrder.setBookingOrderId(mCursor.getInt(mCursor.getColumnIndex("bo_id")));
                                cartOrder.setPnr(mCursor.getString(mCursor.getColumnIndex("pnr")));
                                cartOrder.setJourneyId(mCursor.getLong(mCursor.getColumnIndex("JourneyId")));
                                cartOrder.setInvoiceId(mCursor.getLong(mCursor.getColumnIndex("cust_id")));
                                DeBug.showLog("RYDB", "getAllTempCartOrders-- journeyId="+mCursor.getLong(mCursor.getColumnIndex("JourneyId")));

                                cartOrder.setOrderId(mCursor.getInt(mCursor.getColumnIndex("od_id")));

                                cartOrder.setItemName((mCursor.getString(mCursor.getColumnIndex("item_name"))));
                                // The price is parsed from text. A null or non-numeric price_cart
                                // throws here and ends the whole read in the catch below.
                                cartOrder.setItemPrice(Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("price_cart"))));

                                cartOrder.setItemCount(mCursor.getInt(mCursor.getColumnIndex("item_quantity")));
                                cartOrder.setStandardDeliveryTime(mCursor.getString(mCursor.getColumnIndex("real_day_time")));

                                deliveryTime = mCursor.getString(mCursor.getColumnIndex("real_day_time"));
                                supportEmail = mCursor.getString(mCursor.getColumnIndex("support_email"));
                                supportNumber = mCursor.getString(mCursor.getColumnIndex("support_number"));
                                bulkOrderValue = mCursor.getInt(mCursor.getColumnIndex("bulk_order_value"));

                                double deliveryAmt = mCursor.getDouble(mCursor.getColumnIndex("delivery_amt"));
                                deliveryAmountForUI = mCursor.getDouble(mCursor.getColumnIndex("delivery_amt_for_ui"));
                                minOrderAmount = mCursor.getDouble(mCursor.getColumnIndex("min_order_amount"));
                                cartOrder.setMinOrderAmount(minOrderAmount);

                                cartOrder.setSubOrderTotal(subOrderTotal);
                                cartOrder.setDeliveryAmount(deliveryAmt);
                                cartOrder.setDeliveryAmountForUI(deliveryAmountForUI);
                                deliveryAmountMessage = mCursor.getString(mCursor.getColumnIndex("delivery_amt_message"));

                                cartOrder.setExpectedArrivalTime(mCursor.getString(mCursor.getColumnIndex("expected_arrival")));
                                expectedDeliveryTime = mCursor.getString(mCursor.getColumnIndex("expected_arrival"));

                                cartOrder.setRestaurantId(mCursor.getString(mCursor.getColumnIndex("res_id")));
                                restaurantId = mCursor.getString(mCursor.getColumnIndex("res_id"));

                                cartOrder.setStationCode(mCursor.getString(mCursor.getColumnIndex("station")));
                                stationCode = mCursor.getString(mCursor.getColumnIndex("station"));
                                stationName = mCursor.getString(mCursor.getColumnIndex("station_name"));

                                // The flag is sticky. Once any row has temp_journey 1, later rows
                                // with 0 do not clear it.
                                if (!allOrders.isTempJourney()) {
                                    allOrders.setTempJourney(mCursor.getInt(mCursor.getColumnIndex("temp_journey")) == 1);
                                }

                                dayInfo=mCursor.getString(mCursor.getColumnIndex("day_info"));
                                // A null food_type throws here. A value matching none of the four
                                // names leaves the food type unset on the item.
                                if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.VEG.ordinal());

                                }
                                else if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("NON_VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.NON_VEG.ordinal());

                                }
                                else if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("ADD_ON_NON_VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG.ordinal());

                                }
                                else if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("ADD_ON_VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG.ordinal());
                                }
                                deliveryDate=mCursor.getString(mCursor.getColumnIndex("day"));
                                // menu_id and JourneyId are parsed from text. Either one being
                                // null or non-numeric throws. This second setJourneyId replaces
                                // the value set from getLong above.
                                cartOrder.setMenuId(Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("menu_id"))));
                                cartOrder.setJourneyId(Long.parseLong(mCursor.getString(mCursor.getColumnIndex("JourneyId"))));

                                foodCartEntities.add(cartOrder);


                                // Train number and name come from the last row read, replacing the
                                // group id default.
                                trainNumber=mCursor.getString(mCursor.getColumnIndex("train_number"));
                                trainName=mCursor.getString(mCursor.getColumnIndex("train_name"));
                            } while (mCursor.moveToNext());
                        }
                    }
                    order.setDayInfo(dayInfo);
                    order.setBulkOrderValue(bulkOrderValue);
                    order.setSupportNumber(supportNumber);
                    order.setSupportEmail(supportEmail);
                    order.setStationName(stationName);
                    order.setStationCode(stationCode);
                    order.setDeliveryTime(deliveryTime);
                    order.setFoodCartEntityList(foodCartEntities);
                    order.setDeliveryDate(deliveryDate);
                    order.setExpectedDeliveryTime(expectedDeliveryTime);
                    order.setRestaurantId(restaurantId);
                    order.setDeliveryAmtMessage(deliveryAmountMessage);
                    // The order's delivery amount is the UI amount (delivery_amt_for_ui), while
                    // each item also carries the raw delivery_amt.
                    order.setDeliveryAmount(deliveryAmountForUI);
                    order.setMinOrderAmount(minOrderAmount);
                    allOrdersList.add(order);
                }
                if(mCursor!=null)
                {
                    mCursor.close();
                    mDb.close();
                }

            }
            catch (Exception e)
            {
                if(mCursor!=null)
                {
                    mCursor.close();
                    mDb.close();
                }
            }
            // This runs after the catch too, so a partly filled list is still attached and
            // returned.
            allOrders.setCartOrdersList(allOrdersList);
            allOrders.setTrainNo(trainNumber);
            allOrders.setTrainName(trainName);
        }
        return allOrders;
    }


    /**
     * Returns the booking order ids of the temporary cart that have no journey yet. The result is
     * null rather than empty when there are no rows or a query fails, and getAllTempCartOrders
     * relies on that null.
     */
    public List<OrderEntity> getBookingOrderIdListForTempCart(String temp_journey_id) {
        List<OrderEntity> bookinOrderList = null;

        String SQL_GET_BO_ID = "SELECT bo_id from Booking_Order WHERE temp_journey_id=?"
                + "  AND JourneyId = -1 ORDER BY order_date,order_time,day_info_num";

        Cursor mCursor = null;

        try {
            mDb = mDbHelper.getReadableDatabase();
            DeBug.showLog("RYDB", "get_bo_id_list" + SQL_GET_BO_ID);
            mCursor = mDb.rawQuery(SQL_GET_BO_ID, new String[]{String.valueOf(temp_journey_id)});
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    bookinOrderList = new ArrayList<>();
                    do {
                        OrderEntity entity = new OrderEntity();
                        entity.setBookingOrderId(mCursor.getInt(mCursor.getColumnIndex("bo_id")));
                        bookinOrderList.add(entity);

                    } while (mCursor.moveToNext());
                }

            }
            if (mCursor != null)
            {
                mCursor.close();
                mDb.close();
            }
        } catch (Exception e) {
            if (mCursor != null)
            {
                mCursor.close();
                mDb.close();
            }
        }

        return bookinOrderList;
    }

    /**
     * Returns the name of the last row whose trainNumber starts with the given text, or "" when
     * none matches or the query fails.
     */
    public String getTrainName(String trainNumber)
    {
        String trainName="";
        String query="select trainName from SearchedTrainsData where trainNumber LIKE ?";
        Cursor c;
        try
        {
            open();
            mDb=mDbHelper.getReadableDatabase();
            // This is a prefix match. For example, "123" also matches "12345", and the last such
            // row wins.
            c=mDb.rawQuery(query,new String[]{trainNumber+"%"});
            if(c!=null)
            {
                if(c.moveToFirst())
                {
                    do
                    {

                        trainName=c.getString(c.getColumnIndex("trainName"));

                    }while (c.moveToNext());
                }

            }
            if(c!=null)
                c.close();
            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            close();
        }

        return trainName;
    }



    /**
     * Attaches every booking order of the temporary cart at this order's station to the journey
     * and stores its dates and station info. Returns the number of rows changed, or -1 on error.
     */
    public long updateJourneyIdBookingOrder(OrderEntity bookingOrder,String temp_journey_id,String fromStnInfo,String toStnInfo)
    {
        long updateCount;
        try {
            open();
            mDb=mDbHelper.getWritableDatabase();

            ContentValues  values=new ContentValues();
            values.put("JourneyId",bookingOrder.getJourneyId());
            values.put("day",bookingOrder.getDeliveryDate());
            values.put("order_date",bookingOrder.getOrderDeliveryDate());

            // The boolean is stored as 1 or 0, the form read back with "== 1" elsewhere.
            values.put("temp_journey",bookingOrder.isTempJourney()?1:0);
            values.put("from_stn_info",fromStnInfo);
            values.put("to_stn_info",toStnInfo);

            String  where= "temp_journey_id = ? AND station=?";

            updateCount=mDb.update("Booking_Order",values,where,new String[]{String.valueOf(temp_journey_id),String.valueOf(bookingOrder.getOrderDeliveryStationCode())});
            DeBug.showLog("RYDB","updateJourneyIdBookingOrder updated "+updateCount);
            mDb.close();
            close();

        }
        catch (Exception e)
        {
            mDb.close();
            close();
            updateCount=-1;
        }
        return  updateCount;
    }

    /**
     * Moves every detail row of the temporary cart to the given journey. Returns the rows changed,
     * or -1 on error.
     */
    public long updateJourneyIdOrderDetails(long journeyId,String temp_journey_id)
    {
        long updateCount;
        try {
            open();
            mDb=mDbHelper.getWritableDatabase();
            ContentValues  values=new ContentValues();

            values.put("JourneyId",journeyId);

            String  where="temp_journey_id = ?";
            updateCount=mDb.update("Order_Details",values,where,new String[]{String.valueOf(temp_journey_id)});
            DeBug.showLog("RYDB","updateJourneyIdOrderDetails updated "+updateCount);

            mDb.close();
            close();

        }
        catch (Exception e)
        {
            mDb.close();
            close();
            updateCount=-1;
        }
        return  updateCount;
    }

    /**
     * Returns the number of detail rows deleted for the journey. This method does not close the
     * database.
     */
    public int deleteFoodOrderDetailsAgainstJourneyId( String journeyId)
    {
        mDb=mDbHelper.getWritableDatabase();
        String  where="JourneyId=?";
        DeBug.showLog("", where);
        return mDb.delete("Order_Details", where,new String[]{String.valueOf(journeyId)});
    }
    /**
     * Returns the number of detail rows deleted for the temp journey id. This method does not
     * close the database.
     */
    public int deleteFoodOrderDetailsWithOutJourneyId( String tripId)
    {
        mDb=mDbHelper.getWritableDatabase();
        String  where="temp_journey_id=?";
        DeBug.showLog("", where);
        return mDb.delete("Order_Details", where,new String[]{String.valueOf(tripId)});
    }

    /**
     * Returns the train of a configured journey, or null when the journey is not found or the
     * query fails. If several rows match, the last one is kept.
     */
    public TripEntity getTrainInfo(String journeyId)
    {

        TripEntity trip=null;
        String SQL_GET_TRAIN_INFO_FOR_USER_JOURNEY_ID="select TrainName,TrainNo from User_Configured_Journey where JourneyId = ?";

        Cursor c=null;
        try {
            open();
            mDb=mDbHelper.getReadableDatabase();
            c=mDb.rawQuery(SQL_GET_TRAIN_INFO_FOR_USER_JOURNEY_ID,new String[]{String.valueOf(journeyId)});
            if(c!=null)
            {
                if(c.moveToFirst())
                {
                    trip=new TripEntity();
                    do {

                        String trainName=c.getString(c.getColumnIndex("TrainName"));
                        trip.setTrainNo(c.getString(c.getColumnIndex("TrainNo")));
                        trip.setTrainName(trainName);

                    } while (c.moveToNext());
                }

            }
            if(c!=null)
                c.close();
            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            close();
        }

        return trip;
    }

    public long updateTrainNameNumberInBookinOrder(TripEntity trip)
    {
        long updateCount;
        try {
            open();
            mDb=mDbHelper.getWritableDatabase();

            ContentValues  values=new ContentValues();
            values.put("train_number",trip.getTrainNo());
            values.put("train_name",trip.getTrainName());

            // The train number is matched against temp_journey_id. This way, rows still keyed by
            // the train number and rows already carrying the journey id are both updated. Returns
            // -1 on error.
            String  where= "temp_journey_id = ? OR JourneyId = ?";
            updateCount=mDb.update("Booking_Order",values,where,new String[]{String.valueOf(trip.getTrainNo()),String.valueOf(trip.getJourneyId())});
            DeBug.showLog("RYDB","updateTrainNameNumberInBookinOrder updated "+updateCount);
            mDb.close();
            close();

        }
        catch (Exception e)
        {
            mDb.close();
            close();
            updateCount=-1;
        }
        return  updateCount;
    }
    /**
     * Removes the group's detail rows whose booking order was added as temporary but now has a
     * real journey id (> 0). Returns true unless an exception occurs, even when nothing is
     * deleted.
     */
    public boolean deleteFoodOrderDetailsWithOutJourneyIdAddedPreviously(String grpTripId)
    {
        boolean isDeleted=true;
        try
        {
            open();
            mDb=mDbHelper.getWritableDatabase();
            // The closing parenthesis here ends the subquery opened in sqlDeleteOrder, so the two
            // strings must stay paired.
            String  where=" WHERE Booking_Order.temp_journey=1 AND Order_Details.temp_journey_id=?"
                    +" AND Booking_Order.JourneyId>0 )";
            // SQLite DELETE takes no JOIN, so the rows are picked by od_id through a joined
            // subquery.
            String sqlDeleteOrder="DELETE FROM Order_Details WHERE od_id in ( SELECT od_id FROM Order_Details "
                    +" INNER JOIN Booking_Order on Booking_Order.bo_id =Order_Details.bo_id"+where;
            DeBug.showLog("", sqlDeleteOrder);
            mDb.execSQL(sqlDeleteOrder,new Object[]{String.valueOf(grpTripId)});

            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            isDeleted=false;
            close();

        }
        return isDeleted;
    }


    /**
     * The id is tried both as the temp journey id of an unattached cart and as a journey id. Only
     * the first row, ordered by day_info_num then order_time, is read. Returns null when nothing
     * matches or the query fails.
     */
    public CartOrder getStationInfo( String traiNoOrUserJourneyId)
    {

        CartOrder order=null;
        String sqlQuery="SELECT * from Booking_Order where (temp_journey_id =? AND JourneyId='-1')"
                +" OR JourneyId = ? order by day_info_num,order_time";
        Cursor c;

            try {
                open();
                mDb=mDbHelper.getReadableDatabase();
                c=mDb.rawQuery(sqlQuery,new String[]{String.valueOf(traiNoOrUserJourneyId),String.valueOf(traiNoOrUserJourneyId)});
                if(c!=null)
                {
                    if(c.moveToFirst())
                    {

                        order=new CartOrder();
                        String stationCode=c.getString(c.getColumnIndex("station"));
                        order.setStationCode(stationCode);
                        String deliveryDate=c.getString(c.getColumnIndex("day"));
                        String dayInfo=c.getString(c.getColumnIndex("day_info"));
                        order.setDeliveryDate(deliveryDate);
                        order.setDayInfo(dayInfo);
                        String deliveryTime=c.getString(c.getColumnIndex("real_day_time"));
                        order.setDeliveryTime(deliveryTime);
                        String stationName=c.getString(c.getColumnIndex("station_name"));
                        order.setStationName(stationName);
                        String fromStnInfo=c.getString(c.getColumnIndex("from_stn_info"));
                        order.setFromStnInfo(fromStnInfo);
                        String toStnInfo=c.getString(c.getColumnIndex("to_stn_info"));
                        order.setToStnInfo(toStnInfo);
                    }
                    while (c.moveToNext());
                }
                if(c!=null)
                    c.close();
                mDb.close();
                close();

            }
            catch (Exception e)
            {
                mDb.close();
                close();


            }

        return order;
    }

    /**
     * Stores a campaign event with the current time as its added time. Returns the new row id, -1
     * if the insert is rejected, or 0 if an exception occurs.
     */
    public long insertInAppEventsByServer(InAppNotificationEntity inAppNotificationEntity) {
        long insertCount=0L;

        try {
            if(mDb.isOpen())
                mDb.close();

            mDb=mDbHelper.getWritableDatabase();
            ContentValues  values=new ContentValues();
            Date date = new Date();
            Timestamp eventAddedTS = new Timestamp(date.getTime());

            values.put("event_name",inAppNotificationEntity.getEventName());
            // Timestamp.toString gives the text form yyyy-mm-dd hh:mm:ss.fffffffff, and that text
            // is what is stored.
            values.put("event_added_time",eventAddedTS.toString());
            values.put("event_to_be_shown",inAppNotificationEntity.getEventToBeShown());
            values.put("in_app_campaign_id",inAppNotificationEntity.getCampaignId());
            values.put("start_date",inAppNotificationEntity.getStartDate());
            values.put("end_date",inAppNotificationEntity.getEndDate());
            values.put("inapp_json",inAppNotificationEntity.getInAppCampaignEntityJson());
            values.put("x_dev",inAppNotificationEntity.getX_dev());
            values.put("y_dev",inAppNotificationEntity.getY_dev());
            insertCount=mDb.insert("InApp_Campaign",null,values);
            DeBug.showLog("inappcampaign","Notification Received: "+inAppNotificationEntity.getEventName());
            mDb.close();
            close();

        }
        catch (Exception e)
        {
            if(mDb!=null)
                mDb.close();

            close();

        }
        return insertCount;
    }

    /**
     * Returns the active campaign for the event with the highest in_app_campaign_id, or null when
     * none is active or the query fails.
     */
    public InAppNotificationEntity checkForEvent( String eventName,Timestamp currentTS)
    {

        InAppNotificationEntity inAppNotificationEntity=null;
        // The dates are compared as text against Timestamp.toString of currentTS. The window only
        // works when start_date and end_date are stored in that same yyyy-mm-dd hh:mm:ss form, so
        // that text order matches time order.
        String sqlQuery="SELECT * from InApp_Campaign WHERE event_name=? AND (start_date <= ? AND end_date >=  ?)"
                +" order by in_app_campaign_id desc LIMIT 1";

        DeBug.showLog("inappcampaign","event query: "+sqlQuery);
        Cursor c=null;
        try {
            open();
            mDb=mDbHelper.getReadableDatabase();
            c=mDb.rawQuery(sqlQuery,new String[]{String.valueOf(eventName),String.valueOf(currentTS),String.valueOf(currentTS)});

            if(c!=null)
            {
                if(c.moveToFirst())
                {

                    inAppNotificationEntity=new InAppNotificationEntity();
                    do {
                        // Only 1 counts as shown; any other stored value reads as false.
                        inAppNotificationEntity.setEventToBeShown((c.getInt(c.getColumnIndex("event_to_be_shown"))==1));
                        String eventJson=c.getString(c.getColumnIndex("inapp_json"));
                        inAppNotificationEntity.setInAppCampaignEntityJson(eventJson);
                        inAppNotificationEntity.setEventName(c.getString(c.getColumnIndex("event_name")));
                        inAppNotificationEntity.setEventAddedTime((c.getString(c.getColumnIndex("event_added_time"))));
                        inAppNotificationEntity.setCampaignId(c.getInt(c.getColumnIndex("in_app_campaign_id")));
                        inAppNotificationEntity.setStartDate(c.getString(c.getColumnIndex("start_date")));
                        inAppNotificationEntity.setEndDate(c.getString(c.getColumnIndex("end_date")));
                        inAppNotificationEntity.setX_dev(c.getInt(c.getColumnIndex("x_dev")));
                        inAppNotificationEntity.setY_dev(c.getInt(c.getColumnIndex("y_dev")));
                    } while (c.moveToNext());
                }

            }
            if(c!=null)
                c.close();
            if(mDb!=null)
                mDb.close();
            close();

        }
        catch (Exception e)
        {
            if(mDb!=null)
                mDb.close();
            close();

        }

        return inAppNotificationEntity;
    }
    /**
     * Returns true unless an exception occurs, including when no campaign has that id.
     */
    public boolean deleteCampaign(long campaignId)
    {
        boolean isDeleted=true;

        try
        {
            open();
            mDb=mDbHelper.getWritableDatabase();
            // The id is a long, so the concatenated text is always a plain number.
            String  where=" WHERE in_app_campaign_id = "+ campaignId;

            String sqlDeleteOrder="DELETE FROM InApp_Campaign "+where;
            DeBug.showLog("", sqlDeleteOrder);
            mDb.execSQL(sqlDeleteOrder);
            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            isDeleted=false;
            close();
        }
        return isDeleted;
    }

	public boolean isFoodAvailableJourney(String stationCode, String journeyId) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String query = String.format("SELECT * FROM Booking_Order"
					+ " WHERE station_name =%s AND JourneyId =%s",
					"\"" + stationCode + "\"", "'" + journeyId + "'");
			DeBug.showLog("query ", query);
			Cursor cursor = mDb.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public boolean isFoodAvailableTempJourney(String stationCode) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String query = String.format("SELECT * FROM Booking_Order"
					+ " WHERE station_name =%s AND JourneyId = -1 ",
					"'" + stationCode + "'");
			DeBug.showLog("query ", query);
			Cursor cursor = mDb.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public void deleteJunkDataOfFood() {
		open();
		mDb = mDbHelper.getWritableDatabase();
		mDb.delete("Booking_Order", " JourneyId = '-1'",null);
	}


	public ArrayList<String> getBoardingDateAndDayInfo(String journeyId) {
		ArrayList<String> dateAndDayInfoList = new ArrayList<String>();
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String query = String.format("SELECT * FROM Booking_Order"
					+ " WHERE JourneyId =%s ORDER BY day_info_num",
					"'" + journeyId + "'");
			DeBug.showLog("query ", query);
			Cursor cursor = mDb.rawQuery(query, null);
			if (cursor.moveToNext()) {
				dateAndDayInfoList.add(cursor.getString(cursor
						.getColumnIndex("order_date")));
				dateAndDayInfoList.add(cursor.getString(cursor
						.getColumnIndex("day_info_num")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateAndDayInfoList;
	}

	public void updateTempJourney(String journeyId) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			ContentValues cvValues = new ContentValues();
			cvValues.put("temp_journey", 1);
			String where = "JourneyId = " + journeyId;
			mDb.update("Booking_Order", cvValues, where, null);
			DeBug.showLog("RYDB", "update temp journey updated ");
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
		}

	}

	public boolean isCampainExist(int campainId) {
		Cursor cursor = null;
		String query;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = String.format("SELECT count(*) FROM  InApp_Campaign WHERE"
					+ " in_app_campaign_id=%s", "'" + campainId + "'");
			DeBug.showLog("query", query);
			cursor = mDb.rawQuery(query, null);
			// count(*) always yields one row, so the count itself decides
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				return true;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return false;
	}

	public int searchPassengerDetailById(String pnrNo, int uid) {
		int countPNRNo = 0;
		try {
			Cursor mCursor = null;
			open();
			SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
			String query;

			query = "select * from  PNR_Passanger_Details where"
					+ " PNRNo = ? AND uid = ?";
			mCursor = mDb.rawQuery(query,
					new String[] { pnrNo, String.valueOf(uid) });
			if (mCursor != null) {
				countPNRNo = mCursor.getCount();
				mDb.close();
			}
			DeBug.showLog("DBAdapter", countPNRNo + "query pnr check==="
					+ query);

		} catch (Exception e) {
		}
		return countPNRNo;
	}

	public List<String> getIncompleteUrls(String key) {
		List<String> incompleteCallUrlsList = new ArrayList<String>();
		String query = "select pnr_no from Incomplete_Calls WHERE is_synced=?";
		Cursor cursor = null;
		open();
		mDb = mDbHelper.getReadableDatabase();
		try {
			cursor = mDb.rawQuery(query, new String[] { key });
			if (cursor.moveToFirst()) {
				do {
					String pnrNo = cursor.getString(cursor
							.getColumnIndex("pnr_no"));
					DeBug.showLog("pnr", pnrNo + "---------------------------");
					incompleteCallUrlsList.add(pnrNo);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
			mDb.close();
		}
		return incompleteCallUrlsList;
	}

	public void updateIncompleteCall(String pnrNo, int isSynced) {
		try {
			int countPNRNo = searchPNRNo(pnrNo, isSynced);
			String query = null;
			if (countPNRNo == 0) {
				DeBug.showLog("pnr", "query pnr update===" + searchPNRNo(pnrNo, isSynced)
						+ "*********************");
			} else {
				query = String.format("UPDATE Incomplete_Calls SET "
						+ "is_synced=%s WHERE pnr_no = %s", "\"" + isSynced
						+ "\"", "\"" + pnrNo + "\"");
				insertRecentSearch(query);
				DeBug.showLog("pnr", "query pnr update===" + query);

			}
		} catch (Exception e) {

		}
	}

	public int searchPNRNo(String pnrNo, int isSync) {
		int countPNRNo = 0;
		Cursor mCursor = null;
		String query;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = "select count(*) from  Incomplete_Calls where pnr_no = ?";
			mCursor = mDb.rawQuery(query, new String[] { pnrNo });
			if (mCursor != null) {
				// count(*) always yields one row; read the count from it
				if (mCursor.moveToFirst()) {
					countPNRNo = mCursor.getInt(0);
				}
				mDb.close();
			}
			DeBug.showLog("pnr", countPNRNo + "query pnr check===" + query);

		} catch (Exception e) {

		} finally {
			if (mCursor != null) {
				mCursor.close();
				mDb.close();
			}
		}
		return countPNRNo;
	}

	public boolean deleteIncompleteCall(String pnrNo) {

		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			if(mDb.delete("Incomplete_Calls", "pnr_no" + " = ?", new String[] { pnrNo }) > 0)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void insertPnrSmsAlertDetails(PNRSmsAlertEntity entity) {
		if (entity != null) {
			String query = String.format(
					"INSERT INTO PNR_SMS_Alerts(pnr_no,name,phone_number)"
							+ " VALUES(%s,%s,%s)", "\"" + entity.getPnrNo()
							+ "\"", "\"" + entity.getName() + "\"", "\""
							+ entity.getPhoneNumber() + "\"");
			DeBug.showLog("DBAdapter", query);
			insertRecentSearch(query);
		}
	}

	public void deletePnrSmsAlertDetail(String pnrNo) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String where = "pnr_no=?";
			int val = mDb.delete("PNR_SMS_Alerts", where, new String[] { pnrNo });
			DeBug.showLog("DBAdapter", "&&&&&&&&&" + val);
			if (mDb != null) {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mDb != null) {
				mDb.close();
				close();
			}
		}

	}

	public void deletePnrSmsAlertDetail(String pnrNo, String phoneNumber) {
		try {
			open();
			boolean isPhoneRegisteredPnrSmsAlert = searchPhoneNumberForSmsAlert(
					pnrNo, phoneNumber);
			if (isPhoneRegisteredPnrSmsAlert) {
				mDb = mDbHelper.getWritableDatabase();
				String delete = "DELETE from PNR_SMS_Alerts where phone_number =? "
						+ "AND pnr_no=?";
				DeBug.showLog("DBAdapter", delete);
				mDb.execSQL(delete, new Object[] { phoneNumber, pnrNo });

			} else {
				mDb = mDbHelper.getWritableDatabase();
				ContentValues cvValues = new ContentValues();
				cvValues.put("is_active", 1);
				String where = "PNRNo=?" + " AND "
						+ "phone_number=?";
				int val = mDb
						.update("PNR_Passanger_Details", cvValues, where,
								new String[] { pnrNo, phoneNumber });

				DeBug.showLog("DBAdapter", "&&&&&&&&&" + val);
			}
			if (mDb != null) {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mDb != null) {
				mDb.close();
				close();
			}
		}

	}

	public List<PNRSmsAlertEntity> getPnrSmsAlertDetails(String pnrNo) {
		String query = "select * from PNR_SMS_Alerts where pnr_no =?";
		DeBug.showLog("DBAdapter", query);
		List<PNRSmsAlertEntity> entityList = new ArrayList<PNRSmsAlertEntity>();
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(query, new String[] { pnrNo });
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String number = cursor.getString(cursor
								.getColumnIndex("phone_number"));
						if (number != null && number.length() >= 10) {
							PNRSmsAlertEntity entity = new PNRSmsAlertEntity();
							entity.setPhoneNumber(cursor.getString(cursor
									.getColumnIndex("phone_number")));
							entity.setName(cursor.getString(cursor
									.getColumnIndex("name")));
							entity.setPnrNo(cursor.getString(cursor
									.getColumnIndex("pnr_no")));
							entityList.add(entity);
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			if (mDb != null) {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			if (mDb != null) {
				mDb.close();
				close();
			}
			e.printStackTrace();
		}
		return entityList;
	}

	public boolean searchPhoneNumberForSmsAlert(String pnrNo,
			String phoneNumber) {
		String query = "select * from PNR_SMS_Alerts where pnr_no =? AND phone_number"
				+ " =?";
		DeBug.showLog("DBAdapter", query);
		Cursor mCursor = null;
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			mCursor = mDb.rawQuery(query, new String[] { pnrNo, phoneNumber });
			if (mCursor.getCount() > 0) {
				return true;
			} else {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			mDb.close();
			close();
			e.printStackTrace();
			return false;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return false;
	}

	/**
	 * To get the booking order id list of station-decoupled orders.
	 * 
	 * @return the booking order ids, or null if there are none
	 */
	public List<OrderEntity> getBookingOrderIdListForStnDecouple() {
		Cursor cursor = null;
		List<OrderEntity> bookingOrderIdList = null;
		String query = "SELECT bo_id from Booking_Order WHERE stn_decouple=1";
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			DeBug.showLog("RYDB", "get_bo_id_list" + "SELECT bo_id from Booking_Order WHERE stn_decouple=1");

			cursor = mDb.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					bookingOrderIdList = new ArrayList<OrderEntity>();
					do {
						OrderEntity orderEntity = new OrderEntity();
						orderEntity.setBookingOrderId(cursor.getInt(cursor
								.getColumnIndex("bo_id")));
						bookingOrderIdList.add(orderEntity);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return bookingOrderIdList;
	}

	/**
	 * To delete the order details of all station-decoupled booking orders.
	 * 
	 * @return the number of rows deleted for the last booking order
	 */
	public int deleteStnDecoupleData() {
		int res = 0;
		SQLiteDatabase mDb = null;
		List<OrderEntity> entityList = null;
		try {
			entityList = getBookingOrderIdListForStnDecouple();
			mDb = mDbHelper.getReadableDatabase();
			if (entityList == null || entityList.size() <= 0) {
				return res;
			}
			for (int i = 0; i < entityList.size(); i++) {
				String where = "bo_id=" + "'"
						+ entityList.get(i).getBookingOrderId() + "'";
				DeBug.showLog("", where);
				res = mDb.delete("Order_Details", where, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mDb != null) {
				mDb.close();
			}
		}
		return res;
	}

	/**
	 * To get the count of station-decoupled booking orders.
	 * 
	 * @return the count
	 */
	public int getStnDecoupleItemCount() {
		int noOfCartItem = 0;
		String query = null;
		Cursor cursor = null;
		SQLiteDatabase mDb = null;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = String.format("select count(*) from  Booking_Order WHERE stn_decouple=1");
			cursor = mDb.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				noOfCartItem = cursor.getInt(0);
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
				this.mDb.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return noOfCartItem;
	}

	/**To  check the booking order entry is in db for temp cart
	 * @param tempJounry
	 * @param stationCode
	 * @return the booking order id, or -1 if there is none
	 */
	public long checkOrderEntryForStnDecoupleTempCart(boolean tempJounry,
			String stationCode) {
		try {
			long boId = -1;
			open();
			mDb = mDbHelper.getReadableDatabase();
			String query = String.format("SELECT bo_id FROM Booking_Order where stn_decouple=1 AND"
					+ " station =%s", "\"" + stationCode + "\"");
			Cursor bookingOrderCursor = mDb.rawQuery(query, null);
			if (bookingOrderCursor != null && bookingOrderCursor.moveToFirst()) {
				boId = bookingOrderCursor.getLong(0);
				DeBug.showLog("checkOrderEntryForTempCart-----------", query
						+ "--bo_id--" + boId);
				if (boId == 0) {
					boId = -1;
				}
			}
			if (bookingOrderCursor != null) {
				bookingOrderCursor.close();
			}
			mDb.close();
			close();
			return boId;
		} catch (Exception e) {
			mDb.close();
			close();
			return -1;
		}
	}

	/**
	 * to get the cart item count for temp cart stn decouple
	 * 
	 * @return the item count
	 */
	public int getCartItemsCountForCartD() {
		int noOfCartItem = 0;
		String query = null;
		Cursor cursor = null;
		try {
			List<OrderEntity> entityList = getBookingOrderIdListForStnDecouple();
			if (entityList == null || entityList.size() <= 0) {
				return noOfCartItem;
			}
			open();
			mDb = mDbHelper.getReadableDatabase();
			query = String
					.format("SELECT SUM(item_quantity) AS item_quantity "
							+ "FROM Order_Details WHERE bo_id =%s"
							+ " AND JourneyId = -1", "\""
							+ entityList.get(0).getBookingOrderId() + "\"");
			DeBug.showLog("query", query);
			cursor = mDb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				noOfCartItem = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return noOfCartItem;
	}

	/**
	 * To get the cart total
	 * 
	 * @return the cart total
	 */
	public int getCartTotalForTempJourneyD() {
		int cartTotal = 0;
		String query = null;
		Cursor cursor = null;
		try {
			List<OrderEntity> orderEntityList = getBookingOrderIdListForStnDecouple();
			if (orderEntityList == null || orderEntityList.size() <= 0) {
				return cartTotal;
			}
			open();
			mDb = mDbHelper.getReadableDatabase();
			query = String
					.format("SELECT SUM(item_quantity * price_cart) as cart_total "
							+ "FROM  Order_Details WHERE bo_id=%s"
							+ " AND JourneyId='-1'", "\""
							+ orderEntityList.get(0).getBookingOrderId() + "\"");
			DeBug.showLog("query", query);
			cursor = mDb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				cartTotal = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return cartTotal;
	}

	/**To get  the menu item quantity
	 * @param menuId
	 * @return the item quantity
	 */
	public int getFoodItemQuantityForTempCartStnDecouple(int menuId) {
		String query = null;
		Cursor cursor = null;
		int itemQuantity = 0;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = String.format(
					"SELECT item_quantity"
					+ " FROM Order_Details WHERE bo_id IN (SELECT bo_id FROM Booking_Order where stn_decouple =1)"
					+" AND menu_id=%s  AND JourneyId = -1", "\"" + menuId + "\"");
			DeBug.showLog("QUERY", query);
			cursor = mDb.rawQuery(query, null);
			if (cursor.moveToFirst())
			{
				itemQuantity = cursor.getInt(0);
			}
			return itemQuantity;
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}

	}


	/**
	 * To get the passanger details from db
	 * 
	 * @param query
	 * @return the passengers
	 */
	public List<Passenger> getPassangerDetails(String query) {
		Cursor c2 = null;
		List<Passenger> pa = new ArrayList<Passenger>();

		try {

			open();
			mDb = mDbHelper.getReadableDatabase();

			c2 = mDb.rawQuery(query, null);

			if (c2 != null) {
				if (c2.moveToFirst()) {
					do {

						Passenger p = new Passenger();
						p.setStatus(c2.getString(c2
								.getColumnIndex("Booking_Status")));
						p.setSeat_number(c2.getString(c2
								.getColumnIndex("Seat_Number")));
						p.setCnf_prob(c2.getString(c2
								.getColumnIndex("conf_prb")));
						p.setPhoneNumber(c2.getString(c2
								.getColumnIndex("phone_number")));
						p.setName(c2.getString(c2.getColumnIndex("name")));

						pa.add(p);

					} while (c2.moveToNext());
				}
			}

		} catch (Exception e) {
			DeBug.showLog("printing exception", e.getMessage());
		} finally {
			if (c2 != null) {
				c2.close();
				mDb.close();
			}
		}

		return pa;

	}
}
