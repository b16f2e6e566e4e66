/*
 * Decides at launch whether to show onboarding or go straight home, and on the onboarding path
 * collects a language choice, terms acceptance and an account. With no stored user id and the
 * first_launch preference set, it shows a swipeable intro pager with language toggles. Otherwise
 * it starts a merchandise sync, opens HomePageActivity and finishes. On the onboarding path, Skip
 * and a non-OK account picker result store a generated email and register the user, while a picked
 * account stores that account name instead. Each of these paths ends in proceedToHome, and network
 * failures arrive over EventBus and show a no-network message at most once per activity instance.
 */
package com.garmebex.in.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.garmebex.in.adapters.AdapterSplashScreenMarshmallow;
import com.garmebex.in.common.AppLanguageUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.InsertUserCallback;
import com.garmebex.in.common.InsertUserResultReceiver;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.events.NetworkFailedEvent;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.entities.MerchandiseSyncRequest;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.GarmebexUser;
import com.viewpagerindicator.CirclePageIndicator;

import in.garmebex.rylocation.preferences.LocationPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashScreenForMarshmallow extends BaseActivity implements View.OnClickListener, InsertUserCallback {


    Context context;
    AdapterSplashScreenMarshmallow pagerAdapter;
    private ViewPager viewPager;

    private Button proceedButton;
    private TextView termsText, hindiText, englishText,skipText;
    private CheckBox termsCheckBox;
    private SwitchCompat notificationSwitch;

    /**
     * Set by the first NetworkFailedEvent, so later events only dismiss the spinner and show no
     * further messages.
     */
    private boolean networkErrorShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = SplashScreenForMarshmallow.this;
        LocationPreferences locationPreferences = new LocationPreferences(SplashScreenForMarshmallow.this);
        // Onboarding only shows when no user id is stored and first_launch is true; if either
        // condition fails, the user goes straight home.
        if ((SharedPreferenceManager.getSharedPrefrenceUserId(SplashScreenForMarshmallow.this) == null
                || SharedPreferenceManager.getSharedPrefrenceUserId(SplashScreenForMarshmallow.this).isEmpty())
                && locationPreferences.getBoolean("first_launch")) {
            setContentView(R.layout.activity_splash_screen_marshmallow);
            setupViews();
        }else {
            MerchandiseApi merchandiseApi = new MerchandiseApi();
            MerchandiseSyncRequest merchandiseSyncRequest = new MerchandiseSyncRequest();
            merchandiseApi.syncMerchandise(SplashScreenForMarshmallow.this, merchandiseSyncRequest);

            startActivity(new Intent(SplashScreenForMarshmallow.this, HomePageActivity.class));
            finish();
        }

        // Registration happens on both branches, including the one that has already called finish,
        // and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    public void setupViews() {
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicatorSplashImage);
        viewPager = (ViewPager) findViewById(R.id.splashviewpager);
        // Kept as a field because updateTexts calls notifyDataSetChanged on it after each language
        // switch.
        pagerAdapter = new AdapterSplashScreenMarshmallow(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        proceedButton = (Button) findViewById(R.id.btnProceed);
        termsText = (TextView) findViewById(R.id.tvTerms);
        hindiText = (TextView) findViewById(R.id.tvHindi);
        englishText = (TextView) findViewById(R.id.tvEnglish);
        skipText = (TextView) findViewById(R.id.tvSkip);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);
        notificationSwitch = (SwitchCompat) findViewById(R.id.switchNotification);

        proceedButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
        hindiText.setOnClickListener(this);
        englishText.setOnClickListener(this);
        skipText.setOnClickListener(this);

        AppLanguageUtility appLanguageUtility = new AppLanguageUtility(context);
        // English is forced as the starting language each time the views are built, and the label
        // colours below mark it as the selected one.
        appLanguageUtility.setAppLanguage("en");
        updateTexts();
        hindiText.setTextColor(getResources().getColor(R.color.color_black_30));
        englishText.setTextColor(getResources().getColor(R.color.color_black_87));

        // The switch is a language toggle, where checked means English and unchecked means Hindi.
        // The tvHindi and tvEnglish handlers call setChecked, which fires this listener when the
        // state changes, so the same language and colours are applied twice on those paths.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    new AppLanguageUtility(context).setAppLanguage("en");
                    hindiText.setTextColor(getResources().getColor(R.color.color_black_30));
                    englishText.setTextColor(getResources().getColor(R.color.color_black_87));
                } else {
                    new AppLanguageUtility(context).setAppLanguage("hi");
                    hindiText.setTextColor(getResources().getColor(R.color.color_black_87));
                    englishText.setTextColor(getResources().getColor(R.color.color_black_30));
                }

                // Reloads the button, terms and pager texts so they use the locale just applied.
                updateTexts();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip:
                //Google Analytics for skip button
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Splash Screen", "skip clicked", "skip");

                // Skip sends registration with a generated email, then leaves at once without
                // waiting for the server reply.
                registerUser();
                proceedToHome();
                break;
            case R.id.tvHindi:
                (new AppLanguageUtility(context)).setAppLanguage("hi");
                // Keeps the switch in step with the language chosen by tapping the label.
                notificationSwitch.setChecked(false);


                hindiText.setTextColor(getResources().getColor(R.color.color_black_87));
                englishText.setTextColor(getResources().getColor(R.color.color_black_30));
                updateTexts();
                break;
            case R.id.tvEnglish:
                (new AppLanguageUtility(context)).setAppLanguage("en");
                notificationSwitch.setChecked(true);

                hindiText.setTextColor(getResources().getColor(R.color.color_black_30));
                englishText.setTextColor(getResources().getColor(R.color.color_black_87));
                updateTexts();

                break;
            case R.id.btnProceed:
                // Unable to proceed if the terms and condition are not checked
                if (termsCheckBox.isChecked()) {
                    try {
                        // The picker is limited to accounts of type com.google and its result
                        // arrives in onActivityResult. If no activity can handle the intent, the
                        // exception is only logged and the screen stays as it is.
                        startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), 20);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Please accept terms and condition", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvTerms:
                //Google Analytics for T&C button
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Splash Screen", "button clicked", "t n c");

                // The terms open in an external viewer through ACTION_VIEW on the configured URL.
                Intent tnc = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.URL_FOR_LAUNCHER_TERMS_N_CONDITIONS()));
                startActivity(tnc);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy so no dialog or event subscription outlives the
        // activity.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void updateTexts() {
        proceedButton.setText(getResources().getString(R.string.str_proceed));
        // Concatenating with an empty string turns the Spanned from Html.fromHtml into a plain
        // String, so only its text content is shown.
        termsText.setText(Html.fromHtml(getResources().getString(R.string.tnc)) + "");
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the chosen account name from "authAccount" becomes the stored email.
        // Any other result falls back to the generated address. Both paths then go home.
        if (resultCode == RESULT_OK) {
            LocationPreferences locationPreferences = new LocationPreferences(SplashScreenForMarshmallow.this);
            locationPreferences.putString("userEmail", data.getStringExtra("authAccount"));
            // Registration uses the stored app id, and InsertUserResultReceiver gets this activity
            // as its InsertUserCallback.
            CommonUtility.sendUserDetailsToServer(SharedPreferenceManager.getSharedPrefrenceAppId(SplashScreenForMarshmallow.this), SplashScreenForMarshmallow.this, false, new InsertUserResultReceiver(null, this));

        } else {
            registerUser();
        }
        // Runs right after the request is sent on both branches, so home opens without waiting for
        // the server.
        proceedToHome();
    }

    @Override
    public void onInsertUserCallFailure() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Subscribe
    public void onEvent(NetworkFailedEvent networkFailed) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Guarded by networkErrorShown, so a burst of failure events yields a single message.
        if (!networkErrorShown) {
            NoNetworkErrorMessages noNetworkErrorMessages = new NoNetworkErrorMessages(this, false);
            noNetworkErrorMessages.show();
            networkErrorShown = true;
        }
    }

    private void proceedToHome() {
        // The sync runs only if a user id is already stored, and the registration just sent may
        // not have stored one yet.
        if (SharedPreferenceManager.getSharedPrefrenceUserId(this) != null
                && !SharedPreferenceManager.getSharedPrefrenceUserId(this).isEmpty()) {
            MerchandiseApi merchandiseApi = new MerchandiseApi();
            MerchandiseSyncRequest merchandiseSyncRequest = new MerchandiseSyncRequest();
            merchandiseApi.syncMerchandise(this, merchandiseSyncRequest);
        }

        MainApplication mainApplication = (MainApplication) getApplicationContext().getApplicationContext();
        // Copies userEmail into MainApplication. registerUser or onActivityResult must already
        // have written it to LocationPreferences.
        mainApplication.setUserEmail(new LocationPreferences(context).getString("userEmail"));
        startActivity(new Intent(SplashScreenForMarshmallow.this, HomePageActivity.class));
        finish();
    }

    private void registerUser() {
        if (MyFileWriter.readGUID().isEmpty()) {
            new LocationPreferences(context).putString("userEmail", (CommonUtility.createGUID(context) + "@traintrips.example"));
        } else {
            new LocationPreferences(context).putString("userEmail", (MyFileWriter.readGUID() + "@traintrips.example"));
        }
        CommonUtility.sendUserDetailsToServer(SharedPreferenceManager.getSharedPrefrenceAppId(SplashScreenForMarshmallow.this), SplashScreenForMarshmallow.this, false, new InsertUserResultReceiver(null,this));
    }

    @Override
    public void onInsertUserCallCompletion(GarmebexUser result) {

    }
}
