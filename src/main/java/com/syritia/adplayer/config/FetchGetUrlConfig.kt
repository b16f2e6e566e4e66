/*
 * Performs one blocking HTTP request with HttpURLConnection inside a cancellable suspension and
 * resumes the caller with an AvResult that holds either a JSONObject or a NetworkError. The URL,
 * headers and optional body come from the request, the verb comes from the constructor, and the
 * timeouts come from sdkConfig. A status outside 2xx ends the request without reading the body. A
 * 2xx body is read as text and parsed by the provider's jsonObjectSerializer. Exceptions are
 * caught and turned into specific NetworkError values, and the finally block disconnects the
 * connection on every path.
 */
package com.syritia.adplayer.config

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.utils.AvResult

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

internal class FetchGetUrlConfig(
    private val provider : NetworkProvider,
    private val method: String,
    private val request: NetworkProvider.Request) {

    /**
     * The connection I/O runs synchronously inside the suspend block, so the calling thread stays
     * busy until the response is read. Errors reach the caller as Failure values and are not
     * thrown.
     */
    suspend fun fetch(): AvResult<JSONObject, NetworkError> = suspendCancellableCoroutine { continuation ->
        var connection: HttpURLConnection? = null
        try {

            val cl = URL(request.url).openConnection() as HttpURLConnection
            // The connection is kept in the outer var so that finally can disconnect it even when
            // a later step throws. If URL() or openConnection() throws, it stays null and finally
            // does nothing.
            connection = cl
            cl.requestMethod = method

            // Sends the platform's default agent string, read from the http.agent system property.
            cl.setRequestProperty("User-Agent", System.getProperty("http.agent"))

            // The Accept and Content-type headers are set only when the request carries them.
            request.accept?.let { cl.setRequestProperty("Accept", it.value) }

            request.contentType?.let { cl.setRequestProperty("Content-type", it.value) }

            // HttpURLConnection takes int milliseconds, so the durations are narrowed. For
            // example, a 10-second timeout becomes 10000.
            cl.connectTimeout =
                 (sdkConfig.networkConnectionTimeout.inWholeMilliseconds.toInt())
            cl.readTimeout =
                (sdkConfig.networkReadTimeout.inWholeMilliseconds.toInt())

            // The body must be written before responseCode is read, because reading the response
            // commits the request.
            request.body?.let { body ->
                OutputStreamWriter(cl.outputStream, "UTF-8").use { writer ->
                    with(writer) {
                        write(body)
                        flush()
                        close()
                    }
                    cl.outputStream.close()
                }
            }

            // The first access to responseCode sends the request and waits for the status line, so
            // connect and read timeouts surface from here.
            logd("NetworkProvider", "HTTP($method): ${cl.url}, code = ${cl.responseCode}, message = ${cl.responseMessage}")
            logd("NetworkProvider", "download of type ${JSONObject::class} for ${request.url}")

            val result: AvResult<JSONObject, NetworkError> = run response@{
                // A status such as 404 returns Failure(Network(404, message)) without reading the
                // body. If fetching responseMessage throws, message stays null.
                when (cl.responseCode) {
                    in 200..299 -> Unit
                    else -> {
                        var message: String? = null
                        try {
                            message = cl.responseMessage
                        } catch (t: Throwable) {
                        }
                        return@response AvResult.Failure(
                            NetworkError.Network(
                                cl.responseCode,
                                message
                            )
                        )
                    }
                }

                // The target class here is JSONObject, so none of these three branches matches and
                // control falls through to the text reading below.
                when (JSONObject::class) {
                    Unit::class -> {
                        return@response AvResult.Success(Unit as JSONObject)
                    }
                    Bitmap::class -> {
                        return@response try {
                            AvResult.Success(BitmapFactory.decodeStream(cl.inputStream) as JSONObject)
                        } catch (t: Throwable) {
                            AvResult.Failure(NetworkError.SerializationError(t))
                        }
                    }
                    PlatformImage::class -> {
                        return@response try {
                            val bmp = cl.inputStream.readBytes()
                            AvResult.Success(PlatformImage (bmp) as JSONObject)
                        } catch (t: Throwable) {
                            AvResult.Failure(NetworkError.SerializationError(t))
                        }
                    }
                }

                // JSONObject, PlatformJson
                val reader = BufferedReader(InputStreamReader(cl.inputStream))
                // Lines are joined without their terminators, so "{\n\"a\":1\n}" reaches the
                // serializer as "{\"a\":1}". InputStreamReader uses the platform default charset.
                val buffer = StringBuffer()
                reader.use {
                    var line: String? = it.readLine()
                    while (line != null) {
                        buffer.append(line)
                        line = it.readLine()
                    }
                    it.close()
                }
                logd("NetworkProvider", "Response : $buffer")

                when (JSONObject::class) {
                    org.json.JSONObject::class -> {
                        return@response try {
                            // Anything the serializer throws, including a failed cast, becomes
                            // SerializationError carrying the cause.
                            val json = provider.jsonObjectSerializer.serialize(buffer.toString()) as JSONObject
                            AvResult.Success(json)
                        } catch (t: Throwable) {
                            AvResult.Failure(NetworkError.SerializationError(t))
                        }
                    }
                    PlatformJson::class -> {
                        return@response try {
                            AvResult.Success(PlatformJson(buffer.toString()) as JSONObject)
                        } catch (t: Throwable) {
                            AvResult.Failure(NetworkError.SerializationError(t))
                        }
                    }
                    else -> return@response AvResult.Failure(NetworkError.UnsupportedResponseType(JSONObject::class))
                }
            }
            // Release the connection if the coroutine gets cancelled
            continuation.invokeOnCancellation(CloseConnection(cl))
            // Delivers the result computed above. When the status is not 2xx, this is the early
            // Failure.
            continuation.resume(result)
        } catch (e: MalformedURLException) {
            logd("NetworkProvider", "MalformedURLException = $e")
            // Maps to InvalidUrl with the original URL string, not the exception.
            continuation.resume(AvResult.Failure(NetworkError.InvalidUrl(request.url)))
        } catch (e: SocketTimeoutException) {
            logd("NetworkProvider", "SocketTimeoutException = $e")
            // Reports both configured limits, because the exception does not say which timeout
            // elapsed.
            continuation.resume(
                AvResult.Failure(
                    NetworkError.Timeout(
                        (sdkConfig.networkConnectionTimeout).inWholeMilliseconds,
                        (sdkConfig.networkReadTimeout).inWholeMilliseconds
                    )
                )
            )
        } catch (e: ProtocolException) {
            logd("NetworkProvider", "ProtocolException = $e")
            continuation.resume(AvResult.Failure(NetworkError.Protocol(e.message)))
        } catch (e: Throwable) {
            // Any other failure, such as an IOException while writing or reading streams, becomes
            // Generic and keeps the cause.
            logd("NetworkProvider", "Exception = $e")
            continuation.resume(AvResult.Failure(NetworkError.Generic(e)))
        } finally {
            // This runs after resume on every path. It closes the error stream, ignoring failures,
            // and then disconnects, so the connection is released once the result has been
            // delivered.
            connection?.let {
                runCatching { it.errorStream?.close() }
                it.disconnect()
            }
        }
    }
}
