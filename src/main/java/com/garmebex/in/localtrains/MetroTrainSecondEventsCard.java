/*
 * Fills one event card from a route's data and the events along it, then wires its clicks. `init`
 * binds the child views and must run before `processData`, since that method writes to those views
 * and reads the stored route. `processData` keeps the context and entity, shows or hides the card
 * and calls `setData`. `setData` loads the image and chooses `loadOne`, `loadTwo` or `loadThree`
 * by list size. Each of those posts its work to the activity's UI thread, fills up to three
 * station rows and sets click listeners. The listeners open the all-events screen or the
 * single-station screen with a bundle of extras.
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

public class MetroTrainSecondEventsCard implements NetworkAsyncListener<LocalTrainEvents> {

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
    SharedPreferences second;
    ProgressBar progressBar;
    LinearLayout all_station;
    TextView all_station_events;
    TextView event_title;
    /**
     * Route of the current screen; its from and to station names feed the hidden route text and
     * the extras sent to the all-events screen.
     */
    MetroRouteData metroRouteData;
    LocalTrainEvents localTrainEvents;
    /**
     * Source of the event name, title, image URL and type. `setData` and every click handler read
     * it, so it must be set by `processData` first.
     */
    MetroTrainSecondEventsEntity metroTrainSecondEventsEntity;
    /**
     * Context given to `processData`. The load methods and the network-error crouton cast it to
     * `Activity`, so a non-activity context throws `ClassCastException` there.
     */
    Context _context;
    String url;
    NetAsyncTask<LocalTrainEvents> task;
    MetroTrains metroTrains;

    /**
     * Looks up every child view of the card once and keeps the route. It must run before
     * `processData`, because `processData` and the load methods dereference these fields with no
     * null checks.
     */
    public void init(View view, MetroRouteData metroRouteData,MetroTrains metroTrains) {
        this.metroRouteData = metroRouteData;
        this.metroTrains = metroTrains;
        event_card = (LinearLayout) view.findViewById(R.id.event_card);

        linLyt_first_station_with_events = (LinearLayout) view.findViewById(R.id.linLyt_first_station_with_events);
        linLyt_second_station_with_events = (LinearLayout) view.findViewById(R.id.linLyt_second_station_with_events);
        linLyt_third_station_with_events = (LinearLayout) view.findViewById(R.id.linLyt_third_station_with_events);

        event_image = (ImageView) view.findViewById(R.id.event_image);
        event_name = (TextView) view.findViewById(R.id.event_name);
        event_train_from_to = (TextView) view.findViewById(R.id.event_train_from_to);
        first_station_name = (TextView) view.findViewById(R.id.first_station_name);
        second_station_name = (TextView) view.findViewById(R.id.second_station_name);
        third_station_name = (TextView) view.findViewById(R.id.third_station_name);

        number_of_event_at_first_station = (TextView) view.findViewById(R.id.number_of_event_at_first_station);
        number_of_event_at_second_station = (TextView) view.findViewById(R.id.number_of_event_at_second_station);
        number_of_event_at_third_station = (TextView) view.findViewById(R.id.number_of_event_at_third_station);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        all_station = (LinearLayout) view.findViewById(R.id.all_station);
        all_station_events = (TextView) view.findViewById(R.id.all_station_events);
        event_title = (TextView) view.findViewById(R.id.event_title);
    }

    /**
     * Keeps the context and entity, then fills the header texts only when both the entity and its
     * events object are non-null. Otherwise it hides the whole card and never reaches `setData`.
     */
    public void processData(Context _context, MetroTrainSecondEventsEntity metroTrainSecondEventsEntity) {
        this.metroTrainSecondEventsEntity = metroTrainSecondEventsEntity;
        this._context = _context;
        if (metroTrainSecondEventsEntity != null) {
            this.localTrainEvents=metroTrainSecondEventsEntity.getLocalTrainEvents();
            if (this.localTrainEvents != null) {
                event_name.setText(metroTrainSecondEventsEntity.getEventName());
                event_title.setText(metroTrainSecondEventsEntity.getEventTitle());
                // The route text is filled and then set to `GONE` on the next line, so it stays in
                // the view but is not shown.
                event_train_from_to.setText(metroRouteData.getFrom_Station_Name() + " - " + metroRouteData.getTo_Station_Name());
                event_train_from_to.setVisibility(View.GONE);
                // With an event name "X" the text reads "Check out X " followed by the
                // `at_all_station` string resource.
                all_station_events.setText("Check out " + metroTrainSecondEventsEntity.getEventName() + " " + _context.getResources().getString(R.string.at_all_station));
                // The card is made visible before setData runs, which hides it again when the
                // events list has no entries.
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
     * Copies the image URL and event name from the entity onto the events object. The click
     * handlers later read the name from that object, and the all-events screen receives the whole
     * object. The method needs `localTrainEvents`, `_context` and a non-null event list, all of
     * which `processData` provides before calling it.
     */
    public void setData() {
        localTrainEvents.setEventImageUrl(metroTrainSecondEventsEntity.getEventImageUrl());
        localTrainEvents.setEventName(metroTrainSecondEventsEntity.getEventName());

        // With an empty list the card is hidden, so the image and station rows left by an earlier
        // call are not shown.
        if (localTrainEvents.getEventEntities().size() > 0) {
            // A null or empty URL skips Glide and shows the launcher icon instead of the loading
            // animation.
            if (localTrainEvents.getEventImageUrl() != null && !localTrainEvents.getEventImageUrl().equals("")) {
                // The animated drawable is set as the view's background and started, so it shows
                // behind the view while Glide loads the picture into its foreground image.
                event_image.setBackgroundResource(R.drawable.progress_dialog_anim);
                AnimationDrawable frameAnimation = (AnimationDrawable) event_image.getBackground();
                frameAnimation.start();

                // Glide: load the event image into the view
                Glide.with(_context).load(localTrainEvents.getEventImageUrl()).into(event_image);
            } else {
                event_image.setImageResource(R.drawable.ic_launcher);
            }
            // Chooses the layout by list size. One entry goes to `loadOne` and two to `loadTwo`.
            // Three or more go to `loadThree`, so a list of five shows only entries 0 to 2. The
            // full list still reaches the all-events screen through the serialized object.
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

    /**
     * The body is empty, so a network result delivered through this listener leaves the card
     * unchanged.
     */
    @Override
    public void onNetworkTaskComplete(LocalTrainEvents data, Context _context, CommonKeyUtility.CallerFunction callerFunction) {

    }

    /**
     * Shows only the first station row and hides rows two and three. This clears rows that an
     * earlier fill with a longer list may have left visible. The work runs through
     * `runOnUiThread`, so the method may be called off the UI thread.
     */
    public void loadOne(final LocalTrainEvents localTrainEvents) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.GONE);
                linLyt_third_station_with_events.setVisibility(View.GONE);

                all_station.setVisibility(View.VISIBLE);
                // The all-stations row opens `AllEventsActivity` with the whole events object plus
                // the route's station names and the entity's type.
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", metroRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", metroRouteData.getTo_Station_Name());
                        bundle.putString("type", metroTrainSecondEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });

                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());

                // Picks the singular label only for exactly one. A count of 1 gives "1 Location",
                // while 0 gives "0 Locations" and 4 gives "4 Locations".
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1) {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                } else {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                }


                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks connectivity only at click time. With no network the screen is
                        // not opened, and a red crouton error is shown on the activity instead.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            // Logs an analytics event whose label is the clicked station's name.
                            // The leading empty string turns a null name into the text "null"
                            // rather than passing null.
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", metroTrainSecondEventsEntity.getType());
                            // The event id comes from the station entry. The event name comes from
                            // the events object, which holds the entity's name because `setData`
                            // copied it there.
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
     * Same steps as `loadOne`, but rows one and two are shown and row three is hidden. It reads
     * entries 0 and 1, which `setData` guarantees exist by calling this only when the list size is
     * exactly two.
     */
    public void loadTwo(final LocalTrainEvents localTrainEvents) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                linLyt_third_station_with_events.setVisibility(View.GONE);

                all_station.setVisibility(View.VISIBLE);
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", metroRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", metroRouteData.getTo_Station_Name());
                        bundle.putString("type", metroTrainSecondEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });

                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());

                // Each row gets its own singular-or-plural label from that entry's location count.
                // A row with count 1 reads "1 Location", and a row with count 3 reads "3
                // Locations".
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

                // This listener and the next are bound to fixed indices 0 and 1. They read the
                // list again when clicked, so the clicked row follows the list's current contents
                // at that moment.
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", metroTrainSecondEventsEntity.getType());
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
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(1).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", metroTrainSecondEventsEntity.getType());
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
     * Shows all three station rows and fills them from entries 0, 1 and 2. `setData` calls this
     * for any size of three or more, so later entries are left out of the card.
     */
    public void loadThree(final LocalTrainEvents localTrainEvents) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                linLyt_third_station_with_events.setVisibility(View.VISIBLE);

                all_station.setVisibility(View.VISIBLE);
                // Like the other load methods, it replaces the all-stations listener on each call.
                // A repeated fill therefore sends the newest events object rather than adding a
                // second handler.
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", metroRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", metroRouteData.getTo_Station_Name());
                        bundle.putString("type", metroTrainSecondEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                });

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

                // The three row listeners differ only in the index they read. Each opens
                // `AllPandalsAtOneStationActivity` with that station's name, code and event id,
                // plus the entity's type and the shared event name.
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", metroTrainSecondEventsEntity.getType());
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
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(1).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", metroTrainSecondEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(1).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });

                // Row three's listener reads index 2 when clicked. It relies on the list still
                // holding at least three entries at that time.
                linLyt_third_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(2).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(2).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(2).getStationCode());
                            bundle.putString("type", metroTrainSecondEventsEntity.getType());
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
