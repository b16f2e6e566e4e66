/*
 * Runs one HTTP request on HttpURLConnection inside a cancellable coroutine and resumes it with an
 * AvResult holding either a parsed JSONObject or a NetworkError. The request's URL, accept and
 * content types and optional body are applied together with timeouts from sdkConfig. The status
 * code then picks the path: 2xx responses are read as text and passed to the provider's
 * jsonObjectSerializer, and other codes become a Network failure. Exceptions are sorted by type
 * into InvalidUrl, Timeout, Protocol or Generic failures. If the caller cancels, a
 * CloseConnectionOnCancel handler closes the streams and disconnects.
 */
package com.syritia.adplayer.config

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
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

internal class EchoConfigPostRequest(
    private val provider: NetworkProvider,
    private val method: String,
    private val request: NetworkProvider.Request
) {
    /**
     * Because the catch chain ends with Throwable, errors reach the caller as AvResult.Failure
     * values rather than as thrown exceptions.
     */
    suspend fun execute() = suspendCancellableCoroutine<AvResult<JSONObject, NetworkError>> {
        try {
            val url = URL(request.url)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = method
            // The User-Agent comes from the JVM's http.agent system property.
            connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))

            request.accept?.let { accept ->
                connection.setRequestProperty("Accept", accept.value)
            }
            request.contentType?.let { contentType ->
                connection.setRequestProperty("Content-type", contentType.value)
            }
            // Both timeouts are Durations cut to whole milliseconds and narrowed to Int, so a
            // 10-second duration gives 10000.
            connection.connectTimeout = sdkConfig.networkConnectionTimeout.inWholeMilliseconds.toInt()
            connection.readTimeout = sdkConfig.networkReadTimeout.inWholeMilliseconds.toInt()
            val body = request.body
            // The body is encoded as UTF-8 and written only when the request carries one.
            if (body != null) {
                OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                    writer.write(body)
                    writer.flush()
                    writer.close()
                    connection.outputStream.close()
                }
            }

            // Reading responseCode sends the request and waits for the status line, so connection
            // and timeout errors come from this point and go to the catch blocks below.
            logd(
                "NetworkProvider",
                "HTTP(${method}): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
            // Release the connection if the caller cancels
            it.invokeOnCancellation(CloseConnectionOnCancel(connection))

            val responseType = JSONObject::class

            logd("NetworkProvider", "download of type ${responseType} for ${request.url}")

            // Only 2xx counts as success: a 200 reads the body, while a 404 resumes with
            // NetworkError.Network(404, message).
            val expected = connection.responseCode in 200..299
            if (!expected) {
                it.resume(
                    AvResult.Failure(
                        NetworkError.Network(
                            connection.responseCode,
                            kotlin.runCatching {
                                connection.responseMessage
                            }.getOrNull()
                        )
                    )
                )
            } else {
                val response = BufferedReader(InputStreamReader(connection.inputStream))
                    .use { reader ->
                        val buffer = StringBuffer()
                        // Lines are joined with no separator, so line breaks in the body are
                        // dropped, which JSON whitespace tolerates.
                        var inputLine = reader.readLine()
                        while (inputLine != null) {
                            buffer.append(inputLine)
                            inputLine = reader.readLine()
                        }
                        reader.close()
                        buffer.toString()
                    }
                logd("NetworkProvider", "Response : $response")
                try {
                    // A parse failure or a non-JSONObject result is reported as
                    // SerializationError, not Generic.
                    val result = provider.jsonObjectSerializer.serialize(response) as JSONObject
                    it.resume(AvResult.Success(result))
                } catch (e: Throwable) {
                    it.resume(AvResult.Failure(NetworkError.SerializationError(e)))
                }
            }
            // On the normal paths the connection is released after the result has been delivered.
            connection.disconnect()
        } catch (e: MalformedURLException) {
            logd(
                "NetworkProvider",
                "MalformedURLException = ${e}")
            // The failure carries the original URL string that could not be parsed.
            return@suspendCancellableCoroutine it.resume(AvResult.Failure(NetworkError.InvalidUrl(request.url)))
        } catch (e: SocketTimeoutException) {
            logd(
                "NetworkProvider",
                "SocketTimeoutException = ${e}")
            // The failure reports both configured limits in milliseconds, since the exception does
            // not say which one expired.
            return@suspendCancellableCoroutine it.resume(
                AvResult.Failure(
                    NetworkError.Timeout(
                        sdkConfig.networkConnectionTimeout.inWholeMilliseconds,
                        sdkConfig.networkReadTimeout.inWholeMilliseconds
                    )
                )
            )
        } catch (e: ProtocolException) {
            logd(
                "NetworkProvider",
                "ProtocolException = ${e}")
            return@suspendCancellableCoroutine it.resume(AvResult.Failure(NetworkError.Protocol(e.message)))
        } catch (e: Throwable) {
            logd(
                "NetworkProvider",
                "Exception = ${e}")
            // Any other failure, including I/O errors while connecting or reading, is wrapped as
            // Generic.
            return@suspendCancellableCoroutine it.resume(AvResult.Failure(NetworkError.Generic(e)))
        }
    }
}
