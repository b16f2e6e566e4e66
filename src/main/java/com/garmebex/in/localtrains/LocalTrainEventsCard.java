/*
 * Fills a card with the events found along a local train route, showing up to three stations that
 * have events and a link to see all of them. init must run first to bind the views and store the
 * route; processData then takes the event entity and a Context, fills the name, title and
 * captions, and passes control to setData. setData picks the image source and, by the number of
 * event entities, calls loadOne, loadTwo or loadThree. Each of these posts its work to the UI
 * thread to show the station rows and attach click listeners. The listeners read _context,
 * localRouteData and localTrainEventsEntity from the fields when clicked, so they see whatever the
 * latest init and processData calls stored.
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
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.mobile.R;

/**
 * Implements NetworkAsyncListener, but its callback body is empty, so data reaches the card only
 * through processData.
 */
public class LocalTrainEventsCard implements NetworkAsyncListener<LocalTrainEvents> {
    /**
     * Root of the card: it is shown by processData and hidden when the entity is null, its event
     * list is null, or that list is empty.
     */
    LinearLayout event_card;
    LinearLayout linLyt_first_station_with_events;
    LinearLayout linLyt_second_station_with_events;
    LinearLayout linLyt_third_station_with_events;
    ImageView event_image;
    TextView event_name;
    TextView event_train_from_to;
    TextView first_station_name;
    TextView second_station_name;
    TextView third_station_name;
    TextView number_of_event_at_first_station;
    TextView number_of_event_at_second_station;
    TextView number_of_event_at_third_station;
    ProgressBar progressBar;
    String url;
    LinearLayout all_station;
    TextView event_title;
    TextView all_station_events;
    /**
     * Set by init; read by processData for the route caption and by the all-stations listener at
     * click time.
     */
    LocalRouteData localRouteData;
    LocalTrains localTrains;
    /**
     * Stored by processData; the load methods and the offline crouton cast it to Activity, so it
     * must be an Activity or a ClassCastException follows.
     */
    Context _context;
    /**
     * Taken from the entity in processData, then given the entity's image URL and event name by
     * setData.
     */
    LocalTrainEvents localTrainEvents;
    NetAsyncTask<LocalTrainEvents> task;
    /**
     * Kept in a field so that the click listeners can read its type when they fire, not when they
     * are built.
     */
    LocalTrainEventsEntity localTrainEventsEntity;

    SharedPreferences first;

    /**
     * Binds every view of the card from the inflated layout and stores the route and trains. It
     * must be called before processData, which dereferences these views and localRouteData.
     * Calling it again with another view rebinds all fields to that view, so later calls write to
     * the new one.
     */
    public void init(View convertView, LocalRouteData localRouteData, LocalTrains localTrains) {

        this.localRouteData = localRouteData;
        this.localTrains = localTrains;
        event_card =  (LinearLayout) convertView.findViewById(R.id.event_card);
        linLyt_first_station_with_events = (LinearLayout) convertView.findViewById(R.id.linLyt_first_station_with_events);
        linLyt_second_station_with_events = (LinearLayout) convertView.findViewById(R.id.linLyt_second_station_with_events);
        linLyt_third_station_with_events = (LinearLayout) convertView.findViewById(R.id.linLyt_third_station_with_events);
        event_image = (ImageView)convertView.findViewById(R.id.event_image);
        event_name = (TextView) convertView.findViewById(R.id.event_name);
        event_train_from_to = (TextView) convertView.findViewById(R.id.event_train_from_to);
        first_station_name = (TextView) convertView.findViewById(R.id.first_station_name);
        second_station_name = (TextView) convertView.findViewById(R.id.second_station_name);
        third_station_name = (TextView) convertView.findViewById(R.id.third_station_name);
        number_of_event_at_first_station = (TextView) convertView.findViewById(R.id.number_of_event_at_first_station);
        number_of_event_at_second_station = (TextView) convertView.findViewById(R.id.number_of_event_at_second_station);
        number_of_event_at_third_station = (TextView) convertView.findViewById(R.id.number_of_event_at_third_station);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        all_station = (LinearLayout) convertView.findViewById(R.id.all_station);

        event_title = (TextView) convertView.findViewById(R.id.event_title);

        all_station_events = (TextView) convertView.findViewById(R.id.all_station_events);
    }

