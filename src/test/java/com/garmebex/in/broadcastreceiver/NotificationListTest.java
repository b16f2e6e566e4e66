/*
 * Covers the notification list, which is filled from notifications stored in the database through
 * DBAdapter. The first test stores two app notifications and reaches the list through the home
 * page menu. It then checks the unread count as notifications are read and deleted. The second
 * test sends messages through PushNotificationService in the push SDK's format and checks that
 * only the one meant for the tray is listed. Lists are laid out at a fixed size so their rows
 * exist.
 */
package com.garmebex.in.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageActivity;
import com.garmebex.in.activities.NotificationListingActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.PushNotificationService;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The notification list, opened from the home page's menu: read a notification, delete one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsAreListedReadAndDeleted() throws Exception {
        // Stored oldest first: the wallet notification carries a link, and the trip notification a
        // trip id.
        CommonUtility.customGCMNotification(app, "Cashback in your wallet", "{\"push_type\":3,\"title\":\"Wallet\",\"push_data\":\"http://m.shortlink.example/ry-wallet\"}");
        CommonUtility.customGCMNotification(app, "Your train is on time", "{\"push_type\":0,\"trip_id\":7001,\"title\":\"Trip\"}");

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // A RoboMenuItem with the menu's id stands in for tapping the menu entry.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_notifications));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationListingActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<NotificationListingActivity> controller = Robolectric.buildActivity(NotificationListingActivity.class, opened).setup();
        NotificationListingActivity list = controller.get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvNotifications);
        Wait.until("the notifications", () -> rows.getAdapter() != null);
        // Without a layout pass, findViewHolderForAdapterPosition finds no holders.
        Screens.layOut(list, 480, 800);
        TextView unread = (TextView) list.findViewById(R.id.tvUnreadCount);
        assertEquals("2 unread notifications", unread.getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
        // Opening the list clears the unseen count, yet both notifications stay unread; the two
        // counts are kept apart.
        assertEquals(0, new DBAdapter(app).getUnseenNotificationCount());

        // the newest first: the trip; the wallet's link opens through the receiver
        RecyclerView.ViewHolder wallet = rows.findViewHolderForAdapterPosition(1);
        assertEquals("Wallet", ((TextView) wallet.itemView.findViewById(R.id.tvTitle)).getText().toString());
        wallet.itemView.findViewById(R.id.llNotification).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping a notification marks it read, so the unread count drops from 2 to 1.
        assertEquals("1 unread notification", unread.getText().toString());
        // The screen is started from the application context, through the receiver, and not from
        // the list itself.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), screen.getComponent().getClassName());

        // Position 0 is the trip notification, the one still unread, so deleting it leaves 0
        // unread and one stored row.
        list.deleteNotification(0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("0 unread notifications", unread.getText().toString());
        assertEquals(1, new DBAdapter(app).getAllStoredNotifications("SELECT * FROM Notifications").size());
    }

    /** The push SDK's messages are listed too and open their link; its in-app messages are not listed. */
    @Test
    public void thePushSdksMessageIsListedAndOpensItsLinkItsInAppMessageIsNot() throws Exception {
        sdkPush("{\"title\":\"Monsoon offers\",\"message\":\"Cashback on tickets\",\"deepLink\":\"http://m.shortlink.example/ry-wallet\"}");
        sdkPush("{\"type\":\"inAppCampaign\",\"title\":\"Welcome back\",\"message\":\"Shown inside the app\"}");

        NotificationListingActivity list = Robolectric.buildActivity(NotificationListingActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvNotifications);
        Wait.until("the notifications", () -> rows.getAdapter() != null);
        Screens.layOut(list, 480, 800);
        // Only the offer is listed; the in-app message is not.
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder offer = rows.findViewHolderForAdapterPosition(0);
        assertEquals("Monsoon offers", ((TextView) offer.itemView.findViewById(R.id.tvTitle)).getText().toString());
        offer.itemView.findViewById(R.id.llNotification).performClick();

        // Unlike an app notification, this one starts its screen from the list activity itself.
        Intent screen = shadowOf(list).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), screen.getComponent().getClassName());
        assertEquals("http://m.shortlink.example/ry-wallet", screen.getDataString());
    }

    /**
     * Sends the JSON in the "message" extra, the SDK's format, rather than ALERT and push_data.
     */
    private static void sdkPush(String message) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", message);
        Robolectric.buildService(PushNotificationService.class, push).create().startCommand(0, 1);
    }
}
