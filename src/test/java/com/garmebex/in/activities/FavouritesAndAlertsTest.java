/*
 * Tests favourite stations, station pairs and trains, and the alert search, against local storage
 * and the test backend. Favourites are written and read through DBAdapter with SQL on the
 * Favorites table, where FavoriteType tells the kinds apart. The configure screen is opened on one
 * page by the fav_typeID extra, and page finds that page's view by fragment class. The alert test
 * types a query, checks the intent it starts, and then clicks the first recommendation.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterAddFav;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.Station;
import com.garmebex.in.fragments.AlertSearchFragment;
import com.garmebex.in.fragments.FavFirstPageFragment;
import com.garmebex.in.fragments.FavSecondPageFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/**
 * Favourite stations and trains (configure), and the alert search.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndAlertsTest extends WithBackend {

    /**
     * Matches the fragment's class exactly, so a subclass is not taken. Throws AssertionError when
     * no fragment of that class is attached.
     */
    private static View page(ConfigureFavoritesActivity screen, Class<? extends Fragment> kind) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == kind) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    @Test
    public void aStationFoundOfflineBecomesAFavourite() throws Exception {
        Station bhopal = new Station("Bhopal", "BPL");
        // Any set-up Activity gives DBAdapter a context. The rows written through it are then read
        // by the screen opened below.
        final DBAdapter db = new DBAdapter(Robolectric.setupActivity(android.app.Activity.class));
        // the app id that registration keeps
        SharedPreferenceManager.setSharedprefrenceAppId(RuntimeEnvironment.getApplication(), "APP-7");
        // The station is inserted into the local station table before the screen opens, so typing
        // Bho finds it without any request.
        db.insertAllStationsInLocalDB(Collections.singletonList(bhopal));

        ConfigureFavoritesActivity screen = Robolectric.buildActivity(ConfigureFavoritesActivity.class, new Intent().putExtra("fav_typeID", 0)).setup().get();
        View stations = page(screen, FavFirstPageFragment.class);
        ((EditText) stations.findViewById(R.id.etFavSearch)).setText("Bho");
        ListView found = stations.findViewById(R.id.lvFavCandidates);
        // The candidate's label is the name followed by the code in brackets, and the same label
        // is stored as the favourite.
        assertEquals("Bhopal [BPL]", found.getAdapter().getItem(0));
        // The click lands on the name text inside the row. A confirmation dialog follows, and its
        // positive button adds the favourite.
        found.getAdapter().getView(0, null, found).findViewById(R.id.txtVw_favName).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Stations are stored under FavoriteType 4 even though the page was opened with fav_typeID
        // 0; the two numberings differ.
        Wait.until("the favourite kept", () -> !db.getFavorites("select FavoriteText from Favorites where FavoriteType=4").isEmpty());
        assertEquals("Bhopal [BPL]", db.getFavorites("select FavoriteText from Favorites where FavoriteType=4").get(0));
        final ListView favorites = stations.findViewById(R.id.lvFavorites);
        assertEquals(1, favorites.getAdapter().getCount());
    }

    @Test
    public void aStationPairTheServerAcceptedIsKeptWithThePairs() throws Exception {
        android.app.Activity screen = Robolectric.setupActivity(android.app.Activity.class);
        String pair = "Bhopal [BPL]\t To \tNew Delhi [NDLS]";
        // AdapterAddFav with type 2 is called directly, and the pair ends up under FavoriteType 6
        // with its tab and To separators kept in the stored text.
        new AdapterAddFav<Object>(screen, R.layout.row_favorite, Collections.singletonList(pair), 2).AddFvtMethod(pair);
        assertEquals(Collections.singletonList(pair), new DBAdapter(screen).getFavorites("select FavoriteText from Favorites where FavoriteType=6"));
    }

    @Test
    public void aFavouriteTrainCanBeRemoved() throws Exception {
        DBAdapter db = new DBAdapter(Robolectric.setupActivity(android.app.Activity.class));
        // The train is inserted with raw SQL under FavoriteType 2 before the screen opens, and
        // fav_typeID 1 shows the trains page.
        db.insertFavorite("INSERT INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (\"[12951] - Mumbai Rajdhani\",2,\"2026-12-16 10:00:00\")");

        ConfigureFavoritesActivity screen = Robolectric.buildActivity(ConfigureFavoritesActivity.class, new Intent().putExtra("fav_typeID", 1)).setup().get();
        View trains = page(screen, FavSecondPageFragment.class);
        ListView favorites = trains.findViewById(R.id.lvFavorites);
        assertEquals("[12951] - Mumbai Rajdhani", favorites.getAdapter().getItem(0));
        // The delete is clicked on a freshly built row view, yet it must reach both the database
        // and the page, which then shows its no-favourites text.
        favorites.getAdapter().getView(0, null, favorites).findViewById(R.id.imgBtn_del_button).performClick();

        assertTrue(db.getFavorites("select FavoriteText from Favorites where FavoriteType=2").isEmpty());
        assertEquals(View.VISIBLE, trains.findViewById(R.id.tvNoFav).getVisibility());
    }

    @Test
    public void alertSearchOpensTheAlertsOfWhatIsTyped() throws Exception {
        SearchAlertActivity screen = Robolectric.buildActivity(SearchAlertActivity.class).setup().get();
        // search stays null when no AlertSearchFragment is attached, and the next line then fails
        // with a NullPointerException.
        View search = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertSearchFragment) {
                search = fragment.getView();
            }
        }
        ((EditText) search.findViewById(R.id.etAlertSearch)).setText("ndls");
        search.findViewById(R.id.btnAlertSearch).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The typed ndls must come out upper-cased in brackets as VENUE_NAME, with the search_url
        // ordinal as TYPE.
        assertEquals(CommonKeyUtility.WISDOM_ALERT_TYPE.search_url.ordinal(), opened.getIntExtra("TYPE", -1));
        assertEquals("[NDLS]", opened.getStringExtra("VENUE_NAME"));

        ListView recommendations = search.findViewById(R.id.lvAlertRecommendations);
        // The shadow clicks the first recommendation, which must open the delayed-trains screen.
        shadowOf(recommendations).performItemClick(0);
        assertEquals(ShowDelayedTrainsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
