/*
 * Tests the app's two request helpers, RetrofitRequestTask and ApiRequest, against a JDK
 * HttpServer on a free loopback port. Before each test the server gets two handlers. One is a
 * survey endpoint that records the query string and thanks the posted name. The other is a
 * wallet-balance endpoint that answers success only for ecomm_type=5. The server's base URL goes
 * into the MainApplication.BACKEND_PROPERTY system property and is removed afterwards. Listeners
 * extend Recorder: asynchronous requests are awaited by pumping the main looper, while executeSync
 * calls are expected to have reported by the time they return.
 */
package com.garmebex.in.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.RyWalletResponse;
import com.garmebex.in.retrofitentities.SurveyResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import retrofit.Response;

/**
 * The app's two request tasks against a local server: the answer read into the type the listener
 * expects and handed over on the main thread, an HTTP error as an unsuccessful answer, and an
 * unreachable server as a network failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTaskTest {

    private HttpServer server;
    /**
     * The server's handler thread writes this and the test thread reads it, hence volatile.
     */
    private volatile String lastQuery;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Survey answers: thanks the user named in the posted body.
        server.createContext("/api/survey.json", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            JsonObject posted = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            // The answer echoes the posted name, so a correct message proves the JSON body reached
            // the server intact.
            answer.addProperty("message", "Thanks " + posted.get("name").getAsString());
            send(exchange, 200, answer.toString());
        });
        server.createContext("/user_wallets/get_wallet_balance.json", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            JsonObject answer = new JsonObject();
            // success is true only when the query carries ecomm_type=5, so the wallet test's
            // answer proves the formatted URL arrived with 5.
            answer.addProperty("success", query.contains("ecomm_type=5"));
            send(exchange, 200, answer.toString());
        });
        server.start();
        // The base URL ends in a slash, so relative paths such as api/survey.json sit directly
        // under the server root.
        System.setProperty(MainApplication.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps later tests from pointing at this stopped server.
        System.clearProperty(MainApplication.BACKEND_PROPERTY);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length is the UTF-8 byte count, not the character count, since one character may
        // take several bytes.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The tasks post their result to the main looper, so this loop pumps it every 10 ms for up to
     * 10 seconds. It fails with "no callback" if nothing arrived.
     */
    private static void awaitMain(Recorder recorder) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", recorder.outcome);
    }

    /** Records what the task reported and on which thread. */
    static class Recorder {
        volatile String outcome;
        volatile Object body;
        volatile boolean onMainThread;

        void record(String outcome, Object body) {
            this.body = body;
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // outcome is written last, and awaitMain stops as soon as it is non-null. The volatile
            // write then guarantees that the body and thread flag are visible to the test.
            this.outcome = outcome;
        }
    }

    static class SurveyListener extends Recorder implements RetrofitTaskListener<SurveyResponse> {
        @Override
        public void onRetrofitTaskComplete(Response<SurveyResponse> response, Context context, CallerFunction callerFunction) {
            // A non-2xx answer is recorded as "http" plus the code, for example "http 404", with
            // whatever body the response has.
            record(response.isSuccess() ? "complete" : "http " + response.code(), response.body());
        }

        @Override
        public void onRetrofitTaskFailure(Throwable t, CallerFunction callerFunction) {
            record("failure", t);
        }

        @Override
        public void onRetrofitTaskNetworkFailure(Throwable t, CallerFunction callerFunction) {
            record("network", t);
        }
    }

    @Test
    public void postedBodyIsAnsweredAndParsedForTheListenerOnTheMainThread() throws Exception {
        SurveyListener listener = new SurveyListener();
        JsonObject body = new JsonObject();
        body.addProperty("name", "Asha");

        new RetrofitRequestTask<>(listener, HTTP_REQUEST_TYPE.POST, CallerFunction.SEND_MONKEY_SERVEY_RESPONSE,
                "api/survey.json", RuntimeEnvironment.getApplication(), body).execute();
        awaitMain(listener);

        assertEquals("complete", listener.outcome);
        // The result is expected on the main looper even though the request ran in the background.
        assertTrue(listener.onMainThread);
        SurveyResponse answer = (SurveyResponse) listener.body;
        assertTrue(answer.getSuccess());
        assertEquals("Thanks Asha", answer.getMessage());
        // The app's common parameters travel with every request.
        assertTrue(lastQuery, lastQuery.contains("device_type_id=1"));
    }

    @Test
    public void httpErrorArrivesAsUnsuccessfulAnswerAndUnreachableServerAsNetworkFailure() throws Exception {
        SurveyListener notFound = new SurveyListener();
        new RetrofitRequestTask<>(notFound, HTTP_REQUEST_TYPE.GET, CallerFunction.SEND_MONKEY_SERVEY_RESPONSE,
                "api/no-such-page.json", RuntimeEnvironment.getApplication()).executeSync();
        assertEquals("http 404", notFound.outcome);
        assertNull(notFound.body);

        int closedPort;
        // Binding a free loopback port and closing it at once yields an address where nothing is
        // listening, so a connection there is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        SurveyListener unreachable = new SurveyListener();
        // The absolute URL points just this request at the closed port, and the refusal is
        // expected to arrive as a network failure.
        new RetrofitRequestTask<>(unreachable, HTTP_REQUEST_TYPE.GET, CallerFunction.SEND_MONKEY_SERVEY_RESPONSE,
                "http://127.0.0.1:" + closedPort + "/api/survey.json", RuntimeEnvironment.getApplication()).executeSync();
        assertEquals("network", unreachable.outcome);
    }

    @SuppressWarnings("rawtypes")
    static class RawWalletCallback extends Recorder implements ApiCallback {
        @Override
        public void onResponse(retrofit2.Response response, Context context, CallerFunction callerFunction) {
            record(response.isSuccessful() ? "response" : "http " + response.code(), response.body());
        }

        @Override
        public void onFailure(Throwable t, CallerFunction callerFunction) {
            record("failure", t);
        }

        @Override
        public void onError(Throwable t, CallerFunction callerFunction) {
            record("error", t);
        }
    }

    @Test
    public void callbackThatNamesNoTypeGetsTheTypeOfItsCallerFunction() throws Exception {
        RawWalletCallback callback = new RawWalletCallback();
        // The wallet URL is formatted with 5, the value the server's handler requires before it
        // answers success.
        new ApiRequest<>(callback, HTTP_REQUEST_TYPE.GET, CallerFunction.GET_RY_WALLET,
                String.format(com.garmebex.in.common.ApiUrls.getWalletBalanceUrl(), 5),
                RuntimeEnvironment.getApplication()).execute();
        awaitMain(callback);

        assertEquals("response", callback.outcome);
        assertTrue(callback.onMainThread);
        assertTrue(((RyWalletResponse) callback.body).isSuccess());
        // The body must be the converted RyWalletResponse, not the raw okhttp body.
        assertFalse(callback.body instanceof okhttp3.ResponseBody);
    }
}
