/*
 * Supplies a view pager with three station pages built from the station code and name given to the
 * constructor: station info, route to a destination station, and wisdom. The page count is the
 * length of the titles array, so positions 0 to 2 are the only ones that yield a fragment from
 * getItem; any other position gives null.
 */
package com.garmebex.in.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.fragments.StationRouteFragment;
import com.garmebex.in.fragments.StationInfoFragment;
import com.garmebex.in.fragments.WisdomFragment;

public class AdapterMedicalEmergencyPager extends FragmentPagerAdapter {
    private String[] titles;
    int PAGE_COUNT;
    String stationCode, stationName, to_station_Code, to_station_Name, current_tab;
    int wisdomPositionID;
    MedicalEmergencyForStationEntity medicalEmergencyForStationEntity;

    //constructor to get all the data
    public AdapterMedicalEmergencyPager(FragmentManager fm, String[] titles, String stationCode, String stationName, String to_station_code, String to_station_name, String current_tab, int wisdomPositionID) {
        super(fm);
        this.titles = titles;
        // Fixed at construction from the array length, so getPageTitle can index titles for every
        // position below getCount.
        this.PAGE_COUNT = titles.length;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.to_station_Code = to_station_code;
        this.to_station_Name = to_station_name;
        this.current_tab = current_tab;
        this.wisdomPositionID = wisdomPositionID;
    }

    //set fragment for each position
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 also gets the current tab, 1 the destination station, and 2 the wisdom
        // position id.
        switch (position) {
            case 0:
                fragment = StationInfoFragment.newInstance(stationCode, stationName, current_tab);
                break;
            case 1:
                fragment = StationRouteFragment.newInstance(stationCode, stationName, to_station_Code, to_station_Name);
                break;
            case 2:
                fragment = WisdomFragment.newInstance(stationCode, stationName, wisdomPositionID);
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    //set page title for each position
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    //number of pages
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
