/*
 * Sends one request to the app's servers and hands its outcome to a RetrofitTaskListener. It runs
 * either on a shared background pool with delivery posted to the main thread (execute,
 * sendRequest) or on the calling thread (executeSync, executeImmediately). load builds a Retrofit
 * service over one lazily made OkHttpClient, adds the common query parameters, sends a GET or POST
 * and converts a successful body into the type ResponseTypes picks. deliver then routes the
 * Outcome to one of the three listener methods. The call and generation fields are shared across
 * threads so that retry can cancel a request under way and drop its late result.
 */
package com.garmebex.in.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Url;

/**
 * One request to the app's servers. The URL gets the app's common query parameters
 * (NetAsyncTask.NewUrl); a URL without a host is taken relative to the API server that
 * ServerConfig names at run time. A POST sends its body object as JSON. The answer is read into
 * the type the listener expects (see ResponseTypes and BODY_TYPES) and handed to the listener.
 *
 * @param <T> the type the answer is read into
 */
public class RetrofitRequestTask<T> {

    /**
     * The class each caller function's answer is read into, for the listeners that do not name
     * one themselves (RetrofitTaskListener&lt;Object&gt; or raw). Other answers arrive as the
     * raw ResponseBody.
     */
    private static final Map<CallerFunction, String> BODY_TYPES = new EnumMap<>(CallerFunction.class);

    static {
        // Values are fully qualified class names that ResponseTypes.resolve loads with
        // Class.forName only when the listener names no type of its own. A misspelt name therefore
        // surfaces as a ClassNotFoundException, which load reports through onRetrofitTaskFailure.
        BODY_TYPES.put(CallerFunction.GET_NEAREST_BUS_CITY, "com.garmebex.in.bus.bus_entity.CityList");
        BODY_TYPES.put(CallerFunction.POST_STATUS_FOR_BLOCK, "com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity");
        BODY_TYPES.put(CallerFunction.BUS_CASHBACK_CALCULATION, "com.garmebex.in.bus.bus_entity.BusCouponResponse");
        BODY_TYPES.put(CallerFunction.DO_PAYMENT_BY_WALLET, "com.garmebex.in.entities.RyPaymentFromWalletEntities");
        BODY_TYPES.put(CallerFunction.SAVE_USER_PROFILE_DATA, "com.garmebex.in.retrofitentities.profile.ProfileSettingEntity");
        BODY_TYPES.put(CallerFunction.CONFIRM_COD_ORDER, "com.garmebex.in.entities.OrderConfirmationEntity");
        BODY_TYPES.put(CallerFunction.ABOUT_RESTAURANT, "com.garmebex.in.food.entity.AboutRestaurantEntity");
        BODY_TYPES.put(CallerFunction.FOOD_REVIEW_LIST, "com.garmebex.in.food.entity.FoodReviewEntity");
        BODY_TYPES.put(CallerFunction.GET_FOOD_HOME_PAGE, "com.garmebex.in.food.foodretrofitentity.FoodHomePageEntity");
        BODY_TYPES.put(CallerFunction.FOOD_REVIEWS_BY_USER, "com.garmebex.in.food.foodretrofitentity.FoodHomeReviews");
        BODY_TYPES.put(CallerFunction.FOOD_SUBHEADER_ORDERS_NO, "com.garmebex.in.food.foodretrofitentity.FoodSubHeaderOrders");
        BODY_TYPES.put(CallerFunction.SHOWCASEMENU_CART_PREPARATION, "com.garmebex.in.food.entity.FoodOrderResponse");
        BODY_TYPES.put(CallerFunction.GET_CITY_LIST_WITH_SERVICE, "com.garmebex.in.entities.CommonEntity");
        BODY_TYPES.put(CallerFunction.GET_CITY_LIST, "com.garmebex.in.retrofitentities.lm.MetroCardLocation");
        BODY_TYPES.put(CallerFunction.SEND_MONKEY_SERVEY_RESPONSE, "com.garmebex.in.retrofitentities.SurveyResponse");
        BODY_TYPES.put(CallerFunction.ALERT, "com.garmebex.in.retrofitentities.timetablealert.TimeTableAlertHeader");
        BODY_TYPES.put(CallerFunction.ON_THE_GO, "com.garmebex.in.retrofitentities.trainstatus.OnTheGo");
        BODY_TYPES.put(CallerFunction.DELETE_DAILY_COMMUTER, "com.garmebex.in.retrofitentities.DeleteDailyCommuteEntity");
        BODY_TYPES.put(CallerFunction.GET_CANCELLATION_FARE_DETAILS, "com.garmebex.in.retrofitentities.cfc.CancellationFareEntity");
        BODY_TYPES.put(CallerFunction.FETCH_DUE_AMOUNT, "com.garmebex.in.pg.ProceedToPayEntity");
        BODY_TYPES.put(CallerFunction.GET_PNR_PHONE_NUMBER_DELETION, "com.garmebex.in.retrofitentities.PnrDelete");
    }

