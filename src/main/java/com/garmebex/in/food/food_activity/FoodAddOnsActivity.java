/*
 * Lists the add-on items of a station's food entity. It reads the trip, a temporary journey id,
 * the station food entity and the facility entity from the launching intent, then fills the header
 * texts from the station entity. Its food items are filtered down to those flagged as add-ons,
 * their counts are reset, and everything is handed to FoodAddOnAdapter. Going back, by the
 * hardware key or the toolbar arrow, reopens BookAMealNewDecouple with the same trip and finishes
 * this screen.
 */
package com.garmebex.in.food.food_activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.adapter.FoodAddOnAdapter;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodAddOnsActivity extends BaseActivity {

    Context context;
    RecyclerView recyclerView;
    TextView cardTitle, catchyTitle, infoText;
    FoodAddOnAdapter addOnAdapter;
    StationWiseFoodEntity stationFoodEntity;
    TripEntity trip;
    FoodFacilityEntity facilityEntity;
    Toolbar toolbar;
    HashMap<Integer, Integer> itemCounts;
    String tempJourneyId;

    @Override
    public void onBackPressed() {
        // The menu screen is started again with the trip, so it reloads with whatever was added
        // here.
        super.onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tripEntity", trip);
        startActivity(new Intent(FoodAddOnsActivity.this, BookAMealNewDecouple.class).putExtras(bundle));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_add_ons_activity);

        this.context = this;
        initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupToolbar();

        itemCounts = new HashMap<>();

        // Each extra is read only if present. The station entity is dereferenced just below, so
        // the selectedStationForFoodEntity extra is required.
        Intent intent = getIntent();
        if (intent.hasExtra("tripEntity"))
            trip = (TripEntity) intent.getSerializableExtra("tripEntity");
        if (intent.hasExtra("tempJourneyId"))
            tempJourneyId = intent.getStringExtra("tempJourneyId");
        if (intent.hasExtra("selectedStationForFoodEntity"))
            stationFoodEntity = (StationWiseFoodEntity) intent.getSerializableExtra("selectedStationForFoodEntity");
        if (intent.hasExtra("foodFacilityEntity"))
            facilityEntity = (FoodFacilityEntity) intent.getSerializableExtra("foodFacilityEntity");

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.clToolbarAddOns);
        collapsingToolbar.setTitle(CommonUtility.toCamelCase(stationFoodEntity.getAddOnTitle()));

        // The progress dialog is shown while the list is built and dismissed in showAddOnItems.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        cardTitle.setText(stationFoodEntity.getAddOnTitle());
        catchyTitle.setText(stationFoodEntity.getAddOnCatchyLine());
        infoText.setText(stationFoodEntity.getAddOnDescription());

        // The add-on list is built from the station entity's own item list, so no request is made
        // here.
        showAddOnItems(getAddOnItems(stationFoodEntity.getFoodItem()), false);
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tbAddOns);
        recyclerView = (RecyclerView) findViewById(R.id.rvSides);
        cardTitle = (TextView) findViewById(R.id.tvCardTitle);
        catchyTitle = (TextView) findViewById(R.id.tvCatchyTitle);
        infoText = (TextView) findViewById(R.id.tvInfo);
    }

    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true); // to enable toolbar back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Routing the toolbar arrow through onBackPressed gives it the same return-to-menu
            // behaviour as the hardware back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Keeps the original order and returns an empty list when no item is flagged as an add-on.
     */
    private List<FoodItem> getAddOnItems(List<FoodItem> items) {
        List<FoodItem> addOnItems = new ArrayList<>();
        for (FoodItem item : items)
            if (item.isAddOn())
                addOnItems.add(item);
        return addOnItems;
    }

    public void showAddOnItems(List<FoodItem> itemList, boolean addAddOns) {
        if (itemList != null) {
            // The loop runs one step past the list, so itemCounts holds keys 0 to size. For 3
            // items, keys 0, 1, 2 and 3 are all set to 0, while only the 3 items have their
            // ordered counts reset.
            for (int i = 0; i < itemList.size() + 1; i++) {
                if (i < itemList.size()) {
                    itemList.get(i).setCountOrderedItems(0);
                }
                itemCounts.put(i, 0);
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The adapter gets the shared itemCounts map plus the trip and temporary journey id, so
        // counts it changes are visible through this activity's map.
        addOnAdapter = new FoodAddOnAdapter(this, R.layout.row_add_ons_item, itemList, facilityEntity, stationFoodEntity, null, itemCounts, trip, tempJourneyId);
        recyclerView.setAdapter(addOnAdapter);
        addOnAdapter.notifyDataSetChanged();
    }

}
