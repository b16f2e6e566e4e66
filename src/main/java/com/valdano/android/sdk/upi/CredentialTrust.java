package com.valdano.android.sdk.upi;

import android.text.TextUtils;

/**
 * The trust string the UPI library checks a request against: the request's fields joined in a
 * fixed order ("|"), empty fields as empty text.
 */
public final class CredentialTrust {

    private CredentialTrust() {
    }

    public static String create(String amount, String refId, String payerAddress, String payeeAddress,
                                String deviceId, String mobile, String note, String token) {
        String[] fields = {amount, refId, payerAddress, payeeAddress, deviceId, mobile, note, token};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) {
                fields[i] = "";
            }
        }
        return TextUtils.join("|", fields);
    }
}
