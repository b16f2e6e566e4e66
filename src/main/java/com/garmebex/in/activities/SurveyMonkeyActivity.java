/*
 * Launches a SurveyMonkey feedback survey identified by the SURVEY_HASH extra and posts the
 * completed response to the app server. When the network is up, onCreate starts the SDK and its
 * feedback activity; otherwise it returns to HomePageActivity. onActivityResult parses the
 * smRespondent JSON and sends it with the hash through RetrofitRequestTask. The server reply is
 * shown in a non-cancelable dialog whose button either follows the returned deep link through
 * DeepLinkingHandler or just closes the activity. Every path out of the survey that does not reach
 * the server goes back to the home page.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.SurveyResponse;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

import org.json.JSONObject;

import retrofit.Response;

public class SurveyMonkeyActivity extends AppCompatActivity implements RetrofitTaskListener {
    /**
     * Log tag for the debug lines in onActivityResult.
     */
    String tag = "SimpleActivity";
    private SurveyMonkey surveySdk = new SurveyMonkey();
    Context context;
    /**
     * Stays empty when the extra is missing, and that empty value is then passed to the SDK calls.
     */
    private String surveyHash = "";
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set and dismissed on both branches within onCreate, so it
        // covers only the synchronous start-up.
        showProgressDialog();
        context = SurveyMonkeyActivity.this;
        setContentView(R.layout.activity_main_survey);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (intent.hasExtra("SURVEY_HASH")) {
                surveyHash = extras.getString("SURVEY_HASH");
            }
        }

        if (CommonUtility.isNetworkAvailable(SurveyMonkeyActivity.this)) {
            // Both SDK calls use request code 0 and the same hash, and the survey outcome comes
            // back through onActivityResult.
            surveySdk.onStart(this, "TrainTrips", 0, surveyHash);
            dismissProgressDialog();
            surveySdk.startSMFeedbackActivityForResult(this, 0, surveyHash);
        } else {
            dismissProgressDialog();
            // Without network the alert is created, then HomePageActivity starts and this activity
            // finishes right away.
            CommonUtility.createNoNetworkAlert(this);
            startActivity(new Intent(SurveyMonkeyActivity.this, HomePageActivity.class));
            finish();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void takeSurveyFragment(View view) {
    }

    public void showProgressDialog() {
        // Indeterminate and not closable by back or an outside touch; only dismissProgressDialog
        // or a Retrofit callback removes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "resultCode " + resultCode);
        Log.d(tag, "requestCode " + requestCode);
        // Any result other than RESULT_OK goes home without contacting the server.
        if (resultCode == RESULT_OK) {
            try {
                String respondent = data.getStringExtra("smRespondent");
                Log.d(tag, "respondent " + respondent);
                // A respondent string that cannot be parsed throws here, and the catch below also
                // returns home.
                JSONObject surveyResponse = new JSONObject(respondent);
                Log.d(tag, "surveyResponse json " + surveyResponse);
                // An empty object such as {} has length 0, so it goes home instead of being
                // posted.
                if (surveyResponse != null && surveyResponse.length() > 0) {
                    SurveyResponse surveyResponse1 = new SurveyResponse();
                    surveyResponse1.setResponse(surveyResponse.toString());
                    // The survey hash is sent in the privateKey field alongside the raw JSON text.
                    surveyResponse1.setPrivateKey(surveyHash);
                    String url = ServerConfig.URL_FOR_SURVEY_SURVEY_DATA();
                    // This is a POST tagged SEND_MONKEY_SERVEY_RESPONSE, and its reply arrives at
                    // onRetrofitTaskComplete or a failure callback on this activity.
                    RetrofitRequestTask retrofitRequestTask = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SEND_MONKEY_SERVEY_RESPONSE, url, getApplicationContext(), surveyResponse1);
                    retrofitRequestTask.sendRequest();
                } else {
                    goToHomePage();
                }

            } catch (Exception e) {
                Log.d(tag, "error " + e.getMessage());
                goToHomePage();
            }

        } else {
            goToHomePage();
        }
    }

    private void goToHomePage() {
        startActivity(new Intent(SurveyMonkeyActivity.this, HomePageActivity.class));
        finish();
    }

    public static void showDialogWithDeeplink(
            final Activity activity, String header, String text, String button, final String deeplinkUrl) {

        // The dialog can only be left through its button, which opens DeepLinkingHandler with the
        // link as intent data and then finishes the calling activity.
        final AlertDialog alert = new AlertDialog.Builder(activity).create();

        alert.setMessage(text);
        alert.setTitle(header);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.setButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
                Intent intent = new Intent(activity, DeepLinkingHandler.class);
                intent.setData(Uri.parse(deeplinkUrl));
                activity.startActivity(intent);
                activity.finish();
            }
        });

        alert.show();
    }

    public static void showDialog(
            final Activity activity, String header, String text, String button) {

        // The same blocking dialog without a link; its button only finishes the calling activity.
        final AlertDialog alert = new AlertDialog.Builder(activity).create();

        alert.setMessage(text);
        alert.setTitle(header);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.setButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
                activity.finish();
            }
        });

        alert.show();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRetrofitTaskComplete(Response result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // A reply is handled only when it succeeded and its body is a SurveyResponse; anything
        // else just dismisses the spinner and shows nothing.
        if (result != null && result.isSuccess() &&
                result.body() instanceof SurveyResponse) {
            SurveyResponse surveyResponse = (SurveyResponse) result.body();
            // The success flag selects the deep-link dialog; otherwise the server message appears
            // in the plain closing dialog, and both use the servey_thanks title.
            if (result.body() != null && surveyResponse.getSuccess()) {


                String message = surveyResponse.getMessage();
                String deeplink = surveyResponse.getDeeplinkUrl();
                SurveyMonkeyActivity.showDialogWithDeeplink(
                        this,
                        context.getResources().getString(R.string
                                .servey_thanks),
                        message
                        , "Ok",
                        deeplink

                );

            } else {
                String message = surveyResponse.getMessage();
                SurveyMonkeyActivity.showDialog(
                        this,
                        context.getResources().getString(R.string
                                .servey_thanks),
                        message
                        , "Ok");
            }
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Shows an error alert only, and the activity stays open.
        CommonUtility.alertDialogShow(SurveyMonkeyActivity.this, getResources().getString(R.string.error_message));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Uses the context field assigned in onCreate.
        new NoNetworkErrorMessages(context).show();
    }
}
