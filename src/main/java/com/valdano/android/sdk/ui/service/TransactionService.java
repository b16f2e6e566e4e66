/*
 * Bound Android service that runs UPI operations for a client: it waits for a device token and an
 * NpciClient, then requests a challenge, registers the app, or collects payment credentials. Each
 * outcome is serialized with Gson into an error or success block plus a ResponseWrapper body and
 * passed to the TransactionCallback set through setCallback. A client binds, calls getService on
 * the TransactionBinder and sets the callback before issuing requests. Credential results that
 * arrive while no callback is set are parked in pendingBlock, tracked by lastStatus, and can be
 * collected once through consumePendingBlock.
 */
package com.valdano.android.sdk.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.callback.CredentialsListener;
import com.valdano.android.sdk.data.remote.cred.CredBlockParser;
import com.valdano.android.sdk.data.remote.cred.UpiCredToken;
import com.valdano.android.sdk.data.remote.models.ChallengeData;
import com.valdano.android.sdk.data.remote.models.ChallengeRequest;
import com.valdano.android.sdk.data.remote.models.CredentialData;
import com.valdano.android.sdk.data.remote.models.CredentialRequest;
import com.valdano.android.sdk.data.remote.models.ErrorResponse;
import com.valdano.android.sdk.data.remote.models.RegistrationRequest;
import com.valdano.android.sdk.data.remote.models.RegistrationStatus;
import com.valdano.android.sdk.data.remote.models.ResponseWrapper;
import com.valdano.android.sdk.data.remote.models.SuccessResponse;
import com.valdano.android.sdk.di.SdkDependencies;
import com.valdano.android.sdk.ui.debit.views.TransactionActivity;
import com.valdano.android.sdk.upi.ChallengeHandler;
import com.valdano.android.sdk.upi.ChallengeListener;
import com.valdano.android.sdk.upi.CredentialCallbackFactory;
import com.valdano.android.sdk.upi.CredentialError;
import com.valdano.android.sdk.upi.CredentialTrust;
import com.valdano.android.sdk.upi.models.UpiCredAllowed;
import com.valdano.android.sdk.upi.models.UpiNpciConfiguration;
import com.valdano.android.sdk.upi.models.UpiNpciSalt;
import com.valdano.android.sdk.upi.models.UpiPayInfo;
import com.valdano.android.sdk.util.DeviceInfo;
import com.valdano.android.sdk.util.UrlUtils;
import com.valdano.android.sdk.util.callback.TokenCallback;
import com.yesbank.npcilibrary.NpciClient;
import com.yesbank.npcilibrary.NpciClientCallback;

import java.util.ArrayList;

public class TransactionService extends Service implements CredentialsListener {

    /**
     * Credential request lifecycle values stored in lastStatus: REQUESTED when getCredentials
     * starts, FETCHED when a result arrives, RETURNED once it has been handed to the callback.
     */
    private static String STATUS_REQUESTED = "REQUESTED";
    private static String STATUS_FETCHED = "FETCHED";
    private static String STATUS_RETURNED = "RETURNED";
    private static final String TAG = "TransactionService";
    /**
     * Supplies the device id and the asynchronous token that every request waits for; assigned in
     * onCreate from SdkDependencies.
     */
    DeviceInfo deviceInfo;
    private IBinder binder = new TransactionBinder();
    private Gson gson;
    /**
     * Last credential result not yet delivered; only consumePendingBlock hands it out, and only
     * while lastStatus is FETCHED.
     */
    private CredBlockStore pendingBlock;
    /**
     * Receiver of every result; when null, challenge and registration results are dropped while
     * credential results are parked in pendingBlock.
     */
    private TransactionCallback callback;
    private String lastStatus;
    /**
     * Created anew by each getChallenge2 call; requestChallenge is only reached after
     * getChallenge2 has assigned it.
     */
    private ChallengeHandler challengeHandler;

