/*
 * These Robolectric tests walk the locals and metro screens one after another. Each test builds an
 * activity from an Intent and waits with Wait.until for its list adapter to arrive. It then lays
 * the list out by hand so that child rows exist, clicks, and reads the Intent that the shadow
 * activity recorded. That recorded Intent is passed to the next activity, so extras flow from
 * screen to screen as they would in the app. The helpers cityTabs, localRoute, routeCards and
 * metroSaveForm build the usual starting screens. Tests that save routes or send alerts first
 * write ids through SharedPreferenceManager and read saved routes back through DBAdapter.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterHomeFactoryNew;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.fragments.LocalFragment;
import com.garmebex.in.fragments.MetroFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Local trains from the locals tile: a city, its local and metro tabs, a route's next trains.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMetroTest extends WithBackend {

    /** The city's tabs, as the city list opens them. */
    private static LocalTrainsInputActivity cityTabs(String city) throws InterruptedException {
        // setup() runs create, start and resume, so the activity has read the city extra and
        // inflated its pager before this returns.
        final LocalTrainsInputActivity tabs = Robolectric.buildActivity(LocalTrainsInputActivity.class,
                new Intent().putExtra("city", city)).setup().get();
        final ViewPager pager = tabs.findViewById(R.id.pager);
        // The pager gets its adapter only after the city's data has loaded, so reading tabs or
        // fragments before this wait would find none.
        Wait.until("the city's tabs", () -> pager.getAdapter() != null);
        // Idling the main looper runs the tasks posted while the adapter was set, so the page
        // fragments are attached before callers read getFragments().
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * Covers the whole path from the city list: checks its rows, checks that a click passes the
     * city as an extra, and checks that Mumbai's page has a Locals tab and a Metro tab.
     */
    @Test
    public void theLocalsTilePicksACityAndShowsItsTabs() throws Exception {
        // the home page's locals tile opens the city list
        final LocalTrainCityListActivity cities = Robolectric.buildActivity(LocalTrainCityListActivity.class,
                new Intent()).setup().get();
        final RecyclerView list = cities.findViewById(R.id.listView_local_train);
        Wait.until("the cities", () -> list.getAdapter() != null);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0; together with the fixed layout below
        // it makes the RecyclerView bind children, and without it getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // the suggested header, three cities, the all-cities header, the fourth city
        assertEquals(6, list.getAdapter().getItemCount());
        // Child 0 is the suggested header, so index 1 is the first city row.
        View mumbai = list.getChildAt(1);
        assertEquals("Mumbai", ((TextView) mumbai.findViewById(R.id.textView_cityName)).getText().toString());
        assertEquals("Local & Metro", ((TextView) mumbai.findViewById(R.id.textViewControl)).getText().toString());
        mumbai.performClick();
        // Robolectric records the started Intent instead of launching it, which lets the test
        // check the target class and extras and build the next screen itself.
        Intent opened = shadowOf(cities).getNextStartedActivity();
        assertEquals(LocalTrainsInputActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Mumbai", opened.getStringExtra("city"));

        LocalTrainsInputActivity tabs = cityTabs("Mumbai");
        TabLayout tabStrip = tabs.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabStrip.getTabCount());
        assertEquals("Locals", tabStrip.getTabAt(0).getText().toString());
        assertEquals("Metro", tabStrip.getTabAt(1).getText().toString());
    }

    /**
     * A city with only locals hides the tab strip and fills the from-spinner with its own four
     * stations, the first of them Chennai Beach.
     */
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
        // Fragment 0 is the first pager page, which for Mumbai is the locals page.
        View localPage = ((LocalFragment) tabs.getSupportFragmentManager().getFragments().get(0)).getView();
        ((Spinner) localPage.findViewById(R.id.spinner_from_station)).setSelection(1);
        ((Spinner) localPage.findViewById(R.id.spinner_to_station)).setSelection(3);
        // With from at index 1 and to at index 3, the search sends the route DDR to ADH, as the
        // assertions below check.
        localPage.findViewById(R.id.btn_search_trains).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LocalTrainsCardActivity.class.getName(), opened.getComponent().getClassName());
        LocalRouteData route = (LocalRouteData) opened.getSerializableExtra("localRouteData");
        assertEquals("DDR", route.getFrom_Station_Code());
        assertEquals("ADH", route.getTo_Station_Code());
        assertEquals("Mumbai", route.getCity());

        // Built from the very Intent the search started, so the serialized LocalRouteData reaches
        // the cards screen unchanged.
        final LocalTrainsCardActivity cards = Robolectric.buildActivity(LocalTrainsCardActivity.class, opened).setup().get();
        final ListView list = cards.findViewById(R.id.local_train_listview);
        Wait.until("the route's cards", () -> list.getAdapter() != null);
        list.measure(0, 0);
        // A 4000-pixel height is more than enough to lay out the first card, which holds the next
        // trains and the route's alert.
        list.layout(0, 0, 480, 4000);
        // Child 0 is the next-trains card; train_name_first through train_name_third show its
        // three trains.
        View trains = list.getChildAt(0);
        String first = ((TextView) trains.findViewById(R.id.train_name_first)).getText().toString();
        assertTrue(first, first.contains("Churchgate - Borivali Western"));
        assertTrue(((TextView) trains.findViewById(R.id.train_name_third)).getText().length() > 0);
        // the alert of the route in the data
        assertEquals("Slow trains running late after a signal fault at Bandra",
                ((TextView) cards.findViewById(R.id.route_related_alert)).getText().toString());
    }

    /**
     * Builds the LocalRouteData that the locals tab would put under the localRouteData extra, with
     * only city, codes and names set.
     */
    private static LocalRouteData localRoute(String city, String from, String fromName, String to, String toName) {
        LocalRouteData route = new LocalRouteData();
        route.setCity(city);
        route.setFrom_Station_Code(from);
        route.setFrom_Station_Name(fromName);
        route.setTo_Station_Code(to);
        route.setTo_Station_Name(toName);
        return route;
    }

    /** A route's cards, as the locals tab opens them, laid out once they have come. */
    private static LocalTrainsCardActivity routeCards(LocalRouteData route) throws InterruptedException {
        final LocalTrainsCardActivity cards = Robolectric.buildActivity(LocalTrainsCardActivity.class,
                new Intent().putExtra("localRouteData", route)).setup().get();
        final ListView list = cards.findViewById(R.id.local_train_listview);
        Wait.until("the route's cards", () -> list.getAdapter() != null);
        // Idling after the adapter arrives lets cards bound by posted tasks, such as the save
        // popup, appear before layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Lays out once at a fixed size so tests can read card views straight away with
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return cards;
    }

    /**
     * From the first card's all-trains link, opens the day's trains for the route and then one
     * train's time table.
     */
    @Test
    public void allTheDaysLocalTrainsAndOnesTimeTable() throws Exception {
        LocalTrainsCardActivity cards = routeCards(localRoute("Mumbai", "DDR", "Dadar", "ADH", "Andheri"));
        ListView list = cards.findViewById(R.id.local_train_listview);
        // all_train sits on the next-trains card, which is child 0.
        list.getChildAt(0).findViewById(R.id.all_train).performClick();
        Intent opened = shadowOf(cards).getNextStartedActivity();
        // Each getNextStartedActivity call pops one Intent, so the loop skips any other starts
        // made on the way until it reaches the between-stations screen.
        while (opened != null && !opened.getComponent().getClassName().equals(LocalTrainBetweenStationActivity.class.getName())) {
            opened = shadowOf(cards).getNextStartedActivity();
        }
        assertEquals("DDR", opened.getStringExtra("FromstnCode"));

        final LocalTrainBetweenStationActivity between = Robolectric.buildActivity(LocalTrainBetweenStationActivity.class, opened).setup().get();
        final ListView trains = between.findViewById(R.id.listonTheGo);
        Wait.until("the day's trains", () -> trains.getAdapter() != null);
        // a train every 15 minutes from 04:15 to 23:45, the next one first
        assertEquals(79, trains.getAdapter().getCount());
        assertEquals("79 Trains", ((TextView) between.findViewById(R.id.trainTime_distance)).getText().toString());

        // Clicks position 4 with id 4; no row view is needed because the list's item listener
        // receives the position.
        trains.performItemClick(null, 4, 4);
        Intent timeTable = shadowOf(between).getNextStartedActivity();
        assertEquals(LocalTrainsTimeTableActivity.class.getName(), timeTable.getComponent().getClassName());
        // The time table is opened for the train at that same position, matched by its number.
        assertEquals(((com.garmebex.in.entities.LocalTrainList) trains.getAdapter().getItem(4)).getTrainNumber(), timeTable.getStringExtra("trainNo"));
        final LocalTrainsTimeTableActivity schedule = Robolectric.buildActivity(LocalTrainsTimeTableActivity.class, timeTable).setup().get();
        // The list view can be missing until the time table's layout is set, so both the view and
        // its adapter are checked.
        Wait.until("the time table", () -> schedule.findViewById(R.id.list_timetable_schedule) != null
                && ((RecyclerView) schedule.findViewById(R.id.list_timetable_schedule)).getAdapter() != null);
        // a header row and the line's five stations
        assertEquals(6, ((RecyclerView) schedule.findViewById(R.id.list_timetable_schedule)).getAdapter().getItemCount());
    }

    /**
     * Opening the platform screen from a stop, backing out of it, then refreshing must still leave
     * the time table with all five stations.
     */
    @Test
    public void aLocalTimeTableStaysWholeAfterThePlatformScreenAndARefresh() throws Exception {
        final LocalTrainsTimeTableActivity schedule = Robolectric.buildActivity(LocalTrainsTimeTableActivity.class,
                new Intent().putExtra("trainNo", "910004").putExtra("from", "DDR").putExtra("to", "ADH")).setup().get();
        Wait.until("the time table", () -> schedule.findViewById(R.id.list_timetable_schedule) != null
                && ((RecyclerView) schedule.findViewById(R.id.list_timetable_schedule)).getAdapter() != null);
        final RecyclerView stops = schedule.findViewById(R.id.list_timetable_schedule);
        // EXACTLY specs give the RecyclerView a fixed 480 by 4000 size, so it binds the header and
        // the stop rows.
        stops.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        stops.layout(0, 0, 480, 4000);
        // the platform screen of the first station, left with back: no answer comes
        stops.getChildAt(1).findViewById(R.id.pf_layout).performClick();
        // Hands RESULT_CANCELED with null data to onActivityResult, as pressing back on the
        // platform screen would.
        shadowOf(schedule).receiveResult(shadowOf(schedule).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);

        // The current adapter is kept so the wait below can tell when the refresh has set a new
        // one.
        final RecyclerView.Adapter shown = stops.getAdapter();
        shadowOf(schedule).clickMenuItem(R.id.action_refresh);
        // The wait passes only when the refresh has installed a different adapter instance; the
        // count is then read from that new data.
        Wait.until("the refreshed time table", () -> stops.getAdapter() != shown);
        // still a header row and the line's five stations
        assertEquals(6, stops.getAdapter().getItemCount());
    }

    /**
     * Saves a Bandra to Churchgate route from the cards' save popup, reads it back from the
     * database, and expects a local train card on a new home page.
     */
    @Test
    public void aRouteIsSavedAndShowsOnTheHomePage() throws Exception {
        // The app id becomes the start of the saved route's id, as checked below.
        SharedPreferenceManager.setSharedprefrenceAppId(RuntimeEnvironment.getApplication(), "device-local");
        LocalTrainsCardActivity cards = routeCards(localRoute("Mumbai", "BA", "Bandra", "CCG", "Churchgate"));
        // The cards screen of a route that is not saved shows this popup under the tag Dialog
        // Fragment; a route with no trains shows none.
        final DialogFragment popup = (DialogFragment) cards.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        View form = popup.getView();
        ((RadioButton) form.findViewById(R.id.radio_toWork)).setChecked(true);
        // Saving is asynchronous, so the test polls the database until a row appears.
        form.findViewById(R.id.lnrLyt_save).performClick();
        final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Wait.until("the saved route", () -> !db.getLocalTrainSaved_data().isEmpty());
        LocalRouteData saved = db.getLocalTrainSaved_data().get(0);
        assertEquals("BA", saved.getFrom_Station_Code());
        // The route id joins the app id, L, the from code and the to code with hyphens:
        // device-local, L, BA, CCG.
        assertEquals("device-local-L-BA-CCG", saved.getRoute_id());

        // A freshly built home page reads the saved routes, so the card comes from the row written
        // above.
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        final RecyclerView cardsList = home.findViewById(R.id.rvHomeCards);
        Wait.until("the local train card", () -> {
            // Lays the page out again on each poll, so cards bound after the data arrives become
            // children and can be checked.
            Screens.layOut(home, 480, 20000);
            for (int i = 0; i < cardsList.getChildCount(); i++) {
                // The card type is found by its view holder class, not by text.
                if (cardsList.getChildViewHolder(cardsList.getChildAt(i)) instanceof AdapterHomeFactoryNew.IHomeLocalTrainDetailCardHolder) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Follows the metro path for Delhi, where the first page is the metro fragment, through the
     * route's cards, the metros between two stations, and one metro's time table.
     */
    @Test
    public void aMetroRouteItsMetrosAndAMetrosTimeTable() throws Exception {
        LocalTrainsInputActivity tabs = cityTabs("Delhi");
        View metroPage = ((MetroFragment) tabs.getSupportFragmentManager().getFragments().get(0)).getView();
        ((Spinner) metroPage.findViewById(R.id.spinner_from_station)).setSelection(0);
        ((Spinner) metroPage.findViewById(R.id.spinner_to_station)).setSelection(2);
        metroPage.findViewById(R.id.btn_search_trains).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MetroTrainsCardActivity.class.getName(), opened.getComponent().getClassName());
        // The metro extra key is MetroRouteData, spelled unlike the locals key localRouteData.
        assertEquals("RCK", ((MetroRouteData) opened.getSerializableExtra("MetroRouteData")).getTo_Station_Code());

        final MetroTrainsCardActivity cards = Robolectric.buildActivity(MetroTrainsCardActivity.class, opened).setup().get();
        final ListView list = cards.findViewById(R.id.metro_train_listview);
        Wait.until("the metro cards", () -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View metros = list.getChildAt(0);
        String first = ((TextView) metros.findViewById(R.id.train_name_first)).getText().toString();
        assertTrue(first, first.contains("Kashmere Gate - Hauz Khas Yellow Line"));

        // The between-stations screen is built straight from its extras: the from and to codes and
        // names, and the city.
        final MetroTrainBetweenStationActivity between = Robolectric.buildActivity(MetroTrainBetweenStationActivity.class,
                new Intent().putExtra("FromstnCode", "KSG").putExtra("FromstnName", "Kashmere Gate").putExtra("TostnCode", "RCK")
                        .putExtra("TostnName", "Rajiv Chowk").putExtra("city", "Delhi")).setup().get();
        final ListView trains = between.findViewById(R.id.listonTheGo);
        Wait.until("the metros", () -> trains.getAdapter() != null);
        // 200 metros run between Kashmere Gate and Rajiv Chowk in the test data.
        assertEquals(200, trains.getAdapter().getCount());

        final MetroTimeTableActivity timeTable = Robolectric.buildActivity(MetroTimeTableActivity.class,
                new Intent().putExtra("trainNo", "D20003").putExtra("from", "KSG")).setup().get();
        final RecyclerView stops = timeTable.findViewById(R.id.metro_listVw);
        Wait.until("the metro's time table", () -> stops.getAdapter() != null);
        // Metro D20003 from KSG lists four rows in its time table.
        assertEquals(4, stops.getAdapter().getItemCount());
    }

    /**
     * Raises an alert from a Chennai route's bell, confirms it, then finds it listed among the
     * city's alerts.
     */
    @Test
    public void aCrowdAlertIsBroadcastAndListed() throws Exception {
        // Sets the user id that this alert flow runs with.
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1001");
        LocalTrainsCardActivity cards = routeCards(localRoute("Chennai", "MS", "Chennai Egmore", "TBM", "Tambaram"));
        cards.findViewById(R.id.bell).performClick();
        Intent opened = shadowOf(cards).getNextStartedActivity();
        assertEquals(CreateLocalAlertActivity.class.getName(), opened.getComponent().getClassName());

        final CreateLocalAlertActivity create = Robolectric.buildActivity(CreateLocalAlertActivity.class, opened).setup().get();
        ListView types = create.findViewById(R.id.alert_listview);
        // Choosing the alert type at position 1 fills the description with that type's text.
        types.performItemClick(null, 1, 1);
        assertEquals("A ticket checker is on board", ((EditText) create.findViewById(R.id.alert_edittext)).getText().toString());
        create.findViewById(R.id.btn_broadcast_alert).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending ends with a further dialog whose message starts with Your alert; the wait polls
        // for that dialog and not for the confirmation.
        Wait.until("the alert sent", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Your alert"));

        // Lists the alerts for Chennai with train_type 0; exactly one is expected, the one just
        // sent.
        final AllAlertsActivity alerts = Robolectric.buildActivity(AllAlertsActivity.class,
                new Intent().putExtra("city_name", "Chennai").putExtra("train_type", 0)).setup().get();
        final ListView list = alerts.findViewById(R.id.lv_all_alerts);
        Wait.until("the city's alerts", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("A ticket checker is on board", ((TextView) list.getChildAt(0).findViewById(R.id.tv_servc_notice)).getText().toString());
    }

    /**
     * A Kolkata route's cards include an event card. From it the test opens the places at Howrah
     * and the event's stations, and counts the places at each.
     */
    @Test
    public void aRoutesEventShowsItsPlacesByStation() throws Exception {
        LocalTrainsCardActivity cards = routeCards(localRoute("Kolkata", "HWH", "Howrah", "SRP", "Serampore"));
        final ListView list = cards.findViewById(R.id.local_train_listview);
        // The event card comes after the first cards, so each poll lays the list out again and
        // looks for a row whose first station reads Howrah.
        Wait.until("the event's stations", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView station = list.getChildAt(i).findViewById(R.id.first_station_name);
                if (station != null && "Howrah".equals(station.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        // Scans the rows again to keep the card; if more than one matched, the last one would win.
        View eventCard = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView station = list.getChildAt(i).findViewById(R.id.first_station_name);
            if (station != null && "Howrah".equals(station.getText().toString())) {
                eventCard = list.getChildAt(i);
            }
        }
        // Howrah has two places, shown as 2 Locations.
        assertEquals("2 Locations", ((TextView) eventCard.findViewById(R.id.number_of_event_at_first_station)).getText().toString());
        eventCard.findViewById(R.id.linLyt_first_station_with_events).performClick();
        Intent opened = shadowOf(cards).getNextStartedActivity();
        assertEquals(AllPandalsAtOneStationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HWH", opened.getStringExtra("stationCode"));

        // all_station on the same card opens the list of every station that has the event.
        eventCard.findViewById(R.id.all_station).performClick();
        Intent all = shadowOf(cards).getNextStartedActivity();
        assertEquals(AllEventsActivity.class.getName(), all.getComponent().getClassName());
        final AllEventsActivity events = Robolectric.buildActivity(AllEventsActivity.class, all).setup().get();
        // Howrah and Serampore have the event's places; Liluah has none
        assertEquals(2, ((ListView) events.findViewById(R.id.eventsListView)).getAdapter().getCount());

        // Built from the Intent the Howrah row started, so stationCode HWH selects the places.
        final AllPandalsAtOneStationActivity pandals = Robolectric.buildActivity(AllPandalsAtOneStationActivity.class, opened).setup().get();
        final ListView places = pandals.findViewById(R.id.eventsListView);
        Wait.until("the pandals", () -> places.getAdapter() != null);
        assertEquals(2, places.getAdapter().getCount());
    }

    /**
     * With the same index chosen in both spinners, the search starts nothing and no Intent is
     * recorded.
     */
    @Test
    public void theSameStationTwiceIsRefused() throws Exception {
        LocalTrainsInputActivity tabs = cityTabs("Chennai");
        View localPage = ((LocalFragment) tabs.getSupportFragmentManager().getFragments().get(0)).getView();
        ((Spinner) localPage.findViewById(R.id.spinner_from_station)).setSelection(2);
        ((Spinner) localPage.findViewById(R.id.spinner_to_station)).setSelection(2);
        localPage.findViewById(R.id.btn_search_trains).performClick();
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }

    /**
     * Churchgate to Ghatkopar has no line. The first card shows the no-train message with both
     * codes, and no save popup is created.
     */
    @Test
    public void aRouteNoLineRunsSaysSoAndIsNotOfferedForSaving() throws Exception {
        LocalTrainsCardActivity cards = routeCards(localRoute("Mumbai", "CCG", "Churchgate", "GHA", "Ghatkopar"));
        View trains = ((ListView) cards.findViewById(R.id.local_train_listview)).getChildAt(0);
        assertEquals(View.VISIBLE, trains.findViewById(R.id.no_train_lyt).getVisibility());
        assertEquals("No local train runs between CCG and GHA", ((TextView) trains.findViewById(R.id.no_train)).getText().toString());
        assertEquals(null, cards.getSupportFragmentManager().findFragmentByTag("Dialog Fragment"));
    }

    /**
     * A type picked at position 2 with an empty description makes broadcast set an error on the
     * field. No dialog is shown, and ShadowAlertDialog is reset by Robolectric between tests.
     */
    @Test
    public void anAlertWithoutADescriptionIsNotSent() throws Exception {
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1001");
        final CreateLocalAlertActivity create = Robolectric.buildActivity(CreateLocalAlertActivity.class,
                new Intent().putExtra("localRouteData", localRoute("Mumbai", "CCG", "Churchgate", "BVI", "Borivali"))).setup().get();
        ((ListView) create.findViewById(R.id.alert_listview)).performItemClick(null, 2, 2);
        create.findViewById(R.id.btn_broadcast_alert).performClick();
        assertEquals("Please describe the alert", String.valueOf(((EditText) create.findViewById(R.id.alert_edittext)).getError()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The save popup a Delhi metro route's cards open while the route is not saved. */
    private static View metroSaveForm(String from, String fromName, String to, String toName) throws InterruptedException {
        // Builds a MetroRouteData for Delhi the way the metro tab would before opening its cards.
        MetroRouteData route = new MetroRouteData();
        route.setCity("Delhi");
        route.setFrom_Station_Code(from);
        route.setFrom_Station_Name(fromName);
        route.setTo_Station_Code(to);
        route.setTo_Station_Name(toName);
        final MetroTrainsCardActivity cards = Robolectric.buildActivity(MetroTrainsCardActivity.class,
                new Intent().putExtra("MetroRouteData", route)).setup().get();
        // The popup appears only after the cards screen has checked whether the route is saved, so
        // its arrival is awaited.
        Wait.until("the save popup", () -> cards.getSupportFragmentManager().findFragmentByTag("Dialog Fragment") != null);
        return ((DialogFragment) cards.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getView();
    }

    /**
     * Saving a second metro route under the name of a saved route raises a clash dialog.
     * Dismissing it must lose nothing, and saving again under the other name must keep both
     * routes.
     */
    @Test
    public void aNameClashLeftWithBackCostsNoSavedMetroRoute() throws Exception {
        SharedPreferenceManager.setSharedprefrenceAppId(RuntimeEnvironment.getApplication(), "device-local");
        final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        View form = metroSaveForm("KSG", "Kashmere Gate", "RCK", "Rajiv Chowk");
        ((RadioButton) form.findViewById(R.id.radio_toWork)).setChecked(true);
        form.findViewById(R.id.lnrLyt_save).performClick();
        // The first route is stored as To Work before the clashing save is tried.
        Wait.until("the first route saved", () -> db.getMetroTrainSaved_data().size() == 1);

        // another route under the same name: the clash is asked about and left with back
        form = metroSaveForm("KSG", "Kashmere Gate", "NDM", "New Delhi Metro");
        ((RadioButton) form.findViewById(R.id.radio_toWork)).setChecked(true);
        // Saving the second route under the same To Work choice brings up the clash dialog.
        form.findViewById(R.id.lnrLyt_save).performClick();
        // cancel() dismisses the dialog as back would, without choosing either button.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ((RadioButton) form.findViewById(R.id.radio_toHome)).setChecked(true);
        // Saves again under To Home, which clashes with nothing saved.
        form.findViewById(R.id.lnrLyt_save).performClick();
        Wait.until("the second route saved", () -> {
            for (MetroRouteData saved : db.getMetroTrainSaved_data()) {
                if ("NDM".equals(saved.getTo_Station_Code())) {
                    return true;
                }
            }
            return false;
        });
        // Two rows show that backing out of the clash neither replaced nor deleted the first
        // route.
        assertEquals(2, db.getMetroTrainSaved_data().size());
    }
}
