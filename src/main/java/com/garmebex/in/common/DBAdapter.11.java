package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DBAdapter {

    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;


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
        try {
            Cursor mCursor = mDb.rawQuery(query, null);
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

}
