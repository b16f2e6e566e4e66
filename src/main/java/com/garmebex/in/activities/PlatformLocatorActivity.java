/*
 * Shows train platform details in a WebView. The page URL is built from a train number and station
 * name passed in the starting intent's extras. Every link opens inside the same web view, a
 * cancelable progress dialog covers each page load, and cancelling that dialog closes the
 * activity. The back key steps through the web history before leaving. Analytics and app indexing
 * are started in onStart and ended in onStop.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.playservices.PlayServicesHelper;

public class PlatformLocatorActivity extends BaseActivity {

    /**
     * Both come from the extras and are inserted into the query string of the platform details
     * URL.
     */
    String trainNo, stationName;
    private WebView webView;

    /**
     * Built in onCreate and used by the app-indexing calls in onStart and onStop, so onCreate must
     * run first.
     */
    GoogleApiClient apiClient;

    Action appIndexAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        apiClient = PlayServicesHelper.buildApiClient(this);
        // The view action is built from a fixed title, a description and two page URLs.
        appIndexAction = PlayServicesHelper.buildViewAction("TravelApp : PNR Status | PNR | Irctc PNR Status | Irctc PNR | Check PNR Status | Railway Pnr Status | Indian Railway Pnr Status | Pnr Status Checkpnrstatus | railway pnr | indian railway pnr | pnr enquiry | train pnr status | indian railways pnr status | pnr check | pnr no | indian railways pnr | get pnr status| www.pnr status | check pnr | pnr status | pnr status indian railway | indian rail pnr | irctc pnr status check | pnr inquiry | train pnr | pnr staus | pnr states| pnr status train | pnr status check for railway | pnr status of train | rail pnr status | train ticket status | irctc pnr check | train reservation status | pnr railway| pnr status for train | pnr no check | pnr stats | pnr checking | indian rail pnr status | pnr no status | check pnr status | pnr status enquiry | pnr status railway| pnr status irctc | pnr stetus | pnr train | railway reservation status | pnr status live", "Check your PNR status for IRCTC tickets with travelapp.example. PNR Predictor instantly in few taps along with forecast report that gives you delay estimates, cancellation probability and more.", "http://www.travelapp.example/pnr-status", "http://www.travelapp.example/pnr-status");
        Bundle b = getIntent().getExtras();
        String action = "";
        // Without extras the web view is never set up, the screen stays empty and webView stays
        // null.
        if (b != null) {
            trainNo = b.getString("trainNo");
            stationName = b.getString("StationName");
            webView = (WebView) findViewById(R.id.webView1);
            webView.getSettings().setJavaScriptEnabled(true);
            action = "http://m.travelapp.example/trains/platform/details?station_code=" + stationName + "&train_no=" + trainNo;
            loadUrlInWebView(action);
        }

    }

    /**
     * The cast needs the context to be an Activity. Cancelling the dialog closes that activity and
     * then dismisses the dialog.
     */
    public void attachCancelListener(final Context context, final ProgressDialog dialog) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (context != null)
                    ((Activity) context).finish();
                dialog.dismiss();
            }
        });
    }

    private void loadUrlInWebView(final String url) {
        webView.setWebViewClient(new WebViewClient() {
            // The dialog and the flag belong to this client and are shared across all of its
            // callbacks.
            ProgressDialog loadingDialog;
            boolean pageFinished;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag at each page start lets a new load show its own dialog.
                pageFinished = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // One dialog is created per load, on the first resource request. onPageFinished
                // clears the field, so the next navigation gets a new dialog. Requests made after
                // the page has finished do not show one.
                if (loadingDialog == null && !pageFinished) {
                    loadingDialog = new ProgressDialog(PlatformLocatorActivity.this);
                    loadingDialog.setMessage(getResources().getString(R.string.load));
                    loadingDialog.show();
                    loadingDialog.setCancelable(true);
                    // The back key can cancel the dialog, but a touch outside it cannot.
                    loadingDialog
                            .setCanceledOnTouchOutside(false);
                    attachCancelListener(PlatformLocatorActivity.this, loadingDialog);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Set before the dialog is dismissed, so resource requests made after this point
                // do not open another dialog.
                pageFinished = true;
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } catch (Exception e) {
                    // Any exception while dismissing is printed and otherwise ignored.
                    e.printStackTrace();
                }
            }


        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }


    /**
     * Web history is walked back one page at a time, and the activity closes only when no earlier
     * page is left.
     */
    @Override
    public void onBackPressed() {
        // The web view is only set up when the activity was started with extras
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        // App indexing starts here and ends in onStop, so the two calls pair with the visible
        // lifetime of the activity.
        PlayServicesHelper.startAppIndexing(apiClient, appIndexAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        PlayServicesHelper.endAppIndexing(apiClient, appIndexAction);
    }
}
