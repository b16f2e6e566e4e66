package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.AllCartOrders;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.foodfacility.CartOrder;
import com.garmebex.in.inappcampaign.InAppNotificationEntity;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Reads and writes the food cart, booking order, train and in-app campaign
 * rows of the local database.
 */
public class DBAdapter {

    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Builds the cart for one temporary journey id, with one CartOrder per booking order and its
     * detail rows as FoodCartEntity items. Returns null when no booking order matches. If a row
     * read throws, the loop stops, and the orders built so far are still returned.
     */
    public AllCartOrders getAllTempCartOrders(String grpId)
    {
        AllCartOrders allOrders=null;
        Cursor mCursor=null;
        // The train number starts as the group id. If no detail row is read, that id is what
        // setTrainNo receives.
        String trainNumber=grpId,trainName=null;

        // The order of this list, by order_date, order_time and day_info_num, is the order of the
        // CartOrders in the result.
        List<OrderEntity> boidList=getBookingOrderIdListForTempCart(grpId);
        if(boidList!=null)
        {
            allOrders=new AllCartOrders();
            List<CartOrder> allOrdersList=new ArrayList<>();

            try
            {
                mDb=mDbHelper.getReadableDatabase();

                // These are declared outside the loop, so a booking order with no detail rows
                // keeps the station, delivery and support values of the booking order before it.
                String deliveryDate=null,deliveryTime=null;
                String stationName=null;
                String stationCode=null,dayInfo=null,restaurantId=null;
                double maxSubOrderTotal=0f,subOrderTotal,minOrderAmount=0f;
                String expectedDeliveryTime=null;
                String deliveryAmountMessage=null;
                double deliveryAmountForUI=0.0f;
                String supportNumber=null;
                String supportEmail=null;
                // This value is used until a row supplies bulk_order_value. After that, the last
                // value read carries into later booking orders.
                int bulkOrderValue=2500;

                for(int j=0;j<boidList.size();j++)
                {
                    CartOrder order=new CartOrder();
                    subOrderTotal=getSubOrderTotal(boidList.get(j).getBookingOrderId());
                    order.setSubOrderTotal(subOrderTotal);
                    // Each pass overwrites the total on allOrders, so after the loop it holds the
                    // total of the last booking order in the list.
                    maxSubOrderTotal=getSubOrderTotal(boidList.get(j).getBookingOrderId());
                    allOrders.setMaxSubOrderTotal(maxSubOrderTotal);
                    List<FoodCartEntity> foodCartEntities=new ArrayList<>();

                    // Only detail rows whose booking order is still unattached (JourneyId -1) and
                    // belong to this temp journey id are joined, so orders already moved to a
                    // journey drop out of the cart.
                    String sql=String.format("SELECT Booking_Order.support_email,Booking_Order.support_number,Booking_Order.bulk_order_value,"
                            +"Booking_Order.delivery_amt,Booking_Order.delivery_amt_for_ui,Booking_Order.sub_order_total,"
                            +"Booking_Order.min_order_amount,Booking_Order.delivery_amt_message,Booking_Order.day,"
                            +"Booking_Order.station_name,Booking_Order.cust_id,Booking_Order.pnr,Booking_Order.meal_type,"
                            +"Booking_Order.station,Order_Details.od_id,Booking_Order.day,Booking_Order.expected_arrival,"
                            +"Booking_Order.res_id,Booking_Order.real_day_time,Order_Details.item_name,Order_Details.price_cart,"
                            +"Order_Details.item_quantity,Order_Details.food_type,Order_Details.menu_id,Order_Details.JourneyId,"
                            +"Order_Details.bo_id,Order_Details.temp_journey_id,Booking_Order.temp_journey,Booking_Order.train_number,"
                            +"Booking_Order.train_name,Booking_Order.day_info FROM Order_Details INNER JOIN Booking_Order"
                            +" ON Booking_Order.bo_id=Order_Details.bo_id WHERE Order_Details.bo_id=%s"
                            +" AND Order_Details.temp_journey_id =? AND Booking_Order.JourneyId = -1"
                            , boidList.get(j).getBookingOrderId());

                    DeBug.showLog("RYDB", "getAllTempCartOrders--" + sql);

                    mCursor = mDb.rawQuery(sql, new String[]{String.valueOf(grpId)});

                    if (mCursor != null)
                    {
                        if (mCursor.moveToFirst())
                        {

                            do {
                                FoodCartEntity cartOrder = new FoodCartEntity();
                                cartOrder.setBookingOrderId(mCursor.getInt(mCursor.getColumnIndex("bo_id")));
                                cartOrder.setPnr(mCursor.getString(mCursor.getColumnIndex("pnr")));
                                cartOrder.setJourneyId(mCursor.getLong(mCursor.getColumnIndex("JourneyId")));
                                cartOrder.setInvoiceId(mCursor.getLong(mCursor.getColumnIndex("cust_id")));
                                DeBug.showLog("RYDB", "getAllTempCartOrders-- journeyId="+mCursor.getLong(mCursor.getColumnIndex("JourneyId")));

                                cartOrder.setOrderId(mCursor.getInt(mCursor.getColumnIndex("od_id")));

                                cartOrder.setItemName((mCursor.getString(mCursor.getColumnIndex("item_name"))));
                                // The price is parsed from text. A null or non-numeric price_cart
                                // throws here and ends the whole read in the catch below.
                                cartOrder.setItemPrice(Double.parseDouble(mCursor.getString(mCursor.getColumnIndex("price_cart"))));

                                cartOrder.setItemCount(mCursor.getInt(mCursor.getColumnIndex("item_quantity")));
                                cartOrder.setStandardDeliveryTime(mCursor.getString(mCursor.getColumnIndex("real_day_time")));

                                deliveryTime = mCursor.getString(mCursor.getColumnIndex("real_day_time"));
                                supportEmail = mCursor.getString(mCursor.getColumnIndex("support_email"));
                                supportNumber = mCursor.getString(mCursor.getColumnIndex("support_number"));
                                bulkOrderValue = mCursor.getInt(mCursor.getColumnIndex("bulk_order_value"));

                                double deliveryAmt = mCursor.getDouble(mCursor.getColumnIndex("delivery_amt"));
                                deliveryAmountForUI = mCursor.getDouble(mCursor.getColumnIndex("delivery_amt_for_ui"));
                                minOrderAmount = mCursor.getDouble(mCursor.getColumnIndex("min_order_amount"));
                                cartOrder.setMinOrderAmount(minOrderAmount);

                                cartOrder.setSubOrderTotal(subOrderTotal);
                                cartOrder.setDeliveryAmount(deliveryAmt);
                                cartOrder.setDeliveryAmountForUI(deliveryAmountForUI);
                                deliveryAmountMessage = mCursor.getString(mCursor.getColumnIndex("delivery_amt_message"));

                                cartOrder.setExpectedArrivalTime(mCursor.getString(mCursor.getColumnIndex("expected_arrival")));
                                expectedDeliveryTime = mCursor.getString(mCursor.getColumnIndex("expected_arrival"));

                                cartOrder.setRestaurantId(mCursor.getString(mCursor.getColumnIndex("res_id")));
                                restaurantId = mCursor.getString(mCursor.getColumnIndex("res_id"));

                                cartOrder.setStationCode(mCursor.getString(mCursor.getColumnIndex("station")));
                                stationCode = mCursor.getString(mCursor.getColumnIndex("station"));
                                stationName = mCursor.getString(mCursor.getColumnIndex("station_name"));

                                // The flag is sticky. Once any row has temp_journey 1, later rows
                                // with 0 do not clear it.
                                if (!allOrders.isTempJourney()) {
                                    allOrders.setTempJourney(mCursor.getInt(mCursor.getColumnIndex("temp_journey")) == 1);
                                }

                                dayInfo=mCursor.getString(mCursor.getColumnIndex("day_info"));
                                // A null food_type throws here. A value matching none of the four
                                // names leaves the food type unset on the item.
                                if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.VEG.ordinal());

                                }
                                else if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("NON_VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.NON_VEG.ordinal());

                                }
                                else if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("ADD_ON_NON_VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG.ordinal());

                                }
                                else if ((mCursor.getString(mCursor.getColumnIndex("food_type"))).equalsIgnoreCase("ADD_ON_VEG"))
                                {
                                    cartOrder.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                    cartOrder.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG.ordinal());
                                }
                                deliveryDate=mCursor.getString(mCursor.getColumnIndex("day"));
                                // menu_id and JourneyId are parsed from text. Either one being
                                // null or non-numeric throws. This second setJourneyId replaces
                                // the value set from getLong above.
                                cartOrder.setMenuId(Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("menu_id"))));
                                cartOrder.setJourneyId(Long.parseLong(mCursor.getString(mCursor.getColumnIndex("JourneyId"))));

                                foodCartEntities.add(cartOrder);


                                // Train number and name come from the last row read, replacing the
                                // group id default.
                                trainNumber=mCursor.getString(mCursor.getColumnIndex("train_number"));
                                trainName=mCursor.getString(mCursor.getColumnIndex("train_name"));
                            } while (mCursor.moveToNext());
                        }
                    }
                    order.setDayInfo(dayInfo);
                    order.setBulkOrderValue(bulkOrderValue);
                    order.setSupportNumber(supportNumber);
                    order.setSupportEmail(supportEmail);
                    order.setStationName(stationName);
                    order.setStationCode(stationCode);
                    order.setDeliveryTime(deliveryTime);
                    order.setFoodCartEntityList(foodCartEntities);
                    order.setDeliveryDate(deliveryDate);
                    order.setExpectedDeliveryTime(expectedDeliveryTime);
                    order.setRestaurantId(restaurantId);
                    order.setDeliveryAmtMessage(deliveryAmountMessage);
                    // The order's delivery amount is the UI amount (delivery_amt_for_ui), while
                    // each item also carries the raw delivery_amt.
                    order.setDeliveryAmount(deliveryAmountForUI);
                    order.setMinOrderAmount(minOrderAmount);
                    allOrdersList.add(order);
                }
                if(mCursor!=null)
                {
                    mCursor.close();
                    mDb.close();
                }

            }
            catch (Exception e)
            {
                if(mCursor!=null)
                {
                    mCursor.close();
                    mDb.close();
                }
            }
            // This runs after the catch too, so a partly filled list is still attached and
            // returned.
            allOrders.setCartOrdersList(allOrdersList);
            allOrders.setTrainNo(trainNumber);
            allOrders.setTrainName(trainName);
        }
        return allOrders;
    }


    /**
     * Returns the booking order ids of the temporary cart that have no journey yet. The result is
     * null rather than empty when there are no rows or a query fails, and getAllTempCartOrders
     * relies on that null.
     */
    public List<OrderEntity> getBookingOrderIdListForTempCart(String temp_journey_id) {
        List<OrderEntity> bookinOrderList = null;

        String SQL_GET_BO_ID = "SELECT bo_id from Booking_Order WHERE temp_journey_id=?"
                + "  AND JourneyId = -1 ORDER BY order_date,order_time,day_info_num";

        Cursor mCursor = null;

        try {
            mDb = mDbHelper.getReadableDatabase();
            DeBug.showLog("RYDB", "get_bo_id_list" + SQL_GET_BO_ID);
            mCursor = mDb.rawQuery(SQL_GET_BO_ID, new String[]{String.valueOf(temp_journey_id)});
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    bookinOrderList = new ArrayList<>();
                    do {
                        OrderEntity entity = new OrderEntity();
                        entity.setBookingOrderId(mCursor.getInt(mCursor.getColumnIndex("bo_id")));
                        bookinOrderList.add(entity);

                    } while (mCursor.moveToNext());
                }

            }
            if (mCursor != null)
            {
                mCursor.close();
                mDb.close();
            }
        } catch (Exception e) {
            if (mCursor != null)
            {
                mCursor.close();
                mDb.close();
            }
        }

        return bookinOrderList;
    }

    /**
     * Returns the name of the last row whose trainNumber starts with the given text, or "" when
     * none matches or the query fails.
     */
    public String getTrainName(String trainNumber)
    {
        String trainName="";
        String query="select trainName from SearchedTrainsData where trainNumber LIKE ?";
        Cursor c;
        try
        {
            open();
            mDb=mDbHelper.getReadableDatabase();
            // This is a prefix match. For example, "123" also matches "12345", and the last such
            // row wins.
            c=mDb.rawQuery(query,new String[]{trainNumber+"%"});
            if(c!=null)
            {
                if(c.moveToFirst())
                {
                    do
                    {

                        trainName=c.getString(c.getColumnIndex("trainName"));

                    }while (c.moveToNext());
                }

            }
            if(c!=null)
                c.close();
            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            close();
        }

        return trainName;
    }



    /**
     * Attaches every booking order of the temporary cart at this order's station to the journey
     * and stores its dates and station info. Returns the number of rows changed, or -1 on error.
     */
    public long updateJourneyIdBookingOrder(OrderEntity bookingOrder,String temp_journey_id,String fromStnInfo,String toStnInfo)
    {
        long updateCount;
        try {
            open();
            mDb=mDbHelper.getWritableDatabase();

            ContentValues  values=new ContentValues();
            values.put("JourneyId",bookingOrder.getJourneyId());
            values.put("day",bookingOrder.getDeliveryDate());
            values.put("order_date",bookingOrder.getOrderDeliveryDate());

            // The boolean is stored as 1 or 0, the form read back with "== 1" elsewhere.
            values.put("temp_journey",bookingOrder.isTempJourney()?1:0);
            values.put("from_stn_info",fromStnInfo);
            values.put("to_stn_info",toStnInfo);

            String  where= "temp_journey_id = ? AND station=?";

            updateCount=mDb.update("Booking_Order",values,where,new String[]{String.valueOf(temp_journey_id),String.valueOf(bookingOrder.getOrderDeliveryStationCode())});
            DeBug.showLog("RYDB","updateJourneyIdBookingOrder updated "+updateCount);
            mDb.close();
            close();

        }
        catch (Exception e)
        {
            mDb.close();
            close();
            updateCount=-1;
        }
        return  updateCount;
    }

    /**
     * Moves every detail row of the temporary cart to the given journey. Returns the rows changed,
     * or -1 on error.
     */
    public long updateJourneyIdOrderDetails(long journeyId,String temp_journey_id)
    {
        long updateCount;
        try {
            open();
            mDb=mDbHelper.getWritableDatabase();
            ContentValues  values=new ContentValues();

            values.put("JourneyId",journeyId);

            String  where="temp_journey_id = ?";
            updateCount=mDb.update("Order_Details",values,where,new String[]{String.valueOf(temp_journey_id)});
            DeBug.showLog("RYDB","updateJourneyIdOrderDetails updated "+updateCount);

            mDb.close();
            close();

        }
        catch (Exception e)
        {
            mDb.close();
            close();
            updateCount=-1;
        }
        return  updateCount;
    }

    /**
     * Returns the number of detail rows deleted for the journey. This method does not close the
     * database.
     */
    public int deleteFoodOrderDetailsAgainstJourneyId( String journeyId)
    {
        mDb=mDbHelper.getWritableDatabase();
        String  where="JourneyId=?";
        DeBug.showLog("", where);
        return mDb.delete("Order_Details", where,new String[]{String.valueOf(journeyId)});
    }
    /**
     * Returns the number of detail rows deleted for the temp journey id. This method does not
     * close the database.
     */
    public int deleteFoodOrderDetailsWithOutJourneyId( String tripId)
    {
        mDb=mDbHelper.getWritableDatabase();
        String  where="temp_journey_id=?";
        DeBug.showLog("", where);
        return mDb.delete("Order_Details", where,new String[]{String.valueOf(tripId)});
    }

    /**
     * Returns the train of a configured journey, or null when the journey is not found or the
     * query fails. If several rows match, the last one is kept.
     */
    public TripEntity getTrainInfo(String journeyId)
    {

        TripEntity trip=null;
        String SQL_GET_TRAIN_INFO_FOR_USER_JOURNEY_ID="select TrainName,TrainNo from User_Configured_Journey where JourneyId = ?";

        Cursor c=null;
        try {
            open();
            mDb=mDbHelper.getReadableDatabase();
            c=mDb.rawQuery(SQL_GET_TRAIN_INFO_FOR_USER_JOURNEY_ID,new String[]{String.valueOf(journeyId)});
            if(c!=null)
            {
                if(c.moveToFirst())
                {
                    trip=new TripEntity();
                    do {

                        String trainName=c.getString(c.getColumnIndex("TrainName"));
                        trip.setTrainNo(c.getString(c.getColumnIndex("TrainNo")));
                        trip.setTrainName(trainName);

                    } while (c.moveToNext());
                }

            }
            if(c!=null)
                c.close();
            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            close();
        }

        return trip;
    }

    public long updateTrainNameNumberInBookinOrder(TripEntity trip)
    {
        long updateCount;
        try {
            open();
            mDb=mDbHelper.getWritableDatabase();

            ContentValues  values=new ContentValues();
            values.put("train_number",trip.getTrainNo());
            values.put("train_name",trip.getTrainName());

            // The train number is matched against temp_journey_id. This way, rows still keyed by
            // the train number and rows already carrying the journey id are both updated. Returns
            // -1 on error.
            String  where= "temp_journey_id = ? OR JourneyId = ?";
            updateCount=mDb.update("Booking_Order",values,where,new String[]{String.valueOf(trip.getTrainNo()),String.valueOf(trip.getJourneyId())});
            DeBug.showLog("RYDB","updateTrainNameNumberInBookinOrder updated "+updateCount);
            mDb.close();
            close();

        }
        catch (Exception e)
        {
            mDb.close();
            close();
            updateCount=-1;
        }
        return  updateCount;
    }
    /**
     * Removes the group's detail rows whose booking order was added as temporary but now has a
     * real journey id (> 0). Returns true unless an exception occurs, even when nothing is
     * deleted.
     */
    public boolean deleteFoodOrderDetailsWithOutJourneyIdAddedPreviously(String grpTripId)
    {
        boolean isDeleted=true;
        try
        {
            open();
            mDb=mDbHelper.getWritableDatabase();
            // The closing parenthesis here ends the subquery opened in sqlDeleteOrder, so the two
            // strings must stay paired.
            String  where=" WHERE Booking_Order.temp_journey=1 AND Order_Details.temp_journey_id=?"
                    +" AND Booking_Order.JourneyId>0 )";
            // SQLite DELETE takes no JOIN, so the rows are picked by od_id through a joined
            // subquery.
            String sqlDeleteOrder="DELETE FROM Order_Details WHERE od_id in ( SELECT od_id FROM Order_Details "
                    +" INNER JOIN Booking_Order on Booking_Order.bo_id =Order_Details.bo_id"+where;
            DeBug.showLog("", sqlDeleteOrder);
            mDb.execSQL(sqlDeleteOrder,new Object[]{String.valueOf(grpTripId)});

            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            isDeleted=false;
            close();

        }
        return isDeleted;
    }


    /**
     * The id is tried both as the temp journey id of an unattached cart and as a journey id. Only
     * the first row, ordered by day_info_num then order_time, is read. Returns null when nothing
     * matches or the query fails.
     */
    public CartOrder getStationInfo( String traiNoOrUserJourneyId)
    {

        CartOrder order=null;
        String sqlQuery="SELECT * from Booking_Order where (temp_journey_id =? AND JourneyId='-1')"
                +" OR JourneyId = ? order by day_info_num,order_time";
        Cursor c;

            try {
                open();
                mDb=mDbHelper.getReadableDatabase();
                c=mDb.rawQuery(sqlQuery,new String[]{String.valueOf(traiNoOrUserJourneyId),String.valueOf(traiNoOrUserJourneyId)});
                if(c!=null)
                {
                    if(c.moveToFirst())
                    {

                        order=new CartOrder();
                        String stationCode=c.getString(c.getColumnIndex("station"));
                        order.setStationCode(stationCode);
                        String deliveryDate=c.getString(c.getColumnIndex("day"));
                        String dayInfo=c.getString(c.getColumnIndex("day_info"));
                        order.setDeliveryDate(deliveryDate);
                        order.setDayInfo(dayInfo);
                        String deliveryTime=c.getString(c.getColumnIndex("real_day_time"));
                        order.setDeliveryTime(deliveryTime);
                        String stationName=c.getString(c.getColumnIndex("station_name"));
                        order.setStationName(stationName);
                        String fromStnInfo=c.getString(c.getColumnIndex("from_stn_info"));
                        order.setFromStnInfo(fromStnInfo);
                        String toStnInfo=c.getString(c.getColumnIndex("to_stn_info"));
                        order.setToStnInfo(toStnInfo);
                    }
                    while (c.moveToNext());
                }
                if(c!=null)
                    c.close();
                mDb.close();
                close();

            }
            catch (Exception e)
            {
                mDb.close();
                close();


            }

        return order;
    }

    /**
     * Stores a campaign event with the current time as its added time. Returns the new row id, -1
     * if the insert is rejected, or 0 if an exception occurs.
     */
    public long insertInAppEventsByServer(InAppNotificationEntity inAppNotificationEntity) {
        long insertCount=0L;

        try {
            if(mDb.isOpen())
                mDb.close();

            mDb=mDbHelper.getWritableDatabase();
            ContentValues  values=new ContentValues();
            Date date = new Date();
            Timestamp eventAddedTS = new Timestamp(date.getTime());

            values.put("event_name",inAppNotificationEntity.getEventName());
            // Timestamp.toString gives the text form yyyy-mm-dd hh:mm:ss.fffffffff, and that text
            // is what is stored.
            values.put("event_added_time",eventAddedTS.toString());
            values.put("event_to_be_shown",inAppNotificationEntity.getEventToBeShown());
            values.put("in_app_campaign_id",inAppNotificationEntity.getCampaignId());
            values.put("start_date",inAppNotificationEntity.getStartDate());
            values.put("end_date",inAppNotificationEntity.getEndDate());
            values.put("inapp_json",inAppNotificationEntity.getInAppCampaignEntityJson());
            values.put("x_dev",inAppNotificationEntity.getX_dev());
            values.put("y_dev",inAppNotificationEntity.getY_dev());
            insertCount=mDb.insert("InApp_Campaign",null,values);
            DeBug.showLog("inappcampaign","Notification Received: "+inAppNotificationEntity.getEventName());
            mDb.close();
            close();

        }
        catch (Exception e)
        {
            if(mDb!=null)
                mDb.close();

            close();

        }
        return insertCount;
    }

    /**
     * Returns the active campaign for the event with the highest in_app_campaign_id, or null when
     * none is active or the query fails.
     */
    public InAppNotificationEntity checkForEvent( String eventName,Timestamp currentTS)
    {

        InAppNotificationEntity inAppNotificationEntity=null;
        // The dates are compared as text against Timestamp.toString of currentTS. The window only
        // works when start_date and end_date are stored in that same yyyy-mm-dd hh:mm:ss form, so
        // that text order matches time order.
        String sqlQuery="SELECT * from InApp_Campaign WHERE event_name=? AND (start_date <= ? AND end_date >=  ?)"
                +" order by in_app_campaign_id desc LIMIT 1";

        DeBug.showLog("inappcampaign","event query: "+sqlQuery);
        Cursor c=null;
        try {
            open();
            mDb=mDbHelper.getReadableDatabase();
            c=mDb.rawQuery(sqlQuery,new String[]{String.valueOf(eventName),String.valueOf(currentTS),String.valueOf(currentTS)});

            if(c!=null)
            {
                if(c.moveToFirst())
                {

                    inAppNotificationEntity=new InAppNotificationEntity();
                    do {
                        // Only 1 counts as shown; any other stored value reads as false.
                        inAppNotificationEntity.setEventToBeShown((c.getInt(c.getColumnIndex("event_to_be_shown"))==1));
                        String eventJson=c.getString(c.getColumnIndex("inapp_json"));
                        inAppNotificationEntity.setInAppCampaignEntityJson(eventJson);
                        inAppNotificationEntity.setEventName(c.getString(c.getColumnIndex("event_name")));
                        inAppNotificationEntity.setEventAddedTime((c.getString(c.getColumnIndex("event_added_time"))));
                        inAppNotificationEntity.setCampaignId(c.getInt(c.getColumnIndex("in_app_campaign_id")));
                        inAppNotificationEntity.setStartDate(c.getString(c.getColumnIndex("start_date")));
                        inAppNotificationEntity.setEndDate(c.getString(c.getColumnIndex("end_date")));
                        inAppNotificationEntity.setX_dev(c.getInt(c.getColumnIndex("x_dev")));
                        inAppNotificationEntity.setY_dev(c.getInt(c.getColumnIndex("y_dev")));
                    } while (c.moveToNext());
                }

            }
            if(c!=null)
                c.close();
            if(mDb!=null)
                mDb.close();
            close();

        }
        catch (Exception e)
        {
            if(mDb!=null)
                mDb.close();
            close();

        }

        return inAppNotificationEntity;
    }
    /**
     * Returns true unless an exception occurs, including when no campaign has that id.
     */
    public boolean deleteCampaign(long campaignId)
    {
        boolean isDeleted=true;

        try
        {
            open();
            mDb=mDbHelper.getWritableDatabase();
            // The id is a long, so the concatenated text is always a plain number.
            String  where=" WHERE in_app_campaign_id = "+ campaignId;

            String sqlDeleteOrder="DELETE FROM InApp_Campaign "+where;
            DeBug.showLog("", sqlDeleteOrder);
            mDb.execSQL(sqlDeleteOrder);
            mDb.close();
            close();
        }
        catch (Exception e)
        {
            mDb.close();
            isDeleted=false;
            close();
        }
        return isDeleted;
    }

}
