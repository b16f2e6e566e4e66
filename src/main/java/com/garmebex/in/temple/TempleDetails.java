/*
 * Shows the details of one sanctum. onCreate reads the item id, name and starting tab from the
 * intent extras, binds the toolbar and views, then calls showProgressDialog, which opens a spinner
 * and starts the GET for that id. onRetrofitTaskComplete dismisses the dialog and, for a
 * successful body, fills the image pager and dot indicator, gives the details pager its tab
 * adapter, links the TabLayout to it, tints the tab icons and selects the requested tab. Both
 * failure callbacks dismiss the dialog, and the plain failure also shows a generic error alert.
 */
package com.garmebex.in.temple;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.FilterableStateListDrawable;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.WrapContentHeightViewPager;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.SanctumsItem;
import com.viewpagerindicator.CirclePageIndicator;

import retrofit.Response;

public class TempleDetails extends BaseActivity implements ViewPager.OnPageChangeListener, RetrofitTaskListener<SanctumsItem> {
    /**
     * sanctumItemId chooses the record to fetch; tab must be a valid index into the tabs created
     * from the details adapter, because getTabAt(tab).select() runs on the result.
     */
    int sanctumItemId, tab;
    String sanctumName;
    Context context;
    WrapContentHeightViewPager imagePager, detailsPager;
    CirclePageIndicator indicator;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * Icons for the three tabs, in order. setupTabIcons indexes 0 to 2, and TempleTabsAdapter
     * receives the same array.
     */
    private int[] tabIcons = {
            R.drawable.ic_information,
            R.drawable.ic_directions,
            R.drawable.ic_alert
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple_list_detail);
        context = this;
        Bundle bundle = getIntent().getExtras();

        // Without extras, the id and tab stay 0 and the name stays null, so id 0 is requested and
        // the first tab is selected.
        if (bundle != null) {
            sanctumItemId = bundle.getInt("sanctumItemId");
            tab = bundle.getInt("tab");
            DeBug.showLog("tab", tab + "");
            sanctumName = bundle.getString("sanctumItemName");
            DeBug.showLog("Temple Name", sanctumItemId + "");
            DeBug.showLog("Temple Name", sanctumName);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must follow the bundle read, because setupToolbar uses sanctumName as the title.
        setupToolbar();
        imagePager = (WrapContentHeightViewPager) findViewById(R.id.templeimageviewpager);
        detailsPager = (WrapContentHeightViewPager) findViewById(R.id.templeviewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Starts the request as well, so every view the callbacks touch has to be bound before
        // this call.
        showProgressDialog();
    }

    /**
     * Works only once the TabLayout has at least three tabs, which setupWithViewPager creates in
     * the success callback; before that, getTabAt returns null.
     */
    private void setupTabIcons() {
        Drawable normalDrawable = createTabIcon(tabIcons[0]);
        tabLayout.getTabAt(0).setIcon(normalDrawable);
        normalDrawable = createTabIcon(tabIcons[1]);
        tabLayout.getTabAt(1).setIcon(normalDrawable);
        normalDrawable = createTabIcon(tabIcons[2]);
        tabLayout.getTabAt(2).setIcon(normalDrawable);
    }

    /**
     * Wraps one copied icon in a state list with two entries. The selected state is multiplied by
     * blue_midtone, and the empty state set, which matches any state, is multiplied by
     * card_light_text. The selected entry is added first and the catch-all last.
     */
    public Drawable createTabIcon(int intDrawable) {

        Drawable sourceDrawable = getResources().getDrawable(intDrawable);
        // Copy the drawable through its constant state
        Drawable normalDrawable = sourceDrawable.getConstantState().newDrawable();

        FilterableStateListDrawable stateListDrawable = new FilterableStateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable,
                new PorterDuffColorFilter(getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY));
        stateListDrawable.addState(new int[]{}, normalDrawable,
                new PorterDuffColorFilter(getResources().getColor(R.color.card_light_text), PorterDuff.Mode.MULTIPLY));

        return stateListDrawable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop calls are paired with onStart and onStop.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    /**
     * Back cancels the dialog but a touch outside does not. Nothing here cancels the request, so
     * its callback still runs after the dialog is gone.
     */
    public void showProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Each call to showProgressDialog sends a new request.
        fetchSanctumDetails();
    }

    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(sanctumName);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }
    }

    public void fetchSanctumDetails() {
        // String.format fills the detail URL template from ServerConfig with sanctumItemId, so the
        // template needs one placeholder that accepts an int.
        String live_status_url = String.format(ServerConfig.getHolyPlaceListDetail(), sanctumItemId);
        DeBug.showLog("URL", live_status_url);
        // The response is handled in the listener methods below, tagged SANCTUM_ITEM_DATA, and is
        // not returned here.
        new RetrofitRequestTask<SanctumsItem>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SANCTUM_ITEM_DATA, live_status_url, getApplicationContext()).execute();
        DeBug.showLog("URL", "task");
    }

    /**
     * Called only after the body has been checked for success; the sanctum and its image list are
     * used without null checks.
     */
    public void setupImages(Response<SanctumsItem> sanctumsItemResponse) {
        imagePager.setAdapter(new ImagePagerAdapter(this, sanctumsItemResponse.body().getSanctum().getSanctumImages(), "TEMPLE"));
        imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Disallow the touch request for parent scroll on touch of child view
                imagePager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        indicator = (CirclePageIndicator) findViewById(R.id.indicatorTempleImage);
        // With one image or none, the indicator is hidden instead of bound to the pager.
        if (sanctumsItemResponse.body().getSanctum().getSanctumImages().size() > 1) {
            indicator.setViewPager(imagePager);
        } else {
            indicator.setVisibility(View.GONE);
        }
        // Converts 8 dp to pixels: at density 2.0, 8 * 2.0 = 16 px.
        final float density = getResources().getDisplayMetrics().density;

        indicator.setRadius(8 * density);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Dismisses the dialog whatever the outcome. A non-success HTTP result does nothing more, and
     * a body whose success is false shows its server message.
     */
    @Override
    public void onRetrofitTaskComplete(Response<SanctumsItem> result, Context c, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("success", result.isSuccess() + "");
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
        if (result.isSuccess()) {
            if (result.body() != null && result.body().getSuccess()) {
                DeBug.showLog("body", "done");
                setupImages(result);
                detailsPager.setAdapter(new TempleTabsAdapter(getSupportFragmentManager(), tabIcons, this, result.body().getSanctum()));
                detailsPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Disallow the touch request for parent scroll on touch of child view
                        detailsPager.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                // Order matters here. setupWithViewPager creates the tabs from the adapter,
                // setupTabIcons then styles them, and only then can the requested tab be selected.
                tabLayout.setupWithViewPager(detailsPager);
                setupTabIcons();
                tabLayout.getTabAt(tab).select();

            } else if (result.body() != null) {
                CommonUtility.alertDialogShow(this, result.body().getMessage());
            }
        }
    }

    /**
     * Shows the generic error_message alert, while the network-failure callback below only closes
     * the dialog.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("body", "fail");
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }
}
