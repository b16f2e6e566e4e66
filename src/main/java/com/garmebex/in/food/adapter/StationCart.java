/*
 * Reads and writes one station's cart rows through DBAdapter. Every query picks between the
 * journey-keyed cart and the train-number cart by calling hasJourney again. add finds or creates
 * the station's booking order, stores the item with the quantity already held, then recomputes the
 * order. remove touches only an order and an item that already exist. orderChanged is the shared
 * last step: it keeps the order's subtotal and delivery charge in line with its rows.
 */
package com.garmebex.in.food.adapter;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The cart of one station's restaurant on a trip, as the menus keep it: stored by journey (or,
 * without a journey, by train number), one booking order for the station and one row for each
 * item. After each change the order gets its total, and its delivery is free once the total is
 * above the station's minimum order; an order left without items is dropped.
 */
public class StationCart {

    private final TripEntity tripEntity;
    private final StationWiseFoodEntity station;
    /**
     * Each cart operation reads and writes through this adapter, and no state is kept between
     * calls.
     */
    private final DBAdapter dbAdapter;

    public StationCart(DBAdapter dbAdapter, TripEntity tripEntity, StationWiseFoodEntity station) {
        this.dbAdapter = dbAdapter;
        this.tripEntity = tripEntity;
        this.station = station;
    }

    private boolean hasJourney() {
        // A journey counts only when the id is non-null, is not the text "null", and parses to a
        // positive number; "0" or "-1" fall back to the train-number cart.
        return tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.parseLong(tripEntity.getJourneyId()) > 0;
    }

    /** How many of the item the trip's cart holds. */
    public int count(FoodItem item) {
        // Journey carts are looked up by menu id and journey id, temporary carts by menu id and
        // train number.
        return hasJourney() ? dbAdapter.getFoodItemQuantity(null, item.getMenuId(), tripEntity.getJourneyId())
                : dbAdapter.getFoodItemQuantityForTempCart(item.getMenuId(), tripEntity.getTrainNo());
    }

    /** How many items the trip's cart holds. */
    public int cartCount() {
        return hasJourney() ? dbAdapter.getCartItemsCount(tripEntity.getJourneyId())
                : dbAdapter.getCartItemsCountForCart(tripEntity.getTrainNo());
    }

    /** The station's booking order of this trip, made when the first item goes in. */
    private long bookingOrder(boolean create) {
        // A positive id means the station already has an order in this cart.
        long bookingOrderId = hasJourney() ? dbAdapter.checkOrderEntry(station.getStationName(), station.getStationCode(), tripEntity.getJourneyId())
                : dbAdapter.checkOrderEntryForTempCart(tripEntity.getTrainNo(), station.getStationCode());
        // With create false, as remove passes, a missing order returns the non-positive lookup
        // result unchanged, so callers treat anything at or below 0 as no order.
        if (bookingOrderId > 0 || !create) {
            return bookingOrderId;
        }
        OrderEntity order = new OrderEntity();
        order.setRestaurantId(String.valueOf(station.getRestaurantId()));
        order.setDeliveryDate(station.getDate());
        order.setStandardDeliveryTime(station.getStaTime());
        order.setExpectedDeliveryTime(station.getStaTime());
        order.setDeliveryStationName(station.getStationName());
        order.setOrderDeliveryStationCode(station.getStationCode());
        // A journey id of -1 with the temp flag set marks an order that is held by train number.
        order.setJourneyId(hasJourney() ? Integer.parseInt(tripEntity.getJourneyId()) : -1);
        order.setTempJourney(!hasJourney());
        order.setTrainNumber(tripEntity.getTrainNo());
        order.setTrainName(tripEntity.getTrainName());
        order.setPnr(tripEntity.getPnrNo());
        order.setSupportNumber(tripEntity.getSupportPhoneNum());
        order.setBulkOrderValue(station.getBulkOrderMinValue());
        // The station's delivery amount is narrowed to int for the order.
        order.setDeliveryAmount((int) station.getDeliveryAmt());
        order.setDeliveryAmtMessage(station.getDeliveryAmtMessage());
        order.setMinOrderAmount(station.getMinOrderAmount());
        order.setDayInfo(station.getDayInfoText());
        // Only the device clock's time of day is recorded, as HH:mm:ss (for example 14:05:09),
        // with no date.
        order.setOrderTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
        return dbAdapter.insertOrderBookingFood(order);
    }

    public void add(FoodItem item) {
        long bookingOrderId = bookingOrder(true);
        // No order was found and the insert gave no positive id, so the item is not stored.
        if (bookingOrderId <= 0) {
            return;
        }
        FoodCartEntity cartItem = new FoodCartEntity();
        cartItem.setBookingOrderId(bookingOrderId);
        cartItem.setMenuId(item.getMenuId());
        cartItem.setItemName(item.getItemName());
        cartItem.setItemPrice(item.getPrice_cart());
        // Items with no type are stored as veg.
        cartItem.setFoodType(item.getItemType() != null ? item.getItemType() : CommonKeyUtility.FOOD_TYPE.VEG);
        cartItem.setJourneyId(hasJourney() ? Long.parseLong(tripEntity.getJourneyId()) : -1);
        cartItem.setTempJourneyId(tripEntity.getTrainNo());
        // The quantity already held in this order is copied onto the row, and the second argument
        // tells insertFoodOrderDetails whether such a row exists.
        long inCart = hasJourney() ? dbAdapter.getItemQtyCount(bookingOrderId, item.getMenuId(), tripEntity.getJourneyId())
                : dbAdapter.getItemQtyCountForTempCart(bookingOrderId, item.getMenuId(), tripEntity.getTrainNo());
        cartItem.setItemCount((int) inCart);
        dbAdapter.insertFoodOrderDetails(cartItem, inCart > 0, false);
        orderChanged(bookingOrderId);
    }

    public void remove(FoodItem item) {
        // No order is made here, so removing from an empty cart returns at once.
        long bookingOrderId = bookingOrder(false);
        if (bookingOrderId <= 0) {
            return;
        }
        long inCart = hasJourney() ? dbAdapter.getItemQtyCount(bookingOrderId, item.getMenuId(), tripEntity.getJourneyId())
                : dbAdapter.getItemQtyCountForTempCart(bookingOrderId, item.getMenuId(), tripEntity.getTrainNo());
        // An item that is not in the order is ignored and the totals stay as they are.
        if (inCart > 0) {
            dbAdapter.deleteFoodOrderDetails(item.getMenuId(), (int) inCart, bookingOrderId);
            orderChanged(bookingOrderId);
        }
    }

    /**
     * Recomputes from the stored rows. A subtotal of zero or less deletes the whole order, so the
     * next add creates a new one through bookingOrder.
     */
    private void orderChanged(long bookingOrderId) {
        double subTotal = dbAdapter.getSubOrderTotal(bookingOrderId);
        if (subTotal <= 0) {
            dbAdapter.deleteOrderFromCart(bookingOrderId);
        } else {
            dbAdapter.updateSubOrderTotal(bookingOrderId, subTotal);
            double minOrder = station.getMinOrderAmount();
            // Delivery becomes free only when a minimum is set and the subtotal is strictly above
            // it. With a minimum of 150, a subtotal of 200 gives 0 and a subtotal of 150 keeps the
            // station charge; a minimum of 0 always keeps the charge.
            dbAdapter.updateDeliveryAmountForUI(bookingOrderId, minOrder != 0 && minOrder < subTotal ? 0 : station.getDeliveryAmt());
        }
    }
}
