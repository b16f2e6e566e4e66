/*
 * Shows stories in a swipeable ViewPager with a TabLayout indicator, opening at a chosen post.
 * Stories, url and tag come from the intent extras. The start post comes from the "post_number"
 * extra or, when that is absent, from the value stored in TinyDB. Without a non-empty story list,
 * the activity shows a wait dialog, registers on the event bus and requests stories, and
 * setupPager runs once a non-empty StoriesLoadedEvent arrives. Error events close the dialog and
 * show a dialog or toast chosen by the message.
 */
package com.garmebex._2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmebex.in.adapters.StoriesPagerAdapter;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.common.PageTransformer;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.merchandise.Events.StoriesLoadedEvent;
import com.garmebex.in.merchandise.requests.StoriesRequest;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RyStoriesWebViewActivity extends BaseActivity {
    String url;
    private List<RYStoriesEntity> stories = null;
    Context context;
    int postNumber;
    LoadingDialog errorDialog;
    ErrorDialog internetErrorDialog;
    boolean offlineShown = false;
    boolean loadingShown = false;
    boolean refreshPending = false;
    boolean pageChanged = false;
    StoriesPagerAdapter storiesPagerAdapter;
    ViewPager viewPager;
    LinearLayout container;
    String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras, since every read below uses this bundle.
        Bundle bundle = getIntent().getExtras();

        context = this;
        setContentView(R.layout.web_view_ry_stories);
        url = bundle.getString("url");

        if (bundle.containsKey("tag"))
            tag = bundle.getString("tag");

        stories = bundle.getParcelableArrayList("RyStoriesListEntity");
        getIntent().getExtras();


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        container = (LinearLayout) findViewById(R.id.lyt_WebView_RyStories);

        // An explicit extra wins over the stored value.
        if (bundle.containsKey("post_number")) {
            postNumber = bundle.getInt("post_number", 0);
        } else {
            postNumber = new TinyDB(context).getInt("post_number");
        }


        setupToolbar();


        // Registering before callApi lets a reply posted at once still reach the handlers; with
        // stories from the intent the activity never registers.
        if (stories == null || stories.size() <= 0) {
            showProgressDialog();
            EventBus.getDefault().register(this);
            new ApiCaller().callApi(context, new StoriesRequest(), tag);
        } else {
            if (stories != null && stories.size() > 0) {
                setupPager();
            }
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(io.branch.referral.R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.garmebex_buzz));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only when stories were requested, hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Keeps the dialog in the inherited waitDialog field, cancelable with back but not by touching
     * outside.
     */
    public void showProgressDialog() {
        waitDialog = new ProgressDialog(context);
        waitDialog.setIndeterminate(true);
        waitDialog.setMessage("Please wait..");
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    @Subscribe
    public void onEvent(StoriesLoadedEvent event) {
        // The dialog is closed even for a null or empty list, but the pager is built only for a
        // non-empty one.
        stories = event.getStories();
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (stories != null && stories.size() > 0) {
            setupPager();
        }
    }

    @Subscribe
    public void onEvent(com.garmebex.in.merchandise.Events.StoriesErrorEvent event) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // "internet" and "other" are matched ignoring case and open an ErrorDialog or, if the
        // activity is not finishing, a LoadingDialog; any other message is shown as a long toast.
        if (event.getMessage().equalsIgnoreCase("internet")) {
            internetErrorDialog = new ErrorDialog(context, true);
            internetErrorDialog.show();
        } else if (event.getMessage().equalsIgnoreCase("other")) {
            errorDialog = new LoadingDialog(this);
            try {
                if (!isFinishing()) {
                    errorDialog.showIn(this);
                }
            } catch (Exception e) {
                //ignore
            }
        } else {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Whatever postNumber is, the steps from the last adapter down set the state that remains: a
     * fresh adapter, tabs tied to the pager, the page transformer and, for a nonzero postNumber,
     * that page as current. For example, postNumber 3 skips both blocks above and ends on page 3,
     * while postNumber 0 ends on the new adapter's first page.
     */
    private void setupPager() {

        if (postNumber == 0) {
            storiesPagerAdapter = new StoriesPagerAdapter(context, stories);
            viewPager.setAdapter(storiesPagerAdapter);
            viewPager.setCurrentItem(postNumber);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            viewPager.setPageTransformer(true, new PageTransformer());
        }

        if (postNumber == 1) {
            storiesPagerAdapter = new StoriesPagerAdapter(context, stories);
            viewPager.setAdapter(storiesPagerAdapter);
            viewPager.setCurrentItem(postNumber);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager, true);

            viewPager.setPageTransformer(true, new PageTransformer());
        }

        storiesPagerAdapter = new StoriesPagerAdapter(context, stories);
        viewPager.setAdapter(storiesPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Passing true makes the tabs follow later changes in the adapter's data.
        tabLayout.setupWithViewPager(viewPager, true);

        // The true argument asks ViewPager to draw child pages from last to first while the
        // transformer runs.
        viewPager.setPageTransformer(true, new PageTransformer());

        // setCurrentItem is skipped for 0 because a newly set adapter already starts at the first
        // page.
        if (postNumber != 0) {
            viewPager.setCurrentItem(postNumber);
        }
    }


}
