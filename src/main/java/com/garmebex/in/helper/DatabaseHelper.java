/*
 * Stores and reads saved timetables, saved local-train searches, saved seat-availability queries
 * and passenger rows in a local SQLite database reached through DataBaseHelper. Each record method
 * is synchronized and calls open() itself, so callers never open the database first. It then takes
 * a database handle, runs a single insert, update or caller-supplied raw query, and closes both
 * the handle and the helper on success and in its catch. Write methods return false on an
 * exception or an insert result of -1. The list readers return null on an exception, except the
 * passenger reader, which returns the rows it has collected. Readers map columns by name, so each
 * query must select the columns its reader reads.
 */
package com.garmebex.in.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garmebex.in.common.DataBaseHelper;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.entities.TimeTableEntity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Manages saved timetables, local trains, seat availability and passenger records in the local database
 */
public class DatabaseHelper {

	private static final String TABLE_LOCATION = "Location";

	private static final String KEY_ID = "_id";
	private static final String KEY_TRIP_ID = "trip_id";

	public static final String KEY_PROVIDER = "Provider";
	public static final String KEY_LATITUDE = "Latitude";
	public static final String KEY_LONGITUDE = "Longitude";
	public static final String KEY_ACCURACY = "Accuracy";
	public static final String KEY_ALTITUDE = "Altitude";
	public static final String KEY_BEARING = "Bearing";
	public static final String KEY_TIME_SAVED = "TimeSaved";
	public static final String KEY_TIME_CAPTURED = "TimeCaptured";
	public static final String LIST_TIME_SAVED = "li_time_saved";
	public static final String LIST_TIME_CAPTURED = "li_time_captured";

	protected static final String TAG = "DatabaseHelper NEW";

	private final Context mContext;

	/**
	 * Created once per instance and closed at the end of every record method.
	 */
	private DataBaseHelper mDbHelper;

	/**
	 * Every method replaces this handle with its own get...Database call. Synchronizing on the
	 * instance keeps two calls on the same object from swapping the handle while one is in use.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Constructor for database helper class
	 * 
	 * @param context
	 *            - context
	 */
	public DatabaseHelper(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	/**
	 * Method to open database connection
	 * 
	 * @return this helper
	 */
	public DatabaseHelper open() throws SQLException {
		// The SQLException is logged and rethrown. Record methods that call open() before their
		// try block pass it on to the caller instead of returning false.
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();

		} catch (SQLException e) {
			DeBug.showLog(TAG, "open >>" + e.toString());
			throw e;
		}
		return this;
	}

