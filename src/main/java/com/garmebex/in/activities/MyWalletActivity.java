/*
 * Shows the user's wallet balance and reward points, but only once a phone number is stored;
 * without one it starts a verification screen and continues the same setup only if that screen
 * reports success. Balance and points live in shared preferences, with an amount of -1 marking an
 * empty cache. The screen first draws from the cache, then a network request refreshes it, and the
 * reply returns through onNetworkTaskComplete. That method stores the new figures, redraws, and
 * then either rebuilds the promo slider from the JSON saved under "walletSlider" or fetches slider
 * images first, depending on a stored refresh time. The bound views must exist before
 * updateWalletViews or setupSlider run, and both may run several times per visit.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.adapters.CustomPagerWalletAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.RYWalletEntity;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;
import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Each NetAsyncTask started here names this activity as its listener, so the wallet reply and the
 * slider reply both arrive in onNetworkTaskComplete, where the CallerFunction value tells them
 * apart.
 */
public class MyWalletActivity<T> extends BaseActivity implements NetworkAsyncListener<Object> {

    /**
     * Holds whichever request was started last, since fetchWalletData and fetchSliderImages both
     * assign it.
     */
    NetAsyncTask<Object> netTask;
    Context context;
    ProgressDialog progressDialog;
    String walletUrl;
    TextView redeemText, tncText,userEmailText;
    ImageView lockIcon, walletIcon, rewardIcon;
    LinearLayout rewardPointsLayout, redeemLayout, addMoneyLayout, walletLayout,userEmailLayout;
    FrameLayout croutonFrame;
    LinearLayout sliderCardLayout;
    /**
     * Set from any wallet reply of this type, before isSuccess is checked. While it is null, the
     * redeem button is drawn locked and a tap on it cannot open the redeem link.
     */
    RYWalletEntity walletEntity;
    LinearLayout croutonLayout;
    TextView amountText, pointsText;
    RelativeLayout walletRoot;
    ViewPager sliderPager;
    SliderCard sliderData;
    boolean isWalletShown = false;

