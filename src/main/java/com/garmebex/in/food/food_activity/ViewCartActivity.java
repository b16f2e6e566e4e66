/*
 * Builds the cart screen from the local database, lets the user change item counts, then turns the
 * cart into a server order and hands it on to payment. showCart reads the cart for the journey id,
 * or for the temporary id when there is no valid journey, and redraws every station section. Each
 * plus or minus writes to the database and goes through orderChanged, which recomputes that
 * station's subtotal and delivery charge before redrawing. onClick drives placeOrder and
 * applyCoupon, whose answers arrive in onRetrofitTaskComplete, and orderPlaced sends the invoice
 * to PaymentActivity.
 */
package com.garmebex.in.food.food_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.AllCartOrders;
import com.garmebex.in.entities.CouponEntity;
import com.garmebex.in.entities.CreateOrderEntity;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.foodfacility.CartOrder;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Response;

/**
 * The meal cart of one journey ("JourneyId"), or of a train when there is no journey yet
 * ("tempJourneyId"), as the menus stored it: each station's order with its items, where an item's
 * count can be raised or lowered; the items' total, the delivery charge (free above the station's
 * minimum order) and the amount to pay. Placing the order sends the cart to the server, which
 * answers with the invoice and its totals; a coupon is applied to that invoice. The order is
 * paid on the payment screen (PaymentActivity).
 */
public class ViewCartActivity extends BaseActivity<Object> implements RetrofitTaskListener<Object>, View.OnClickListener {

