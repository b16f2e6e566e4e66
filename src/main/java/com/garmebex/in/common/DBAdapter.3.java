package com.garmebex.in.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.garmebex.in.entities.CommuterDetail;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.Group;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.helper.DatabaseManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONException;

public class DBAdapter
{
    private final Context mContext;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public boolean checkJourney(int journeyId){
        boolean f = true;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.open().mDb;
            String query = String.format("select count(*) from  User_Configured_Journey where JourneyId =" + journeyId);
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    f = false;
                }
            }

        }
        catch (Exception e) {
            e.getMessage();
        }
        finally {
            if (cursor != null) {
                cursor.close();
                sqLiteDatabase.close();
            }
        }
        return f;
    }
    public int getCountPNRs(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String query = String.format("select count(*) from  PNRs ");
            cursor = mDbHelper.getReadableDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
    /*
    * Find MinId for PNRs
    * */
    public int getMinIdPNRs() {
        int i = 0;
        try {
            Cursor cursor;
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = String.format("SELECT Min(uid) FROM  PNRs");
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } catch (Exception e) {
        }


        return i;
    }
    /*
    * Execute the given station insert, dropping the oldest station once 10 are stored
    * */
    public Boolean insertStation(String stationInformation) {
        Boolean success = false;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            int count = getCount_forStations(mDb);
            if (count >= 10) {
                DeBug.showLog("if", "in if block");
                String query = String.format("DELETE from Stations where uid= " + getMinId_Stations());
                mDb.execSQL(query);
            }
            DeBug.showLog("insert in sqlite-----------", stationInformation);
            mDb.execSQL(stationInformation);
            success = true;
            mDb.close();
            close();
        } catch (Exception e) {
            success = false;
            DeBug.showLog("insertTrain Mathod error", "Can not insert station information");
            DeBug.showLog("error", e.getMessage());
        }

        return success;
    }
    /*
    * Execute the given station delete statement
    * */
    public Boolean deleteStation(String stationInformation) {
        open();
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(stationInformation);
        mDb.close();
        return true;
    }

    /*
    * Favorite stations first (followed by an empty separator), then the results of the given query as "name [code]"
    * */
    public List<String> getStations(String stationName) {
        List<String> listStationName = new ArrayList<String>();
        String name;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            Cursor cursor = sqLiteDatabase.rawQuery(String.format("select * from Favorites where FavoriteType =%s", 4), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    listStationName.add(cursor.getString(0));
                    if (cursor.isLast()) {
                        listStationName.add("");
                    }
                } while (cursor.moveToNext());
            }
            Cursor cursor1 = sqLiteDatabase.rawQuery(stationName, null);
            if (cursor1 != null && cursor1.moveToFirst()) {

                do {
                    DeBug.showLog("Query execute cursor----->", stationName);
                    String j = cursor1.getString(0);
                    name = cursor1.getString(1);
                    String v = name.concat(" [" + j + "]");
                    listStationName.add(v);
                    DeBug.showLog("Query execute cursor----->", listStationName.get(0));
                } while (cursor1.moveToNext());
            }
            if (cursor1 != null) {
                cursor1.close();
            }

            sqLiteDatabase.close();
        } catch (Exception e) {
        }
        return listStationName;
    }

    /**
     * fetch count for record generated
     */
    public int getCount_forStations() {
        Cursor cursor = null;
        SQLiteDatabase mSqLiteDatabase = null;
        try {
            mSqLiteDatabase = mDbHelper.getReadableDatabase();
            String i = String.format("select count(*) from  Stations ");
            cursor = mSqLiteDatabase.rawQuery(i, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }


    /**
     * fetch count for record generated
     */
    public int getCount_forStations(SQLiteDatabase mSqLiteDatabase) {
        Cursor cursor = null;
        try {
            String query = String.format("select count(*) from  Stations ");
            cursor = mDbHelper.getReadableDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /*
    *find MinId for Stations
    * */
    public int getMinId_Stations() {
        int j = 0;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = String.format("SELECT Min(uid) FROM  Stations");
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                j = cursor.getInt(0);
            }

        } catch (Exception e) {
            DeBug.showLog("MinId Mathod error", "Can not Min Id Station information");
        }

        return j;
    }

    /**
     * Find duplicate for  Stations
     */
    public boolean checkStations(String stationCode) {
        boolean k = false;
        Cursor cursor;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = "select count(*) from  Stations where StationCode = ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(stationCode)});
            // no row or a non-zero count both count as existing
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                k = true;
            }
        } catch (Exception e) {
            k = true;
            e.getMessage();
            close();
            return k;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return k;
    }

    /*
    * find duplicate favorites
    * */
    public boolean CountFavorites(String name) {
        boolean k = false;
        Cursor cursor;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = "select count(*) from  Favorites where FavoriteText = ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(name)});
            // no row or a non-zero count both count as existing
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                k = true;
            }
        } catch (Exception e) {
            k = true;
            e.getMessage();
            close();
            return k;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return k;
    }



    public boolean isPnrAlreadyExist(String pnrNum,String confirm) {
        boolean flag = false;
        try {
            String query = "SELECT * FROM PNR_Message where PNRNo = ?";
            String[] args = new String[]{String.valueOf(pnrNum)};
            if(confirm.equals("Yes")) {
                query = "SELECT * FROM PNR_Message where Confirm = ? and PNRNo = ?";
                args = new String[]{confirm, String.valueOf(pnrNum)};
            }
            SQLiteDatabase sqLiteDatabase = open().mDb;

            Cursor cursor = sqLiteDatabase.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    flag= true;
                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return flag;
    }



    /* update train details of a PNR
    * */
    public boolean updateTicket(String pnr_num, String trainName, String fromStationName,
                                String toStationName) {
        boolean fg = true;
        ContentValues values = new ContentValues();
        values.put("trainName", trainName);
        values.put("fromStationName", fromStationName);
        values.put("toStationName", toStationName);
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();
            mDb.update("PNRDetails", values, "PNRNumber=?", new String[]{String.valueOf(pnr_num)});
            mDb.close();
        } catch (Exception e) {
            fg = false;
            DeBug.showLog("PNR status", "information not updated");
            e.getMessage();
        }
        return fg;
    }

    public Boolean insertRecentSearch(String stationInformation)
    {
        try{
            open();
            mDb = mDbHelper.getWritableDatabase();
            DeBug.showLog("pnr", stationInformation);
            mDb.execSQL(stationInformation);
            mDb.close();
            DeBug.showLog("Recent Search Saveed", "information updated");}
        catch (Exception e)
        {
            DeBug.showLog("insertRecentSearch Mathod error", "Can not insert station information");
            return false;
        }
        return true;
    }
    public boolean checkForRegulerRoute(String name) {
        boolean k = false;
        Cursor cursor;
        try {
            SQLiteDatabase sqLiteDatabase = open().mDb;
            String query = "select count(*) from  RegularRoute where TrainNo = ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(name)});
            // no row or a non-zero count both count as existing
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                k = true;
            }
        } catch (Exception e) {
            k = true;
            e.getMessage();
            close();
            return k;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        close();
        return k;
    }


    public Boolean insertUpcomimgTrips(TripEntity trip)
    {
        boolean flag=false;
        if (trip == null)
        {
            return flag;
        }

        Date date = Calendar.getInstance().getTime();
       String currentTime = date.toString();
        SQLiteDatabase mDb = this.open().mDb;
        ContentValues values = new ContentValues();
        values.put("JourneyId",trip.getJourneyId());
        values.put("PNRNo",trip.getPnrNo());
        values.put("TrainNo",trip.getTrainNo());
        values.put("Station_Code",trip.getStnCode());
        values.put("Train_Boarding_Date",trip.getBoardingDate());
        values.put("Train_Start_Date",trip.getTrainStartDate());
        values.put("TrainName",trip.getTrainName());
        values.put("Station_Name",trip.getStnName());
        values.put("CurrentTime",currentTime);
        values.put("BoardingToSTNCode",trip.getToSTNCode());
        values.put("BoardingToSTNName",trip.getToSTNName());
        values.put("EndDate",trip.getEndDate());
        values.put("ArrivalTime",trip.getArrivalTime());
        values.put("ReachedTime",trip.getReachedTime());
        values.put("destination_reached_time",trip.getDestination_reached_time());
        values.put("trip_type",trip.getTriptype());
        values.put("Next_Wake_Time",trip.getNext_wake_time());
        values.put("Chart_Prepared",trip.getChartStatus());
        values.put("Class",  trip.getDetail_class());
        values.put("train_type",  trip.getTrain_type());
        if (trip.getCancel_cnt()!=0){
            values.put("cancel_cnt",  trip.getCancel_cnt());
        }
        if (trip.getCancel_txt()!=null){
            values.put("cancel_txt",  trip.getCancel_txt());

        }
        if (trip.getReschedule_cnt()!=0){
            values.put("reschedule_cnt",  trip.getReschedule_cnt());

        }
        if (trip.getReschedule_txt()!=null) {
            values.put("reschedule_txt", trip.getReschedule_txt());
        }
        if (trip.getFrom_station_delay()!=null){
            values.put("from_station_delay",  trip.getFrom_station_delay());
        }
        if (trip.getFrom_station_delay_text()!=null){
            values.put("from_station_delay_text",  trip.getFrom_station_delay_text());
        }
        if (trip.getTo_station_delay()!=null){
            values.put("to_station_delay",  trip.getTo_station_delay());
        }
        if (trip.getTo_station_delay_text()!=null){
            values.put("to_station_delay_text",  trip.getTo_station_delay_text());
        }
        if (trip.getFrom_status()!=null){
            values.put("from_status",  trip.getFrom_status());
        }
        if (trip.getTo_status()!=null){
            values.put("to_status",  trip.getTo_status());
        }
        if (trip.getTotal_run()!=0){
            values.put("total_run",  trip.getTotal_run());
        }
        values.put("journey_time",  trip.getJourney_time());
        values.put("wisdom_txt",  trip.getWisdomTxt());
        values.put("wisdom_img_url",  trip.getImageUrl());
        if (trip.getMax_cnf()!=0){
            values.put("high_cnf_prob",  trip.getMax_cnf());
        }
        if (trip.getMin_cnf()!=0){
            values.put("low_cnf_prob",  trip.getMin_cnf());
        }


        values.put("src_platform",  trip.getSrcPlatform());
        values.put("releasedPNR",  trip.getReleasedPNR());

        values.put("sanctum_count",  trip.getSanctum_Count());
        values.put("sanctum_name",  trip.getSanctum_Name());
        values.put("sanctum_image_url",  trip.getSanctum_Image_Url());

        values.put("food_menu_caching_time",  trip.getFoodMenuForTripCachingTime());
        if(trip.getCitymapdetail() != null) {
            values.put("from_city_name", trip.getCitymapdetail().getFrom_city_name());
            values.put("to_city_name", trip.getCitymapdetail().getTo_city_name());

        }
       // insert red bus status
        values.put("red_bus_status", trip.isRed_bus_status() ? 1:0);

        // insert pnrSrc
        values.put("pnr_src", trip.getPnrSrc().ordinal());

        // insert cache message
        values.put("offline_message", trip.getOfflineMessage());
        values.put("cached_data", trip.isCachedData());
        values.put("last_updated_at", trip.getLastPnrUpdated());
        values.put("cached_message", trip.getPnrCacheMessage());
        values.put("show_cancellation", trip.isShowCancellationCard() ? 1:0);

        values.put("board_from_lat", trip.getBoard_from_lat());
        values.put("board_from_lng", trip.getBoard_from_lng());
        long inserted = mDb.insertWithOnConflict("User_Configured_Journey",null,values, SQLiteDatabase.CONFLICT_REPLACE);
        if (inserted !=-1)
        {
            CommonUtility.SetTripAlarm(trip, mContext);
            CommonUtility.SetUniqueURLSharingAlarm(trip,mContext);

            DatabaseManager.getInstance(mContext).closeDatabase();
            flag = true;
        }
        mDb.close();
        return flag;
    }

    public CommuterDetail  getDataForDailyCommuter(String trainNo){
        String query = "Select FromStationCode,ToStationCode from RegularRoute"+" where TrainNo = ?";
        CommuterDetail detail = new CommuterDetail();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.open().mDb;
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(trainNo)});
            if (cursor!=null && cursor.moveToNext()){
                detail.setFromStationCode(cursor.getString(cursor.getColumnIndex("FromStationCode")));
                detail.setToStationCode(cursor.getString(cursor.getColumnIndex("ToStationCode")));
                cursor.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
        return detail;
    }
    public List<CommuterDetail> getResultForDailyCommuter(){
        List<CommuterDetail> list = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = this.open().mDb;
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from RegularRoute",null);
            if (cursor.moveToFirst()){
                CommuterDetail detail;

                do {
                    detail = new CommuterDetail();
                    detail.setTrainNumber(cursor.getString(cursor.getColumnIndex("TrainNo")));
                    detail.setTrainName(cursor.getString(cursor.getColumnIndex("TrainName")));
                    detail.setFromStationName(cursor.getString(cursor.getColumnIndex("FromStationName")));
                    detail.setFromStationCode(cursor.getString(cursor.getColumnIndex("FromStationCode")));
                    detail.setToStationName(cursor.getString(cursor.getColumnIndex("ToStationName")));
                    detail.setToStationCode(cursor.getString(cursor.getColumnIndex("ToStationCode")));
                    detail.setFromDay(cursor.getInt(cursor.getColumnIndex("from_day")));
                    detail.setToDay(cursor.getInt(cursor.getColumnIndex("to_day")));
                    detail.setFromSTA(CommonUtility.getActualTime(cursor.getInt(cursor.getColumnIndex("from_day")), Integer.parseInt(cursor.getString(cursor.getColumnIndex("fromSta")))));
                    detail.setToSTD(CommonUtility.getActualTime(cursor.getInt(cursor.getColumnIndex("to_day")), Integer.parseInt(cursor.getString(cursor.getColumnIndex("toStd")))));
                    list.add(detail);
                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     *  This method will look for the which object of IGroup we need to insert in db and perform appropriate task
     */
    public Boolean createGroup(IGroup group){
        Boolean flag = false;
        switch (group.getGroupType()){
            case USER_GROUP:
                Group g = (Group)group;
                DBUserGroup dbAdapter = new DBUserGroup(mContext);
                flag = dbAdapter.createGroup(g);
                break;
        }
        return flag;
    }

    // insert a food order request into the FoodCallBack table
    public Boolean insertFoodRequest(ServerCallBackEntity object) {
        boolean flag = false;
        try {
            open();
            mDb = mDbHelper.getWritableDatabase();

            Gson mGson = new Gson();
            String jsonString = mGson.toJson(object);

                ContentValues values = new ContentValues();
                values.put("Order_Date", "" + object.getBoarding_Date().toString().trim());
                values.put("Food_Object", jsonString);

                long insert = mDb.insert("FoodCallBack", null, values);
                if (insert != -1)
                    flag = true;
        } catch (Exception e) {
            flag = false;
        }
        mDb.close();
        return flag;
    }




    public List<FoodOrderCardEntity> getFoodOrderList(String query)
            throws JSONException {
        List<FoodOrderCardEntity> list = new ArrayList();
        SQLiteDatabase db = this.open().mDb;
        Cursor cursor = db.rawQuery(query, null);
        FoodOrderCardEntity foodObj;
        String sysDate = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date());
        if (cursor.moveToFirst()) {
            do {

                Date d1 = null;
                Date d2 = null;
                String orderDate = cursor.getString(cursor
                        .getColumnIndex("Order_Date"));

                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");


                try {
                    d1 = sdformat.parse(sysDate);
                    d2 = sdformat.parse(orderDate);
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(d1);
                c2.setTime(d2);
                if ((c2.after(c1)) || c2.equals(c1)) {
                    foodObj = new FoodOrderCardEntity();
                    foodObj.setOrder_id(cursor.getInt(cursor
                            .getColumnIndex("Order_Id")));
                    foodObj.setOrder_date(cursor.getString(cursor
                            .getColumnIndex("Order_Date")));
                    String foodObject = cursor.getString(cursor
                            .getColumnIndex("Food_Object"));
                    if (foodObject!=null){

                        foodObj.setServerCallBackEntity(new JSONParser().parseFoodOrder(foodObject));
                    }

                    list.add(foodObj);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

}
