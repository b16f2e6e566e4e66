/*
 * Builds HTTP requests from small builders, runs them with HttpURLConnection inside a cancellable
 * coroutine, and turns the response into a typed PlayerResult. get and post let a caller's block
 * configure a builder, build a Request and hand it to makeRequest with the matching method.
 * makeRequest takes its timeouts from the injected SdkConfigProvider, writes any body and checks
 * the status. It then decodes the body according to the reified type. The single instance is
 * created only through init, which registers it with the DI container under the shared lock.
 */
package com.syritia.adplayermp.network

import com.syritia.adplayer.network.JsonObjectSerializer
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.DiProvidableClass
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.utils.PlayerResult
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Network provider
 */
internal class NetworkProvider private constructor(): DiProvidableClass {

    /**
     * The delegate is resolved once, when the instance is constructed, under the shared DI lock.
     * config.value is read again on every request, so timeouts follow the current config.
     */
    val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }

    /**
     * Created on first use, so only a JSONObject response pays for it.
     */
    val jsonObjectSerializer: JsonObjectSerializer by lazy { JsonObjectSerializer() }

    companion object {

        @PublishedApi internal const val TAG = "NetworkProvider"

        internal val METHOD_POST = Method("POST")
        internal val METHOD_GET = Method("GET")

        val CONTENT_TYPE_JSON = ContentType("application/json")
        val CONTENT_TYPE_JSON_UTF8 = ContentType("application/json; charset=utf-8")

        /**
         * Must run before anything injects NetworkProvider. The constructor is private, so this
         * factory is the only way an instance is made.
         */
        fun init() {
            lock.lock.withLock {
                di.registerSingleton(NetworkProvider::class, null) { NetworkProvider() }
            }
        }

    }

    /**
     * Wrapping the string keeps method names and content types from being mixed with other plain
     * strings.
     */
    @JvmInline
    value class Method(val value: String)

    @JvmInline
    value class ContentType(val value: String)

    interface RequestBuilder {
        fun build(url: String): Request
    }

    /**
     * A null contentType or accept leaves that header unset, and a null body means nothing is
     * written.
     */
    data class Request(val url: String,
                       val contentType: ContentType? = null,
                       val accept: ContentType? = null,
                       val body: String? = null)

    /**
     * Never sets accept or body, so a GET sends a Content-type of application/json by default and
     * no Accept header.
     */
    open class GetRequestBuilder: RequestBuilder {

        var contentType: ContentType = CONTENT_TYPE_JSON

        override fun build(url: String): Request {
            return Request(url, contentType)
        }

    }

    /**
     * body defaults to null, so a POST whose block sets no body is sent without one.
     */
    class PostRequestBuilder: GetRequestBuilder() {

        var body: String? = null
        var accept: ContentType = CONTENT_TYPE_JSON

        override fun build(url: String): Request {
            return Request(url, contentType, accept, body)
        }

    }

    /**
     * Every failure resumes with a NetworkError and is never thrown. The blocking I/O runs on the
     * caller's thread. A response outside 2xx is a NetworkError.Network; the body of a 2xx
     * response is read as T: Unit (body ignored), Bitmap, PlatformImage, JSONObject or
     * PlatformJson. Any other T is an UnsupportedResponseType.
     */
    @PublishedApi
    internal suspend inline fun <reified T : Any> makeRequest(method: Method,
                                                              request: Request
    ): PlayerResult<T, NetworkError> = suspendCancellableCoroutine { continuation ->
        try {
            // openConnection does not connect yet. A malformed URL throws here and becomes
            // InvalidUrl below, and a non-HTTP URL fails the cast and ends as Generic.
            val urlConnection = URL(request.url).openConnection() as HttpURLConnection
            // set request method, e.g. POST, GET, etc.
            urlConnection.requestMethod = method.value
            urlConnection.setRequestProperty(
                "User-Agent",
                System.getProperty("http.agent")
            )

            request.accept?.let { urlConnection.setRequestProperty("Accept", it.value) }
            request.contentType?.let { urlConnection.setRequestProperty("Content-type", it.value) }

            // timeouts have to be set before writing the body opens the connection
            urlConnection.connectTimeout = sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
            urlConnection.readTimeout = sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()

            // Nothing is written when body is null. A body needs doOutput: Android's connection
            // allows a POST body without it, the JVM's (under Robolectric) does not.
            request.body?.let {
                // Must be set before outputStream is requested.
                urlConnection.doOutput = true
                // use closes the writer, and with it the underlying stream, even if write throws.
                OutputStreamWriter(urlConnection.outputStream, "UTF-8").use { out ->
                    out.write(request.body)
                    out.flush()
                    out.close()

                    urlConnection.outputStream.close()
                }
            }

            // Reading responseCode for this log sends the request and waits for the status line,
            // so connect and read timeouts or protocol errors surface here and reach the catches
            // below.
            log(TAG, "HTTP(${method.value}): ${urlConnection.url}, code = ${urlConnection.responseCode}, message = ${urlConnection.responseMessage}")
            log(TAG, "download of type ${T::class.java}")

            // Registered only after the status line has arrived, so cancellation while the body is
            // being read closes the streams and disconnects.
            val isHandler = MakeRequestCancelHandler(urlConnection)
            continuation.invokeOnCancellation(isHandler)

            // An unsuccessful response's body is never read; only its code and message are
            // reported.
            if (!urlConnection.isSuccess()) {
                // Reading the message can throw, in which case the error carries null instead.
                val message = try {
                    urlConnection.responseMessage
                } catch (e: Throwable) {
                    null
                }
                continuation.resume(PlayerResult.failure(NetworkError.Network(urlConnection.responseCode, message)))
            } else when (T::class) {
                Unit::class -> continuation.resume(PlayerResult.success(Unit as T))
                Bitmap::class -> try {
                    // When decodeStream returns null for undecodable data, the cast to the
                    // non-null T throws and is reported as SerializationError.
                    continuation.resume(PlayerResult.success(urlConnection.inputStream.use { BitmapFactory.decodeStream(it) } as T))
                } catch (e: Throwable) {
                    continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                }
                PlatformImage::class -> try {
                    // The raw bytes are wrapped without decoding, so only a read failure leads to
                    // SerializationError.
                    val bytes = urlConnection.inputStream.use { it.readBytes() }
                    continuation.resume(PlayerResult.success(PlatformImage(bytes) as T))
                } catch (e: Throwable) {
                    continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                }
                else -> {
                    // This read sits outside the inner try, so an I/O failure here reaches the
                    // outer catches as Timeout or Generic, not SerializationError. The body is
                    // read even when T ends up unsupported.
                    val response = urlConnection.inputStream.bufferedReader().use { it.readText() }
                    try {
                        when (T::class) {
                            // A text that does not parse throws inside the serializer and is
                            // reported as SerializationError.
                            JSONObject::class -> continuation.resume(PlayerResult.success(jsonObjectSerializer.serialize(response) as T))
                            PlatformJson::class -> continuation.resume(PlayerResult.success(PlatformJson(response) as T))
                            else -> continuation.resume(PlayerResult.failure(NetworkError.UnsupportedResponseType(T::class)))
                        }
                    } catch (e: Throwable) {
                        continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                    }
                }
            }
            // Reached after each branch above has resumed the continuation, whether the status was
            // success or not.
            urlConnection.disconnect()
        } catch (e: MalformedURLException) {
            log(TAG, "MalformedURLException = $e")
            // The error carries the original string, not the parsed URL.
            continuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
        } catch (e: SocketTimeoutException) {
            log(TAG, "SocketTimeoutException = $e")
            // The exception does not say which phase timed out, so both configured limits are
            // reported.
            continuation.resume(
                PlayerResult.failure(
                    NetworkError.Timeout(
                        connectionTimeoutMilli = sdkConfigProvider.config.value.networkConnectionTimeoutMilli,
                        readTimeoutMilli = sdkConfigProvider.config.value.networkReadTimeoutMilli
                    )
                )
            )
        } catch (e: ProtocolException) {
            log(TAG, "ProtocolException = $e")
            // A null exception message becomes an empty string.
            continuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
        } catch (e: Throwable) {
            log(TAG, "Exception = $e")
            // Catches everything else, including the ClassCastException from the cast above.
            continuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
        }
    }

    /**
     * Perform GET request
     *
     * @param url
     * @param block request builder
     */
    suspend inline fun <reified T : Any> get(url: String, block: GetRequestBuilder.() -> Unit = {}
    ):  PlayerResult<T, NetworkError> {
        log(TAG, "get() called with: url = $url")

        // With the default empty block, get<T>(url) sends only Content-type: application/json.
        return GetRequestBuilder()
            .apply(block)
            .build(url)
            .let { request -> makeRequest<T>(METHOD_GET, request) }
    }

    /**
     * Perform POST request
     *
     * @param url
     * @param block request builder
     */
    suspend inline fun <reified T : Any> post(url: String, block: PostRequestBuilder.() -> Unit
    ): PlayerResult<T, NetworkError> {
        log(TAG, "post() called with: url = $url")

        // For example, post<JSONObject>(url) { body = json } sends the body with Content-type and
        // Accept both set to application/json.
        return PostRequestBuilder()
            .apply(block)
            .build(url)
            .let { request -> makeRequest<T>(METHOD_POST, request) }
    }

}
