/*
 * Fills a metro route's event card with up to three stations that have events, and wires taps to
 * open either an all-stations screen or a single-station screen. init binds the views and stores
 * the route. processData then stores the context and entity and, when both the entity and its
 * events object are present, sets the texts and calls setData, which sets the image and passes the
 * events to loadOne, loadTwo or loadThree by entry count. Those three run on the UI thread of the
 * context cast to Activity, set row visibility and labels, and attach click listeners that read
 * the entity, route and context fields when tapped.
 */
package com.garmebex.in.localtrains;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.AllEventsActivity;
import com.garmebex.in.activities.AllPandalsAtOneStationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.mobile.R;

public class MetroTrainEventsCard implements NetworkAsyncListener<LocalTrainEvents> {
    /**
     * Set by processData, not init. loadOne, loadTwo, loadThree and every click handler cast it to
     * Activity, so it must be an Activity context or those calls throw ClassCastException.
     */
    Context _context;
    NetAsyncTask<LocalTrainEvents> task;
    String url;
    MetroTrains metroTrains;
    /**
     * Route stored by init. processData reads it for the from-to text, and the all-stations clicks
     * read its station names when tapped, so it must be non-null before processData.
     */
    MetroRouteData metroRouteData;
    /**
     * Taken from the entity in processData. setData writes the image URL and name into it, and the
     * load methods receive it as their parameter.
     */
    LocalTrainEvents localTrainEvents;
    /**
     * All bound by init and reused across processData calls. event_card is the whole card, while
     * the three station rows and all_station are shown or hidden by entry count.
     */
    LinearLayout event_card, linLyt_first_station_with_events, linLyt_second_station_with_events, linLyt_third_station_with_events, all_station;
    ImageView event_image;
    TextView event_name, event_train_from_to, first_station_name, second_station_name, third_station_name, number_of_event_at_first_station, number_of_event_at_second_station, number_of_event_at_third_station, event_title, all_station_events;
    ProgressBar progressBar;
    SharedPreferences first;
    /**
     * Entity from the latest processData call. Every click handler reads getType from this field
     * at tap time, not from a captured copy.
     */
    MetroTrainEventsEntity metroTrainEventsEntity;

    /**
     * Must run before processData, because processData and the load methods write only into the
     * views bound here and read the route stored here. findViewById returns null for an id not in
     * v, and the first write to that view would then throw NullPointerException.
     */
    public void init(View v, MetroRouteData metroRouteData, MetroTrains metroTrains) {

        this.metroRouteData = metroRouteData;
        this.metroTrains = metroTrains;

        event_card = (LinearLayout) v.findViewById(R.id.event_card);
        linLyt_first_station_with_events = (LinearLayout) v.findViewById(R.id.linLyt_first_station_with_events);
        linLyt_second_station_with_events = (LinearLayout) v.findViewById(R.id.linLyt_second_station_with_events);
        linLyt_third_station_with_events = (LinearLayout) v.findViewById(R.id.linLyt_third_station_with_events);
        event_image = (ImageView) v.findViewById(R.id.event_image);
        event_name = (TextView) v.findViewById(R.id.event_name);
        event_train_from_to = (TextView) v.findViewById(R.id.event_train_from_to);
        first_station_name = (TextView) v.findViewById(R.id.first_station_name);
        second_station_name = (TextView) v.findViewById(R.id.second_station_name);
        third_station_name = (TextView) v.findViewById(R.id.third_station_name);
        number_of_event_at_first_station = (TextView) v.findViewById(R.id.number_of_event_at_first_station);
        number_of_event_at_second_station = (TextView) v.findViewById(R.id.number_of_event_at_second_station);
        number_of_event_at_third_station = (TextView) v.findViewById(R.id.number_of_event_at_third_station);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        all_station = (LinearLayout) v.findViewById(R.id.all_station);
        event_title = (TextView) v.findViewById(R.id.event_title);
        all_station_events = (TextView) v.findViewById(R.id.all_station_events);
    }

