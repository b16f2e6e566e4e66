/*
 * Loads the page from the URL extra into the activity's WebView under the bulletin toolbar title.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/** A bulletin post's own page (extra "URL"), shown inside the app. */
public class WebviewRYBulletinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_ry_bulletin);
        setToolbarTitle(getString(R.string.ry_bulletin));
        WebView webView = (WebView) findViewById(R.id.wvBulletin);
        // Scripts on the loaded page are allowed to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links followed on the page load in this WebView instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
