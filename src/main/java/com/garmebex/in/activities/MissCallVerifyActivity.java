/*
 * Runs a two-step phone check against the server: Get Number sends the typed number and gets back
 * either an already-verified flag or a number to ring plus a session id, kept in missedCallNumber.
 * Call Now opens the dialer on that number, and Check Verified sends the session id with the same
 * mobile number to ask whether the call arrived. Both requests go through request(), and
 * onNetworkTaskComplete tells the two replies apart by their CallerFunction. Check Verified and
 * Call Now rely on Get Number having filled mobileNumber and missedCallNumber first; a confirmed
 * or already-verified number ends in verified().
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.MissedCallNumberEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Verifies the user's phone number by a missed call: the server gives a number to call for the
 * entered mobile number (or says it is verified already); once the user has called it, the server
 * confirms the call. A verified number is kept as "PhoneNumber" and the caller gets "MESSAGE" true;
 * leaving without one gives "MESSAGE" false.
 */
public class MissCallVerifyActivity extends BaseActivity implements NetworkAsyncListener<Object>, View.OnClickListener {

    /**
     * The typed number; it is read only when Get Number is tapped.
     */
    private EditText etPhoneNumber;
    private TextView tvMissCallNumber, tvVerifyStatus;
    private View llCallStep;
    /**
     * The server's reply to Get Number when the number still needs a call: the number to dial and
     * the session id that Check Verified sends back. It stays null until such a reply arrives.
     */
    private MissedCallNumberEntity missedCallNumber;
    /**
     * The trimmed number last sent with Get Number. It is reused in the check request and stored
     * by verified(), so editing the field without tapping Get Number again does not change what is
     * checked.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miss_call_verify);
        setToolbarTitle(getString(R.string.verify_mobile_number));
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        tvMissCallNumber = (TextView) findViewById(R.id.tvMissCallNumber);
        tvVerifyStatus = (TextView) findViewById(R.id.tvVerifyStatus);
        llCallStep = findViewById(R.id.llCallStep);
        findViewById(R.id.btnGetNumber).setOnClickListener(this);
        findViewById(R.id.btnCallNow).setOnClickListener(this);
        findViewById(R.id.btnCheckVerified).setOnClickListener(this);
        // Set up front so that leaving by Back, or any other way without a verification, hands the
        // caller RESULT_CANCELED with MESSAGE false; verified() overwrites it.
        setResult(RESULT_CANCELED, new Intent().putExtra("MESSAGE", false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnGetNumber) {
            String number = etPhoneNumber.getText().toString().trim();
            // Only emptiness is checked here; any non-empty text, for example "12", is sent to the
            // server as it stands.
            if (number.isEmpty()) {
                showStatus(getString(R.string.enter_valid_mobile_number));
                return;
            }
            mobileNumber = number;
            // The URL template takes the number, the app id and the encoded login email, in that
            // order.
            request(CommonKeyUtility.CallerFunction.GET_MISS_CALL_NUMBER, String.format(ServerConfig.URL_TO_GET_MISS_CALL_NUMBER(),
                    mobileNumber, appId(), username()));
        } else if (id == R.id.btnCallNow) {
            // ACTION_DIAL only fills the dialer with the number; the user still places the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + missedCallNumber.getVerification_node())));
        } else if (id == R.id.btnCheckVerified) {
            // Asks whether the call for this session and number has reached the server; the reply
            // is handled under GET_MISS_CALL_RESPONSE.
            request(CommonKeyUtility.CallerFunction.GET_MISS_CALL_RESPONSE, String.format(ServerConfig.URL_TO_GET_MISS_CALL_RESPONSE(),
                    missedCallNumber.getSession_id(), mobileNumber, appId(), username()));
        }
    }

    private String appId() {
        return SharedPreferenceManager.getSharedPrefrenceAppId(this);
    }

    private String username() {
        // The email is URI-encoded because it goes into the request URL, so characters such as @
        // or + travel as data.
        return Uri.encode(SharedPreferenceManager.getLoggedInEmail(this));
    }

    private void request(CommonKeyUtility.CallerFunction callerFunction, String url) {
        // The progress dialog stays up until onNetworkTaskComplete dismisses it.
        showProgressDialog(this);
        new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, callerFunction, url, this).execute();
    }

    private void showStatus(String status) {
        tvVerifyStatus.setText(status);
        tvVerifyStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkTaskComplete(Object response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        if (callerFunction == CommonKeyUtility.CallerFunction.GET_MISS_CALL_NUMBER) {
            // A reply that is not a MissedCallNumberEntity, such as null, shows the generic error
            // and leaves the call step as it was.
            if (!(response instanceof MissedCallNumberEntity)) {
                showStatus(getString(R.string.Str_err_msg));
            } else if (((MissedCallNumberEntity) response).isAlready_verified()) {
                verified();
            } else {
                missedCallNumber = (MissedCallNumberEntity) response;
                tvMissCallNumber.setText(getString(R.string.give_missed_call_on, missedCallNumber.getVerification_node()));
                llCallStep.setVisibility(View.VISIBLE);
                // Hides any earlier error so that only the call instructions show.
                tvVerifyStatus.setVisibility(View.GONE);
            }
        } else if (callerFunction == CommonKeyUtility.CallerFunction.GET_MISS_CALL_RESPONSE) {
            // Boolean.TRUE.equals treats null or any non-Boolean reply as "not received" instead
            // of failing on a cast.
            if (Boolean.TRUE.equals(response)) {
                verified();
            } else {
                showStatus(getString(R.string.missed_call_not_received));
            }
        }
    }

    private void verified() {
        // commit() writes the number synchronously before finish(). PaymentActivity falls back to
        // this PhoneNumber value when it is given no phone number.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PhoneNumber", mobileNumber).commit();
        setResult(RESULT_OK, new Intent().putExtra("MESSAGE", true));
        finish();
    }
}
