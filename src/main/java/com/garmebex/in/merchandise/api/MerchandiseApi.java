package com.garmebex.in.merchandise.api;

import android.content.Context;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.merchandise.entities.MerchandiseSyncRequest;

/**
 * Calls to the travel store (merchandise) server.
 */
public class MerchandiseApi {

    private static final String TAG = "MerchandiseApi";

    /**
     * Tells the store who the app's user is, in the background. Fields of the request left null
     * are filled from the stored user id, app id and email.
     */
    public void syncMerchandise(Context context, final MerchandiseSyncRequest request) {
        final Context app = context.getApplicationContext();
        if (request.getUserId() == null) {
            request.setUserId(SharedPreferenceManager.getSharedPrefrenceUserId(app));
        }
        if (request.getAppId() == null) {
            request.setAppId(SharedPreferenceManager.getSharedPrefrenceAppId(app));
        }
        if (request.getEmailAddress() == null) {
            request.setEmailAddress(CommonUtility.getEmailAddress(app));
        }
        final String url = ServerConfig.get_Merchandise_URL() + "api/user/sync";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, app, new Gson().toJson(request));
                DeBug.showLog(TAG, "sync " + (response != null ? response : "failed"));
            }
        }).start();
    }
}
