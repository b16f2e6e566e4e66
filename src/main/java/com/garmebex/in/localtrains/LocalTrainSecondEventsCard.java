/*
 * Fills one card view with an event's image, name and up to three stations along a local train
 * route, each showing how many event locations it has, plus a link covering all stations. init
 * must run first with the row view and the route, since processData reads localRouteData and every
 * later step writes to the views init finds. processData checks the entity, sets the card text and
 * hands off to setData, which picks loadOne, loadTwo or loadThree by the number of event entities.
 * Each of those posts its work to the UI thread and attaches click listeners that open another
 * activity. State is shared through fields: the route, the entity, its events object and the
 * context, which must be an Activity because it is cast for runOnUiThread and for error messages.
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
 * Although it implements NetworkAsyncListener, its callback body is empty, so all card content
 * comes from the entity passed to processData.
 */
public class LocalTrainSecondEventsCard implements NetworkAsyncListener<LocalTrainEvents> {

    /**
     * Set by processData and cast to Activity in every load method and station click handler, so a
     * context that is not an Activity throws ClassCastException there.
     */
    Context _context;

    /**
     * Rows one to three each hold a station name and its location count; all_station is the tap
     * target that opens AllEventsActivity for the whole route.
     */
    LinearLayout event_card, linLyt_first_station_with_events, linLyt_second_station_with_events, linLyt_third_station_with_events, all_station;
    ImageView event_image;
    TextView event_name, event_train_from_to, first_station_name, second_station_name, third_station_name, number_of_event_at_first_station, number_of_event_at_second_station, number_of_event_at_third_station, event_title, all_station_events;
    ProgressBar progressBar;
    SharedPreferences second;
    String url;
    NetAsyncTask<LocalTrainEvents> task;
    /**
     * Taken from the entity in processData; setData copies the image URL and event name onto it,
     * so this one object carries them to Glide, the station extras and AllEventsActivity.
     */
    LocalTrainEvents localTrainEvents;
    LocalTrains localTrains;
    /**
     * Assigned in init and read by processData and the all-stations handler, so if init has not
     * run, processData throws when it builds the from-to text.
     */
    LocalRouteData localRouteData;
    /**
     * Read again at click time for the type extra, so a later processData call changes the type
     * sent by listeners that were bound earlier.
     */
    LocalTrainSecondEventsEntity localTrainSecondEventsEntity;