    /**
     * Decides whether the card shows. A null entity, or an entity whose event list is null, hides
     * the card and touches nothing else. Otherwise it writes the name and title, builds both
     * captions, makes the card visible and calls setData.
     */
    public void processData(Context context, LocalTrainEventsEntity localTrainEventsEntity){

        this.localTrainEventsEntity = localTrainEventsEntity;
        _context = context;
        if(localTrainEventsEntity!=null) {
            localTrainEvents = localTrainEventsEntity.getLocalTrainEvents();
            if(localTrainEvents!=null) {
                this.event_name.setText(localTrainEventsEntity.getEventName());
                this.event_title.setText(localTrainEventsEntity.getEventTitle());
                // Joins the two route ends with " - ", so stations A and B give "A - B".
                this.event_train_from_to.setText(localRouteData.getFrom_Station_Name() + " - " + localRouteData.getTo_Station_Name());
                // The caption just filled is set to GONE here, so on this path it keeps its text
                // but never shows.
                this.event_train_from_to.setVisibility(View.GONE);
                // Concatenates "Check out ", the event name, a space and the at_all_station
                // string; for an event named Puja this is "Check out Puja " followed by that
                // string.
                all_station_events.setText("Check out " + localTrainEventsEntity.getEventName() + " " + context.getResources().getString(R.string.at_all_station));
                // The card is made visible before setData, which hides it again when the event
                // list turns out to be empty.
                this.event_card.setVisibility(View.VISIBLE);
                setData();
            } else {
                event_card.setVisibility(View.GONE);
            }
        } else {
            event_card.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the entity's image URL and event name onto the event list object, so that the list
     * carries them when station listeners call getEventName and when it is sent whole to
     * AllEventsActivity. It relies on processData having set localTrainEventsEntity,
     * localTrainEvents and _context first.
     */
    public void setData(){
        localTrainEvents.setEventImageUrl(localTrainEventsEntity.getEventImageUrl());
        localTrainEvents.setEventName(localTrainEventsEntity.getEventName());
        // With zero event entities the card is hidden, so station rows and listeners left by an
        // earlier call are not shown.
        if(localTrainEvents.getEventEntities().size()>0) {
            // A null or empty URL falls back to the launcher icon. Otherwise an animated drawable
            // is set as the background and started, and Glide loads the image into the foreground
            // over it.
            if(localTrainEvents.getEventImageUrl()!=null && !localTrainEvents.getEventImageUrl().equals("")) {
                event_image.setBackgroundResource(R.drawable.progress_dialog_anim);
                // The cast requires progress_dialog_anim to inflate as an AnimationDrawable, or a
                // ClassCastException is thrown here.
                AnimationDrawable frameAnimation = (AnimationDrawable) event_image.getBackground();
                frameAnimation.start();
                Glide.with(_context)
                        .load(localTrainEvents.getEventImageUrl())
                        .into(event_image);
            }else{
                event_image.setImageResource(R.drawable.ic_launcher);
            }
            // Dispatch by count: 1 calls loadOne, 2 calls loadTwo, and 3 or more call loadThree.
            // With 5 entities only indices 0, 1 and 2 get rows; the rest are reachable only
            // through the all-stations link.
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
    public void onNetworkTaskComplete(LocalTrainEvents taskEntity, Context context, CommonKeyUtility.CallerFunction functionType) {

    }

    /**
     * Shows the first station row, hides rows two and three, and wires the all-stations link and
     * the first row. The body goes through runOnUiThread, so the view changes run on the main
     * thread; when the caller is already on it, the body runs at once. It needs at least one
     * entity, or get(0) throws.
     */
    public void loadOne(final LocalTrainEvents localTrainEvents){
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                // Rows two and three are hidden explicitly because these views may still be
                // visible from an earlier call that had more entities.
                linLyt_second_station_with_events.setVisibility(View.GONE);
                linLyt_third_station_with_events.setVisibility(View.GONE);
                all_station.setVisibility(View.VISIBLE);
                // The all-stations listener passes the whole event list, both route ends and the
                // entity's type to AllEventsActivity. The list is the captured parameter, while
                // localRouteData and the entity are read from the fields at click time.
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        // The list travels as a Serializable, so everything it holds must
                        // serialize, or startActivity fails when it writes the extras.
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", localRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", localRouteData.getTo_Station_Name());
                        bundle.putString("type", localTrainEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });
                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                // The singular label is used only for exactly 1: 1 gives "1 Location", 3 gives "3
                // Locations" and 0 gives "0 Locations".
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1) {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                } else {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                }
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked only at click time. When offline, a red crouton
                        // is shown, no analytics event is sent and no activity starts.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            // Logs an analytics event labelled with the station name before
                            // navigating, so a click counts only when the network check passed.
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            // The station screen gets the name, code and event id from entity 0,
                            // the type from the entity, and the event name that setData copied
                            // onto the list.
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", localTrainEventsEntity.getType());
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
     * Does the same as loadOne for two stations. Rows one and two are filled from entities 0 and
     * 1, and row three is hidden in case an earlier call showed it. It needs at least two
     * entities, or get(1) throws.
     */
    public void loadTwo(final LocalTrainEvents localTrainEvents){
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                linLyt_third_station_with_events.setVisibility(View.GONE);
                all_station.setVisibility(View.VISIBLE);
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", localRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", localRouteData.getTo_Station_Name());
                        bundle.putString("type", localTrainEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });
                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());

