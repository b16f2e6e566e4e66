/*
 * Shows the secondary packages under the package passed in its intent. onCreate reads that package
 * from the intent, binds the views, sets up the toolbar, sends a GET request for the package's
 * children and tells IncompleteCartInformingService which checkout step the user has reached. The
 * request answers through the ApiCallback methods, and each of them first dismisses the progress
 * dialog. A non-empty list goes to showPackages, which fills the collapsing header and the
 * RecyclerView. Any other outcome shows a message or an error dialog.
 */
package com.garmebex.in.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.adapter.PackagesAdapter;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.packages.entities.PackagesListingEntity;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;

import retrofit2.Response;

/**
 * Lists the secondary packages of the package passed in the intent.
 */

public class SecondaryPackagesActivity extends BaseActivity implements ApiCallback {

    /**
     * Set to this activity in bindViews. The network check, progress dialog, service intent and
     * adapter all use it, so bindViews must run before fetchSecondaryPackages and
     * reportIncompleteCart.
     */
    private Context context;

    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView headerImage;
    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private PackagesAdapter adapter;

    /**
     * Stays 0 when the intent has no package_item extra, and is then sent as 0 in the request URL.
     */
    private int packageId;
    /**
     * Kept for showPackages, which takes the header title and image from it rather than from the
     * response.
     */
    private PackagesList selectedPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_package);

        // Runs before fetchSecondaryPackages because the request URL is built from packageId.
        readIntentExtras();
        bindViews();
        setupToolbar();
        fetchSecondaryPackages();

        // Runs as soon as the fetch has been started, not when it finishes, so the step is
        // reported even when the request fails or there is no network.
        reportIncompleteCart();
    }

    public void reportIncompleteCart()
    {
        // Informs IncompleteCartInformingService of the current checkout step.
        Intent intent = new Intent(context, IncompleteCartInformingService.class);
        // Both extras are fixed strings, so every launch of this screen reports the same step and
        // type.
        intent.putExtra("step", "secondary_packages");
        intent.putExtra("ecomm_type", "packages");
        startService(intent);
    }

    /**
     * Reads the selected package and its id from the intent.
     */
    public void readIntentExtras() {

        Intent intent = getIntent();
        if (intent.hasExtra("package_item")) {
            // The extra must be a serialized PackagesList; any other Serializable fails the cast
            // with a ClassCastException.
            selectedPackage = (PackagesList) intent.getSerializableExtra("package_item");
            packageId = selectedPackage.getId();
        }
    }

    public void bindViews() {

        context = this;

        collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.ctSecondaryPackage);
        headerImage = (ImageView) this.findViewById(R.id.ivSecondaryPackagesHeader);
        recyclerView = (RecyclerView) this.findViewById(R.id.rvSecondaryPackage);
    }

    public void setupToolbar() {

        toolbar = (android.support.v7.widget.Toolbar) this.findViewById(R.id.tbSecondaryPackages);
        // With the null check, a layout without this toolbar skips action bar setup instead of
        // failing.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the up arrow through onBackPressed, so it acts exactly like the back
                    // key.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Creating a web call to fetch the secondary packages to download into the UI.
     * Checked the network connections, If no connection, showing a snack-bar for the same.
     */
    public void fetchSecondaryPackages() {

        if (CommonUtils.isNetworkAvailable(context)) {

            // The dialog stays up until onResponse, onFailure or onError dismisses it.
            showProgressDialog(context);

            String url = String.format(ApiUrls.secondaryPackagesUrl(), packageId);
            DebugLog.log("URL", url);
            // The SECONDARY_PACKAGE tag comes back to onResponse as action, and that is how the
            // response is matched to this request.
            ApiRequest<PackagesListingEntity> exportTours = new ApiRequest<>
                    (this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SECONDARY_PACKAGE, url, getApplicationContext());
            exportTours.execute();

        } else {

            dismissProgressDialog();
            // The request is not retried; the user only sees the red snackbar.
            SnackbarUtils.show(this, "No Internet Connection", R.color.angry_red);
        }
    }

    public void showPackages(PackagesListingEntity listingEntity) {

        collapsingToolbar.setTitle(selectedPackage.getName());
        ImageLoader.with(context).load(selectedPackage.getImageUrl()).into(headerImage);

        // A new layout manager and adapter are created on every call, replacing any list shown
        // before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PackagesAdapter(context, listingEntity.getPackagesList());
        recyclerView.setAdapter(adapter);
    }

    /*
    This function will open a new activity for package details.
     */
    public void openPackageDetail(PackagesList item) {

        //analytics
        AnalyticsTracker.trackEvent(SecondaryPackagesActivity.this, "SecondaryPackages", "clicked", "PackageItem");

        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("package_detail", item);
        // Sends the tapped item as package_detail, with isDefaultPackage always false from this
        // screen.
        intent.putExtra("isDefaultPackage", false);
        startActivity(intent);
    }

    /**
     * Handles the response of a web call.
     *
     * @param response : HTTP response containing response code & data
     * @param mActivity : Caller Activty context
     * @param action : the web call this response belongs to
     */
    @Override
    public void onResponse(Response response, Context mActivity, CommonKeyUtility.CallerFunction action) {

        // Dismissed before any branch, so the dialog closes on every outcome, including the error
        // branches.
        dismissProgressDialog();
        //If response is not successful then we give error msg
        if (response != null && response.isSuccessful()) {

            if (action == CommonKeyUtility.CallerFunction.SECONDARY_PACKAGE) {
                PackagesListingEntity listingEntity = (PackagesListingEntity) response.body();
                // Only a non-null body with at least one package fills the list. A null body or an
                // empty or missing list falls through to the message branch.
                if (listingEntity != null && listingEntity.getPackagesList() != null && listingEntity.getPackagesList().size() > 0) {
                    showPackages(listingEntity);
                } else {
                    // The server's msg is shown when it is non-empty; otherwise the fixed text No
                    // packages is shown. So an empty list with msg "" shows No packages.
                    if (listingEntity != null && listingEntity.getMsg() != null && !listingEntity.getMsg().equals("")) {
                        CommonUtils.showMessage(this, listingEntity.getMsg());
                    } else {
                        CommonUtils.showMessage(this, "No packages");
                    }
                }
            } else {
                // A successful response for any other action is handled like a failed one.
                CommonUtils.showMessage(this, mActivity.getResources().getString(R.string.str_retrofit_error));
            }
        } else {
            CommonUtils.showMessage(this, mActivity.getResources().getString(R.string.str_retrofit_error));
        }
    }

    /**
     * It handles the error or failure from HTTP request
     *
     * @param t    : throws error
     * @param action : the web call that failed
     */
    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction action) {

        dismissProgressDialog();
        CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable error, CommonKeyUtility.CallerFunction action) {

        dismissProgressDialog();
        // Unlike onFailure, which shows a plain message, this path shows an ErrorDialog.
        new ErrorDialog(context).show();
    }

    // analytics.
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so each visible period is reported as one start and
        // one stop.
        AnalyticsTracker.activityStart(this);

    }

    // analytics
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }
}
