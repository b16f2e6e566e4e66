/*
 * Fetches user reviews from the server and shows them in a RecyclerView, with a floating button
 * that is animated into a footer toolbar. onCreate binds the views, then calls loadReviews only
 * when the network is available; otherwise it shows an alert. loadReviews shows a blocking
 * progress dialog and sends a GET request through RetrofitRequestTask with this activity as
 * listener, and each of the three callbacks dismisses that dialog first. A successful body fills
 * the list and runs showFooter, which posts a delayed runnable that onStop removes.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterGenericUserReviews;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.GenericUserReviewEntity;

import retrofit.Response;

public class GenericUserReview<T> extends BaseActivity<T> implements RetrofitTaskListener<GenericUserReviewEntity> {

    Context context; /* Activity Context */

    Toolbar toolbar;

    AdapterGenericUserReviews reviewsAdapter;

    String logTag = "GenericUserReview";

    NoNetworkErrorMessages noNetworkErrorMessages;

    FloatingActionButton fab; // floating action button
    Toolbar footerToolbar; //foot tool bar
    TextView fabText; // text view
    Handler handler; // handler

    /**
     * Posted by showFooter 2000 ms after the button appears, to transform the button into the
     * footer toolbar. onStop removes it so that it cannot run after the activity has stopped.
     */
    private Runnable fabAnimationRunnable = new Runnable() { // runnable for the fab animation
        @Override
        public void run() {

            com.fabtransition.FabTransition.with(fab).transformTo(footerToolbar);
        }
    };

    private RecyclerView reviewsRecyclerView; //Recyclerview
    private RecyclerView.LayoutManager layoutManager; //layoutmanager

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_user_review);

        context = this;

        handler = new Handler();

        setupToolbar();

        setupViews();

        readIntentExtras();

        if (CommonUtility.isNetworkAvailable(context)) {

            loadReviews();

        } else {

            CommonUtility.alertDialogShow(((Activity) context), getResources().getString(R.string.Str_noNetwork_msg));

        }

    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            toolbar.setTitle(getResources().getString(R.string.str_user_review));

            setSupportActionBar(toolbar);

            getSupportActionBar().setHomeButtonEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setupViews() {
        // bind views
        reviewsRecyclerView = (RecyclerView) findViewById(R.id.rvUserReview);

        // use this setting to improve performance of fixed size
        reviewsRecyclerView.setHasFixedSize(true);

        // layout manager
        layoutManager = new LinearLayoutManager(this);
        reviewsRecyclerView.setLayoutManager(layoutManager);

        fab = (FloatingActionButton) findViewById(R.id.fabProceed);
        fabText = (TextView) findViewById(R.id.tvfabText);
        footerToolbar = (Toolbar) findViewById(R.id.toolbar_foot);

        // set onClickListener on FloatingActionButton
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the transformFrom call that showFooter makes, but only while the button
                // is visible.
                if (fab.getVisibility() == View.VISIBLE)
                    com.fabtransition.FabTransition.with(fab).transformFrom(footerToolbar);

            }
        });

        footerToolbar.setOnClickListener(new View.OnClickListener() {//onclick listener for footer
            @Override
            public void onClick(View v) {

                // Tapping the footer toolbar closes this screen.
                finish();

            }
        });

    }

    private void readIntentExtras() {

        if (getIntent() != null) {
        }

    }

    private void loadReviews() {

        showProgressDialog();

        String url = String.format(ServerConfig.URL_GENERIC_USER_REVIEWS());

        DeBug.showLog(logTag, url);

        // The GENERIC_USER_REVIEWS tag comes back as callerFunction in every callback. This
        // activity passes itself as the listener, so the callbacks run on it.
        new RetrofitRequestTask<GenericUserReviewEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GENERIC_USER_REVIEWS,
                url, getApplicationContext()).sendRequest();

    }

    public void showProgressDialog() {

        // progressDialog is not declared in this class; it is an inherited field. It cannot be
        // cancelled by the user, so only the Retrofit callbacks dismiss it.
        progressDialog = new ProgressDialog(context);

        progressDialog.setIndeterminate(true);

        progressDialog.setMessage("Please wait..");

        progressDialog.setCancelable(false);

        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();

    }

    @Override
    public void onRetrofitTaskComplete(Response<GenericUserReviewEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        DeBug.showLog(logTag, "response true" + response.isSuccess());

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

        // Two checks must both pass before the list is filled: the HTTP response must be
        // successful, and the body's own success flag must be true. Each failure shows a different
        // alert text.
        if (response.isSuccess()) {

            if (response.body().getSuccess()) {

                // The callback's context parameter shadows the field here, so the adapter gets the
                // context the request task passes back, while the alerts below use this.context.
                reviewsAdapter = new AdapterGenericUserReviews(context, response.body().getGenericReviews());

                reviewsRecyclerView.setAdapter(reviewsAdapter);

                showFooter();

            } else {

                CommonUtility.alertDialogShow(((Activity) this.context), "Something wrong");

            }

        } else {

            CommonUtility.alertDialogShow(((Activity) this.context), "Something wrong response false");

        }

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

        DeBug.showLog(logTag, "onRetrofitTaskFailure " + t.getMessage());

        // Failures other than network ones end in a generic error alert, with the throwable's
        // message logged only.
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

        // The no-network dialog is skipped once the activity is finishing, since it would need a
        // live window to show in.
        if (!isFinishing()) {

            noNetworkErrorMessages = new NoNetworkErrorMessages(context);
            noNetworkErrorMessages.show();

        }

    }

    private void showFooter() {

        fab.setVisibility(View.VISIBLE);
        // The button is shown and transformed at once; the reverse transform to the footer follows
        // through fabAnimationRunnable after the delay.
        com.fabtransition.FabTransition.with(fab).transformFrom(footerToolbar);

        handler.postDelayed(fabAnimationRunnable, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalyticsConfig.googleAnalyticsOnStart(context);

    }

    @Override
    protected void onStop() {

        GoogleAnalyticsConfig.googleAnalyticsOnStop(context);

        // Removing the pending runnable here stops a delayed transform from touching the views
        // after the screen has stopped.
        handler.removeCallbacks(fabAnimationRunnable);

        super.onStop();

    }
}