    /**
     * setupToolbar and bindViews must run before any of the later calls, because updateWalletViews
     * and setupSlider use the fields that bindViews fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_points);
        context = this;
        setupToolbar();
        bindViews();
        // A null or empty stored number both count as unverified and lead to the verification
        // screen.
        String phoneNumber = PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", null);
        if ((phoneNumber != null && !phoneNumber.equals(""))) {
            // The cached figures are drawn first so the screen is not blank while fetchWalletData
            // waits for the server.
            updateWalletViews();
            setupSlider();
            fetchWalletData();
        } else
            openMissCallVerify();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a spinner from outliving its window when the activity is destroyed
        // with a request still pending.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A new non-cancelable dialog is made on each call. The user cannot close it, so only
     * onNetworkTaskComplete or onDestroy dismiss it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(MyWalletActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);

        progressDialog.show();
    }

    /**
     * The navigation icon calls onBackPressed, so the up arrow behaves like the system back key.
     */
    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.ry_Wallet));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after setContentView. The MULTIPLY filter tints the reward and wallet icons with
     * black.
     */
    private void bindViews() {
        walletRoot = (RelativeLayout) findViewById(R.id.lyt_wallet);
        amountText = (TextView) findViewById(R.id.tv_ry_amount);
        pointsText = (TextView) findViewById(R.id.tvRYPoints);
        addMoneyLayout = (LinearLayout) findViewById(R.id.llAddMoney);
        redeemLayout = (LinearLayout) findViewById(R.id.llRedeem);
        rewardPointsLayout = (LinearLayout) findViewById(R.id.llRewardPoints);
        croutonLayout = (LinearLayout) findViewById(R.id.llCroutonType);
        lockIcon = (ImageView) findViewById(R.id.ivLock);
        sliderPager = (ViewPager) findViewById(R.id.viewPager);
        rewardIcon = (ImageView) findViewById(R.id.ivReward);
        walletIcon = (ImageView) findViewById(R.id.ivWallet);
        sliderCardLayout = (LinearLayout) findViewById(R.id.llSliderCard);
        croutonFrame = (FrameLayout) findViewById(R.id.flCroutonType);
        rewardIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        walletIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        redeemText = (TextView) findViewById(R.id.tvRedeem);
        tncText = (TextView) findViewById(R.id.tv_tnc);
        walletLayout = (LinearLayout) findViewById(R.id.llWallet);
        userEmailText = (TextView)findViewById(R.id.tvUserEmail);
        userEmailLayout = (LinearLayout)findViewById(R.id.llUserEmail);
    }

    /**
     * Request code 2 is the value that onActivityResult checks for.
     */
    public void openMissCallVerify() {
        Intent intent = new Intent(this, MissCallVerifyActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Only request code 2 with a "MESSAGE" extra of true continues the wallet setup. Every other
     * result finishes this screen, for example when the user leaves verification and no data comes
     * back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            if (Boolean.valueOf(data.getExtras().getBoolean("MESSAGE", false))) {
                updateWalletViews();
                setupSlider();
                fetchWalletData();
                Toast.makeText(this, getResources().getString(R.string.success_verfy), Toast.LENGTH_SHORT).show();
            } else
                finish();
        } else
            finish();
    }

    /**
     * With no network nothing is requested and the cached figures stay on screen. The spinner
     * shows only when the cache looks empty. For example, a user with zero points sees it on every
     * visit, even if an amount is cached.
     */
    private void fetchWalletData() {
        if (CommonUtility.isNetworkAvailable(this)) {
            if ((int) SharedPreferenceManager.getRYWallet(this) == -1 || SharedPreferenceManager.getRYRewardPoints(this) == 0)
                showProgressDialog(getResources().getString(R.string.wait_progress));
            DeBug.showLog("wallet", "" + SharedPreferenceManager.getRYWallet(this));
            DeBug.showLog("points", "" + SharedPreferenceManager.getRYRewardPoints(this));
            walletUrl = ServerConfig.URL_TO_GET_WALLET_AMOUNT();
            netTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RY_WALLET, walletUrl, context);
            netTask.execute();
        }
    }

    private void fetchSliderImages() {
        if (CommonUtility.isNetworkAvailable(this)) {
            String sliderUrl = ServerConfig.URL_TO_GET_WALLET_SLIDER_IMAGE();
            netTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WALLET_SLIDER_IMAGES, sliderUrl, context);
            netTask.execute("");
        }
    }

    /**
     * Any open spinner is dismissed first, whichever request has finished.
     */
    @Override
    public void onNetworkTaskComplete(Object serverResponse, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (callerFunction == CommonKeyUtility.CallerFunction.GET_RY_WALLET) {
            if (serverResponse != null) {
                if (serverResponse instanceof RYWalletEntity) {
                    walletEntity = (RYWalletEntity) serverResponse;
                    // A reply that is not a success leaves the cache and the screen unchanged, but
                    // walletEntity already holds it, so its redeem flag takes effect at the next
                    // redraw.
                    if (walletEntity.isSuccess()) {
                        SharedPreferenceManager.setRYWallet(this.context, walletEntity.getAmount());
                        SharedPreferenceManager.setRYRewardPoints(this.context, walletEntity.getTotalPoints());
                        // "walletSliderRefresh" holds a time in milliseconds. If it is unset (0)
                        // or already past, slider images are fetched. For example, a value one
                        // hour ahead reuses the saved slider without a request.
                        long refreshCalendar = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("walletSliderRefresh", 0);
                        if (refreshCalendar != 0 && Calendar.getInstance().getTimeInMillis() < refreshCalendar) {
                            updateWalletViews();
                            setupSlider();
                        } else {
                            updateWalletViews();
                            fetchSliderImages();
                        }
                    }
                }
            } else {
                // For a null response, the error shows when the cache looks empty, by the same
                // test that decides whether the spinner appears: an amount of -1 or zero points.
                if ((int) SharedPreferenceManager.getRYWallet(this) == -1 || SharedPreferenceManager.getRYRewardPoints(this) == 0)
                    CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_err_msg));
            }
        } else if (callerFunction == CommonKeyUtility.CallerFunction.GET_WALLET_SLIDER_IMAGES) {
            // Redraws after the slider request whatever the reply held, since setupSlider reads
            // the saved JSON and not serverResponse.
            updateWalletViews();
            setupSlider();
        }
    }

    /**
     * Reads figures from the shared-preference cache, not from walletEntity, so a call made before
     * any reply still shows the last stored values. It also sets every click listener again, and
     * each new listener replaces the one set before.
     */
    public void updateWalletViews() {

        final JSONObject jsonObject = new JSONObject();

        // The "MyWallet_Screen" event is sent on each call, so one visit can send it more than
        // once: once at startup and again after each reply.
        QGraphConfig.createEventOnQGraph(getApplicationContext(),"MyWallet_Screen",jsonObject);

        // Show the registered email unless it is empty or contains "garmebex.user"
        final String userEmail = new LocationPreferences(this).getString("userEmail");

        if(!userEmail.isEmpty() && !userEmail.contains("garmebex.user")) {
            userEmailText.setVisibility(View.VISIBLE);
            // The literal "%s" in the resource is replaced by the email, and the result is
            // rendered as HTML.
            userEmailText.setText(Html.fromHtml(getResources().getString(R.string.registered_with).replace("%s",userEmail)));
        } else {
            userEmailText.setVisibility(View.GONE);
        }

        amountText.setVisibility(View.VISIBLE);
        walletRoot.setVisibility(View.VISIBLE);
        // An active background with no lock means the user can redeem; a grey one with a lock
        // means redeeming is not yet allowed.
        if (walletEntity != null && walletEntity.isCan_redeem()) {
            redeemLayout.setBackgroundResource(R.drawable.redeem_circle_active);
            redeemText.setTextColor(getResources().getColor(R.color.blue_midtone));
            lockIcon.setVisibility(View.GONE);
        } else {
            redeemText.setTextColor(getResources().getColor(R.color.grey));
            redeemLayout.setBackgroundResource(R.drawable.redeem_circle);
            lockIcon.setVisibility(View.VISIBLE);
        }
        // The cached amount and points are written inside a Runnable handed to runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (walletEntity != null && walletEntity.isCan_redeem()) {
                    redeemLayout.setBackgroundResource(R.drawable.redeem_circle_active);
                    redeemText.setTextColor(getResources().getColor(R.color.blue_midtone));
                    lockIcon.setVisibility(View.GONE);
                } else {
                    redeemText.setTextColor(getResources().getColor(R.color.grey));
                    redeemLayout.setBackgroundResource(R.drawable.redeem_circle);
                    lockIcon.setVisibility(View.VISIBLE);
                }

                // An amount of -1 means nothing is cached and is shown as 0. Any other amount is
                // shown through the same int cast, after the rupee sign.
                if ((int) SharedPreferenceManager.getRYWallet(MyWalletActivity.this) != -1)
                    amountText.setText(getResources().getString(R.string.rupee_sign) + " " + (int) SharedPreferenceManager.getRYWallet(MyWalletActivity.this));
                else
                    amountText.setText(getResources().getString(R.string.rupee_sign) + " " + "0");

                pointsText.setText("" + SharedPreferenceManager.getRYRewardPoints(MyWalletActivity.this));
            }
        });
        rewardPointsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RewardPointsHistoryActivity.class);
                MyWalletActivity.this.startActivity(intent);
            }
        });
        redeemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the server allows redeeming, the tap opens the deep-link handler with the
                // merchandise link and a "rypoint_specific" flag.
                if (walletEntity != null && walletEntity.isCan_redeem()) {
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse("http://m.shortlink.example/merchandise-landing"));
                    intent.putExtra("rypoint_specific", true);
                    context.startActivity(intent);
                } else if (SharedPreferenceManager.getRYRewardPoints(MyWalletActivity.this) < 1000) {
                    Animation slide_down = AnimationUtils.loadAnimation(context,
                            R.anim.slide_out_down);
                    slide_down.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {

                                                        }
                                                    }
                    );
                    final Animation slide_up = AnimationUtils.loadAnimation(context,
                            R.anim.slide_out_up);
                    slide_up.setAnimationListener(new Animation.AnimationListener() {
                                                      @Override
                                                      public void onAnimationStart(Animation animation) {

                                                      }

                                                      @Override
                                                      public void onAnimationEnd(Animation animation) {
                                                          // The message frame is hidden only after the
                                                          // slide-out has finished, so the animation can be
                                                          // seen in full.
                                                          croutonFrame.setVisibility(View.GONE);
                                                      }

                                                      @Override
                                                      public void onAnimationRepeat(Animation animation) {

                                                      }
                                                  }
                    );
                    croutonFrame.setVisibility(View.VISIBLE);
                    croutonFrame.startAnimation(slide_down);

                    // Created during a click on the main thread, so the delayed slide-out runs on
                    // that same thread, 3000 ms after the slide-in began.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            croutonFrame.startAnimation(slide_up);
                        }
                    }, 3000);
                }
            }
        });
        // The terms page opens in the generic web view with a toolbar, a title and the URL from
        // ServerConfig.
        tncText.setVisibility(View.VISIBLE);
        tncText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isToolBar", true);
                bundle.putString("title",context.getResources().getString(R.string.str_wallet_tnc_title));
                bundle.putString("URL", ServerConfig.WEBVIEW_URL_FOR_WALLET_T_N_C());
                bundle.putBoolean("isOldWebView", true);
                Intent intent = new Intent(context, WebViewGeneric.class);
                context.startActivity(intent.putExtras(bundle));
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GarmeBexCashHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing when no slider JSON is saved. If parsing throws, the error is swallowed and
     * sliderData keeps any value from an earlier call, so the slider may be rebuilt from older
     * data.
     */
    public void setupSlider() {
        String data = PreferenceManager.getDefaultSharedPreferences(context).getString("walletSlider", "");
        if (!data.equalsIgnoreCase("")) {
            try {
                sliderData = new JSONParser().parseSliderJSON(data, context);
            } catch (Exception e) {
            }
            if (sliderData != null) {
                sliderCardLayout.setVisibility(View.VISIBLE);
                ArrayList<String> urlList = CommonUtility.getImageUrlList(this, sliderData.getCardData());
                CustomPagerWalletAdapter sliderCardAdapter = new CustomPagerWalletAdapter(MyWalletActivity.this, sliderData.getCardData().getDeepLinkUrl(), urlList);
                sliderPager.setAdapter(sliderCardAdapter);
                // Setting the offscreen limit to the page count keeps every slider page built at
                // once.
                sliderPager.setOffscreenPageLimit(sliderCardAdapter.getCount());
                sliderPager.setPageMargin(10);
                sliderPager.setClipChildren(false);
                // The pager's height is taken from the intrinsic height of the test_card drawable,
                // and its side margins of 10 are in pixels.
                int height = getResources().getDrawable(R.drawable.test_card).getIntrinsicHeight();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                layoutParams.setMargins(10, 0, 10, 0);

                sliderPager.setLayoutParams(layoutParams);
            }
        }
    }
}
