/*
 * Shows the station names for one city, received as the intent extras "Stations" and "City". The
 * names are sorted into an IndexableListView with a #/A–Z index. When a row is tapped, that name
 * is sent back to the caller in the extra "result" with RESULT_OK, and the activity finishes. The
 * adapter's section lookup turns an index letter into the position of the first station that
 * starts with it.
 */
package com.garmebex.in.indexable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * For showing the all station list
 *
 *
 */
public class IndexableListViewActivity extends AppCompatActivity {

    private IndexableListView listView;
    private ArrayList<String> stations;
    private String city;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indexable_list_view);
        stations = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // The extras must be present and contain this list. The code below uses it without
        // checking for null.
        stations = bundle.getStringArrayList("Stations");
        city = bundle.getString("City");
        // The list is sorted in place with String.compareTo, which orders by UTF-16 code units:
        // digits, then upper case, then lower case. The adapter and the click handler both use
        // this same list, so a row position always names the same station in both.
        Collections.sort(stations);

        StationIndexAdapter dsa = new StationIndexAdapter(this, android.R.layout.simple_list_item_1,
                stations);
        listView = (IndexableListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.textViewStationsListTitle);
        titleView.setText(city + " - " + getResources().getString(R.string.all_station));
        listView.setAdapter(dsa);
        // This is called after setAdapter. Only here is the indexer created, next to the adapter
        // that is already set.
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // The position indexes straight into stations. This works because the adapter is
                // backed by that same sorted list.
                intent.putExtra("result", stations.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private class StationIndexAdapter extends ArrayAdapter<String> implements
            SectionIndexer {

        /**
         * Section 0, "#", stands for names that start with a digit. Sections 1 to 26 are the
         * letters. The index of each character here is the section number that
         * getPositionForSection receives.
         */
        private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        public StationIndexAdapter(Context context, int textViewResourceId,
                                   List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Scans the list from the top and returns the first row whose first character, in lower
         * case, matches the section character. For section 0 it matches any digit 0–9 instead.
         * Example: with ["1st Rd", "Andheri", "Bandra"], section 2 ('B') returns 2 and section 0
         * returns 0. A letter that no station starts with also gives 0, which is the top of the
         * list.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < this.getCount(); i++) {
                if (section == 0) {
                    for (int j = 0; j <= 9; j++) {
                        String item = null;
                        try {
                            item = stations.get(i);
                        } catch (Exception e) {
                        }
                        if (item == null)
                            return 0;
                        String StationChar = String.valueOf(item.charAt(0))
                                .toLowerCase();
                        String digitChar = String.valueOf(j);
                        if (StationChar.equals(String.valueOf(digitChar)
                                .toString().toLowerCase())) {
                            return i;
                        }
                    }
                } else {
                    String item = null;
                    try {
                        item = stations.get(i);
                    } catch (Exception e) {
                    }
                    if (item == null)
                        return 0;
                    String StationChar = String.valueOf(item.charAt(0))
                            .toLowerCase();
                    String alphabetChar = String.valueOf(alphabet
                            .charAt(section));
                    if (StationChar.equals(String.valueOf(alphabetChar)
                            .toString().toLowerCase())) {
                        return i;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds one single-character label for each character of alphabet, in the same order,
            // so label i matches the character that getPositionForSection reads for section i.
            String[] sections = new String[alphabet
                    .length()];
            for (int i = 0; i < alphabet.length(); i++)
                sections[i] = String.valueOf(alphabet.charAt(i));
            return sections;
        }

    }

}
