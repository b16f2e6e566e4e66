/*
 * Exposes test hooks: initialize prepares the dependency container and NetworkProvider, and
 * makeNetworkGetRequest fetches a URL and returns its body as text. The request reads
 * NetworkProvider from the container under a lock and builds a GET request with NetworkProvider's
 * builder. It then performs the request through HttpURLConnection inside
 * suspendCancellableCoroutine, turning each outcome or exception into a PlayerResult. Connect and
 * read timeouts come from the provider's SDK config at call time. Because the request depends on
 * the container and provider, it relies on initialize having run first.
 */
package com.syritia.adplayermp

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.syritia.adplayermp.di.DependencyInjection
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.network.isSuccess
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.successValueOrNull

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL

import kotlin.concurrent.withLock
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class AdPlayerTestApis {

    /**
     * Initializes the DI container and the NetworkProvider.
     */
    fun initialize() {
        log("AdPlayerTestApis", "initialize")
        // The container is set up before NetworkProvider, in this order.
        DependencyInjection.init()
        NetworkProvider.init()
    }

    /**
     * Performs an HTTP GET request using the internal NetworkProvider and returns
     * the response body as a string.
     *
     * Returns null if the request fails (unsuccessful response, network error, timeout, etc.).
     */
    suspend fun makeNetworkGetRequest(url: String): String? {
        log("AdPlayerTestApis", "makeNetworkGetRequest")
        // The lock is held only for the lookup; the network call itself runs outside it.
        val providable: DiProvidable = lock.lock.withLock {
            di.get(NetworkProvider::class)
        }
        // The cast sits outside the try below, so a wrong type throws to the caller instead of
        // producing null.
        val networkProvider = providable as NetworkProvider
        log("NetworkProvider", "get() called with: url = $url")
        val method = NetworkProvider.METHOD_GET
        // The built request supplies url, accept, contentType and body; each optional header is
        // set only when its value is non-null.
        val request = NetworkProvider.GetRequestBuilder().build(url)
        // The block runs synchronously on the caller's thread, so the blocking HTTP work happens
        // on whatever dispatcher the caller uses.
        val result: PlayerResult<String, NetworkError> = suspendCancellableCoroutine { continuation ->
            try {
                val connection = URL(request.url).openConnection() as HttpURLConnection
                connection.requestMethod = method.value
                connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                request.accept?.let { connection.setRequestProperty("Accept", it.value) }
                request.contentType?.let { connection.setRequestProperty("Content-type", it.value) }
                val body = request.body
                if (body != null) {
                    OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                        writer.write(body)
                        writer.flush()
                        writer.close()
                        connection.outputStream.close()
                    }
                }
                // Both limits are read from the current config value each time a request is made.
                connection.connectTimeout =
                    networkProvider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
                connection.readTimeout =
                    networkProvider.sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()
                // Reading responseCode here is what sends the request and waits for the reply, so
                // a timeout or protocol error can surface at this point and is caught below.
                log(
                    "NetworkProvider",
                    "HTTP(${method.value}): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}"
                )
                log("NetworkProvider", "download of type ${String::class} for ${request.url}")
                // On failure the result carries the status code, for example 404, and the message.
                // The message is fetched in its own try because reading it can throw.
                if (!connection.isSuccess()) {
                    val message = try {
                        connection.responseMessage
                    } catch (e: Throwable) {
                        null
                    }
                    continuation.resume(
                        PlayerResult.failure(NetworkError.Network(connection.responseCode, message))
                    )
                    // The error stream is closed after resuming, and any failure while closing it
                    // is ignored.
                    runCatching { connection.errorStream?.close() }
                } else if (String::class == Unit::class) {
                    continuation.resume(PlayerResult.success(Unit as String))
                } else if (String::class == Bitmap::class) {
                    try {
                        continuation.resume(
                            PlayerResult.success(BitmapFactory.decodeStream(connection.inputStream) as String)
                        )
                    } catch (e: Throwable) {
                        continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                    }
                } else if (String::class == PlatformImage::class) {
                    try {
                        val bytes = connection.inputStream.readBytes()
                        continuation.resume(PlayerResult.success(PlatformImage(bytes) as String))
                    } catch (e: Throwable) {
                        continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                    }
                } else {
                    // readText keeps line terminators, so a body "a\nb" is collected as "a\nb".
                    BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                        val response = reader.readText()
                        reader.close()
                        // The full body is logged.
                        log("NetworkProvider", "Response : $response")
                        if (String::class == JSONObject::class) {
                            try {
                                val json = networkProvider.jsonObjectSerializer.serialize(response.toString())
                                continuation.resume(PlayerResult.success(json as String))
                            } catch (e: Throwable) {
                                continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                            }
                        } else if (String::class == PlatformJson::class) {
                            try {
                                continuation.resume(
                                    PlayerResult.success(PlatformJson(response.toString()) as String)
                                )
                            } catch (e: Throwable) {
                                continuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                            }
                        } else {
                            // The body text is returned unchanged as the success value.
                            continuation.resume(PlayerResult.success(response.toString()))
                        }
                    }
                }
                // Disconnect is reached only when nothing above threw; the catch branches do not
                // call it.
                connection.disconnect()
            } catch (e: MalformedURLException) {
                log("NetworkProvider", "MalformedURLException = $e")
                // The URL constructor throws this for an unparsable address, and the error keeps
                // the original string.
                continuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
            } catch (e: SocketTimeoutException) {
                log("NetworkProvider", "SocketTimeoutException = $e")
                // The error reports both configured limits, not which of the two was exceeded.
                continuation.resume(
                    PlayerResult.failure(
                        NetworkError.Timeout(
                            networkProvider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli,
                            networkProvider.sdkConfigProvider.config.value.networkReadTimeoutMilli
                        )
                    )
                )
            } catch (e: ProtocolException) {
                log("NetworkProvider", "ProtocolException = $e")
                // A null exception message becomes an empty string.
                continuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
            } catch (e: Throwable) {
                log("NetworkProvider", "Exception = $e")
                // Any other throwable, including general I/O errors, becomes a Generic error that
                // wraps the exception.
                continuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
            }
        }
        // Every failure collapses to null here, so the error details survive only in the log lines
        // above.
        return result.successValueOrNull()
    }
}
