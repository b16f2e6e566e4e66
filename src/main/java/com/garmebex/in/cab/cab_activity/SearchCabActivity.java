/*
 * Lets the user pick a pickup or drop-off city and returns it to the caller as the "CITY" extra
 * with RESULT_OK. The city lists arrive as intent extras; recent picks come from TinyDB and are
 * shown newest first. When no query has been typed, the popular and recent sections are shown if
 * either list has entries; otherwise the full city list is shown. Each change to the query text
 * hides both sections and rebuilds the city list from the cities whose name, or one of whose
 * words, starts with the query. All three lists end the activity the same way when a city is
 * tapped.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.garmebex.in.common.AnalyticsTracker;
import android.support.v7.widget.DividerItemDecoration;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter T is passed straight through to BaseActivity; nothing in this class uses it.
 */
public class SearchCabActivity<T> extends BaseActivity<T> {

    private RecyclerView cityList;
    private RecyclerView recentList;
    private RecyclerView popularList;
    private LinearLayoutManager cityLayoutManager, recentLayoutManager, popularLayoutManager;
    private Context context;
    private SearchView searchView;
    private CityAdapter cityAdapter;
    private RecentCitiesAdapter recentAdapter;
    private CityListAdapter popularAdapter;
    private String title, hint;
    private RelativeLayout recentSection, popularSection;

    /**
     * activeCities points at whichever of the source or destination lists was supplied, and it is
     * the only list the search filters.
     */
    private List<String> sourceCities = null, destinationCities = null, activeCities = null,
            popularCities = null, recentCities = null, reversedRecentCities = null;

