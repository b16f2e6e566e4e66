package com.garmebex.in.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.TripEntity;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * This is Sqlite Database Adapter helper class used to perform sqlite operations 
 */

public class DBAdapter{
 
	private final Context mContext; 
	private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    //-------------- Local Trip Data --------------------------------------------//
    
    public List<LocalRouteData> getTagListForCity(String city) {
    	//Creating local Route Tag data list
    	
		List<LocalRouteData> TagListForCity = new ArrayList<LocalRouteData>();

		SQLiteDatabase db = null;
		Cursor cursor =null;
		//getting sqlite database instance
		
		try {			
			db= this.open().mDb;
			cursor = db.rawQuery("select * from  Local_Train_Route_Favorites where City = ?",
					new String[] { String.valueOf(city) });

		
        if (cursor.moveToFirst()) {
        	
            do {
            	
                LocalRouteData allAdDetails = new LocalRouteData();
            	 
                allAdDetails.setFrom_Station_Code(cursor.getString(cursor.getColumnIndex("From_Station_Code")));
                allAdDetails.setFrom_Station_Name(cursor.getString(cursor.getColumnIndex("From_Station_Name")));
                allAdDetails.setTo_Station_Code(cursor.getString(cursor.getColumnIndex("To_Station_Code")));
                allAdDetails.setTo_Station_Name(cursor.getString(cursor.getColumnIndex("To_Station_Name")));
                allAdDetails.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_Id")));
                allAdDetails.setRoute_Tag(cursor.getString(cursor.getColumnIndex("Route_Tag")));
                allAdDetails.setTime_Stamp(cursor.getString(cursor.getColumnIndex("Time_Stamp")));
                allAdDetails.setCity(cursor.getString(cursor.getColumnIndex("City")));
                
                
                TagListForCity.add(allAdDetails);
              } while (cursor.moveToNext());
          }
		 
		} catch (Exception e) {
			DeBug.showLog("printing exception", e.getMessage());			
		}
		finally
		{
			//closing cursor and database instance
			
			if(cursor!=null)
			{
				cursor.close();
				db.close();
			}			

		}
		return TagListForCity;
		
				
	}

    
  public List<MetroRouteData> getMetroTagListForCity(String city) {
	  
	//Creating metro train Route Tag List
		List<MetroRouteData> TagListForCity = new ArrayList<MetroRouteData>();

		SQLiteDatabase db = null;
		Cursor cursor =null;
		//getting sqlite database instance
		
		try {

			db= this.open().mDb;
			cursor = db.rawQuery("select * from  Metro_Train_Route_Favorites where City = ?",
					new String[] { String.valueOf(city) });			
        if (cursor.moveToFirst()) {
        	
            do {
                MetroRouteData allAdDetails = new MetroRouteData();
            	 
                allAdDetails.setFrom_Station_Code(cursor.getString(cursor.getColumnIndex("From_Station_Code")));
                allAdDetails.setFrom_Station_Name(cursor.getString(cursor.getColumnIndex("From_Station_Name")));
                allAdDetails.setTo_Station_Code(cursor.getString(cursor.getColumnIndex("To_Station_Code")));
                allAdDetails.setTo_Station_Name(cursor.getString(cursor.getColumnIndex("To_Station_Name")));
                allAdDetails.setRoute_id(cursor.getString(cursor.getColumnIndex("Route_Id")));
                allAdDetails.setRoute_Tag(cursor.getString(cursor.getColumnIndex("Route_Tag")));
                allAdDetails.setTime_Stamp(cursor.getString(cursor.getColumnIndex("Time_Stamp")));
                allAdDetails.setCity(cursor.getString(cursor.getColumnIndex("City")));               
                
                
                TagListForCity.add(allAdDetails);
              } while (cursor.moveToNext());
          }
		 
		} catch (Exception e) {
			DeBug.showLog("printing exception", e.getMessage());			
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
				db.close();
			}			

		}
		return TagListForCity;
		
				
	}
  /**
   * 
   * inserting Local Trip INFO 
   * @param Rouetsql
   * @return Boolean
   */
  
  
	public Boolean insertLocalRouteStation(String Rouetsql)
	{  
		Boolean TripSavedStatus=false;
		int countRoute =0;
		
		try{			
			this.open();
			
			mDb = mDbHelper.getWritableDatabase();
			
			// keep at most 10 saved stations: drop the oldest one first
			countRoute = getCount_forStations(mDb);
			if(countRoute>=10)
			{
				DeBug.showLog("if", "in if block");
				int delid= getMinId_Stations();
				String sql= "DELETE from Locat_Train_Stations where uid= "+delid;
				
				mDb.execSQL(sql);
			}

			
			DeBug.showLog("insert in sqlite-----------", Rouetsql);
		
			mDb.execSQL(Rouetsql);
		    TripSavedStatus=true;
		    
		    mDb.close();
		    close();
			
		}
		catch (Exception e){
			TripSavedStatus=false;
			DeBug.showLog("insertTrain Mathod error","Can not insert station information");
			DeBug.showLog("error", e.getMessage());
			}

		return TripSavedStatus;

	}
	
	
	
	/**
	 * 
	 * insert INFO of metro Train
	 * @param Rouetsql
	 * 
	 * @return Boolean
	 */
	  
	  
		public Boolean insertMertoRouteStation(String Rouetsql)
		{  
			//Creating and initializing boolean variable
			Boolean TripSavedStatus=false;
			
			try{			
				this.open();				
				mDb = mDbHelper.getWritableDatabase();
				
				DeBug.showLog("insert in sqlite-----------", Rouetsql);
			
				mDb.execSQL(Rouetsql);
			    TripSavedStatus=true;
			    
			    mDb.close();
			    close();
				
			}
			catch (Exception e){
				TripSavedStatus=false;
				DeBug.showLog("insertTrain Mathod error","Can not insert station information");
				DeBug.showLog("error", e.getMessage());
				}
			return TripSavedStatus;

		}
		
		/**
		 * 
		 * @param City_Name
		 * @return Int
		 */
		
		
		public int getLocalTrain_Stations_SavedCount(String City_Name)
		{
			//checking cursor of count of row
				
				int TripCount= 0;
				
			    open();				
			    SQLiteDatabase db = null;
				Cursor cursor = null;
				try {
					//getting the sqlite database instance
					
					db = mDbHelper.getReadableDatabase();
					cursor = db.rawQuery("select count(*) from  Locat_Train_Stations where CityName = ?",
							new String[] { String.valueOf(City_Name) });
			
					if (cursor.moveToFirst())
					{
						if(cursor.getInt(0) != 0)
						{
							TripCount=cursor.getInt(0);
						}
			
					}
				}
				
					finally
					{
						if(cursor!=null)
						{
							cursor.close();
							db.close();
						}
						
					}
			
				return TripCount;
			}
		
		/**
		 * 
		 * @param City_Name
		 * @param Type
		 * 
		 * 
		 * @return Int
		 */
		
		public int getMetroTrain_Stations_SavedCount(String City_Name,String Type)
		{
			int TripCount= 0;
			
		    open();				
		    SQLiteDatabase db = null;
			Cursor cursor = null;
			try{
				
				db = mDbHelper.getReadableDatabase();
				
				cursor = db.rawQuery("select count(*) from  Metro_Train_Stations where CityName = ? AND Type = ?",
						new String[] { String.valueOf(City_Name), String.valueOf(Type) });
		
				if (cursor.moveToFirst())
				{
			
						TripCount=cursor.getInt(0);
			
				}
			}
			
				finally
				{
					if(cursor!=null)
					{
					cursor.close();
					db.close();
					}
					
				}
		
			return TripCount;
		}
		
		
		 public List<String> getStations_For_Local_Route_City(String sql)
			 {
			 //Creating List for getting stations For Local Route in city
				   
				List<String> StationCityList=new ArrayList<String>();
				
				try{
					//Open the database for operation
					
					SQLiteDatabase db = this.open().mDb;
					String StationCode;
					String StationName;

					Cursor c = null;
				    c = db.rawQuery(sql, null);

				    if (c != null) {
				        if (c.moveToFirst()) {
				            do {
				            	 DeBug.showLog("Query execute cursor----->", sql);							 				 
								
								 StationCode=c.getString(1);
				
								StationName=c.getString(2);
								
								 DeBug.showLog("Cursor ",c.getString(0) + ","
											+ c.getString(1) + ","
											+ c.getString(2) + ","
											+ c.getString(3)
													);
								  
								 StationCityList.add(StationName.concat(" ["+StationCode+"]"));
								 DeBug.showLog("Query execute cursor----->", StationCityList.get(0));
								 
				            }while (c.moveToNext());

				    }
				 }
				 if (c != null) {
			         c.close();
			     }

				    
				    db.close();
				    
					
					
				}
		catch (Exception e) 
		    {
				
			}
		
			return StationCityList;
		}
		 
		 
		 public List<String> getStations_For_Metro_Route_City(String sql)
		 {
		 	//Creating List for getting stations For Metro Route in city
		 	   
		 		List<String> StationCityList=new ArrayList<String>();
		 		
		 		try{
		 			//Open the database for operation
		 			
		 			SQLiteDatabase db = this.open().mDb;
		 			String StationCode;
		 			String StationName;

		 			Cursor c = null;
		 		    c = db.rawQuery(sql, null);

		 		    if (c != null) {
		 		        if (c.moveToFirst()) {
		 		            do {
		 		            	 DeBug.showLog("Query execute cursor----->", sql);							 				 
		 						
		 						 StationCode=c.getString(1);
		 		
		 						StationName=c.getString(2);
		 						
		 						 DeBug.showLog("Cursor ",c.getString(0) + ","
		 									+ c.getString(1) + ","
		 									+ c.getString(2) + ","
		 									+ c.getString(3)
		 											);
		 						  
		 						 StationCityList.add(StationName);
		 						 DeBug.showLog("Query execute cursor----->", StationCityList.get(0));
		 						 
		 		            }while (c.moveToNext());

		 		    }
		 		 }
		 		 if (c != null) {
		 	         c.close();
		 	     }

		 		    
		 		    db.close();
		 		    
		 			
		 			
		 		}
		 catch (Exception e) 
		     {
		 		
		 	}
		 
		 	return StationCityList;
		 }
		 
		 
		 public boolean checkStationsForLocalTrain(String Station_Code)
			{
				boolean status= true;
				
				
				int S_Code;
				try {
					SQLiteDatabase db = this.open().mDb;

					Cursor cursor = db.rawQuery("select count(*) from  Locat_Train_Stations where StationCode = ?",
							new String[] { String.valueOf(Station_Code) });
		
			
					if (cursor.moveToFirst()) {
						S_Code=cursor.getInt(0);
						if(S_Code!=0)
						{
							status=true;
						}
						else
						{
							status=false;
						}
			
					}
					
					cursor.close();
					
				} catch (Exception e) {
					e.getMessage();
					//return true in case of any exception
					status=true;
					
				}
				this.close();
				
				
				return status;

			}
		 
		 
		 public boolean checkStationsForMetroTrain(String Station_Code)
			{
				boolean status= true;
				
				
				int S_Code;
				try {
					SQLiteDatabase db = this.open().mDb;

					Cursor cursor = db.rawQuery("select count(*) from  Metro_Train_Stations where StationCode = ?",
							new String[] { String.valueOf(Station_Code) });
		
			
					if (cursor.moveToFirst()) {
						S_Code=cursor.getInt(0);
						if(S_Code!=0)
						{
							status=true;
						}
						else
						{
							status=false;
						}
			
					}
					
					cursor.close();
					
				} catch (Exception e) {
					e.getMessage();
					//return true in case of any exception
					status=true;
					
				}
				this.close();
				
				
				return status;

			}

		 
		 	public Boolean insertUserLoginDetails(String sql)
			{  
				Boolean DeviceItemSavedStatus=false;
				
				try{
					this.open();
					
					//Open the database for operation
					mDb = mDbHelper.getWritableDatabase();
				    
				    DeBug.showLog("insert in sqlite-----------", sql);
				    mDb.execSQL(sql);
				    DeviceItemSavedStatus=true;
				    
				    mDb.close();
				    close();
				    
				    
					
					
				}
		catch (Exception e) 
		    {
				DeBug.showLog("error",e.getMessage());		
				DeviceItemSavedStatus=false;
		}
			return DeviceItemSavedStatus;
			}

		 	// returns true when no user details are stored yet
		 	public boolean isUserLoggedIn()
		 	{
		 		
		 		boolean return_value=false;

		 		
		 		 SQLiteDatabase db = null;
		 		 Cursor cursor =null ;
		 		
				try 
				{
					
					db = mDbHelper.getReadableDatabase();
					cursor = db.rawQuery(String.format("select count(*) from  User_Details"), null);
					
					if (cursor.moveToFirst()) 
					{
						if(cursor.getInt(0) == 0)
						{
							return_value=true;
						}
	
					}

				}
				
				finally
				{
					if (cursor != null) 
					{
						cursor.close();
						db.close();

					}
				}
		 		return return_value;

		 	}
		 			 
			public Boolean insertLocationShare(Shared_Journey_detail location_Data)
			{
				Boolean TripSavedStatus = false;
				//checking null data 
				
				if (location_Data != null)
				{
			
					String formattedDate = Calendar.getInstance().getTime()
							.toString();
			
					this.open();
					
					//Open the database for operation
					mDb = mDbHelper.getWritableDatabase();
			
					ContentValues newValues = new ContentValues();
			
					newValues.put("Token", (String) location_Data.getToken());
			
					newValues.put("Tiny_URL",
							(String) location_Data.getTiny_url());
					newValues.put("Train_Number",
							(String) location_Data.getTrain_number());
					newValues.put("Train_Name",
							(String) location_Data.getTrain_name());
					newValues.put(
							"Train_Boarding_Date",
							(String) location_Data.getBoarding_date());
					newValues.put(
							"Train_Reached_Time",
							(String) location_Data.getDes_reached_time());
					newValues.put("From_Code",
							(String) location_Data.getFrom_station());
					newValues.put("To_Code",
							(String) location_Data.getTo_station());
			
					if (mDb.insert(
							"Trip_Location_Share",
							null, newValues) != -1) {
						this.close();
						TripSavedStatus = true;
					}
				}
				return TripSavedStatus;
			}
			
			public boolean checkLocationShareTrip(Shared_Journey_detail Shared_Jour)
			{
				try {
					boolean return_value=false;
					SQLiteDatabase db = this.open().mDb;
					String Location_Share_query = "select count(*) from  Trip_Location_Share where Token = ?";
					DeBug.showLog("query to check",Location_Share_query);
					Cursor cursor = db.rawQuery(Location_Share_query,
							new String[] { String.valueOf(Shared_Jour.getToken()) });
	
					if (cursor.moveToFirst()) {
						if(cursor.getInt(0) != 0)
						{
							return_value=true;
						}
						db.close();
						return return_value;
		
					}
				
				} catch (Exception e) {
					return true;
				}
				return true;

			}
			
			public List<Shared_Journey_detail> getSharedLocationTrip(String sql)
			{
				List<Shared_Journey_detail> locationshare = new ArrayList<Shared_Journey_detail>();

				SQLiteDatabase db = this.open().mDb;

				Cursor cursor = db.rawQuery(sql, null);

				if (cursor.moveToFirst()) {
					do {
						Calendar train_Reach_Time;

						train_Reach_Time = CommonDateTimeUtility.StringToCalander(cursor
								.getString(cursor
										.getColumnIndex("Train_Reached_Time")),
								"yyyy-MM-dd'T'HH:mm:ss");
						Calendar currentTime = Calendar.getInstance();
						/* check for the current time with train reached time */
						if (currentTime.before(train_Reach_Time)) {
							Shared_Journey_detail detail = new Shared_Journey_detail();

							detail.setToken(cursor.getString(cursor
									.getColumnIndex("Token")));
							detail.setTiny_url(cursor
									.getString(cursor
											.getColumnIndex("Tiny_URL")));
							detail.setTrain_number(cursor
									.getString(cursor
											.getColumnIndex("Train_Number")));
							detail.setTrain_name(cursor.getString(cursor
									.getColumnIndex("Train_Name")));
							detail.setBoarding_date(cursor
									.getString(cursor
											.getColumnIndex("Train_Boarding_Date")));
							detail.setDes_reached_time(cursor
									.getString(cursor
											.getColumnIndex("Train_Reached_Time")));
							detail.setFrom_station(cursor.getString(cursor
									.getColumnIndex("From_Code")));
							detail.setTo_station(cursor.getString(cursor
									.getColumnIndex("To_Code")));

							// return the all future trips.
							locationshare.add(detail);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();

				// Sort by date after removing all the past trips from list.
				Collections.sort(locationshare, new DateComparator1());
				return locationshare;
			}
			
			class DateComparator1 implements Comparator<Shared_Journey_detail> {
				@Override
				public int compare(Shared_Journey_detail a,
						Shared_Journey_detail b) {
					return a.getBoarding_date().compareTo(b.getBoarding_date());
				}
			}
			
			
			public Boolean insertTinyUrl(TripEntity entity) {
				// open the database
				this.open();
				// getting the writable database from the database helper
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				// provides a abstraction to database.
				ContentValues cVal = new ContentValues();
				// update the tinyURL
				cVal.put("tiny_url", entity.getTripTinyUrl());
				/*
				 * update the tinyURL into sqlite database for specific JourneyId
				 * and return the updated row count who get affected.
				 */
				boolean row = db.update(
						"User_Configured_Journey",
						cVal,
						"JourneyId = ?",
						new String[] { "" + entity.getJourneyId() }) >= 1 ? true
						: false;
				
				return row;
			}
			
			public TripEntity checkTinyUrl(String url) {
				this.open();
				SQLiteDatabase db = mDbHelper.getReadableDatabase();
				Cursor cursor = db.rawQuery("select * from User_Configured_Journey where tiny_url = ?",
						new String[] { String.valueOf(url) });
				TripEntity entity = null;
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					entity = new TripEntity();
					entity.setJourneyId(cursor
							.getString(1));
					entity.setPnrNo(cursor
							.getString(2));
					entity.setTrainNo(cursor
							.getString(3));
					entity.setStnCode(cursor
							.getString(4));
					entity.setBoardingDate(cursor
							.getString(5));
					entity.setTrainStartDate(cursor
							.getString(6));
					entity.setTrainName(cursor
							.getString(7));
					entity.setStnName(cursor
							.getString(8));
					entity.setCurrentTime(cursor
							.getString(9));
					entity.setToSTNCode(cursor
							.getString(10));
					entity.setToSTNName(cursor
							.getString(11));
					entity.setEndDate(cursor
							.getString(12));
					entity.setArrivalTime(cursor
							.getString(13));
					entity.setReachedTime(cursor
							.getString(14));
					entity.setTriptype(cursor.getInt(cursor
							.getColumnIndex("trip_type")));
					entity.setDestination_reached_time(cursor
							.getString(15));
					entity.setTripCompleted(cursor
							.getInt(cursor
									.getColumnIndex("trip_completed")) == 0 ? false
							: true);
					entity.setLastPnrUpdated(cursor
							.getString(cursor
									.getColumnIndex("last_updated_at")));
				}
				cursor.close();
				db.close();
				return entity;
			}
			
			public Boolean insertTripCompleted(TripEntity entity) {
				this.open();
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				ContentValues cVal = new ContentValues();
				cVal.put("trip_completed", 1);
				boolean row = db.update(
						"User_Configured_Journey",
						cVal,
						"JourneyId = ?",
						new String[] { "" + entity.getJourneyId() }) >= 1 ? true
						: false;
				db.close();
				return row;
			}
			
			public Boolean insertRecentGPSUpdate(String TrainNo, String Response) {
				// open the database
				open();
				// getting the writable database from the database helper
				mDb = mDbHelper.getWritableDatabase();
				// getting last update duration
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.garmebex.in.mobile",Context.MODE_PRIVATE);
				long lastUpdateDuration = sharedPreferences.getLong("location_data_expiry_time", 0) / 1000;
				// searching query to find the updated gps data to that train
				// number
				String searchQuery = "SELECT * FROM AccurateGPSResponses WHERE Train_Number = ?";

				Cursor cursor = mDb.rawQuery(searchQuery, new String[] { String.valueOf(TrainNo) });

				// insert the new data or update the train data.
				ContentValues cVal = new ContentValues();
				cVal.put("Train_Number", TrainNo);
				cVal.put("Response", Response);
				cVal.put("Query_Time", (String) getDateTime());
				if (cursor.getCount() >= 1) {
					boolean row = mDb.update(
							"AccurateGPSResponses",
							cVal,
							"Train_Number = ?",
							new String[] { TrainNo }) >= 1 ? true : false;
					return row;
				} else {
					boolean row = mDb.insert("AccurateGPSResponses",
							null, cVal) != -1 ? true : false;
					return row;
				}
			}
			
			private String getDateTime() {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date date = new Date();
				return dateFormat.format(date);
			}
			
			public String getLastVerifiedGPSUpdate(String TrainNo) {
				/*
				 * check the last update responses for the that train.It is used to
				 * reduces the redundant call.
				 */

				open();
				mDb = mDbHelper.getReadableDatabase();
				// get all the data from GPSDetails table.
				Cursor cursor = mDb.rawQuery("SELECT * FROM AccurateGPSResponses WHERE Train_Number =?",
						new String[] { TrainNo });
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.garmebex.in.mobile",Context.MODE_PRIVATE);
				long lastUpdateDuration = sharedPreferences.getLong("location_data_expiry_time", 0);
				// check if any row found then get the value
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					// current date time
					String current = getDateTime();
					// parse the current date
					Date currentDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd HH:mm:ss", current);
					// parse the last update time of the database

					Timestamp updateTime = Timestamp
							.valueOf(cursor
									.getString(cursor
											.getColumnIndex("Query_Time")));
					if (currentDate.getTime() - updateTime.getTime() < lastUpdateDuration) {
						return cursor
								.getString(cursor
										.getColumnIndex("Response"));
					} else {
						return "";
					}
				}
				return "";
			}
			
			public Boolean removeSavedTimetable(String trainNo) {
				// open the databse
				this.open();
				// getting the writable database from the database helper
				mDb = mDbHelper.getWritableDatabase();
				return mDb.delete("SavedTimeTables",
						"Train_no = ?",
						new String[] { trainNo }) != -1;
			}
			
			
			public Boolean removeSavedTrainList(LocalTrainList localTrainList) {
				// open the databse
				this.open();
				// getting the writable database from the database helper
				mDb = mDbHelper.getWritableDatabase();
				return mDb.delete("SaveLocalTrain",
						"To_Station_Name = ? AND From_Station_Name = ?",
						new String[] { String.valueOf(localTrainList.getTo()),
								String.valueOf(localTrainList.getFrom()) }) != -1;
			}
			
			
			
			public void insertNewUser(int IsNewUser)
			{
				//Code block is for inserting new user detail information in the database
				
				
				try
				{
					this.open();
					
					//open the database
					
					mDb = mDbHelper.getWritableDatabase();
					
					SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					String ISO8601FormattedTime = toDate.format(Calendar.getInstance().getTime());
					
					
					
					
					//insertion query of new user
					String INSERT_NEW_USER = String.format(
							"INSERT INTO NewUserForPayTM(IsNewUser,Time) VALUES (%s,%s)",
									"\"" + IsNewUser +"\"",
									"\""
									+ ISO8601FormattedTime + "\"");
					mDb.execSQL(INSERT_NEW_USER);
					mDb.close();
					
				}
				
				catch(Exception e)
				{
					mDb.close();
					DeBug.showLog("value not inserted for new user",""+IsNewUser);
				}
			}


	}
