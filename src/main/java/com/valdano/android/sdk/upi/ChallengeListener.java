package com.valdano.android.sdk.upi;

/** Hears the UPI library's challenge; empty when none was made. */
public interface ChallengeListener {

    void onChallengeReceived(String result);
}
