/*
 * Shows one mixed list of past orders in a RecyclerView: meal, bus, hotel, merchandise,
 * train-ticket and retiring-room records. Each row's layout is chosen from the runtime class of
 * its element. getItemViewType maps that class to a TYPE_ code, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the holder and sets a click that opens
 * the matching detail screen. The caller's list is kept as originOrderList while a copy,
 * orderList, is what is shown; filter rebuilds that copy by category and cancelOrder edits its
 * elements, so every position used here indexes orderList. As its own Retrofit listener, the
 * adapter also handles the train due-amount lookup started from a row's pay button, plus
 * partial-cancellation and invoice-email responses.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.bus.bus_activity.BusTicketConfirmationActivity;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.entities.EmailInvoiceInfoEntity;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.OrderCancellationEntity;
import com.garmebex.in.entities.RetiringRoomBooking;
import com.garmebex.in.food.food_activity.FoodConfirmationScreenActivity;
import com.garmebex.in.food.food_activity.FoodFeedbackActivity;
import com.garmebex.in.hotel.hotel_activity.HotelBookConfScreenActivity;
import com.garmebex.in.hotel.hotel_entity.hotel_booking_history.Booking;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.merchandise.activity.OrderDetailActivity;
import com.garmebex.in.merchandise.entities.OrderDetail;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.ProceedToPayEntity;
import com.garmebex.in.retrofitentities.FoodOrderHistory;
import com.garmebex.in.train_ticketing.entities.TrainTicketOrder;
import com.squareup.okhttp.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Response;

/**
 * Implements RetrofitTaskListener so the request built in checkForTrainTicketDueAmountTask reports
 * back to this adapter. The callbacks cast the context field to Activity to show dialogs and error
 * screens, so the adapter has to be constructed with an Activity context, not an application
 * context.
 */
public class AdapterAllOrdersHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RetrofitTaskListener<Object> {
    /**
     * View-type codes. getItemViewType returns one of these six from the element's class, and
     * onCreateViewHolder matches the same values. An element of any other class gets 0, which no
     * branch in onCreateViewHolder handles.
     */
    private static final int TYPE_MEAL = 1;
    private static final int TYPE_BUS = 2;
    private static final int TYPE_HOTEL = 3;
    private static final int TYPE_TRAVEL_PRODUCTS = 4;
    private static final int TYPE_TRAIN_TICKETS = 5;
    private static final int TYPE_RETIRING_ROOM = 6;
    /**
     * Set only by requestForServer. Every Retrofit callback checks it for null and for isShowing
     * before dismissing, so the callbacks also work when it was never created.
     */
    ProgressDialog progressDialog;
    Context context;
    /**
     * The list actually displayed. getItemCount, getItem and every bind branch read it by
     * position, and filter clears and refills it in place. It holds the same element objects as
     * originOrderList, so a status set through cancelOrder is still there after a later filter.
     */
    ArrayList<Object> orderList;
    /**
     * The caller's list, held by reference and only read here. filter copies from it each time, so
     * additions the caller makes to that list appear in the adapter after the next filter call.
     */
    ArrayList<Object> originOrderList;
    /**
     * Holds the bind-time position of the last bus or meal row that was tapped.
     * onRetrofitTaskComplete uses it for PARTIAL_ORDER_CANCELLATION to find the FoodOrderHistory
     * to mark cancelled, so it must still index the same row of orderList when that response
     * arrives.
     */
    int cancelledPosition;
    /**
     * Replaced with a new NoNetworkErrorMessages each time onRetrofitTaskNetworkFailure runs.
     */
    private NoNetworkErrorMessages Errormessage;
    /**
     * Built once in the constructor. checkForTrainTicketDueAmountTask shows it. The callbacks then
     * dismiss it or switch it to an error view, and several of them act only while it is still
     * showing.
     */
    CustomDialogForLoader loaderDialog;
    private boolean toAllowBookTicket;
    private String unavailabilityMessage;

