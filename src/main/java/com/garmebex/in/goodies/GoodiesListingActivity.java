/*
 * Lists all goodies in a vertical RecyclerView. onCreate sets the layout, prepares the list and
 * then starts a single GET request; the reply comes back through the ApiCallback methods. A reply
 * with goodies builds a new GoodiesAdapter, while the other outcomes show a server message, a
 * generic error or an ErrorDialog.
 */
package com.garmebex.in.goodies;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import retrofit2.Response;

/**
 * This Activity containing list of Goodies
 */
public class GoodiesListingActivity extends BaseActivity implements ApiCallback {

    private Context context;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    /**
     * Recreated on each successful reply rather than updated in place.
     */
    private GoodiesAdapter adapter;
    private GoodiesEntity entity;

    /**
     * The layout has to be set before initRecyclerView, because that method looks up the
     * RecyclerView in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goodies_listing);
        context = this;
        loadingDialog = new LoadingDialog(context);
        initRecyclerView();

        setToolbarTitle(getResources().getString(R.string.goodies_listing));
        fetchGoodies();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }


    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewGoodies);
        // Tells RecyclerView that item changes do not resize the list itself, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Without network no request is made and the loading dialog is never shown, so the list stays
     * empty.
     */
    public void fetchGoodies() {
            if (CommonUtils.isNetworkAvailable(this)) {
                loadingDialog.show();
                String url = ApiUrls.getGoodiesUrl();
                DebugLog.log("URL_goodies", url);
                // This activity is the callback, and the GET_GOODIES_LIST tag lets onResponse
                // recognise the reply.
                new ApiRequest<GoodiesEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_GOODIES_LIST, url, getApplicationContext()).execute();
            }
    }


    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // The dialog is dismissed only while the activity is not finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing())
            loadingDialog.dismiss();

        if (response != null && response.isSuccessful()) {
            // The body is used only when it is a GoodiesEntity and the tag matches this request.
            if (response.body() instanceof GoodiesEntity && callerFunction == CommonKeyUtility.CallerFunction.GET_GOODIES_LIST) {
                    entity = (GoodiesEntity) response.body();

                    if (entity != null) {
                        // Goodies are shown only for a non-null, non-empty list; otherwise a
                        // non-empty msg is shown, or else the generic error.
                        if (entity.getUserGoodies() != null && entity.getUserGoodies().size() > 0) {
                            showGoodies(entity);
                        } else if (entity.getMsg() != null && !entity.getMsg().equals("")) {
                            CommonUtils.showMessage(this, entity.getMsg().toString());
                        } else {
                            CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
                        }
                    } else if (entity.getMsg() != null && !entity.getMsg().equals("")) {
                        CommonUtils.showMessage(this, entity.getMsg().toString());
                    } else {
                        CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
                    }
            } else if (entity.getMsg() != null && !entity.getMsg().equals("")) {
                CommonUtils.showMessage(this, entity.getMsg().toString());
            } else {
                CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
            }
        } else {
            CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
        }
    }

    /**
     * A failure shows a generic error message, and onError opens an ErrorDialog.
     */
    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Uses showError, whereas the detail screen uses showMessage for the same case.
        CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        new ErrorDialog(context).show();
    }

    /**
     * Hands the adapter the context, the goodies list and this activity.
     */
    public void showGoodies(GoodiesEntity goodiesEntity) {
        adapter = new GoodiesAdapter(context, goodiesEntity.getUserGoodies(), this);
        recyclerView.setAdapter(adapter);
    }
}
