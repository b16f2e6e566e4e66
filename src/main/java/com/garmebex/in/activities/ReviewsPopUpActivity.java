/*
 * Shows a full-screen popup of reviews for one vendor and lets the user add a rating, a name and a
 * review text. onCreate binds the views, reads the vendor id and stored app id, and requests the
 * reviews. Submitting sends the review as URL values and, on a successful reply, requests the
 * reviews again. Both replies arrive in onNetworkTaskComplete, told apart by type, which restores
 * the hidden popup, may hide the comment section and fills the list. Because it extends Activity
 * directly, it keeps its own progress dialog and cancel handling.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterForReviews;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.AddStationList;
import com.garmebex.in.entities.ReviewLists;
import com.garmebex.in.entities.ShowReviewEntity;
import com.garmebex.in.entities.SubmitReviewResultEntity;
import com.garmebex.in.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReviewsPopUpActivity<T> extends Activity implements NetworkAsyncListener<Object> {

    /**
     * Replaced by a new dialog on each fetch or submit; onDestroy and the reply handler dismiss
     * whichever dialog is current.
     */
    ProgressDialog progressDialog;
    ListView reviewsList;
    LinearLayout popupLayout, commentLayout;
    RatingBar ratingBar;
    Button submitButton;
    String appId, userName, reviewText, reviewsUrl;
    List<AddStationList> stationList;
    EditText reviewEditText, userNameEditText;
    /**
     * vendorId comes from the intent. rating stays 0 until the rating bar reports a change, and a
     * rating of 0 blocks submission.
     */
    int vendorId, rating;
    ShowReviewEntity showReviewResult;
    SubmitReviewResultEntity submitResult;
    List<ReviewLists> reviewLists;
    AdapterForReviews reviewsAdapter = null;
    /**
     * Set in onDestroy so that network replies arriving later are ignored instead of touching the
     * views of a finished activity.
     */
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.review_pop_up_main);

        // Stretches the window to match its parent in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so reviews are then requested for
            // vendor 0.
            vendorId = bundle.getInt("vendorId");
        }
        // popupLayout is bound outside bindViews; fetchReviews hides it, so it must be set before
        // that call.
        popupLayout = findViewById(R.id.popup_lyt);
        bindViews();
        appId = SharedPreferenceManager.getSharedPrefrenceAppId(this);
        stationList = new ArrayList<>();
        // The listener is attached only if the comment section starts out visible. Otherwise
        // rating stays 0, and every submit attempt shows the rating prompt.
        if(commentLayout.getVisibility()==View.VISIBLE) {
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Fractional ratings are truncated to an int, so 3.5 stars becomes 3.
                    ReviewsPopUpActivity.this.rating = (int) rating;
                }
            });
        }
        fetchReviews();  // reviwes API
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both inputs are trimmed first, so a name made only of spaces counts as empty;
                // the review text may be empty.
                userName = userNameEditText.getText().toString().trim();
                reviewText = reviewEditText.getText().toString().trim();
                // The rating is checked before the name, so when neither is given only the rating
                // prompt appears.
                if (rating != 0) {
                    if(!userName.equals("")) {

                        submitReview();
                    }else{
                        CustomCrouton.make(ReviewsPopUpActivity.this, getResources().getString(R.string.enter_name), R.color.angry_red);
                    }

                } else {

                    CustomCrouton.make(ReviewsPopUpActivity.this, getResources().getString(R.string.please_select_rating), R.color.angry_red);


                }


            }

        });
    }

    // Override onStart method of activity or fragment
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    // Override onStop method of activity or fragment
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the dialog is dismissed and before super.onDestroy, so any reply
        // arriving afterwards returns at once.
        destroyed = true;
        // Dismissing the showing dialog here keeps it from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private static String encodeParam(String value) {
        try {
            // URLEncoder writes spaces as +, which is then turned into %20. A literal + is already
            // %2B by that point, so "a+b c" ends as "a%2Bb%20c".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // On an encoding exception the raw value is returned unencoded.
            return value;
        }
    }


    // Requests the vendor's reviews from the API, hiding the popup until the response arrives
    public void fetchReviews() {
        // Template arguments, in order: the fixed value 1, vendorId, appId.
        reviewsUrl = String.format(ServerConfig.URL_GET_REVIEWS(), 1, vendorId, appId);
        DeBug.showLog("url", reviewsUrl);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        popupLayout.setVisibility(View.INVISIBLE);
        progressDialog.show();

        DeBug.showLog("url for get Reviews", reviewsUrl);
        NetAsyncTask reviewObject = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_REVIEWS, reviewsUrl, this);
        reviewObject.execute(new String[0]);
        // Passing this activity means that cancelling the dialog also finishes the popup.
        bindCancelListener(this, progressDialog, reviewObject, null, null);
    }

    // Cancels the running tasks when the dialog is cancelled, optionally finishing the activity and showing a message
    public void bindCancelListener(final Context context, final ProgressDialog progressDialog, final NetAsyncTask<T> netTask, final DBAsyncTask<T> dbTask, final String message) {
        // The parameter progressDialog shadows the field, so the listener is set on the dialog
        // that was passed in. The toast uses the application context, so it can still be shown
        // after the activity finishes.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {

                if (dbTask != null)
                    dbTask.cancel(true);
                if (netTask != null)
                    netTask.cancel(true);
                if (context != null)
                    ((Activity) context).finish();
                if (message != null)
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        });
    }

    public void submitReview() {

        // Arguments fill the template in order: 1, vendorId, rating, appId, userName, reviewText.
        // userName and reviewText are URL-encoded, so "good food" becomes "good%20food".
        reviewsUrl = String.format(ServerConfig.URL_SUBMIT_REVIEW(), 1, vendorId, rating, appId, encodeParam(userName), encodeParam(reviewText));
        // The two user values are already encoded, so this only changes spaces left in the
        // template or in appId.
        reviewsUrl=reviewsUrl.replaceAll(" ", "%20");
        DeBug.showLog("url", reviewsUrl);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();

        DeBug.showLog("url for time", reviewsUrl);
        NetAsyncTask reviewObject = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SUBMIT_REVIEW, reviewsUrl, this);
        reviewObject.execute(new String[0]);
        // Because the context is null here, cancelling only stops the submit task and leaves the
        // popup open.
        bindCancelListener(null, progressDialog, reviewObject, null, null);

    }


    /**
     * Looks up every view this class uses except popupLayout, which onCreate binds itself.
     */
    public void bindViews() {
        reviewsList = findViewById(R.id.list);
        commentLayout = findViewById(R.id.comment_lyt);
        ratingBar = findViewById(R.id.ratingBar);
        submitButton = findViewById(R.id.btn_go);
        reviewEditText = findViewById(R.id.edt_txt_review);
        userNameEditText = findViewById(R.id.user_name);

    }



    // Overriding the on network Task Complete method
    @Override
    public void onNetworkTaskComplete(Object results, Context context, CommonKeyUtility.CallerFunction functionName) {
        if (destroyed) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Show the popup layout again once a response has arrived
        popupLayout.setVisibility(View.VISIBLE);
        // A submit reply matters only when getSuccess is true. fetchReviews then runs again, which
        // shows a new dialog and hides the popup until the refreshed list arrives.
        if(results instanceof SubmitReviewResultEntity) {
            if (results != null) {
                submitResult = (SubmitReviewResultEntity) results;
                DeBug.showLog("submit result", submitResult.getSuccess().toString());
                if (submitResult.getSuccess())
                    fetchReviews();
            }
        }
        if(results instanceof ShowReviewEntity) {
            if (results != null) {
                showReviewResult = (ShowReviewEntity) results;
                // A true user rating flag hides the whole comment section.
                if(showReviewResult.getUser_rating())
                    commentLayout.setVisibility(View.GONE);

                DeBug.showLog("show result", showReviewResult.getUser_rating().toString());
                reviewLists = showReviewResult.getReviewLists();

                // An empty or null list leaves the list view with whatever adapter it already had,
                // which on first load means no rows.
                if(reviewLists!=null && reviewLists.size()>0) {
                    reviewsAdapter =
                            new AdapterForReviews(this, R.layout.row_review, reviewLists);
                    reviewsList.setAdapter(reviewsAdapter);
                }

            }
        }

    }


}
