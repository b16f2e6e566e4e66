/*
 * Shows a restaurant's profile screen. It fetches the profile for the restaurant id passed in the
 * launch extras, then fills an auto-swiping image gallery and one clickable summary row per
 * profile. onCreate shows a blocking progress dialog and starts the request only when a network is
 * available; otherwise the screen closes at once. The result arrives through the three
 * RetrofitTaskListener callbacks, and a successful response runs showProceedFab, setupGallery and
 * renderProfiles in that order before starting a Timer that pages the gallery. Each row, and the
 * optional automatic jump for a requested language, opens ActivityFlipView with the chosen
 * Profile.
 */
package com.garmebex.in.food.food_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fabtransition.FabTransition;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.InfinitePagerAdapter;
import com.garmebex.in.common.InfiniteViewPager;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.flipview.ActivityFlipView;
import com.garmebex.in.food.adapter.RestaurantGalleryAdapter;
import com.garmebex.in.food.entity.AboutRestaurantEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Response;

public class AboutRestaurantActivity extends BaseActivity implements RetrofitTaskListener<AboutRestaurantEntity> {

    private Toolbar toolbar;
    String vendorName;
    String restId;
    Context context;
    NoNetworkErrorMessages noNetworkDialog;
    InfiniteViewPager galleryPager;
    TextView galleryNameText;
    LinearLayout detailsContainer;
    TextView fabText;
    String lang;
    /**
     * Launch source read from the "referrer" extra. Only 1 and 2 trigger the proceed-FAB
     * animation, and a missing extra falls back to defaultReferrer (0).
     */
    int referrer;

    /**
     * True only when the "lang" extra is non-null and non-empty; renderProfiles then opens the
     * profile for that language automatically.
     */
    boolean hasLanguage = false;
    /**
     * Index into profiles of the profile whose language matches lang. It stays 0 when none
     * matches, so the first profile is opened.
     */
    int languageIndex = 0;
    View detailView = null;
    int defaultReferrer=0;


