/*
 * Lists the user's favourite holiday packages and opens PackageDetailActivity for a tapped one.
 * The list is reloaded from the server in onResume each time the screen comes to the front, with a
 * progress dialog shown meanwhile. Each of the three ApiCallback answers closes the dialog. Only a
 * successful answer with at least one favourite fills the list; any other answer clears it and
 * shows the server's message or a general error.
 */
package com.garmebex.in.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.adapter.PackageListAdapter;
import com.garmebex.in.packages.entities.FavPackagesEntity;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * The user's favourite packages, fetched again each time the screen comes back (a package may have
 * been taken out on its detail); a tap opens the package.
 */
public class FavPackageActivity extends BaseActivity implements PackageListAdapter.PackageItemListener, ApiCallback<FavPackagesEntity> {

    private Context context;
    private RecyclerView favourites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_packages);
        // Kept so that the network check, the dialogs and the tapped package's intent all use this
        // activity.
        context = this;
        setToolbarTitle(getString(R.string.favourite_packages));
        favourites = (RecyclerView) findViewById(R.id.rvFavPackages);
        favourites.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, no request is made and the list keeps whatever it showed before.
        if (CommonUtils.isNetworkAvailable(context)) {
            showProgressDialog(context);
            new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_FAV_PACKAGES,
                    ApiUrls.getFavPackagesUrl(), getApplicationContext()).execute();
        } else {
            new ErrorDialog(context, true).show();
        }
    }

    @Override
    public void onResponse(Response<FavPackagesEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // The answer may arrive after the user has left; the dialog is closed first so it never
        // outlives the screen.
        if (isFinishing()) {
            return;
        }
        FavPackagesEntity answer = response.body();
        if (response.isSuccessful() && answer != null && Boolean.TRUE.equals(answer.getSuccess())
                && answer.getFavoritePackages() != null && answer.getFavoritePackages().size() > 0) {
            // The adapter is replaced on every load, so a package taken out on its detail screen
            // disappears on return; the second list is passed empty.
            favourites.setAdapter(new PackageListAdapter(this, this, answer.getFavoritePackages(), new ArrayList<PackagesList>()));
        } else {
            // Clearing the adapter drops packages from an earlier load. Example: removing the last
            // favourite on the detail screen makes the next answer hold no packages, so the list
            // empties and the message shows.
            favourites.setAdapter(null);
            CommonUtils.showMessage(this, answer != null && !TextUtils.isEmpty(answer.getMsg()) ? answer.getMsg()
                    : getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        CommonUtils.showMessage(this, getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        new ErrorDialog(context).show();
    }

    @Override
    public void onPackageClicked(PackagesList packagesList) {
        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("package_detail", packagesList);
        // A package without a user id counts as a default package; the detail screen shows its
        // booking button only for packages that are not default.
        intent.putExtra("isDefaultPackage", packagesList.getUserId() == null);
        startActivity(intent);
    }
}
