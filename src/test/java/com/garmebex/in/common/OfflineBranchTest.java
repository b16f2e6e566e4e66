/*
 * Checks CommonUtility's network check and the two dialogs shown when there is no network, all on
 * Robolectric shadows. setConnected swaps the active network on the shadow ConnectivityManager,
 * and the check is expected to follow it and to answer false for a null context. The dialog tests
 * show a dialog on a bare activity and read it back as the latest shown dialog. For the alert, the
 * test clicks the positive button and idles the main looper before reading the intent the activity
 * started.
 */
package com.garmebex.in.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The branch every screen takes offline: the network check says so, and the no-network dialog
 * tells the user and opens the network settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineBranchTest {

    /**
     * Connected means a Wi-Fi NetworkInfo in the CONNECTED state; disconnected means no active
     * network at all, a null NetworkInfo.
     */
    private static void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    @Test
    public void theNetworkCheckFollowsTheConnection() {
        Context context = RuntimeEnvironment.getApplication();
        setConnected(context, true);
        assertTrue(CommonUtility.isNetworkAvailable(context));
        setConnected(context, false);
        assertFalse(CommonUtility.isNetworkAvailable(context));
        // A null context is expected to give false rather than throw.
        assertFalse(CommonUtility.isNetworkAvailable(null));
    }

    @Test
    public void offlineTheNoNetworkAlertOpensTheNetworkSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CommonUtility.createNoNetworkAlert(activity);

        // The latest alert dialog is the one createNoNetworkAlert just built and showed.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.garmebex.in.mobile.R.string.Str_noNetwork_msg),
                shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper, so the dismissal has happened
        // before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        // The started intent is matched on its action alone, the wireless settings action, with no
        // component named.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theErrorDialogTellsANetworkFaultFromAnyOtherFault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The true argument selects the no-network message; the one-argument constructor below
        // gives the generic error message.
        new ErrorDialog(activity, true).show();
        // The cast holds only if showing an ErrorDialog registers it as the latest dialog.
        ErrorDialog shown = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(com.garmebex.in.mobile.R.string.Str_noNetwork_msg), shown.getMessage().toString());

        new ErrorDialog(activity).show();
        shown = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(com.garmebex.in.mobile.R.string.Str_err_msg), shown.getMessage().toString());
    }
}
