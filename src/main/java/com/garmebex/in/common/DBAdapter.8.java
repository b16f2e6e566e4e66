package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.AllCartOrders;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.foodfacility.CartOrder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the food cart tables (Booking_Order, Order_Details) and the Notifications
 * table. Most methods take the database from mDbHelper again on every call and overwrite mDb, so a
 * nested call replaces the handle the caller holds; see getSubOrderTotal and getAllCartOrders for
 * why the close order matters.
 */
public class DBAdapter
{
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Removes one unit of a menu item from a booking order and returns the quantity left. With a
     * count of 3 the row is updated to 2 and 2 is returned; with a count of 1 the row is deleted
     * and 0 is returned. If nothing matched, the unchanged count is returned.
     */
    public Long deleteFoodOrderDetails(FoodCartEntity foodCartEntity)
    {
        long orderId = foodCartEntity.getBookingOrderId();
        int itemCount = foodCartEntity.getItemCount();
        int foodId = foodCartEntity.getMenuId();


        mDb = mDbHelper.getWritableDatabase();
        long result;
        ContentValues contentValues = new ContentValues();

        // Any count other than 1 takes the update branch, so a count of 0 writes -1.
        if (itemCount == 1)
        {
            String where = "bo_id='" + orderId + "' AND menu_id='" + foodId + "'";
            DeBug.showLog("",where);
            result = mDb.delete("Order_Details", where, null);

            if (result > 0)
                return Long.valueOf(itemCount - 1);
            else
                return Long.valueOf(itemCount);
        } else
            {
                contentValues.put("item_quantity", itemCount - 1);
                String where = "bo_id='" + orderId + "' AND menu_id='" + foodId + "'";
                result = mDb.update("Order_Details", contentValues, where, null);

                if (result > 0)
                    return Long.valueOf(itemCount - 1);
                else
                    return Long.valueOf(itemCount);
            }
    }

