package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DBAdapters are responsible for exposing all of the interaction details
 * with the SQLite commands
 */
public class DBAdapter {
	private DataBaseHelper mDbHelper;
	/**
	 * Each write method reassigns this field from the helper before using it.
	 */
	private SQLiteDatabase mDb;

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
				initalValues.put("id", pssngr.getId());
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

}
