/*
 * Hosts one tool fragment picked by the layout id passed as CONTAINER_ID. toolFragment maps each
 * known layout to a new fragment, and onCreate hands that fragment the intent's extras as
 * arguments and puts it into content_frame. An id with no match closes the activity.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmebex.in.fragments.FareCalculatorFragment;
import com.garmebex.in.fragments.SeatAvailabilityFragment;
import com.garmebex.in.fragments.TrainsAtStationFragment;
import com.garmebex.in.fragments.TrainsBetweenStationsFragment;
import com.garmebex.in.fragments.MedicalContactFragment;
import com.garmebex.in.fragments.RailWisdomCardFragment;
import com.garmebex.in.fragments.TrainTimeTableFragment;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Shows one train tool: the fragment whose layout id arrives as the CONTAINER_ID extra (the home
 * tiles, the travel-store menu item, the speedometer). The fragment gets the intent's extras as
 * its arguments.
 */
public class HomePageContainerActivity extends BaseActivity {

    /**
     * The extra key that HomePageActivity.openTool sets to a tool's layout id.
     */
    public static final String CONTAINER_ID = "CONTAINER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_container);
        // After recreation, the fragment manager restores the fragment it already holds, and
        // adding another here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        // A missing extra gives 0, which is no resource id, so toolFragment returns null and the
        // activity finishes.
        Fragment fragment = toolFragment(getIntent().getIntExtra(CONTAINER_ID, 0));
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /** The fragment of the tool whose layout is given, or null for a layout that is no tool. */
    static Fragment toolFragment(int layoutId) {
        // Each call returns a new fragment, and a layout id must be listed here for its tool to
        // open from openTool.
        switch (layoutId) {
            case R.layout.fragment_card_seat_availability:
                return new SeatAvailabilityFragment();
            case R.layout.fragment_card_between_stations:
                return new TrainsBetweenStationsFragment();
            case R.layout.fragment_card_at_stations:
                return new TrainsAtStationFragment();
            case R.layout.fragment_card_fare_calculator:
                return new FareCalculatorFragment();
            case R.layout.fragment_card_trainno_onthego:
                return new com.garmebex.in.LiveTrainStatus.Fragments.TrainStatusSearchFragment();
            case R.layout.fragment_card_speedview:
                return new com.garmebex.in.speedometer.SpeedometerFragment();
            case R.layout.fragment_card_trainno_timetablenew: return new TrainTimeTableFragment();
            case R.layout.fragment_card_get_medical_contact: return new MedicalContactFragment();
            case R.layout.fragment_img_card: return new RailWisdomCardFragment();
            case R.layout.fragment_pnr: return new com.garmebex.in.fragments.PnrStatusFragment();
            case R.layout.fragment_product_landing: return new com.garmebex.in.merchandise.fragments.ProductLandingFragment();
            default:
                return null;
        }
    }
}
