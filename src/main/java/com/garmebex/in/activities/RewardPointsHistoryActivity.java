/*
 * Shows the signed-in user's reward points history in a vertical list. onCreate binds the
 * RecyclerView and toolbar first, then requestRewardPoints checks the network and the stored user
 * id, shows a blocking progress dialog and sends a GET through RetrofitRequestTask with this
 * activity as the listener. The listener callbacks dismiss that dialog and then do one of three
 * things: install an AdapterRewardPointsDetails, close the screen with a toast when the list is
 * empty or missing, or show an error alert. onDestroy dismisses the dialog as well, in case the
 * activity ends while the request is pending.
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

import com.garmebex.in.adapters.AdapterRewardPointsDetails;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.RewardPointsHistory;

import retrofit.Response;

/**
 * T is only passed through to BaseActivity, while the listener is typed to RewardPointsHistory so
 * the callbacks receive a typed Response.
 */
public class RewardPointsHistoryActivity <T> extends BaseActivity<T> implements RetrofitTaskListener<RewardPointsHistory> {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Last response body read in onRetrofitTaskComplete; it stays null until a successful reply
     * arrives.
     */
    RewardPointsHistory history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_points_history);
        // Assigned before the setup calls because setupRecyclerView and requestRewardPoints both
        // read it.
        context = this;
        setupRecyclerView();
        setupToolbar();
        // Runs last because the reply sets the adapter on the RecyclerView bound above.
        requestRewardPoints();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //google analytics
        GoogleAnalyticsConfig.googleAnalyticsOnStart(RewardPointsHistoryActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // google analytics
        GoogleAnalyticsConfig.googleAnalyticsOnStop(RewardPointsHistoryActivity.this);
    }

    public void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvRewardPointsList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("My Reward Points History");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Finish the activity
                RewardPointsHistoryActivity.this.onBackPressed();
            }
        });
    }


    private void showProgressDialog(String message) {
        // Each call builds a new non-cancelable dialog in the shared progressDialog reference, and
        // the user cannot close it, so every callback path must dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }


    // Requests the user's reward points history from the server
    private void requestRewardPoints() {
        // There are three outcomes. No network shows the no-network alert, and a null or empty
        // stored user id shows the generic error alert. Otherwise the request is sent and the
        // screen waits for a callback.
        if (CommonUtility.isNetworkAvailable(context)) {
            if (SharedPreferenceManager.getSharedPrefrenceUserId(context) != null
                    && !SharedPreferenceManager.getSharedPrefrenceUserId(context).equals("")) {
                showProgressDialog(getResources().getString(R.string.wait_progress));
                // String.format puts the stored user id into the format specifier of the
                // ServerConfig URL template.
                String url = String.format(ServerConfig.URL_TO_GET_REWARD_POINTS(), SharedPreferenceManager.getSharedPrefrenceUserId(context));
                // Passing this activity as the listener routes the reply to onRetrofitTaskComplete
                // or one of the two failure callbacks, and GET_REWARD_HISTORY tags the call.
                new RetrofitRequestTask<>(RewardPointsHistoryActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_REWARD_HISTORY, url, getApplicationContext()).sendRequest();
            } else {
                CommonUtility.alertDialogShow(RewardPointsHistoryActivity.this, getResources().getString(R.string.Str_err_msg));
            }
        } else {
            CommonUtility.alertDialogShow(RewardPointsHistoryActivity.this, getResources().getString(R.string.Str_noNetwork_msg));
        }
    }


    @Override
    public void onRetrofitTaskComplete(Response<RewardPointsHistory> result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Dismissed before any branch runs, so no outcome below leaves the spinner up.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // The checks run in order: HTTP success, non-null body, success flag, non-null list, then
        // non-empty list. Only when all pass is the adapter set. A null or empty list shows a
        // toast and finishes, while the earlier failures keep the screen open behind an alert.
        if (result != null && result.isSuccess()) {
            history = result.body();

            if (history != null) {
                if (history.getSuccess()) {
                    if (history.getPointDetails() != null) {
                        if (history.getPointDetails().size() > 0) {
                            AdapterRewardPointsDetails adapter = new AdapterRewardPointsDetails(context,history);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(RewardPointsHistoryActivity.this, "No Reward Points History", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(RewardPointsHistoryActivity.this, "No Reward Points History", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    CommonUtility.alertDialogShow(RewardPointsHistoryActivity.this, getResources().getString(R.string.Str_err_msg));
                }
            } else {
                CommonUtility.alertDialogShow(RewardPointsHistoryActivity.this, getResources().getString(R.string.Str_err_msg));
            }
        } else {
            CommonUtility.alertDialogShow(RewardPointsHistoryActivity.this, getResources().getString(R.string.Str_err_msg));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // A non-network failure only shows the generic error alert, and the screen stays open.
        CommonUtility.alertDialogShow(RewardPointsHistoryActivity.this, getResources().getString(R.string.Str_err_msg));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Network failures get NoNetworkErrorMessages instead of the generic alert.
        new NoNetworkErrorMessages(context).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed while the request is still pending.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
