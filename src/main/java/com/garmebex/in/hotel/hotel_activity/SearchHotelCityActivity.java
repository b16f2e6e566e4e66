/*
 * Lets the user pick a city from a list passed in as "CITY_ENTITY" and returns the chosen City to
 * the caller as "CITY" with RESULT_OK. onCreate reads the extra, then calls setupViews,
 * setupToolbar and setupSearch in that order. setupSearch needs the searchView and cityList that
 * setupViews looks up. Each change to the query text builds a new adapter over the matching
 * cities.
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
import android.widget.SearchView;

import android.support.v7.widget.DividerItemDecoration;
import com.garmebex.in.hotel.adapter.HotelCityAdapter;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.City;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.HotelCityListEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHotelCityActivity<T> extends BaseActivity<T> {
    private Context context;
    private List<City> cities;
    private SearchView searchView;
    private RecyclerView cityList;
    private LinearLayoutManager layoutManager;
    private HotelCityAdapter cityAdapter;
    private HotelCityListEntity cityListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hotel_city);
        context = this;
        // Starts as an empty list so that the adapter and the filter still work when no city
        // entity is passed; it is replaced only when the entity exists.
        cities = new ArrayList<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The key is checked before casting, so a missing extra leaves cityListEntity null and
            // the list empty.
            if (intent.hasExtra("CITY_ENTITY"))
                cityListEntity = (HotelCityListEntity) bundle.getSerializable("CITY_ENTITY");
        }
        if (cityListEntity != null)
            cities = cityListEntity.getCities();


        setupViews();
        setupToolbar();
        setupSearch();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setupViews() {
        searchView = (SearchView) findViewById(R.id.searchCity);
        cityList = (RecyclerView) findViewById(R.id.rvCityList);
        cityList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        cityList.setLayoutManager(layoutManager);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_select_hotel_city));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupSearch() {
        // Resolves the framework's search_mag_icon id by name at runtime and hides that view; the
        // null check skips platforms where it is not found.
        int id = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView closeButton = (ImageView) searchView.findViewById(id);
        if (closeButton != null)
            closeButton.setVisibility(View.GONE);
        searchView.setQueryHint(getResources().getString(R.string.str_enter_hotel_city));
        // Not iconified means the search field is expanded and editable as soon as the screen
        // opens.
        searchView.setIconified(false);
        // Tapping a city hands it back in the result intent and closes the picker, so the caller
        // receives it in onActivityResult.
        cityAdapter = new HotelCityAdapter((Activity) context, cities, new HotelCityAdapter.CityClickListener() {
            @Override
            public void onCityClicked(City city) {
                Intent intent = new Intent();
                intent.putExtra("CITY", city);
                setResult(RESULT_OK, intent);
                finish();

            }
        });


        cityList.setAdapter(cityAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        cityList.addItemDecoration(itemDecoration);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering happens on
                // every keystroke instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring match that keeps the original list order. "pu"
                // matches both "Pune" and "Udaipur", and an empty query matches every city.
                String text = newText.toLowerCase();
                List<City> newCities = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getName().toLowerCase().contains(text)) {
                        newCities.add(cities.get(i));
                    }
                }
                // Each keystroke installs a new layout manager and a new adapter over the filtered
                // list rather than updating the existing adapter's data.
                cityList.setLayoutManager(new LinearLayoutManager(SearchHotelCityActivity.this));
                cityAdapter = new HotelCityAdapter(SearchHotelCityActivity.this, newCities
                        , new HotelCityAdapter.CityClickListener() {

                    @Override
                    public void onCityClicked(City city) {

                        Intent intent = new Intent();
                        intent.putExtra("CITY", city);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
                cityList.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }
}
