/*
 * Shows a list of stories in a RecyclerView. Stories passed in the launching intent are shown at
 * once. When the intent holds no list, the activity registers on the event bus and asks ApiCaller
 * for them, and the outcome arrives as a StoriesLoadedEvent or a StoriesErrorEvent. A wait dialog
 * is shown during setup and closed once stories are shown or an error arrives; onDestroy closes
 * dialogs and unregisters.
 */
package com.garmebex._2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garmebex.in.adapters.StoriesAdapter;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.merchandise.Events.StoriesLoadedEvent;
import com.garmebex.in.merchandise.requests.StoriesRequest;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RyStoriesListActivity extends BaseActivity {
    Context context;
    List<RYStoriesEntity> storiesFromExtras = null;
    List<RYStoriesEntity> storiesFromEvent = null;
    LoadingDialog errorDialog;
    ErrorDialog internetErrorDialog;
    private RecyclerView recyclerView;
    String tag;
    StoriesAdapter storiesAdapter;
    FrameLayout offlineFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.web_view_ry_stories);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras. A missing "RyStoriesListEntity" entry gives null, which is
        // what starts the request below.
        storiesFromExtras = bundle.getParcelableArrayList("RyStoriesListEntity");

        // tag stays null without a "tag" extra and is then passed to callApi as null.
        if (getIntent().hasExtra("tag"))
            tag = bundle.getString("tag");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_ry_stories);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        offlineFrame = (FrameLayout) findViewById(R.id.frmlyt_viewpager);


        // Replaces the LinearLayoutManager set above, so this custom manager is the one in use.
        MyCustomLayoutManager myCustomLayoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(myCustomLayoutManager);
        recyclerView.smoothScrollToPosition(2);


        setupToolbar();
        // The dialog is shown before the check below, which closes it again right away when the
        // intent already supplied stories.
        showProgressDialog();


        offlineFrame.setVisibility(View.GONE);
        if (storiesFromExtras != null && storiesFromExtras.size() > 0) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            recyclerView.setVisibility(View.VISIBLE);
            storiesAdapter = new StoriesAdapter(this, storiesFromExtras, this);
            recyclerView.setAdapter(storiesAdapter);
        }
        // Registration happens before callApi so a reply posted straight away still reaches this
        // activity. When stories came from the intent, the activity never registers and the
        // handlers below are not called.
        if (storiesFromExtras == null) {
            EventBus.getDefault().register(this);
            new ApiCaller().callApi(context, new StoriesRequest(), tag);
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


    /**
     * Stores the dialog in the inherited waitDialog field, where the event handlers and onDestroy
     * find it. Back can cancel it, but touches outside cannot.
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
        // A null or empty list leaves the wait dialog and the list as they were.
        storiesFromEvent = event.getStories();

        if (storiesFromEvent != null && storiesFromEvent.size() > 0) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            offlineFrame.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each loaded event gets a new adapter rather than updating an existing one.
            storiesAdapter = new StoriesAdapter(this, storiesFromEvent, this);
            recyclerView.setAdapter(storiesAdapter);
        }
    }

    @Subscribe
    public void onEvent(com.garmebex.in.merchandise.Events.StoriesErrorEvent event) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Messages are matched ignoring case: "internet" opens an ErrorDialog, "other" opens a
        // LoadingDialog unless the activity is finishing, and any other text is shown as a long
        // toast.
        if (event.getMessage().equalsIgnoreCase("internet")) {
            internetErrorDialog = new ErrorDialog(context, true);
            internetErrorDialog.show();
        } else if (event.getMessage().equalsIgnoreCase("other")) {
            errorDialog = new LoadingDialog(this);
            // Exceptions from showing the dialog are ignored so a failure there is not passed on.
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

    @Override
    protected void onDestroy() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // The check is needed because registration happens only when the intent had no list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
