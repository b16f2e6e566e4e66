/*
 * Hosts a web payment page and turns calls from page script into app actions. onCreate reads the
 * title and start URL extras, shows a cancelable progress dialog, and installs the bridge and a
 * WebViewClient that records each page's URL as it starts and hides the dialog when it finishes;
 * then it loads the start URL. proceedToPay parses the page's JSON into a ProceedToPayEntity,
 * packs it into extras for PaymentActivity, and arms a local receiver that closes this screen when
 * payment completes. requestEmail opens an account picker, and the chosen account flows back
 * through onActivityResult into the page's populateEmail function. A "TicketConfirmed" local
 * broadcast runs the page's request function.
 */
package com.garmebex.in.pg;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.helpers.PnrHelper;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Shows a payment page by URL in a WebView and exposes the "GarmeBex" JavaScript bridge. Bridge
 * calls act only while the current page's host matches the host of the start URL.
 */
public class PayNowWebViewActivity extends BaseActivity {
    private WebView webView;
    ProgressDialog pd;
    /**
     * URL holds the start URL, which isOnStartHost compares against on every bridge call.
     */
    String title,URL;
    int  unusedCounter;
    /**
     * Read from the "isToolBar" extra in onCreate, and defaults to false. It must be set before
     * initToolbar runs, because initToolbar uses it to choose between showing the toolbar and
     * hiding it.
     */
    boolean isToolBar=false;
    private Context context;
    private JavaScriptInterface jsInterface;
    /**
     * onPageStarted writes this on the UI thread, and the bridge methods read it. WebView invokes
     * bridge methods on its own background thread, so volatile makes the latest write visible to
     * them.
     */
    private volatile String currentPageUrl;
    /**
     * proceedToPay registers this receiver just before it starts PaymentActivity, so a
     * "PaymentCompleteReceiver" broadcast closes this screen once payment is done.
     */
    BroadcastReceiver paymentCompleteReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * Registered for "TicketConfirmed" in onCreate and unregistered in onDestroy, so it is live
     * for the activity's whole lifetime.
     */
    BroadcastReceiver bookingConfirmedReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            informServerForNotification();
        }
    };
    /**
     * Calls the page's global request() function. evaluateJavascript exists only from KITKAT, so
     * older versions fall back to a javascript: URL, and either way the result is discarded.
     */
    private void informServerForNotification(){

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("request();", null);
        } else {
            webView.loadUrl("javascript:request();");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_by_url);
        context=this;
        LocalBroadcastManager.getInstance(context).registerReceiver(bookingConfirmedReceiver,new IntentFilter("TicketConfirmed"));
        Intent intent = getIntent();
        // getExtras returns null when the launching intent has no extras, and the getString calls
        // below would then throw, so callers must pass at least the URL extra.
        Bundle bundle = intent.getExtras();
        isToolBar=intent.getBooleanExtra("isToolBar",false);
        // Without a "title" extra, the title falls back to the app_name string from the
        // com.razorpay R class.
        if(bundle.getString("title") != null)
            title  = bundle.getString("title");
        else
            title = getResources().getString(com.razorpay.R.string.app_name);

        URL = bundle.getString("URL");
        initToolbar();
        // onPageFinished hides this dialog and onDestroy finally dismisses it. It is cancelable,
        // so the user can close it while a slow page is still loading.
        pd=ProgressDialog.show(this, "", getResources().getString(R.string.loading_status));
        pd.setCancelable(true);

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        jsInterface = new JavaScriptInterface(context);
        // Page scripts reach the bridge methods through the global name "GarmeBex".
        webView.addJavascriptInterface(jsInterface, "GarmeBex");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every load, including ones started by the override below, so the host
                // check always reflects the page being loaded now.
                currentPageUrl = url;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses hide rather than dismiss because onPageFinished fires for every page. The
                // dialog object stays alive until onDestroy.
                pd.hide();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading every link here and returning true keeps all navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });


        webView.loadUrl(URL);
    }


    /**
     * Only delegates to the superclass. It never steps back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Compares hosts without regard to case. For example, if the start URL and the current URL
     * differ only in host capitalisation, the result is true; a different host gives false. A null
     * URL, or a start URL that has no host, also gives false.
     */
    private boolean isOnStartHost() {
        // Copying the fields into locals makes both checks below use one consistent value of
        // currentPageUrl.
        String start = URL;
        String current = currentPageUrl;
        if (start == null || current == null)
            return false;
        String startHost = Uri.parse(start).getHost();
        String currentHost = Uri.parse(current).getHost();
        return startHost != null && startHost.equalsIgnoreCase(currentHost);
    }

    /**
     * Every menu item, including the home/up arrow, behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * onStart google analytics
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    /**
     * onStop for google analytics
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // paymentCompleteReceiver may never have been registered if proceedToPay was not called.
        // LocalBroadcastManager ignores a receiver that is not registered, so this call is
        // harmless.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookingConfirmedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentCompleteReceiver);
        if (pd != null)
            pd.dismiss();
        super.onDestroy();
    }

    /**
     * onCreate calls this only after it sets title and isToolBar, because both are read here.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (isToolBar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Every public method here can be called from page script. Each one returns early unless the
     * current page is on the start URL's host.
     */
    private class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void proceedToPay(String ticket) {
            if (!isOnStartHost())
                return;
            DeBug.showLog("TICKET",ticket);
            Gson gson = new Gson();
            // ticket must be JSON that Gson can map onto ProceedToPayEntity.
            ProceedToPayEntity proceedToPayEntity = gson.fromJson(ticket, ProceedToPayEntity.class);

            // The numeric ecommType is used as an index into ECOMM_TYPE.values(). For example, 0
            // selects the first constant, and a value outside the range throws
            // ArrayIndexOutOfBoundsException.
            CommonKeyUtility.ECOMM_TYPE ecommType= CommonKeyUtility.ECOMM_TYPE.values()[proceedToPayEntity.getEcommType()];
            if(ecommType==CommonKeyUtility.ECOMM_TYPE.TRAIN_TICKETING)
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Train_Ticketing", "clicked", "Pay_Now");

            Intent in =new Intent(context,PaymentActivity.class);
            Bundle b=new Bundle();
            b.putSerializable("payment_options",proceedToPayEntity.getPaymentOptions());
            // The invoice id arrives as a string and must parse as a long. Otherwise
            // NumberFormatException is thrown before PaymentActivity starts.
            b.putLong("invoice_id",Long.parseLong(proceedToPayEntity.getInvoiceId()));
            b.putInt("payment_options_ordinal",proceedToPayEntity.getPaymentType());
            b.putString("total_amt",proceedToPayEntity.getTotalAmount());
            b.putString("adjusted_amount","0.0");
            b.putString("delivery","0.0");
            CustomerDetails cd=new CustomerDetails();
            // Comes from the default shared preferences, and is null when "PhoneNumber" was never
            // stored.
            cd.setPassengerPhNum(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber",null));
            b.putSerializable("customerDetails",cd);
            b.putInt("ecommType",proceedToPayEntity.getEcommType());
            in.putExtras(b);
            // Unregistering before registering means that if the page calls proceedToPay more than
            // once, the receiver is still registered only once.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(paymentCompleteReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(paymentCompleteReceiver,new IntentFilter("PaymentCompleteReceiver"));
            startActivity(in);
        }

        @JavascriptInterface
        public void createPnr(String pnr){
            if (!isOnStartHost())
                return;
            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Train_Ticketing", "clicked", "Check_PNR_Report");
            PnrHelper pnrHelper=new PnrHelper(context);
            pnrHelper.createPnr(pnr);
        }

        @JavascriptInterface
        public void requestEmail() {
            if (!isOnStartHost())
                return;
            try {
                // Limits the picker to accounts of type "com.google".
                Intent intent = com.google.android.gms.common.AccountPicker.newChooseAccountIntent(
                        null, null,
                        new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(intent, 20);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The host is checked again because the picker returns asynchronously, and the page may have
     * moved elsewhere in the meantime. Backslashes are escaped before quotes. For example, O'x
     * becomes O\'x; if quotes were escaped first, the backslash added for the quote would be
     * doubled into O\\'x, and that quote would end the string.
     */
    private void populateEmail(String email) {
        if (!isOnStartHost())
            return;
        // escape the value so it stays inside the quoted JavaScript string
        String safeEmail = email == null ? null : email.replace("\\", "\\\\").replace("'", "\\'");
        // A null email is joined into the script as the text null, so the page receives
        // populateEmail('null').
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("populateEmail('"+safeEmail+"');", null);
        } else {
            webView.loadUrl("javascript:populateEmail('"+safeEmail+"');");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK is handled, whatever the requestCode. The "authAccount" extra carries
        // the chosen account name.
        if(resultCode==RESULT_OK)
            populateEmail(data.getStringExtra("authAccount"));
    }
}