    /**
     * Registers a one-shot listener first, then asks for a token and only after it arrives sends
     * the challenge request, so the listener is in place before any reply. The uniqueId and
     * packageName arguments are forwarded unchanged as the context and callback values of
     * onCredentialsReady; getChallenge2 passes its key and token in those positions.
     */
    private void requestChallenge(final NpciClient npciClient, final String ref, final String uniqueId, final String packageName) {
        challengeHandler.setListener(new ChallengeListener() {
            @Override
            public void onChallengeReceived(String result) {
                // Clears itself so a later reply cannot reach this closure a second time.
                challengeHandler.setListener(null);
                String errorBlock = null;
                String responseBlock = null;
                // A null or empty challenge counts as failure; the ChallengeData body still
                // carries the raw result in either case.
                if (TextUtils.isEmpty(result)) {
                    if (PhonePe.isDebuggable()) {
                        Log.d(TAG, "Challenge generation failed");
                    }
                    ErrorResponse error = new ErrorResponse();
                    error.code = "GET_CHALLENGE_ERROR";
                    errorBlock = gson.toJson(error, ErrorResponse.class);
                } else {
                    if (PhonePe.isDebuggable()) {
                        Log.d(TAG, "Challenge generation successful");
                    }
                    responseBlock = gson.toJson(SuccessResponse.INSTANCE, SuccessResponse.class);
                }

                ResponseWrapper<ChallengeData> requestResponse = new ResponseWrapper<>();
                ChallengeData data = new ChallengeData(result);

                requestResponse.setData(data);
                String body = gson.toJson(requestResponse, ResponseWrapper.class);
                if (PhonePe.isDebuggable()) {
                    Log.d(TAG, "onChallengeReceived: " + errorBlock);
                    Log.d(TAG, "onChallengeReceived: " + responseBlock);
                    Log.d(TAG, "onChallengeReceived: " + uniqueId);
                    Log.d(TAG, "onChallengeReceived: " + body);
                }
                // Without a callback the challenge result is discarded; nothing is kept for later.
                if (callback != null) {
                    callback.onCredentialsReady(errorBlock, responseBlock, body, uniqueId, packageName);
                }
            }
        });

        deviceInfo.fetchToken(new TokenCallback() {
            @Override
            public void onToken(String token) {
                challengeHandler.requestChallenge(npciClient, ref, token);
            }
        });
    }

    /**
     * Each NpciClient used in this service is obtained here; the work runs inside callback once
     * NpciClient.getClient supplies a client for the application context.
     */
    private void runWithNpciClient(NpciClientCallback callback) {
        NpciClient.getClient(getApplicationContext(), callback);
    }

    /**
     * Only null checks; empty strings and an empty list pass. getCredentials always builds payInfo
     * itself, so that last check never fails there.
     */
    private boolean isValidRequest(String payeeXml,
                                   UpiCredAllowed credAllowed,
                                   UpiNpciConfiguration npciConfig,
                                   UpiNpciSalt salt,
                                   ArrayList<UpiPayInfo> payInfo) {
        if (payeeXml == null) return false;
        if (credAllowed == null) return false;
        if (npciConfig == null) return false;
        if (salt == null) return false;
        if (payInfo == null) return false;
        return true;
    }

    /**
     * Registers with the device id, the VPA and the token, plus a CredentialTrust value whose four
     * transaction slots are null and whose note slot, filled with the transaction note in
     * getCredentials, holds key. Returns the client's boolean unchanged; the logs appear only when
     * debuggable.
     */
    private boolean registerUpi(NpciClient npciClient, String key, String vpa, String token) {
        boolean status = npciClient.registerApp(deviceInfo.getDeviceId(this),
                vpa,
                token,
                CredentialTrust.create(null, null, null, null, deviceInfo.getDeviceId(this), vpa, key, token));
        if (status) {
            if (PhonePe.isDebuggable()) {
                Log.d(TAG, "Successfully registered with UPI");
            }
        } else {
            if (PhonePe.isDebuggable()) {
                Log.d(TAG, "Registration failed with UPI");
            }
        }
        return status;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again; callback stays set
        // after unbinding.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Gson and DeviceInfo must be in place before any request method runs, since each of them
        // uses both.
        SdkDependencies dependencies = SdkDependencies.getInstance(this);
        gson = dependencies.getGson();
        deviceInfo = dependencies.getDeviceInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started intents are ignored, and START_NOT_STICKY keeps the system from recreating the
        // service for them after it is killed.
        return Service.START_NOT_STICKY;
    }

