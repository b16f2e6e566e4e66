package com.garmebex.in.merchandise.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.merchandise.callbacks.CancelOrderRequest;
import com.garmebex.in.merchandise.entities.MerchandiseOrder;
import com.garmebex.in.merchandise.entities.MerchandiseSyncRequest;
import com.garmebex.in.merchandise.listeners.MerchandiseCodListener;
import com.garmebex.in.mobile.R;

import org.json.JSONObject;

import java.util.Map;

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

    /**
     * Places the order with the store in the background; the listener hears whether the store took
     * it ("success") or why not ("message").
     */
    public void placeOrder(Context context, final MerchandiseOrder order, final MerchandiseCodListener listener) {
        final Context app = context.getApplicationContext();
        final String url = ServerConfig.get_Merchandise_URL() + "api/order/place";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, app, new Gson().toJson(order));
                DeBug.showLog(TAG, "order " + (response != null ? response : "failed"));
                final JSONObject answer = parse(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            listener.onOrderFailed(app.getString(R.string.technical_difficulties));
                        } else if (answer.optBoolean("success")) {
                            listener.onOrderPlaced();
                        } else {
                            listener.onOrderFailed(answer.optString("message"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the store to cancel the order with the fields given ("reason"), in the background; the
     * callback hears "internet" when the store can't be reached, "other" for an answer it can't
     * read, else the store's word.
     */
    public void cancelOrder(Context context, final CancelOrderRequest callback, String orderId, final Map<String, String> fields) {
        final Context app = context.getApplicationContext();
        final String url = ServerConfig.get_Merchandise_URL() + "api/order/" + orderId + "/cancel";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, app, new Gson().toJson(fields));
                final JSONObject answer = parse(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            callback.onError("internet");
                        } else if (answer == null) {
                            callback.onError("other");
                        } else if (answer.optBoolean("success")) {
                            callback.onCancelled();
                        } else {
                            callback.onError(answer.optString("message"));
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
