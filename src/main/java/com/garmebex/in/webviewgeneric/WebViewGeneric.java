package com.garmebex.in.webviewgeneric;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Shows the web page given as the "URL" extra, under the "title" extra. With "isProgressDialog"
 * the wait dialog stays up until the first page has loaded.
 */
public class WebViewGeneric extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_generic);
        String title = getIntent().getStringExtra("title");
        setToolbarTitle(title != null ? title : getString(R.string.app_name));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        if (getIntent().getBooleanExtra("isProgressDialog", false)) {
            showProgressDialog(this);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
