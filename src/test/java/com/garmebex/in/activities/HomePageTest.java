package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.garmebex.in.mobile.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** The home page: its navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void drawerItemsOpenTheirToolAndRunTheMenuActions() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ExpandableListView drawer = home.findViewById(R.id.lvNavDrawer);
        assertEquals(8, drawer.getExpandableListAdapter().getGroupCount());

        drawer.expandGroup(4); // Trains: its second item is the time table
        drawer.performItemClick(null, 4 + 1 + 1, 0);
        Intent tool = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageContainerActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(R.layout.fragment_card_trainno_timetablenew, tool.getIntExtra(HomePageContainerActivity.CONTAINER_ID, 0));

        drawer.collapseGroup(4);
        drawer.expandGroup(6); // Settings: its second item mails the feedback
        drawer.performItemClick(null, 6 + 1 + 1, 0);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ExpandableListView drawerAgain = again.findViewById(R.id.lvNavDrawer);
        assertEquals("the group last opened is open again", true, drawerAgain.isGroupExpanded(6));
    }
}
