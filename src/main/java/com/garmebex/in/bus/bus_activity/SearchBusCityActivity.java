/*
 * Shows the bus cities passed in by the caller and lets the user narrow them by typing, then
 * returns the tapped city as the result and closes. allCities is filled once from the intent and
 * is never changed afterwards. shownCities is the list the ArrayAdapter draws from. Each text
 * change rebuilds shownCities in place from allCities and tells the adapter to redraw. A tap reads
 * from shownCities, so the index the list view reports always matches what is on screen.
 */
package com.garmebex.in.bus.bus_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.garmebex.in.bus.bus_entity.BusCityEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a bus city from the list handed in ("FROM_CITY_ENTITY"), narrowed by the typed text; the
 * city goes back as "CITY".
 */
public class SearchBusCityActivity<T> extends BaseActivity<T> {

    /**
     * The full set of cities, filled only in onCreate and used as the source for every filter
     * pass.
     */
    private final List<CityList> allCities = new ArrayList<CityList>();
    /**
     * The adapter holds this exact list object, so filter() clears and refills it in place.
     * Assigning a new list here would leave the adapter drawing the old one.
     */
    private final List<CityList> shownCities = new ArrayList<CityList>();
    private ArrayAdapter<CityList> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bus_city_screen);
        setToolbarTitle(getString(R.string.str_select_city));
        // If the extra is missing or carries no city list, allCities stays empty and the screen
        // shows an empty list. An extra of another Serializable type fails at this cast.
        BusCityEntity cities = (BusCityEntity) getIntent().getSerializableExtra("FROM_CITY_ENTITY");
        if (cities != null && cities.getCityList() != null) {
            allCities.addAll(cities.getCityList());
        }
        // Until something is typed, every city is shown, including any without a name.
        shownCities.addAll(allCities);
        // ArrayAdapter with simple_list_item_1 draws each CityList using its toString().
        adapter = new ArrayAdapter<CityList>(this, android.R.layout.simple_list_item_1, shownCities);
        ListView cityList = (ListView) findViewById(R.id.lvBusCities);
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes the filtered list, not allCities. For example, after typing
                // "pu", position 0 is the first city whose name starts with "pu".
                data.putExtra("CITY", shownCities.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((EditText) findViewById(R.id.etSearchBusCity)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and rescans the whole of allCities each time.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filter(String text) {
        // Trims and lowercases with a fixed English locale so the result does not depend on the
        // device language. Blank or whitespace-only text becomes "", which every name starts with,
        // so all named cities return.
        String typed = text.trim().toLowerCase(Locale.ENGLISH);
        shownCities.clear();
        for (CityList city : allCities) {
            // This is a prefix match, not a substring match: "del" finds "Delhi" but not "New
            // Delhi". Cities with a null name are left out on every pass, even when the text is
            // empty.
            if (city.getCityName() != null && city.getCityName().toLowerCase(Locale.ENGLISH).startsWith(typed)) {
                shownCities.add(city);
            }
        }
        // Needed because the adapter's list was changed behind its back; without this call the
        // ListView keeps drawing stale rows.
        adapter.notifyDataSetChanged();
    }
}
