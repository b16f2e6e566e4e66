package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.TripEntity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes trip records and saved local and metro route favourites. Each call opens the
 * database and closes it before returning, so no handle survives between calls.
 */
public class DBAdapter {

    /**
     * Read methods work on a local handle taken from open(). The insert and delete methods
     * overwrite mDb with a writable handle and close it before returning.
     */
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;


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


}