    /**
     * Looks up every child view once from the inflated row; the fields stay null until this runs,
     * and processData, setData and the load methods all write to them.
     */
    public void init(View rowLocaltrainSecondEvents, LocalRouteData localRouteData, LocalTrains localTrains) {
        this.localRouteData = localRouteData;
        this.localTrains = localTrains;
        event_card = (LinearLayout) rowLocaltrainSecondEvents.findViewById(R.id.event_card);
        linLyt_first_station_with_events = (LinearLayout) rowLocaltrainSecondEvents.findViewById(R.id.linLyt_first_station_with_events);
        linLyt_second_station_with_events = (LinearLayout) rowLocaltrainSecondEvents.findViewById(R.id.linLyt_second_station_with_events);
        linLyt_third_station_with_events = (LinearLayout) rowLocaltrainSecondEvents.findViewById(R.id.linLyt_third_station_with_events);
        event_image = (ImageView) rowLocaltrainSecondEvents.findViewById(R.id.event_image);
        event_name = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.event_name);
        event_train_from_to = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.event_train_from_to);
        first_station_name = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.first_station_name);
        second_station_name = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.second_station_name);
        third_station_name = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.third_station_name);
        number_of_event_at_first_station = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.number_of_event_at_first_station);
        number_of_event_at_second_station = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.number_of_event_at_second_station);
        number_of_event_at_third_station = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.number_of_event_at_third_station);
        progressBar = (ProgressBar) rowLocaltrainSecondEvents.findViewById(R.id.progressBar);
        all_station = (LinearLayout) rowLocaltrainSecondEvents.findViewById(R.id.all_station);
        all_station_events = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.all_station_events);
        event_title = (TextView) rowLocaltrainSecondEvents.findViewById(R.id.event_title);
    }

    public void processData(final Context context, LocalTrainSecondEventsEntity localTrainSecondEventsEntity) {
        // The entity and context are stored before the null checks; setData and the click handlers
        // read them back from these fields.
        this.localTrainSecondEventsEntity = localTrainSecondEventsEntity;
        _context = context;
        // A null entity or a null events object hides the whole card, and setData is not reached.
        if (localTrainSecondEventsEntity != null) {
            localTrainEvents = localTrainSecondEventsEntity.getLocalTrainEvents();
            if (localTrainEvents != null) {
                event_name.setText(localTrainSecondEventsEntity.getEventName());
                event_title.setText(localTrainSecondEventsEntity.getEventTitle());
                // The from-to text is still built, which needs localRouteData, but the view is
                // hidden on the very next line.
                event_train_from_to.setText(localRouteData.getFrom_Station_Name() + " - " + localRouteData.getTo_Station_Name());
                event_train_from_to.setVisibility(View.GONE);
                // For an event named X this reads "Check out X " followed by the at_all_station
                // string resource.
                all_station_events.setText("Check out " + localTrainSecondEventsEntity.getEventName() + " " + context.getResources().getString(R.string.at_all_station));
                // The card becomes visible before setData runs, which hides it again when the
                // entity list is empty.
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
     * Assumes processData already stored a non-null entity and events object; calling it before
     * that throws NullPointerException.
     */
    public void setData() {


        // Copying these fields makes the event name available to the station extras and to the
        // serialized object sent to AllEventsActivity.
        localTrainEvents.setEventImageUrl(localTrainSecondEventsEntity.getEventImageUrl());
        localTrainEvents.setEventName(localTrainSecondEventsEntity.getEventName());
        // An empty list skips the image and every row, and hides the card.
        if (localTrainEvents.getEventEntities().size() > 0) {

            // A null or empty URL falls back to the launcher icon; any other value starts a frame
            // animation as the background and has Glide load the picture into the foreground, so
            // the animation sits behind the image Glide draws.
            if (localTrainEvents.getEventImageUrl() != null && !localTrainEvents.getEventImageUrl().equals("")) {
                event_image.setBackgroundResource(R.drawable.progress_dialog_anim);
                // The cast holds only if progress_dialog_anim is an animation-list drawable, and
                // start() is needed because an AnimationDrawable does not play on its own.
                AnimationDrawable eventAnim = (AnimationDrawable) event_image.getBackground();
                eventAnim.start();
                Glide.with(_context).load(localTrainEvents.getEventImageUrl()).into(event_image);
            } else {
                event_image.setImageResource(R.drawable.ic_launcher);
            }
            // Sizes 1 and 2 get their own layouts and every larger size goes to loadThree, which
            // reads indexes 0 to 2 only; with five entities the card shows the first three while
            // the all-stations link still passes all five.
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
     * Empty body: results delivered through this listener leave the card unchanged.
     */
    @Override
    public void onNetworkTaskComplete(LocalTrainEvents result, Context context, CommonKeyUtility.CallerFunction flag) {
    }


    /**
     * Wraps its work in runOnUiThread, so the view updates happen on the main thread even when
     * this is called from another thread.
     */
    public void loadOne(final LocalTrainEvents localTrainEvents) {

        ((Activity) (_context)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Rows two and three are hidden explicitly, since only the load methods ever
                // change their visibility.
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.GONE);
                linLyt_third_station_with_events.setVisibility(View.GONE);
                // The all-stations link is made visible in every load method, so it appears
                // whenever at least one station row does.
                all_station.setVisibility(View.VISIBLE);


                // Unlike the station rows, this handler checks no network state; it passes the
                // whole events object as a Serializable along with both route ends and the type.
                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", localRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", localRouteData.getTo_Station_Name());
                        bundle.putString("type", localTrainSecondEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));

                    }
                });


                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());

                // The singular label is used only for exactly 1: 1 gives "1 Location", while 0 or
                // 4 give "0 Locations" or "4 Locations".
                if (localTrainEvents.getEventEntities().get(0).getEventLocation() == 1) {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Location");
                } else {
                    number_of_event_at_first_station.setText(localTrainEvents.getEventEntities().get(0).getEventLocation() + " Locations");
                }
                // Each station tap first checks connectivity; with a network it logs an analytics
                // event and opens AllPandalsAtOneStationActivity with name, code, type, event id
                // and event name, otherwise it shows a red error crouton and stays on this screen.
                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            // Concatenating with "" turns a null station name into the text "null"
                            // instead of passing null.
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());

                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", localTrainSecondEventsEntity.getType());
                            // The event id comes from the station entry, while eventName comes
                            // from the events object filled in by setData.
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            // The message is shown on the hosting Activity, which is another
                            // reason the context must be an Activity.
                            CustomCrouton.make((Activity) (_context), "Error: Please check your network", R.color.angry_red);
                        }

                    }
                });


            }
        });

    }

    /**
     * Same flow as loadOne for two rows, reading entities 0 and 1; setData calls it only when the
     * list holds exactly two entries.
     */
    public void loadTwo(final LocalTrainEvents localTrainEvents) {
        ((Activity) (_context)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                // Row three is hidden explicitly because nothing outside the load methods resets
                // its visibility.
                linLyt_third_station_with_events.setVisibility(View.GONE);
                all_station.setVisibility(View.VISIBLE);

                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", localRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", localRouteData.getTo_Station_Name());
                        bundle.putString("type", localTrainSecondEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));

                    }
                });

                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());

                // Each count uses the same singular rule as loadOne, evaluated separately per
                // station.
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
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", localTrainSecondEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) (_context), "Error: Please check your network", R.color.angry_red);
                        }

                    }
                });
                // Matches the first-row handler except that every lookup uses index 1, so the
                // extras and the analytics label name the second station.
                linLyt_second_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(1).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(1).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(1).getStationCode());
                            bundle.putString("type", localTrainSecondEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(1).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) (_context), "Error: Please check your network", R.color.angry_red);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows all three rows; when reached through setData the list has at least three entries, so
     * indexes 0 to 2 exist.
     */
    public void loadThree(final LocalTrainEvents localTrainEvents) {
        ((Activity) (_context)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                linLyt_first_station_with_events.setVisibility(View.VISIBLE);
                linLyt_second_station_with_events.setVisibility(View.VISIBLE);
                linLyt_third_station_with_events.setVisibility(View.VISIBLE);
                all_station.setVisibility(View.VISIBLE);

                all_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, AllEventsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localTrainEvents", localTrainEvents);
                        bundle.putString("fromStationName", localRouteData.getFrom_Station_Name());
                        bundle.putString("toStationName", localRouteData.getTo_Station_Name());
                        bundle.putString("type", localTrainSecondEventsEntity.getType());
                        _context.startActivity(intent.putExtras(bundle));

                    }
                });

                // Station names fill in list order, so the first entry lands in the top row.
                first_station_name.setText(localTrainEvents.getEventEntities().get(0).getStationName());
                second_station_name.setText(localTrainEvents.getEventEntities().get(1).getStationName());
                // Entries past index 2 are never bound to a row.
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
                // The third count follows the same rule, so a value of 1 gives "1 Location".
                if (localTrainEvents.getEventEntities().get(2).getEventLocation() == 1) {
                    number_of_event_at_third_station.setText(localTrainEvents.getEventEntities().get(2).getEventLocation() + " Location");
                } else {
                    number_of_event_at_third_station.setText(localTrainEvents.getEventEntities().get(2).getEventLocation() + " Locations");
                }

                linLyt_first_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(0).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(0).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(0).getStationCode());
                            bundle.putString("type", localTrainSecondEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(0).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) (_context), "Error: Please check your network", R.color.angry_red);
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
                            bundle.putString("type", localTrainSecondEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(1).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) (_context), "Error: Please check your network", R.color.angry_red);
                        }

                    }
                });
                // Uses index 2; all three handlers capture the localTrainEvents parameter, so they
                // keep the list given at bind time.
                linLyt_third_station_with_events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Event", "Station Clicked", "" + localTrainEvents.getEventEntities().get(2).getStationName());
                            Intent intent = new Intent(_context, AllPandalsAtOneStationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stationName", localTrainEvents.getEventEntities().get(2).getStationName());
                            bundle.putString("stationCode", localTrainEvents.getEventEntities().get(2).getStationCode());
                            bundle.putString("type", localTrainSecondEventsEntity.getType());
                            bundle.putString("eventId", localTrainEvents.getEventEntities().get(2).getEventId());
                            bundle.putString("eventName", localTrainEvents.getEventName());
                            _context.startActivity(intent.putExtras(bundle));
                        } else {
                            CustomCrouton.make((Activity) (_context), "Error: Please check your network", R.color.angry_red);
                        }

                    }
                });
            }
        });

    }
}
