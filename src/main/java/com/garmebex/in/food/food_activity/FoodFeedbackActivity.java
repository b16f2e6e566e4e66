/*
 * Shows the restaurant, station and date from the intent extras and wires up the submit button.
 * Submit builds a JSON body from the order id, the rounded rating and the comment. It shows a
 * progress dialog and posts the body. Every callback dismisses that dialog. A successful response
 * thanks the user and closes the screen; anything else shows an error toast and keeps the inputs
 * for another try.
 */
package com.garmebex.in.food.food_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.google.gson.JsonObject;

import retrofit.Response;

/**
 * The user's feedback on a delivered meal ("ORDER_ID", with its date, station and restaurant shown):
 * a rating and a comment, sent to the food survey (food-survey-submit).
 */
public class FoodFeedbackActivity extends BaseActivity implements RetrofitTaskListener<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_feedback);
        setToolbarTitle(getString(R.string.share_feedback));
        ((TextView) findViewById(R.id.tvFeedbackRestaurant)).setText(getIntent().getStringExtra("RESTAURANT_NAME"));
        ((TextView) findViewById(R.id.tvFeedbackStation)).setText(getIntent().getStringExtra("STATION_NAME") + ", "
                + getIntent().getStringExtra("ORDER_DATE"));
        findViewById(R.id.btnSubmitFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's float rating is rounded to the nearest whole number: 3.5 gives 4 and
                // 2.4 gives 2.
                int rating = Math.round(((RatingBar) findViewById(R.id.rbFoodRating)).getRating());
                JsonObject feedback = new JsonObject();
                // A missing or non-int ORDER_ID extra sends 0.
                feedback.addProperty("order_id", getIntent().getIntExtra("ORDER_ID", 0));
                feedback.addProperty("rating", rating);
                feedback.addProperty("comment", ((EditText) findViewById(R.id.etFeedbackComment)).getText().toString());
                showProgressDialog(FoodFeedbackActivity.this);
                new RetrofitRequestTask<Object>(FoodFeedbackActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
                        CommonKeyUtility.CallerFunction.SUBMIT_REVIEW, ServerConfig.URL_TO_SEND_FOOD_FEEDBACK(), FoodFeedbackActivity.this, feedback).sendRequest();
            }
        });
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // Only a successful HTTP response closes the screen.
        if (response.isSuccess()) {
            Toast.makeText(this, getString(R.string.feedback_thanks), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getString(R.string.Str_err_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        Toast.makeText(this, getString(R.string.Str_err_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Network failures are reported the same way as other failures.
        onRetrofitTaskFailure(t, callerFunction);
    }
}
