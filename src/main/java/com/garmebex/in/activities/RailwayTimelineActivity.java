/*
 * Reads the bundled timeline JSON into event entities and pages through them with InsightsAdapter.
 * readTimeline parses the whole file as one array of objects, each with date, headline,
 * description and media_url strings, and returns them in file order.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.InsightsAdapter;
import com.garmebex.in.entities.TimelineEventEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The history of trains in India, one event a page (InsightsAdapter), from the app's own
 * timeline (assets/railway_timeline.json).
 */
public class RailwayTimelineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railway_timeline);
        setToolbarTitle(getString(R.string.railway_timeline));
        ((ViewPager) findViewById(R.id.vpTimeline)).setAdapter(new InsightsAdapter(this, readTimeline()));
    }

    /**
     * Returns whatever was parsed before an error. A file that cannot be opened gives an empty
     * list, and an object that lacks one of the four keys stops the loop, keeping the events
     * before it.
     */
    private ArrayList<TimelineEventEntity> readTimeline() {
        ArrayList<TimelineEventEntity> events = new ArrayList<TimelineEventEntity>();
        // try-with-resources closes the stream even when parsing throws.
        try (InputStream in = getAssets().open("railway_timeline.json")) {
            // The "\\A" delimiter makes Scanner's next() return the whole stream as a single
            // token.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TimelineEventEntity event = new TimelineEventEntity();
                event.date = item.getString("date");
                event.headline = item.getString("headline");
                event.description = item.getString("description");
                event.mediaUrl = item.getString("media_url");
                events.add(event);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return events;
    }
}
