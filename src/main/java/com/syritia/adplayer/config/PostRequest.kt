/*
 * Sends an HTTP request with a caller-chosen method and turns the outcome into an AvResult holding
 * either a parsed JSONObject or a NetworkError. The request supplies the URL, optional Accept and
 * Content-type headers and an optional UTF-8 body, while both timeouts come from sdkConfig. A 2xx
 * body goes to the provider's jsonObjectSerializer, and any other status becomes a Network
 * failure. Thrown exceptions map to InvalidUrl, Timeout, Protocol or Generic failures. All I/O
 * runs synchronously inside suspendCancellableCoroutine, so the calling thread blocks until it
 * resumes.
 */
package com.syritia.adplayer.config

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.utils.AvResult
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import kotlin.coroutines.resume

private const val tag = "NetworkProvider"

private suspend fun postRequest(
    networkProvider: NetworkProvider,
    method: String,
    request: NetworkProvider.Request,
): AvResult<JSONObject, NetworkError> = suspendCancellableCoroutine { continuation ->
    try {
        val connection =
            URL(request.url).openConnection() as HttpURLConnection

        connection.requestMethod = method
        val userAgent: String? = System.getProperty("http.agent")

        connection.setRequestProperty("User-Agent", userAgent)
        request.accept?.let { connection.setRequestProperty("Accept", it.value) }
        request.contentType?.let { connection.setRequestProperty("Content-type", it.value) }
        // Both Duration values are cut to whole milliseconds and narrowed to Int, the unit and
        // type HttpURLConnection takes.
        connection.connectTimeout = sdkConfig.networkConnectionTimeout.inWholeMilliseconds.toInt()
        connection.readTimeout = sdkConfig.networkReadTimeout.inWholeMilliseconds.toInt()
        request.body?.let {
            // The body is written before any response field is read, because reading the response
            // code sends the request.
            OutputStreamWriter(connection.outputStream, "UTF-8").use { wr ->
                wr.write(it);
                wr.flush()
                wr.close()
                connection.outputStream.close()
            }
        }

        // Log info

        logd(tag, "HTTP(${method}): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
        logd(tag, "download of type ${JSONObject::class} for ${request.url}")

        // The log line above has already fetched the status, so this read gets the same code; for
        // example, 204 and 299 both take the success branch.
        val resultValue: AvResult<JSONObject, NetworkError> =
            when (connection.responseCode) {
                in 200..299 -> {
                    // Lines are concatenated without separators
                    val response = StringBuffer()
                    // Reads with the platform default charset and drops line breaks, so the lines
                    // {"a": and 1} become {"a":1}.
                    BufferedReader(InputStreamReader(connection.inputStream)).use {
                        var line = it.readLine()
                        while (line != null) {
                            response.append(line)
                            line = it.readLine()
                        }
                    }

                    logd(tag, "Response : $response")

                    try {
                        // A serializer result that is not a JSONObject fails the cast and, like a
                        // parse error, becomes a SerializationError.
                        AvResult.Success(networkProvider.jsonObjectSerializer.serialize(response.toString()) as JSONObject)
                    } catch (e: Throwable) {
                        AvResult.Failure(NetworkError.SerializationError(e))
                    }
                }
                else -> {
                    // Reading the message can throw on its own, and in that case the failure still
                    // carries the status code with a null message.
                    val responseMessage = try {
                        connection.responseMessage
                    } catch (ex: Throwable){
                        null
                    }
                     AvResult.Failure(
                        NetworkError.Network(
                            httpStatusCode = connection.responseCode,
                            httpStatusMessage = responseMessage,
                        ),
                    )
                }
            }
        continuation.resume(resultValue)
        connection.disconnect()
    } catch (malformedURLException: MalformedURLException) {
        logd(tag, "MalformedURLException = $malformedURLException")
        continuation.resume(AvResult.Failure(NetworkError.InvalidUrl(url = request.url)))
    } catch (timeout: SocketTimeoutException) {
        logd(tag, "SocketTimeoutException = $timeout")
        // Reports the configured limits, not the elapsed time: a 10 s connect limit and a 30 s
        // read limit give 10000 and 30000.
        continuation.resume(
            AvResult.Failure(
                NetworkError.Timeout(
                    connectionTimeoutMs = sdkConfig.networkConnectionTimeout.inWholeMilliseconds,
                    readTimeoutMs = sdkConfig.networkReadTimeout.inWholeMilliseconds,
                ),
            ),
        )
    } catch (e: ProtocolException) {
        logd(tag, "ProtocolException = $e")
        continuation.resume(AvResult.Failure(NetworkError.Protocol(message = e.message)))
    } catch (e: Throwable) {
        // Any remaining failure lands here as Generic, including an IOException while opening the
        // connection or reading the body.
        logd(tag, "Exception = $e")
        continuation.resume(AvResult.Failure(NetworkError.Generic(cause = e)))
    }
}