    /**
     * Shows the card only when the entity and its events object are both non-null. If either is
     * null, it hides event_card and leaves the other views as an earlier call set them. Example:
     * an entity whose events hold two entries sets the texts, makes the card visible and reaches
     * loadTwo through setData.
     */
    public void processData(Context context, MetroTrainEventsEntity metroTrainEventsEntity) {
        this.metroTrainEventsEntity = metroTrainEventsEntity;
        _context = context;

        if (metroTrainEventsEntity != null) {
            localTrainEvents = metroTrainEventsEntity.getLocalTrainEvents();
            if (localTrainEvents != null) {
                event_name.setText(metroTrainEventsEntity.getEventName());
                event_title.setText(metroTrainEventsEntity.getEventTitle());
                // Needs metroRouteData from init. The text is filled and then hidden on the next
                // line, and nothing else in this class shows it again.
                event_train_from_to.setText(metroRouteData.getFrom_Station_Name() + " - " + metroRouteData.getTo_Station_Name());
                event_train_from_to.setVisibility(View.GONE);
                // Example: event name X gives "Check out X " followed by the at_all_station string
                // resource.
                all_station_events.setText("Check out " + metroTrainEventsEntity.getEventName() + " " + context.getResources().getString(R.string.at_all_station));
                // Made visible before setData, which hides the card again when the event list is
                // empty.
                event_card.setVisibility(View.VISIBLE);
                setData();
            } else {
                event_card.setVisibility(View.GONE);
            }
        } else {
            event_card.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the image URL and name from the entity onto the events object. That object is later
     * serialized into the all-stations screen, and its name goes into every station bundle.
     * getEventEntities() must not be null. An empty list hides the card.
     */
    public void setData() {
        localTrainEvents.setEventImageUrl(metroTrainEventsEntity.getEventImageUrl());
        localTrainEvents.setEventName(metroTrainEventsEntity.getEventName());
        if (localTrainEvents.getEventEntities().size() > 0) {

            // Null and the empty string both fall to the launcher icon; any other value is handed
            // to Glide.
            if (localTrainEvents.getEventImageUrl() != null && !localTrainEvents.getEventImageUrl().equals("")) {
                // The animated drawable goes into the background and is started. Glide loads the
                // picture as the foreground image, so the animation plays behind it while loading.
                event_image.setBackgroundResource(R.drawable.progress_dialog_anim);
                // The cast requires progress_dialog_anim to inflate to an AnimationDrawable, or it
                // throws ClassCastException.
                AnimationDrawable animation = (AnimationDrawable) event_image.getBackground();
                animation.start();
                Glide.with(_context).load(localTrainEvents.getEventImageUrl()).into(event_image);
            } else {
                event_image.setImageResource(R.drawable.ic_launcher);
            }

            // Entry count picks the layout: 1 gives loadOne, 2 gives loadTwo, and 3 or more gives
            // loadThree, which uses indexes 0 to 2 only, so five entries show the first three
            // stations.
            if (localTrainEvents.getEventEntities().size() == 1) {
                loadOne(localTrainEvents);

            } else if (localTrainEvents.getEventEntities().size() == 2) {
                loadTwo(localTrainEvents);

            } else {
                loadThree(localTrainEvents);
            }
        } else {
            event_card.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkTaskComplete(LocalTrainEvents result, Context context,
                                      CommonKeyUtility.CallerFunction type) {

    }

    /**
     * Needs at least one entry. runOnUiThread runs the body at once when already on the UI thread
     * and posts it otherwise, so from a background thread the views change after this returns.
     */
    public void loadOne(final LocalTrainEvents localTrainEvents) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                // The second and third rows are hidden explicitly because these views are fields
                // and may still show rows from an earlier loadTwo or loadThree.
                linLyt_second_station_with_events.setVisibility(View.GONE);
                linLyt_third_station_with_events.setVisibility(View.GONE);
                all_station.setVisibility(View.VISIBLE);
                // The click reads metroRouteData and metroTrainEventsEntity from the fields when
                // the tap happens. A later processData call therefore changes what is sent. The
                // events object itself is the one captured here.
                all_station.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        // The events object goes whole into the bundle as a Serializable, so it
                        // and everything it holds must be serializable when the intent is sent.
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", metroRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", metroRouteData.getTo_Station_Name());
                        bundle.putString("type", metroTrainEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });

                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                // Singular only for exactly 1: 1 gives "1 Location", 0 gives "0 Locations", 3
                // gives "3 Locations".
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1)
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                else
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                // Reads index 0 of the captured events list at tap time, so that entry must still
                // be there when tapped.
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Without a network it shows a red error crouton and neither logs
                        // analytics nor opens the station screen.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            // The + "" turns a null station name into the text "null" instead of
                            // passing null as the label.
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", localTrainEvents.getEventEntities().get(0).getStationName() + "");
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);

