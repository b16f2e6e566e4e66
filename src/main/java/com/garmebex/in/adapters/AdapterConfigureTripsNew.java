/*
 * Turns a mixed list of train trips (TripEntity) and bus bookings (BusPassengerDetailsEntity) into
 * trip cards in a RecyclerView. onBindViewHolder checks each item's runtime type, formats its
 * boarding date and time, and wires the card, share and delete taps. Each clickable layout stores
 * its bound position as a view tag, and its listener reads the tag back to look up tripList.
 * Deleting a train trip goes through alertmsgDialogForConfirm, which cancels alarms, deletes local
 * rows through DBAdapter, removes the entry from tripList, may notify the server on a background
 * thread, and asks the home-screen widget to refresh. The date fields are shared by every bind and
 * overwritten each time.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.activities.LocationSharingActivity;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.TripSummaryActivity;
import com.garmebex.in.bus.bus_activity.BusTicketConfirmationActivity;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.widget.WidgetShowDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The element type decides which branch binds a row. Any object that is neither TripEntity nor
 * BusPassengerDetailsEntity leaves the recycled holder exactly as its last bind left it.
 */
public class AdapterConfigureTripsNew extends RecyclerView.Adapter<AdapterConfigureTripsNew.TripHolder> {

    /**
     * Holds the item of the most recent bind only. Listeners must not read it, because by click
     * time it may point at another row.
     */
    private Object tripEntity;
    private Context context = null;
    /**
     * Parsed at day precision in each bind. If a parse fails, a field keeps whatever value the
     * previous bind stored.
     */
    Date arrival_date, boarding_date, todayDate;
    /**
     * Written by the train card listener just before it builds the TripSummaryActivity extras, so
     * it reflects the last card tapped.
     */
    private String titleText;
    /**
     * The constructor stores the caller's list reference itself. The removal in the delete dialog
     * therefore also shrinks the caller's list.
     */
    private List<Object> tripList;

    /**
     * A value of 0 enables card taps and sharing. Any other value hides the share button and
     * leaves the card without a click listener.
     */
    int fav_type;

    public AdapterConfigureTripsNew(Context context, List<Object> tripList, int type) {
        this.context = context;
        this.tripList = tripList;
        this.fav_type = type;
    }