    /**
     * Every method answers with the raw ResponseBody, so the Gson conversion happens afterwards in
     * load, against a type chosen at run time rather than one fixed here.
     */
    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url);

        /**
         * Used only for a POST that has a body object; the Gson converter factory added in load
         * turns the object into JSON.
         */
        @POST
        Call<ResponseBody> postBody(@Url String url, @Body Object body);
    }

    /**
     * A cached pool makes threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Made on first use by client() and then shared by every task, so all requests use the same
     * connections and timeouts.
     */
    private static OkHttpClient client;

    private final RetrofitTaskListener<T> listener;
    private final HTTP_REQUEST_TYPE requestType;
    private final CallerFunction callerFunction;
    private final String url;
    private final Context context;
    private final Object requestBody;
    /**
     * The call most recently made by load, kept so that retry can cancel it from another thread;
     * it is volatile because load writes it on a pool thread.
     */
    private volatile Call<ResponseBody> call;
    /**
     * Bumped by retry when it cancels; an execute whose starting value no longer matches drops its
     * outcome, so the listener hears only the latest attempt.
     */
    private volatile int generation;

    public RetrofitRequestTask(RetrofitTaskListener<T> listener, HTTP_REQUEST_TYPE requestType,
                               CallerFunction callerFunction, String url, Context context) {
        // A GET, or a POST that sends no body.
        this(listener, requestType, callerFunction, url, context, null);
    }

    /**
     * @param requestBody sent as JSON with a POST; a GET sends none
     */
    public RetrofitRequestTask(RetrofitTaskListener<T> listener, HTTP_REQUEST_TYPE requestType,
                               CallerFunction callerFunction, String url, Context context, Object requestBody) {
        this.listener = listener;
        this.requestType = requestType;
        this.callerFunction = callerFunction;
        this.url = url;
        this.context = context;
        this.requestBody = requestBody;
    }

    /**
     * Sends the request in the background; the listener hears the outcome on the main thread.
     */
    public void execute() {
        // The handler is made on the calling thread but bound to the main looper, so delivery
        // reaches the main thread whichever thread calls execute.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // A snapshot of generation taken at start, compared on the main thread once loading ends.
        final int started = generation;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Outcome outcome = load();
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: execute starts with generation 0, then retry(true, true) raises
                        // it to 1 and starts a second load. When the first load finishes, 0 != 1,
                        // so only the second outcome reaches the listener.
                        if (started == generation) {
                            deliver(outcome);
                        }
                    }
                });
            }
        });
    }

    public void sendRequest() {
        execute();
    }

    /**
     * Sends the request on this thread (a service's worker thread) and tells the listener the
     * outcome before returning.
     */
    public void executeSync() {
        // There is no generation check here: the outcome is always delivered on this thread. The
        // call blocks until the server answers or the client's timeouts run out.
        deliver(load());
    }

    public void executeImmediately() {
        executeSync();
    }

    /**
     * Sends the same request again, in the background when async is true, else on this thread;
     * with cancelPrevious a request still under way is abandoned first.
     */
    public void retry(boolean async, boolean cancelPrevious) {
        if (cancelPrevious) {
            // Bumped before cancelling, so even an outcome whose delivery is already queued on the
            // main thread gets discarded.
            generation++;
        }
        if (cancelPrevious && call != null) {
            // call holds only the latest request, so only that one is cancelled; for a background
            // request, the generation check in execute keeps the resulting failure from reaching
            // the listener.
            call.cancel();
        }
        if (async) {
            execute();
        } else {
            executeSync();
        }
    }

    /**
     * Builds the service anew on every call, so a retry uses whatever server ServerConfig names at
     * that moment and freshly added common parameters.
     */
    private Outcome load() {
        Retrofit retrofit;
        Response<ResponseBody> answer;
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.get_Production_URL())
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Api api = retrofit.create(Api.class);
            String fullUrl = NetAsyncTask.NewUrl(url, context, listener);
            if (requestType == HTTP_REQUEST_TYPE.POST) {
                // A POST with no body object goes through post, which sends no body at all.
                call = requestBody == null ? api.post(fullUrl) : api.postBody(fullUrl, requestBody);
            } else {
                call = api.get(fullUrl);
            }
            // Blocks until the answer arrives. An IOException (no network, refused, timed out,
            // cancelled) becomes a network failure; any other throwable from building Retrofit or
            // the URL becomes a plain failure.
            answer = call.execute();
        } catch (IOException e) {
            return new Outcome(null, e, true);
        } catch (Throwable t) {
            return new Outcome(null, t, false);
        }
        // An answer outside the 2xx range is passed on unconverted, so the listener still gets
        // onRetrofitTaskComplete and reads it through errorBody().
        if (!answer.isSuccess()) {
            return new Outcome(answer, null, false);
        }
        try {
            // Example: a listener declared as RetrofitTaskListener<Object> gets a
            // TimeTableAlertHeader for ALERT. The same listener gets ResponseBody, and the answer
            // exactly as sent, for a caller function missing from BODY_TYPES.
            Type type = ResponseTypes.resolve(listener, RetrofitTaskListener.class, callerFunction, BODY_TYPES, ResponseBody.class);
            // An empty body, as with a 204, cannot be converted, so it also goes through
            // unchanged.
            if (type == ResponseBody.class || answer.body() == null) {
                return new Outcome(answer, null, false);
            }
            // The converter comes from the Gson factory added when the service was built. The
            // annotation array is empty because no interface method is involved in this
            // conversion.
            Converter<ResponseBody, ?> converter = retrofit.responseConverter(type, new Annotation[0]);
            // The parsed body is rewrapped with the original raw response, so the listener still
            // sees the status code and headers. A parse error thrown by convert lands in the catch
            // below as a plain failure.
            return new Outcome(Response.success(converter.convert(answer.body()), answer.raw()), null, false);
        } catch (Throwable t) {
            return new Outcome(null, t, false);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Outcome outcome) {
        if (outcome.response != null) {
            // The cast cannot be checked at run time. It relies on the body having been parsed
            // into the listener's declared type, or into the BODY_TYPES class or ResponseBody when
            // it declares none.
            listener.onRetrofitTaskComplete((Response<T>) outcome.response, context, callerFunction);
        } else if (outcome.networkFailure) {
            listener.onRetrofitTaskNetworkFailure(outcome.error, callerFunction);
        } else {
            listener.onRetrofitTaskFailure(outcome.error, callerFunction);
        }
    }

    /**
     * Synchronized so that two first requests on separate pool threads cannot each make a client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
        }
        return client;
    }

    /**
     * What load found: a response (successful or not), or else an error, with networkFailure
     * telling an unreachable server apart from any other failure.
     */
    private static class Outcome {
        final Response<?> response;
        final Throwable error;
        final boolean networkFailure;

        Outcome(Response<?> response, Throwable error, boolean networkFailure) {
            this.response = response;
            this.error = error;
            this.networkFailure = networkFailure;
        }
    }
}
