/*
 * Fetches the signed-in user's cash history from the server and shows it in a vertical list.
 * onCreate sets up the list and toolbar, then fetchCashHistory checks the network and a stored
 * user id, shows a progress dialog the user cannot cancel, and sends a GET request built from that
 * id. The request reports back through one of three listener callbacks. Each callback first
 * dismisses the shared progressDialog, then binds an AdapterCashDetails, closes the screen with a
 * toast when the list is empty, or shows an error or no-network alert. onDestroy also dismisses
 * that dialog if it is still showing.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterCashDetails;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.GarmebexCashHistory;

import retrofit.Response;

/***
 * Activity to show all the garmebex cash history
 */

public class GarmeBexCashHistoryActivity<T> extends BaseActivity implements RetrofitTaskListener<GarmebexCashHistory> {

    /**
     * Receives an AdapterCashDetails only when a successful, non-empty history arrives; otherwise
     * it stays without an adapter.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Body of the last successful response, set in onRetrofitTaskComplete before its success flag
     * and list are checked.
     */
    private GarmebexCashHistory cashHistory;
    private NoNetworkErrorMessages noNetworkMessages; // shows a no-network alert when the request fails for lack of network

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.garmebex_cash_history);

        // Must be set before setupRecyclerView, which builds the layout manager from this context.
        context = this;

        setupRecyclerView();

        setupToolbar();


        // Runs last because the response callbacks set the adapter on recyclerView, which must
        // already exist.
        fetchCashHistory();

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    public void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvGarmeBexCashList);
        // The list's own size does not depend on its items, so RecyclerView can skip re-measuring
        // itself when items change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle("My Garmebex Cash History");

        // The toolbar's up arrow behaves exactly like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the progress dialog if it is still showing
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Call on loading the activity to show the progress dialog
     *
     * @param msg to show the user in progress Dialog
     */
    private void showProgressDialog(String msg) {
        // Replaces the progressDialog field with a new dialog on each call; it cannot be
        // cancelled, so only a callback or onDestroy closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void fetchCashHistory() {
        // Three outcomes: no network gives the no-network alert, a missing or empty stored user id
        // gives the generic error, and otherwise the request is sent.
        if (CommonUtility.isNetworkAvailable(context)) {

            if (SharedPreferenceManager.getSharedPrefrenceUserId(context) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(context).equals("")) {

                showProgressDialog(getResources().getString(R.string.wait_progress));

                // The server config returns a format template, and String.format substitutes the
                // user id into its format specifier.
                String urlCashDetails = String.format(ServerConfig.URL_TO_GET_CASH_DETAIL(), SharedPreferenceManager.getSharedPrefrenceUserId(context));
                DeBug.showLog("URL", urlCashDetails);

                // Passing this activity as the listener routes the reply into one of the three
                // callbacks below, tagged GET_CASH_HISTORY.
                new RetrofitRequestTask<>(GarmeBexCashHistoryActivity.this, CommonKeyUtility
                        .HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_CASH_HISTORY,
                        urlCashDetails, getApplicationContext()).sendRequest();
            } else {
                CommonUtility.alertDialogShow(this, getResources()
                        .getString(R.string.Str_err_msg));

            }

        } else {
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_noNetwork_msg));
        }
    }


    @Override
    public void onRetrofitTaskComplete(Response<GarmebexCashHistory> result, Context contextFrom, CommonKeyUtility.CallerFunction callerFunction) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null response or an unsuccessful HTTP status both end in the generic error alert.
        if (result != null && result.isSuccess()) {

            cashHistory = result.body();

            // Even with HTTP success, the body must be present and carry its own success flag as
            // true.
            if (cashHistory != null && cashHistory.getSuccess()) {

                // A null or empty list shows a toast and finishes the activity, so the user goes
                // back instead of seeing a blank screen.
                if (cashHistory.getCashDetails() != null && cashHistory.getCashDetails().size() > 0) {
                    // The adapter gets the whole history object and the context handed back by the
                    // request task.
                    AdapterCashDetails adapterCashDetails = new AdapterCashDetails(contextFrom, cashHistory);
                    recyclerView.setAdapter(adapterCashDetails);

                } else {
                    Toast.makeText(this, "No Wallet Cash History", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_err_msg));
            }
        } else {
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_err_msg));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Any non-network failure of the request gets the same generic error as a bad response.
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_err_msg));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A new no-network message object is created and shown on every network failure.
        noNetworkMessages = new NoNetworkErrorMessages(this);
        noNetworkMessages.show();
    }
}
