package com.valdano.android.sdk.data.remote.models;

/** A request for a UPI challenge of a type ("initial" or "rotate"). */
public class ChallengeRequest {

    public String challengeType;
}