    /**
     * Returns the parked result only when lastStatus is FETCHED, which is left in place when a
     * result arrived with no callback set, and clears the field on every call. Example: a fetch
     * while callback is null leaves FETCHED and a block; the first call returns that block, the
     * second returns null.
     */
    public CredBlockStore consumePendingBlock() {
        CredBlockStore block = null;
        if (lastStatus != null && lastStatus.equals(STATUS_FETCHED)) {
            block = pendingBlock;
        }
        pendingBlock = null;
        return block;
    }

    @Override
    public void onCredentialsFetched(int status,
                                     String errorCode,
                                     String errorMessage,
                                     String requestId,
                                     String encryptedXml,
                                     String headers) {
        // Status 3 is treated as an error and 2 as a success; any other status returns after
        // marking FETCHED without touching pendingBlock.
        Log.v(TransactionActivity.TAG, "Credentials fetched with status:" + status);
        String errorBlock = null;
        String responseBlock = null;
        String body = null;
        ResponseWrapper<CredentialData> requestStatus = new ResponseWrapper<>();
        // Marked before branching so consumePendingBlock can release a block parked while no
        // callback is set.
        lastStatus = STATUS_FETCHED;
        switch (status) {
            case 3: // ERROR
                ErrorResponse error = new ErrorResponse();
                error.code = errorCode;
                error.message = errorMessage;
                errorBlock = gson.toJson(error, ErrorResponse.class);
                // In the error path the wrapper is serialized without any data.
                body = gson.toJson(requestStatus, ResponseWrapper.class);
                // encryptedXml and headers land in the context and callback fields; for failures
                // raised inside getCredentials these are the uniqueId and packageName.
                pendingBlock = new CredBlockStore(errorBlock, null, encryptedXml, body, headers);
                if (callback == null) {
                    return;
                }
                break;

            case 2: // SUCCESS
                responseBlock = gson.toJson(SuccessResponse.INSTANCE, SuccessResponse.class);
                // The credential token is parsed from the errorMessage argument together with
                // requestId.
                UpiCredToken upiCredToken = CredBlockParser.parse(gson, errorMessage, requestId);
                CredentialData credential = new CredentialData(upiCredToken);
                requestStatus.setData(credential);
                body = gson.toJson(requestStatus, ResponseWrapper.class);
                pendingBlock = new CredBlockStore(null, responseBlock, encryptedXml, body, headers);
                // With no callback the result stays parked and lastStatus stays FETCHED.
                if (callback == null) {
                    return;
                }
                break;
            default:
                // Do nothing
                return;
        }
        // Delivered results are marked RETURNED and dropped, so consumePendingBlock afterwards
        // yields null.
        callback.onCredentialsReady(errorBlock, responseBlock, body, encryptedXml, headers);
        lastStatus = STATUS_RETURNED;
        pendingBlock = null;
    }

    /**
     * Replaces any earlier ChallengeHandler, then requests the challenge once an NpciClient is
     * ready. The request's challengeType goes in as ref, and key and token come back unchanged as
     * the callback's context and callback values.
     */
    public void getChallenge2(final ChallengeRequest data, final String key, final String token) {
        challengeHandler = new ChallengeHandler();
        if (PhonePe.isDebuggable()) {
            Log.d(TAG, "getChallenge() called with: challengeData = [" + data + "]");
        }
        // Now we run with the NPCI client
        NpciClientCallback npciClientCallback = new NpciClientCallback() {
            @Override
            public void onClientReady(NpciClient npciClient) {
                requestChallenge(npciClient, data.challengeType, key, token);
            }
        };
        runWithNpciClient(npciClientCallback);

    }

