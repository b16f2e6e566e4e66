package com.garmebex.in.common;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper runs onCreate or onUpgrade inside one transaction and stores the new version
 * only when it returns. A statement that throws in any step rolls back every step of that run, and
 * the next open retries from the same old version.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static String TAG = DataBaseHelper.class.getSimpleName();
    private static DataBaseHelper instance;
    /**
     * Database version
     *
     */
    private static final int DATABASE_VERSION = 48;


    /**
     * Database path
     */
    private static String DB_PATH = "";


    /**
     * Database name
     */
    private static String DB_NAME = "TrainEnquiry.sqlite";


    /**
     * SQLiteDatabase object
     */
    private SQLiteDatabase mDataBase;


    /**
     * Context object
     */
    private final Context mContext;


    /**
     * @param context Context object
     */
    @SuppressLint("SdCardPath")
    public DataBaseHelper(Context context) {
        // Nothing is opened here. The file is created or upgraded on the first getReadableDatabase
        // or getWritableDatabase call, which then runs onCreate or onUpgrade. The null factory
        // gives the default cursor.
        super(context, DB_NAME, null, DATABASE_VERSION);

        // SDK_INT is an int widened to a double for this compare, so API level 5 and above take
        // this branch. Level 4 or below builds the databases path from the package name by hand.
        if (Build.VERSION.SDK_INT >= 4.2) {
            // DB_PATH is static, so every new helper rewrites the path all instances use.
            // checkDataBase, copyDataBase and openDataBase append DB_NAME directly to it, which is
            // why it ends with a slash.
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        // The application context is kept instead of the caller's, so the long-lived helper holds
        // no Activity. copyDataBase opens the asset through it and fillStatesTable reads the
        // states data through it.
        this.mContext = context.getApplicationContext();
        // The first helper made is the one DatabaseManager shares (DatabaseManager.getInstance
        // makes a helper for that when none was made yet).
        com.garmebex.in.helper.DatabaseManager.initializeInstance(this);
    }


    /**
     * Creates a empty database on the system and rewrites it with your own database.
     *
     * @throws IOException
     */
    public void createDataBase() throws IOException {

        // Nothing further runs when the file is already at DB_PATH, so the asset copy is tried
        // only while the file is absent.
        boolean mDataBaseExist = checkDataBase();

        if (!mDataBaseExist) {

            // Opening through the helper runs onCreate and creates the databases folder. A
            // FileOutputStream cannot create missing parent folders, so this must happen before
            // copyDataBase opens one there.
            this.getReadableDatabase();
            // Closes the helper's connection, and mDataBase if it is open, so no connection keeps
            // using the file while its bytes are replaced.
            this.close();

            // copyDataBase opens the asset before it opens the output file. A missing asset
            // therefore throws FileNotFoundException while the file onCreate just built is still
            // untouched.
            try {

                //Copy the database from assets
                copyDataBase();

                DeBug.showLog(TAG, "createDatabase database created");

            }
            catch (java.io.FileNotFoundException noAsset) {
                // No prebuilt database ships with the app: the one onCreate built stays.
                DeBug.showLog(TAG, "createDatabase schema built in onCreate");
            }
            catch (IOException mIOException) {

                // Any other IOException, such as a failed write, becomes an Error, which ordinary
                // catch (Exception) blocks in callers do not catch. FileNotFoundException is
                // itself an IOException, so its catch must stay above this one or Java rejects it
                // as unreachable.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Check weather database exist or not
     *
     * @return true or false
     */
    private boolean checkDataBase() {

        // Same DB_PATH plus DB_NAME that copyDataBase writes and openDataBase opens.
        File dbFile = new File(DB_PATH + DB_NAME);
        // True for any existing file, even an empty or damaged one, because the file is never
        // opened here.
        return dbFile.exists();
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder,
     * from where it can be accessed and handled. This is done by transferring bytestream.
     *
     * @throws IOException
     */
    private void copyDataBase() throws IOException {

        //Open your local DB as the input stream
        InputStream mInput = mContext.getAssets().open(DB_NAME);


        // Path to the just created empty DB
        String outFileName = DB_PATH + DB_NAME;


        //Open the empty DB as the output stream
        OutputStream mOutput = new FileOutputStream(outFileName);


        //transfer bytes from the inputfile to the outputfile
        byte[] mBuffer = new byte[1024];
        // Holds the count from the last read. Only that many bytes are written, so a short final
        // read copies no stale buffer bytes.
        int mLength;

        // read returns -1 at end of stream, which ends the loop. For a 2500-byte asset the writes
        // are 1024, 1024 and 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            // Writes from offset 0 because every read refills the buffer from its start.
            mOutput.write(mBuffer, 0, mLength);
        }


        //Close the streams
        mOutput.flush();
        // The output is flushed and closed before the input, so every copied byte is in the file
        // before createDataBase logs success.
        mOutput.close();
        mInput.close();

    }


    /**
     * This function use to open the DataBase
     *
     * @throws SQLException
     */
    public boolean openDataBase() throws SQLException {

        // Same path createDataBase fills. This connection is separate from the one
        // SQLiteOpenHelper keeps, so both can be open on one file at once.
        String mPath = DB_PATH + DB_NAME;

        // CREATE_IF_NECESSARY makes an empty file when none exists, and such a file has no tables
        // because only the helper runs onCreate. NO_LOCALIZED_COLLATORS skips the LOCALIZED
        // collator.
        mDataBase = SQLiteDatabase.openDatabase(mPath,
                null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READWRITE);

        // openDatabase throws SQLiteException, a subclass of android.database.SQLException,
        // instead of returning null, so a normal return here yields true.
        return mDataBase != null;
    }


    /**
     * @see SQLiteOpenHelper#close()
     */
    @Override
    public synchronized void close() {

        // mDataBase stays null until openDataBase succeeds, so close may be called before or
        // without it.
        if (mDataBase != null) {
            mDataBase.close();
        }

        // Then shuts the helper's own connection. Because close is synchronized, two threads
        // cannot interleave these two closes.
        super.close();
    }


    /**
     * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        // The base tables, which no upgrade step creates, then every upgrade step from the first
        // version on, so a new database holds the whole schema.
        DeBug.showLog("create ", "database");

        // The UNIQUE pair lets the same text be saved once per FavoriteType. A second insert of an
        // identical text and type fails the constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS Favorites(uid INTEGER PRIMARY KEY,FavoriteText TEXT,"
                + "FavoriteType INTEGER,EntryDate TEXT,UNIQUE(FavoriteText,FavoriteType))");
        // Columns 1 to 13 in the order DBAdapter reads them by position.
        db.execSQL("CREATE TABLE IF NOT EXISTS PNRDetails(uid INTEGER PRIMARY KEY,PNRNumber TEXT,trainNumber TEXT,"
                + "trainName TEXT,dateOfJourney TEXT,timeOfJourney TEXT,coachType TEXT,fromStationCode TEXT,"
                + "toStationCode TEXT,noOfPassengers INTEGER,passengerName TEXT,berthNumber TEXT,coachNumber TEXT,"
                + "fareOfJourney INTEGER,fromStationName TEXT,toStationName TEXT)");
        // Table and column names come from DatabaseKeyUtil, so code that reads this table must use
        // the same constants. Both geofence flags start at 0 on a new row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseKeyUtil.TABLE_JOURNEY_STATIONS + "("
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_SERIAL + " INTEGER,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_PNR + " TEXT,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_STATION_CODE + " TEXT,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_STATION_NAME + " TEXT,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_STOP + " INTEGER,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_LAT + " REAL,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_LNG + " REAL,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_GEOFENCE_ENTERED + " INTEGER DEFAULT 0,"
                + DatabaseKeyUtil.COLUMN_JOURNEY_STATIONS_GEOFENCE_EXITED + " INTEGER DEFAULT 0)");
        // SQLite fills created_at with CURRENT_TIMESTAMP, UTC text shaped YYYY-MM-DD HH:MM:SS,
        // when an insert leaves it out. AUTOINCREMENT keeps ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_trip_tracking_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "journey_id TEXT,latitude REAL,longitude REAL,accuracy REAL,location_updated_at TEXT,"
                + "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP,on_track INTEGER,station_message TEXT,delay_status TEXT)");
        // The cart a user left unfinished, one row a cart: its kind (an ordinal of
        // CommonKeyUtility.ECOMM_TYPE) and its data as JSON. The home's incomplete-transaction card
        // reads the newest one.
        db.execSQL("CREATE TABLE IF NOT EXISTS Incomplete_Cart(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ecomm_type INTEGER,cart_data TEXT,created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
        // Because the steps use IF NOT EXISTS and column checks, one pass can create a table and
        // later extend it. For example, case 13 creates PNR_Passanger_Details with name and
        // phone_number, so case 47 finds both and skips adding them.
        onUpgrade(db, 1, DATABASE_VERSION);


    }

    /**
     * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
     */

    @SuppressLint("NewApi")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

        // cases fall through so every step after the old version is applied
        switch (oldversion) {

            // newversion is never read: whatever the target, the steps run from the matching case
            // down to default. With oldversion 46 the switch enters at 46 and runs 46, 47 and 48.
            case 1:
            // Versions 1 and 2 share one entry, so both get Trains and PNRs.
            case 2:

                // create trains table
                db.execSQL("CREATE TABLE IF NOT EXISTS Trains"
                        + "(uid INTEGER PRIMARY KEY," + "TrainNo TEXT,"
                        + "TrainName TEXT)");

                // create PNRs table
                db.execSQL("CREATE TABLE IF NOT EXISTS PNRs"
                        + "(uid INTEGER PRIMARY KEY," + "PNRNo TEXT,"
                        + "TrainNo TEXT," + "TrainName TEXT," + "Date TEXT)");


            // RecentSearch gains Journey_class and quota in case 23. Rows saved before that step
            // read null in both columns, as SQLite gives existing rows null for an added column
            // without a default.
            case 3:

                // create RecentSearch Table
                db.execSQL("CREATE TABLE IF NOT EXISTS RecentSearch"
                        + "(uid INTEGER PRIMARY KEY," + "Search_Type INTEGER,"
                        + "Number TEXT," + "Start_Day TEXT,"
                        + "Train_Name TEXT," + "From_Station_Code TEXT,"
                        + "From_Station_Name TEXT," + "To_Station_Code TEXT,"
                        + "To_Station_Name TEXT," + "Date_Time TEXT)");


            // uid INTEGER PRIMARY KEY is an alias for SQLite's rowid, so an insert that omits uid
            // gets the next free number.
            case 4:


                // create stations table
                db.execSQL("CREATE TABLE IF NOT EXISTS Stations"
                        + "(uid INTEGER PRIMARY KEY," + "StationCode TEXT,"
                        + "StationName TEXT)");


            // VARCHAR columns get TEXT affinity in SQLite, while from_day and to_day are NUMERIC,
            // so day values stored as digits come back as numbers.
            case 5:

                // create regular route table
                db.execSQL("CREATE TABLE IF NOT EXISTS RegularRoute(id INTEGER PRIMARY KEY,TrainNo VARCHAR,TrainName VARCHAR,FromStationName VARCHAR, FromStationCode VARCHAR,ToStationName VARCHAR,ToStationCode VARCHAR,from_day NUMERIC,to_day NUMERIC,fromSta VARCHAR,toStd VARCHAR)");


            // The three PNRs columns are added together, so only the first is checked. A table
            // that has Boarding_From_STN is taken to have all three.
            case 6:
                // add journey from station and to station to PNR table
                if (!IsColumnExists(db, "PNRs", "Boarding_From_STN")) {
                    // Existing PNRs rows read null in each added column.
                    db.execSQL("ALTER TABLE PNRs ADD COLUMN Boarding_From_STN TEXT");
                    db.execSQL("ALTER TABLE PNRs ADD COLUMN Boarding_To_STN TEXT");
                    db.execSQL("ALTER TABLE PNRs ADD COLUMN Journey_class TEXT");
                }


                // create User Configured Journey
                db.execSQL("CREATE TABLE IF NOT EXISTS User_Configured_Journey"
                        + "(uid INTEGER PRIMARY KEY NOT NULL," + "JourneyId INTEGER NOT NULL,"
                        + "PNRNo TEXT," + "TrainNo TEXT NOT NULL,"
                        + "Station_Code TEXT NOT NULL," + "Train_Boarding_Date TEXT NOT NULL,"
                        + "Train_Start_Date TEXT NOT NULL," + "TrainName TEXT NOT NULL,"
                        + "Station_Name TEXT NOT NULL," + "CurrentTime TEXT NOT NULL,"
                        + "BoardingToSTNCode TEXT NOT NULL," + "BoardingToSTNName TEXT NOT NULL,"
                        + "EndDate TEXT NOT NULL," + "ArrivalTime TEXT NOT NULL,"
                        + "ReachedTime TEXT NOT NULL)");


            // PNRNo carries no UNIQUE rule here, so one PNR may gain several message rows.
            case 7:
                // create PNR message table
                db.execSQL("CREATE TABLE IF NOT EXISTS PNR_Message"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "PNRNo TEXT,"
                        + "Confirm TEXT)");


            // RegularRoute is dropped and recreated empty with the case 5 columns, so its rows are
            // lost on any upgrade entering at case 8 or earlier. On a new install, case 5 creates
            // it and this step replaces it at once.
            case 8:
                // drop and recreate regular route table

                db.execSQL("DROP TABLE IF EXISTS RegularRoute");

                // In SQLite, ADD COLUMN cannot add a NOT NULL column without a non-null default.
                // So the columns added to User_Configured_Journey from here on are nullable,
                // unlike the NOT NULL columns it was created with in case 6.
                if (!IsColumnExists(db, "User_Configured_Journey", "destination_reached_time"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN destination_reached_time TEXT");

                db.execSQL("CREATE TABLE IF NOT EXISTS RegularRoute(id INTEGER PRIMARY KEY,TrainNo VARCHAR,TrainName VARCHAR,FromStationName VARCHAR, FromStationCode VARCHAR,ToStationName VARCHAR,ToStationCode VARCHAR,from_day NUMERIC,to_day NUMERIC,fromSta VARCHAR,toStd VARCHAR)");


            // JourneyId ties a facility to a journey by value only. No foreign key is declared, so
            // deleting a journey leaves these rows.
            case 9:
                // create table for save journey facilities
                db.execSQL("CREATE TABLE IF NOT EXISTS TRIP_FACILITY"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "JourneyId INTEGER,"
                        + "FACILITY_TYPE TEXT)");

            case 10:
                // trip_type has no default, so journeys saved earlier read null here rather than
                // 0.
                if (!IsColumnExists(db, "User_Configured_Journey", "trip_type"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN trip_type INTEGER");

                // create group table for group management
                db.execSQL("CREATE TABLE IF NOT EXISTS GroupMembers ("
                        + "user_id NUMERIC,"
                        + "groupId NUMERIC,"
                        + "firstName TEXT,"
                        + "lastName TEXT,"
                        + "phoneNo VARCHAR,"
                        + "emailId TEXT,"
                        + "status TEXT,"
                        + "createDate VARCHAR,"
                        + "modifiedDate VARCHAR)");


                // groupId is the key here, but GroupMembers has no key at all. Many member rows
                // can share a groupId, and the same member row can be inserted twice.
                db.execSQL("CREATE TABLE IF NOT EXISTS UserGroup ("
                        + "groupId NUMERIC PRIMARY KEY,"
                        + "groupName TEXT,"
                        + "groupDesc TEXT,"
                        + "date VARCHAR)");

                // No key or unique rule, so the same trip_id and phoneNo pair can be stored more
                // than once.
                db.execSQL("CREATE TABLE IF NOT EXISTS tripshared ("
                        + "trip_id NUMERIC,"
                        + "phoneNo VARCHAR ,"
                        + "date VARCHAR)");

            case 11:
                // Every column except _id is NOT NULL, so each insert must supply all nine values.
                // TimeSaved and TimeCaptured are declared INT and get INTEGER affinity.
                db.execSQL("CREATE TABLE IF NOT EXISTS Location" +
                        "(_id INTEGER PRIMARY KEY," +
                        "trip_id INTEGER NOT NULL," +
                        "Latitude REAL NOT NULL," +
                        "Longitude REAL NOT NULL," +
                        "TimeSaved INT NOT NULL," +
                        "TimeCaptured INT NOT NULL," +
                        "Provider TEXT NOT NULL," +
                        "Accuracy REAL NOT NULL," +
                        "Altitude REAL NOT NULL," +
                        "Bearing REAL NOT NULL)");


            // In FoodCallBack, Order_Id is the rowid alias, so inserting an existing Order_Id
            // fails rather than replacing the row. SavedTimeTables has no key and accepts
            // duplicate trains.
            case 12:

                // food callback table
                db.execSQL("CREATE TABLE IF NOT EXISTS FoodCallBack("
                        + "Order_Id INTEGER PRIMARY KEY,"
                        + "Order_Date TEXT NOT NULL,"
                        + "Food_Object TEXT NOT NULL)");
                // table saved time table
                db.execSQL("CREATE TABLE IF NOT EXISTS SavedTimeTables("
                        + "Train_no INTEGER NOT NULL,"
                        + "Train_name TEXT NOT NULL,"
                        + "Type TEXT NOT NULL,"
                        + "Data TEXT NOT NULL)");

            // Dropping first means any upgrade entering at 13 or earlier discards stored passenger
            // rows and any older shape of the table. The table is then rebuilt with the columns
            // below, which cases 47 and 48 extend.
            case 13:

                // passenger details table
                db.execSQL("DROP TABLE IF EXISTS PNR_Passanger_Details");

                db.execSQL("CREATE TABLE IF NOT EXISTS PNR_Passanger_Details"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "PNRNo TEXT,"
                        + "Serial_No INTEGER,"
                        + "Booking_Status TEXT,"
                        + "Seat_Number TEXT,"
                        + "conf_prb TEXT," +
                        "phone_number TEXT," +
                        "name TEXT)");


                // save diff wake time

                if (!IsColumnExists(db, "User_Configured_Journey", "Next_Wake_Time")) {
                    // As in case 6, the three columns go in together, so a table that already has
                    // Next_Wake_Time skips all three.
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN Next_Wake_Time TEXT ");
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN Chart_Prepared TEXT ");
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN Class TEXT ");
                }

            // Same nine columns as Metro_Train_Route_Favorites in case 19. Order_Id is the rowid
            // alias and every other column is required.
            case 14:

                // create local train route favorites table
                db.execSQL("CREATE TABLE IF NOT EXISTS Local_Train_Route_Favorites"
                        + "(Order_Id INTEGER PRIMARY KEY,"
                        + "City TEXT NOT NULL,"
                        + "From_Station_Code TEXT NOT NULL,"
                        + "From_Station_Name TEXT NOT NULL,"
                        + "To_Station_Code TEXT NOT NULL,"
                        + "To_Station_Name TEXT NOT NULL,"
                        + "Route_Id TEXT NOT NULL,"
                        + "Route_Tag TEXT NOT NULL,"
                        + "Time_Stamp TEXT NOT NULL)");

            // No unique rule on StationCode, so one code can be stored once for each city, or
            // more.
            case 15:

                // table for local train stations
                db.execSQL("CREATE TABLE IF NOT EXISTS Locat_Train_Stations"
                        + "(uid INTEGER PRIMARY KEY," + "StationCode TEXT,"
                        + "StationName TEXT,"
                        + "CityName TEXT)");

            // SQLite type names ignore case, so Image declared as Text gets TEXT affinity like the
            // other columns.
            case 16:

                // user details table
                db.execSQL("CREATE TABLE IF NOT EXISTS User_Details"
                        + "(uid INTEGER PRIMARY KEY ,User_Id TEXT,"
                        + "Name TEXT," + "Email_Id TEXT," + "Gender TEXT," + "Type TEXT,"
                        + "Image Text,Url TEXT)");

            case 17:

                // All eight columns after uid are NOT NULL, so a share row can be saved only once
                // every field, Tiny_URL included, is known.
                db.execSQL("CREATE TABLE IF NOT EXISTS Trip_Location_Share" +
                        "(uid INTEGER PRIMARY KEY," +
                        "Token TEXT NOT NULL," +
                        "Tiny_URL TEXT NOT NULL," +
                        "Train_Number TEXT NOT NULL," +
                        "Train_Name TEXT NOT NULL," +
                        "From_Code TEXT NOT NULL," +
                        "To_Code TEXT NOT NULL," +
                        "Train_Boarding_Date TEXT NOT NULL," +
                        "Train_Reached_Time TEXT NOT NULL)");


            // Same columns as TrainBetweenStationsList made in case 20. Data holds the saved
            // content as text, with Type telling entries apart.
            case 18:
                // create save local train table
                db.execSQL("CREATE TABLE IF NOT EXISTS SaveLocalTrain"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "City TEXT NOT NULL," +
                        "From_Station TEXT NOT NULL," +
                        "To_Station TEXT NOT NULL," +
                        "From_Station_Name TEXT NOT NULL," +
                        "To_Station_Name TEXT NOT NULL," +
                        "Type TEXT NOT NULL," +
                        "Data TEXT NOT NULL)");

                // Added on its own check, so tables that already have tiny_url are left unchanged.
                if (!IsColumnExists(db, "User_Configured_Journey", "tiny_url")) {
                    // column for tiny url
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN tiny_url TEXT");
                }


            // Metro stations add a Type column that Locat_Train_Stations lacks. Otherwise the
            // column set matches it.
            case 19:
                // create metro-train-stations table
                db.execSQL("CREATE TABLE IF NOT EXISTS Metro_Train_Stations"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "StationCode TEXT,"
                        + "StationName TEXT,"
                        + "CityName TEXT," +
                        "Type TEXT)");

                db.execSQL("CREATE TABLE IF NOT EXISTS Metro_Train_Route_Favorites"
                        + "(Order_Id INTEGER PRIMARY KEY,"
                        + "City TEXT NOT NULL,"
                        + "From_Station_Code TEXT NOT NULL,"
                        + "From_Station_Name TEXT NOT NULL,"
                        + "To_Station_Code TEXT NOT NULL,"
                        + "To_Station_Name TEXT NOT NULL,"
                        + "Route_Id TEXT NOT NULL,"
                        + "Route_Tag TEXT NOT NULL,"
                        + "Time_Stamp TEXT NOT NULL)");


                // With DEFAULT 0, existing journeys read 0 here instead of null, so they count as
                // not completed until a row is updated.
                if (!IsColumnExists(db, "User_Configured_Journey", "trip_completed")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN trip_completed INTEGER DEFAULT 0");
                }

            case 20:
                // create train between stations list table
                db.execSQL("CREATE TABLE IF NOT EXISTS TrainBetweenStationsList"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "City TEXT NOT NULL," +
                        "From_Station TEXT NOT NULL," +
                        "To_Station TEXT NOT NULL," +
                        "From_Station_Name TEXT NOT NULL," +
                        "To_Station_Name TEXT NOT NULL," +
                        "Type TEXT NOT NULL," +
                        "Data TEXT NOT NULL)");


                // create first time for paytm
                db.execSQL("CREATE TABLE IF NOT EXISTS NewUserForPayTM"
                        + "(uid INTEGER PRIMARY KEY,"
                        + "IsNewUser INTEGER DEFAULT 0,"
                        + "Time TEXT NOT NULL)");

                // No key, so each query adds a row even for the same Train_Number. Query_Time
                // defaults to the UTC insert time.
                db.execSQL("CREATE TABLE IF NOT EXISTS AccurateGPSResponses" +
                        "(Train_Number TEXT NOT NULL," +
                        "Response TEXT NOT NULL," +
                        "Query_Time TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");


                if (!IsColumnExists(db, "SavedTimeTables", "saved_timestamp")) {
                    // SQLite only accepts a constant default in ADD COLUMN, so the upgrade moment,
                    // formatted yyyy-MM-dd HH:mm:ss by getDateTime, is baked in as a literal.
                    // Every older row, and every later insert that omits the column, gets that
                    // same fixed time.
                    db.execSQL("ALTER TABLE SavedTimeTables ADD COLUMN saved_timestamp TIMESTAMP DEFAULT \"" + getDateTime() + "\"");
                }

            case 21:

                if (!IsColumnExists(db, "User_Configured_Journey", "train_type")) {
                    // No type is declared, so the column has no affinity and keeps whatever
                    // storage class the value was written with.
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN train_type");
                }

            case 22:

                // create states table and insert data into it
                if (!IsTableExists(db, "states")) {
                    // The table test guards the fill as well as the create: states are inserted
                    // only when the table is new, so rerunning this step does not insert them
                    // twice.
                    db.execSQL("CREATE TABLE IF NOT EXISTS states(id INTEGER PRIMARY KEY AUTOINCREMENT,state_name TEXT DEFAULT NULL,state_code TEXT DEFAULT NULL)");
                    // Runs inside the upgrade transaction, so an exception thrown while inserting
                    // rolls back the whole upgrade with it.
                    fillStatesTable(db);
                }


            // Unlike the grouped checks in cases 6 and 13, each column here is checked and added
            // on its own. A table that already has some of them gains only the missing ones.
            case 23:
                // service notification
                if (!IsColumnExists(db, "User_Configured_Journey", "cancel_cnt")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN cancel_cnt TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "cancel_txt")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN cancel_txt TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "reschedule_cnt")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN reschedule_cnt TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "reschedule_txt")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN reschedule_txt TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "from_station_delay")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN from_station_delay TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "from_station_delay_text")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN from_station_delay_text TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "to_station_delay")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN to_station_delay TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "to_station_delay_text")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN to_station_delay_text TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "from_status")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN from_status TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "to_status")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN to_status TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "total_run")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN total_run TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "journey_time")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN journey_time TEXT");
                }


                if (!IsColumnExists(db, "User_Configured_Journey", "wisdom_txt")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN wisdom_txt TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "wisdom_img_url")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN wisdom_img_url TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "high_cnf_prob")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN high_cnf_prob TEXT");
                }

                if (!IsColumnExists(db, "User_Configured_Journey", "low_cnf_prob")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN low_cnf_prob TEXT");
                }
                if (!IsColumnExists(db, "User_Configured_Journey", "src_platform")) {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN src_platform TEXT");
                }

                // save seat availability table
                db.execSQL("CREATE TABLE IF NOT EXISTS SaveSeatAvailability" +
                        "(TrainNo TEXT NOT NULL," +
                        "TrainName TEXT NOT NULL," +
                        "From_Station TEXT NOT NULL," +
                        "To_Station TEXT NOT NULL," +
                        "Train_Boarding_Date TEXT NOT NULL," +
                        "Journey_class TEXT NOT NULL," +
                        "quota TEXT NOT NULL)");

                if (!IsColumnExists(db, "RecentSearch", "Journey_class")) {
                    // Journey_class and quota get no declared type, so they take values as written
                    // without converting them.
                    db.execSQL("ALTER TABLE RecentSearch ADD COLUMN Journey_class");
                }

                if (!IsColumnExists(db, "RecentSearch", "quota")) {
                    db.execSQL("ALTER TABLE RecentSearch ADD COLUMN quota");
                }

                // The trainNumber and stationCode primary keys reject a second row with the same
                // number or code, so writers must update or replace instead of inserting again.
                db.execSQL("CREATE TABLE IF NOT EXISTS SearchedTrainsData (trainNumber TEXT PRIMARY KEY, trainName TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS SearchedStationsData (stationCode TEXT PRIMARY KEY, stationName TEXT NOT NULL)");
            case 24:

                // add column for dashboard
                if (!IsColumnExists(db, "User_Configured_Journey", "show_tracking_card")) {
                    // Existing journeys read 0 here.
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN show_tracking_card INTEGER DEFAULT 0");
                }

            case 25:

                //  set slip for saved table
                if (!IsColumnExists(db, "SavedTimeTables", "slip_train_no")) {
                    // DEFAULT NULL behaves like no default: older rows read null.
                    db.execSQL("ALTER TABLE SavedTimeTables ADD COLUMN slip_train_no TEXT DEFAULT NULL");

                }

                // message, has_city and push_data are NOT NULL, so each insert must supply them.
                // receive_time defaults to the UTC insert time.
                db.execSQL("CREATE TABLE IF NOT EXISTS Notifications(id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT DEFAULT NULL,title TEXT DEFAULT NULL,message TEXT NOT NULL,has_city INTEGER NOT NULL,deeplink TEXT DEFAULT NULL,image_url TEXT DEFAULT NULL,push_type INTEGER DEFAULT NULL,push_data TEXT NOT NULL,receive_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
                // Without BEFORE or AFTER, SQLite fires the trigger before each insert. When the
                // table already holds 50 or more rows, it deletes the row with the lowest id. For
                // ids 1 to 50, inserting a new row first removes id 1, leaving 50.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_notifications_till_50 INSERT ON Notifications WHEN (SELECT COUNT(*) FROM Notifications)>=50 BEGIN DELETE FROM Notifications WHERE Notifications.id = (SELECT Notifications.id FROM Notifications ORDER BY Notifications.id ASC LIMIT 1); END;)");

            case 26:
                // delete entries starting with a double quote
                db.execSQL("DELETE FROM SearchedStationsData WHERE stationCode like '\"%' OR stationName like '\"%'");
                // LIKE '"%' matches only values whose first character is a double quote. A value
                // with a leading quote is removed, while one with the quote only at its end stays.
                db.execSQL("DELETE FROM SearchedTrainsData WHERE trainNumber like '\"%' OR trainName like '\"%'");

            // bo_id is the rowid alias and the key that Order_Details and both triggers below use.
            case 27:
                // food pre ordering tables here
                db.execSQL("CREATE TABLE IF NOT EXISTS Booking_Order(" +
                        "bo_id INTEGER PRIMARY KEY," +
                        "res_id TEXT NOT NULL," +
                        "cust_id INTEGER NOT NULL," +
                        "pnr TEXT ," +
                        "day TEXT ," +
                        "real_day_time TEXT NOT NULL," +
                        "expected_arrival TEXT NOT NULL," +
                        "station TEXT NOT NULL," +
                        "station_name TEXT NOT NULL," +
                        "meal_type TEXT NOT NULL," +
                        "order_date date NOT NULL," +
                        "support_email TEXT," +
                        "support_number TEXT ," +
                        "bulk_order_value INTEGER ," +
                        "JourneyId INTEGER NOT NULL)");

                // Each item row points to its order through bo_id. No foreign key is declared, so
                // the triggers below keep the two tables in step.
                db.execSQL("CREATE TABLE IF NOT EXISTS Order_Details(" +
                        "od_id INTEGER PRIMARY KEY," +
                        "item_name TEXT NOT NULL," +
                        "price_cart TEXT NOT NULL," +
                        "item_quantity INTEGER NOT NULL," +
                        "food_type TEXT ," +
                        "menu_id TEXT NOT NULL," +
                        "JourneyId INTEGER NOT NULL," +
                        "bo_id INTEGER NOT NULL)");
                // add trigger for no order return
                db.execSQL("DROP TRIGGER IF EXISTS delete_order_entry_if_no_item");
                // After an item is deleted, if no item with that bo_id remains, its Booking_Order
                // row is deleted. Removing an order's last item therefore removes the order.
                db.execSQL("CREATE TRIGGER delete_order_entry_if_no_item After Delete ON Order_Details " +
                        "WHEN (SELECT count(*) FROM Order_Details WHERE bo_id =OLD.bo_id)=0 BEGIN " +
                        "DELETE FROM Booking_Order WHERE bo_id =OLD.bo_id; END;");

                // Dropped before being created, so each rerun of this step replaces the trigger
                // instead of failing on an existing name.
                db.execSQL("DROP TRIGGER IF EXISTS delete_order_entry_if_payment_done");
                // After an order row is deleted, if no order with that bo_id remains, its items
                // are deleted. Since bo_id is the key, deleting an order always clears its items.
                db.execSQL("CREATE TRIGGER delete_order_entry_if_payment_done After Delete ON booking_order " +
                        "WHEN \n" +
                        "                        (SELECT count(*) FROM booking_order WHERE bo_id =OLD.bo_id)=0 BEGIN " +
                        "DELETE FROM Order_Details WHERE bo_id =OLD.bo_id; END;");

                // released PNR
                if (!IsColumnExists(db, "User_Configured_Journey", "releasedPNR")) {
                    // A nullable text column. Older journeys read null.
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN releasedPNR TEXT");
                }
            case 28:


                // addition for cache
                if (!IsColumnExists(db, "User_Configured_Journey", "sanctum_count"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN sanctum_count INTEGER DEFAULT 0");
                // Each cache column is checked alone, so a table with only some of them gains the
                // rest.
                if (!IsColumnExists(db, "User_Configured_Journey", "sanctum_name"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN sanctum_name TEXT");
                if (!IsColumnExists(db, "User_Configured_Journey", "sanctum_image_url"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN sanctum_image_url TEXT");

                if (!IsColumnExists(db, "User_Configured_Journey", "food_menu_caching_time"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN food_menu_caching_time TEXT");

                if (!IsColumnExists(db, "User_Configured_Journey", "to_city_name"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN to_city_name TEXT");
                if (!IsColumnExists(db, "User_Configured_Journey", "from_city_name"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN from_city_name TEXT");


            case 29:
                // in trip, red bus changes
                if (!IsColumnExists(db, "User_Configured_Journey", "red_bus_status")) {
                    // Existing journeys read 0 here.
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN red_bus_status INTEGER DEFAULT 0");
                }
                // bus trip details table
                db.execSQL("CREATE TABLE IF NOT EXISTS Bus_Trip(" +
                        "bus_trip_id INTEGER PRIMARY KEY," +
                        "bus_pnr_number TEXT NOT NULL," +
                        "ticket_no TEXT NOT NULL," +
                        "redbus_trip_id TEXT," +
                        "destination_city_id TEXT NOT NULL ," +
                        "destination_city TEXT NOT NULL ," +
                        "source_city_id TEXT NOT NULL ," +
                        "source_city TEXT NOT NULL ," +
                        "boarding_time TEXT NOT NULL ," +
                        "arrival_time TEXT ," +
                        "departure_time TEXT NOT NULL," +
                        "bus_type TEXT ," +
                        "total_fare TEXT ," +
                        "bus_operator_name TEXT ," +
                        "date_of_issue TEXT ," +
                        "journey_date TEXT ," +
                        "inventory_id TEXT ," +
                        "partial_cancellation_allowed TEXT ," +
                        "pickup_contact_no TEXT ," +
                        "pickup_location_address TEXT ," +
                        "pickup_location TEXT ," +
                        "pickup_location_id TEXT ," +
                        "pickup_location_landmark TEXT ," +
                        "service_charge TEXT ," +
                        "train_pnr_number TEXT ," +
                        "bus_tin INTEGER ," +
                        "trip_status TEXT NOY NULL," +
                        "created_at TEXT NOT NULL)");

                // bus passenger travel details
                db.execSQL("CREATE TABLE IF NOT EXISTS Bus_Trip_Passenger(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "bus_trip_id INTEGER," +
                        "passenger_id INTEGER," +
                        "seat_name TEXT NOT NULL," +
                        "passenger_title TEXT," +
                        "passenger_name TEXT NOT NULL ," +
                        "address TEXT," +
                        "phone TEXT," +
                        "email TEXT ," +
                        "gender TEXT ," +
                        "age TEXT ," +
                        "id_number TEXT ," +
                        "id_type TEXT ," +
                        "is_primary INTEGER ," +
                        "fare TEXT," +
                        "ladies_seat INTEGER ," +
                        "status INTEGER," +
                        "created_at TEXT NOT NULL)");


                // Dropped first so the create below never meets an existing trigger of that name.
                db.execSQL("DROP TRIGGER IF EXISTS delete_bus_passangers_if_bus_trip_delete");

                // Passengers are cleared only when no Bus_Trip row keeps the deleted trip's
                // bus_pnr_number. With two trips sharing one PNR, deleting the first keeps its
                // passengers. Deleting the second then clears only passengers whose bus_trip_id
                // matches that second trip.
                db.execSQL("CREATE TRIGGER delete_bus_passangers_if_bus_trip_delete After Delete ON Bus_Trip " +
                        "WHEN \n" +
                        "                        (SELECT count(*) FROM Bus_Trip WHERE bus_pnr_number =OLD.bus_pnr_number)=0 BEGIN " +
                        "DELETE FROM Bus_Trip_Passenger WHERE bus_trip_id =OLD.bus_trip_id; END;");


                // new bus user details
                db.execSQL("CREATE TABLE IF NOT EXISTS Bus_Passenger(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "passenger_title TEXT ," +
                        "passenger_name TEXT NOT NULL ," +
                        "address TEXT ," +
                        "phone TEXT ," +
                        "email TEXT ," +
                        "gender TEXT NOT NULL ," +
                        "age TEXT NOT NULL ," +
                        "id_number TEXT ," +
                        "id_type TEXT ," +
                        "is_primary INTEGER NOT NULL," +
                        "created_at TEXT NOT NULL)");


            case 30:

                //add restaurant specific parameters.
                if (!IsColumnExists(db, "Booking_Order", "delivery_amt"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN delivery_amt TEXT");

                // Each Booking_Order column is added on its own check. All are TEXT with no
                // default, so older orders read null.
                if (!IsColumnExists(db, "Booking_Order", "delivery_amt_for_ui"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN delivery_amt_for_ui TEXT");

                if (!IsColumnExists(db, "Booking_Order", "delivery_amt_message"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN delivery_amt_message TEXT");

                if (!IsColumnExists(db, "Booking_Order", "min_order_amount"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN min_order_amount TEXT");

                if (!IsColumnExists(db, "Booking_Order", "sub_order_total"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN sub_order_total TEXT");

                //image url
                db.execSQL("CREATE TABLE IF NOT EXISTS Home_PageSlider_Image(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "image_url TEXT ," +
                        "date_time_created TEXT ," +
                        "image_byte byte[])");


                // tag defaults to NULL, so content rows saved without a tag read null.
                db.execSQL("CREATE TABLE IF NOT EXISTS loader_content_data(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "content_title TEXT ," +
                        "content_description TEXT," +
                        "tag TEXT DEFAULT NULL)");
            case 31:


                // return in Trip
                if (!IsColumnExists(db, "Bus_Trip", "return_trip_id"))
                    db.execSQL("ALTER TABLE Bus_Trip ADD COLUMN return_trip_id INTEGER DEFAULT 0");
                // return_trip_id and mticket_enabled default to 0 for existing bus trips.
                // arrival_date has no default and reads null.
                if (!IsColumnExists(db, "Bus_Trip", "mticket_enabled"))
                    db.execSQL("ALTER TABLE Bus_Trip ADD COLUMN mticket_enabled INTEGER DEFAULT 0");
                if (!IsColumnExists(db, "Bus_Trip", "arrival_date"))
                    db.execSQL("ALTER TABLE Bus_Trip ADD COLUMN arrival_date TEXT");

            case 32:

                // pnr source tracking
                if (!IsColumnExists(db, "User_Configured_Journey", "pnr_src"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN pnr_src INTEGER DEFAULT 0");
                // pnr_src defaults to 0 while offline_message reads null on older journeys.
                if (!IsColumnExists(db, "User_Configured_Journey", "offline_message"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN offline_message TEXT");

            case 33:

                // trip caching columns
                if (!IsColumnExists(db,"User_Configured_Journey","cached_data"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN cached_data BOOLEAN");
                // cached_data is declared BOOLEAN, which gives it NUMERIC affinity in SQLite, so
                // true and false are stored as 1 and 0.
                if (!IsColumnExists(db,"User_Configured_Journey","last_updated_at"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN last_updated_at TEXT");
                if (!IsColumnExists(db,"User_Configured_Journey","cached_message"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN cached_message TEXT");

            case 34:


                // column for read/unread push counts
                if (!IsColumnExists(db, "Notifications", "is_read"))
                    db.execSQL("ALTER TABLE Notifications ADD COLUMN is_read INTEGER DEFAULT 0");
            case 35:

                // get push which are not seen by user
                if (!IsColumnExists(db, "Notifications", "p_stat")) {
                    // p_stat and u_id go in together, so a table that has p_stat skips both.
                    db.execSQL("ALTER TABLE Notifications ADD COLUMN p_stat INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE Notifications ADD COLUMN u_id TEXT DEFAULT NULL");
                }


            // No key or unique rule, so the same city or station can be recorded many times.
            // cityId defaults to 0 when not given.
            case 36:

                // table for searched city/station codes
                db.execSQL("CREATE TABLE IF NOT EXISTS SearchedCityStationsData(type INTEGER, cityId INTEGER DEFAULT 0,cityName TEXT, stationCode TEXT , stationName TEXT)");
                // column for slider
                if (!IsColumnExists(db, "Home_PageSlider_Image", "image_index"))
                    db.execSQL("ALTER TABLE Home_PageSlider_Image ADD COLUMN image_index INTEGER DEFAULT 0");

                // create hotel card.
                db.execSQL("CREATE TABLE IF NOT EXISTS hotel_card_pnr_status(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "journey_id TEXT ," +
                        "content_title TEXT ," +
                        "content_description TEXT," +
                        "action_text TEXT," +
                        "thumbnail TEXT," +
                        "deeplink TEXT," +
                        "card_background_color TEXT," +
                        "action_text_color TEXT)");

                // column for service cancellation card show hide
                if (!IsColumnExists(db, "User_Configured_Journey", "show_cancellation"))
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN show_cancellation INTEGER DEFAULT 0");

            // Both columns must be missing for the pair to be added. If exactly one exists,
            // neither ALTER runs and the other stays absent.
            case 37:

                // boarding location lat lng
                if(!IsColumnExists(db,"User_Configured_Journey","board_from_lat") && !IsColumnExists(db,"User_Configured_Journey","board_from_lng"))
                {
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN board_from_lat REAL DEFAULT NULL");
                    db.execSQL("ALTER TABLE User_Configured_Journey ADD COLUMN board_from_lng REAL DEFAULT NULL");
                }

                // pickup location lat lng
                if(!IsColumnExists(db,"Bus_Trip","pickupLocationLat") && ! IsColumnExists(db,"Bus_Trip","pickupLocationLng"))
                {
                    // The same both-missing rule guards the Bus_Trip pickup coordinates. SQL
                    // keywords ignore case, so the mixed-case tABLE still parses.
                    db.execSQL("ALTER TABLE Bus_Trip ADD COLUMN pickupLocationLat REAL DEFAULT NULL");
                    db.execSQL("ALTER tABLE Bus_Trip ADD COLUMN pickupLocationLng REAL DEFAULT NULL");
                }

            case 38:

                // column for temp objid
                if(!IsColumnExists(db,"Booking_Order","temp_journey_id"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN temp_journey_id TEXT");
                if(!IsColumnExists(db,"Booking_Order","temp_journey"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN temp_journey INTEGER DEFAULT 0");
                if(!IsColumnExists(db,"Order_Details","temp_journey_id"))
                    db.execSQL("ALTER TABLE Order_Details ADD COLUMN temp_journey_id TEXT");
                if(!IsColumnExists(db,"Booking_Order","train_name"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN train_name TEXT ");
                if(!IsColumnExists(db,"Booking_Order","train_number"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN train_number TEXT");
                if(!IsColumnExists(db,"Notifications","via_qgraph"))
                    db.execSQL("ALTER TABLE Notifications ADD COLUMN via_qgraph INTEGER DEFAULT 0");
                // The two color columns are added as a pair only when both are missing. Existing
                // cards get the literal default in each.
                if(!IsColumnExists(db,"hotel_card_pnr_status","title_text_color") && !IsColumnExists(db,"hotel_card_pnr_status","description_text_color"))
                {
                    db.execSQL("ALTER TABLE hotel_card_pnr_status ADD COLUMN title_text_color TEXT DEFAULT '#FFFFFF'");
                    db.execSQL("ALTER TABLE hotel_card_pnr_status ADD COLUMN description_text_color TEXT DEFAULT '#FFFFFF'");
                }

            case 39:
                // food day info
                if(!IsColumnExists(db,"Booking_Order","day_info"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN day_info TEXT");

            // Existing notifications read 0 here.
            case 40:

                // is seen flag for notification
                if(!IsColumnExists(db,"Notifications","is_seen"))
                    db.execSQL("ALTER TABLE Notifications ADD COLUMN is_seen INTEGER DEFAULT 0");
            // Existing hotel cards read 0 here.
            case 41:

                // show hotel card at bottom.
                if(!IsColumnExists(db,"hotel_card_pnr_status","is_bottom"))
                    db.execSQL("ALTER TABLE hotel_card_pnr_status ADD COLUMN is_bottom INTEGER DEFAULT 0");

                // trainChangeNumber has no default, so trains searched earlier read null.
                if(!IsColumnExists(db,"SearchedTrainsData","trainChangeNumber"))
                    db.execSQL("ALTER TABLE SearchedTrainsData ADD COLUMN trainChangeNumber TEXT");

            case 42:


                // lat, lng and isGeofence default to 0, so entries saved earlier read 0 rather
                // than null.
                if(!IsColumnExists(db,"SearchedCityStationsData","lat"))
                    db.execSQL("ALTER TABLE SearchedCityStationsData ADD COLUMN lat REAL DEFAULT 0");
                if(!IsColumnExists(db,"SearchedCityStationsData","lng"))
                    db.execSQL("ALTER TABLE SearchedCityStationsData ADD COLUMN lng REAL DEFAULT 0");
                if(!IsColumnExists(db,"SearchedCityStationsData","isGeofence"))
                    db.execSQL("ALTER TABLE SearchedCityStationsData ADD COLUMN isGeofence INTEGER DEFAULT 0");

            // No key, so the same event_name may be stored repeatedly. TIMESTAMP columns get
            // NUMERIC affinity.
            case 43:

                // in app campaign table
                db.execSQL("CREATE TABLE IF NOT EXISTS InApp_Campaign(" +
                        "event_name TEXT ," +
                        "event_added_time TIMESTAMP ," +
                        "event_to_be_shown INTEGER DEFAULT 0," +
                        "in_app_campaign_id INTEGER," +
                        "start_date TIMESTAMP," +
                        "end_date TIMESTAMP," +
                        "inapp_json TEXT)");

            case 44:

                if(!IsColumnExists(db,"Booking_Order","day_info_num"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN day_info_num INTEGER");
                // DATE also gives NUMERIC affinity, so order_time keeps text that is not numeric
                // as text.
                if(!IsColumnExists(db,"Booking_Order","order_time"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN order_time DATE");
            case 45:

                // Existing entries read 0 here.
                if(!IsColumnExists(db,"SearchedCityStationsData","radius"))
                    db.execSQL("ALTER TABLE SearchedCityStationsData ADD COLUMN radius INTEGER DEFAULT 0");

            case 46:

                // Both station info columns are TEXT with no default. Older orders read null in
                // each.
                if(!IsColumnExists(db,"Booking_Order","from_stn_info"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN from_stn_info TEXT");

                if(!IsColumnExists(db,"Booking_Order","to_stn_info"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN to_stn_info TEXT");


            // A table built by case 13 already has uid, name and phone_number, so only the missing
            // columns are added. SQLite cannot add a PRIMARY KEY column through ALTER TABLE, so
            // the uid check must keep skipping on such tables.
            case 47:

                // Add columns to passengers table if it already exists but needs to add new created columns...
                if(!IsColumnExists(db,"PNR_Passanger_Details","uid"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN uid INTEGER PRIMARY KEY");
                if(!IsColumnExists(db,"PNR_Passanger_Details","name"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN name TEXT");
                if(!IsColumnExists(db,"PNR_Passanger_Details","age"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN age TEXT");
                if(!IsColumnExists(db,"PNR_Passanger_Details","gender"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN gender TEXT");
                if(!IsColumnExists(db,"PNR_Passanger_Details","phone_number"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN phone_number TEXT");
                if(!IsColumnExists(db,"PNR_Passanger_Details","is_active"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN is_active INTEGER DEFAULT 0");

                // add this column to store the x_dev and y_dev coordinates for showing In App Campaign card.
                if(!IsColumnExists(db,"InApp_Campaign","x_dev"))
                    db.execSQL("ALTER TABLE InApp_Campaign ADD COLUMN x_dev INTEGER");
                // x_dev and y_dev are added separately and read null on campaigns saved earlier.
                if(!IsColumnExists(db,"InApp_Campaign","y_dev"))
                    db.execSQL("ALTER TABLE InApp_Campaign ADD COLUMN y_dev INTEGER");

                // create table Incomplete_calls to store all those numbers which were not called successfully.
                db.execSQL("CREATE TABLE IF NOT EXISTS Incomplete_Calls(" +
                        "serial_no INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "is_synced  TEXT," +
                        "pnr_no TEXT)");

            // The newest step, reached by fall-through from every earlier case. A later step goes
            // in a new case below this one with DATABASE_VERSION raised to match. A database at
            // the old latest version enters at its own case, so a step placed under an existing
            // case would be skipped for it.
            case 48:
                 // serial_no grows with AUTOINCREMENT, so ids of removed alerts are not reused.
                 db.execSQL("CREATE TABLE IF NOT EXISTS PNR_SMS_Alerts(" +
                        "serial_no INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name  TEXT," +
                        "phone_number  TEXT," +
                        "pnr_no TEXT)");

                // add quota column to PNR_Passanger_Details Table
                if(!IsColumnExists(db,"PNR_Passanger_Details","quota"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN quota TEXT");
                // add s_max column to PNR_Passenger_Details Table
                if(!IsColumnExists(db,"PNR_Passanger_Details","s_max"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN s_max INTEGER");
                // add s_min column to PNR_Passenger_Details Table
                if(!IsColumnExists(db,"PNR_Passanger_Details","s_min"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN s_min INTEGER");
                // add data_points column to PNR_Passenger_Details Table
                if(!IsColumnExists(db,"PNR_Passanger_Details","data_points"))
                    db.execSQL("ALTER TABLE PNR_Passanger_Details ADD COLUMN data_points INTEGER");
                // add stn_decouple column to the Booking_Order table
                if(!IsColumnExists(db,"Booking_Order","stn_decouple"))
                    db.execSQL("ALTER TABLE Booking_Order ADD COLUMN stn_decouple BOOLEAN DEFAULT 0");

            // An old version outside 1 to 48 lands here and the database is left unchanged.
            default:
                break;
        }
    }

    /**
     * Formats the current moment in the device's default time zone. The English locale keeps the
     * digits ASCII, matching the yyyy-MM-dd HH:mm:ss text stored in saved_timestamp.
     */
    public static String getDateTime() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Takes the database as a parameter because it is called from onUpgrade, where the helper's
     * getWritableDatabase must not be re-entered.
     */
    public boolean IsColumnExists(SQLiteDatabase DB, String tabname, String column) {
        boolean isExist = false;
        Cursor res = DB.rawQuery(String.format("PRAGMA table_info('%s')", tabname), null);
        // column 1 of table_info holds the column name
        while (res.moveToNext()) {
            String name = res.getString(1);
            // Compared ignoring case because SQLite column names are case-insensitive. Checking
            // trip_Type finds a column declared trip_type.
            if (name.equalsIgnoreCase(column)) {
                isExist = true;
                break;
            }
        }
        // Closed on both the found and not-found paths, since break only leaves the loop.
        res.close();
        return isExist;
    }

    /**
     * Returns two cursors. Slot 0 holds the query result, or null when it has no rows. Slot 1
     * holds a one-row MatrixCursor whose single column carries either Success or the exception
     * message.
     */
    public ArrayList<Cursor> getData(String Query) {
        // get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        // Names the single column of the message cursor. Readers of slot 1 must use this spelling.
        String[] columns = {"mesage"};
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        // Both slots are filled with null first, so the set calls below have an index to replace.
        // Calling set on an empty list would throw.
        alc.add(0, null);
        alc.add(1, null);


        try {
            // The query text is run as given with no bound arguments, so any quoting must already
            // be in it.
            String maxQuery = Query;
            // execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);

            // add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            // The row count is taken only after the Success row is added. An error raised while
            // counting is caught below and adds a second row, leaving the message cursor with both
            // Success and the message.
            if (c != null && c.getCount() > 0) {

                alc.set(0, c);
                // A result with rows is returned open at its first row, so the caller owns it and
                // must close it.
                c.moveToFirst();

                return alc;
            }
            // An empty result is closed here because slot 0 then stays null and no one else can
            // reach it.
            if (c != null) {
                c.close();
            }
            return alc;
        } catch (SQLException sqlEx) {
            // The message goes to the debug log as well as into the message cursor.
            DeBug.showLog("printing exception", sqlEx.getMessage());
            // if any exceptions found then value will be add to cursor2
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});

            alc.set(1, Cursor2);

            return alc;
        } catch (Exception ex) {

            DeBug.showLog("printing exception", ex.getMessage());

            // if any exceptions found then value will be add to cursor2
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            // For any other exception slot 0 stays null too. A null message becomes the text null
            // through the string concatenation.
            alc.set(1, Cursor2);
            return alc;
        }

    }

    public boolean IsTableExists(SQLiteDatabase dbInstance, String tabname){
        Cursor cursor = dbInstance.rawQuery(String.format("PRAGMA table_info('%s')", tabname), null);
        if (cursor != null) {
            // Only the count is needed, so the cursor is closed on both outcomes before returning.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
    // fill states table method


    public void fillStatesTable(SQLiteDatabase db){
        // read states json and insert each state
        String statesJsonResponse = MyFileWriter.getStatesData(mContext);
        // Each state object must have id, state_name and state_code. A missing key or malformed
        // text throws JSONException and ends the loop, keeping rows already inserted.
        try {
            // MyFileWriter.getStatesData supplies the text, which must be a JSON array of state
            // objects.
            JSONArray jsonArray = new JSONArray(statesJsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContentValues cv = new ContentValues();
                // The id comes from the JSON, so the AUTOINCREMENT key is set explicitly rather
                // than generated.
                cv.put("id", jsonObject.getInt("id"));
                cv.put("state_name", jsonObject.getString("state_name"));
                cv.put("state_code", jsonObject.getString("state_code"));
                // insert returns -1 instead of throwing when a row is rejected, for example a
                // repeated id. That state is skipped and the loop goes on to the next.
                db.insert("states", null, cv);
            }
        } catch (JSONException ignored) {

        }
    }
}