    private Context context;
    private DBAdapter dbAdapter;
    private String journeyId;
    private String tempJourneyId;
    /**
     * The cart last read by showCart; placeOrder and findOrder both walk it, so it must match the
     * database when they run.
     */
    private AllCartOrders cart;
    private LinearLayout ordersLayout;
    private TextView emptyCartText, itemTotalText, deliveryText, discountText, totalText, couponMessageText;
    private EditText couponInput, seatInput;
    private Button proceedButton;
    /**
     * The server's answer to the last successful order request; null means no order yet, and both
     * the coupon and proceed buttons check it to decide whether to order first.
     */
    private CreateOrderEntity placedOrder;
    /**
     * The trimmed seat text sent with placedOrder, compared on proceed to detect a changed seat.
     */
    private String placedSeat;
    /**
     * Set only when the server accepted a coupon for placedOrder; its after-discount total
     * replaces the order total at payment.
     */
    private CouponEntity appliedCoupon;
    /**
     * Tells the order answer what to do next: true applies the coupon from the input field, false
     * goes straight to payment.
     */
    private boolean applyCouponAfterOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart);
        setToolbarTitle(getString(R.string.view_cart_title));
        context = this;
        dbAdapter = new DBAdapter(context);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            journeyId = extras.getString("JourneyId");
            tempJourneyId = extras.getString("tempJourneyId");
        }
        ordersLayout = (LinearLayout) findViewById(R.id.loutCartOrders);
        emptyCartText = (TextView) findViewById(R.id.tvEmptyCart);
        itemTotalText = (TextView) findViewById(R.id.tvItemTotal);
        deliveryText = (TextView) findViewById(R.id.tvDeliveryCharges);
        discountText = (TextView) findViewById(R.id.tvDiscount);
        totalText = (TextView) findViewById(R.id.tvTotalAmount);
        couponMessageText = (TextView) findViewById(R.id.tvCouponMessage);
        couponInput = (EditText) findViewById(R.id.etCouponCode);
        seatInput = (EditText) findViewById(R.id.etSeatNumber);
        proceedButton = (Button) findViewById(R.id.btnProceed);
        // A seat passed in by the caller pre-fills the field; the user can still change it before
        // ordering.
        if (extras != null && extras.getString("seatNum") != null) {
            seatInput.setText(extras.getString("seatNum"));
        }
        findViewById(R.id.tvApplyCoupon).setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        showCart();
    }

    /**
     * A journey id is valid only when it is non-null, not the text "null", not empty and parses to
     * a positive number; for example, "0" or "null" fall back to the temporary cart.
     */
    private boolean hasJourney() {
        return journeyId != null && !journeyId.equals("null") && !journeyId.equals("") && Long.parseLong(journeyId) > 0;
    }

    /** Reads the cart again and shows it; a changed cart needs a new order. */
    private void showCart() {
        // The temporary id is read only when hasJourney rejects the journey id.
        cart = hasJourney() ? dbAdapter.getAllCartOrders(journeyId) : dbAdapter.getAllTempCartOrders(tempJourneyId);
        placedOrder = null;
        appliedCoupon = null;
        ordersLayout.removeAllViews();
        double itemTotal = 0, delivery = 0;
        // A null cart or a null order list leaves both totals at zero, so the cart shows as empty.
        if (cart != null && cart.getCartOrdersList() != null) {
            for (CartOrder order : cart.getCartOrdersList()) {
                // Orders with no items draw no header and add nothing to either total.
                if (order.getFoodCartEntityList() == null || order.getFoodCartEntityList().isEmpty()) {
                    continue;
                }
                double orderTotal = 0;
                View header = getLayoutInflater().inflate(R.layout.row_cart_station, ordersLayout, false);
                ((TextView) header.findViewById(R.id.tvCartStation)).setText(order.getStationName() + " (" + order.getStationCode() + ")");
                ((TextView) header.findViewById(R.id.tvCartDelivery)).setText(order.getDeliveryDate() + " " + CommonUtility.time24_to_time12(order.getDeliveryTime()));
                ordersLayout.addView(header);
                for (final FoodCartEntity item : order.getFoodCartEntityList()) {
                    View row = getLayoutInflater().inflate(R.layout.row_cart_item, ordersLayout, false);
                    ((TextView) row.findViewById(R.id.tvCartItemName)).setText(item.getItemName());
                    ((TextView) row.findViewById(R.id.tvCartItemCount)).setText(String.valueOf(item.getItemCount()));
                    ((TextView) row.findViewById(R.id.tvCartItemPrice)).setText(getString(R.string.rupee_amount, formatAmount(item.getItemPrice() * item.getItemCount())));
                    // Plus stores the item through insertFoodOrderDetails; orderChanged then
                    // recomputes that station's order and redraws the whole cart, which also drops
                    // any placed order.
                    row.findViewById(R.id.tvCartItemAdd).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dbAdapter.insertFoodOrderDetails(item, true, false);
                            orderChanged(item.getBookingOrderId());
                        }
                    });
                    // Minus goes through deleteFoodOrderDetails and the same recompute; an order
                    // whose subtotal reaches zero is removed there.
                    row.findViewById(R.id.tvCartItemRemove).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dbAdapter.deleteFoodOrderDetails(item);
                            orderChanged(item.getBookingOrderId());
                        }
                    });
                    ordersLayout.addView(row);
                    // The same price times count as the row shows; for example, items at 60 x 3
                    // and 45 x 2 give an order total of 270.
                    orderTotal += item.getItemPrice() * item.getItemCount();
                }
                itemTotal += orderTotal;
                delivery += order.getDeliveryAmount();
            }
        }
        // The summary is hidden when the items total zero; the discount starts at zero because any
        // coupon has just been cleared.
        boolean empty = itemTotal == 0;
        emptyCartText.setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.loutCartSummary).setVisibility(empty ? View.GONE : View.VISIBLE);
        itemTotalText.setText(getString(R.string.rupee_amount, formatAmount(itemTotal)));
        deliveryText.setText(getString(R.string.rupee_amount, formatAmount(delivery)));
        discountText.setText(getString(R.string.rupee_amount, formatAmount(0)));
        // Before ordering, the total is the local sum, for example 270 + 30 delivery = 300; after
        // ordering, showOrderTotals replaces it with the server's figures.
        totalText.setText(getString(R.string.rupee_amount, formatAmount(itemTotal + delivery)));
        couponMessageText.setText("");
    }

    /**
     * After an item's count changed: the station's order gets its new total, and its delivery
     * charge is waived once that total is above the station's minimum order; an order left
     * without items leaves the cart.
     */
    private void orderChanged(long bookingOrderId) {
        // Looked up in the cart as last drawn, before showCart reads it again, to get the
        // station's minimum order and its charge.
        CartOrder order = findOrder(bookingOrderId);
        double subTotal = dbAdapter.getSubOrderTotal(bookingOrderId);
        // A subtotal of zero or less means the last item is gone, so the whole station order
        // leaves the cart.
        if (subTotal <= 0) {
            dbAdapter.deleteOrderFromCart(bookingOrderId);
        } else if (order != null) {
            dbAdapter.updateSubOrderTotal(bookingOrderId, subTotal);
            double minOrder = order.getMinOrderAmount();
            // The charge comes from the order's first item, which exists because the order was
            // found through one of its items.
            double charge = order.getFoodCartEntityList().get(0).getDeliveryAmount();
            // Free delivery needs a nonzero minimum strictly below the subtotal: a minimum of 150
            // with a subtotal of 200 gives 0, a subtotal of 150 or 100 keeps the charge, and a
            // minimum of 0 always keeps it.
            dbAdapter.updateDeliveryAmountForUI(bookingOrderId, minOrder != 0 && minOrder < subTotal ? 0 : charge);
        }
        // Redrawing also resets placedOrder and appliedCoupon, so the next proceed places the
        // order again.
        showCart();
    }

    private CartOrder findOrder(long bookingOrderId) {
        // Returns the first order holding an item with this booking id, or null when none does.
        for (CartOrder order : cart.getCartOrdersList()) {
            for (FoodCartEntity item : order.getFoodCartEntityList()) {
                if (item.getBookingOrderId() == bookingOrderId) {
                    return order;
                }
            }
        }
        return null;
    }

    static String formatAmount(double amount) {
        // Whole amounts print without decimals, others with two: 120.0 gives "120" and 120.5 gives
        // "120.50".
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the network, so this check comes first and stops either action with an
        // alert.
        if (!CommonUtility.isNetworkAvailable(context)) {
            CommonUtility.alertDialogShow(this, getString(R.string.no_internet));
            return;
        }
        if (v.getId() == R.id.tvApplyCoupon) {
            // A blank coupon field does nothing and shows no message.
            if (couponInput.getText().toString().trim().isEmpty()) {
                return;
            }
            // Without an order there is no invoice to apply the coupon to, so the order is placed
            // first and the flag makes its answer apply the coupon.
            if (placedOrder == null) {
                applyCouponAfterOrder = true;
                placeOrder();
            } else {
                applyCoupon();
            }
        } else if (v.getId() == R.id.btnProceed) {
            applyCouponAfterOrder = false;
            // A seat edited after ordering invalidates the order: the order is dropped and placed
            // again with the new seat, and a coupon that was applied is applied again, from the
            // input field, to the new invoice.
            if (placedOrder != null && !seatInput.getText().toString().trim().equals(placedSeat)) {
                applyCouponAfterOrder = appliedCoupon != null;
                placedOrder = null;
                appliedCoupon = null;
                discountText.setText(getString(R.string.rupee_amount, formatAmount(0)));
            }
            if (placedOrder == null) {
                placeOrder();
            } else {
                orderPlaced();
            }
        }
    }

    /** The cart as the server takes it: the trip, the seat, the flow, each station's items. */
    private void placeOrder() {
        Map<String, Object> request = new HashMap<>();
        // -1 marks a cart without a valid journey; the temporary id is sent in either case.
        request.put("journey_id", hasJourney() ? Long.parseLong(journeyId) : -1);
        request.put("temp_journey_id", tempJourneyId);
        request.put("train_number", cart.getTrainNo());
        placedSeat = seatInput.getText().toString().trim();
        request.put("seat", placedSeat);
        request.put("src", FoodFacilityManager.getInstance().getFlowType());
        List<Map<String, Object>> orders = new ArrayList<>();
        // Each station becomes one entry with its code, restaurant, delivery date and, for each
        // item, its menu id and quantity.
        for (CartOrder order : cart.getCartOrdersList()) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (FoodCartEntity item : order.getFoodCartEntityList()) {
                Map<String, Object> line = new HashMap<>();
                line.put("menu_id", item.getMenuId());
                line.put("quantity", item.getItemCount());
                items.add(line);
            }
            Map<String, Object> stationOrder = new HashMap<>();
            stationOrder.put("station_code", order.getStationCode());
            stationOrder.put("res_id", order.getRestaurantId());
            stationOrder.put("delivery_date", order.getDeliveryDate());
            stationOrder.put("items", items);
            orders.add(stationOrder);
        }
        request.put("orders", orders);
        showProgressDialog(context);
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.PLACE_FOOD_ORDER,
                ServerConfig.URL_TO_PLACE_AN_ORDER(), context, request).execute();
    }

    private void applyCoupon() {
        showProgressDialog(context);
        // Fills the server's URL template with the invoice id and the URL-encoded coupon text. It
        // needs placedOrder to be set; onClick and the order answer call it only then.
        String url = String.format(ServerConfig.URL_TO_APPLY_COUPON(), placedOrder.getInvoiceID(), Uri.encode(couponInput.getText().toString().trim()));
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.APPLY_COUPON, url, context).execute();
    }

    /** The server's totals for the placed order. */
    private void showOrderTotals() {
        deliveryText.setText(getString(R.string.rupee_amount, placedOrder.getDeliveryCharges()));
        totalText.setText(getString(R.string.rupee_amount, placedOrder.getTotalAmount()));
    }

    /** To the payment of the placed order, with the coupon's total once one is applied. */
    private void orderPlaced() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payment_options", placedOrder.getRyPaymentOptions());
        bundle.putLong("invoice_id", placedOrder.getInvoiceID());
        // Enums travel as ordinals, so the payment screen has to read them back with the same enum
        // order.
        bundle.putInt("payment_options_ordinal", placedOrder.getPaymentOptions().ordinal());
        bundle.putInt("ecommType", CommonKeyUtility.ECOMM_TYPE.FOOD.ordinal());
        bundle.putString("delivery", placedOrder.getDeliveryCharges());
        bundle.putString("adjusted_amount", placedOrder.getAdjustmentAmount());
        bundle.putString("phone_no", PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", null));
        if (appliedCoupon != null) {
            // With a coupon, the total sent is its after-discount figure in the format the screen
            // shows; otherwise the server's total string passes through unchanged.
            bundle.putString("total_amt", formatAmount(appliedCoupon.getAfterDiscountTotal()));
            bundle.putBoolean("isCouponApplied", true);
            bundle.putString("appliedCoupon", appliedCoupon.getCode());
        } else {
            bundle.putString("total_amt", placedOrder.getTotalAmount());
        }
        startActivity(new Intent(context, PaymentActivity.class).putExtras(bundle));
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        String body = null;
        try {
            // Only a raw ResponseBody is read; any other body leaves the text null, which both
            // branches treat as a failed answer.
            if (response != null && response.body() instanceof ResponseBody) {
                body = ((ResponseBody) response.body()).string();
            }
            if (callerFunction == CommonKeyUtility.CallerFunction.PLACE_FOOD_ORDER) {
                CreateOrderEntity order = body == null ? null : new ExtendedJSONParser().parsePlacingOrderData(body);
                // An unparsed or unsuccessful order leaves placedOrder as it was and shows the
                // server's message when it sent one.
                if (order == null || !order.isApiSuccess()) {
                    CommonUtility.alertDialogShow(this, order != null && order.getMessage() != null ? order.getMessage() : getString(R.string.Str_err_msg));
                    return;
                }
                placedOrder = order;
                showOrderTotals();
                // With the flag set, the coupon is applied next and payment waits for another tap
                // on proceed; otherwise payment opens at once.
                if (applyCouponAfterOrder) {
                    applyCoupon();
                } else {
                    orderPlaced();
                }
            } else if (callerFunction == CommonKeyUtility.CallerFunction.APPLY_COUPON) {
                CouponEntity coupon = body == null ? null : new ExtendedJSONParser().applyCoupon(body);
                // An unreadable coupon answer only sets the message line; placedOrder and any
                // earlier coupon stay as they were.
                if (coupon == null) {
                    couponMessageText.setText(getString(R.string.Str_err_msg));
                    return;
                }
                couponMessageText.setText(coupon.getMessage());
                // An invalid coupon still shows its message but leaves the totals and
                // appliedCoupon untouched.
                if (coupon.isValid()) {
                    appliedCoupon = coupon;
                    discountText.setText(getString(R.string.rupee_amount, formatAmount(coupon.getDiscountTotal())));
                    totalText.setText(getString(R.string.rupee_amount, formatAmount(coupon.getAfterDiscountTotal())));
                }
            }
        } catch (Exception e) {
            // Reading or parsing errors in either branch end in one generic alert.
            CommonUtility.alertDialogShow(this, getString(R.string.Str_err_msg));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        CommonUtility.alertDialogShow(this, getString(R.string.Str_err_msg));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        CommonUtility.alertDialogShow(this, getString(R.string.no_internet));
    }
}