	/**
	 * Method to close database instance
	 */

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Method to save timetable to local database
	 */
	public synchronized Boolean savesTimeTable(int train_no, String train_name, String type, String data, String slip_train_no) {
		boolean success = true;

		// Takes a writable handle after open(). The insert and both closes sit inside the try, so
		// a failure still closes the database.
		open();
		mDb = mDbHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("Train_no", train_no);
			cv.put("Train_name", train_name);
			cv.put("Type", type);
			cv.put("Data", data);
			// The timestamp is stored wrapped in double quotes, and getTimeTableRecords strips
			// them before parsing.
			cv.put("saved_timestamp", "\"" + getDateTime() + "\"");
			cv.put("slip_train_no", slip_train_no);

			long result = mDb.insert("SavedTimeTables", null, cv);
			// SQLiteDatabase.insert returns -1 when the row could not be inserted.
			if(result==-1){
				success=false;
			}
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			success = false;
		}
		return success;
	}

	public synchronized Boolean savelocalTrain(String city, String from_stn,String to_stn, String from_name, String to_name,int type, String data) {
		boolean success = true;

		open();
		mDb = mDbHelper.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("City", city);
			cv.put("From_Station", from_stn);
			cv.put("To_Station", to_stn);
			cv.put("From_Station_Name", from_name);
			cv.put("To_Station_Name", to_name);
			// Type is stored as text, so 2 becomes "2", which matches the String type that
			// updatelocaltrainlist compares against.
			cv.put("Type",type+"");
			cv.put("Data", data);
			long result = mDb.insert("SaveLocalTrain", null, cv);
			if(result==-1){
				success=false;
			}
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			success = false;
		}
		return success;
	}

	public synchronized Boolean saveSeatAvailability(String trainNum,String train_name, String from_stn, String to_stn, String boarding_date,String journey_class,String quota) {
		boolean success = true;
		open();
		mDb = mDbHelper.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("TrainNo", trainNum);
			cv.put("TrainName", train_name);
			cv.put("From_Station", from_stn);
			cv.put("To_Station", to_stn);
			cv.put("Train_Boarding_Date", boarding_date);
			cv.put("Journey_class",journey_class);
			cv.put("quota", quota);
			long result = mDb.insert("SaveSeatAvailability", null, cv);
			if (result == -1) {
				success = false;
			}
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			success = false;
		}
		return success;
	}
	/**
	 * Rewrites Data, saved_timestamp, Train_no and slip_train_no on the matching rows; Train_name
	 * and Type are left unchanged.
	 */
	public synchronized Boolean updateTimeTable(int train_no, String train_name, String type, String data, String slip_train_no) {
		boolean success = true;

		open();
		mDb = mDbHelper.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("Train_no", train_no);
			cv.put("Data", data);
			cv.put("saved_timestamp", "\"" + getDateTime() + "\"");
			cv.put("slip_train_no", slip_train_no);

			long result;
			// Without a slip number, only the row for this train that has no slip number is
			// updated. With one, every row carrying that slip number is updated whatever its train
			// number; for example, slip "S1" passed with train 12345 sets Train_no to 12345 on all
			// "S1" rows.
			if (slip_train_no == null)
				result = mDb.update("SavedTimeTables", cv, "Train_no=" + train_no + " AND slip_train_no is null", null);
			else
				result = mDb.update("SavedTimeTables", cv, "slip_train_no = ?", new String[]{slip_train_no});

			// update returns the number of rows changed, so a match of zero rows leaves success
			// true.
			if (result == -1) {
				success = false;
			}

			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			success = false;
		}
		return success;
	}
	/**
	 * Runs the caller's SQL, which must select Train_no, Train_name, Data, saved_timestamp and
	 * slip_train_no. Returns null on any exception.
	 */
	public synchronized List<TimeTableEntity> getTimeTableRecords(final String selectQuery) {
		List<TimeTableEntity> list=null;
		open();
		mDb = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(selectQuery, null);
			list = new ArrayList<TimeTableEntity>();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						TimeTableEntity ttEntitiy = new TimeTableEntity();

						ttEntitiy.trainNo = cursor.getInt(cursor.getColumnIndex("Train_no"));
						ttEntitiy.trainName = cursor.getString(cursor.getColumnIndex("Train_name"));
						ttEntitiy.data = cursor.getString(cursor.getColumnIndex("Data"));
						// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form once the quotes are
						// removed. A row that fails to parse throws, and the catch turns the whole
						// result into null.
						ttEntitiy.savedTimestamp = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("saved_timestamp")).replaceAll("\"", ""));
						ttEntitiy.slip_train_no = cursor.getString(cursor.getColumnIndex("slip_train_no"));

						list.add(ttEntitiy);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			mDb.close();
			close();
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
			mDb.close();
			close();
			list=null;
		}
		// newest saved timetable first
		if(list!=null)
			Collections.sort(list, new Comparator<TimeTableEntity>() {
				@Override
				public int compare(TimeTableEntity lhs, TimeTableEntity rhs) {
					// Sorts newest first, so a row saved at 11:00 comes before one saved at 10:00.
					// Equal times compare as 0 and keep their query order, because
					// Collections.sort is stable.
					return (lhs.savedTimestamp.getTime() > rhs.savedTimestamp.getTime()) ? -1 : (rhs.savedTimestamp.getTime() > lhs.savedTimestamp.getTime()) ? 1 : 0;
				}
			});
		return list;
	}

	/**
	 * Returns the integer in the first column of the first row, which suits a COUNT query. No rows
	 * gives 0, and any exception, including one from open(), gives -1.
	 */
	public synchronized Integer getCount(final String selectQuery){
		int count=0;
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}

			cursor.close();
			mDb.close();
			close();
		}catch (Exception e){
			if (mDb != null)
				mDb.close();
			close();
			return -1;
		}
		return count;

	}

	/**
	 * On an exception it returns the rows gathered so far, possibly none, rather than null.
	 */
	public synchronized List<Passenger> getPassengersName(final String selectQuery) {
		List<Passenger> myList = new ArrayList<Passenger>();
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					String phone = cursor.getString(cursor.getColumnIndex("phone_number"));
						// Skips rows whose phone is null or shorter than 10 characters, so a
						// number such as 98765 is dropped. Of the rest, only rows whose is_active
						// is 0 are added.
						if(null != phone && phone.length() >= 10){
							Passenger details = new Passenger();

							details.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
							details.setName(cursor.getString(cursor.getColumnIndex("name")));
							details.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
						// Adding Passengers Details to list
						if(0 == details.getIsActive())
								myList.add(details);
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

		return myList;
	}

	/**
	 * Turns each row into a HashMap keyed by the seven column names, reading every value as a
	 * string, Type included. Returns null on an exception.
	 */
	public synchronized List<HashMap<String,Object>> getLocalListRecords(final String selectQuery){
		List<HashMap<String,Object>> list=null;
		open();
		mDb = mDbHelper.getReadableDatabase();
		try {

			Cursor cursor = mDb.rawQuery(selectQuery, null);

			list = new ArrayList<>();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					HashMap<String, Object> map;
					do {
						map=new HashMap<>();
						map.put("City",cursor.getString(cursor.getColumnIndex("City")));
						map.put("From_Station", cursor.getString(cursor.getColumnIndex("From_Station")));
						map.put("To_Station",cursor.getString(cursor.getColumnIndex("To_Station")));
						map.put("From_Station_Name",cursor.getString(cursor.getColumnIndex("From_Station_Name")));
						map.put("To_Station_Name", cursor.getString(cursor.getColumnIndex("To_Station_Name")));
						map.put("Type", cursor.getString(cursor.getColumnIndex("Type")));
						map.put("Data", cursor.getString(cursor.getColumnIndex("Data")));

						list.add(map);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			list=null;
		}
		return list;
	}

	/**
	 * Rewrites only Data on rows matching city, from station, to station and type; the station
	 * names passed in are not written.
	 */
	public synchronized Boolean updatelocaltrainlist(String city, String from_stn,String to_stn, String from_name, String to_name, String type, String data) {
		boolean success = true;
		open();
		mDb = mDbHelper.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("Data", data);
			// The four values are bound through ? placeholders rather than joined into the SQL
			// text.
			String where="City=? AND From_station=? AND To_station=? AND Type=?";
			String[] whereArgs = new String[]{String.valueOf(city), String.valueOf(from_stn), String.valueOf(to_stn), String.valueOf(type)};

			long result = mDb.update("SaveLocalTrain",cv,where,whereArgs);

			if (result == -1) {
				success = false;
			}
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			success = false;
		}
		return success;
	}



	/**
	 * Uses the device's local time and Locale.US, so digits are ASCII. The result feeds
	 * saved_timestamp.
	 */
	public static String getDateTime() {
		// This pattern is the form Timestamp.valueOf accepts, which getTimeTableRecords relies on
		// when it reads saved_timestamp back.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Builds one entity per row from TrainNo, TrainName, the two station codes,
	 * Train_Boarding_Date, Journey_class and quota, with Journey_class stored as the primary
	 * class. Returns null on an exception.
	 */
	public synchronized List<SeatAvailabilityEntity> getSeatAvailabilityRecords(final String selectQuery){
		List<SeatAvailabilityEntity> list=null;
		open();
		mDb = mDbHelper.getReadableDatabase();
		try {

			Cursor cursor = mDb.rawQuery(selectQuery, null);

			list = new ArrayList<>();
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					do {
						SeatAvailabilityEntity entity = new SeatAvailabilityEntity();
						entity.setTrainNum(cursor.getString(cursor.getColumnIndex("TrainNo")));
						entity.setTrain_Name(cursor.getString(cursor.getColumnIndex("TrainName")));
						entity.setFromStationCode(cursor.getString(cursor.getColumnIndex("From_Station")));
						entity.setToStationCode(cursor.getString(cursor.getColumnIndex("To_Station")));
						entity.setBoardingDate(cursor.getString(cursor.getColumnIndex("Train_Boarding_Date")));
						entity.setPrimary_class(cursor.getString(cursor.getColumnIndex("Journey_class")));
						entity.setQuota(cursor.getString(cursor.getColumnIndex("quota")));

						list.add(entity);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
			list=null;
		}
		return list;
	}

}
