/*
 * Gives LocalFragment the city's metro stations and, for a chosen pair of stations, builds the
 * intent that opens MetroTrainsCardActivity with that route.
 */
package com.garmebex.in.fragments;

import android.content.Intent;

import com.garmebex.in.activities.MetroTrainsCardActivity;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.Station;

import java.util.List;

/**
 * Metro tab of a city: the city's metro stations, opening the metro route's cards.
 */
public class MetroFragment extends LocalFragment {

    @Override
    protected List<Station> stations() {
        // Null while commonEntity is not set, so the station list is absent until the city's data
        // has been loaded.
        return commonEntity == null ? null : commonEntity.getMetroStationList();
    }

    @Override
    protected Intent routeIntent(String city, Station from, Station to) {
        // The route carries the city and both stations' codes and names, and is passed whole under
        // the "MetroRouteData" key.
        MetroRouteData routeData = new MetroRouteData();
        routeData.setCity(city);
        routeData.setFrom_Station_Code(from.getCode());
        routeData.setFrom_Station_Name(from.getName());
        routeData.setTo_Station_Code(to.getCode());
        routeData.setTo_Station_Name(to.getName());
        Intent intent = new Intent(getActivity(), MetroTrainsCardActivity.class);
        intent.putExtra("MetroRouteData", routeData);
        return intent;
    }
}
