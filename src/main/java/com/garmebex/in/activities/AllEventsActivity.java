/*
 * Shows one local-train event from the extras of the launching Intent: a LocalTrainEvents object,
 * from/to station names and a type string. onCreate reads the extras first, then initViews finds
 * the views, installs the toolbar and calls populateViews, which fills the header and binds one
 * list row per event entity. A row tap logs an analytics event and opens
 * AllPandalsAtOneStationActivity with that entity's station name, code and event id, plus the
 * event name and the unchanged type.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.adapters.AdapterAllEvents;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.localtrains.LocalTrainEvents;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class AllEventsActivity<T> extends BaseActivity<T> implements AdapterView.OnItemClickListener {

    private ListView eventsListView;
    LocalTrainEvents trainEvents;
    ImageView eventImage;
    TextView eventName, eventTrainFromTo;
    /**
     * Used only for the header line; if the extras lack these keys, string concatenation renders
     * them as "null - null".
     */
    String fromStationName, toStationName;
    Context context;
    /**
     * Not read here; it is only forwarded to the next screen in onItemClick.
     */
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_event_card_lyt);
        context = this;

        // The extras must carry localTrainEvents: populateViews, onResume and onItemClick call
        // trainEvents methods with no null check.
        Bundle b = getIntent().getExtras();

        if (b != null) {
            trainEvents = (LocalTrainEvents) b.getSerializable("localTrainEvents");
            fromStationName = b.getString("fromStationName");
            toStationName = b.getString("toStationName");
            type = b.getString("type");
        }

        initViews();
        // Registered after initViews because eventsListView is only assigned there.
        eventsListView.setOnItemClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume and relies on setupToolbar having made the toolbar the support
        // action bar during onCreate.
        getSupportActionBar().setTitle(trainEvents.getEventName());
    }

    public void initViews() {
        eventsListView = (ListView) findViewById(R.id.eventsListView);
        eventImage = (ImageView) findViewById(R.id.event_image);
        eventName = (TextView) findViewById(R.id.event_name);
        eventTrainFromTo = (TextView) findViewById(R.id.event_train_from_to);

        setupToolbar();
        // populateViews must run after the findViewById calls above, since it writes into all four
        // views.
        populateViews();
    }

    //toolbar setup
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar navigation icon goes through onBackPressed; the home menu item path
                // in onOptionsItemSelected calls finish instead.
                onBackPressed();
            }
        });
    }


    public void populateViews() {
        eventName.setText(trainEvents.getEventName());
        //setting image here
        if (trainEvents.getEventImageUrl() != null && !trainEvents.getEventImageUrl().equals("")) {
            // For a non-null, non-empty URL, the frame animation is set as the background and then
            // Glide loads the image as the view's foreground drawable, so the animation stays
            // behind the image.
            eventImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            // The cast holds only while progress_dialog_anim resolves to an AnimationDrawable; any
            // other drawable type would throw ClassCastException here.
            AnimationDrawable frameAnimation = (AnimationDrawable) eventImage.getBackground();
            frameAnimation.start();

            Glide.with(context).load(trainEvents.getEventImageUrl()).into(eventImage);
        } else {
            // A null or empty URL shows the launcher icon and starts no load.
            eventImage.setImageResource(R.drawable.ic_launcher);
        }
        eventTrainFromTo.setText(fromStationName + " - " + toStationName);

        // List positions match getEventEntities indices one to one; onItemClick relies on this to
        // look up the tapped entity by position.
        AdapterAllEvents events = new AdapterAllEvents(this, R.layout.row_events, trainEvents.getEventEntities());
        eventsListView.setAdapter(events);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Appending "" turns a null station name into the text "null" for the analytics label.
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Event", "Station Clicked", trainEvents.getEventEntities().get(position).getStationName() + "");

        Intent i = new Intent(context, AllPandalsAtOneStationActivity.class);
        Bundle b = new Bundle();
        b.putString("stationName", trainEvents.getEventEntities().get(position).getStationName());
        b.putString("stationCode", trainEvents.getEventEntities().get(position).getStationCode());
        b.putString("type", type);
        b.putString("eventId", trainEvents.getEventEntities().get(position).getEventId());
        b.putString("eventName", trainEvents.getEventName());
        startActivity(i.putExtras(b));
    }
}