    /**
     * Returns the quantity from the first matching row only, or 0 when there is no row or the
     * query throws. Rows are matched through the journey's booking orders and the menu id; the
     * orderId argument does not take part in the query.
     */
    public int getFoodItemQuantity(String orderId,int foodId,String journeyId)
    {
        Cursor cursor = null;
        int itemCount=0;

        try
        {
            mDb = mDbHelper.getReadableDatabase();
            String sqlQuery = "SELECT item_quantity FROM Order_Details WHERE bo_id IN (SELECT bo_id FROM Booking_Order where JourneyId =?) AND menu_id=?";

            DeBug.showLog("QUERY",sqlQuery);
            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId, String.valueOf(foodId)});
            if (cursor.moveToFirst())
                itemCount = cursor.getInt(0);

        }
        catch (Exception e)
        {

        }
        finally
        {
            // The database is closed only when a cursor was obtained.
            if (cursor != null) {
                cursor.close();
                mDb.close();
            }
        }

        return itemCount;
    }

    /**Get the Total number of the menu items selected by the user for All order_ids for the current station
     * @param journeyId
     * @return Number of the menu items selected by the user from current station
     */
    public int getCartItemsCount(String journeyId)
    {
        int itemCount = 0;
        Cursor cursor = null;

        try
        {

            mDb = mDbHelper.getReadableDatabase();

            // Adds up quantities across every restaurant's rows for the journey. For example, 2 of
            // one item and 3 of another give 5.
            String sql = "SELECT SUM(item_quantity) AS item_quantity FROM Order_Details WHERE JourneyId =? ";

            DeBug.showLog("query",sql);
            cursor = mDb.rawQuery(sql, new String[]{journeyId});

            if (cursor.moveToFirst())
            {
                itemCount = cursor.getInt(0);
            }
        } catch (Exception e)
        {

        } finally
            {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }
        return itemCount;
    }


    /**Get the Total amount of food ordered by the user for the current station from all the restaurants
     * @param journeyId
     * @return Total amount of food ordered by the user from current station
     */
    public int getCartTotal(String journeyId)
    {
        Cursor cursor = null;
        int total = 0;

        try
        {
            open();
            mDb = mDbHelper.getReadableDatabase();
            // The money total is read as an int, so the fractional part is dropped. For example, 3
            // x 33.5 = 100.5 is returned as 100.
            String sqlQuery = "SELECT SUM(item_quantity * price_cart) as cart_total FROM  Order_Details WHERE JourneyId=?";
            DeBug.showLog("query",sqlQuery);
            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

            if (cursor.moveToFirst())
                total = cursor.getInt(0);
        }
        catch (Exception e) {

        }
        finally
            {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }

        return total;
    }


    /**
     * Sums only rows whose JourneyId is still '-1', matched by temp_journey_id. There is no catch
     * here, so a query failure reaches the caller, unlike the sibling methods.
     */
    public int getCartTotalForTempJourney(String journeyId)
    {
        Cursor cursor = null;
        int total = 0;

        try
        {
            mDb = mDbHelper.getReadableDatabase();
            String sqlQuery = "SELECT SUM(item_quantity * price_cart) as cart_total FROM  Order_Details WHERE temp_journey_id=? AND JourneyId='-1'";
            DeBug.showLog("query",sqlQuery);
            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

            if (cursor.moveToFirst())
                total = cursor.getInt(0);

        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }

        return total;
    }

    /**
     * Check the delivery fees for individual order_id and add it up to get the total delivery fees applied for a given journeyID
     * @param journeyId
     * @return Total delivery fees
     */
    public int getTotalDeliveryChargesApplied(String journeyId)
    {
        Cursor cursor = null;
        int total = 0;

        try
        {
            mDb = mDbHelper.getReadableDatabase();
            // Sums delivery_amt_for_ui, not delivery_amt. SQLite table names ignore case, so
            // booking_order is the same table as Booking_Order.
            String sqlQuery = "SELECT SUM(delivery_amt_for_ui) AS delivery_charges FROM  booking_order where JourneyId=? ";

            DeBug.showLog("query",sqlQuery);

            cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

            if (cursor.moveToFirst())
                total = cursor.getInt(0);

        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }

        return total;
    }

    /**
	 * Delete the booking order from the database
	 */
	
	public Integer deleteOrderFromDatabase(String journeyId)
	{
		mDb = mDbHelper.getWritableDatabase();
        String where = "JourneyId=?";
        int i = mDb.delete("Booking_Order", where, new String[]{journeyId});
        return i;
	}

    /**
     * Delete the booking order from the database
     */

    public Integer deleteOrderFromCart(long bo_id)
    {
        mDb = mDbHelper.getWritableDatabase();
        int status;
        String where = "bo_id='" + bo_id + "'";
        status = mDb.delete("Booking_Order", where, null);
        return status;
    }

	/* Delete all the booking orders of the given customer from the database */
	public Integer deleteOrderFromDatabase(long custId)
	{
		mDb = mDbHelper.getWritableDatabase();
		int status;
		
		String where = "cust_id='" + custId + "'";
		status = mDb.delete("Booking_Order", where, null);
		return status;	

	}

	/*--------------------------------------
	 * Get the booking order data from the booking order table to display
	 *------------------------------------------------------------------*/
	public AllCartOrders getAllCartOrders(String journeyId)
	{
		AllCartOrders allCartOrders;
		List<CartOrder> cartOrdersList;
		CartOrder cartOrder;
		Cursor cursor = null;
        String sqlQuery;
        // get_bo_id_list closes mDb, so the database must be fetched again afterwards, as the try
        // block does.
        List<OrderEntity> boIdsList = get_bo_id_list(journeyId);

        // These are declared outside the loop. A bo_id whose join yields no rows therefore gets
        // the restaurant fields of the previous order, or null and the 2500 default for the first
        // one.
        String std_dlry_time = null, date = null, exptd_dlry_time = null, station_name = null,
                station = null, res_id = null, support_email = null, support_number = null,
                deliveryMessage = null, dayInfo = null;
        double deliveryAmount = 0.0, minOrderAmount = 0.0;
        int bulkOrderValue = 2500;
        FoodCartEntity foodCartEntity;

        double subTotal;
        List<FoodCartEntity> foodCartEntityList;
        String strTrainNo = null, strTrainName=null;

        if (boIdsList != null) {

            allCartOrders = new AllCartOrders();
            cartOrdersList = new ArrayList<CartOrder>();

            try
            {
                // Each getSubOrderTotal call reassigns mDb but closes only its cursor. This keeps
                // the connection open for the query that follows in the same iteration.
                mDb = mDbHelper.getReadableDatabase();
                for (int i = 0; i < boIdsList.size(); i++) {

                    cartOrder = new CartOrder();
                    subTotal = getSubOrderTotal(boIdsList.get(i).getBookingOrderId());
                    cartOrder.setSubOrderTotal(subTotal);
                    // Each order's sub-total is passed in turn; it is computed a second time here.
                    allCartOrders.setMaxSubOrderTotal(getSubOrderTotal(boIdsList.get(i).getBookingOrderId()));
                    foodCartEntityList = new ArrayList<FoodCartEntity>();
                    // bo_id is written into the SQL text with %s, while journeyId is bound as an
                    // argument.
                    sqlQuery = String.format("SELECT Booking_Order.support_email,Booking_Order.support_number,Booking_Order.bulk_order_value,Booking_Order.delivery_amt,Booking_Order.delivery_amt_for_ui,Booking_Order.sub_order_total,Booking_Order.min_order_amount,Booking_Order.delivery_amt_message,Booking_Order.day,Booking_Order.station_name,Booking_Order.cust_id,Booking_Order.pnr,Booking_Order.meal_type,Booking_Order.station,Order_Details.od_id,Booking_Order.day,Booking_Order.expected_arrival,Booking_Order.res_id,Booking_Order.real_day_time,Order_Details.item_name,Order_Details.price_cart,Order_Details.item_quantity,Order_Details.food_type,Order_Details.menu_id,Order_Details.JourneyId,Order_Details.bo_id,Booking_Order.train_number,Booking_Order.train_name,Booking_Order.temp_journey,Booking_Order.day_info FROM Order_Details INNER JOIN Booking_Order ON Booking_Order.bo_id=Order_Details.bo_id WHERE Order_Details.bo_id=%s AND Order_Details.JourneyId =? ",
                            boIdsList.get(i).getBookingOrderId());

                    DeBug.showLog("RYDB", "getAllCartOrders--" + sqlQuery);
                    cursor = mDb.rawQuery(sqlQuery, new String[]{journeyId});

                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            foodCartEntity = new FoodCartEntity();

                            foodCartEntity.setBookingOrderId(cursor.getInt(cursor.getColumnIndex("bo_id")));
                            foodCartEntity.setPnr(cursor.getString(cursor.getColumnIndex("pnr")));
                            foodCartEntity.setJourneyId(cursor.getLong(cursor.getColumnIndex("JourneyId")));
                            foodCartEntity.setInvoiceId(cursor.getLong(cursor.getColumnIndex("cust_id")));

                            DeBug.showLog("RYDB", "getAllCartOrders-- journeyId=" + cursor.getLong(cursor.getColumnIndex("JourneyId")));
                            foodCartEntity.setOrderId(cursor.getInt(cursor.getColumnIndex("od_id")));
                            foodCartEntity.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
                            foodCartEntity.setItemPrice(Double.parseDouble(cursor.getString(cursor.getColumnIndex("price_cart"))));
                            foodCartEntity.setItemCount(cursor.getInt(cursor.getColumnIndex("item_quantity")));
                            foodCartEntity.setStandardDeliveryTime(cursor.getString(cursor.getColumnIndex("real_day_time")));
                            // The Booking_Order columns repeat on every joined row, so the values
                            // from the last row of each order are the ones copied to the
                            // CartOrder.
                            std_dlry_time = cursor.getString(cursor.getColumnIndex("real_day_time"));

                            support_email = cursor.getString(cursor.getColumnIndex("support_email"));
                            support_number = cursor.getString(cursor.getColumnIndex("support_number"));
                            bulkOrderValue = cursor.getInt(cursor.getColumnIndex("bulk_order_value"));
                            double actualDeliveryAmount = cursor.getDouble(cursor.getColumnIndex("delivery_amt"));
                            deliveryAmount = cursor.getDouble(cursor.getColumnIndex("delivery_amt_for_ui"));
                            minOrderAmount = cursor.getDouble(cursor.getColumnIndex("min_order_amount"));
                            foodCartEntity.setMinOrderAmount(minOrderAmount);
                            foodCartEntity.setSubOrderTotal(subTotal);
                            foodCartEntity.setDeliveryAmount(actualDeliveryAmount);
                            foodCartEntity.setDeliveryAmountForUI(deliveryAmount);
                            deliveryMessage = cursor.getString(cursor.getColumnIndex("delivery_amt_message"));
                            foodCartEntity.setExpectedArrivalTime(cursor.getString(cursor.getColumnIndex("expected_arrival")));
                            exptd_dlry_time = cursor.getString(cursor.getColumnIndex("expected_arrival"));
                            foodCartEntity.setRestaurantId(cursor.getString(cursor.getColumnIndex("res_id")));
                            res_id = cursor.getString(cursor.getColumnIndex("res_id"));
                            foodCartEntity.setStationCode(cursor.getString(cursor.getColumnIndex("station")));
                            station = cursor.getString(cursor.getColumnIndex("station"));
                            station_name = cursor.getString(cursor.getColumnIndex("station_name"));
                            // Once any order has temp_journey = 1, the flag stays true for the
                            // rest of the orders.
                            if(!allCartOrders.isTempJourney())
                                allCartOrders.setTempJourney(cursor.getInt(cursor.getColumnIndex("temp_journey")) == 1 ? true : false);


                            // A null food_type throws here. A value matching none of the four
                            // names leaves the food type unset.
                            if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.VEG.ordinal());
                            } else if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("NON_VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.NON_VEG.ordinal());
                            } else if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("ADD_ON_NON_VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG.ordinal());
                            } else if (cursor.getString(cursor.getColumnIndex("food_type")).equalsIgnoreCase("ADD_ON_VEG")) {
                                foodCartEntity.setFoodType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                foodCartEntity.setFoodTypeEnum(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG.ordinal());
                            }


                            date = cursor.getString(cursor.getColumnIndex("day"));
                            foodCartEntity.setMenuId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("menu_id"))));
                            foodCartEntity.setJourneyId(Long.parseLong(cursor.getString(cursor.getColumnIndex("JourneyId"))));

                            foodCartEntityList.add(foodCartEntity);

                            // Train number and name are overwritten on every row, so the last row
                            // of the last order wins.
                            strTrainNo = cursor.getString(cursor.getColumnIndex("train_number"));
                            strTrainName = cursor.getString(cursor.getColumnIndex("train_name"));
                            dayInfo = cursor.getString(cursor.getColumnIndex("day_info"));

                        } while (cursor.moveToNext());

                    }
                    cartOrder.setBulkOrderValue(bulkOrderValue);
                    cartOrder.setSupportNumber(support_number);
                    cartOrder.setSupportEmail(support_email);
                    cartOrder.setStationName(station_name);
                    cartOrder.setStationCode(station);
                    cartOrder.setDeliveryTime(std_dlry_time);
                    cartOrder.setFoodCartEntityList(foodCartEntityList);
                    cartOrder.setDeliveryDate(date);
                    cartOrder.setExpectedDeliveryTime(exptd_dlry_time);
                    cartOrder.setRestaurantId(res_id);
                    cartOrder.setDeliveryAmtMessage(deliveryMessage);
                    cartOrder.setDeliveryAmount(deliveryAmount);
                    cartOrder.setMinOrderAmount(minOrderAmount);
                    cartOrder.setDayInfo(dayInfo);
                    cartOrdersList.add(cartOrder);
                }
                // Only the cursor of the last iteration is closed here.
                if (cursor != null) {
                    cursor.close();
                    mDb.close();
                }
            }
            catch (Exception e)
            {
                // Any exception stops reading. The orders collected so far are still stored below,
                // because the setters run after the catch.
                if (cursor != null)
                {
                    cursor.close();
                    mDb.close();
                }
            }
            allCartOrders.setCartOrdersList(cartOrdersList);
            allCartOrders.setTrainNo(strTrainNo);
            allCartOrders.setTrainName(strTrainName);
        }
		else
		{
			allCartOrders = null;
		}//end of if
		
		return allCartOrders;
		
	}//end of getAllCartOrders

    /**
     * Returns null, not an empty list, when the journey has no booking orders or the query throws.
     * The ids are sorted by order_date, order_time, then day_info_num. The database is closed
     * before returning.
     */
    public List<OrderEntity> get_bo_id_list(String journeyId)
	{

        List<OrderEntity> boIdsList = null;
        Cursor cursor = null;

        try
        {
            mDb = mDbHelper.getReadableDatabase();

            String sql = "SELECT bo_id from Booking_Order WHERE JourneyId=? ORDER BY order_date,order_time,day_info_num ";


            DeBug.showLog("RYDB", "get_bo_id_list" + sql);

            cursor = mDb.rawQuery(sql, new String[]{journeyId});

            if (cursor != null && cursor.moveToFirst())
            {
                boIdsList = new ArrayList<OrderEntity>();
                OrderEntity orderEntity;
                do
                {
                    orderEntity = new OrderEntity();
                    orderEntity.setBookingOrderId(cursor.getInt(cursor.getColumnIndex("bo_id")));
                    boIdsList.add(orderEntity);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }
        catch (Exception e)
        {
            if (cursor != null)
            {
                cursor.close();
                mDb.close();
            }
        }
        return boIdsList;
	}//end of get_bo_id_list

    /**
     * Returns SUM(quantity x price) for one booking order, e.g. 2 x 40 + 1 x 25 = 105.0, or 0.0 if
     * no row comes back. Only the cursor is closed, which leaves mDb open for callers looping over
     * orders. Exceptions are not caught.
     */
    public double getSubOrderTotal(long boId)
    {
        Cursor cursor = null;
        try
        {
            mDb = mDbHelper.getReadableDatabase();
            String str = String.format("SELECT  SUM(item_quantity * price_cart) AS grand_total FROM Order_Details WHERE bo_id =%s", boId);

            DeBug.showLog("RYDB", "QUERY_TO_FETCH_CART_SUB_TOTAL:" + str);
            cursor = mDb.rawQuery(str, null);
            if (cursor.moveToFirst())
                return cursor.getDouble(0);
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return 0.0;
    }

    /*------------------------------------
    *Notification methods start here
    *------------------------------------*/

    public void insertNotificationInDb(NotificationEntity notificationEntity)
    {
        try
        {
            open();
            mDb = mDbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("tag", notificationEntity.getTag());
            values.put("title", notificationEntity.getTitle());
            values.put("message", notificationEntity.getMessage());
            values.put("has_city", notificationEntity.hasCity());
            values.put("deeplink", notificationEntity.getDeeplink());
            values.put("image_url", notificationEntity.getImageUrl());
            values.put("push_type", notificationEntity.getPushType());
            values.put("push_data", notificationEntity.getPushData());
            // Stored as 1 or 0.
            values.put("via_qgraph", (notificationEntity.isViaQgraph() ? 1 : 0));
            values.put("p_stat", notificationEntity.getPersistanceStatus());
            values.put("u_id", notificationEntity.getUniqueId());


            // A p_stat of 1 always inserts a new row. A p_stat of 2 inserts only when
            // getUniqueIdNotificationCount reports zero for this u_id, and otherwise updates the
            // row with that u_id. Any other p_stat stores nothing.
            if(notificationEntity.getPersistanceStatus() == 1
                    || (notificationEntity.getPersistanceStatus() == 2 && getUniqueIdNotificationCount(notificationEntity.getUniqueId()) == 0))
            {
                mDb.insert("Notifications", null, values);
            }
            else if(notificationEntity.getPersistanceStatus() == 2 && getUniqueIdNotificationCount(notificationEntity.getUniqueId()) > 0)
            {
                String where = "u_id=?";
                mDb.update("Notifications",values,where,new String[]{notificationEntity.getUniqueId()});
            }

            mDb.close();
            close();
        } catch (Exception e)
        {
            mDb.close();
            close();
        }

    }

    /**
     * The caller supplies the full query, which must return every column read below. Returns an
     * empty list when no rows match, but null when anything throws.
     */
    public ArrayList<NotificationEntity> getAllStoredNotifications(String query)
    {
        ArrayList<NotificationEntity> notificationEntityArrayList = new ArrayList<>();

        try
        {
            open();
            mDb = mDbHelper.getReadableDatabase();
            NotificationEntity notificationEntity;

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    notificationEntity = new NotificationEntity();
                    notificationEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    notificationEntity.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                    notificationEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // A stored 0 is read back as true.
                    notificationEntity.setHasCity((cursor.getInt(cursor.getColumnIndex("has_city")) == 0) ? true : false);
                    notificationEntity.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                    notificationEntity.setDeeplink(cursor.getString(cursor.getColumnIndex("deeplink")));
                    notificationEntity.setPushType(cursor.getInt(cursor.getColumnIndex("push_type")));
                    // An image is assumed unless the stored text is the literal "null". A missing
                    // image_url value throws and makes the method return null.
                    notificationEntity.setHasImage(!cursor.getString(cursor.getColumnIndex("image_url")).equals("null"));
                    notificationEntity.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    // receive_time must be in the java.sql.Timestamp text form, yyyy-mm-dd
                    // hh:mm:ss with optional fractional seconds; any other text throws.
                    notificationEntity.setTimestamp(Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("receive_time"))));
                    notificationEntity.setPushData(cursor.getString(cursor.getColumnIndex("push_data")));
                    notificationEntity.setRead((cursor.getInt(cursor.getColumnIndex("is_read")) != 0) ? true : false);
                    notificationEntity.setViaQgraph((cursor.getInt(cursor.getColumnIndex("via_qgraph")) != 0) ? true : false);

                    notificationEntityArrayList.add(notificationEntity);
                }
                while (cursor.moveToNext());
            }

            if(cursor!=null) cursor.close();
            mDb.close();
            close();
        } catch (Exception e)
        {
            if(mDb!=null) mDb.close();
            close();
            return null;
        }

        return notificationEntityArrayList;
    }

    /**
     * Returns the int in the first column of the first row of the caller's query, or 0 when there
     * is no row or the query throws.
     */
    public int getStoredNotificationsCount(String query)
    {
        int notificationEntityCount = 0;

        try
        {
            open();
            mDb = mDbHelper.getReadableDatabase();

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst())
            {
                notificationEntityCount = cursor.getInt(0);
            }

            if(cursor!=null) cursor.close();
            mDb.close();
            close();
        } catch (Exception e)
        {
            mDb.close();
            close();
        }

        return notificationEntityCount;
    }



}
