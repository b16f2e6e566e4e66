package com.garmebex.in.network;

import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches a URL on the calling thread (a service's worker thread) and returns the answer's text.
 */
public class UrlFetcher {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The text of the answer, or "" when the server could not be reached or answered with an
     * error. A POST sends body as JSON.
     */
    public static String fetch(String url, HTTP_REQUEST_TYPE requestType, String body) {
        Request.Builder request = new Request.Builder().url(url);
        if (requestType == HTTP_REQUEST_TYPE.POST) {
            request.post(RequestBody.create(JSON, body == null ? "" : body));
        }
        try (Response response = AppHttpClientProvider.getInstance().getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            return response.body().string();
        } catch (Exception e) {
            return "";
        }
    }
}
