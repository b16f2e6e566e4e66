package com.garmebex.in.push.fcm;

import com.freshdesk.hotline.Hotline;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.syleza.sdk.SylezaClient;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.retrofitentities.GarmebexUser;

/**
 * My Firebase instance id service class
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Runs whenever the instance token changes. The new token goes to Hotline, then to shared
     * preferences, then to the user record. getToken() can return null, and that value is passed
     * along as is.
     */
    @Override
    public void onTokenRefresh() {
        //SyleZa
        SylezaClient.onTokenRefresh(getApplicationContext());

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();


        //Freshdesk
        Hotline.getInstance(this).updateGcmRegistrationToken(refreshedToken);

        DeBug.showLog("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        /**
         * Save the token to shared preferences, then update the user with the new token
         */
        SharedPreferenceManager.setSharedprefrenceAppId(getApplicationContext(), refreshedToken);
        // Called after the local save, so the stored app id is already current when the user
        // update starts.
        saveTokenToUser(refreshedToken);
    }

    /**
     * Separate method for updating the token to user based on refreshed token
     *
     * @param refreshedToken Newly generated device FCM token
     */
    private void saveTokenToUser(String refreshedToken) {
        // A new user object with only appId set. Every other field stays at its default when
        // updateUser receives it.
        GarmebexUser user = new GarmebexUser();
        user.setAppId(refreshedToken);
        CommonUtility.updateUser(getApplicationContext(), user);
    }
}