    /**
     * The incoming list is copied into a fresh ArrayList, so clearing orderList in filter never
     * empties the caller's list. The context is kept and used for resources, activity launches
     * and, once cast to Activity, for dialogs.
     */
    public AdapterAllOrdersHistory(Context context, ArrayList<Object> orderList, boolean toAllowBookTicket ,String unavailabilityMessage) {
        this.context = context;
        this.originOrderList = orderList;
        this.orderList = new ArrayList<>();
        this.orderList.addAll(orderList);
        loaderDialog = new CustomDialogForLoader(context);
        this.toAllowBookTicket = toAllowBookTicket;
        this.unavailabilityMessage = unavailabilityMessage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null when viewType matches none of the six codes, which happens when
        // getItemViewType returned 0 for an element of an unhandled class.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_MEAL) {
            // Each branch inflates with the parent and attachToRoot false. The row gets layout
            // params from the RecyclerView, and the RecyclerView attaches it itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_myorder, viewGroup, false);
            vh = new FoodOrderHistoryRowHolder(v);
        } else if (viewType == TYPE_BUS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_redbus_order, viewGroup, false);
            vh = new BusOrderHistoryRowHolder(v);
        } else if (viewType == TYPE_HOTEL) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_hotel_my_order, viewGroup, false);
            vh = new HotelOrderHistoryRowHolder(v);
        } else if (viewType == TYPE_TRAVEL_PRODUCTS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_order_row_merchandize, viewGroup, false);
            vh = new MerchandiseOrderHistoryRowHolder(v);
        } else if (viewType == TYPE_TRAIN_TICKETS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_train_ticket_my_order, viewGroup, false);
            vh = new TrainTicketingHistoryRowHolder(v);
        } else if (viewType == TYPE_RETIRING_ROOM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_retiring_room_layout, viewGroup, false);
            vh = new RetiringRoomOrderHistoryRowHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Marks each bound holder as not recyclable, so its views are not handed to another
        // position. Several branches below change a view only for certain statuses and otherwise
        // leave the layout's default, for example the bus status switch or the merchandise
        // timeline.
        viewHolder.setIsRecyclable(false);
        // Dispatches on the holder class, which onCreateViewHolder chose from getItemViewType. The
        // cast of orderList.get(position) in each branch holds for that reason: the holder type
        // and the element class were both derived from the same element.
        if (viewHolder instanceof TrainTicketingHistoryRowHolder) {
            TrainTicketingHistoryRowHolder viewHolder2 = (TrainTicketingHistoryRowHolder) viewHolder;
            final TrainTicketOrder trainTicketOrder = (TrainTicketOrder) orderList.get(position);

            // Weekday and "dd MMM" of the booking date, then the order id in parentheses.
            viewHolder2.tvTrainOrderDate.setText("" + (CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", trainTicketOrder.getBookingDate()))
                    + ", " + CommonUtility.getFormattedDate(trainTicketOrder.getBookingDate(), "yyyy-MM-dd", "dd MMM") + " (" + trainTicketOrder.getOrderId() + ")"));

            // The same yyyy-MM-dd booking date is parsed four times to build "EEE, dd MMM yyyy".
            // That full date is written into tvTrainOrderId, while tvTrainOrderDate above carries
            // the order id.
            String formatDayOfTrainOrder = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", trainTicketOrder.getBookingDate()));
            String formatMonthOfTrainOrder = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", trainTicketOrder.getBookingDate()));
            String formatYearOfTrainOrder = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", trainTicketOrder.getBookingDate()));
            String formatDayOfWeekOfTrainOrder = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", trainTicketOrder.getBookingDate()));

            viewHolder2.tvTrainOrderId.setText("" + formatDayOfWeekOfTrainOrder + ", " + formatDayOfTrainOrder +
                    " " + formatMonthOfTrainOrder + " " + formatYearOfTrainOrder);

            String station = trainTicketOrder.getFromStation();
            // Only the part before the first '|' is shown, trimmed; a value with no '|' is shown
            // whole. The pipe is escaped because split takes a regular expression, where a bare
            // '|' would match the empty string. For example, "ABC | Some Station" shows "ABC".
            String[] stnName = station.split("\\|");
            viewHolder2.tvTrainFromSta.setText(stnName[0].trim());

            station = trainTicketOrder.getToStation();
            stnName = station.split("\\|");
            viewHolder2.tvTrainToSta.setText(stnName[0].trim());

            // "%.2f" gives two decimals, so a total of 1234.5 shows as the rupee sign, a space and
            // "1234.50". String.format with no locale argument uses the device's default locale
            // for the decimal separator.
            viewHolder2.tvTrainOrderTotal.setText(context.getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", trainTicketOrder.getTotalAmount()));

            // train ticket status: 4 = confirmed, 2 = pending, 5 = cancelled, 3 or 6 = amount due
            if (trainTicketOrder.getStatus() == 4) {
                // Confirmed rows show the PNR block, a green confirmed label and no overlay. The
                // pay button and due-amount text are not touched here, so they keep the layout's
                // visibility.
                viewHolder2.llTrainPnrInfo.setVisibility(View.VISIBLE);
                viewHolder2.tvTrainOrderPnr.setText("" + trainTicketOrder.getPnr());
                viewHolder2.tvTrainOrderStatus.setText(context.getResources().getString(R.string.train_booking_confirmed));
                viewHolder2.tvTrainOrderStatus.setTextColor(context.getResources().getColor(R.color.happy_green));
                viewHolder2.llTrainOrderOverlay.setVisibility(View.GONE);
            } else if (trainTicketOrder.getStatus() == 2) {
                viewHolder2.llTrainPnrInfo.setVisibility(View.GONE);
                viewHolder2.tvTrainOrderStatus.setText(context.getResources().getString(R.string.train_booking_pending));
                viewHolder2.tvTrainOrderStatus.setTextColor(context.getResources().getColor(R.color.neutral_yellow));
                viewHolder2.llTrainOrderOverlay.setVisibility(View.GONE);
            } else if (trainTicketOrder.getStatus() == 5) {
                // Cancelled rows hide the PNR block and colour the status label red before the
                // label text is chosen.
                viewHolder2.llTrainPnrInfo.setVisibility(View.GONE);
                viewHolder2.tvTrainOrderStatus.setTextColor(context.getResources().getColor(R.color.angry_red));
                if(trainTicketOrder.getCancellationStatus()!=null){
                  switch (trainTicketOrder.getCancellationStatus()){
                      case 1:
                          viewHolder2.tvTrainOrderStatus.setText(context.getResources().getString(R.string.train_booking_cancellation_initiated));
                          break;
                      default:
                          break;
                  }
                }
                // A cancellationType of 1 shows the partially cancelled label. Any other value
                // shows the fully cancelled label. This switch always writes the text last.
                switch (trainTicketOrder.getCancellationType()){
                    case 1:
                        viewHolder2.tvTrainOrderStatus.setText(context.getResources().getString(R.string.train_booking_partially_cancelled));
                        break;
                    default:
                        viewHolder2.tvTrainOrderStatus.setText(context.getResources().getString(R.string.train_booking_fully_cancelled));
                        break;
                }
            } else if (trainTicketOrder.getStatus() == 6 || trainTicketOrder.getStatus() == 3) {
                // The PNR block is made visible first and hidden again just below when the PNR is
                // null or empty. An order with money still due may not have a PNR yet.
                viewHolder2.llTrainPnrInfo.setVisibility(View.VISIBLE);

                if (trainTicketOrder.getPnr() != null && !trainTicketOrder.getPnr().isEmpty()) {
                    viewHolder2.tvTrainOrderPnr.setText("" + trainTicketOrder.getPnr());
                } else {
                    viewHolder2.llTrainPnrInfo.setVisibility(View.GONE);
                }

                viewHolder2.tvDueAmount.setVisibility(View.VISIBLE);
                // R.string.due_amount is a format string that takes the amount with two decimals
                // and the due date, re-rendered from the server's timestamp into "hh:mm a MMM dd,
                // yyyy". getDueAmount is a boxed number, read through doubleValue.
                viewHolder2.tvDueAmount.setText(String.format(context.getResources().getString(R.string.due_amount),
                        String.format("%.2f", trainTicketOrder.getDueAmount().doubleValue()),
                        CommonUtility.getFormattedDate(trainTicketOrder.getDueDate(), "yyyy-MM-dd'T'HH:mm:SSZ", "hh:mm a MMM dd, yyyy")));

                viewHolder2.tvDueAmount.setTextColor(context.getResources().getColor(R.color.angry_red));
                CommonUtility.setColorFilterOnTextviewDrawable(context, viewHolder2.tvDueAmount, R.color.angry_red, false, 0);
                viewHolder2.llTrainOrderOverlay.setVisibility(View.GONE);

                // For these two statuses the text status label is replaced by the pay button.
                // These are the only rows where btnPayRemaining and tvDueAmount become visible.
                viewHolder2.tvTrainOrderStatus.setVisibility(View.GONE);
                viewHolder2.btnPayRemaining.setVisibility(View.VISIBLE);

                // Passes the order id as a string to checkForTrainTicketDueAmountTask. The
                // lookup's result is handled later in onRetrofitTaskComplete under
                // FETCH_DUE_AMOUNT, not in this listener.
                viewHolder2.btnPayRemaining.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkForTrainTicketDueAmountTask("" + trainTicketOrder.getOrderId());
                    }
                });
            } else  {
                // Any other status hides the PNR block, the due amount and the pay button. It ends
                // with the status label visible, because the later setVisibility call on
                // tvTrainOrderStatus wins.
                viewHolder2.llTrainPnrInfo.setVisibility(View.GONE);
                viewHolder2.tvTrainOrderStatus.setVisibility(View.GONE);
                viewHolder2.btnPayRemaining.setVisibility(View.GONE);
                viewHolder2.tvDueAmount.setVisibility(View.GONE);
                viewHolder2.tvTrainOrderStatus.setVisibility(View.VISIBLE);
            }

            // Records an analytics event, then hands the order's deep link to DeepLinkingHandler
            // as intent data, so which screen opens is decided there. A null deep link makes
            // Uri.parse throw at tap time.
            viewHolder2.cvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "Train Ticketing ");

                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(trainTicketOrder.getDeepLink()));
                    context.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof BusOrderHistoryRowHolder) {
            BusOrderHistoryRowHolder viewHolder2 = (BusOrderHistoryRowHolder) viewHolder;
            final BusPassengerDetailsEntity busTripDetail = (BusPassengerDetailsEntity) orderList.get(position);

            String formatDay = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", busTripDetail.getCreateDate()));
            String formatMonth = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", busTripDetail.getCreateDate()));
            String formatYear = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", busTripDetail.getCreateDate()));
            // The create date in yyyy-MM-dd form is split into weekday, day, short month and year,
            // then written with the ticket id into tvMealDateType.
            String formatDayNumber = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", busTripDetail.getCreateDate()));

            viewHolder2.tvMealDateType.setText("" + formatDayNumber + ", " + formatDay + " " + formatMonth + " " + formatYear + " (" + busTripDetail.getTicketId() + ")");

            String sourceCity;
            // Treats null, the empty string and the literal text "null" alike; all three show
            // R.string.na_available. The same three-way test is used below for the destination
            // city and the travels name.
            if (busTripDetail.getPickupLocation() != null && !busTripDetail.getPickupLocation().equals("") && !busTripDetail.getPickupLocation().equals("null")) {
                sourceCity = busTripDetail.getPickupLocation();
            } else {
                sourceCity = context.getResources().getString(R.string.na_available);
            }

            String destinationCity;
            if (busTripDetail.getDestinationCity() != null && !busTripDetail.getDestinationCity().equals("") && !busTripDetail.getDestinationCity().equals("null")) {
                destinationCity = busTripDetail.getDestinationCity();
            } else {
                destinationCity = context.getResources().getString(R.string.na_available);
            }
            // The route line is the pickup location (or the fallback), an arrow glyph from
            // resources, then the destination city.
            viewHolder2.tvOrderId.setText(sourceCity + " " + context.getResources().getString(R.string.arrow_by_unicode) + " " + destinationCity);

            viewHolder2.tvFirstItem.setText("Bus Pnr - " + busTripDetail.getPnr());

            // The journey date is parsed as dd/MM/yyyy by giveMonthNameFromDate and shown as "dd
            // MMM". CommonUtility converts the pickup time from 24-hour to 12-hour form. The
            // pickup location is appended raw, without the na_available fallback used for the
            // route line.
            viewHolder2.busTicketNo.setText(giveMonthNameFromDate(busTripDetail.getDoj()) + ", " + CommonUtility.time24_to_time12(busTripDetail.getPickupTime()) + " at " + busTripDetail.getPickupLocation());

            // The fare is appended as the entity returns it, with no decimal formatting, unlike
            // the train and meal totals.
            viewHolder2.tvOrderTotal.setText(context.getResources().getString(R.string.rupee_sign) + " " + busTripDetail.getTotalFare());

            if (busTripDetail.getTravels() != null && !busTripDetail.getTravels().equals("") && !busTripDetail.getTravels().equals("null")) {
                viewHolder2.tvTravelsDetail.setText("" + busTripDetail.getTravels());
            } else {
                viewHolder2.tvTravelsDetail.setText(context.getResources().getString(R.string.na_available));
            }

            // 1 hides both the cancelled strip and the overlay. 2 shows both, labelled
            // "Cancelled". 3 and 4 show the strip without the overlay, labelled "Pending" and
            // "Failed". Any other value changes neither, leaving the layout defaults. cancelOrder
            // writes 2 for bus rows, which lands in the Cancelled case.
            switch (busTripDetail.getStatus()) {
                case 1: {
                    viewHolder2.llOrderCancelled.setVisibility(View.GONE);
                    viewHolder2.llOrderOverlay.setVisibility(View.GONE);
                    break;
                }

                case 2: {
                    viewHolder2.llOrderCancelled.setVisibility(View.VISIBLE);
                    viewHolder2.llOrderOverlay.setVisibility(View.VISIBLE);
                    viewHolder2.tvStatus.setText("Cancelled");
                    break;
                }

                case 3: {
                    viewHolder2.llOrderCancelled.setVisibility(View.VISIBLE);
                    viewHolder2.llOrderOverlay.setVisibility(View.GONE);
                    viewHolder2.tvStatus.setText("Pending");
                    break;
                }

                case 4: {
                    viewHolder2.llOrderCancelled.setVisibility(View.VISIBLE);
                    viewHolder2.llOrderOverlay.setVisibility(View.GONE);
                    viewHolder2.tvStatus.setText("Failed");
                    break;
                }
            }


            viewHolder2.cvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "bus");

                    // Stores the bind-time position in the shared field and passes it as the
                    // "cancelledPosition" extra along with the trip id. cancelOrder later takes a
                    // position of the same kind, one that indexes orderList.
                    cancelledPosition = position;
                    Bundle bundle = new Bundle();

                    Intent redbusIntent = new Intent(context, BusTicketConfirmationActivity.class);
                    redbusIntent.putExtra("tripId", busTripDetail.getBusTripId());
                    bundle.putInt("cancelledPosition", cancelledPosition);
                    redbusIntent.putExtras(bundle);
                    context.startActivity(redbusIntent);
                }
            });
        } else if (viewHolder instanceof HotelOrderHistoryRowHolder) {
            HotelOrderHistoryRowHolder viewHolder2 = (HotelOrderHistoryRowHolder) viewHolder;
            final Booking hotelBookingDetail = (Booking) orderList.get(position);

            String formatDay = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", hotelBookingDetail.getCreateDate()));
            String formatMonth = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", hotelBookingDetail.getCreateDate()));
            String formatYear = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", hotelBookingDetail.getCreateDate()));
            String formatDayNumber = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", hotelBookingDetail.getCreateDate()));

            // The header is the create date as "EEE, dd MMM yyyy" followed by the booking's refId
            // in parentheses.
            viewHolder2.tvOrderId.setText("" + formatDayNumber + ", " + formatDay + " " + formatMonth + " " + formatYear + " (" + hotelBookingDetail.getRefId() + ")");

            // Booking dates arrive as yyyy-MM-dd'T'HH:mm:ssZ. They are reformatted to yyyy-MM-dd
            // and parsed again, which drops the time, so only day and short month are shown.
            Date checkInDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", CommonUtility.getFormattedDate(hotelBookingDetail.getBookingFrom(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
            // tvCheckInValue holds the vendor name and city, and tvCheckOutValue gets the stay
            // range.
            viewHolder2.tvCheckInValue.setText("" + hotelBookingDetail.getVendorName() + ", " + hotelBookingDetail.getCity());

            Date checkOutDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", CommonUtility.getFormattedDate(hotelBookingDetail.getBookingTo(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
            // Built as "dd MMM", an arrow glyph, then "dd MMM" for check-out.
            String checkInDateDetails = CommonDateTimeUtility.getFormatDate("dd", checkInDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", checkInDate) + " " + context.getResources().getString(R.string.arrow_by_unicode) + " " + CommonDateTimeUtility.getFormatDate("dd", checkOutDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", checkOutDate) + "";
            viewHolder2.tvCheckOutValue.setText(checkInDateDetails);
            viewHolder2.tvGuestValue.setText("" + hotelBookingDetail.getRoom() + ", " + hotelBookingDetail.getGuests());

            // A null total leaves the price empty, not "null", which string concatenation would
            // otherwise print.
            if (hotelBookingDetail.getTotalAmt() != null) {
                viewHolder2.tvOrderTotal.setText(context.getResources().getString(R.string.rupee_sign) + "" + hotelBookingDetail.getTotalAmt());
            } else {
                viewHolder2.tvOrderTotal.setText("");
            }

            // Status 3 shows the cancelled strip and the overlay and makes the card ignore taps.
            // Every other status clears both and re-enables taps.
            if (hotelBookingDetail.getStatus() == 3) {
                viewHolder2.llOrderCancelled.setVisibility(View.VISIBLE);
                viewHolder2.cvOrder.setClickable(false);
                viewHolder2.llOrderOverlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.llOrderOverlay.setVisibility(View.GONE);
                viewHolder2.llOrderCancelled.setVisibility(View.GONE);
                viewHolder2.cvOrder.setClickable(true);
            }

            viewHolder2.cvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "Hotel");

                    Intent hotelIntent = new Intent(context, HotelBookConfScreenActivity.class);
                    hotelIntent.putExtra("CONFIRM_TICKET_ENTITY", hotelBookingDetail);
                    hotelIntent.putExtra("CALLING_SCREEN", "HOTEL_ORDER_HISTORY");
                    // The invoice id is held as a string and parsed when the card is tapped. A
                    // non-numeric value throws NumberFormatException then, not during binding.
                    hotelIntent.putExtra("invoiceId", Long.parseLong(hotelBookingDetail.getInvoiceId()));
                    context.startActivity(hotelIntent);
                }
            });
            // View.setOnClickListener marks the view clickable, which undoes the
            // setClickable(false) applied above for status 3. Re-applying the choice after the
            // listener is set keeps cancelled bookings from opening the confirmation screen.
            viewHolder2.cvOrder.setClickable(hotelBookingDetail.getStatus() != 3);
        } else if (viewHolder instanceof MerchandiseOrderHistoryRowHolder) {
            MerchandiseOrderHistoryRowHolder viewHolder2 = (MerchandiseOrderHistoryRowHolder) viewHolder;
            final OrderDetail order = (OrderDetail) orderList.get(position);

            viewHolder2.tvRestItems.setText("1");

            // The order number fills both tvOrderId and the end of the date header below.
            viewHolder2.tvOrderId.setText("" + order.getOrderNumber());
            viewHolder2.tvOrderTotal.setText(context.getResources().getString(R.string.rupee_sign) + " " + order.getTotal());


            String formatDay = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            String formatMonth = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            String formatYear = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            String formatDayNumber = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));

            viewHolder2.tvMealDateType.setText("" + formatDayNumber + ", " + formatDay + " " + formatMonth + " " + formatYear + " (" + order.getOrderNumber() + ")");

            viewHolder2.tvProductName.setText(order.getProductName());
            // Clears any views added to the dynamic item container, so the row starts from the
            // layout's own children.
            viewHolder2.loutMealItemsDynamic.removeAllViews();
            viewHolder2.tvQty.setText(order.getQuantity() + "");

            // This listener sits on the whole itemView rather than cvOrder. It passes the full
            // order as "detail" and the bind-time position as "cancelledPosition"; cancelOrder
            // accepts the same position with the travel-product category.
            viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "Merchandize");

                    Intent orderActivity = new Intent(context, OrderDetailActivity.class);
                    if (order != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("cancelledPosition", position);
                        orderActivity.putExtra("detail", order);
                        orderActivity.putExtras(bundle);
                        context.startActivity(orderActivity);
                    }
                }
            });

            // Starts the confirmed icon as black. The status branches then compare
            // case-insensitively. "delivered" turns all three steps and both connectors green.
            // "shipped" leaves only delivered grey. "confirmed" greens only the first step. Any
            // other value keeps the layout colours apart from this black icon.
            viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            if (order.getProductStatus().equalsIgnoreCase("delivered")) {
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.viewDelivered.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.viewDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvConfirmed.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDispatched.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
            } else if (order.getProductStatus().equalsIgnoreCase("shipped")) {
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.viewDelivered.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.viewDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvConfirmed.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDispatched.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
            } else if (order.getProductStatus().equalsIgnoreCase("confirmed")) {
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.viewDelivered.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.viewDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.tvConfirmed.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDispatched.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
            } else if (order.getProductStatus().equalsIgnoreCase("canceled")) {
                viewHolder2.llOrderCancelled.setVisibility(View.VISIBLE);
                viewHolder2.llOrderStatus.setVisibility(View.GONE);
                viewHolder2.llOrderOverlay.setVisibility(View.VISIBLE);

                // setElevation and setTranslationZ exist only from API 21 (Lollipop), hence the
                // version check. Zeroing both removes the card's shadow, so the cancelled row lies
                // flat under its overlay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder2.cvOrder.setElevation(0f);
                    viewHolder2.cvOrder.setTranslationZ(0f);
                }
            }

        } else if (viewHolder instanceof FoodOrderHistoryRowHolder) {

            final FoodOrderHistoryRowHolder viewHolder2 = (FoodOrderHistoryRowHolder) viewHolder;
            final FoodOrderHistory order = (FoodOrderHistory) orderList.get(position);

            //view feedback
            DeBug.showLog("FEEDBACK", "" + order.getFeedbackGiven());
            // The feedback entry is shown only when no feedback has been given and the order is
            // COMPLETED. Every other case hides both the entry and its separator.
            if (!order.getFeedbackGiven() && order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.COMPLETED) {
                viewHolder2.linlyt_feedback.setVisibility(View.VISIBLE);
                viewHolder2.seperator_feedback.setVisibility(View.VISIBLE);

            } else {
                viewHolder2.linlyt_feedback.setVisibility(View.GONE);
                viewHolder2.seperator_feedback.setVisibility(View.GONE);
            }
            // Reformats the order timestamp to dd-MM-yyyy once per bind. The anonymous listener
            // below captures this local, which Java allows only while it stays effectively final,
            // so it must not be reassigned after this line.
            String formattedOrderDate = CommonUtility.getFormattedDate(order.getOrderDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "dd-MM-yyyy");
            viewHolder2.linlyt_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "ShareFeedback");
                    Intent feedbackintent = new Intent(context, FoodFeedbackActivity.class);
                    Bundle bundle = new Bundle();
                    // FoodFeedbackActivity receives the order id, the formatted date, the station
                    // name and the vendor name as restaurant name, all in one bundle.
                    bundle.putInt("ORDER_ID", order.getOrderId());
                    bundle.putString("ORDER_DATE", formattedOrderDate);
                    bundle.putString("STATION_NAME", order.getStationName());
                    bundle.putString("RESTAURANT_NAME", order.getVendorName());
                    feedbackintent.putExtras(bundle);
                    context.startActivity(feedbackintent);
                }
            });


            String formatDay = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            String formatMonth = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            String formatYear = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            String formatDayNumber = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", order.getCreateDate()));
            // The weekday and date go into tvOrderDate. The order id, with its resource prefix,
            // goes in parentheses into tvOrderId, and tvMealDateType carries the delivery date and
            // expected time.
            viewHolder2.tvOrderDate.setText("" + formatDayNumber + ", " + formatDay + " " + formatMonth + " " + formatYear);
            viewHolder2.tvOrderId.setText(" (" + context.getResources().getString(R.string.food_orderid_preceed) + order.getOrderId() + ")");
            // The present total is shown with two decimals in the default locale, so 250.0 shows
            // as "250.00".
            viewHolder2.tvOrderTotal.setText(context.getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", order.getPresentTotal()));
            viewHolder2.tvMealStnInfo.setText("at " + order.getStationName());
            viewHolder2.tvMealDateType.setText("" + order.getDeliveryDate() + ", " + order.getExpectedDeliveryTime());
            viewHolder2.loutMealItemsDynamic.removeAllViews();
            // One item shows its name alone. More items show the first name, " + ", the remaining
            // count and the items string, so three items give "FirstItem + 2 " followed by that
            // string. A null or empty list leaves tvFirstItem as the layout sets it.
            if (order.getItems() != null && order.getItems().size() > 0) {
                if (order.getItems().size() == 1) {
                    viewHolder2.tvFirstItem.setText(order.getItems().get(0).getItemName());
                } else {
                    viewHolder2.tvFirstItem.setText(order.getItems().get(0).getItemName() + " + " + (order.getItems().size() - 1) + " " + context.getResources().getString(R.string.items));
                }
            }
            // order status
            viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
            // Baseline before the status branches: the sent icon is always green, while the
            // confirmed icon and both separators start grey. The branches then colour the
            // confirmed, en-route and delivered steps.
            viewHolder2.ivSent.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
            viewHolder2.sepDelivered.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_grey));
            viewHolder2.sepDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_grey));
            // INCOMPLETE keeps all three steps grey, and PENDING greens only the confirmed step.
            // PROCESSING and DISPATCHED give identical colours: two steps and the dispatched
            // separator green. COMPLETED greens everything including the delivered separator.
            if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.INCOMPLETE) {
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.tvCnfrm.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.tvEnroute.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
            } else if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.PENDING) {
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.tvCnfrm.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvEnroute.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
            } else if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.PROCESSING) {
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.tvCnfrm.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvEnroute.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.sepDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
            } else if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.DISPATCHED) {
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_grey), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_grey));
                viewHolder2.tvCnfrm.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvEnroute.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));

                viewHolder2.sepDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
            } else if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.COMPLETED) {
                viewHolder2.ivConfirmed.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDispatched.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.ivDelivered.setColorFilter(context.getResources().getColor(R.color.order_his_timeline_green), PorterDuff.Mode.MULTIPLY);
                viewHolder2.tvCnfrm.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvEnroute.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.tvDelivered.setTextColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.sepDispatched.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
                viewHolder2.sepDelivered.setBackgroundColor(context.getResources().getColor(R.color.order_his_timeline_green));
            } else if (order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.CANCELLED ||
                    order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.CANCELLED_BY_REST ||
                    order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.CANCELLED_BY_USER ||
                    order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.FAILED ||
                    order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.FAILED_BY_REST ||
                    order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.FAILED_BY_USER ||
                    order.getOrderStatus() == CommonKeyUtility.ORDER_STATUS.FAKE) {
                // Every cancelled, failed or fake status hides the timeline, shows the cancelled
                // strip and overlay, and flattens the card. CANCELLED, which both cancelOrder and
                // the partial-cancellation response write, also ends here.
                viewHolder2.llOrderCancelled.setVisibility(View.VISIBLE);
                viewHolder2.llOrderStatus.setVisibility(View.GONE);
                viewHolder2.llOrderOverlay.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder2.cvOrder.setElevation(0f);
                    viewHolder2.cvOrder.setTranslationZ(0f);
                }
            }

            viewHolder2.cvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "Food ");
                    Intent foodIntent = new Intent(context, FoodConfirmationScreenActivity.class);
                    // Recording the position in the shared field is what lets a later
                    // PARTIAL_ORDER_CANCELLATION response find this row in orderList.
                    cancelledPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putInt("ORDER_ID", order.getOrderId());
                    bundle.putInt("cancelledPosition", cancelledPosition);
                    // The cast fixes the extra's type as long. Intent extras keep their type, so
                    // the value has to be read back with the long getter to be found.
                    foodIntent.putExtra("invoiceId", (long) order.getInvoiceId());
                    foodIntent.putExtra("screen", true);
                    foodIntent.putExtras(bundle);
                    context.startActivity(foodIntent);
                }
            });

        } else if (viewHolder instanceof RetiringRoomOrderHistoryRowHolder) {

            RetiringRoomOrderHistoryRowHolder viewHolder2 = (RetiringRoomOrderHistoryRowHolder) viewHolder;
            final RetiringRoomBooking bookingDetail = (RetiringRoomBooking) orderList.get(position);

            String formatDay = CommonDateTimeUtility.getFormatDate("dd", CommonDateTimeUtility.parseDate("yyyy-MM-dd", bookingDetail.getCreateDate()));
            String formatMonth = CommonDateTimeUtility.getFormatDate("MMM", CommonDateTimeUtility.parseDate("yyyy-MM-dd", bookingDetail.getCreateDate()));
            String formatYear = CommonDateTimeUtility.getFormatDate("yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd", bookingDetail.getCreateDate()));
            String formatDayNumber = CommonDateTimeUtility.getFormatDate("EEE", CommonDateTimeUtility.parseDate("yyyy-MM-dd", bookingDetail.getCreateDate()));

            // The header is the create date as "EEE, dd MMM yyyy" followed by the booking id in
            // parentheses.
            viewHolder2.tvOrderID.setText("" + formatDayNumber + ", " + formatDay + " " + formatMonth + " " + formatYear + " (" + bookingDetail.getId() + ")");

            if (bookingDetail.getCheckInDate() != null) {
                // The check-in timestamp is reformatted to "yyyy-MM-dd hh:mm aa" and parsed back,
                // then shown after the room description as day, short month and 12-hour time. For
                // example, a 19:30 check-in shows "07:30 PM". A null check-in leaves the line
                // empty.
                Date checkInDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd hh:mm aa", CommonUtility.getFormattedDate(bookingDetail.getCheckInDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd hh:mm aa"));
                String checkInDateDetails = bookingDetail.getRoomDescription() + ", " + CommonDateTimeUtility.getFormatDate("dd", checkInDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", checkInDate) + ", " + CommonDateTimeUtility.getFormatDate("hh", checkInDate) + ":" + CommonDateTimeUtility.getFormatDate("mm", checkInDate) + " " + CommonDateTimeUtility.getFormatDate("aa", checkInDate) + "";
                viewHolder2.tvDate.setText(checkInDateDetails);
            } else {
                viewHolder2.tvDate.setText("");
            }
            viewHolder2.tvGuestValue.setText(bookingDetail.getGuests());
            viewHolder2.tvPlace.setText(bookingDetail.getRoomType() + ", " + bookingDetail.getCity());
            // A null price leaves the total empty instead of printing "null".
            if (bookingDetail.getTotalPrice() != null) {
                viewHolder2.tvOrderTotal.setText(context.getResources().getString(R.string.rupee_sign) + "" + bookingDetail.getTotalPrice());
            } else {
                viewHolder2.tvOrderTotal.setText("");
            }
            // Status 4 shows the cancelled label and the overlay and disables taps. Any other
            // status clears both and re-enables taps.
            if (bookingDetail.getStatus() == 4) {
                viewHolder2.tvOrderCancelled.setVisibility(View.VISIBLE);
                viewHolder2.cvOrder.setClickable(false);
                viewHolder2.llOrderOverlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.llOrderOverlay.setVisibility(View.GONE);
                viewHolder2.tvOrderCancelled.setVisibility(View.GONE);
                viewHolder2.cvOrder.setClickable(true);
            }

            viewHolder2.cvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "order_history", "clicked", "Retiring Rooms ");

                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(bookingDetail.getDeepLink()));
                    context.startActivity(intent);
                }
            });
            // Re-applies clickability after setOnClickListener, which would otherwise leave a
            // status-4 booking clickable and able to open its deep link.
            viewHolder2.cvOrder.setClickable(bookingDetail.getStatus() != 4);
        }


    }

    /**
     * Turns a dd/MM/yyyy string into "dd MMM". A null or empty input returns an empty string
     * without parsing. SimpleDateFormat built without a locale uses the default locale for month
     * names. The formatting runs twice, once for the log line and once for the result.
     */
    static public String giveMonthNameFromDate(String date) {
        String date1 = "";
        if (date != null && !date.isEmpty()) {
            Date date_2 = CommonDateTimeUtility.parseDate("dd/MM/yyyy", date);
            DeBug.showLog("MEAL", "month meal date" + new SimpleDateFormat("dd MMM").format(date_2) + date);
            date1 = new SimpleDateFormat("dd MMM").format(date_2);
        }
        return date1;
    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter the RecyclerView sees only the matching
        // orders.
        return orderList.size();
    }

    /**
     * Holds the meal row's views, each looked up once by id when the holder is created, so binding
     * never calls findViewById.
     */
    class FoodOrderHistoryRowHolder extends RecyclerView.ViewHolder {

        ImageView ivFoodType;
        ImageView ivMealOptionsMenu;
        TextView tvRestItems, tvFirstItem, tvMealDateType, tvOrderId, tvOrderTotal, tvMealStnInfo;
        LinearLayout loutMealItemsDynamic;
        LinearLayout llOrderOverlay;
        LinearLayout llOrderCancelled;
        LinearLayout llOrderStatus;
        LinearLayout cvOrder;
        ImageView ivConfirmed, ivDispatched, ivDelivered, ivSent;
        FontTextView tvFeedback;
        LinearLayout linlyt_feedback;
        View seperator_feedback;
        FontTextView tvSent, tvCnfrm, tvEnroute, tvDelivered;
        View sepDispatched, sepDelivered;
        TextView tvOrderDate;


        public FoodOrderHistoryRowHolder(View itemView) {
            super(itemView);

            this.tvFirstItem = (TextView) itemView.findViewById(R.id.tvFirstItem);
            this.tvMealDateType = (TextView) itemView.findViewById(R.id.tvMealDateType);
            this.tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            this.tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
            this.tvMealStnInfo = (TextView) itemView.findViewById(R.id.tvMealStnInfo);
            this.loutMealItemsDynamic = (LinearLayout) itemView.findViewById(R.id.loutMealItemsDynamic);
            this.llOrderOverlay = (LinearLayout) itemView.findViewById(R.id.llOrderOverlay);
            this.llOrderCancelled = (LinearLayout) itemView.findViewById(R.id.llOrderCancelled);
            this.llOrderStatus = (LinearLayout) itemView.findViewById(R.id.llOrderStatus);
            this.cvOrder = (LinearLayout) itemView.findViewById(R.id.cvOrder);
            this.ivConfirmed = (ImageView) itemView.findViewById(R.id.ivConfirmed);
            this.ivDispatched = (ImageView) itemView.findViewById(R.id.ivDispatched);
            this.ivDelivered = (ImageView) itemView.findViewById(R.id.ivDelivered);
            this.ivSent = (ImageView) itemView.findViewById(R.id.ivSent);
            this.tvFeedback = (FontTextView) itemView.findViewById(R.id.tvFeedback);
            this.linlyt_feedback = (LinearLayout) itemView.findViewById(R.id.linlyt_feedback);
            this.seperator_feedback = itemView.findViewById(R.id.seperator_feedback);
            this.tvSent = (FontTextView) itemView.findViewById(R.id.tvSent);
            this.tvCnfrm = (FontTextView) itemView.findViewById(R.id.tvCnfrm);

            this.tvEnroute = (FontTextView) itemView.findViewById(R.id.tvEnroute);
            this.tvDelivered = (FontTextView) itemView.findViewById(R.id.tvDelivered);
            this.sepDispatched = itemView.findViewById(R.id.sepDispatched);
            this.sepDelivered = itemView.findViewById(R.id.sepDelivered);
            this.tvOrderDate = (TextView) itemView.findViewById(R.id.tvOrderDate);
        }
    }

    /**
     * Holds the bus row's views. Route, PNR, journey line, fare, travels name and the cancelled
     * strip, overlay and status label are what the bus bind branch writes.
     */
    class BusOrderHistoryRowHolder extends RecyclerView.ViewHolder {

        ImageView ivMealOptionsMenu;
        TextView tvRestItems, tvFirstItem, tvMealDateType, tvOrderId, busTicketNo, tvOrderTotal, tvMealStnInfo, tvTravelsDetail;
        LinearLayout cvOrder;
        LinearLayout llOrderOverlay;
        LinearLayout llOrderCancelled;
        LinearLayout llSrcDestination;
        TextView tvStatus;

        public BusOrderHistoryRowHolder(View itemView) {
            super(itemView);
            this.tvRestItems = (TextView) itemView.findViewById(R.id.tvRestItems);
            this.tvFirstItem = (TextView) itemView.findViewById(R.id.tvFirstItem);
            this.tvMealDateType = (TextView) itemView.findViewById(R.id.tvMealDateType);
            this.tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            this.busTicketNo = (TextView) itemView.findViewById(R.id.busTicketNo);
            this.tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
            this.tvMealStnInfo = (TextView) itemView.findViewById(R.id.tvMealStnInfo);
            this.tvTravelsDetail = (TextView) itemView.findViewById(R.id.tvTravelsDetail);
            this.cvOrder = (LinearLayout) itemView.findViewById(R.id.cvOrder);
            this.llOrderOverlay = (LinearLayout) itemView.findViewById(R.id.llOrderOverlay);
            this.llOrderCancelled = (LinearLayout) itemView. findViewById(R.id.llOrderCancelled);
            this.llSrcDestination = (LinearLayout) itemView. findViewById(R.id.llSrcDestination);
            this.tvStatus = (TextView) itemView. findViewById(R.id.tvStatus);
        }
    }

    /**
     * Holds the merchandise row's views. The timeline connectors viewDispatched and viewDelivered
     * are LinearLayouts coloured through their background, and the product name and quantity come
     * from the txt_product_name and txt_qty ids.
     */
    class MerchandiseOrderHistoryRowHolder extends RecyclerView.ViewHolder {

        ImageView ivMealOptionsMenu;
        TextView tvRestItems, tvFirstItem, tvMealDateType, tvOrderId, tvOrderTotal, tvMealStnInfo;
        LinearLayout loutMealItemsDynamic;
        LinearLayout llOrderOverlay;
        LinearLayout llOrderCancelled;
        LinearLayout llOrderStatus;
        LinearLayout cvOrder;
        ImageView ivConfirmed, ivDispatched, ivDelivered, ivFoodType;
        LinearLayout viewDispatched, viewDelivered;
        TextView tvProductName, tvQty, tvConfirmed, tvDispatched, tvDelivered;

        public MerchandiseOrderHistoryRowHolder(View itemView) {
            super(itemView);
            this.tvRestItems = (TextView) itemView.findViewById(R.id.tvRestItems);
            this.tvFirstItem = (TextView) itemView.findViewById(R.id.tvFirstItem);
            this.tvMealDateType = (TextView) itemView.findViewById(R.id.tvMealDateType);
            this.tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            this.tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
            this.loutMealItemsDynamic = (LinearLayout) itemView.findViewById(R.id.loutMealItemsDynamic);
            this.llOrderOverlay = (LinearLayout) itemView.findViewById(R.id.llOrderOverlay);
            this.llOrderCancelled = (LinearLayout) itemView.findViewById(R.id.llOrderCancelled);
            this.llOrderStatus = (LinearLayout) itemView.findViewById(R.id.llOrderStatus);
            this.cvOrder = (LinearLayout) itemView.findViewById(R.id.cvOrder);
            this.ivConfirmed = (ImageView) itemView.findViewById(R.id.ivConfirmed);
            this.ivDispatched = (ImageView) itemView.findViewById(R.id.ivDispatched);
            this.ivDelivered = (ImageView) itemView.findViewById(R.id.ivDelivered);
            this.ivFoodType = (ImageView) itemView.findViewById(R.id.ivFoodType);
            this.viewDispatched = (LinearLayout) itemView.findViewById(R.id.viewDispatched);
            this.viewDelivered = (LinearLayout) itemView.findViewById(R.id.viewDelivered);
            this.tvProductName = (TextView) itemView.findViewById(R.id.txt_product_name);
            this.tvQty = (TextView) itemView.findViewById(R.id.txt_qty);
            this.tvConfirmed = (TextView) itemView.findViewById(R.id.tvConfirmed);
            this.tvDispatched = (TextView) itemView.findViewById(R.id.tvDispatched);
            this.tvDelivered = (TextView) itemView.findViewById(R.id.tvDelivered);
        }
    }

    /**
     * Holds the hotel row's views. The bind branch writes the header, the vendor-and-city line,
     * the stay range, room and guests, the total, and the cancelled strip and overlay.
     */
    class HotelOrderHistoryRowHolder extends RecyclerView.ViewHolder {

        ImageView ivMealOptionsMenu;
        TextView tvCityState, tvHotelNameOrderHistory, tvRoomItems, tvTravelsDetail, tvOrderId, tvCheckInValue, tvCheckOutValue, tvGuestValue, tvOrderTotal;
        LinearLayout llOrderCancelled;
        LinearLayout cvOrder;
        ImageView loutMealImage;
        LinearLayout llOrderOverlay;

        public HotelOrderHistoryRowHolder(View itemView) {
            super(itemView);
            this.tvTravelsDetail = (TextView) itemView.findViewById(R.id.tvTravelsDetail);
            this.tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            this.tvCheckInValue = (TextView) itemView.findViewById(R.id.tvCheckInValue);
            this.tvCheckOutValue = (TextView) itemView.findViewById(R.id.tvCheckOutValue);
            this.tvGuestValue = (TextView) itemView.findViewById(R.id.tvGuestValue);
            this.tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
            this.llOrderCancelled = (LinearLayout) itemView.findViewById(R.id.llOrderCancelled);
            this.cvOrder = (LinearLayout) itemView.findViewById(R.id.cvOrder);
            this.loutMealImage = (ImageView) itemView.findViewById(R.id.loutMealImage);
            this.llOrderOverlay = (LinearLayout) itemView.findViewById(R.id.llOrderOverlay);
        }
    }

    /**
     * Holds the train row's views. btnPayRemaining and tvDueAmount matter only for the due-amount
     * statuses; every other branch either hides them or leaves the layout default.
     */
    class TrainTicketingHistoryRowHolder extends RecyclerView.ViewHolder {

        ImageView ivTicketOptionMenu, ivTrainOrder;
        TextView tvTrainOrderId, tvTrainFromSta, tvTrainToSta, tvTrainOrderPnr, tvTrainOrderTotal, tvTrainOrderStatus, tvTrainOrderDate;
        TextView tvDueAmount;

        TextView tvTrainOrderStationTime;
        Button btnPayRemaining;

        LinearLayout cvOrder;
        LinearLayout llTrainPnrInfo;
        LinearLayout llTrainOrderOverlay;

        public TrainTicketingHistoryRowHolder(View itemView) {
            super(itemView);
            this.ivTrainOrder = (ImageView) itemView.findViewById(R.id.ivTrainOrder);
            this.tvTrainOrderId = (TextView) itemView.findViewById(R.id.tvTrainOrderId);
            this.tvTrainFromSta = (TextView) itemView.findViewById(R.id.tvTrainFromSta);
            this.tvTrainToSta = (TextView) itemView.findViewById(R.id.tvTrainToSta);
            this.tvTrainOrderPnr = (TextView) itemView.findViewById(R.id.tvTrainOrderPnr);
            this.tvTrainOrderTotal = (TextView) itemView.findViewById(R.id.tvTrainOrderTotal);
            this.tvTrainOrderStatus = (TextView) itemView.findViewById(R.id.tvTrainOrderStatus);
            this.tvTrainOrderDate = (TextView) itemView.findViewById(R.id.tvTrainOrderDate);
            this.tvDueAmount = (TextView) itemView.findViewById(R.id.tvDueAmount);
            this.btnPayRemaining = (Button) itemView.findViewById(R.id.btnPayRemaining);
            this.llTrainPnrInfo = (LinearLayout) itemView.findViewById(R.id.llTrainPnrInfo);
            this.llTrainOrderOverlay = (LinearLayout) itemView.findViewById(R.id.llTrainOrderOverlay);
            this.cvOrder = (LinearLayout) itemView.findViewById(R.id.cvOrder);
        }
    }


    /**
     * Holds the retiring-room row's views. Here the cancelled marker tvOrderCancelled is a
     * TextView, whereas the other rows use a LinearLayout strip.
     */
    class RetiringRoomOrderHistoryRowHolder extends RecyclerView.ViewHolder {

        TextView tvHotelNameOrderHistory, tvOrderID, tvGuestValue, tvPlace, tvDate, tvOrderTotal;
        TextView tvOrderCancelled;
        LinearLayout cvOrder;
        ImageView loutMealImage;
        LinearLayout llOrderOverlay;

        public RetiringRoomOrderHistoryRowHolder(View itemView) {
            super(itemView);
            this.tvOrderID = (TextView) itemView.findViewById(R.id.tvOrderID);
            this.tvGuestValue = (TextView) itemView.findViewById(R.id.tvGuestValue);
            this.tvPlace = (TextView) itemView.findViewById(R.id.tvPlace);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            this.tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
            this.tvOrderCancelled = (TextView) itemView.findViewById(R.id.tvOrderCancelled);
            this.cvOrder = (LinearLayout) itemView.findViewById(R.id.cvOrder);
            this.loutMealImage = (ImageView) itemView.findViewById(R.id.loutMealImage);
            this.llOrderOverlay = (LinearLayout) itemView.findViewById(R.id.llOrderOverlay);
        }
    }


    class RowHolder {
        TextView tvItemName, tvItemCount, tvItemPrice;
    }

    public Object getItem(int index) {
        // Returns null only when orderList is null. An index outside the list throws
        // IndexOutOfBoundsException from ArrayList.get.
        return orderList != null ? orderList.get(index) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // The chain tests classes in a fixed order, and the first match decides the type. An
        // element matching none of the six classes gets 0.
        Object object = getItem(position);

        if (object instanceof Booking) {
            return TYPE_HOTEL;
        } else if (object instanceof BusPassengerDetailsEntity) {
            return TYPE_BUS;
        } else if (object instanceof FoodOrderHistory) {
            return TYPE_MEAL;
        } else if (object instanceof OrderDetail) {
            return TYPE_TRAVEL_PRODUCTS;
        } else if (object instanceof TrainTicketOrder) {
            return TYPE_TRAIN_TICKETS;
        } else if (object instanceof RetiringRoomBooking) {
            return TYPE_RETIRING_ROOM;
        }
        return 0;
    }


    @Override
    public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction callerFun) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (callerFun == CommonKeyUtility.CallerFunction.PARTIAL_ORDER_CANCELLATION) {
            if (response != null && response.isSuccess() && response.body() != null) {
                try {
                    // ResponseBody.string reads and consumes the body, so it can be read only
                    // once. The cast assumes the raw-body converter was used for this caller
                    // function.
                    String responseString = ((ResponseBody) response.body()).string();

                    ExtendedJSONParser extendedJSONParser = new ExtendedJSONParser();
                    OrderCancellationEntity orderCancellationEntity = extendedJSONParser.parseOrderCancellation(responseString);

                    // The server's message is shown whether or not the order was cancellable. The
                    // list is changed only when the parsed entity says it is cancellable.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
                    alertDialog.setMessage(orderCancellationEntity.getMessage());
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.context.getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                    // Marks the row at cancelledPosition as CANCELLED and rebinds everything, so
                    // the row lands in the meal branch's cancelled group. If row 3 was the last
                    // tapped bus or meal card, orderList.get(3) is the one updated. Any exception
                    // here is only printed, and the dialog stays on screen.
                    if (orderCancellationEntity.isCancellable()) {
                        FoodOrderHistory foodOrderEntity = ((FoodOrderHistory) orderList.get(cancelledPosition));
                        foodOrderEntity.setOrderStatus(CommonKeyUtility.ORDER_STATUS.CANCELLED);
                        orderList.set(cancelledPosition, foodOrderEntity);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null, unsuccessful or bodiless response shows the loader's second error
                // variant, provided the loader exists.
                if (loaderDialog != null) {
                    loaderDialog.showErrorForCancelActivity2((Activity) this.context);
                }
            }
        } else if (callerFun == CommonKeyUtility.CallerFunction.SEND_INVOICE_ON_EMAIL) {
            try {
                // Only a successful response with a body shows the server's message. Any other
                // outcome, or any parse exception, shows nothing to the user.
                if (response != null && response.isSuccess() && response.body() != null) {
                    String responseString = ((ResponseBody) response.body()).string();
                    EmailInvoiceInfoEntity emailInvoiceInfoEntity = new ExtendedJSONParser().parseInvoiceEmailedInfo(responseString);
                    CommonUtility.alertDialogShow((Activity) this.context, emailInvoiceInfoEntity.getMessageFromServer());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (callerFun == CommonKeyUtility.CallerFunction.FETCH_DUE_AMOUNT) {

            // The due-amount request fills the body with a ProceedToPayEntity. A missing response
            // or any other body type shows the error through the loader shown in
            // checkForTrainTicketDueAmountTask.
            if (response != null && response.body() instanceof ProceedToPayEntity) {
                // Success is read from the entity's own flag, not from the HTTP status. On success
                // the loader is dismissed before any dialog or screen opens.
                if(((ProceedToPayEntity)response.body()).isSuccess()) {

                    if(loaderDialog.isShowing())
                        loaderDialog.dismiss();

                    ProceedToPayEntity proceedToPayEntity = (ProceedToPayEntity)response.body();

                    // Payment statuses 6 and 3, the same pair for which train rows show the pay
                    // button, open PaymentActivity. Any other status shows the server's payment
                    // message in a dialog built with the cancellable flag false.
                    if(proceedToPayEntity.getPaymentStatus()==6 || proceedToPayEntity.getPaymentStatus()==3) {
                        Intent intent = new Intent(this.context, PaymentActivity.class);

                        Bundle b = new Bundle();
                        b.putSerializable("payment_options", proceedToPayEntity.getPaymentOptions());
                        // The invoice id arrives as a string and is parsed here, so a non-numeric
                        // value throws NumberFormatException. The due amount is passed as
                        // total_amt, while adjusted_amount and delivery are fixed to "0.0".
                        b.putLong("invoice_id", Long.parseLong(proceedToPayEntity.getInvoiceId()));
                        b.putInt("payment_options_ordinal", proceedToPayEntity.getPaymentType());
                        b.putString("total_amt", proceedToPayEntity.getDueAmount());
                        b.putString("adjusted_amount", "0.0");
                        b.putString("delivery", "0.0");

                        CustomerDetails customerDetails = new CustomerDetails();
                        // The phone number comes from the default shared preferences under
                        // "PhoneNumber". It is null when that key was never stored.
                        customerDetails.setPassengerPhNum(PreferenceManager.getDefaultSharedPreferences(this.context).getString("PhoneNumber", null));
                        b.putSerializable("customerDetails", customerDetails);

                        b.putInt("ecommType", proceedToPayEntity.getEcommType());

                        intent.putExtras(b);
                        this.context.startActivity(intent);
                    } else {
                        CommonUtility.alertDialogCancellableShow((Activity) this.context, proceedToPayEntity.getPaymentMessage(), false);
                    }
                } else {
                    // An entity without success turns the still-showing loader into its error
                    // view. If the loader was already closed, nothing is shown.
                    if (loaderDialog.isShowing())
                        loaderDialog.showErrorForCancelActivity((Activity) this.context);
                }
            } else if (loaderDialog.isShowing()) {
                // A null response, or a body of another type, is treated as a failure in the same
                // way, again only while the loader is showing.
                loaderDialog.showErrorForCancelActivity((Activity) this.context);
            }
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFun) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (loaderDialog != null) {
            loaderDialog.showErrorForCancelActivity2((Activity) context);
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFun) {
        // Closes both dialogs if they are showing, then shows the no-network message, whichever
        // request was running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }

        Errormessage = new NoNetworkErrorMessages(context);
        Errormessage.show();
    }

    /**
     * Builds a non-cancellable, untitled progress dialog with the wait message.
     * requestWindowFeature has to run before show, since a dialog's window features are fixed once
     * its content is created.
     */
    private void requestForServer() {

        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.wait_progress));
        progressDialog.show();
    }

    /**
     * Returns the number of rows shown after filtering, or 0 when either list is null, in which
     * case nothing is refreshed. strOpt is matched against localized resource strings, so callers
     * must pass those exact strings. The "all" string, or any unmatched string, copies every
     * element. For example, two meals and one bus filtered by the meal string give 2.
     */
    public int filter(String strOpt) {
        if (orderList != null && originOrderList != null) {
            orderList.clear();
            if (strOpt.equals(context.getString(R.string.all)))
                orderList.addAll(originOrderList);
            else
                for (Object object : originOrderList) {
                    // The category test is repeated for each element. Only the element's class
                    // decides whether it is copied, so the element order from originOrderList is
                    // kept.
                    if (strOpt.equals(context.getString(R.string.meal))) {
                        if (object instanceof FoodOrderHistory)
                            orderList.add(object);
                    } else if (strOpt.equals(context.getString(R.string.bus))) {
                        if (object instanceof BusPassengerDetailsEntity)
                            orderList.add(object);
                    } else if (strOpt.equals(context.getString(R.string.travel_product))) {
                        if (object instanceof OrderDetail)
                            orderList.add(object);
                    } else if (strOpt.equals(context.getString(R.string.train_ticket))) {
                        if (object instanceof TrainTicketOrder)
                            orderList.add(object);
                    } else if (strOpt.equals(context.getString(R.string.retiring_room))) {
                        if (object instanceof RetiringRoomBooking)
                            orderList.add(object);
                    } else if (strOpt.equals(context.getString(R.string.hotel))) {
                        if (object instanceof Booking)
                            orderList.add(object);
                    } else
                        orderList.add(object);
                }
            notifyDataSetChanged();
            return orderList.size();
        }

        return 0;
    }

    /**
     * pos indexes the current, possibly filtered, orderList, and cat must equal one of the
     * resource strings. Meal rows become CANCELLED, travel products become "canceled" and bus rows
     * become 2: exactly the values their bind branches treat as cancelled. A mismatched class at
     * pos leaves the element unchanged, though the list is still rebound.
     */
    public void cancelOrder(int pos, String cat) {
        if (cat.equals(context.getString(R.string.meal))) {
            if (orderList != null && orderList.get(pos) instanceof FoodOrderHistory) {
                ((FoodOrderHistory) orderList.get(pos)).setOrderStatus(CommonKeyUtility.ORDER_STATUS.CANCELLED);
            }
        }
        if (cat.equals(context.getString(R.string.travel_product))) {
            if (orderList != null && orderList.get(pos) instanceof OrderDetail) {
                ((OrderDetail) orderList.get(pos)).setProductStatus("canceled");
            }
        }
        if (cat.equals(context.getString(R.string.bus))) {
            if (orderList != null && orderList.get(pos) instanceof BusPassengerDetailsEntity) {
                ((BusPassengerDetailsEntity) orderList.get(pos)).setStatus(2);
            }
        }
        // Rebinds every row because only the element's state changed, not its position.
        notifyDataSetChanged();
    }

    /**
     * Shows the loader before the request starts, so the FETCH_DUE_AMOUNT callbacks, which act
     * only while it is showing, can dismiss it or turn it into an error view.
     */
    private void checkForTrainTicketDueAmountTask(String orderId){
        loaderDialog.show();

        // The URL template from ServerConfig receives the order id through its format placeholder.
        String url = String.format(ServerConfig.URL_TO_FETCH_TICKETING_DUE_AMOUNT(), orderId);
        // A GET request tagged FETCH_DUE_AMOUNT, with this adapter as listener and the application
        // context as the task's context. Success arrives in onRetrofitTaskComplete, and errors
        // arrive in the two failure callbacks.
        RetrofitRequestTask<Object> retrofitRequesttask = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.FETCH_DUE_AMOUNT, url, context.getApplicationContext());
        retrofitRequesttask.execute();


        DeBug.showLog("Train Ticket",url);
    }

}
