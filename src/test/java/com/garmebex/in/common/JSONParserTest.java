/*
 * Feeds literal server JSON strings to JSONParser and checks both the objects it returns and its
 * side effects on the Robolectric application and its default shared preferences. The home tests
 * turn on one comparison: the installed build against app_version less app_version_offset. Above
 * that value, the normal cards come back and the raw answer is cached. At or below it, only the
 * forced-update card comes back and nothing is cached. The station test reads a private field by
 * reflection, and the PNR test checks the field mapping and the null returned for a status other
 * than OK.
 */
package com.garmebex.in.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmebex.in.entities.ArrivalDepartureList;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.PNRStatus;
import com.garmebex.in.homecards.ArrivalDepartureStationsCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.mobile.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The home and PNR answers of the server as JSONParser turns them into the cards and the status
 * the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    @Test
    public void homeAnswerGivesTheSearchCardFirstAndItsDynamicCardsAndIsCached() throws Exception {
        // The cast to MainApplication further down holds only because the Robolectric application
        // of this module is that class.
        Context context = RuntimeEnvironment.getApplication();
        // the installed build is 120, newer than app_version 124 less its offset of 5
        String home = "{\"app_version\":124,\"app_version_offset\":5,"
                + "\"dynamic_cards\":[{\"title\":\"Hotels near your station\",\"deeplink\":\"app://hotels\",\"is_bottom\":0}]}";

        HomeFactory factory = new JSONParser().parseHomeJSON(home, context);

        // The search card is expected at index 0, before any card built from dynamic_cards.
        assertEquals(CommonKeyUtility.HomeCardType.SEARCH_CARD, factory.getiHomeCardDatas().get(0).getHomeCardType());
        // The loop keeps the last dynamic card it meets; with none, dynamic stays null and the
        // assertion below throws instead of failing with a message.
        DynamicCard dynamic = null;
        for (IHomeCardData card : factory.getiHomeCardDatas()) {
            if (card.getHomeCardType() == CommonKeyUtility.HomeCardType.DYNAMIC_CARD) {
                dynamic = (DynamicCard) card;
            }
        }
        assertEquals("Hotels near your station", dynamic.getDynamicCardData().getTitle());
        assertEquals("app://hotels", dynamic.getDynamicCardData().getDeeplink());
        assertFalse(((MainApplication) context).isForceUpdateRequired());
        // The cached value is the exact input string under the key HomeFactory, not a
        // re-serialised copy.
        assertEquals(home, PreferenceManager.getDefaultSharedPreferences(context).getString("HomeFactory", null));
    }

    @Test
    public void aBuildAtOrBelowTheServersVersionLessItsOffsetGetsOnlyTheForcedUpdateCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // Worked case: 125 less 5 is 120, equal to the installed build, so the update is forced;
        // the previous test's 124 less 5 is 119, below the build, so nothing is forced.
        HomeFactory factory = new JSONParser().parseHomeJSON("{\"app_version\":125,\"app_version_offset\":5}", context);

        assertTrue(((MainApplication) context).isForceUpdateRequired());
        // Exactly one card comes back: even the search card is left out.
        assertEquals(1, factory.getiHomeCardDatas().size());
        assertEquals(CommonKeyUtility.HomeCardType.FORCE_VERSION_UPDATE, factory.getiHomeCardDatas().get(0).getHomeCardType());
        // Null here relies on each test starting with empty preferences, so the previous test's
        // cached answer cannot leak in.
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("HomeFactory", null));
    }

    @Test
    public void theNextNearestStationsKeepTheirStateNames() throws Exception {
        // Numbers such as lat, lng and distance arrive as strings, and this answer carries no
        // app_version at all.
        HomeFactory factory = new JSONParser().parseHomeJSON("{\"my_next_nearest_stations\":[{\"code\":\"DR\",\"name\":\"Dadar\","
                + "\"lat\":\"19.02\",\"lng\":\"72.84\",\"state_name\":\"Maharashtra\",\"in_proximity\":true,\"distance\":\"1.2\"}]}",
                RuntimeEnvironment.getApplication());

        ArrivalDepartureStationsCard stations = null;
        for (IHomeCardData card : factory.getiHomeCardDatas()) {
            if (card instanceof ArrivalDepartureStationsCard) {
                stations = (ArrivalDepartureStationsCard) card;
            }
        }
        // the station has no reader of its state name
        Field stateName = ArrivalDepartureList.class.getDeclaredField("state_name");
        // setAccessible lets Field.get read the field regardless of its access modifier.
        stateName.setAccessible(true);
        assertEquals("Maharashtra", stateName.get(stations.getArrivalDepartureLists().get(0)));
    }

    @Test
    public void pnrAnswerGivesTheJourneyAndEachPassengersSeatOnlyWhenItsStatusIsOk() throws Exception {
        String answer = "{\"status\":\"OK\",\"pnr_number\":\"4512345678\",\"train_name\":\"Rajdhani Express\","
                + "\"board_from\":\"NDLS\",\"board_to\":\"MMCT\",\"class\":\"3A\",\"train_number\":\"12951\","
                + "\"travel_date\":\"10-05-2031\",\"board_from_name\":\"New Delhi\",\"board_to_name\":\"Mumbai Central\","
                + "\"chart_prepared\":false,\"passenger\":[{\"seat_number\":\"B2, 34\",\"status\":\"CNF\"},"
                + "{\"seat_number\":\"W/L 7\",\"status\":\"WL\"}]}";

        PNRStatus status = new JSONParser().parsePNRStatusJSON(answer);

        assertEquals("4512345678", status.getPnr_number());
        assertEquals("12951", status.getTrain_number());
        assertEquals("MMCT", status.getBoard_to());
        assertEquals(2, status.getPassenger().size());
        // The seat text is kept verbatim, comma and space included.
        assertEquals("B2, 34", status.getPassenger().get(0).getSeat_number());
        assertEquals("WL", status.getPassenger().get(1).getStatus());

        // A status other than OK, here INVALID_PNR, gives null rather than a partly filled
        // PNRStatus, so callers must check for null.
        assertNull(new JSONParser().parsePNRStatusJSON("{\"status\":\"INVALID_PNR\"}"));
    }
}
