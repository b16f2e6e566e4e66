/*
 * Lets the user choose hotel filters (star ratings, a price range on a slider, and locality,
 * amenity and temple lists picked on a separate list screen) and hands them back to the caller
 * through setResult. onCreate must find the views and read the intent extras before filling the
 * screen, because populateHotelData and initFilterApplied read hotelEntity and checkInOutDetails.
 * The star toggles, the slider listener and the list-screen results all write into the shared
 * filterEntity and checkInOutDetails, while filterApplied records whether anything is chosen. On
 * Apply that flag picks between sending the collected filters and sending the details with every
 * filter emptied and paging restarted.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelFilterEntity;
import com.garmebex.in.hotel.hotel_entity.HotelListEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so that one onClick switch handles the five star rows, the Apply
 * button, Clear and the three list cards registered in setClickListeners.
 */
public class ActivityFilterHotel extends BaseActivity implements View.OnClickListener {
    private TextView star1Text, star2Text, star3Text, star4Text, star5Text, minPriceText, maxPriceText, localityText, amenitiesText, clearText,templeText;
    private LinearLayout starOneLayout, starTwoLayout, starThreeLayout, starFourLayout, starFiveLayout, localityLayout, amenitiesLayout,templeLayout;
    CardView localityCard, amenitiesCard,templeCard;
    private Button applyButton;
    /**
     * Maps a star number from 1 to 5 to whether it is selected. A deselected star stays in the map
     * as false, so a map that is not empty but holds no true value still makes collectStarFilters
     * clear the star list.
     */
    HashMap<Integer, Boolean> starSelections;
    private HotelListEntity hotelEntity;
    /**
     * Per-star toggle state that onClick reads to decide whether a tap selects or deselects that
     * star; restored from filterEntity in setupPriceAndStars and set back to false by
     * clearFilters.
     */
    boolean star1Selected, star2Selected, star3Selected, star4Selected, star5Selected, filterChanged;
    private RangeSeekBar<Double> priceRangeSeekBar;
    /**
     * The hotel's price bounds in full rupees, kept so resetPriceRange can put the slider back;
     * they stay null when the hotel lacks either bound.
     */
    Double minPriceRange, maxPriceRange;
    Context context;
    private CheckInOutDetailsEntity checkInOutDetails;
    HotelFilterEntity filterEntity;
    private Toolbar toolbar;
    /**
     * Chooses the Apply branch: true sends the chosen filters, false sends every filter cleared.
     * It is set by initFilterApplied, by selecting any star, by a slider change or by a non-empty
     * list result, and only clearFilters sets it back to false.
     */
    boolean filterApplied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_hotel);
        context = this;
        starSelections = new HashMap<>();
        // Created before readIntentExtras, which either replaces it with the caller's filter
        // entity or fills this fresh one with the hotel's locality and amenity lists.
        filterEntity = new HotelFilterEntity();
        findViews();
        setupToolbar();
        // Must come before populateHotelData and initFilterApplied, which both read the
        // hotelEntity and checkInOutDetails set here.
        readIntentExtras();
        populateHotelData();
        initFilterApplied();
        setClickListeners();
    }

    /**
     * Any locality, amenity, temple, star list or saved price bound already in checkInOutDetails
     * counts as an applied filter. This must run after readIntentExtras has set checkInOutDetails.
     */
    private void initFilterApplied() {
        if(checkInOutDetails.getLocality()!=null||checkInOutDetails.getAmenities()!=null||checkInOutDetails.getTemples()!=null||checkInOutDetails.getStar()!=null||checkInOutDetails.getDefault_min()!=null||checkInOutDetails.getDefault_max()!=null)
            filterApplied = true;
    }

    /**
     * Fills the screen from hotelEntity. When the hotel or its star data is missing, it shows an
     * error dialog instead and leaves the slider, the stars and the list rows unset.
     */
    public void populateHotelData() {
        if (hotelEntity != null && hotelEntity.getStarRateSort() != null) {
            setupPriceAndStars();
            // Each star row shows the value that getStarRateSort holds for that rating.
            star1Text.setText("" + hotelEntity.getStarRateSort().get1());
            star2Text.setText(" " + hotelEntity.getStarRateSort().get2());
            star3Text.setText("" + hotelEntity.getStarRateSort().get3());
            star4Text.setText("" + hotelEntity.getStarRateSort().get4());
            star5Text.setText("" + hotelEntity.getStarRateSort().get5());

            // The temple row is hidden for hotels not marked as temple hotels, and the locality
            // and amenity rows are hidden when the hotel has no entries to choose from.
            if(!hotelEntity.isHotelTemple()) {
                templeLayout.setVisibility(View.GONE);
            }

            if(hotelEntity.getLocality()==null||hotelEntity.getLocality().size()<=0) {
                localityLayout.setVisibility(View.GONE);
            }

            if(hotelEntity.getAmenities()==null||hotelEntity.getAmenities().size()<=0) {
                amenitiesLayout.setVisibility(View.GONE);
            }

            // A saved selection is shown as a count in the highlight colour, for example 2
            // localities give "2 Localities selected" and 1 gives "1 Locality selected"; otherwise
            // the layout's own text stays.
            if (checkInOutDetails!=null&&checkInOutDetails.getLocality()!=null&&checkInOutDetails.getLocality().size()>0) {
                localityText.setText(""+checkInOutDetails.getLocality().size() +(checkInOutDetails.getLocality().size()>1?" Localities":" Locality")+" selected");
                localityText.setTextColor(getResources().getColor(R.color.blue_midtone));
            }

            if (checkInOutDetails!=null&&checkInOutDetails.getAmenities()!=null&&checkInOutDetails.getAmenities().size()>0) {
                amenitiesText.setText(""+checkInOutDetails.getAmenities().size() +(checkInOutDetails.getAmenities().size()>1?" Amenities":" Amenity")+" selected");
                amenitiesText.setTextColor(getResources().getColor(R.color.blue_midtone));
            }

            if (checkInOutDetails!=null&&checkInOutDetails.getTemples()!=null&&checkInOutDetails.getTemples().size()>0) {
                templeText.setText(""+checkInOutDetails.getTemples().size() +(checkInOutDetails.getTemples().size()>1?" Temples":" Temple")+" selected");
                templeText.setTextColor(getResources().getColor(R.color.blue_midtone));
            }

        }else {
            // The cast works because onCreate set context to this activity.
            CommonUtility.alertDialogShow((Activity)context,getResources().getString(R.string.Str_err_msg));
        }
    }

    /**
     * Looks up every view once. All later methods use these fields, so this has to run before
     * setupToolbar and populateHotelData.
     */
    public void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        star1Text = (TextView) findViewById(R.id.tv1star);
        star2Text = (TextView) findViewById(R.id.tv2star);
        star3Text = (TextView) findViewById(R.id.tv3star);
        star4Text = (TextView) findViewById(R.id.tv4star);
        star5Text = (TextView) findViewById(R.id.tv5star);
        applyButton = (Button) findViewById(R.id.btn_apply);
        priceRangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekBar);
        minPriceText = (TextView) findViewById(R.id.tvMinPrice);
        maxPriceText = (TextView) findViewById(R.id.tvMaxPrice);
        starOneLayout = (LinearLayout) findViewById(R.id.llStarOne);
        starTwoLayout = (LinearLayout) findViewById(R.id.llStarTwo);
        starThreeLayout = (LinearLayout) findViewById(R.id.llStarThree);
        starFourLayout = (LinearLayout) findViewById(R.id.llStarFour);
        starFiveLayout = (LinearLayout) findViewById(R.id.llStarFive);
        localityCard = (CardView) findViewById(R.id.cvLocality);
        amenitiesCard = (CardView) findViewById(R.id.cvAmenities);
        localityLayout = (LinearLayout) findViewById(R.id.llLocality);
        amenitiesLayout = (LinearLayout) findViewById(R.id.llAmenities);
        localityText = (TextView) findViewById(R.id.tvLocality);
        amenitiesText = (TextView) findViewById(R.id.tvAmenities);
        clearText = (TextView) findViewById(R.id.tvClear);
        templeLayout = (LinearLayout) findViewById(R.id.llDistanceFromTemple);
        templeText = (TextView) findViewById(R.id.tvTemple);
        templeCard = (CardView) findViewById(R.id.cvTemple);
    }

    /**
     * Takes the hotel list entity and the check-in/out details from the caller under "hotelEntity"
     * and "checkInOutEntity", the same keys Apply writes back in its result.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            hotelEntity = (HotelListEntity) intent.getSerializableExtra("hotelEntity");
            checkInOutDetails = (CheckInOutDetailsEntity) intent.getSerializableExtra("checkInOutEntity");
            // Without a filter entity from the caller, the fresh one gets the hotel's locality and
            // amenity lists as the choices for the list screens.
            if(intent.hasExtra("hotelFilterEntity")) {
                filterEntity = (HotelFilterEntity) intent.getSerializableExtra("hotelFilterEntity");
            }else {
                filterEntity.setLocality(hotelEntity.getLocality());
                filterEntity.setAmenities(hotelEntity.getAmenities());
            }
        }
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Filter");
        // The navigation arrow calls onBackPressed, so it leaves the screen the same way as the
        // back key rather than through the setResult that Apply performs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Registers this activity for each clickable element; onClick tells them apart by view id.
     */
    private void setClickListeners() {
        starOneLayout.setOnClickListener(this);
        starTwoLayout.setOnClickListener(this);
        starThreeLayout.setOnClickListener(this);
        starFourLayout.setOnClickListener(this);
        starFiveLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        localityCard.setOnClickListener(this);
        amenitiesCard.setOnClickListener(this);
        clearText.setOnClickListener(this);
        templeCard.setOnClickListener(this);
    }

    private void setupPriceAndStars() {
        // The seek bar works on prices divided by 100
        if(hotelEntity.getMax_price_range()!=null && hotelEntity.getMin_price_range()!=null) {
            // With a saved price window (both default bounds present), the slider keeps the
            // hotel's full span but puts its thumbs at the saved values. For example, bounds of
            // 1500 to 8000 with a saved 2000 to 5000 give a span of 15 to 80 with thumbs at 20 and
            // 50.
            if (checkInOutDetails.getDefault_max()!=null && checkInOutDetails.getDefault_min()!=null) {
                // Both branches store the hotel bounds so that resetPriceRange can restore the
                // full span later.
                maxPriceRange = hotelEntity.getMax_price_range();
                minPriceRange = hotelEntity.getMin_price_range();
                priceRangeSeekBar.setRangeValues(hotelEntity.getMin_price_range() / 100, hotelEntity.getMax_price_range() / 100);
                priceRangeSeekBar.setSelectedMaxValue(checkInOutDetails.getDefault_max() / 100);
                priceRangeSeekBar.setSelectedMinValue(checkInOutDetails.getDefault_min() / 100);
                minPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(
                        checkInOutDetails.getDefault_min()));
                maxPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(
                        checkInOutDetails.getDefault_max()));
            }else {
                maxPriceRange = hotelEntity.getMax_price_range();
                minPriceRange = hotelEntity.getMin_price_range();
                priceRangeSeekBar.setRangeValues(hotelEntity.getMin_price_range() / 100, hotelEntity.getMax_price_range() / 100);
                minPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(
                        hotelEntity.getMin_price_range()));
                maxPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(
                        hotelEntity.getMax_price_range()));
            }
        }
        // Each slider change turns the thumbs back into rupees by multiplying by 100 and writes
        // them into both the price and the default price fields of checkInOutDetails, so a thumb
        // at 20 is stored as 2000.0. A later visit to this screen then restores the window through
        // the saved-window branch above.
        priceRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                if ((Double)minValue != minPriceRange || (Double)maxValue != maxPriceRange) {
                    filterApplied = true;
                }
                minPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " +
                        CommonUtility.getIntegerValueFromDouble(((Double) minValue) * 100));
                maxPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " +
                        CommonUtility.getIntegerValueFromDouble(((Double) maxValue) * 100));
                checkInOutDetails.setMax_price(Double.valueOf("" + (((Double) maxValue) * 100)));
                checkInOutDetails.setMin_price(Double.valueOf("" + (((Double) minValue) * 100)));
                checkInOutDetails.setDefault_max(Double.valueOf("" + (((Double) maxValue) * 100)));
                checkInOutDetails.setDefault_min(Double.valueOf("" + (((Double) minValue) * 100)));
            }
        });

        // Stars flagged 1 in filterEntity are shown as selected and entered in starSelections as
        // true, so collectStarFilters sends them again even if the user does not touch them.
        if(filterEntity!=null){
            if(filterEntity.getStar_1()!=null && filterEntity.getStar_1()==1){
                star1Selected = true;
                setStarSelection(1, true);
                star1Text.setTextColor(getResources().getColor(R.color.white));
                star1Text.setBackgroundResource(R.drawable.start_filter_selected);
            }
            if(filterEntity.getStar_2()!=null && filterEntity.getStar_2()==1){
                star2Selected = true;
                setStarSelection(2, true);
                star2Text.setTextColor(getResources().getColor(R.color.white));
                star2Text.setBackgroundResource(R.drawable.start_filter_selected);
            }
            if(filterEntity.getStar_3()!=null && filterEntity.getStar_3()==1){
                star3Selected = true;
                setStarSelection(3, true);
                star3Text.setTextColor(getResources().getColor(R.color.white));
                star3Text.setBackgroundResource(R.drawable.start_filter_selected);
            }
            if(filterEntity.getStar_4()!=null && filterEntity.getStar_4()==1){
                star4Selected = true;
                setStarSelection(4, true);
                star4Text.setTextColor(getResources().getColor(R.color.white));
                star4Text.setBackgroundResource(R.drawable.start_filter_selected);
            }
            if(filterEntity.getStar_5()!=null && filterEntity.getStar_5()==1){
                star5Selected = true;
                setStarSelection(5, true);
                star5Text.setTextColor(getResources().getColor(R.color.white));
                star5Text.setBackgroundResource(R.drawable.start_filter_selected);
            }
        }
    }

    /**
     * Records the latest state of one star for collectStarFilters; putting the same key again
     * overwrites the earlier value.
     */
    private void setStarSelection(int star, boolean value) {
        starSelections.put(star, value);
    }


    /**
     * Only stars mapped to true are gathered. If the map is empty, the star list already in
     * checkInOutDetails is left as it is; if every star in it is deselected, the list is cleared.
     * The keys are added as strings, for example "3".
     */
    private void collectStarFilters() {
        ArrayList<String> selectedStars = new ArrayList<>();
        if (starSelections != null && starSelections.size() > 0) {
            // Only true values are kept, so a star toggled on and then off adds nothing. With
            // stars 2 and 4 selected, the list holds "2" and "4" in the map's iteration order.
            for (int key : starSelections.keySet()) {
                if (starSelections.get(key))
                    selectedStars.add(""+key);
            }
            filterChanged = true;
            checkInOutDetails.setStar(selectedStars.size()>0 ? selectedStars : null);
        }

    }

    /**
     * Receives the result of the list screen started from onClick: request code 100 is localities,
     * 200 is amenities and 300 is temples. On RESULT_OK both filterEntity and checkInOutDetails
     * are replaced by the returned objects rather than merged into them. Any other result leaves
     * the state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            filterChanged = true;
            filterEntity = (HotelFilterEntity) data.getSerializableExtra("hotel_filter");
            checkInOutDetails = (CheckInOutDetailsEntity)data.getSerializableExtra("checkout_entity");
            // A non-empty list marks a filter as applied and shows its count. An empty or null
            // list only resets the label and leaves filterApplied unchanged.
            if (checkInOutDetails!=null&&checkInOutDetails.getLocality()!=null&&checkInOutDetails.getLocality().size()>0) {
                filterApplied = true;
                localityText.setText(""+checkInOutDetails.getLocality().size() +(checkInOutDetails.getLocality().size()>1?" Localities":" Locality")+" selected");
                localityText.setTextColor(getResources().getColor(R.color.blue_midtone));
            }else {
                localityText.setText(getResources().getString(R.string.str_none_selected));
                localityText.setTextColor(getResources().getColor(R.color.secondary_text));
            }
        }else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            filterChanged = true;
            filterEntity = (HotelFilterEntity) data.getSerializableExtra("hotel_filter");
            checkInOutDetails = (CheckInOutDetailsEntity)data.getSerializableExtra("checkout_entity");
            // Same handling as the locality result, applied to the amenity list and label.
            if (checkInOutDetails!=null&&checkInOutDetails.getAmenities()!=null&&checkInOutDetails.getAmenities().size()>0) {
                filterApplied = true;
                amenitiesText.setText(""+checkInOutDetails.getAmenities().size() +(checkInOutDetails.getAmenities().size()>1?" Amenities":" Amenity")+" selected");
                amenitiesText.setTextColor(getResources().getColor(R.color.blue_midtone));
            }else {
                amenitiesText.setText(getResources().getString(R.string.str_none_selected));
                amenitiesText.setTextColor(getResources().getColor(R.color.secondary_text));
            }
        }else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            filterChanged = true;
            filterEntity = (HotelFilterEntity) data.getSerializableExtra("hotel_filter");
            checkInOutDetails = (CheckInOutDetailsEntity)data.getSerializableExtra("checkout_entity");
            // Same handling again, applied to the temple list and label.
            if (checkInOutDetails!=null&&checkInOutDetails.getTemples()!=null&&checkInOutDetails.getTemples().size()>0) {
                filterApplied = true;
                templeText.setText(""+checkInOutDetails.getTemples().size() +(checkInOutDetails.getTemples().size()>1?" Temples":" Temple")+" selected");
                templeText.setTextColor(getResources().getColor(R.color.blue_midtone));
            }else {
                templeText.setText(getResources().getString(R.string.str_none_selected));
                templeText.setTextColor(getResources().getColor(R.color.secondary_text));
            }
        }
    }

    /**
     * This resets the views, the star selections and filterApplied. The other filters are emptied
     * when Apply is then pressed, because filterApplied being false routes Apply to its reset branch.
     */
    private void clearFilters() {
        filterApplied = false;
        // resetStarViews must run before resetStarFilterEntity, because it finds the star views to
        // unhighlight by the flags equal to 1, which resetStarFilterEntity then sets to 0.
        resetStarViews();
        resetStarFilterEntity();
        star1Selected = star2Selected = star3Selected = star4Selected = star5Selected = false;
        // With the map empty, a later collectStarFilters leaves the star list alone, and
        // resetStarFilterEntity has already set that list to null.
        starSelections.clear();
        resetLocalityText();
        resetAmenitiesText();
        resetPriceRange();
        resetTempleText();
    }

    private void resetTempleText() {
        templeText.setText(getResources().getString(R.string.str_none_selected));
        templeText.setTextColor(getResources().getColor(R.color.secondary_text));
    }

    /**
     * Sets each star flag that is 1 to 0 and drops the star list from checkInOutDetails; it does
     * nothing when filterEntity is null.
     */
    private void resetStarFilterEntity() {
        if(filterEntity!=null){
            if(filterEntity.getStar_1()!=null && filterEntity.getStar_1()==1){
                filterEntity.setStar_1(0);
            }
            if(filterEntity.getStar_2()!=null && filterEntity.getStar_2()==1){
                filterEntity.setStar_2(0);
            }
            if(filterEntity.getStar_3()!=null && filterEntity.getStar_3()==1){
                filterEntity.setStar_3(0);
            }
            if(filterEntity.getStar_4()!=null && filterEntity.getStar_4()==1){
                filterEntity.setStar_4(0);
            }
            if(filterEntity.getStar_5()!=null && filterEntity.getStar_5()==1){
                filterEntity.setStar_5(0);
            }
            checkInOutDetails.setStar(null);
        }
    }

    /**
     * Reads the flags in filterEntity rather than the star1Selected toggles. onClick and
     * setupPriceAndStars set the flag and the toggle together, so both describe the same stars.
     */
    private void resetStarViews() {
        if(filterEntity!=null){
            if(filterEntity.getStar_1()!=null && filterEntity.getStar_1()==1){
                star1Text.setTextColor(getResources().getColor(R.color.secondary_text));
                star1Text.setBackgroundResource(R.drawable.start_filter_unselected);
            }
            if(filterEntity.getStar_2()!=null && filterEntity.getStar_2()==1){
                star2Text.setTextColor(getResources().getColor(R.color.secondary_text));
                star2Text.setBackgroundResource(R.drawable.start_filter_unselected);
            }
            if(filterEntity.getStar_3()!=null && filterEntity.getStar_3()==1){
                star3Text.setTextColor(getResources().getColor(R.color.secondary_text));
                star3Text.setBackgroundResource(R.drawable.start_filter_unselected);
            }
            if(filterEntity.getStar_4()!=null && filterEntity.getStar_4()==1){
                star4Text.setTextColor(getResources().getColor(R.color.secondary_text));
                star4Text.setBackgroundResource(R.drawable.start_filter_unselected);
            }
            if(filterEntity.getStar_5()!=null && filterEntity.getStar_5()==1){
                star5Text.setTextColor(getResources().getColor(R.color.secondary_text));
                star5Text.setBackgroundResource(R.drawable.start_filter_unselected);
            }
        }
    }

    private void resetLocalityText() {
        localityText.setText(getResources().getString(R.string.str_none_selected));
        localityText.setTextColor(getResources().getColor(R.color.secondary_text));
    }

    private void resetAmenitiesText() {
        amenitiesText.setText(getResources().getString(R.string.str_none_selected));
        amenitiesText.setTextColor(getResources().getColor(R.color.secondary_text));
    }

    /**
     * This does nothing until setupPriceAndStars assigns minPriceRange and maxPriceRange, which it
     * does only when the hotel has both price bounds. Both are full rupees and are scaled by 100
     * for the slider.
     */
    private void resetPriceRange() {
        if (minPriceRange == null || maxPriceRange == null) {
            return;
        }
        // For example, bounds of 1500 and 8000 give a span of 15 to 80 with both thumbs at the
        // ends.
        priceRangeSeekBar.setRangeValues(minPriceRange / 100, maxPriceRange / 100);
        priceRangeSeekBar.setSelectedMaxValue(maxPriceRange / 100);
        priceRangeSeekBar.setSelectedMinValue(minPriceRange / 100);
        minPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(
               minPriceRange));
        maxPriceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(
                maxPriceRange));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            // Apply always ends the screen with RESULT_OK; filterApplied decides what goes back.
            case R.id.btn_apply:
                if(filterApplied) {
                    // The filter flag on checkInOutDetails is set to true only for temple hotels,
                    // even when filters were chosen.
                    if(hotelEntity.isHotelTemple()) {
                        checkInOutDetails.setFilter(true);
                    }else {
                        checkInOutDetails.setFilter(false);
                    }
                    intent = new Intent();
                    // Runs before checkInOutDetails is put into the intent, so the star list it
                    // writes goes back with it.
                    collectStarFilters();
                    intent.putExtra("hotelFilterEntity", filterEntity);
                    intent.putExtra("hotelEntity", hotelEntity);
                    intent.putExtra("filter_applied", filterApplied);
                    intent.putExtra("checkInOutEntity", checkInOutDetails);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    // No filter chosen: clear every filter and restart paging
                    resetStarFilterEntity();
                    // Every filter and price field is set to null, so the caller gets details with
                    // no filters in them.
                    checkInOutDetails.setFilter(false);
                    checkInOutDetails.setLocality(null);
                    checkInOutDetails.setAmenities(null);
                    checkInOutDetails.setTemples(null);
                    checkInOutDetails.setStar(null);
                    checkInOutDetails.setDefault_max(null);
                    checkInOutDetails.setDefault_min(null);
                    checkInOutDetails.setMax_price(null);
                    checkInOutDetails.setMin_price(null);
                    intent = new Intent();
                    intent.putExtra("hotelFilterEntity", filterEntity);
                    intent.putExtra("hotelEntity", hotelEntity);
                    intent.putExtra("filter_applied", filterApplied);
                    // Paging restarts at "1" to "50", stored as strings.
                    checkInOutDetails.setStartPage("1");
                    checkInOutDetails.setEndPage("50");
                    intent.putExtra("checkInOutEntity", checkInOutDetails);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            // Each star row toggles. Selecting sets filterApplied, the highlight, a true entry in
            // starSelections and a flag of 1. Deselecting undoes all of these except
            // filterApplied, which stays true even when no star is left.
            case R.id.llStarOne:
                if (star1Selected) {
                    star1Text.setBackgroundResource(R.drawable.start_filter_unselected);
                    star1Text.setTextColor(getResources().getColor(R.color.primary_text));
                    star1Selected = false;
                    setStarSelection(1, star1Selected);
                        filterEntity.setStar_1(0);
                } else {
                    filterApplied = true;
                    star1Text.setBackgroundResource(R.drawable.start_filter_selected);
                    star1Text.setTextColor(getResources().getColor(R.color.white));
                    star1Selected = true;
                    setStarSelection(1, star1Selected);
                        filterEntity.setStar_1(1);
                }
                break;

            case R.id.llStarTwo:
                if (star2Selected) {
                   star2Text.setBackgroundResource(R.drawable.start_filter_unselected);
                    star2Text.setTextColor(getResources().getColor(R.color.primary_text));
                    star2Selected = false;
                    setStarSelection(2, star2Selected);
                    filterEntity.setStar_2(0);
                } else {
                    filterApplied = true;
                    star2Text.setBackgroundResource(R.drawable.start_filter_selected);
                    star2Text.setTextColor(getResources().getColor(R.color.white));
                    star2Selected = true;
                    setStarSelection(2, star2Selected);
                    filterEntity.setStar_2(1);
                }
                break;

            case R.id.llStarThree:
                if (star3Selected) {
                    star3Text.setBackgroundResource(R.drawable.start_filter_unselected);
                    star3Text.setTextColor(getResources().getColor(R.color.primary_text));
                    star3Selected = false;
                    setStarSelection(3, star3Selected);
                    filterEntity.setStar_3(0);
                } else {
                    filterApplied = true;
                    star3Text.setBackgroundResource(R.drawable.start_filter_selected);
                    star3Text.setTextColor(getResources().getColor(R.color.white));
                    star3Selected = true;
                    setStarSelection(3, star3Selected);
                    filterEntity.setStar_3(1);
                }
                break;

            case R.id.llStarFour:
                if (star4Selected) {
                    star4Text.setBackgroundResource(R.drawable.start_filter_unselected);
                    star4Text.setTextColor(getResources().getColor(R.color.primary_text));
                    star4Selected = false;
                    setStarSelection(4, star4Selected);
                    filterEntity.setStar_4(0);
                } else {
                    filterApplied = true;
                    star4Text.setBackgroundResource(R.drawable.start_filter_selected);
                    star4Text.setTextColor(getResources().getColor(R.color.white));
                    star4Selected = true;
                    setStarSelection(4, star4Selected);
                    filterEntity.setStar_4(1);
                }
                break;

            case R.id.llStarFive:
                if (star5Selected) {
                    star5Text.setBackgroundResource(R.drawable.start_filter_unselected);
                    star5Text.setTextColor(getResources().getColor(R.color.primary_text));
                    star5Selected = false;
                    setStarSelection(5, star5Selected);
                    filterEntity.setStar_5(0);
                } else {
                    filterApplied = true;
                    star5Text.setBackgroundResource(R.drawable.start_filter_selected);
                    star5Text.setTextColor(getResources().getColor(R.color.white));
                    star5Selected = true;
                    setStarSelection(5, star5Selected);
                    filterEntity.setStar_5(1);
                }
                break;

            // Clear resets this screen only. The caller sees the change after Apply, which then
            // takes its reset branch.
            case R.id.tvClear:
                clearFilters();
                break;

            // Before the list screen opens, the filter entity gets the hotel's full locality list
            // as the choices. The current details go under "checkOutEntity", "filterList" names
            // which list to show, and request code 100 routes the result to the locality branch of
            // onActivityResult.
            case R.id.cvLocality:
                intent = new Intent(this,HotelFilterListActivity.class);
                filterEntity.setLocality(hotelEntity.getLocality());
                intent.putExtra("hotelFilterEntity",filterEntity);
                intent.putExtra("checkOutEntity",checkInOutDetails);
                intent.putExtra("filterApplied",filterApplied);
                intent.putExtra("filterList","HOTEL_LOCALITY");
                startActivityForResult(intent,100);
                break;

            // Same as the locality card, but with the hotel's temples, the "HOTEL_TEMPLE" list
            // name and request code 300.
            case R.id.cvTemple:
                intent = new Intent(this,HotelFilterListActivity.class);
                filterEntity.setTemples(hotelEntity.getTemples());
                intent.putExtra("hotelFilterEntity",filterEntity);
                intent.putExtra("checkOutEntity",checkInOutDetails);
                intent.putExtra("filterList","HOTEL_TEMPLE");
                intent.putExtra("filterApplied",filterApplied);
                startActivityForResult(intent,300);
                break;

            // Same as the locality card, but with the hotel's amenities, the "HOTEL_AMINITY" list
            // name and request code 200.
            case R.id.cvAmenities:
                intent = new Intent(this,HotelFilterListActivity.class);
                filterEntity.setAmenities(hotelEntity.getAmenities());
                intent.putExtra("hotelFilterEntity",filterEntity);
                intent.putExtra("checkOutEntity",checkInOutDetails);
                intent.putExtra("filterApplied",filterApplied);
                intent.putExtra("filterList","HOTEL_AMINITY");
                startActivityForResult(intent,200);
                break;

            default:
                break;
        }
    }
}
