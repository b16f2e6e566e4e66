/*
 * Seeds TinyDB with an active trip for 12951 and its stored route, and fixes the backend's clock.
 * It opens the running status online, then removes the network, enables GPS and grants fine
 * location. It follows the "why delayed" dialog's GPS link into offline tracking and posts a GPS
 * fix on the default EventBus. It checks the stations, distance and time the screen derives from
 * the stored route. Last, it checks that a refresh with no network ends in an ErrorDialog with no
 * progress dialog left showing.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.activities.OfflineTrackingActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.garmebex.rylocation.BusinessLayer.BusinessEntity.RYLocation;
import in.garmebex.rylocation.BusinessLayer.events.LocationEvent;
import in.garmebex.rylocation.Persistent.TinyDB;

/** Offline tracking: with no network, the train placed from the GPS and the route stored for the trip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class OfflineTrackingTest extends WithBackend {

    @After
    public void forgetTheTime() {
        // Removes the fixed backend time so later tests in the same JVM do not inherit 22:30.
        System.clearProperty("garmebex.backend.now");
    }

    /** A station of the trip's route as the trip's alarm keeps it. */
    private static Map<String, Object> station(String name, double lat, double lng, int minutes, int km, boolean halt) {
        // LinkedHashMap keeps the keys in insertion order. The minutes are minutes of the day
        // stored as a string, so 990 is 16:30 and 1240 is 20:40.
        Map<String, Object> stop = new LinkedHashMap<>();
        stop.put("stationName", name);
        stop.put("latitude", lat);
        stop.put("longitude", lng);
        stop.put("timeInMinutes", String.valueOf(minutes));
        stop.put("distance", km);
        // 1386 is the route's total distance, so Surat at 263 km gets 1123 km to destination.
        stop.put("distanceToDestination", 1386 - km);
        stop.put("isHalt", halt);
        // Each stop is wrapped with its train number, giving entries of the form {trainNo,
        // station}.
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("trainNo", "12951");
        entry.put("station", stop);
        return entry;
    }

    private static String text(OfflineTrackingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void placesTheTrainFromTheStoredRouteWithoutNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the trip as active for train 12951 in the shared TinyDB storage.
        TinyDB tinyDB = new TinyDB(app);
        tinyDB.putBoolean("isActiveTrip", true);
        tinyDB.putString("train_no", "12951");
        List<Map<String, Object>> route = new ArrayList<>();
        route.add(station("Mumbai CSMT", 18.9398, 72.8355, 990, 0, true));
        route.add(station("Dadar", 19.0186, 72.8424, 1005, 9, true));
        route.add(station("Vasai Road", 19.3826, 72.8320, 1040, 48, false));
        route.add(station("Surat", 21.2049, 72.8411, 1240, 263, true));
        route.add(station("Vadodara", 22.3106, 73.1810, 1378, 392, true));
        route.add(station("Ratlam", 23.3420, 75.0400, 1655, 653, true));
        // The route is stored under "alarmStationList" followed by the train number.
        tinyDB.putListObject("alarmStationList12951", route);

        // The running status seen while online; then the network goes and the GPS locator opens.
        System.setProperty("garmebex.backend.now", LocalDate.now() + "T22:30");
        // The status screen is opened directly with today's date, as the search tool would pass
        // it.
        Intent statusIntent = new Intent(app, OnTheGoActivity.class).putExtra("trainNo", "12951")
                .putExtra("todayDate", LocalDate.now().toString());
        OnTheGoActivity status = Robolectric.buildActivity(OnTheGoActivity.class, statusIntent).setup().get();
        RecyclerView stops = status.findViewById(R.id.rvTrainDetailsList);
        // Waits for the header plus at least one stop row to be laid out, because child 0 is read
        // next.
        Wait.until("the status", () -> stops.getAdapter() != null && stops.getChildCount() > 1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connectivity from here on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // GPS is enabled before the link is followed.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Its last report (leaving Surat at 20:40) is old: the "why delayed" icon shows, and its
        // dialog's GPS locator link opens the tracking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Child 0 is the header row, which holds the "why delayed" icon.
        View whyDelayed = stops.getChildAt(0).findViewById(R.id.ivWhyDelayed);
        assertEquals(View.VISIBLE, whyDelayed.getVisibility());
        whyDelayed.performClick();
        TextView gpsLink = ShadowDialog.getLatestDialog().findViewById(R.id.gps_enable);
        ((Spanned) gpsLink.getText()).getSpans(0, gpsLink.length(), ClickableSpan.class)[0].onClick(gpsLink);
        // The offline screen's launch is only recorded, so it is built from that intent on the
        // next line.
        Intent offlineIntent = shadowOf(status).getNextStartedActivity();
        assertEquals(OfflineTrackingActivity.class.getName(), offlineIntent.getComponent().getClassName());
        OfflineTrackingActivity offline = Robolectric.buildActivity(OfflineTrackingActivity.class, offlineIntent).setup().get();
        assertEquals("12951-Mumbai Rajdhani", text(offline, R.id.txt_trainName));

        // A fix 10 km short of Vadodara
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Per the comment above, these coordinates lie about 10 km short of Vadodara.
        fix.setLatitude(22.225);
        fix.setLongitude(73.155);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        // The fix reaches the offline screen through its EventBus subscription, not through the
        // LocationManager.
        EventBus.getDefault().post(new LocationEvent(new RYLocation(fix)));

        assertEquals(View.VISIBLE, offline.findViewById(R.id.sv_offline).getVisibility());
        assertEquals("Surat", text(offline, R.id.txt_left_station));
        assertEquals("Vadodara", text(offline, R.id.txt_next_station));
        // These values match the stored route's Surat to Vadodara gap: 392 - 263 = 129 km and 1378
        // - 1240 = 138 minutes.
        assertEquals("129 Kms to go", text(offline, R.id.txt_distance_to_go));
        assertEquals("138min", text(offline, R.id.txt_ttr));
        // Vasai Road is the stop stored just before Surat. It is a non-halt station, so non-halts
        // are not skipped here.
        assertEquals("Vasai Road", text(offline, R.id.txt_prev_station));
        assertTrue(text(offline, R.id.txt_offline).startsWith("Train status without internet."));
        RecyclerView list = offline.findViewById(R.id.rv_view_all);
        // The "view all" list shows one row per stored station, six here.
        assertEquals(route.size(), list.getAdapter().getItemCount());

        // A refresh while still offline says so and leaves no wait dialog over the screen.
        offline.findViewById(R.id.iv_refresh_lts).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        // Every dialog shown so far is checked, so a progress dialog left open from an earlier
        // step would also fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