    @Override
    public TripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. parent is passed
        // so the layout params of the row XML are kept.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_trips_new, parent, false);
        return new TripHolder(v);
    }

    @Override
    public void onBindViewHolder(TripHolder holder, final int position) {

        // getItem returns null for a null list or an out-of-range position, and then nothing is
        // bound.
        tripEntity = getItem(position);

        if (tripEntity != null) {
            if (tripEntity instanceof TripEntity) {

                final TripEntity tripObject = (TripEntity) tripEntity;
                String staxTime = tripObject.getBoardingDate();

                // A journey id that is not numeric throws NumberFormatException here. The parsed
                // value is captured for the delete dialog.
                final int JourneyId = Integer.parseInt(tripObject.getJourneyId());


                // Formatting today and parsing it back drops the time of day. Today then compares
                // at midnight like the trip dates. DateFormat.parse(String) ignores text after the
                // matched pattern, so values that carry a time part also yield their date.
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String date = tripObject.getEndDate();
                String ToDay = df.format(new Date());


                try {

                    todayDate = df.parse(ToDay);
                    arrival_date = df.parse(date);
                    boarding_date = df.parse(staxTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If the end date is yesterday, arrival is before today and the card gets no
                // listener. If it is today, both are the same midnight, before() is false, and the
                // card stays tappable.
                Calendar todayCalendar = Calendar.getInstance();
                Calendar arrivalDateCalendar = Calendar.getInstance();

                todayCalendar.setTime(todayDate);
                arrivalDateCalendar.setTime(arrival_date);

                // Produces the day number and an English three-letter month abbreviation, whatever
                // the device locale.
                SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM", Locale.US);
                String boardingDate = sdfs.format(boarding_date);


                // Only the HH:mm part of the arrival timestamp is shown. If parsing fails,
                // staxTimeString stays empty and the time view is blank.
                SimpleDateFormat inputFormatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date date1 = null;
                String staxTimeString = "";
                try {
                    date1 = inputFormatTime.parse(tripObject.getArrivalTime());
                    SimpleDateFormat outputFormatTime = new SimpleDateFormat("HH:mm");
                    staxTimeString = outputFormatTime.format(date1);


                } catch (Exception e) {
                    e.printStackTrace();
                }


                holder.ivIcon.setImageResource(R.drawable.ic_train_list);
                holder.ivIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                holder.tvDate.setText(boardingDate);
                holder.tvTime.setText(staxTimeString);
                holder.tvTrainOrBusName.setText(CommonUtility.toCamelCase(tripObject.getTrainNo() + " " + tripObject.getTrainName()));
                // The literal text "null" counts as a missing PNR, just as a real null does.
                if (tripObject.getPnrNo() != null && !tripObject.getPnrNo().equals("null")) {
                    holder.tvPNRNumber.setText(context.getResources().getString(R.string.str_pnr)
                            + " " + tripObject.getPnrNo());
                } else {
                    holder.tvPNRNumber.setText(context.getResources().getString(R.string.str_pnr) + " " + context.getResources().getString(R.string.not_available));
                }

                holder.tvDestination.setText(context.getResources().getString(R.string.to_withoutcollom) + " " +
                        CommonUtility.toCamelCase(tripObject.getToSTNName()) + " (" + tripObject.getToSTNCode() + ")");

                holder.ivShare.setImageResource(R.drawable.ic_share);
                holder.ivShare.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                holder.ivDelete.setImageResource(R.drawable.ic_clear);
                holder.ivDelete.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                // Listeners read these tags at click time instead of capturing position. After
                // notifyDataSetChanged the rebind rewrites them to the current index.
                holder.linlyt_tripCard.setTag(position);
                holder.linlyt_Delete.setTag(position);
                holder.linlyt_Share.setTag(position);
                // A recycled holder may still carry the listener of an earlier, tappable row. The
                // listener is cleared first because it is only set again conditionally.
                holder.linlyt_tripCard.setOnClickListener(null);
                if(!arrivalDateCalendar.before(todayCalendar)&&fav_type==0){
                    holder.linlyt_tripCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final int position = (int) view.getTag();
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,
                                    "My Trips",
                                    "clicked",
                                    "List");

                            // Example: daysBetween returns 3, giving "3 days to next trip ". If it
                            // returns 1, the text is "1 day to next trip ". Zero or a negative
                            // value gives "Today's Trip".
                            long diff = CommonDateTimeUtility.daysBetween(((TripEntity) tripList.get(position)).getBoardingDate());

                            if (diff > 1) {

                                titleText =  diff + " days to next trip ";

                            } else if (diff == 1) {
                                titleText = diff+ " day to next trip ";
                            } else {
                                titleText = "Today's Trip";
                            }

                            DeBug.showLog("boarding date", ""  + ((TripEntity) tripList.get(position)).getBoardingDate());
                            // A trip with a usable PNR opens the PNR status screen with only the
                            // PNR. Otherwise the whole serialized trip and the computed title go
                            // to TripSummaryActivity.
                            if (((TripEntity) tripList.get(position)).getPnrNo() != null && !((TripEntity) tripList.get(position)).getPnrNo().equals("null")) {
                                Intent i = new Intent(context, PNRStatusActivity.class);
                                Bundle b = new Bundle();
                                b.putString("pnrNo", ((TripEntity) tripList.get(position)).getPnrNo());
                                context.startActivity(i.putExtras(b));
                            } else {

                                Bundle b = new Bundle();
                                Intent i = new Intent(context, TripSummaryActivity.class);
                                b.putSerializable("Trip", (TripEntity) tripList.get(position));
                                b.putString("TitleTaxt", titleText);
                                context.startActivity(i.putExtras(b));
                            }
                        }
                    });
                }


                // The share layout is set to GONE for non-zero fav_type. This branch does not set
                // it back to VISIBLE.
                if(fav_type==0){
                    holder.linlyt_Share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final int position = (int) v.getTag();

                            // The cast to Activity below needs an Activity context. Without a
                            // connection, only the red alert is shown.
                            if (CommonUtility.isNetworkAvailable(context)) {

                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,
                                        "My Trips",
                                        "clicked",
                                        "List(Share)");
                                Bundle b = new Bundle();
                                Intent intent = new Intent(context, LocationSharingActivity.class);
                                b.putSerializable("tripEntity", (TripEntity) tripList.get(position));
                                context.startActivity(intent.putExtras(b));


                            } else {

                                CustomCrouton.make((Activity) context, context.getResources().getString(R.string.network_alert), R.color.angry_red);
                            }


                        }
                    });

                }else {
                    holder.linlyt_Share.setVisibility(View.GONE);
                }


                // The bus branch hides delete on recycled holders, so a train row must make it
                // visible again.
                holder.linlyt_Delete.setVisibility(View.VISIBLE);
                holder.linlyt_Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int tagPosition = (int) v.getTag();
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,
                                "My Trips",
                                "clicked",
                                "List(Delete)");

                        // The journey id and the list index come from the bind through captured
                        // variables. The trip type and PNR are read through the view tag.
                        alertmsgDialogForConfirm(context.getResources().getString(R.string.sure_delete), "", JourneyId, position, ((TripEntity) tripList.get(tagPosition)).getTriptype(), ((TripEntity) tripList.get(tagPosition)).getPnrNo());


                    }
                });


            } else if (tripEntity instanceof BusPassengerDetailsEntity) {

                final BusPassengerDetailsEntity busTripEntity = (BusPassengerDetailsEntity) tripEntity;
                String pickupDateTime = busTripEntity.getPickupTime();

                //converting date in to dd mmm
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // A bus booking with no arrival date uses its pickup date as the end date, so the
                // card stays tappable through the pickup day.
                String endDatebusTrip = pickupDateTime;
                if (busTripEntity.getArrivalDate() != null) {
                    endDatebusTrip = busTripEntity.getArrivalDate();
                }
                String ToDay = df.format(new Date());


                try {

                    todayDate = df.parse(ToDay);
                    arrival_date = df.parse(endDatebusTrip);
                    boarding_date = df.parse(pickupDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar todayCalendar = Calendar.getInstance();
                Calendar arrivalDateCalendar = Calendar.getInstance();

                todayCalendar.setTime(todayDate);
                arrivalDateCalendar.setTime(arrival_date);


                SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM", Locale.US);
                // Declared final so the share listener can capture the same formatted date shown
                // on the card.
                final String boardingDateforUseShare = sdfs.format(boarding_date);


                SimpleDateFormat inputFormatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date date1 = null;
                String staxTimeString ="";
                try {
                    // Both the displayed time and the shared time come from the pickup timestamp,
                    // not from the arrival.
                    date1 = inputFormatTime.parse(pickupDateTime);
                    SimpleDateFormat outputFormatTime = new SimpleDateFormat("HH:mm");
                    staxTimeString = outputFormatTime.format(date1);


                } catch (Exception e) {
                    e.printStackTrace();
                }


                holder.ivIcon.setImageResource(R.drawable.ic_bus);
                holder.ivIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                holder.tvDate.setText(boardingDateforUseShare);
                holder.tvTime.setText(staxTimeString);
                // The operator name is shown as stored, unlike train names, which are camel-cased.
                holder.tvTrainOrBusName.setText(busTripEntity.getTravels());

                // The PNR and destination texts are set only when a PNR is present; otherwise they
                // are cleared.
                if (busTripEntity.getPnr() != null && !busTripEntity.getPnr().equals("null")) {
                    holder.tvPNRNumber.setText(context.getResources().getString(R.string.str_pnr)
                            + " " + busTripEntity.getPnr());
                    holder.tvDestination.setText(context.getResources().getString(R.string.to_withoutcollom) + " " +
                            busTripEntity.getDestinationCity());
                } else {
                    holder.tvPNRNumber.setText("");
                    holder.tvDestination.setText("");
                }

                holder.ivShare.setImageResource(R.drawable.ic_share);
                holder.ivShare.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                holder.ivDelete.setImageResource(R.drawable.ic_clear);
                holder.ivDelete.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                holder.linlyt_tripCard.setTag(position);
                holder.linlyt_Delete.setTag(position);
                holder.linlyt_Share.setTag(position);
                holder.linlyt_tripCard.setOnClickListener(null);
                if(!arrivalDateCalendar.before(todayCalendar)&&fav_type==0){
                    holder.linlyt_tripCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final int position = (int) view.getTag();
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,
                                    "My Trips",
                                    "clicked",
                                    "List");

                            Intent i = new Intent(context, BusTicketConfirmationActivity.class);
                            // The confirmation screen gets only the bus trip id and has to load
                            // the booking itself.
                            i.putExtra("tripId", ((BusPassengerDetailsEntity) tripList.get(position)).getBusTripId());
                            context.startActivity(i);
                        }
                    });
                }


                if(fav_type==0){
                    // A final copy is needed because the anonymous listener cannot capture the
                    // reassigned staxTimeString.
                    final String tripTimeShare = staxTimeString;
                    holder.linlyt_Share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final int position = (int) v.getTag();

                            if (CommonUtility.isNetworkAvailable(context)) {

                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,
                                        "My Trips",
                                        "clicked",
                                        "List(Share)");
                                // The template slots take, in order, source city, destination
                                // city, card date, pickup time and operator. The system chooser
                                // picks the app that sends the text.
                                String bodyTemplate = "Hey! I am taking a bus from %s to %s on %s starting at %s via %s.\n\nGet the TripApp app from http://tripapp.example/app";
                                String text = String.format(bodyTemplate,busTripEntity.getSourceCity(),
                                        busTripEntity.getDestinationCity(), boardingDateforUseShare,
                                        tripTimeShare,busTripEntity.getTravels());
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, text);
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Shared Bus Trip");
                                context.startActivity(Intent.createChooser(intent, "Share Bus Trip"));
                            } else {

                                CustomCrouton.make((Activity) context,
                                        context.getResources().getString(R.string.network_alert),
                                        R.color.angry_red);
                            }


                        }
                    });
                }else {
                    holder.linlyt_Share.setVisibility(View.GONE);
                }

                // Bus rows have no delete action.
                holder.linlyt_Delete.setVisibility(View.GONE);

            }


        }

    }


    /**
     * Builds a confirmation dialog. Only Confirm changes state: it cancels reminders, deletes
     * database rows, updates the list, and on success may call the server. Cancel just dismisses.
     */
    public void alertmsgDialogForConfirm(String title, String msg,
                                         final int journeyId, final int pos, final int triptype,
                                         final String PNRNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Alarms are cancelled before the rows go, while the journey id and PNR
                        // are still at hand.
                        CommonUtility.CancelUniqueURLSharingAlarm(journeyId, context);

                        if (PNRNo != null)
                            CommonUtility.CancelAlarm(PNRNo, context);

                        CommonUtility.RemoveTripAlarm(context, journeyId);


                        // The journey id is an int, so wrapping it in quotes needs no escaping.
                        // The PNR goes through sqlLiteral instead.
                        String deleteJourney = String.format(
                                "DELETE from User_Configured_Journey where JourneyId=%s", "\"" + journeyId + "\"");
                        String deletePnrJourney = "";
                        if (PNRNo != null)
                            deletePnrJourney = String.format(
                                    "DELETE from PNR_Passanger_Details where PNRNo =%s", sqlLiteral(PNRNo));

                        DBAdapter dbAdapter = new DBAdapter(context);

                        // The order-row result is overwritten by the journey delete below. Only
                        // the journey delete decides whether the rest runs.
                        boolean isItemDeleted = dbAdapter.deleteOrderFromCart(String.format(
                                "Delete from Order_Details WHERE JourneyId=%s", journeyId));

                        isItemDeleted = dbAdapter.deleteFavorite(deleteJourney);

                        // When PNRNo is null, sqlLiteral yields NULL. The PNR_Message condition
                        // PNRNo=NULL is never true in SQL, so that delete removes nothing.
                        if (isItemDeleted) {
                            if (PNRNo != null)
                                dbAdapter.deleteFavorite(deletePnrJourney);
                            if (PNRNo != null)
                                dbAdapter.deletePnrSmsAlertDetail(PNRNo);

                            boolean isDeletedPNRCross = dbAdapter.deleteFavorite(
                                    String.format("DELETE FROM PNR_Message WHERE PNRNo=%s", sqlLiteral(PNRNo)));

                            System.out.println(isDeletedPNRCross);
                            // The item is removed by index, then everything is rebound, so the
                            // positions stored in the tags are rewritten.
                            tripList.remove(pos);
                            notifyDataSetChanged();

                            // Trips of type 1 are deleted only locally. Every other type also
                            // sends a delete request to the server.
                            if (triptype != 1)
                                sendUpdateToServer(String.valueOf(journeyId), context);

                            // When the list becomes empty, MyTripsActivity is brought to the front
                            // with the current fav_type under fav_typeID.
                            if (tripList.size() == 0) {
                                Intent intent = new Intent(context, MyTripsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                Bundle b = new  Bundle();
                                b.putInt("fav_typeID", fav_type);
                                context.startActivity(intent.putExtras(b));
                            }
                        } else {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.oops_sorry),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The widget refresh broadcast is sent with every widget id of
                        // WidgetShowDetails, whether or not the delete succeeded.
                        Intent widget = new Intent(context, WidgetShowDetails.class);
                        widget.setAction("com.garmebex.in.widget.RECEIVER");
                        widget.putExtra(
                                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                AppWidgetManager.getInstance(context).getAppWidgetIds(
                                        new ComponentName(context, WidgetShowDetails.class)));
                        context.sendBroadcast(widget);


                    }


                }
        );
        builder.setNegativeButton(context.getResources()
                        .getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }


                }
        );
        builder.create();
        builder.show();

    }

    /**
     * Sends the delete request on a new thread so the network call stays off the UI thread. The
     * response is ignored, and from is the journey id put into the URL template.
     */
    private void sendUpdateToServer(final String from,
                                    final Context context) {

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String formattedURL = String.format(
                        ServerConfig.Url_delete_journey(), from);
                DeBug.showLog("URLLLLLL is  ", formattedURL);
                // Spaces are stripped from the formatted URL before it is requested.
                CommonUtility.getWebServiceData(formattedURL.replace(" ", ""),
                        CommonKeyUtility.HTTP_REQUEST_TYPE.GET, context, "");
            }
        });
        t.start();

    }

    /**
     * Returns null instead of throwing for a null list or an index out of range.
     */
    private Object getItem(int position) {
        return (tripList != null && position >= 0 && position < tripList.size()) ? tripList.get(position) : null;
    }

    /**
     * Turns a value into a quoted, escaped SQL string literal. A null becomes the bare keyword
     * NULL instead of the text 'null'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty RecyclerView.
        return tripList != null ? tripList.size() : 0;
    }


    /**
     * Looks up each row view once per inflated layout, so binds reuse the references.
     */
    public class TripHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvTime, tvTrainOrBusName, tvPNRNumber, tvDestination;
        ImageView ivIcon, ivShare, ivDelete;
        LinearLayout linlyt_tripCard, linlyt_Share, linlyt_Delete;

        public TripHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvTrainOrBusName = (TextView) itemView.findViewById(R.id.tvTrainOrBusName);
            tvPNRNumber = (TextView) itemView.findViewById(R.id.tvPNRNumber);
            tvDestination = (TextView) itemView.findViewById(R.id.tvDestination);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            linlyt_tripCard = (LinearLayout) itemView.findViewById(R.id.linlyt_tripCard);
            linlyt_Share = (LinearLayout) itemView.findViewById(R.id.linlyt_Share);
            linlyt_Delete = (LinearLayout) itemView.findViewById(R.id.linlyt_Delete);
        }


    }
}
