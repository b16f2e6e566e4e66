package com.valdano.android.sdk.callback;

/** Hears the outcome of a credential request: status 2 success, 3 error. */
public interface CredentialsListener {

    void onCredentialsFetched(int status, String errorCode, String errorMessage, String requestId,
                              String encryptedXml, String headers);
}
