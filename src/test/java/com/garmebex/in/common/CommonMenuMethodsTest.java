/*
 * Checks two shared menu helpers, each called on a bare Activity with the started intent then
 * inspected. The site helper reads a stored address from the app's preferences and launches the
 * generic web view screen. That screen is then built to check the loaded address and the wait
 * dialog shown until the page loads. The share helper's intent must carry the APK as a content:
 * URI.
 */
package com.garmebex.in.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The menu's IRCTC web site: opened in the app's web view, at the address stored under
 * "irctc_url" once there is one, with a wait dialog until the page has loaded. Sharing the app
 * hands its APK to the Bluetooth app.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonMenuMethodsTest {

    @Test
    public void theIrctcSiteOpensInTheWebViewAtTheStoredAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the address is already stored when the helper reads it
        // on the next line.
        activity.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE).edit()
                .putString("irctc_url", "https://irctc.example/m").commit();
        CommonMenuMethods.IRCTC_WebSite(activity);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewGeneric.class.getName(), opened.getComponent().getClassName());
        WebViewGeneric page = Robolectric.buildActivity(WebViewGeneric.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://irctc.example/m", shadowOf(webView).getLastLoadedUrl());

        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The load is finished by hand through the shadow's WebViewClient, since Robolectric never
        // loads a real page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://irctc.example/m");
        assertFalse(wait.isShowing());
    }

    @Test
    public void theAppIsSharedAsAContentUriThatAndroid7AndLaterLetOtherAppsOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CommonMethodUtility().sendAPk(activity);

        ArrayList<Uri> shared = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // A content: scheme rather than file: is what lets Android 7 and later hand the file to
        // another app.
        assertEquals("content", shared.get(0).getScheme());
    }
}
