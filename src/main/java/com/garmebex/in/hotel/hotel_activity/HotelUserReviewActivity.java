/*
 * Shows the reviews carried by one guest review as a vertical list under a toolbar titled from a
 * string resource. onCreate reads that review from the launching intent, then builds the toolbar,
 * the list and its adapter. onStart and onStop report the screen's visibility to the analytics
 * tracker.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.hotel.adapter.GuestReviewAdapter;
import com.garmebex.in.hotel.hotel_entity.guest_review_entity.GuestReview;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class HotelUserReviewActivity extends BaseActivity {

    private Toolbar toolbar;
    private Context context;
    private String userReviewTitle;
    private RecyclerView reviewList;
    private GuestReview guestReview;
    private GuestReviewAdapter reviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_user_review);
        context = HotelUserReviewActivity.this;

        // Must run first, because the toolbar title and the adapter's data both come from the
        // fields it fills.
        loadIntentData();

        setupToolbar();

        setupRecyclerView();

        setupAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackStart(this, HotelUserReviewActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.trackStop(this);
    }

    private void loadIntentData() {
        userReviewTitle = getString(R.string.str_user_review);
        // Expects a serializable extra under the key "guestReview" in the launching intent;
        // setupAdapter later reads its reviews.
        guestReview = (GuestReview) getIntent().getExtras().getSerializable("guestReview");
    }


    //To setup the toolbar
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // If the layout has no toolbar1 view, all of the toolbar setup below is skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getSupportActionBar().setTitle(userReviewTitle);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    //To setup the recyclerview
    private void setupRecyclerView() {

        reviewList = (RecyclerView) findViewById(R.id.rvShowUserReview);
        // A fixed size lets the list skip re-measuring itself when the adapter's content changes.
        reviewList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        reviewList.setLayoutManager(llm);
    }

    //To setup the adapter
    private void setupAdapter() {

        // Runs after setupRecyclerView because it attaches to the list view that method finds.
        reviewAdapter = new GuestReviewAdapter(context, guestReview.getReviews());
        reviewList.setAdapter(reviewAdapter);
    }

}
