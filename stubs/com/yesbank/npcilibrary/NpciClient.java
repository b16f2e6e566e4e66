// Stand-in for the YES Bank NPCI (UPI common library) client, which no registry serves. The library registers the
// app with UPI and captures the user's UPI PIN on its own secure screen; neither the NPCI service nor that screen
// can be had, so registration is refused and every credential request answers with an error and no credentials.
package com.yesbank.npcilibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

public class NpciClient {
    /** Result code of a credential request that captured nothing. */
    static final int RESULT_ERROR = 0;

    private NpciClient() {
    }

    /** Gets the library's client and hands it to the callback. */
    public static void getClient(Context context, NpciClientCallback callback) {
        callback.onClientReady(new NpciClient());
    }

    /** Registers the app for UPI (device id, virtual payment address, token, trust); always refused. */
    public boolean registerApp(String deviceId, String vpa, String token, String trust) {
        return false;
    }

    /**
     * Asks for the user's credentials (UPI PIN) for transaction txnId; the answer goes to receiver: here always
     * RESULT_ERROR with an "error" text and no credentials.
     */
    public void getCredential(String txnId, String keyXml, String controls, String configuration, String salt,
                              String payInfo, String trust, String languagePref, ResultReceiver receiver) {
        Bundle data = new Bundle();
        data.putString("error", "UPI credential capture is not available");
        receiver.send(RESULT_ERROR, data);
    }
}
