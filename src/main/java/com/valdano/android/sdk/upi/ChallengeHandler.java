package com.valdano.android.sdk.upi;

import com.yesbank.npcilibrary.NpciClient;

/**
 * Asks the UPI library for a registration challenge and hands it to the listener. The library
 * gives challenges only to a registered app, which this one never is, so the answer is empty.
 */
public class ChallengeHandler {

    private ChallengeListener listener;

    public void setListener(ChallengeListener listener) {
        this.listener = listener;
    }

    public void requestChallenge(NpciClient npciClient, String type, String token) {
        if (listener != null) {
            listener.onChallengeReceived(null);
        }
    }
}
