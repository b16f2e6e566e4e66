/*
 * Shows a searchable list of one kind of hotel filter (localities, amenities or temples, chosen by
 * the "filterList" extra), lets the user tick entries through HotelFilterAdapter, and hands the
 * choices back to the calling activity. onCreate wires the views, reads the intent extras, sets
 * the title and search hint from the filter type, then builds the adapter over the full entity.
 * The adapter reports through the FilterSelectionListener callback, which enables Done. Each
 * change to the search text rebuilds the adapter over a new entity holding only the matching
 * entries. Done copies the selected entries into the CheckInOutDetailsEntity and returns both
 * entities with RESULT_OK, while Cancel returns RESULT_CANCELED.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import android.support.v7.widget.DividerItemDecoration;
import com.garmebex.in.hotel.adapter.HotelFilterAdapter;
import com.garmebex.in.hotel.hotel_entity.Amenity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelFilterEntity;
import com.garmebex.in.hotel.hotel_entity.Locality;
import com.garmebex.in.hotel.hotel_entity.TempleFilter;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class HotelFilterListActivity<T> extends BaseActivity<T> implements View.OnClickListener, HotelFilterAdapter.FilterSelectionListener {
    /**
     * Starts as an empty string so the equalsIgnoreCase checks never run on null when the extra is
     * absent; an empty or unknown value falls through to the temple branch in the toolbar, search
     * and Done code alike.
     */
    String filterType = "";
    String logTag = "HotelFilterListActivity";
    private Context context;
    private RecyclerView rvCityList;
    /**
     * Full list of entries that searching filters and that Done reads selection flags from;
     * onFilterEntityLoaded may replace it until the first search.
     */
    HotelFilterEntity hotelFilterEntity;
    CheckInOutDetailsEntity checkInOutDetailsEntity;
    private LinearLayoutManager layoutManager;
    private SearchView searchCity;
    private HotelFilterAdapter hotelFilterAdapter;
    /**
     * Passed unchanged to every adapter this activity creates.
     */
    private boolean filterApplied;
    private String queryHint;
    private TextView doneBtn, cancelBtn;
    private List<String> selectedCities;
    /**
     * Set true on the first search text change and never reset, so after any search
     * onFilterEntityLoaded stops swapping the entity that Done reads.
     */
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_filter_list);

        context = this;
        initViews();
        readIntentExtras();
        setupToolbar();
        setupSearch();
    }

    private void initViews() {
        searchCity = (SearchView) findViewById(R.id.searchCity);
        rvCityList = (RecyclerView) findViewById(R.id.rvCityList);
        rvCityList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rvCityList.setLayoutManager(layoutManager);

        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        doneBtn = (TextView) findViewById(R.id.btn_done);
        // Done stays disabled until the adapter reports through onFilterEntityLoaded, so it cannot
        // be pressed before any entity has been handed over.
        doneBtn.setEnabled(false);
        doneBtn.setOnClickListener(this);

        selectedCities = new ArrayList<>();
    }

    private String title;

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves the field default: an
        // empty filterType, filterApplied false, and null entities.
        if (intent != null) {
            if (intent.hasExtra("hotelFilterEntity")) {
                hotelFilterEntity = (HotelFilterEntity) intent.getSerializableExtra("hotelFilterEntity");
            }
            if (intent.hasExtra("filterList")) {
                filterType = intent.getStringExtra("filterList");
            }
            if (intent.hasExtra("checkOutEntity")) {
                checkInOutDetailsEntity = (CheckInOutDetailsEntity) intent.getSerializableExtra("checkOutEntity");
            }
            if (intent.hasExtra("filterApplied")) {
                filterApplied = intent.getBooleanExtra("filterApplied", false);
            }
        }
    }

    private void setupToolbar() {

        // Matching ignores case, so "hotel_locality" also selects the locality title and hint; the
        // amenity check uses the spelling "HOTEL_AMINITY" exactly as the other branches in this
        // class do.
        if (filterType.equalsIgnoreCase("HOTEL_LOCALITY")) {
            queryHint = "Locality";
            title = "Select Locality";
        } else if (filterType.equalsIgnoreCase("HOTEL_AMINITY")) {
            queryHint = "Amenities";
            title = "Select Amenities";
        } else {
            queryHint = "Temples";
            title = "Select Temples";
        }
        // Retrieve the toolbar and setup the back icon and default title
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelFilterListActivity.this.onBackPressed();
            }
        });
    }

    private void setupSearch() {
        // Looks up the platform SearchView's magnifier icon by resource name and hides it, leaving
        // only the text field and the hint.
        int id = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView closeButton = (ImageView) searchCity.findViewById(id);
        closeButton.setVisibility(View.GONE);
        searchCity.setQueryHint(queryHint);
        // Shows the search field already expanded rather than as a collapsed icon.
        searchCity.setIconified(false);

        // The first adapter gets the full entity from the intent; later adapters built during a
        // search get filtered copies.
        hotelFilterAdapter = new HotelFilterAdapter((Activity) context, hotelFilterEntity, filterType, checkInOutDetailsEntity, filterApplied);
        rvCityList.setAdapter(hotelFilterAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        rvCityList.addItemDecoration(decoration);

        searchCity.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                // Matching is a case-insensitive substring test, so the text "wi" matches an
                // amenity named "Free WiFi".
                String s = searchText.toLowerCase();
                searching = true;
                // A new entity is built on every keystroke, and only the list for the current
                // filter type is filled. If nothing matches, the setter is never called, so that
                // list keeps whatever the entity's constructor leaves there.
                HotelFilterEntity hotelFilterEntity1 = new HotelFilterEntity();
                boolean query = false;
                if (filterType.equalsIgnoreCase("HOTEL_AMINITY")) {

                    ArrayList<Amenity> amenityArrayList = new ArrayList<>();
                    DeBug.showLog(logTag, hotelFilterEntity.getAmenities().size() + "");

                    for (int i = 0; i < hotelFilterEntity.getAmenities().size(); i++) {
                        if (hotelFilterEntity.getAmenities().get(i).getName() != null)
                            if (hotelFilterEntity.getAmenities().get(i).getName().toLowerCase().contains(s)) {
                                amenityArrayList.add(hotelFilterEntity.getAmenities().get(i));
                                // The same list object is set again on each match; the entity ends
                                // up holding every match in source order.
                                hotelFilterEntity1.setAmenities(amenityArrayList);
                            }
                    }

                    if (hotelFilterEntity1 != null) {
                        // A new layout manager and adapter replace the old ones on each text
                        // change. The filtered list holds the same item objects as the full
                        // entity, so any selection stored on those items is still visible to Done,
                        // which reads the full entity.
                        rvCityList.setLayoutManager(new LinearLayoutManager(HotelFilterListActivity.this));
                        hotelFilterAdapter = new HotelFilterAdapter(HotelFilterListActivity.this, hotelFilterEntity1, filterType, checkInOutDetailsEntity, filterApplied);
                        rvCityList.setAdapter(hotelFilterAdapter);
                        hotelFilterAdapter.notifyDataSetChanged();
                        query = true;
                    }
                } else if (filterType.equalsIgnoreCase("HOTEL_LOCALITY")) {

                    ArrayList<Locality> localityArrayList = new ArrayList<>();
                    // Entries with a null area name are skipped and never appear in the search
                    // results.
                    for (int i = 0; i < hotelFilterEntity.getLocality().size(); i++) {
                        if (hotelFilterEntity.getLocality().get(i).getAreaName() != null)
                            if (hotelFilterEntity.getLocality().get(i).getAreaName().toLowerCase().contains(s)) {
                                localityArrayList.add(hotelFilterEntity.getLocality().get(i));
                                hotelFilterEntity1.setLocality(localityArrayList);
                            }
                    }
                    if (hotelFilterEntity1 != null) {
                        rvCityList.setLayoutManager(new LinearLayoutManager(HotelFilterListActivity.this));
                        hotelFilterAdapter = new HotelFilterAdapter(HotelFilterListActivity.this, hotelFilterEntity1, filterType, checkInOutDetailsEntity, filterApplied);
                        rvCityList.setAdapter(hotelFilterAdapter);
                        hotelFilterAdapter.notifyDataSetChanged();
                        query = true;
                    }
                } else {

                    ArrayList<TempleFilter> templeFilterArrayList = new ArrayList<>();
                    // The temple branch handles every filter type other than amenities and
                    // localities, matching on the temple name.
                    for (int i = 0; i < hotelFilterEntity.getTemples().size(); i++) {
                        if (hotelFilterEntity.getTemples().get(i).getTempleName() != null)
                            if (hotelFilterEntity.getTemples().get(i).getTempleName().toLowerCase().contains(s)) {
                                templeFilterArrayList.add(hotelFilterEntity.getTemples().get(i));
                                hotelFilterEntity1.setTemples(templeFilterArrayList);
                            }
                    }
                    if (hotelFilterEntity1 != null) {
                        rvCityList.setLayoutManager(new LinearLayoutManager(HotelFilterListActivity.this));
                        hotelFilterAdapter = new HotelFilterAdapter(HotelFilterListActivity.this, hotelFilterEntity1, filterType, checkInOutDetailsEntity, filterApplied);
                        rvCityList.setAdapter(hotelFilterAdapter);
                        hotelFilterAdapter.notifyDataSetChanged();
                        query = true;
                    }
                }
                // This value tells the SearchView whether the text change was handled; it is true
                // once a new adapter has been set.
                return query;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel returns an empty Intent, so none of the selections are passed back.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.btn_done:

                // Only entries whose selected flag equals 1 are collected, and null flags are
                // skipped. For example, amenities with ids 5, 7 and 9 and flags 1, null and 0 give
                // the list ["5"].
                if (filterType.equalsIgnoreCase("HOTEL_AMINITY")) {
                    ArrayList<String> amenitiesIdsList = new ArrayList<>();
                    for (int i = 0; i < hotelFilterEntity.getAmenities().size(); i++) {
                        if (hotelFilterEntity.getAmenities().get(i).getAmenitySelected() != null)
                            if (hotelFilterEntity.getAmenities().get(i).getAmenitySelected() == 1) {
                                amenitiesIdsList.add(hotelFilterEntity.getAmenities().get(i).getAmenityid() + "");
                            }

                    }
                    if (amenitiesIdsList != null) {
                        // The list is set even when empty, which overwrites any amenities stored
                        // earlier in the entity with no selection.
                        checkInOutDetailsEntity.setAmenities(amenitiesIdsList);
                    }
                } else if (filterType.equalsIgnoreCase("HOTEL_LOCALITY")) {
                    ArrayList<String> localityIdsList = new ArrayList<>();
                    for (int i = 0; i < hotelFilterEntity.getLocality().size(); i++) {
                        if (hotelFilterEntity.getLocality().get(i).getLocalitySelected() != null)
                            if (hotelFilterEntity.getLocality().get(i).getLocalitySelected() == 1) {
                                // Selected localities without an area id are left out, so the
                                // returned list can be shorter than the number of ticked rows.
                                if (hotelFilterEntity.getLocality().get(i).getAreaId() != null) {
                                    localityIdsList.add(hotelFilterEntity.getLocality().get(i).getAreaId() + "");
                                }
                            }
                    }
                    if (localityIdsList != null) {
                        checkInOutDetailsEntity.setLocality(localityIdsList);
                    }
                } else {
                    ArrayList<String> templesIdList = new ArrayList<>();
                    for (int i = 0; i < hotelFilterEntity.getTemples().size(); i++) {
                        if (hotelFilterEntity.getTemples().get(i).getTempleSelected() != null)
                            if (hotelFilterEntity.getTemples().get(i).getTempleSelected() == 1) {
                                if (hotelFilterEntity.getTemples().get(i).getTempleName() != null) {
                                    // Temples are sent back by name rather than by a numeric id,
                                    // unlike amenities and localities.
                                    templesIdList.add(hotelFilterEntity.getTemples().get(i).getTempleName() + "");
                                }
                            }
                    }
                    if (templesIdList != null) {
                        checkInOutDetailsEntity.setTemples(templesIdList);
                    }
                }

                // Both entities go back: the filter entity still carries the per-item selection
                // flags, and the details entity carries the collected id or name lists.
                Intent data = new Intent();
                data.putExtra("hotel_filter", hotelFilterEntity);
                data.putExtra("checkout_entity", checkInOutDetailsEntity);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Called by the adapter. Until a search starts, it replaces the entity that Done reads
     * selections from. It always enables Done.
     */
    @Override
    public void onFilterEntityLoaded(HotelFilterEntity hotelFilterEntity) {
        // The entity passed in during a search could be a filtered copy, and adopting it would
        // make Done see only the matching items. Keeping the full entity stops that from
        // happening.
        if (!searching) {
            this.hotelFilterEntity = hotelFilterEntity;
        }
        doneBtn.setEnabled(true);
    }
}
