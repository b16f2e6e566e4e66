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
        int transactionValue = mDb.delete("JourneyStations", whereClause, new String[] { String.valueOf(pnr) });

        return transactionValue;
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

}