                            Bundle bundle = new Bundle();
                            // Name, code and event id all come from the same entry. eventName
                            // comes from the events object, which setData copied from the entity.
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs at least two entries. Shows the first two rows, and its all-stations click is also
     * checked against the network.
     */
    public void loadTwo(final LocalTrainEvents localTrainEvents) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                // Hidden so that a third row shown by an earlier loadThree on these views does not
                // stay visible.
                linLyt_third_station_with_events.setVisibility(View.GONE);
                all_station.setVisibility(View.VISIBLE);
                all_station.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a network the all-stations screen is not opened, and a red
                        // crouton shows instead.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, AllEventsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("localTrainEvents", localTrainEvents);
                            bundle.putString("fromStationName", metroRouteData.getFrom_Station_Name());
                            bundle.putString("toStationName", metroRouteData.getTo_Station_Name());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });

                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                // Index 1 must exist, or get throws IndexOutOfBoundsException inside the runnable.
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1)
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                else
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                // The same singular rule applies per row: each label reads its own entry's
                // location count.
                if (localTrainEvents.getEventEntities().get(1).getEventLocation() == 1)
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Location");
                else
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Locations");
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // The network is checked at tap time, not when the card is built, so the
                        // same row can open the screen on one tap and show the crouton on the
                        // next.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", localTrainEvents.getEventEntities().get(0).getStationName() + "");
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });

                // The second row uses entry 1 for the analytics label, name, code and event id;
                // type still comes from the entity field at tap time.
                linLyt_second_station_with_events.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", localTrainEvents.getEventEntities().get(1).getStationName() + "");
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(1).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs at least three entries. It fills rows from indexes 0, 1 and 2 only, and any later
     * entries stay in the events object that the all-stations click passes on.
     */
    public void loadThree(final LocalTrainEvents localTrainEvents) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                // All three rows and the all-stations link are made visible, undoing any hiding
                // left by loadOne or loadTwo.
                linLyt_third_station_with_events.setVisibility(View.VISIBLE);
                all_station.setVisibility(View.VISIBLE);
                // Opens the all-stations screen with the whole events object and the route names,
                // which are read from metroRouteData when tapped.
                all_station.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", metroRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", metroRouteData.getTo_Station_Name());
                        bundle.putString("type", metroTrainEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });

                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());
                // Index 2 must exist, which setData ensures by sending only lists of three or more
                // here.
                third_station_name.setText(localTrainEvents.getEventEntities().get(2).getStationName());
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1)
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                else
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                if (localTrainEvents.getEventEntities().get(1).getEventLocation() == 1)
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Location");
                else
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Locations");
                // The third label follows the same rule: exactly 1 is singular, and anything else
                // gets "Locations".
                if (localTrainEvents.getEventEntities().get(2).getEventLocation() == 1)
                    number_of_event_at_third_station.setText(localTrainEvents.getEventEntities().get(2).getEventLocation() + " Location");
                else
                    number_of_event_at_third_station.setText(localTrainEvents.getEventEntities().get(2).getEventLocation() + " Locations");
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", localTrainEvents.getEventEntities().get(0).getStationName() + "");
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });

                linLyt_second_station_with_events.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            // Entry 1 feeds the analytics label and every bundle value except type
                            // and eventName.
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", localTrainEvents.getEventEntities().get(1).getStationName() + "");
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(1).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });

                // The third row mirrors the first two using entry 2; each of the three handlers
                // builds its own bundle at tap time.
                linLyt_third_station_with_events.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            // The analytics label is entry 2's station name; a null name is sent
                            // as "null".
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", localTrainEvents.getEventEntities().get(2).getStationName() + "");
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(2).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(2).getStationCode());
                            bundle.putString("type", metroTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(2).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });
            }
        });
    }
}
