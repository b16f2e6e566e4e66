package com.garmebex.in.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.entities.AllCartOrders;

import com.garmebex.in.entities.CartJourney;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.IncompleteCartEntity;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.Wisdom;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database as the home cards and the newer screens read it: trips, their passengers
 * and PNRs, free queries, wisdoms and stored ecommerce data. It works through DBAdapter and the
 * same database file.
 */
public class DatabaseHelper {

    private final Context context;
    private final DBAdapter adapter;

    public DatabaseHelper(Context context) {
        this.context = context.getApplicationContext();
        this.adapter = new DBAdapter(context);
    }

    /** The trips the query selects from User_Configured_Journey that have not ended yet. */
    public List<TripEntity> getTrips(String query) {
        List<TripEntity> trips = adapter.getFutureTrips(query);
        return trips == null ? new ArrayList<TripEntity>() : trips;
    }

    /** The trip the query selects, or null. */
    public TripEntity getTrip(String query) {
        return adapter.getTrip(query);
    }

    /** The passengers the query selects. */
    public List<Passenger> getPassengers(String query) {
        return adapter.getPassengersName(query);
    }

    /** Whether the PNR is stored. */
    public boolean hasPnr(String pnr) {
        return pnr != null && adapter.checkPNR(pnr);
    }

    public boolean isPnrSaved(String pnr) {
        return hasPnr(pnr);
    }

    /** A PNR is ten digits. */
    public boolean isPnrValid(String pnr) {
        return pnr != null && pnr.trim().matches("\\d{10}");
    }

    /** The rows of the query, each a list of its column values as text. */
    public ArrayList<ArrayList<String>> query(String sql) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        DataBaseHelper helper = new DataBaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return rows;
    }

    /** The journey id of the stored trip on the train, or null. */
    public String getJourneyIdByTrainNo(String trainNo) {
        DataBaseHelper helper = new DataBaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT JourneyId FROM User_Configured_Journey WHERE TrainNo = ? ORDER BY Train_Boarding_Date DESC",
                new String[]{trainNo});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            helper.close();
        }
    }

    /** The stored bus tickets whose journey has not ended, the earliest pickup first. */
    public List<BusPassengerDetailsEntity> getBusPassengerDetails() {
        return adapter.getFutureBusTrips();
    }

    /** The dynamic cards stored for the journey (is_bottom tells the bottom ones). */
    public List<DynamicCardData> getDynamicCards(String journeyId) {
        return adapter.getHotelContentDataFromPnr(journeyId);
    }

    /**
     * The newest unfinished cart of the kind (an ordinal of CommonKeyUtility.ECOMM_TYPE as text;
     * null for any kind), or null when none is stored.
     */
    public IncompleteCartEntity getIncompleteCart(String ecommType) {
        DataBaseHelper helper = new DataBaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = ecommType == null
                ? db.rawQuery("SELECT ecomm_type, cart_data FROM Incomplete_Cart ORDER BY id DESC LIMIT 1", null)
                : db.rawQuery("SELECT ecomm_type, cart_data FROM Incomplete_Cart WHERE ecomm_type = ? ORDER BY id DESC LIMIT 1",
                new String[]{ecommType});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            IncompleteCartEntity cart = new IncompleteCartEntity();
            cart.setEcommType(cursor.getInt(0));
            cart.setCartData(cursor.getString(1));
            return cart;
        } finally {
            cursor.close();
            helper.close();
        }
    }

    /** The food orders in the cart of the stored journey, or null when it has none. */
    public CartJourney getCartJourney(String journeyId) {
        return toCartJourney(adapter.getAllCartOrders(journeyId));
    }

    /** The food orders in the cart kept for the train while no journey is stored, or null. */
    public CartJourney getCartJourneyByTrainNo(String trainNo) {
        return toCartJourney(adapter.getAllTempCartOrders(trainNo));
    }

    private CartJourney toCartJourney(AllCartOrders orders) {
        if (orders == null || orders.getCartOrdersList() == null || orders.getCartOrdersList().isEmpty()) {
            return null;
        }
        CartJourney journey = new CartJourney();
        journey.setCartOrders(orders.getCartOrdersList());
        return journey;
    }

    /** Stores the wisdom shown for the PNR. */

    public boolean saveWisdom(Wisdom wisdom, String pnr) {
        return adapter.insertPnrRelatedWisdom(wisdom, pnr);
    }

    /** Clears the stored cart of the ecommerce kind (an ordinal of CommonKeyUtility.ECOMM_TYPE). */
    public void clearEcommData(int ecommType) {
        if (ecommType == CommonKeyUtility.ECOMM_TYPE.FOOD.ordinal()) {
            adapter.deleteJunkDataOfFood();
        }
        DeBug.showLog("DatabaseHelper", "ecomm data cleared for type " + ecommType);
    }
}
