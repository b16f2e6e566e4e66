/*
 * Shows merchandise user reviews in a vertical list under a toolbar titled from a string resource.
 * onCreate sets up the toolbar, then gives the RecyclerView its layout manager, then attaches a
 * ReviewAdapter. onStart and onStop open and close an AnalyticsTracker session around the time the
 * screen is visible.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.merchandise.adapters.ReviewAdapter;
import com.garmebex.in.mobile.R;

public class MerchandiseUserReviewActivity extends AppCompatActivity {

    private Context context;
    private RecyclerView reviewList;
    private ReviewAdapter adapter;
    private Toolbar toolbar;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_user_review);

        this.context = this;

        setupToolbar();
        setupRecyclerView();
        setupAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsTracker.startSession(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        AnalyticsTracker.stopSession(this);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        title = getString(R.string.str_user_review);

        // If the layout has no toolbar1, all toolbar setup is skipped, and the screen gets neither
        // a title nor an up button.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        reviewList = (RecyclerView) findViewById(R.id.rvShowUserReview);

        // Fixed size lets RecyclerView skip a full relayout when the adapter's contents change.
        reviewList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        reviewList.setLayoutManager(layoutManager);
    }

    /**
     * Must run after setupRecyclerView, because it attaches the adapter to the reviewList found
     * there.
     */
    private void setupAdapter() {
        adapter = new ReviewAdapter(context);
        reviewList.setAdapter(adapter);
    }
}
