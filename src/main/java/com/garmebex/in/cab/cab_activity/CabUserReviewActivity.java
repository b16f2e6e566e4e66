/*
 * Lists the reviews carried by a serialized GuestReview extra in a vertical list under a toolbar
 * titled with the user-review string. onCreate runs its helpers in a fixed order: loadExtras fills
 * the title and review data that the toolbar and adapter read, and setupRecyclerView assigns the
 * list view that setupAdapter then attaches to. Analytics tracking starts in onStart and stops in
 * onStop, so it covers the period the screen is visible.
 */
package com.garmebex.in.cab.cab_activity;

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

public class CabUserReviewActivity extends BaseActivity {
    private String title;
    private Toolbar toolbar;
    private Context context;
    private RecyclerView reviewsRecycler;
    private GuestReview guestReview;
    private GuestReviewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cabs_reviews);
        context = this;
        loadExtras();
        setupToolbar();
        setupRecyclerView();
        setupAdapter();
    }


    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.start(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.stop(this);
    }

    private void loadExtras() {
        title = getString(R.string.str_user_review);
        // The intent must carry extras with a "guestReview" entry; the bundle and the review
        // object are used without null checks.
        guestReview = (GuestReview) getIntent().getExtras().getSerializable("guestReview");
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // Toolbar setup is skipped entirely when the layout has no toolbar1 view.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setupRecyclerView() {
        reviewsRecycler = (RecyclerView) findViewById(R.id.rvShowUserReview);
        // setHasFixedSize tells the list that adapter changes do not alter its own size, so it can
        // skip a full relayout when items change.
        reviewsRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(context);
        reviewsRecycler.setLayoutManager(linearLayoutManagerVertical);
    }

    private void setupAdapter() {
        adapter = new GuestReviewAdapter(context,guestReview.getReviews());
        reviewsRecycler.setAdapter(adapter);
    }
}
