package com.valdano.android.sdk.data.remote.cred;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Reads the credential block that the UPI library hands back (JSON) into a token. */
public final class CredBlockParser {

    private CredBlockParser() {
    }

    /** The token of the block, for the request it answers; an unreadable block gives an empty token. */
    public static UpiCredToken parse(Gson gson, String block, String requestId) {
        UpiCredToken token = null;
        try {
            token = gson.fromJson(block, UpiCredToken.class);
        } catch (JsonSyntaxException e) {
            token = null;
        }
        if (token == null) {
            token = new UpiCredToken();
        }
        token.requestId = requestId;
        return token;
    }
}
