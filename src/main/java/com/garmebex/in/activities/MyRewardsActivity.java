/*
 * Shows the user's reward progress from cached JSON that shared preferences hold under the
 * point-specific slider image key. updateRewards parses that JSON with Gson, fills the point
 * texts, and sets the progressPercent field. It also builds the card pager from the slider
 * entries. onResume then animates the circular ring up to that percent. onCreate binds the views
 * first, then bumps a launch counter. It then calls updateRewards and starts
 * GetPointSliderImageIntentService whenever the network is up. When the cache is missing or empty,
 * updateRewards also starts that service itself.
 */
package com.garmebex.in.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.adapters.CustomPagerWalletAdapter;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.PointSpecificSliderImageEntity;
import com.garmebex.in.entities.SliderDatum;
import com.garmebex.in.homepageslider.PagerContainer;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.GetPointSliderImageIntentService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's reward points progress and the point specific slider images.
 */

@SuppressWarnings("ALL")
public class MyRewardsActivity<T> extends BaseActivity {

    /**
     * Set to this in onCreate; used for resource lookups, analytics calls and the redeem intent.
     */
    private Context context;
    private TextView tillAchievedText, rewardPointsText, needPointsText, redeemNowText, unlockPointText;
    private ImageView rewardImage;
    private ViewPager viewPager;
    private PagerContainer sliderPagerContainer;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    /**
     * Written by updateRewards and read by onResume. It holds a whole number even though it is a
     * double, because both branches assign it integer results.
     */
    private double progressPercent = 0.0;
    /**
     * Null until slider data is parsed, then rebuilt on each updateRewards call. It is paired by
     * index with deepLinks.
     */
    private ArrayList<String> imageUrls = null;
    private ArrayList<String> deepLinks = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_points);

        this.context = this;

        /* Setup Toolbar */
        setupToolbar();

        /* Bind Views*/
        bindViews();
        // Cycles the stored launch count: a value of 7 is saved as 8, and 8 wraps back to 1. Any
        // other value is just incremented.
        if (SharedPreferenceManager.getAppLaunchCount(context) == 8) {
            SharedPreferenceManager.saveAppLaunchCount(context, 1);
        } else {
            int launchCount = SharedPreferenceManager.getAppLaunchCount(context);
            launchCount = launchCount + 1;
            SharedPreferenceManager.saveAppLaunchCount(context, launchCount);
        }

        /* Update Rewards */
        updateRewards();

        /* Fetch the Slider Images */
        fetchSliderImages();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with googleAnalyticsOnStop in onStop, so each visible session is reported once.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }
    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the toolbar up button, instead of running the
        // default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // updateRewards already ran in onCreate, because runOnUiThread executes at once on the
        // main thread. So progressPercent is current here, and the ring replays from 0 on every
        // resume. The int cast drops the unused fraction.
        if (progressBar != null) {
            animateProgress((int) progressPercent);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.before_you_leave));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sliderPagerContainer = (PagerContainer) findViewById(R.id.silder_pager_container);
        progressBar = (ProgressBar) findViewById(R.id.circularProgressbar);
        tillAchievedText = (TextView) findViewById(R.id.tv_till_acheived);
        rewardImage = (ImageView) findViewById(R.id.iv_reward);
        rewardPointsText = (TextView) findViewById(R.id.tv_reward_points);
        needPointsText = (TextView) findViewById(R.id.tv_need_points);
        redeemNowText = (TextView) findViewById(R.id.tv_redeem_now);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        unlockPointText = (TextView) findViewById(R.id.tv_unlock_point);
        // Starts at 20 of 100 until onResume animates it. The secondary progress of 100 draws the
        // full track behind the ring.
        progressBar.setProgress(20);
        progressBar.setSecondaryProgress(100);
        progressBar.setMax(100);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Lets the parent of the ScrollView intercept touches again. Returning false keeps
                // the ViewPager handling its own swipes.
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
    }

    /* Fetch the Slider Images */
    private void fetchSliderImages() {
        // Without a network, nothing is requested, and the screen keeps whatever updateRewards
        // could fill in from the cache.
        if (CommonUtility.isNetworkAvailable(this)) {
            Intent sliderImageIntent = new Intent(this, GetPointSliderImageIntentService.class);
            startService(sliderImageIntent);
        }
    }

    public void updateRewards() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty cache skips all view updates and falls through to the fetch in
                // the else branch.
                if (SharedPreferenceManager.getPointSpecificSliderImage(MyRewardsActivity.this) != null && !SharedPreferenceManager.getPointSpecificSliderImage(MyRewardsActivity.this).equals("")) {

                    final String sliderJson = SharedPreferenceManager.getPointSpecificSliderImage(MyRewardsActivity.this);
                    PointSpecificSliderImageEntity pointSpecificData = new Gson().fromJson(sliderJson, PointSpecificSliderImageEntity.class);
                    // With no slider entries, none of the reward views or the pager are touched,
                    // so the layout defaults stay visible.
                    if (pointSpecificData.getSliderData() != null && !pointSpecificData.getSliderData().isEmpty()) {
                        int unlockPoints = pointSpecificData.getUnlockPoints();
                        unlockPointText.setText(context.getResources().getString(R.string.redeem_points) + " " + unlockPoints);
                        if (pointSpecificData.getUserPoints() != null) {
                            int totalPoints = pointSpecificData.getUserPoints().getTotalPoints();
                            // Zero or negative points close the screen. finish() only schedules
                            // the close, so the slider setup below still runs in this pass.
                            if (totalPoints > 0) {


                                // A user who can redeem gets a full ring and the reward image. The
                                // redeem button is shown in place of the percentage text.
                                if (pointSpecificData.getUserPoints().getCanRedeem()) {
                                    progressPercent = 100;
                                    rewardImage.setVisibility(View.VISIBLE);
                                    tillAchievedText.setVisibility(View.GONE);
                                    redeemNowText.setVisibility(View.VISIBLE);
                                    rewardPointsText.setText(totalPoints + " " + context.getResources().getString(R.string.reward_points));
                                    needPointsText.setText(context.getResources().getString(R.string.redeem_reward_points));


                                    redeemNowText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Reward point landing", "clicked", "Redeem Now");

                                            // Opens DeepLinkingFragmentsHandler with these extras.
                                            // The analytics event is logged first so the click is
                                            // counted even if the launch fails.
                                            Intent deeplinkIntent = new Intent(context, DeepLinkingFragmentsHandler.class);
                                            deeplinkIntent.putExtra("TYPE", 10);
                                            deeplinkIntent.putExtra("rypoint_specific", true);
                                            deeplinkIntent.putExtra("via_reward", true);
                                            startActivity(deeplinkIntent);
                                        }
                                    });

                                } else {

                                    rewardImage.setVisibility(View.GONE);
                                    tillAchievedText.setVisibility(View.VISIBLE);
                                    redeemNowText.setVisibility(View.GONE);

                                    // Integer division truncates the result. For example, 50
                                    // points against 120 gives 5000 / 120 = 41, and the text shows
                                    // 41%. The need text shows 120 - 50 = 70. An unlock value of 0
                                    // or less skips the division and shows 100.
                                    progressPercent = unlockPoints > 0 ? totalPoints *100/ unlockPoints : 100;
                                    tillAchievedText.setText(Math.round(progressPercent) + "%" + context.getResources().getString(R.string.achieved));

                                    rewardPointsText.setText(totalPoints + " " + context.getResources().getString(R.string.reward_points));

                                    // Html.fromHtml renders the remaining point count in bold
                                    // black between the two localized phrases.
                                    needPointsText.setText(Html.fromHtml(context.getResources().getString(R.string.just) + " <b><font color='#000000'>" + (unlockPoints - totalPoints) + "</font></b> " + context.getResources().getString(R.string.points_away)));
                                }
                            } else {
                                finish();
                            }

                        }


                        // Any exception while building the pager is printed, and the point texts
                        // already set stay on screen.
                        try {
                            List<SliderDatum> mSliderList = pointSpecificData.getSliderData();
                            if (mSliderList != null) {
                                sliderPagerContainer.setVisibility(View.VISIBLE);
                                imageUrls = new ArrayList<String>();
                                deepLinks = new ArrayList<String>();
                                for (int i = 0; i < mSliderList.size(); i++) {
                                    // Each entry with a deep link is one slide, its image added
                                    // beside it (null for none, which shows the bundled card), so
                                    // the two lists keep the same length and their positions pair up.
                                    if (mSliderList.get(i).getDeepLink() != null && !mSliderList.get(i).getDeepLink().equals("")) {
                                        imageUrls.add(mSliderList.get(i).getImage() != null && !mSliderList.get(i).getImage().equals("") ? mSliderList.get(i).getImage() : null);
                                        deepLinks.add(mSliderList.get(i).getDeepLink());
                                    }
                                }

                                /* Set Adapter to ViewPager */
                                CustomPagerWalletAdapter mPagerAdapter = new CustomPagerWalletAdapter(MyRewardsActivity.this, deepLinks, imageUrls);
                                viewPager.setAdapter(mPagerAdapter);
                                // Keeps every card page alive, so swiping never rebuilds a page.
                                // Clipping is turned off, and the 10 px page margin sets the gap
                                // between cards.
                                viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
                                viewPager.setPageMargin(10);
                                viewPager.setClipChildren(false);

                                // The pager takes the intrinsic height of the bundled test_card
                                // drawable, so each slide is sized like that card. The 10 margins
                                // are raw pixels, not dp.
                                int height = getResources().getDrawable(R.drawable.test_card).getIntrinsicHeight();
                                FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                                parms.setMargins(10, 0, 10, 0);
                                viewPager.setLayoutParams(parms);
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // No cached data yet, so request it.
                    fetchSliderImages();
                }

            }
        });

    }

    private void animateProgress(int percent) {
        // ObjectAnimator drives the bar's setProgress from 0 to the target over 990 ms, slowing as
        // it nears the end.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, percent);
        progressAnimator.setDuration(990);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

}
