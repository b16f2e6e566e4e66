/*
 * Shows all user reviews of one hotel in a vertical list. onCreate reads the hotel id from the
 * launching Intent and sets up the toolbar and RecyclerView. Only when the network is available
 * does it show a loader and send a GET for the reviews; otherwise it shows the no-network alert
 * and requests nothing. The activity passes itself as the request's listener, so the reply is
 * handled by the three callbacks below, and each of them dismisses the loader. A successful reply
 * whose body carries a success flag gets a ReviewAdapter set on the list.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.hotel.adapter.ReviewAdapter;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.HotelReviewEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;

import retrofit.Response;

public class HotelAllReviewsActivity extends BaseActivity implements  RetrofitTaskListener<HotelReviewEntity>{
    /**
     * Holds this activity; it is cast back to Activity wherever an alert dialog needs one.
     */
    Context context;
    Toolbar toolbar;
    String hotelId;
    CustomDialogForLoader loader;
    private RecyclerView reviewList;
    private RecyclerView.LayoutManager layoutManager;
    ReviewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_user_review);
        context = this;
        // Order matters: hotelId is read before loadReviews formats it into the URL, and the list
        // is set up before the request so the completion callback has a RecyclerView to attach the
        // adapter to.
        readHotelId();
        setupToolbar();
        setupRecyclerView();

        if(CommonUtility.isNetworkAvailable(context)){
            loadReviews();
        }else{
            CommonUtility.alertDialogShow((Activity) context,getResources().getString(R.string.Str_noNetwork_msg));
        }
    }

    public void loadReviews(){
        loader = new CustomDialogForLoader(context);
        loader.show();
        // The review URL format's placeholders are filled in order with the literal 1 and the
        // hotel id.
        String url = String.format(ServerConfig.URL_FOR_HOTEL_REVIEW(),1, hotelId);
        // Tagged HOTEL_REVIEWS with this activity as listener; the application context is handed
        // to the request.
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.HOTEL_REVIEWS, url, getApplicationContext()).sendRequest();
    }
    public void readHotelId(){
        // Null when the launching Intent carries no hotelId extra.
        hotelId=getIntent().getStringExtra("hotelId");
    }
    public void setupRecyclerView(){
        reviewList=(RecyclerView) findViewById(R.id.rvUserReview);
        // Fixed size tells RecyclerView that adapter changes don't resize the list view itself, so
        // it can skip a full relayout.
        reviewList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        reviewList.setLayoutManager(layoutManager);
    }

    public void setupToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // If the layout has no toolbar, no action bar is installed and back works only through the
        // system button.
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.str_user_review));
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // The up arrow behaves exactly like the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<HotelReviewEntity> result, Context mContext, CommonKeyUtility.CallerFunction callerFunction) {
        // The loader is dismissed first on every outcome; it is null if loadReviews never ran.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        // isSuccess is the HTTP-level result and getSuccess is the server's own flag in the body,
        // so both must hold before reviews are shown.
        if (result.isSuccess()) {
            if (result.body() != null && result.body().getSuccess()) {
                // Each successful reply builds a new adapter that replaces any earlier one.
                adapter = new ReviewAdapter(context,result.body().getReviews());
                reviewList.setAdapter(adapter);
            } else {
                CommonUtility.alertDialogShow((Activity) context, "Something wrong");
            }
        }else{
            CommonUtility.alertDialogShow((Activity) context, "Something wrong response false");
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Only the loader is closed here; unlike a network failure, no message is shown.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // progressDialog comes from BaseActivity; it is closed along with this screen's own loader
        // before the no-network message appears.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        new NoNetworkErrorMessages(context).show();
    }
}
