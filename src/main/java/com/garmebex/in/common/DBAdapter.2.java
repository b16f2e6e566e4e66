package com.garmebex.in.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.Recent_PNRList;
import com.garmebex.in.entities.TripEntity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Each method opens the database through open() and runs either SQL built here or complete
 * statements supplied by the caller.
 */
public class DBAdapter {
    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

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

}
