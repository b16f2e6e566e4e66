/*
 * Lets the user browse local trains and metro for one city: it asks the server which services the
 * city has and builds pager tabs to match. onCreate reads the city name and a metro flag from the
 * extras, titles the toolbar with the city, and requestCityList sends one Retrofit GET behind a
 * blocking progress dialog. onRetrofitTaskComplete finds the city in the returned list, stores its
 * name and position on the CommonEntity, and sets up either both tabs, metro only or locals only.
 * getCommonEntity returns that entity, which stays null until the response arrives. Each failure
 * dismisses the dialog and shows either an error dialog or a no-network message, which onDestroy
 * hides.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.adapters.AdapterLocalMetroPager;
import com.garmebex.in.adapters.AdapterTripPager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CommonEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.BaseTabFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

public class LocalTrainsInputActivity<T> extends BaseActivity<T> implements RetrofitTaskListener<Object>, BaseTabFragment.CommonEntityHost {
    boolean cityLoaded = false;
    ViewPager viewPager;
    Context context;
    String url;
    CommonEntity commonEntity;
    String cityName;
    TabLayout tabLayout;
    /**
     * cityPos starts at 0, so if the city name matches no entry, the first city's services decide
     * the tabs.
     */
    int cityPos, localPageIndex = 0, metroPageIndex = 1;
    NetAsyncTask<Object> networkTask = null;
    boolean searchedForMetro,cityChecked = false;
    Boolean searchFlag = false;
    String searchText = "";
    private NoNetworkErrorMessages networkErrorMessages;
    String[] localsTabs = {"Locals"}, metroTabs = {"Metro"}, allTabs = {"Locals", "Metro"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_local_train_input);

        context = this;
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Without extras, cityName stays null and searchedForMetro stays false. The metro flag is
        // read under the key exactly as spelled, so senders must use the same key.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            cityName = b.getString("city");
            searchedForMetro = b.getBoolean("searched_for_matro");
        }

        // requestCityList replaces this dialog with a new one before showing it.
        progressDialog = new ProgressDialog(context);

        setupToolbar();
        requestCityList();
    }

    private void requestCityList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        // The dialog cannot be cancelled, so it stays up until one of the three Retrofit callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The city name goes straight into the pattern; a null name is formatted as the text null.
        url = String.format(ServerConfig.URL_TO_GET_CITY_WITH_HAS_SERVICES(), cityName);
        DeBug.showLog("url for local", url);
        new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_CITY_LIST_WITH_SERVICE, url, context).sendRequest();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after the extras are read, so the title is the requested city name.
        getSupportActionBar().setTitle(cityName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }


    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response != null) {
            // Only a successful response for this caller is used. Any other response leaves the
            // pager empty and shows no message.
            if (response.isSuccess() && callerFunction == CommonKeyUtility.CallerFunction.GET_CITY_LIST_WITH_SERVICE) {
                commonEntity = (CommonEntity) response.body();

                if (commonEntity != null && commonEntity.getSuccess() && commonEntity.getCityList().size() > 0) {
                    // Keeps the index of the last matching name. For example, with names A and B
                    // and city B, cityPos becomes 1.
                    for (int i = 0; i < commonEntity.getCityList().size(); i++)
                        if (cityName.equals(commonEntity.getCityList().get(i).getName()))
                            cityPos = i;

                    commonEntity.setCity(cityName);
                    commonEntity.setCity_pos(cityPos);

                    // A city with both services gets two tabs, and a metro search opens index 1,
                    // which is "Metro" in allTabs.
                    if (commonEntity.getCityList().get(cityPos).getLocal() && commonEntity.getCityList().get(cityPos).getMetro()) {
                        viewPager.setAdapter(new AdapterLocalMetroPager(getSupportFragmentManager(), allTabs, commonEntity, 2));
                        tabLayout.setupWithViewPager(viewPager);
                        if (searchedForMetro)
                            viewPager.setCurrentItem(1);
                    } else if (commonEntity.getCityList().get(cityPos).getMetro()) {
                        // With a single service, the one tab is shown without its tab strip. A
                        // city with neither service gets no adapter at all.
                        viewPager.setAdapter(new AdapterLocalMetroPager(getSupportFragmentManager(), metroTabs, commonEntity, 1));
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setVisibility(View.GONE);
                    } else if (commonEntity.getCityList().get(cityPos).getLocal()) {
                        viewPager.setAdapter(new AdapterLocalMetroPager(getSupportFragmentManager(), localsTabs, commonEntity, 1));
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and hides the no-network message so that neither window outlives
        // the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (networkErrorMessages != null) {
            networkErrorMessages.hide();
        }
        super.onDestroy();
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Covers failures other than network ones, which go to onRetrofitTaskNetworkFailure
        // instead.
        CommonUtility.alertDialogShow(this, (context.getResources().getString(R.string.str_retrofit_error)));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The message is shown only while the activity is not finishing. It is kept in a field so
        // onDestroy can hide it.
        if (!((Activity) context).isFinishing()) {
            networkErrorMessages = new NoNetworkErrorMessages(context);
            networkErrorMessages.show();
        }
    }


}
