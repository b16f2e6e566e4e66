package com.garmebex.in.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.retrofitentities.g.LoaderContent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Local database access for bus trips, passengers, home page slider images,
 * loader content, notifications and searched stations.
 */
public class DBAdapter {

	private final Context mContext;

	/**
	 * This field is reassigned by nearly every method and closed at the end of each one. Methods
	 * that take their database from open() use a local variable of the same name instead.
	 */
	private SQLiteDatabase mDb;

	private DataBaseHelper mDbHelper;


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
		int noOfTripDeleted = mDb.delete("Bus_Trip", whereClause, null);
		return noOfTripDeleted;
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


}
