/*
 * Hosts a web page in a WebView and passes its order data on to the server. onCreate loads the URL
 * from the "URL" extra with the app version appended as v_code, shows a blocking progress dialog
 * and exposes PackagesJsInterface to the page as "GarmeBex". The page calls pageLoaded to drop the
 * dialog and sends JSON through sendDataToServer, which Gson parses and RetrofitRequestTask POSTs.
 * A valid server response sets orderPlaced and runs the page's order_success() script. From then
 * on, back leaves the activity instead of stepping through web history.
 */
package com.garmebex.in.packages;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;

import java.util.List;

import retrofit.Response;

public class PackagesWebViewActivity extends AppCompatActivity implements RetrofitTaskListener<PackageResponse> {
    private WebView webView;
    private PackagesJsInterface jsInterface;
    ProgressDialog progressDialog;
    Context context;
    String url;
    /**
     * Set only by a valid response in onRetrofitTaskComplete and never reset, so after an order
     * onBackPressed closes the activity.
     */
    boolean orderPlaced = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_packages);
        context = this;

        // extract data from intent
        Bundle bundle = getIntent().getExtras();

        // get the current version name
        List<String> versionData = CommonUtility.VersionName(context);
        // Stays empty unless VersionName returns exactly two entries, in which case the second is
        // the version name; with none, the URL ends in "?v_code=".
        String versionName = "";
        if (versionData != null && versionData.size() == 2)
            versionName = versionData.get(1);

        url = bundle.getString("URL") + "?v_code=" + versionName;

        // Not cancelable, so it stays until the page calls pageLoaded, a load error arrives or
        // onDestroy runs; onPageFinished does not dismiss it.
        progressDialog = ProgressDialog.show(context, "", getResources().getString(R.string.loading_status));
        progressDialog.setCancelable(false);

        webView = (WebView) PackagesWebViewActivity.this.findViewById(R.id.webViewPackages);
        webView.getSettings().setJavaScriptEnabled(true);

        jsInterface = new PackagesWebViewActivity.PackagesJsInterface(context);
        webView.addJavascriptInterface(jsInterface, "GarmeBex");

        // webview client
        webView.setWebViewClient(new WebViewClient() {

            // Only defers to the default, which leaves dismissing the dialog to the page's
            // pageLoaded call.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
            }
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            // Always returns true, so the WebView never follows a link on its own. Tel links open
            // the dialer and reload the page. Links whose host equals the host of the activity's
            // url field load here. All others go to an external ACTION_VIEW handler, and a missing
            // handler is only logged. The field is reached through PackagesWebViewActivity.this
            // because the parameter url hides it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                } else if (Uri.parse(url).getHost() != null
                        && Uri.parse(url).getHost().equals(Uri.parse(PackagesWebViewActivity.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // load the url
        webView.loadUrl(url);

    }

    /**
     * Inner rather than static, so its methods can reach the activity's progressDialog and
     * sendPackageData.
     */
    public class PackagesJsInterface {
        Context context;

        PackagesJsInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void sendDataToServer(String data) {

            DeBug.showLog("packages data", data);

            // convert this json string to entity
            Gson gson = new Gson();
            // The JSON must match PackageSendDataEntity's fields; Gson throws JsonSyntaxException
            // on malformed text, and then nothing is sent.
            PackageSendDataEntity entity = gson.fromJson(data, PackageSendDataEntity.class);

            // send this data to server
            sendPackageData(entity);

        }

        /**
         * hide the progress dialog
         */
        @JavascriptInterface
        public void pageLoaded() {
            // need to hide the progress dialog
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }


    /**
     * Posts the entity to the package URL from ServerConfig, with this activity as listener and
     * SEND_PACKAGE_DATA as the caller tag; the answer comes back through onRetrofitTaskComplete or
     * the failure callbacks.
     */
    private void sendPackageData(PackageSendDataEntity packageSendDataEntity) {

        String url = ServerConfig.URL_TO_SEND_PACKAGE_DATA_TO_SERVER();
        DeBug.showLog(
                "URL",
                url
        );
        // start the retrofit task
        RetrofitRequestTask request =
                new RetrofitRequestTask<PackageResponse>(
                        this,
                        CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
                        CommonKeyUtility.CallerFunction.SEND_PACKAGE_DATA,
                        url,
                        getApplicationContext(),
                        packageSendDataEntity

                );
        request.execute();
        DeBug.showLog(
                "URL",
                "task"
        );

    }

    @Override
    public void onRetrofitTaskComplete(Response<PackageResponse> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The order counts as placed only when the HTTP call succeeds and the body reports
        // isValid.
        if (response != null && response.isSuccess()) {
            PackageResponse packageResponse = response.body();
            if (packageResponse.isValid()) {
                orderPlaced = true;
                showOrderSuccess();
            }
        }
    }

    private void showOrderSuccess() {
        // evaluateJavascript exists from API 19; older devices run the same call through a
        // javascript: URL. Either way, the page must define order_success.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("order_success();", null);
        } else {
            webView.loadUrl("javascript:order_success();");
        }
    }

    /**
     * Failures leave orderPlaced and the page unchanged, and nothing is shown to the user.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t,CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t,CommonKeyUtility.CallerFunction callerFunction) {

    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away so that it is not leaked.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Before an order, back walks the WebView's history; once an order is placed, or at the
        // start of the history, the activity handles it.
        if(!orderPlaced && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
