/*
 * Displays the user's saved books by requesting them from the server and filling a vertical
 * RecyclerView, or showing an empty-state layout when none come back. onCreate sets up the toolbar
 * and list first. fetchSavedBooks then starts an ApiRequest that reports back through this class's
 * onResponse, onFailure or onError, and each of these closes the progress dialog opened before the
 * request. The list view, the empty-state layout and the adapter are fields shared between setup
 * and the response callback. Opening the screen also logs an analytics event, starts a service
 * with screen details and sends a screen-view event.
 */
package com.garmebex.in.books.books_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.garmebex.in.books.adapter.SavedBookListAdapter;
import com.garmebex.in.books.books_entity.SavedBookListEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Shows the list of saved books
 * */
public class SavedBookListActivity extends BaseActivity implements ApiCallback {

    private Context context;
    private RecyclerView bookList;
    private LinearLayout noDataLayout;
    /**
     * Assigned only in onResponse when the result holds at least one order, so it stays null on
     * the empty-state path.
     */
    private SavedBookListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_book_list);
        // Set before any setup call because the toolbar, list, request and tracking calls all read
        // this field.
        context = this;
        setupToolbar();
        // Must run before fetchSavedBooks, since onResponse writes to bookList and noDataLayout
        // and would find them null otherwise.
        setupRecyclerView();
        fetchSavedBooks();
        AnalyticsTracker.trackEvent(context,"Saved Ebook","Viewed","Book Store");
        // The service is given the screen name, the BOOKS commerce type and the device source as
        // extras.
        Intent incompleteIntent = new Intent(context, IncompleteCartInformingService.class);
        incompleteIntent.putExtra("step", "Saved Books Screen");
        incompleteIntent.putExtra("ecomm_type", "BOOKS");
        incompleteIntent.putExtra("source", DeviceInfo.getSource(context));
        startService(incompleteIntent); // start the service from here
        sendScreenView();
    }

    /**
     * setup recycler view along with layout manager and divider
     * */
    private void setupRecyclerView() {
        bookList = (RecyclerView) findViewById(R.id.rvBookList);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
        // be measured again when items change.
        bookList.setHasFixedSize(true);
        bookList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        bookList.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
    }

    /**
     * Setup toolbar here
     * */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Makes the toolbar's navigation arrow act like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.saved_books));
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction function) {
        // Closed first so the spinner goes away whatever the response holds.
        dismissProgressDialog();
        // A non-successful HTTP status or a null body skips both branches, so neither the list nor
        // the empty-state layout is changed.
        if(response.isSuccessful() && response.body() != null) {
            SavedBookListEntity savedBookListEntity = (SavedBookListEntity) response.body();
            if(savedBookListEntity != null) {
                // The list is filled only when the server flags success and sends at least one
                // order; for example, success true with zero orders falls through to the
                // empty-state layout.
                if(savedBookListEntity.getSuccess() && savedBookListEntity.getUserOrders() != null && savedBookListEntity.getUserOrders().size() > 0) {
                    adapter = new SavedBookListAdapter(context,savedBookListEntity.getUserOrders());
                    bookList.setAdapter(adapter);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    bookList.setVisibility(View.GONE);
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        // Unlike onError, this path shows the generic retrofit error string as a message instead
        // of opening an ErrorDialog.
        dismissProgressDialog();
        CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction function) {
        dismissProgressDialog();
        new ErrorDialog(context).show();
    }

    public void fetchSavedBooks() {
        // The dialog opened here is closed by whichever of the three callbacks the request
        // triggers.
        showProgressDialog(context);
        String url = String.format(ApiUrls.getSavedBooksUrl());
        // Passing this activity as the callback routes the result to onResponse, onFailure or
        // onError; the GET_SAVED_BOOKS value identifies which call this is.
        new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_SAVED_BOOKS,url,context).execute();
    }

    private void sendScreenView() {
        JSONObject json = new JSONObject();
        try {
            // The referrer is read from TinyDB storage under the utm_referrer key.
            json.put("utm_referrer", (new TinyDB(this)).getString("utm_referrer"));
            json.put("SOURCE", DeviceInfo.getSource(this));
            json.put("ECOMM TYPE", "BOOKS");
        } catch (Exception e) {
            // If a put throws, the trace is printed and the event below is still sent with
            // whatever fields were added before the failure.
            e.printStackTrace();
        }

        EventTracker.trackEvent(this, "Saved Books Screen", json, true, true);
    }
}
