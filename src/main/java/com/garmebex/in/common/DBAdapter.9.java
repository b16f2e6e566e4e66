package com.garmebex.in.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.entities.Station;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the app's local SQLite tables for searched trains and stations, bus trips and
 * bus passengers. Each public method opens the database, reassigns mDb and closes it again before
 * returning, so no connection is held between calls.
 */
public class DBAdapter {

    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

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

}
