/*
 * Hands CustomReferrerReceiver an INSTALL_REFERRER broadcast whose referrer extra is a URL-encoded
 * query string. It then checks the one activity the receiver starts and the campaign values it
 * saves in TinyDB.
 */
package com.garmebex.in.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garmebex.in.activities.DeepLinkingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.garmebex.rylocation.Persistent.TinyDB;

/** The install referrer: its campaign is kept and its deep link opened, once. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void theReferrersDeepLinkOpensAndItsCampaignIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "deeplink=http%3A%2F%2Fm.shortlink.example%2Fry-wallet&utm_source=news&utm_campaign=monsoon");

        new CustomReferrerReceiver().onReceive(app, install);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), opened.getComponent().getClassName());
        // The deeplink parameter arrives percent-encoded and must reach DeepLinkingHandler in its
        // "Uri" extra, decoded exactly once.
        assertEquals("http://m.shortlink.example/ry-wallet", opened.getStringExtra("Uri"));
        // A second started activity would mean the link was opened twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        TinyDB stored = new TinyDB(app);
        // Each utm parameter is kept under its own name and read back through a new TinyDB on the
        // same application.
        assertEquals("news", stored.getString("utm_source"));
        assertEquals("monsoon", stored.getString("utm_campaign"));
    }
}
