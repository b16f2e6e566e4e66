package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.entities.UserTripTrackingLogger;
import com.garmebex.in.entities.Wisdom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Each method opens the helper, takes a database into the shared mDb field and closes it again
 * before returning. The order tables Booking_Order and Order_Details are linked through bo_id.
 */
public class DBAdapter {

    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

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


}
