package com.garmebex.in.food.food_activity;

import android.content.Context;
import android.os.Bundle;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.food.entity.FoodReviewEntity;
import com.garmebex.in.food.fragment.ReviewFragment;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

/** The users' reviews of a station's restaurant ("stationCode", "vendorId"). */
public class FoodReviewActivity extends BaseActivity<Object> implements RetrofitTaskListener<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_review);
        Bundle extras = getIntent().getExtras();
        setToolbarTitle(getString(R.string.str_user_review), extras.getString("stationName"));
        String url = String.format(ServerConfig.getFoodReviewList(), extras.getString("stationCode"), extras.getInt("vendorId"));
        showProgressDialog(this);
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_REVIEW_LIST, url, this).execute();
    }

    private void showReviews(FoodReviewEntity reviews) {
        dismissProgressDialog();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flReviews, ReviewFragment.newInstance(reviews, 0, false))
                .commitAllowingStateLoss();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        showReviews(response != null && response.isSuccess() ? (FoodReviewEntity) response.body() : null);
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        showReviews(null);
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        showReviews(null);
    }
}
