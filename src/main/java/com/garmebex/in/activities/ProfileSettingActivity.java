/*
 * Loads the user's profile and shows it as cards, falling back to the copy kept in shared
 * preferences. With a connection, onCreate requests the profile by user id through a Retrofit
 * task. A complete, successful reply is saved as JSON and shown; a failure, an error reply or a
 * missing connection goes to showSavedProfile, which shows the saved copy or, when there is none,
 * a network alert. Edits are reported through setProfileEdited, and onBackPressed uses that flag
 * to offer saving. Saving writes the adapter's values to preferences and hands them to a
 * background service, and results of activities started from the cards are forwarded to the
 * adapter.
 */
package com.garmebex.in.activities;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterProfileSetting;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.interfaces.EditProfileInterface;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.profile.ProfileSettingEntity;
import com.garmebex.in.services.SaveProfileSettingIntentService;

import retrofit.Response;

/**
 * The user's profile as five cards (basic info, app language, bulletin and its language, preferred
 * cities, address; AdapterProfileSetting). The profile comes from the server and is kept in the
 * preferences, which also serve it offline; when the user has changed something, leaving the screen
 * offers to save it (SaveProfileSettingIntentService sends it).
 */
public class ProfileSettingActivity extends BaseActivity implements EditProfileInterface,
        RetrofitTaskListener<ProfileSettingEntity> {

    /**
     * The card count the adapter is built with.
     */
    private static final int NO_OF_CARDS = 5;

    RecyclerView rvProfileSetting;
    ProgressBar progressBar;
    /**
     * Null until a profile is shown; onActivityResult and onBackPressed check for null so that
     * nothing is forwarded to or read from a missing adapter.
     */
    AdapterProfileSetting adapterProfileSetting;
    /**
     * Set only through setProfileEdited (EditProfileInterface); while it is false, back leaves
     * without asking.
     */
    boolean profileEdited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.profile_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so unsaved edits get the save prompt
        // there too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rvProfileSetting = (RecyclerView) findViewById(R.id.rvProfileSetting);
        rvProfileSetting.setLayoutManager(new LinearLayoutManager(this));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Offline, no request is made and the saved copy is shown at once.
        if (CommonUtility.isNetworkAvailable(this)) {
            String url = String.format(ServerConfig.URL_TO_GET_PROFILE_SETTING(),
                    SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()) + "");
            new RetrofitRequestTask<>(this, HTTP_REQUEST_TYPE.GET, CallerFunction.GET_USER_PROFILE_DATA,
                    url, getApplicationContext()).execute();
        } else {
            showSavedProfile();
        }
    }

    @Override
    public void setProfileEdited(boolean edited) {
        profileEdited = edited;
    }

    @Override
    public void onRetrofitTaskComplete(Response<ProfileSettingEntity> response, Context context, CallerFunction callerFunction) {
        if (response != null && response.isSuccess() && response.body() != null && response.body().getSuccess()
                && response.body().getUserProfile() != null) {
            SharedPreferenceManager.setProfileSettingData(this, new Gson().toJson(response.body()));
            showProfile(response.body());
        } else {
            showSavedProfile();
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CallerFunction callerFunction) {
        showSavedProfile();
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CallerFunction callerFunction) {
        showSavedProfile();
    }

    /** The profile kept from the last visit; without one, the network alert. */
    private void showSavedProfile() {
        // An empty string means nothing was saved yet; otherwise the stored JSON is parsed back
        // with Gson into the same entity type that was written.
        String saved = SharedPreferenceManager.getProfileSettingData(this);
        if (saved.equals("")) {
            progressBar.setVisibility(View.GONE);
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.network_alert));
        } else {
            showProfile(new Gson().fromJson(saved, ProfileSettingEntity.class));
        }
    }

    private void showProfile(ProfileSettingEntity profileSettingEntity) {
        // The reply can arrive after the user has left, in which case no adapter is built.
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        adapterProfileSetting = new AdapterProfileSetting(this, this, NO_OF_CARDS, this, profileSettingEntity);
        rvProfileSetting.setAdapter(adapterProfileSetting);
    }

    /** Photo (1, 2), added city (3) and chosen e-mail account (11) go to the cards. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapterProfileSetting != null) {
            // Only request 11 carries an account name; for every other request the adapter gets a
            // null value.
            String value = requestCode == 11 && data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
            adapterProfileSetting.onActivityResult(requestCode, resultCode, data, value);
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only when edits were reported and an adapter exists to read them
        // from.
        if (profileEdited && adapterProfileSetting != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getResources().getString(R.string.save_confirmation));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.btn_save),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The service is started before the screen goes away and runs on its
                            // own afterwards.
                            saveProfile();
                            alertDialog.dismiss();
                            // Calls the superclass directly, because calling onBackPressed here
                            // would show the prompt again while profileEdited is still true.
                            ProfileSettingActivity.super.onBackPressed();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btn_discard),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Discarding leaves without writing, so the preferences keep the
                            // previous copy.
                            alertDialog.dismiss();
                            ProfileSettingActivity.super.onBackPressed();
                        }
                    });
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /** Keeps the edited profile and has the service send it to the server. */
    private void saveProfile() {
        // The edits are stored locally before the service is asked to send them, so an offline
        // visit already shows them.
        ProfileSettingEntity profileSettingEntity = adapterProfileSetting.getAdapterValues();
        SharedPreferenceManager.setProfileSettingData(this, new Gson().toJson(profileSettingEntity));
        Intent intent = new Intent(this, SaveProfileSettingIntentService.class);
        intent.putExtra("ProfileSettingData", profileSettingEntity);
        startService(intent);
    }
}
