package com.garmebex.in.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.pnr.entities.PNRSmsAlertEntity;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DBAdapter {

	private DataBaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public boolean isFoodAvailableJourney(String stationCode, String journeyId) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String query = String.format("SELECT * FROM Booking_Order"
					+ " WHERE station_name =%s AND JourneyId =%s",
					"\"" + stationCode + "\"", "'" + journeyId + "'");
			DeBug.showLog("query ", query);
			Cursor cursor = mDb.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public boolean isFoodAvailableTempJourney(String stationCode) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String query = String.format("SELECT * FROM Booking_Order"
					+ " WHERE station_name =%s AND JourneyId = -1 ",
					"'" + stationCode + "'");
			DeBug.showLog("query ", query);
			Cursor cursor = mDb.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public void deleteJunkDataOfFood() {
		open();
		mDb = mDbHelper.getWritableDatabase();
		mDb.delete("Booking_Order", " JourneyId = '-1'",null);
	}


	public ArrayList<String> getBoardingDateAndDayInfo(String journeyId) {
		ArrayList<String> dateAndDayInfoList = new ArrayList<String>();
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String query = String.format("SELECT * FROM Booking_Order"
					+ " WHERE JourneyId =%s ORDER BY day_info_num",
					"'" + journeyId + "'");
			DeBug.showLog("query ", query);
			Cursor cursor = mDb.rawQuery(query, null);
			if (cursor.moveToNext()) {
				dateAndDayInfoList.add(cursor.getString(cursor
						.getColumnIndex("order_date")));
				dateAndDayInfoList.add(cursor.getString(cursor
						.getColumnIndex("day_info_num")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateAndDayInfoList;
	}

	public void updateTempJourney(String journeyId) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			ContentValues cvValues = new ContentValues();
			cvValues.put("temp_journey", 1);
			String where = "JourneyId = " + journeyId;
			mDb.update("Booking_Order", cvValues, where, null);
			DeBug.showLog("RYDB", "update temp journey updated ");
			mDb.close();
			close();
		} catch (Exception e) {
			mDb.close();
			close();
		}

	}

	public boolean isCampainExist(int campainId) {
		Cursor cursor = null;
		String query;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = String.format("SELECT count(*) FROM  InApp_Campaign WHERE"
					+ " in_app_campaign_id=%s", "'" + campainId + "'");
			DeBug.showLog("query", query);
			cursor = mDb.rawQuery(query, null);
			// count(*) always yields one row, so the count itself decides
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				return true;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return false;
	}

	public int searchPassengerDetailById(String pnrNo, int uid) {
		int countPNRNo = 0;
		try {
			Cursor mCursor = null;
			open();
			SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
			String query;

			query = "select * from  PNR_Passanger_Details where"
					+ " PNRNo = ? AND uid = ?";
			mCursor = mDb.rawQuery(query,
					new String[] { pnrNo, String.valueOf(uid) });
			if (mCursor != null) {
				countPNRNo = mCursor.getCount();
				mDb.close();
			}
			DeBug.showLog("DBAdapter", countPNRNo + "query pnr check==="
					+ query);

		} catch (Exception e) {
		}
		return countPNRNo;
	}

	public List<String> getIncompleteUrls(String key) {
		List<String> incompleteCallUrlsList = new ArrayList<String>();
		String query = "select pnr_no from Incomplete_Calls WHERE is_synced=?";
		Cursor cursor = null;
		open();
		mDb = mDbHelper.getReadableDatabase();
		try {
			cursor = mDb.rawQuery(query, new String[] { key });
			if (cursor.moveToFirst()) {
				do {
					String pnrNo = cursor.getString(cursor
							.getColumnIndex("pnr_no"));
					DeBug.showLog("pnr", pnrNo + "---------------------------");
					incompleteCallUrlsList.add(pnrNo);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
			mDb.close();
		}
		return incompleteCallUrlsList;
	}

	public void updateIncompleteCall(String pnrNo, int isSynced) {
		try {
			int countPNRNo = searchPNRNo(pnrNo, isSynced);
			String query = null;
			if (countPNRNo == 0) {
				DeBug.showLog("pnr", "query pnr update===" + searchPNRNo(pnrNo, isSynced)
						+ "*********************");
			} else {
				query = String.format("UPDATE Incomplete_Calls SET "
						+ "is_synced=%s WHERE pnr_no = %s", "\"" + isSynced
						+ "\"", "\"" + pnrNo + "\"");
				insertRecentSearch(query);
				DeBug.showLog("pnr", "query pnr update===" + query);

			}
		} catch (Exception e) {

		}
	}

	public int searchPNRNo(String pnrNo, int isSync) {
		int countPNRNo = 0;
		Cursor mCursor = null;
		String query;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = "select count(*) from  Incomplete_Calls where pnr_no = ?";
			mCursor = mDb.rawQuery(query, new String[] { pnrNo });
			if (mCursor != null) {
				// count(*) always yields one row; read the count from it
				if (mCursor.moveToFirst()) {
					countPNRNo = mCursor.getInt(0);
				}
				mDb.close();
			}
			DeBug.showLog("pnr", countPNRNo + "query pnr check===" + query);

		} catch (Exception e) {

		} finally {
			if (mCursor != null) {
				mCursor.close();
				mDb.close();
			}
		}
		return countPNRNo;
	}

	public boolean deleteIncompleteCall(String pnrNo) {

		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			if(mDb.delete("Incomplete_Calls", "pnr_no" + " = ?", new String[] { pnrNo }) > 0)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void insertPnrSmsAlertDetails(PNRSmsAlertEntity entity) {
		if (entity != null) {
			String query = String.format(
					"INSERT INTO PNR_SMS_Alerts(pnr_no,name,phone_number)"
							+ " VALUES(%s,%s,%s)", "\"" + entity.getPnrNo()
							+ "\"", "\"" + entity.getName() + "\"", "\""
							+ entity.getPhoneNumber() + "\"");
			DeBug.showLog("DBAdapter", query);
			insertRecentSearch(query);
		}
	}

	public void deletePnrSmsAlertDetail(String pnrNo) {
		try {
			open();
			mDb = mDbHelper.getWritableDatabase();
			String where = "pnr_no=?";
			int val = mDb.delete("PNR_SMS_Alerts", where, new String[] { pnrNo });
			DeBug.showLog("DBAdapter", "&&&&&&&&&" + val);
			if (mDb != null) {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mDb != null) {
				mDb.close();
				close();
			}
		}

	}

	public void deletePnrSmsAlertDetail(String pnrNo, String phoneNumber) {
		try {
			open();
			boolean isPhoneRegisteredPnrSmsAlert = searchPhoneNumberForSmsAlert(
					pnrNo, phoneNumber);
			if (isPhoneRegisteredPnrSmsAlert) {
				mDb = mDbHelper.getWritableDatabase();
				String delete = "DELETE from PNR_SMS_Alerts where phone_number =? "
						+ "AND pnr_no=?";
				DeBug.showLog("DBAdapter", delete);
				mDb.execSQL(delete, new Object[] { phoneNumber, pnrNo });

			} else {
				mDb = mDbHelper.getWritableDatabase();
				ContentValues cvValues = new ContentValues();
				cvValues.put("is_active", 1);
				String where = "PNRNo=?" + " AND "
						+ "phone_number=?";
				int val = mDb
						.update("PNR_Passanger_Details", cvValues, where,
								new String[] { pnrNo, phoneNumber });

				DeBug.showLog("DBAdapter", "&&&&&&&&&" + val);
			}
			if (mDb != null) {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mDb != null) {
				mDb.close();
				close();
			}
		}

	}

	public List<PNRSmsAlertEntity> getPnrSmsAlertDetails(String pnrNo) {
		String query = "select * from PNR_SMS_Alerts where pnr_no =?";
		DeBug.showLog("DBAdapter", query);
		List<PNRSmsAlertEntity> entityList = new ArrayList<PNRSmsAlertEntity>();
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			Cursor cursor = mDb.rawQuery(query, new String[] { pnrNo });
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String number = cursor.getString(cursor
								.getColumnIndex("phone_number"));
						if (number != null && number.length() >= 10) {
							PNRSmsAlertEntity entity = new PNRSmsAlertEntity();
							entity.setPhoneNumber(cursor.getString(cursor
									.getColumnIndex("phone_number")));
							entity.setName(cursor.getString(cursor
									.getColumnIndex("name")));
							entity.setPnrNo(cursor.getString(cursor
									.getColumnIndex("pnr_no")));
							entityList.add(entity);
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			if (mDb != null) {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			if (mDb != null) {
				mDb.close();
				close();
			}
			e.printStackTrace();
		}
		return entityList;
	}

	public boolean searchPhoneNumberForSmsAlert(String pnrNo,
			String phoneNumber) {
		String query = "select * from PNR_SMS_Alerts where pnr_no =? AND phone_number"
				+ " =?";
		DeBug.showLog("DBAdapter", query);
		Cursor mCursor = null;
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			mCursor = mDb.rawQuery(query, new String[] { pnrNo, phoneNumber });
			if (mCursor.getCount() > 0) {
				return true;
			} else {
				mDb.close();
				close();
			}
		} catch (Exception e) {
			mDb.close();
			close();
			e.printStackTrace();
			return false;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return false;
	}

	/**
	 * To get the booking order id list of station-decoupled orders.
	 * 
	 * @return the booking order ids, or null if there are none
	 */
	public List<OrderEntity> getBookingOrderIdListForStnDecouple() {
		Cursor cursor = null;
		List<OrderEntity> bookingOrderIdList = null;
		String query = "SELECT bo_id from Booking_Order WHERE stn_decouple=1";
		try {
			open();
			mDb = mDbHelper.getReadableDatabase();
			DeBug.showLog("RYDB", "get_bo_id_list" + "SELECT bo_id from Booking_Order WHERE stn_decouple=1");

			cursor = mDb.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					bookingOrderIdList = new ArrayList<OrderEntity>();
					do {
						OrderEntity orderEntity = new OrderEntity();
						orderEntity.setBookingOrderId(cursor.getInt(cursor
								.getColumnIndex("bo_id")));
						bookingOrderIdList.add(orderEntity);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return bookingOrderIdList;
	}

	/**
	 * To delete the order details of all station-decoupled booking orders.
	 * 
	 * @return the number of rows deleted for the last booking order
	 */
	public int deleteStnDecoupleData() {
		int res = 0;
		SQLiteDatabase mDb = null;
		List<OrderEntity> entityList = null;
		try {
			entityList = getBookingOrderIdListForStnDecouple();
			mDb = mDbHelper.getReadableDatabase();
			if (entityList == null || entityList.size() <= 0) {
				return res;
			}
			for (int i = 0; i < entityList.size(); i++) {
				String where = "bo_id=" + "'"
						+ entityList.get(i).getBookingOrderId() + "'";
				DeBug.showLog("", where);
				res = mDb.delete("Order_Details", where, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mDb != null) {
				mDb.close();
			}
		}
		return res;
	}

	/**
	 * To get the count of station-decoupled booking orders.
	 * 
	 * @return the count
	 */
	public int getStnDecoupleItemCount() {
		int noOfCartItem = 0;
		String query = null;
		Cursor cursor = null;
		SQLiteDatabase mDb = null;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = String.format("select count(*) from  Booking_Order WHERE stn_decouple=1");
			cursor = mDb.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				noOfCartItem = cursor.getInt(0);
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
				this.mDb.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return noOfCartItem;
	}

	/**To  check the booking order entry is in db for temp cart
	 * @param tempJounry
	 * @param stationCode
	 * @return the booking order id, or -1 if there is none
	 */
	public long checkOrderEntryForStnDecoupleTempCart(boolean tempJounry,
			String stationCode) {
		try {
			long boId = -1;
			open();
			mDb = mDbHelper.getReadableDatabase();
			String query = String.format("SELECT bo_id FROM Booking_Order where stn_decouple=1 AND"
					+ " station =%s", "\"" + stationCode + "\"");
			Cursor bookingOrderCursor = mDb.rawQuery(query, null);
			if (bookingOrderCursor != null && bookingOrderCursor.moveToFirst()) {
				boId = bookingOrderCursor.getLong(0);
				DeBug.showLog("checkOrderEntryForTempCart-----------", query
						+ "--bo_id--" + boId);
				if (boId == 0) {
					boId = -1;
				}
			}
			if (bookingOrderCursor != null) {
				bookingOrderCursor.close();
			}
			mDb.close();
			close();
			return boId;
		} catch (Exception e) {
			mDb.close();
			close();
			return -1;
		}
	}

	/**
	 * to get the cart item count for temp cart stn decouple
	 * 
	 * @return the item count
	 */
	public int getCartItemsCountForCartD() {
		int noOfCartItem = 0;
		String query = null;
		Cursor cursor = null;
		try {
			List<OrderEntity> entityList = getBookingOrderIdListForStnDecouple();
			if (entityList == null || entityList.size() <= 0) {
				return noOfCartItem;
			}
			open();
			mDb = mDbHelper.getReadableDatabase();
			query = String
					.format("SELECT SUM(item_quantity) AS item_quantity "
							+ "FROM Order_Details WHERE bo_id =%s"
							+ " AND JourneyId = -1", "\""
							+ entityList.get(0).getBookingOrderId() + "\"");
			DeBug.showLog("query", query);
			cursor = mDb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				noOfCartItem = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return noOfCartItem;
	}

	/**
	 * To get the cart total
	 * 
	 * @return the cart total
	 */
	public int getCartTotalForTempJourneyD() {
		int cartTotal = 0;
		String query = null;
		Cursor cursor = null;
		try {
			List<OrderEntity> orderEntityList = getBookingOrderIdListForStnDecouple();
			if (orderEntityList == null || orderEntityList.size() <= 0) {
				return cartTotal;
			}
			open();
			mDb = mDbHelper.getReadableDatabase();
			query = String
					.format("SELECT SUM(item_quantity * price_cart) as cart_total "
							+ "FROM  Order_Details WHERE bo_id=%s"
							+ " AND JourneyId='-1'", "\""
							+ orderEntityList.get(0).getBookingOrderId() + "\"");
			DeBug.showLog("query", query);
			cursor = mDb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				cartTotal = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}
		return cartTotal;
	}

	/**To get  the menu item quantity
	 * @param menuId
	 * @return the item quantity
	 */
	public int getFoodItemQuantityForTempCartStnDecouple(int menuId) {
		String query = null;
		Cursor cursor = null;
		int itemQuantity = 0;
		try {
			mDb = mDbHelper.getReadableDatabase();
			query = String.format(
					"SELECT item_quantity"
					+ " FROM Order_Details WHERE bo_id IN (SELECT bo_id FROM Booking_Order where stn_decouple =1)"
					+" AND menu_id=%s  AND JourneyId = -1", "\"" + menuId + "\"");
			DeBug.showLog("QUERY", query);
			cursor = mDb.rawQuery(query, null);
			if (cursor.moveToFirst())
			{
				itemQuantity = cursor.getInt(0);
			}
			return itemQuantity;
		} finally {
			if (cursor != null) {
				cursor.close();
				mDb.close();
			}
		}

	}


	/**
	 * To get the passanger details from db
	 * 
	 * @param query
	 * @return the passengers
	 */
	public List<Passenger> getPassangerDetails(String query) {
		Cursor c2 = null;
		List<Passenger> pa = new ArrayList<Passenger>();

		try {

			open();
			mDb = mDbHelper.getReadableDatabase();

			c2 = mDb.rawQuery(query, null);

			if (c2 != null) {
				if (c2.moveToFirst()) {
					do {

						Passenger p = new Passenger();
						p.setStatus(c2.getString(c2
								.getColumnIndex("Booking_Status")));
						p.setSeat_number(c2.getString(c2
								.getColumnIndex("Seat_Number")));
						p.setCnf_prob(c2.getString(c2
								.getColumnIndex("conf_prb")));
						p.setPhoneNumber(c2.getString(c2
								.getColumnIndex("phone_number")));
						p.setName(c2.getString(c2.getColumnIndex("name")));

						pa.add(p);

					} while (c2.moveToNext());
				}
			}

		} catch (Exception e) {
			DeBug.showLog("printing exception", e.getMessage());
		} finally {
			if (c2 != null) {
				c2.close();
				mDb.close();
			}
		}

		return pa;

	}
	
	
	/**
	 * <p>
	 * A class implementing the {@code Comparator} interface for comparing the
	 * boarding date in {@code Shared_Journey_detail} objects.
	 * </p>
	 * 
	 * @see Comparator
	 * @see Shared_Journey_detail
	 */
	class DateComparator1 implements Comparator<Shared_Journey_detail> {
		@Override
		public int compare(final Shared_Journey_detail object1,
				final Shared_Journey_detail object2) {
			return object1.getBoarding_date()
					.compareTo(object2.getBoarding_date());
		}
	}

}
