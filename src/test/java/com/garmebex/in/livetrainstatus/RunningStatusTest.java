/*
 * Drives the running-status search from the home page tile and opens the status screen it
 * launches, with the backend's clock fixed per test. The tests cover where a running train is and
 * its remaining stops, and the layout on a 480 by 800 screen. They also cover a shared status link
 * routed through the deep-link handler, a diversion notice before departure, an unknown train's
 * server message, and the map view with no status loaded.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** A train's running status, from the home page's running-status tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class RunningStatusTest extends WithBackend {

    @After
    public void forgetTheTime() {
        // Removes the fixed backend time so later tests in the same JVM do not inherit it.
        System.clearProperty("garmebex.backend.now");
    }

    /** The tool as the tile opens it; the train typed and today chosen; the status screen it opens. */
    private static OnTheGoActivity searchToday(String train) {
        // CONTAINER_ID picks the layout the container activity shows, here the live-status search
        // card.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra("CONTAINER_ID", R.layout.fragment_card_trainno_onthego);
        Activity tool = Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
        ((EditText) tool.findViewById(R.id.etLiveTrainNo)).setText(train);
        tool.findViewById(R.id.btnLiveStatus).performClick();
        // Robolectric records the launch instead of starting it, so the intent can be inspected
        // and built by hand.
        Intent status = shadowOf(tool).getNextStartedActivity();
        assertNotNull("the tool opens the running status", status);
        assertEquals(OnTheGoActivity.class.getName(), status.getComponent().getClassName());
        // The date extra must be today in ISO form (yyyy-MM-dd), the same form the backend clock
        // property uses.
        assertEquals(LocalDate.now().toString(), status.getStringExtra("todayDate"));
        return (OnTheGoActivity) Robolectric.buildActivity(OnTheGoActivity.class, status).setup().get();
    }

    /** A message dialog shows (not the wait dialog, which is an AlertDialog too). */
    private static boolean anAlertShows() {
        // ProgressDialog extends AlertDialog, so the second check is what excludes the wait
        // dialog. Only the latest dialog is looked at.
        return ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWhereTheTrainIsAndTheStopsToCome() throws Exception {
        // 12951 leaves Mumbai CSMT at 16:30 and passes Vasai Road (no halt) at 17:20; at 19:00 it
        // runs towards Surat (20:35).
        System.setProperty("garmebex.backend.now", LocalDate.now() + "T19:00");
        // The train number is typed into the search card, exactly as on the tile.
        OnTheGoActivity status = searchToday("12951");
        RecyclerView stops = status.findViewById(R.id.rvTrainDetailsList);
        // Child 1 is read below, so at least two laid-out rows are needed.
        Wait.until("the status", () -> stops.getAdapter() != null && stops.getChildCount() > 1);

        assertEquals("12951 - Mumbai Rajdhani", text(status, R.id.tvTrainNameNum));
        assertEquals("Crossed at 17:20 hrs", text(status, R.id.tvCrossed));
        assertEquals("BSR - VASAI ROAD", text(status, R.id.tvCrossedJunctionName));
        // Child 1 is the first stop after the header, the next station the train reaches.
        TextView firstStop = stops.getChildAt(1).findViewById(R.id.tvJunctionName);
        assertEquals("Surat", firstStop.getText().toString());
        // stops after Vasai Road, the header and the footer
        assertEquals(5 + 2, stops.getAdapter().getItemCount());
        assertTheListShows(status);
    }

    /** On a phone's screen the list shows its rows above the platform card, and the map button is on the screen. */
    private static void assertTheListShows(OnTheGoActivity status) {
        // Lays out at 480 by 800 pixels, matching the w480dp-h800dp qualifiers.
        Screens.layOut(status, 480, 800);
        RecyclerView stops = status.findViewById(R.id.rvTrainDetailsList);
        View card = status.findViewById(R.id.newPopuPlateform);
        View mapButton = status.findViewById(R.id.fabIcon);
        assertTrue("the list has its rows", stops.isShown() && stops.getHeight() > 0 && stops.getChildCount() > 1);
        // A hidden card passes; a shown one must start at or below the list's bottom edge.
        assertTrue("the platform card is below the list", !card.isShown() || card.getTop() >= stops.getBottom());
        // The map button must end within the 800 px screen and, when the card shows, above the
        // card.
        assertTrue("the map button is on the screen", mapButton.isShown() && mapButton.getBottom() <= 800
                && (!card.isShown() || mapButton.getBottom() <= card.getTop()));
    }

    @Test
    public void aSharedStatusLinkOpensTheTrainsStatus() throws Exception {
        System.setProperty("garmebex.backend.now", LocalDate.now() + "T19:00");
        // the link as the running status shares it, opened on the phone
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.trainstatus.example/live-train-status/12951/" + LocalDate.now()));
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // handler's code.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkingHandler.class.getName(), opener.activityInfo.name);
        // The link is made explicit so Robolectric can build the handler with it.
        link.setClass(RuntimeEnvironment.getApplication(), DeepLinkingHandler.class);
        Activity handler = Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get();
        // The handler forwards to TrainStatusActivity; that launch is captured and built next.
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(TrainStatusActivity.class.getName(), opened.getComponent().getClassName());
        TrainStatusActivity status = Robolectric.buildActivity(TrainStatusActivity.class, opened).setup().get();
        RecyclerView stops = status.findViewById(R.id.rvTrainDetailsList);
        Wait.until("the status", () -> stops.getAdapter() != null && stops.getChildCount() > 1);
        assertEquals("Crossed at 17:20 hrs", text(status, R.id.tvCrossed));
    }

    @Test
    public void aDiversionIsShownBeforeTheTrainStarts() throws Exception {
        // 12627 leaves Bengaluru at 19:00 (45 minutes late); at 10:00 it has not started
        System.setProperty("garmebex.backend.now", LocalDate.now() + "T10:00");
        searchToday("12627");
        // The notice arrives asynchronously, so the alert check is polled.
        Wait.until("the notice", RunningStatusTest::anAlertShows);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important Alert", shadowOf(dialog).getTitle().toString());
        // Only the start of the message is pinned; the details that follow may vary.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("12627 Karnataka Express runs diverted"));
    }

    @Test
    public void anUnknownTrainIsToldAsTheServerSaysIt() throws Exception {
        // No backend time is set here, so the answer depends only on the unknown number.
        OnTheGoActivity status = searchToday("99999");
        Wait.until("the answer", RunningStatusTest::anAlertShows);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No train with number 99999.", shadowOf(dialog).getMessage().toString());
        RecyclerView stops = status.findViewById(R.id.rvTrainDetailsList);
        // No adapter means the server's refusal left the stop list empty.
        assertTrue(stops.getAdapter() == null);
    }

    @Test
    public void theMapOpensThoughNoStatusCame() throws Exception {
        OnTheGoActivity status = searchToday("99999");
        Wait.until("the answer", RunningStatusTest::anAlertShows);
        // The map button still works when no status was loaded.
        status.findViewById(R.id.fabIcon).performClick();
        // Opening the map switches the toolbar subtitle to "Map view".
        assertEquals("Map view", ((android.support.v7.widget.Toolbar) status.findViewById(R.id.toolbar)).getSubtitle().toString());
        // no update time to tell
        assertEquals(View.GONE, status.findViewById(R.id.ll_container).getVisibility());
    }
}