    private ArrayList<? extends Object> spareList = null;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstation_city_search);
        // Kept so the adapters can cast it back to Activity; it is always this activity.
        context = this;

        // Fetch the list of Pickup and Dropoff Cities
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceCities = bundle.getStringArrayList("CAB_SOURCE_LIST");
            if (sourceCities != null && sourceCities.size() > 0) {
                title = getResources().getString(R.string.str_select_source_city);
                hint = getResources().getString(R.string.str_enter_source_city);
                activeCities = sourceCities;
            }
            // Read after the source list, so if both extras are non-empty, the destination list,
            // title and hint win.
            destinationCities = bundle.getStringArrayList("CAB_SOURCE_LIST_TO");
            if (destinationCities != null && destinationCities.size() > 0) {
                title = getResources().getString(R.string.str_select_destination_city);
                hint = getResources().getString(R.string.str_enter_destination_city);
                activeCities = destinationCities;
            }
            popularCities = bundle.getStringArrayList("POPULAR_CITIES");
        }

        // Fetch Recent Cities
        recentCities = new TinyDB(context).getStringList("cab_recent_cities");
        // TinyDB stores recent cities in insertion order, so reversing puts the newest first; a
        // stored A, B, C is shown as C, B, A.
        reversedRecentCities = new ArrayList<>();
        if (recentCities != null && recentCities.size() > 0) {
            for (int i = (recentCities.size() - 1); i >= 0; i--) {
                reversedRecentCities.add(recentCities.get(i));
            }
        }

        // Set up Views
        initViews();
        setupSearch();

        // Set up Popular and Recent Lists
        if ((popularCities != null && popularCities.size() > 0) || (recentCities != null && recentCities.size() > 0)) {

            // Show Popular Cities List
            if (popularCities != null && popularCities.size() > 0)
                setupPopularList();
            else
                popularSection.setVisibility(View.GONE);

            // Show the Recent Cities
            if (reversedRecentCities != null && reversedRecentCities.size() > 0)
                setupRecentList();
            else
                recentSection.setVisibility(View.GONE);

        } else
            cityList.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with onActivityStop so the tracker sees matching start and stop calls for this
        // screen.
        AnalyticsTracker.onActivityStart(SearchCabActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.onActivityStop(SearchCabActivity.this);
    }

    public void initViews() {

        // Find Views by id
        backButton = (ImageView) findViewById(R.id.ivBack);
        // The back icon is tinted black, and tapping it behaves like the system back key.
        backButton.setColorFilter(context.getResources().getColor(R.color.black));
        backButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              onBackPressed();
                                          }
                                      });

        searchView = (SearchView) findViewById(R.id.searchCity);
        cityList = (RecyclerView) findViewById(R.id.rvCityList);
        recentList = (RecyclerView) findViewById(R.id.rvRecent);
        popularList = (RecyclerView) findViewById(R.id.rvPopular);
        recentSection = (RelativeLayout) findViewById(R.id.rlytRecentSearch);
        popularSection = (RelativeLayout) findViewById(R.id.rlytPopularCities);

        // Set up the Recycler Views
        cityList.setHasFixedSize(true);
        cityLayoutManager = new LinearLayoutManager(context);
        cityList.setLayoutManager(cityLayoutManager);
        recentList.setHasFixedSize(true);
        recentLayoutManager = new LinearLayoutManager(context);
        recentList.setLayoutManager(recentLayoutManager);
        popularList.setHasFixedSize(true);
        popularLayoutManager = new LinearLayoutManager(context);
        popularList.setLayoutManager(popularLayoutManager);
    }

    private void setupSearch() {
        // Looks up the platform search icon by its resource name; if the lookup fails,
        // findViewById yields null and the icon is left alone.
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView v = (ImageView) searchView.findViewById(searchImgId);
        if (v != null)
            v.setVisibility(View.GONE);
        searchView.setQueryHint(hint);
        // Starts the SearchView expanded so the text field shows immediately instead of a
        // collapsed icon.
        searchView.setIconified(false);

        // Set up the Adapter
        cityAdapter = new CityAdapter((Activity) context, activeCities, new CityAdapter.CityClickListener() {
            @Override
            public void onCitySelected(String city) {
                // Every list uses the same result contract: the tapped city goes in the "CITY"
                // extra, the result is RESULT_OK, and the activity finishes.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CITY", city);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        cityList.setAdapter(cityAdapter);

        // Add Dividers to the List
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        cityList.addItemDecoration(dividerItemDecoration);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView default, since
                // filtering already happens as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Both the query and each city name are lowercased, so matching ignores case.
                s = s.toLowerCase();
                List<String> filteredList = new ArrayList<>();
                // If the city-list is not null
                if (activeCities != null) {

                    // Any query change, including clearing the text, hides the popular and recent
                    // sections and shows only the filtered list.
                    recentSection.setVisibility(View.GONE);
                    popularSection.setVisibility(View.GONE);
                    cityList.setVisibility(View.VISIBLE);

                    // Iterate through all the cities : O(n) for finding a match
                    for (int j = 0; j < activeCities.size(); j++) {

                        String sCity = activeCities.get(j).toLowerCase();

                        // If the search-string starts the city name or one of its words: add it to a new list
                        if (sCity.startsWith(s) || sCity.contains(" " + s))
                            filteredList.add(activeCities.get(j));
                    }

                    // Notify the Adapter that the values changed
                    cityList.setLayoutManager(new LinearLayoutManager(SearchCabActivity.this));

                    cityAdapter = new CityAdapter(SearchCabActivity.this, filteredList, new CityAdapter.CityClickListener() {
                        @Override
                        public void onCitySelected(String city) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("CITY", city);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    });
                    cityList.setAdapter(cityAdapter);
                    cityAdapter.notifyDataSetChanged();
                }

                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
    }

    private void setupPopularList() {

        // Populate the Popular City List
        popularAdapter = new CityListAdapter((Activity) context, popularCities, new CityListAdapter.PopularCityClickListener() {
            @Override
            public void onPopularCitySelected(String city) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CITY", city);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        popularList.setAdapter(popularAdapter);

        // Add Dividers to the popular list
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        popularList.addItemDecoration(divider);
    }

    /**
     * The adapter gets the reversed copy, so a tap on the top row returns the most recently stored
     * city.
     */
    private void setupRecentList() {

        // Populate the Recents-City List
        recentAdapter = new RecentCitiesAdapter((Activity) context, reversedRecentCities, new RecentCitiesAdapter.RecentCityClickListener() {
            @Override
            public void onRecentCitySelected(String city) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CITY", city);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        recentList.setAdapter(recentAdapter);

        // Add Dividers to the recents list
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        recentList.addItemDecoration(divider);
    }



}