                // Each station's count uses the same rule: "Location" for exactly 1, "Locations"
                // for any other value.
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1) {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                } else {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                }
                if (localTrainEvents.getEventEntities().get(1).getEventLocation() == 1) {
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Location");
                } else {
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Locations");
                }

                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", localTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });

                // Differs from the first row's listener only in reading index 1 for the analytics
                // label, station name, code and event id.
                linLyt_second_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(1).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", localTrainEventsEntity.getType());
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
     * Shows all three rows, filled from entities 0, 1 and 2. setData calls it only for three or
     * more entities, so on that path get(2) always exists.
     */
    public void loadThree(final LocalTrainEvents localTrainEvents){
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {

                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                linLyt_third_station_with_events.setVisibility(View.VISIBLE);
                all_station.setVisibility(View.VISIBLE);
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", localRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", localRouteData.getTo_Station_Name());
                        bundle.putString("type", localTrainEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });

                // Names are written before the counts; the two steps are independent, so their
                // order does not matter.
                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());
                third_station_name.setText(localTrainEvents.getEventEntities().get(2).getStationName());

                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1) {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                } else {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                }
                if (localTrainEvents.getEventEntities().get(1).getEventLocation() == 1) {
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Location");
                } else {
                    number_of_event_at_second_station.setText(localTrainEvents.getEventEntities().get(1).getEventLocation() + " Locations");
                }
                if (localTrainEvents.getEventEntities().get(2).getEventLocation() == 1) {
                    number_of_event_at_third_station.setText(localTrainEvents.getEventEntities().get(2).getEventLocation() + " Location");
                } else {
                    number_of_event_at_third_station.setText(localTrainEvents.getEventEntities().get(2).getEventLocation() + " Locations");
                }

                // The three row listeners are the same apart from the index they read, 0, 1 or 2.
                // Each one checks the network, logs the station click and opens the station
                // screen.
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type",localTrainEventsEntity.getType());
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
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(1).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", localTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(1).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }

                });
                // The third row reads index 2; any entities past that index have no row of their
                // own on this card.
                linLyt_third_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(2).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(2).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(2).getStationCode());
                            bundle.putString("type", localTrainEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(2).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }

                });
            }});
    }
}