    /**
     * Resets the lifecycle to REQUESTED and drops any parked block, so consumePendingBlock returns
     * null until this request's result arrives. It then waits for a token and an NpciClient,
     * prepares the salt and pay info, and posts the NPCI call to the main thread.
     */
    public void getCredentials(final CredentialRequest requestCred, final String uniqueId, final String packageName) {
        lastStatus = STATUS_REQUESTED;
        pendingBlock = null;

        deviceInfo.fetchToken(new TokenCallback() {
            @Override
            public void onToken(final String token) {
                runWithNpciClient(new NpciClientCallback() {
                    @Override
                    public void onClientReady(NpciClient npciClient) {
                        // An empty formatted mobile ends the request through onCredentialsFetched
                        // with status 3, a CredentialError JSON as the message, and uniqueId and
                        // packageName in the encryptedXml and headers positions.
                        String xmlIdentifier = UrlUtils.formatMobile(requestCred.npciSalt.getMobile());
                        if (TextUtils.isEmpty(xmlIdentifier)) {
                            CredentialError error = new CredentialError("GET_CREDENTIAL_ERROR",
                                    "Upi phone format invalid");
                            String errorBlock = gson.toJson(error, CredentialError.class);
                            onCredentialsFetched(3, "GET_CREDENTIAL_ERROR", errorBlock, requestCred.requestId, uniqueId, packageName);
                            return;
                        }

                        final String txnId = requestCred.txnId;
                        final String xml = requestCred.xml;
                        String amount = requestCred.npciSalt.getAmount();
                        // The amount arrives as a numeric string; Long.parseLong throws on
                        // anything else, and a null amount is passed on as null. Example: "12345"
                        // is parsed to 12345 before formatAmount.
                        if (amount != null) {
                            amount = UrlUtils.formatAmount(Long.parseLong(amount));
                        }
                        // These setters overwrite the caller's salt object in place, so
                        // requestCred keeps the device id, token, formatted mobile and formatted
                        // amount afterwards.
                        requestCred.npciSalt.setDeviceId(deviceInfo.getDeviceId(TransactionService.this));
                        requestCred.npciSalt.setToken(token);
                        requestCred.npciSalt.setMobile(xmlIdentifier);
                        requestCred.npciSalt.setAmount(amount);

                        // Optional payee fields are added only when present; refId is always
                        // added, even if null, and refUrl falls back to a fixed default.
                        ArrayList<UpiPayInfo> info = new ArrayList<>();
                        if (requestCred.payeeInfo.payeeName != null) {
                            info.add(new UpiPayInfo("payeeName", requestCred.payeeInfo.payeeName));
                        }
                        if (requestCred.payeeInfo.note != null) {
                            info.add(new UpiPayInfo("note", requestCred.payeeInfo.note));
                        }
                        if (requestCred.payeeInfo.account != null) {
                            info.add(new UpiPayInfo("account", requestCred.payeeInfo.account));
                        }
                        info.add(new UpiPayInfo("refId", requestCred.npciSalt.getRefId()));
                        String refUrl = "https://www.payments.example/";
                        if (requestCred.payeeInfo.refUrl != null) {
                            refUrl = requestCred.payeeInfo.refUrl;
                        }
                        info.add(new UpiPayInfo("refUrl", refUrl));
                        final String txnNote = requestCred.txnNote;
                        // Built from the formatted amount and mobile, so it has to follow the
                        // formatting steps above.
                        String payInfo = CredentialTrust.create(amount,
                                requestCred.npciSalt.getRefId(),
                                requestCred.npciSalt.getPayerAddress(),
                                requestCred.npciSalt.getPayeeAddress(),
                                deviceInfo.getDeviceId(TransactionService.this),
                                xmlIdentifier,
                                txnNote,
                                token);
                        // Checked after the salt is modified; a failure is reported as status 3
                        // before any NPCI call is made.
                        if (!isValidRequest(xml,
                                requestCred.credAllowed,
                                requestCred.npciConfiguration,
                                requestCred.npciSalt,
                                info)) {
                            CredentialError error = new CredentialError("GET_CREDENTIAL_ERROR",
                                    "Upi not registered");
                            String errorBlock = gson.toJson(error, CredentialError.class);
                            onCredentialsFetched(3, "GET_CREDENTIAL_ERROR", errorBlock, requestCred.requestId, uniqueId, packageName);
                            return;
                        }

                        final ArrayList<UpiPayInfo> payInfoUpi = info;
                        // getCredential is posted to run on the main looper thread, whatever
                        // thread delivered the client.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (PhonePe.isDebuggable()) {
                                    Log.d(TAG, "Xml:" + xml);
                                    Log.d(TAG, "credAllowed:" + gson.toJson(requestCred.credAllowed));
                                    Log.d(TAG, "NPCI Configuration:" + gson.toJson(requestCred.npciConfiguration));
                                    Log.d(TAG, "NPCI Salt:" + gson.toJson(requestCred.npciSalt));
                                    Log.d(TAG, "NPCI Pay Info:" + gson.toJson(payInfoUpi));
                                }
                                npciClient.getCredential(txnId,
                                        xml,
                                        gson.toJson(requestCred.credAllowed),
                                        gson.toJson(requestCred.npciConfiguration),
                                        gson.toJson(requestCred.npciSalt),
                                        gson.toJson(payInfoUpi),
                                        payInfo,
                                        requestCred.credentialParam,
                                        new CredentialCallbackFactory(gson, TransactionService.this, requestCred.requestId).create(uniqueId, packageName)
                                );
                            }
                        });
                    }
                });
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void registerAppWithToken(RegistrationRequest credentials, final String uniqueId, final String packageName) {
        deviceInfo.fetchToken(new TokenCallback() {
            @Override
            public void onToken(final String token) {
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(final String... params) {
                        runWithNpciClient(new NpciClientCallback() {
                            @Override
                            public void onClientReady(NpciClient npciClient) {
                                String key = params[0];
                                String vpa = UrlUtils.formatMobile(params[1]);
                                if (!TextUtils.isEmpty(key)) {
                                    if (PhonePe.isDebuggable()) {
                                        Log.d(TAG, "Successfully completed fetching token from server");
                                    }
                                    boolean status = false;
                                    String errorBlock = null;
                                    String responseBlock = null;
                                    // Exactly one of errorBlock and responseBlock is set, and
                                    // RegistrationStatus mirrors the boolean result.
                                    if (registerUpi(npciClient, key, vpa, token)) {
                                        status = true;
                                        responseBlock = gson.toJson(SuccessResponse.INSTANCE, SuccessResponse.class);
                                    } else {
                                        ErrorResponse error = new ErrorResponse();
                                        error.code = "REGISTER_APP_ERROR";
                                        errorBlock = gson.toJson(error, ErrorResponse.class);
                                    }

                                    ResponseWrapper<RegistrationStatus> response = new ResponseWrapper<>();
                                    RegistrationStatus txnStatus = new RegistrationStatus();
                                    txnStatus.setRegistered(status);
                                    response.setData(txnStatus);
                                    String body = gson.toJson(response, ResponseWrapper.class);

                                    if (callback != null) {
                                        callback.onCredentialsReady(errorBlock, responseBlock, body, uniqueId, packageName);
                                    }
                                }
                            }
                        });
                        return null;
                    }
                }.execute(credentials.key, credentials.vpa);
            }
        });
    }

    /**
     * Set this before starting requests so results are delivered rather than dropped or parked.
     */
    public void setCallback(TransactionCallback callback) {
        this.callback = callback;
    }

    /**
     * One credential result held until consumePendingBlock; context and callback hold what
     * onCredentialsFetched received as encryptedXml and headers. As an inner, non-static class,
     * each instance keeps a reference to the service.
     */
    public class CredBlockStore {
        public String error;
        public String response;
        public String context;
        public String body;
        public String callback;

        public CredBlockStore(String error, String response, String context, String body, String callback) {
            this.error = error;
            this.response = response;
            this.context = context;
            this.body = body;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "CredBlockStore{" +
                    "error='" + error + '\'' +
                    ", response='" + response + '\'' +
                    ", context='" + context + '\'' +
                    ", body='" + body + '\'' +
                    ", callback='" + callback + '\'' +
                    '}';
        }
    }

    /**
     * Clients reach the service instance through getService, then call setCallback and the request
     * methods directly.
     */
    public class TransactionBinder extends Binder {
        public TransactionService getService() {
            return TransactionService.this;
        }
    }

    /**
     * In every call made by this service exactly one of errorBlock and responseBlock is non-null
     * and body is a serialized ResponseWrapper; context and callback carry either the caller's
     * identifiers or the encryptedXml and headers from a credential result.
     */
    public interface TransactionCallback {
        void onCredentialsReady(String errorBlock,
                                String responseBlock,
                                String body,
                                String context,
                                String callback);
    }
}