    Toolbar footToolbar;
    List<Profile> profiles ;
    FloatingActionButton floatingActionButton1;
    Timer swipeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_restaurant);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // rest_id arrives as an int and is kept as a String for the URL format; a missing key
            // yields "0".
            restId = String.valueOf(extras.getInt("rest_id"));
            vendorName = extras.getString("vendorName");
            lang = extras.getString("lang");
            if(lang!=null && !lang.equals(""))
            hasLanguage = true;
            referrer = extras.getInt("referrer",defaultReferrer);

        }


        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so it stays up until a request callback or the
        // no-network branch below dismisses it.
        progressDialog.show();
        // Created on the UI thread in onCreate. showProceedFab posts the FAB hide step to it, and
        // onStop removes that step.
        handler = new Handler();
        initViews();
        setupToolbar();
        galleryPager= (InfiniteViewPager) findViewById(R.id.viewPagerAboutRestaurantGallery);
        floatingActionButton1= (FloatingActionButton) findViewById(R.id.fabProceed);
        fabText= (TextView) findViewById(R.id.tvfabText);
        footToolbar= (Toolbar) findViewById(R.id.toolbar_foot);

        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a visible FAB is morphed into the bottom toolbar, so clicks on a hidden one
                // do nothing.
                if(floatingActionButton1.getVisibility()==View.VISIBLE) {
                    FabTransition.with(floatingActionButton1).transformTo(footToolbar);
                }
            }
        });

        footToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without a network the screen closes immediately instead of waiting on a request.
        if(CommonUtility.isNetworkAvailable(this)) {
            fetchRestaurantProfile();
        }
        else {
            progressDialog.dismiss();
            finish();
        }
    }
    Handler handler;
    /**
     * Referrers 1 and 2 show the FAB and morph it into the bottom toolbar, then morph it back 2000
     * ms later via hideFabRunnable. Any other value leaves the FAB as the layout defines it.
     */
    private void showProceedFab(int referrer){
        switch (referrer){
            case 1:
            case 2:
                floatingActionButton1.setVisibility(View.VISIBLE);
                FabTransition.with(floatingActionButton1).transformTo(footToolbar);
                handler.postDelayed(hideFabRunnable,2000);
                break;
        }

    }

    public void initViews() {
        detailsContainer= (LinearLayout) findViewById(R.id.lytRestaurantDetailsDynamic);
        galleryNameText= (TextView) findViewById(R.id.tvRestaurantNameGallery);
    }

    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(vendorName);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onStop() {
        // Drops a pending FAB hide so it does not run while the activity is stopped.
        handler.removeCallbacks(hideFabRunnable);
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // The Timer runs on its own thread, so it is cancelled here; otherwise it would keep
        // posting page changes after the activity is destroyed.
        if (swipeTimer != null)
            swipeTimer.cancel();
        super.onDestroy();
    }

    public void fetchRestaurantProfile() {
        // The restaurant id is substituted into the server's profile URL template. The reply comes
        // back to onRetrofitTaskComplete with caller ABOUT_RESTAURANT, or to one of the failure
        // callbacks.
        String urlStr = String.format(ServerConfig.getRestaurantProfile(), restId);
        DeBug.showLog("URL", urlStr+"restaurant id " + restId);
        new RetrofitRequestTask<>(AboutRestaurantActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.ABOUT_RESTAURANT,
                urlStr, getApplicationContext()).sendRequest();
        DeBug.showLog("URL", "task");
    }

    public void renderProfiles(final Response<AboutRestaurantEntity> response) {
        // onRetrofitTaskComplete has already dismissed the dialog before this runs, and the
        // isShowing check makes this second dismiss a no-op.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        profiles= new ArrayList<>();
        // Replaces the empty list created just above. The language search and the posted runnable
        // both index into the list from the response.
        profiles= response.body().getRestInfo().getProfiles();


        for(int i=0;i<profiles.size();i++) {
            final Profile profile=profiles.get(i);

            detailView=((Activity)context).getLayoutInflater().inflate(R.layout.about_restaurant_detail,null);
            final TextView restaurantName= (TextView) detailView.findViewById(R.id.tvRestaurantName);
            final ImageView restaurantImage= (ImageView) detailView.findViewById(R.id.imageRestaurant);
            final TextView description= (TextView) detailView.findViewById(R.id.tvDescription);
            final TextView detail= (TextView) detailView.findViewById(R.id.tvRestaurantDetail);

            restaurantName.setText(Html.fromHtml(profile.getSummaryTitle()));
            // The profile rides on the view's tag, so the click listener reads the tapped row's
            // own profile back from v.
            detailView.setTag(profile);
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Profile profile1=(Profile)v.getTag();
                    Bundle detailBundle = new Bundle();
                    detailBundle.putString("restaurantTitle", vendorName);
                    detailBundle.putSerializable("profile", profile1);
                    detailBundle.putString("rest_id", restId);
                    // The flip view image is the first gallery URL, or null when the response has
                    // no image URLs.
                    detailBundle.putString("imageForFlipView", response.body().getRestInfo().getImgUrls().isEmpty() ? null : response.body().getRestInfo().getImgUrls().get(0));
                    Intent intent=new Intent(AboutRestaurantActivity.this,ActivityFlipView.class);
                    intent.putExtras(detailBundle);
                    startActivity(intent);
                }
            });

            // Runs once, on the first row. It searches all profiles for one whose language equals
            // lang ignoring case; for example, lang "B" against languages ["A", "B"] gives
            // languageIndex 1.
            if(hasLanguage && i == 0) {
                for(int language = 0; language < profiles.size(); language++) {
                    if(lang.equalsIgnoreCase(profiles.get(language).getLanguage())) {
                        languageIndex = language;
                        break;
                    }
                }
                // The automatic open is posted to the view instead of being started inside the
                // loop. Its bundle carries only the title and profile, without the rest_id and
                // imageForFlipView that a row tap adds.
                detailView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle detailBundle = new Bundle();
                        detailBundle.putString("restaurantTitle", vendorName);
                        detailBundle.putSerializable("profile", profiles.get(languageIndex));
                        Intent intent=new Intent(AboutRestaurantActivity.this,ActivityFlipView.class);
                        intent.putExtras(detailBundle);
                        startActivity(intent);
                    }
                });
            }
            // The summary is rendered as HTML with a coloured "...Read More" suffix appended.
            detail.setText(Html.fromHtml(profile.getSummary()+"<font color='#0095dd'>"+"...Read More"+"</font>"));
            detailsContainer.addView(detailView);
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<AboutRestaurantEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // A non-success HTTP response only closes the dialog. A body whose success flag is false
        // shows the server's message instead.
        if (response.isSuccess()) {

            if (response.body() != null && response.body().getSuccess()) {
                showProceedFab(referrer);
                setupGallery(response);
                renderProfiles(response);

                // The Handler is bound to the thread running this callback. Page changes posted
                // from the Timer thread therefore run on that thread, not on the Timer thread.
                final Handler timerHandler = new Handler();
                final Runnable timerCode = new Runnable() {
                    @Override
                    public void run() {
                        // Wraps at the last page. With pageCount 3, currentPage goes 0, 1, 2, 0;
                        // with pageCount 0 or 1, it stays at 0.
                        if(currentPage >= pageCount - 1)
                            currentPage = 0;
                        else
                            currentPage++;
                        galleryPager.setCurrentItem(currentPage,true);
                    }
                };
                // Auto-swipes the gallery every 3 seconds after an initial 2 second delay
                if (swipeTimer != null)
                    swipeTimer.cancel();
                swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timerHandler.post(timerCode);
                    }
                }, 2000, 3000);

            }
            else if(response.body() != null) {
                CommonUtility.alertDialogShow(this, response.body().getMessage());
            }
        }
    }

    /**
     * Reverses the morph started in showProceedFab, turning the bottom toolbar back into the FAB.
     */
    private Runnable hideFabRunnable=new Runnable() {
        @Override
        public void run() {
            FabTransition.with(floatingActionButton1).transformFrom(footToolbar);
        }
    };
    /**
     * Static, so the page position and count are shared by every instance of this screen, and
     * currentPage carries over to the next opening while the process lives.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;
    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DeBug.showLog("response", "error");
        // The screen stays open behind the alert; only onCreate's no-network branch finishes it.
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        noNetworkDialog = new NoNetworkErrorMessages(context);
        noNetworkDialog.show();
    }

    public void setupGallery(Response<AboutRestaurantEntity> response) {
        // The gallery adapter is wrapped in InfinitePagerAdapter. pageCount records the real image
        // count that the swipe timer wraps on.
        InfinitePagerAdapter adapter=new InfinitePagerAdapter(new RestaurantGalleryAdapter(context, response.body().getRestInfo().getImgUrls()));
        galleryPager.setAdapter(adapter);
        pageCount = response.body().getRestInfo().getImgUrls().size();
    }

}
