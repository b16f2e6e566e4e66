package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.fragments.LocalFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/**
 * Local trains from the locals tile: a city, its local and metro tabs, a route's next trains.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMetroTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The city's tabs, as the city list opens them. */
    private static LocalTrainsInputActivity cityTabs(String city) throws InterruptedException {
        final LocalTrainsInputActivity tabs = Robolectric.buildActivity(LocalTrainsInputActivity.class,
                new Intent().putExtra("city", city)).setup().get();
        final ViewPager pager = tabs.findViewById(R.id.pager);
        Wait.until("the city's tabs", () -> pager.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return tabs;
    }

    @Test
    public void theLocalsTilePicksACityAndShowsItsTabs() throws Exception {
        // the home page's locals tile opens the city list
        final LocalTrainCityListActivity cities = Robolectric.buildActivity(LocalTrainCityListActivity.class,
                new Intent()).setup().get();
        final RecyclerView list = cities.findViewById(R.id.listView_local_train);
        Wait.until("the cities", () -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // the suggested header, three cities, the all-cities header, the fourth city
        assertEquals(6, list.getAdapter().getItemCount());
        View mumbai = list.getChildAt(1);
        assertEquals("Mumbai", ((TextView) mumbai.findViewById(R.id.textView_cityName)).getText().toString());
        assertEquals("Local & Metro", ((TextView) mumbai.findViewById(R.id.textViewControl)).getText().toString());
        mumbai.performClick();
        Intent opened = shadowOf(cities).getNextStartedActivity();
        assertEquals(LocalTrainsInputActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Mumbai", opened.getStringExtra("city"));

        LocalTrainsInputActivity tabs = cityTabs("Mumbai");
        TabLayout tabStrip = tabs.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabStrip.getTabCount());
        assertEquals("Locals", tabStrip.getTabAt(0).getText().toString());
        assertEquals("Metro", tabStrip.getTabAt(1).getText().toString());
    }

    @Test
    public void aCityWithOnlyLocalsShowsOnlyItsLocalStations() throws Exception {
        LocalTrainsInputActivity tabs = cityTabs("Chennai");
        assertEquals(View.GONE, tabs.findViewById(R.id.sliding_tabs).getVisibility());
        Spinner from = tabs.findViewById(R.id.spinner_from_station);
        assertEquals(4, from.getAdapter().getCount());
        assertEquals("Chennai Beach (MSB)", from.getAdapter().getItem(0));
    }

    @Test
    public void aLocalRouteShowsItsNextThreeTrains() throws Exception {
        LocalTrainsInputActivity tabs = cityTabs("Mumbai");
        View localPage = ((LocalFragment) tabs.getSupportFragmentManager().getFragments().get(0)).getView();
        ((Spinner) localPage.findViewById(R.id.spinner_from_station)).setSelection(1);
        ((Spinner) localPage.findViewById(R.id.spinner_to_station)).setSelection(3);
        localPage.findViewById(R.id.btn_search_trains).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LocalTrainsCardActivity.class.getName(), opened.getComponent().getClassName());
        LocalRouteData route = (LocalRouteData) opened.getSerializableExtra("localRouteData");
        assertEquals("DDR", route.getFrom_Station_Code());
        assertEquals("ADH", route.getTo_Station_Code());
        assertEquals("Mumbai", route.getCity());

        final LocalTrainsCardActivity cards = Robolectric.buildActivity(LocalTrainsCardActivity.class, opened).setup().get();
        final ListView list = cards.findViewById(R.id.local_train_listview);
        Wait.until("the route's cards", () -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View trains = list.getChildAt(0);
        String first = ((TextView) trains.findViewById(R.id.train_name_first)).getText().toString();
        assertTrue(first, first.contains("Churchgate - Borivali Western"));
        assertTrue(((TextView) trains.findViewById(R.id.train_name_third)).getText().length() > 0);
        // the alert of the route in the data
        assertEquals("Slow trains running late after a signal fault at Bandra",
                ((TextView) cards.findViewById(R.id.route_related_alert)).getText().toString());
    }
}
