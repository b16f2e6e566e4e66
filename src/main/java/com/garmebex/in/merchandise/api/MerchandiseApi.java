/*
 * Sends requests to the merchandise server in two ways. syncMerchandise, placeOrder and
 * cancelOrder post JSON from a new background thread through CommonUtility.getWebServiceData; the
 * last two parse the answer there and give the result to a listener or callback on the main
 * thread. The fetch and save methods instead build an ApiRequest with a URL from url() and leave
 * the answer to the ApiCallback passed in. errorOf gives those callbacks a message for failed
 * responses, and parse turns any body into a JSONObject or null.
 */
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
import com.garmebex.in.merchandise.callbacks.AddressCallback;
import com.garmebex.in.merchandise.callbacks.AddressFetchCallback;
import com.garmebex.in.merchandise.callbacks.ProductCallback;
import com.garmebex.in.merchandise.callbacks.SaveCartCallback;
import com.garmebex.in.merchandise.entities.AddressRequest;
import com.garmebex.in.merchandise.entities.AddressResponse;
import com.garmebex.in.merchandise.entities.CartRequest;
import com.garmebex.in.merchandise.entities.CartResponse;
import com.garmebex.in.merchandise.entities.ProductList;
import com.garmebex.in.merchandise.entities.MerchandiseOrder;
import com.garmebex.in.merchandise.entities.MerchandiseSyncRequest;
import com.garmebex.in.merchandise.listeners.MerchandiseCodListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import retrofit2.Response;

/**
 * Calls to the travel store (merchandise) server.
 */
public class MerchandiseApi {

    /**
     * Tag for all of this class's debug logs.
     */
    private static final String TAG = "MerchandiseApi";

    /**
     * Tells the store who the app's user is, in the background. Fields of the request left null
     * are filled from the stored user id, app id and email.
     */
    public void syncMerchandise(Context context, final MerchandiseSyncRequest request) {
        // The application context outlives any Activity, so the background thread does not keep a
        // screen alive.
        final Context app = context.getApplicationContext();
        // Fills only the missing fields, writing them into the caller's request object itself.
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
                // Fire and forget: the answer, or its absence, is only logged.
                String response = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, app, new Gson().toJson(request));
                // A null response means the request failed, and it is logged as "failed".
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
                // Parsed on the worker thread; a null answer and an unreadable one both become
                // null.
                final JSONObject answer = parse(response);
                // Listeners run on the main thread, so they may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // No answer and an unreadable one both produce the same
                        // technical_difficulties text. A missing success field counts as false, so
                        // the store's message is passed on.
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
        // The order id goes into the path, and the fields go as the JSON body.
        final String url = ServerConfig.get_Merchandise_URL() + "api/order/" + orderId + "/cancel";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, app, new Gson().toJson(fields));
                final JSONObject answer = parse(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike placeOrder, this checks the raw response first, so null means the
                        // server was not reached ("internet") and only an unreadable body gives
                        // "other".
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

    /** The store's categories, products and cards for the landing (params: user_id). */
    public void fetchProducts(Context context, ApiCallback<ProductList> callback, Map<String, String> params) {
        // ApiRequest runs the GET and gives its answer to the callback; the params become the
        // query string.
        new ApiRequest<ProductList>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MERCHANDISE_SLIDER,
                url("api/products", params), context.getApplicationContext()).execute();
    }

    /** The details of one product variant (params: variant_id). */
    public void fetchProductDetails(Context context, ProductCallback callback, Map<String, String> params) {
        new ApiRequest<ProductCallback.Answer>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MERCHANDISE_SLIDER,
                url("api/product/detail", params), context.getApplicationContext()).execute();
    }

    /** The user's shipping addresses (params: user_id). */
    public void fetchAddresses(Context context, Map<String, String> params, AddressFetchCallback callback) {
        new ApiRequest<AddressResponse>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MERCHANDISE_SLIDER,
                url("api/user/address", params), context.getApplicationContext()).execute();
    }

    /** Saves the request's addresses for the user (params: user_id). */
    public void saveAddress(Context context, Map<String, String> params, AddressRequest request, AddressCallback callback) {
        // Same URL as fetchAddresses; only the method and the request body differ.
        new ApiRequest<AddressResponse>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.GET_MERCHANDISE_SLIDER,
                url("api/user/address", params), context.getApplicationContext(), request).execute();
    }

    /** Saves the cart as an invoice to pay. */
    public void saveCart(Context context, CartRequest request, SaveCartCallback callback) {
        // No query params here; the cart travels as the request body.
        new ApiRequest<CartResponse>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.GET_MERCHANDISE_SLIDER,
                ServerConfig.get_Merchandise_URL() + "api/cart/save", context.getApplicationContext(), request).execute();
    }

    /** The store's URL of that path with the params as its query. */
    private static String url(String path, Map<String, String> params) {
        // For example, path api/products with user_id "a b" gives the merchandise base URL
        // followed by api/products?user_id=a+b.
        StringBuilder url = new StringBuilder(ServerConfig.get_Merchandise_URL()).append(path);
        // The first param is led by '?' and every later one by '&'; with no params the URL ends at
        // the path.
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            try {
                // Values are URL-encoded as UTF-8 and a null value becomes empty, so a null
                // user_id gives user_id= with nothing after it.
                url.append(separator).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this is not expected to run; it
                // rethrows unchecked.
                throw new IllegalStateException(e);
            }
            separator = '&';
        }
        return url.toString();
    }

    /**
     * The word the store's screens show for a failed call: the store's "message", else "other" for
     * an answer that can't be read.
     */
    public static String errorOf(Response<?> response) {
        try {
            // A missing error body parses as null. Reading the body may throw, and the catch then
            // turns that into "other".
            JSONObject answer = parse(response.errorBody() != null ? response.errorBody().string() : null);
            // A message field that is absent or empty does not count; only non-empty text is
            // returned.
            if (answer != null && answer.optString("message").length() > 0) {
                return answer.optString("message");
            }
        } catch (Exception e) {
            DeBug.showLog(TAG, "error answer " + e);
        }
        return "other";
    }

    private static JSONObject parse(String response) {
        try {
            // Every exception is caught, so null input, malformed text or a JSON array all give
            // null.
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
