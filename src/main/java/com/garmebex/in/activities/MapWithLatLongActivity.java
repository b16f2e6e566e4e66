/*
 * Shows the names of a station and a hospital from the intent extras, the straight-line distance
 * between their coordinates, and a button that opens directions between them in a maps app.
 */
package com.garmebex.in.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.Locale;

/**
 * The way from a station ("source_name", "station_latitude", "station_longitude") to a hospital
 * ("destination_name", "hospital_latitude", "hospital_longitude"): both places, the distance
 * between them, and directions in the device's maps app.
 */
public class MapWithLatLongActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_with_lat_long);
        final Bundle extras = getIntent().getExtras();
        setToolbarTitle(getString(R.string.str_get_directions));
        ((TextView) findViewById(R.id.tvMapSource)).setText(extras.getString("source_name"));
        ((TextView) findViewById(R.id.tvMapDestination)).setText(extras.getString("destination_name"));

        // distanceBetween writes metres into distance[0]. Dividing by 1000 and formatting with one
        // decimal turns 2345 m into "2.3" before the km text, and Locale.ENGLISH keeps the decimal
        // mark a dot. The coordinates are parsed from strings, so a missing or non-numeric extra
        // throws.
        float[] distance = new float[1];
        Location.distanceBetween(Double.parseDouble(extras.getString("station_latitude")), Double.parseDouble(extras.getString("station_longitude")),
                Double.parseDouble(extras.getString("hospital_latitude")), Double.parseDouble(extras.getString("hospital_longitude")), distance);
        ((TextView) findViewById(R.id.tvMapDistance)).setText(String.format(Locale.ENGLISH, "%.1f %s", distance[0] / 1000, getString(R.string.str_km)));

        findViewById(R.id.btnDirections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras go into saddr and daddr exactly as given, and ACTION_VIEW lets
                // whichever installed app handles the link show the route.
                Uri directions = Uri.parse("http://maps.google.com/maps?saddr=" + extras.getString("station_latitude") + ","
                        + extras.getString("station_longitude") + "&daddr=" + extras.getString("hospital_latitude") + ","
                        + extras.getString("hospital_longitude"));
                startActivity(new Intent(Intent.ACTION_VIEW, directions));
            }
        });
    }
}
