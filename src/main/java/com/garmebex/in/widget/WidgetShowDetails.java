/*
 * Draws a home-screen widget from the local trip database. nextTripViews takes the first trip that
 * DBAdapter returns and fills the train, route-and-date and PNR status texts. onUpdate builds
 * those views once and pushes the same RemoteViews to every widget id. onReceive turns the custom
 * refresh broadcast into an onUpdate over all of this provider's ids and leaves every other action
 * to the base class.
 */
package com.garmebex.in.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;

import java.util.List;

/**
 * The home-screen widget of the next trip: train, route, date and the passengers' PNR status; a tap
 * opens that PNR's status, or My Trips when no trip is ahead. The app redraws it by sending
 * "com.garmebex.in.widget.RECEIVER" after a PNR update or a trip's deletion.
 */
public class WidgetShowDetails extends AppWidgetProvider {

    public static final String ACTION_REFRESH = "com.garmebex.in.widget.RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handled here because the base class dispatches only the standard widget actions. The
        // return keeps this action from also reaching super.
        if (ACTION_REFRESH.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetShowDetails.class)));
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no placed widgets there is nothing to update, so the database read is skipped.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        RemoteViews views = nextTripViews(context);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    static RemoteViews nextTripViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_show_details);
        // Runs a database query on every update, on the thread that delivers onReceive.
        List<TripEntity> trips = new DBAdapter(context).getFutureTrips("select * from User_Configured_Journey");
        Intent open;
        if (trips == null || trips.isEmpty()) {
            views.setTextViewText(R.id.tvWidgetTrain, context.getString(R.string.no_trips));
            views.setTextViewText(R.id.tvWidgetRoute, "");
            views.setTextViewText(R.id.tvWidgetStatus, "");
            open = new Intent(context, MyTripsActivity.class);
        } else {
            TripEntity trip = trips.get(0);
            views.setTextViewText(R.id.tvWidgetTrain, trip.getTrainNo() + " - " + trip.getTrainName());
            // The stored date is parsed as yyyy-MM-dd and shown as weekday, day, month name and
            // year. The line reads FROM → TO, date.
            views.setTextViewText(R.id.tvWidgetRoute, trip.getStnCode() + " \u2192 " + trip.getToSTNCode() + ", "
                    + CommonUtility.getFormattedDate(trip.getBoardingDate(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
            StringBuilder status = new StringBuilder();
            // Passenger statuses come from the PNR record stored for that number, not from the
            // trip row. With no PNR, or no stored record, the status stays empty.
            TripEntity stored = trip.getPnrNo() == null ? null : PNRUtilsEntity.getTripForPnr(context, trip.getPnrNo());
            if (stored != null && stored.getPassenger() != null) {
                for (Passenger passenger : stored.getPassenger()) {
                    // The separator goes only between entries: statuses A, B and C become "A, B,
                    // C".
                    status.append(status.length() == 0 ? "" : ", ").append(passenger.getStatus());
                }
            }
            // With a PNR but no stored passengers, the line reads "PNR " plus the number and ": "
            // with nothing after it.
            views.setTextViewText(R.id.tvWidgetStatus, trip.getPnrNo() == null ? "" : "PNR " + trip.getPnrNo() + ": " + status);
            open = trip.getPnrNo() == null ? new Intent(context, MyTripsActivity.class)
                    : new Intent(context, PNRStatusActivity.class).putExtra("pnrNo", trip.getPnrNo());
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes each update replace the extras of one
        // shared PendingIntent, so a tap follows the latest trip. FLAG_IMMUTABLE stops the
        // receiving side from altering the intent.
        views.setOnClickPendingIntent(R.id.llWidget, PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }
}
