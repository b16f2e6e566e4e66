package com.garmebex.in.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garmebex.in.entities.SearchStationEntity;

import org.robolectric.shadows.ShadowActivity;

/** Shared test helper: taps a station field and hands back the station as the station search does. */
public final class StationSearch {

    private StationSearch() {
    }

    public static void pick(Activity screen, int field, String code, String name) {
        screen.findViewById(field).performClick();
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        SearchStationEntity station = new SearchStationEntity();
        station.setStationCode(code);
        station.setStationName(name);
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("selected_station", station));
    }
}
