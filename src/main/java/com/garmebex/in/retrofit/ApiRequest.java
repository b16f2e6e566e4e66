package com.garmebex.in.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.network.AppHttpClientProvider;
import com.garmebex.in.network.ResponseTypes;
import com.garmebex.in.retrofitentities.ServerUrls;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * One request of the newer screens (packages, books, goodies, short stays, cab, ...) to the app's
 * servers. Like RetrofitRequestTask: the URL gets the app's common query parameters, a URL
 * without a host is taken relative to the API server that ServerConfig names at run time (and an
 * outside host's URL goes to the backend that the setting names, see toBackend), a POST
 * sends its body object as JSON, and the answer is read into the type the callback expects (see
 * ResponseTypes and BODY_TYPES).
 *
 * @param <T> the type the answer is read into
 */
public class ApiRequest<T> {

    /**
     * The class each caller function's answer is read into, for the callbacks that do not name one
     * themselves (ApiCallback&lt;Object&gt; or raw). Other answers arrive as the raw ResponseBody.
     */
    private static final Map<CallerFunction, String> BODY_TYPES = new EnumMap<>(CallerFunction.class);

    static {
        BODY_TYPES.put(CallerFunction.PACKAGE_MSG_BOARD, "com.garmebex.in.packages.entities.PackageMsgBoardEntity");
        BODY_TYPES.put(CallerFunction.REQUEST_CALL_BACK, "com.garmebex.in.packages.entities.PackageMsgBoardEntity");
        BODY_TYPES.put(CallerFunction.PACKAGES_LISTING, "com.garmebex.in.packages.entities.PackagesListingEntity");
        BODY_TYPES.put(CallerFunction.SECONDARY_PACKAGE, "com.garmebex.in.packages.entities.PackagesListingEntity");
        BODY_TYPES.put(CallerFunction.SEARCH_PACKAGE_LIST, "com.garmebex.in.packages.entities.PopularPackageEntityNew");
        BODY_TYPES.put(CallerFunction.POPULAR_PACKAGES, "com.garmebex.in.packages.entities.PopularPackageEntityNew");
        BODY_TYPES.put(CallerFunction.PACKAGE_DETAILS, "com.garmebex.in.packages.entities.PackageConfirmationEntity");
        BODY_TYPES.put(CallerFunction.PACKAGE_SUBMIT_QUERY, "com.garmebex.in.packages.entities.PackageQueryResponse");
        BODY_TYPES.put(CallerFunction.GET_LAT_LONG, "com.garmebex.in.cab.geocode.GeocodeResponse");
        BODY_TYPES.put(CallerFunction.DFP_CAROUSEL_AD_UNITS, "com.garmebex.in.retrofitentities.co.DFPCarouselEntity");
        BODY_TYPES.put(CallerFunction.GET_USER_STATION_LIST, "com.garmebex.in.train_ticketing.entities.StationListResponse");
        BODY_TYPES.put(CallerFunction.ON_THE_GO, "com.garmebex.in.retrofitentities.trainstatus.OnTheGo");
        BODY_TYPES.put(CallerFunction.SHORT_STAY_LIST, "com.garmebex.in.hotel.hotel_entity.sort_stay.ShortStayList");
        BODY_TYPES.put(CallerFunction.GET_COUPON_LISTING, "com.garmebex.in.retrofitentities.CouponListResponse");
        BODY_TYPES.put(CallerFunction.SHORT_STAY_CITY_POPULAR, "com.garmebex.in.hotel.hotel_entity.ShortStayPouplarCity");
        BODY_TYPES.put(CallerFunction.SHORT_STAY_CITY, "com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay.ShortStayCities");
        BODY_TYPES.put(CallerFunction.FOOD_SLIDER, "com.garmebex.in.DynamicHome.Entities.FoodSlider");
        BODY_TYPES.put(CallerFunction.FOOD_STN_FEEDBACK, "com.garmebex.in.DynamicHome.Entities.FoodFeedBackResult");
        BODY_TYPES.put(CallerFunction.GET_GOODIES_LIST, "com.garmebex.in.goodies.GoodiesEntity");
        BODY_TYPES.put(CallerFunction.GET_SAVED_BOOKS, "com.garmebex.in.books.books_entity.SavedBookListEntity");
        BODY_TYPES.put(CallerFunction.GET_BOOK_LIST, "com.garmebex.in.books.books_entity.BookListEntity");
        BODY_TYPES.put(CallerFunction.GET_BOOK_LIST_BY_ID, "com.garmebex.in.books.books_entity.BookLayoutEntity");
        BODY_TYPES.put(CallerFunction.CREATE_BOOK_ORDER, "com.garmebex.in.books.books_entity.OrderResponse");
        BODY_TYPES.put(CallerFunction.DO_PAYMENT_BY_WALLET, "com.garmebex.in.entities.WalletPaymentResponse");
        BODY_TYPES.put(CallerFunction.GET_RY_WALLET, "com.garmebex.in.retrofitentities.RyWalletResponse");
    }

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url);

        @POST
        Call<ResponseBody> postBody(@Url String url, @Body Object body);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final ApiCallback<T> callback;
    private final HTTP_REQUEST_TYPE requestType;
    private final CallerFunction callerFunction;
    private final String url;
    private final Context context;
    private final Object requestBody;

    public ApiRequest(ApiCallback<T> callback, HTTP_REQUEST_TYPE requestType, CallerFunction callerFunction,
                      String url, Context context) {
        this(callback, requestType, callerFunction, url, context, null);
    }

    /**
     * @param requestBody sent as JSON with a POST; a GET sends none
     */
    public ApiRequest(ApiCallback<T> callback, HTTP_REQUEST_TYPE requestType, CallerFunction callerFunction,
                      String url, Context context, Object requestBody) {
        this.callback = callback;
        this.requestType = requestType;
        this.callerFunction = callerFunction;
        this.url = url;
        this.context = context;
        this.requestBody = requestBody;
    }

    /**
     * Sends the request in the background; the callback hears the outcome on the main thread.
     */
    public void execute() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Outcome outcome = load();
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(outcome);
                    }
                });
            }
        });
    }

    public void sendRequest() {
        execute();
    }

    /**
     * Sends the request on this thread (a service's worker thread) and tells the callback the
     * outcome before returning.
     */
    public void executeDirect() {
        deliver(load());
    }

    private Outcome load() {
        Retrofit retrofit;
        Response<ResponseBody> answer;
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.get_Production_URL())
                    .client(AppHttpClientProvider.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Api api = retrofit.create(Api.class);
            String fullUrl = NetAsyncTask.NewUrl(toBackend(url), context, callback);
            Call<ResponseBody> call;
            if (requestType == HTTP_REQUEST_TYPE.POST) {
                call = requestBody == null ? api.post(fullUrl) : api.postBody(fullUrl, requestBody);
            } else {
                call = api.get(fullUrl);
            }
            answer = call.execute();
        } catch (IOException e) {
            return new Outcome(null, e, true);
        } catch (Throwable t) {
            return new Outcome(null, t, false);
        }
        if (!answer.isSuccessful()) {
            return new Outcome(answer, null, false);
        }
        try {
            Type type = ResponseTypes.resolve(callback, ApiCallback.class, callerFunction, BODY_TYPES, ResponseBody.class);
            if (type == ResponseBody.class || answer.body() == null) {
                return new Outcome(answer, null, false);
            }
            Converter<ResponseBody, ?> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
            return new Outcome(Response.success(converter.convert(answer.body()), answer.raw()), null, false);
        } catch (Throwable t) {
            return new Outcome(null, t, false);
        }
    }

    /**
     * With the backend setting on (MainApplication.getServerUrls()), a URL of an outside host (Google's
     * geocoding and places) goes to that backend under the same path and query, as the app's own
     * servers do; without it, or for the backend's own host, the URL stays.
     */
    private static String toBackend(String url) {
        ServerUrls backend = MainApplication.getServerUrls();
        HttpUrl given = HttpUrl.parse(url);
        HttpUrl base = backend == null ? null : HttpUrl.parse(backend.getApi());
        if (given == null || base == null || (given.host().equals(base.host()) && given.port() == base.port())) {
            return url;
        }
        return backend.getApi() + given.encodedPath().substring(1) + (given.encodedQuery() == null ? "" : "?" + given.encodedQuery());
    }

    @SuppressWarnings("unchecked")
    private void deliver(Outcome outcome) {
        if (outcome.response != null) {
            callback.onResponse((Response<T>) outcome.response, context, callerFunction);
        } else if (outcome.networkFailure) {
            callback.onError(outcome.error, callerFunction);
        } else {
            callback.onFailure(outcome.error, callerFunction);
        }
    }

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
