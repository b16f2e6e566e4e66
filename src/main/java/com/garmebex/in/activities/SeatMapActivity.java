/*
 * Lists seat-map coach names from resource arrays and opens a full-screen image for the one
 * tapped. The codes, names and images arrays are read in parallel by position, so they must keep
 * the same order, and codes and images need at least as many entries as names. On a tap, a
 * non-empty value stored in LocationPreferences under the coach's code is used before the bundled
 * image.
 */
package com.garmebex.in.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterSeatMap;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.Arrays;

/**
 * The coach types whose seat layout can be shown (for a trip whose train type is not known); a
 * tap shows that coach's layout picture, the one stored under its code or the default one.
 */
public class SeatMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_map);
        setToolbarTitle(getString(R.string.Str_Seat_Map));

        // Index i of all three arrays describes the same coach.
        final String[] codes = getResources().getStringArray(R.array.seat_map_class_codes);
        final String[] names = getResources().getStringArray(R.array.seat_map_class_names);
        final String[] images = getResources().getStringArray(R.array.seat_map_class_images);
        ListView classes = (ListView) findViewById(R.id.lvSeatMap);
        classes.setAdapter(new AdapterSeatMap(this, R.layout.row_related_trains, Arrays.asList(names)));
        classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String stored = new LocationPreferences(SeatMapActivity.this).getString(codes[position]);
                // A null or empty stored value falls back to the bundled image at the same
                // position.
                String imageUrl = stored != null && !stored.equals("") ? stored : images[position];
                Intent intent = new Intent(SeatMapActivity.this, NewFullImageShowActivity.class);
                // Double quotes in the address are replaced with spaces before it is passed on.
                intent.putExtra("image_url", imageUrl.replace("\"", " "));
                intent.putExtra("text_class", names[position]);
                startActivity(intent);
            }
        });
    }
}
