package com.valdano.android.sdk.data.remote.models;

/** The UPI library's challenge for registering the device. */
public class ChallengeData {

    public final String challenge;

    public ChallengeData(String challenge) {
        this.challenge = challenge;
    }
}
