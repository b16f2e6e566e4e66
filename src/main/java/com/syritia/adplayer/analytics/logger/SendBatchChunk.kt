/*
 * Sends one chunk of a batch as an HTTP POST and passes the outcome to batch-part callbacks.
 * sendBatchChunk builds a POST request from the batch URL and the prepared body text, then
 * suspends in sendRequest. sendRequest opens an HttpURLConnection with the configured timeouts and
 * headers and writes the body as UTF-8. It then turns the status code, or any thrown exception,
 * into a PlayerResult. On success, BatchPartSent gets the mutable success and chunk counters, the
 * chunk list, the batch, this part and the storage. On failure, BatchPartFailed gets the chunk
 * counter, the chunk list and the batch.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.network.isSuccess
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal suspend fun sendBatchChunk(provider: NetworkProvider,
                            batch: FullBatch, sb: StringBuilder, success: Ref.IntRef, chunkCounter: Ref.IntRef,
                            chunked: List<List<EventData>>, batchPart: List<EventData>, database: LoggerAnalyticsStorage): PlayerResult<Unit, NetworkError> {
    val finalUrl = batch.batchData.url
    log("NetworkProvider", "post() called with: url = $finalUrl")
    val postRequestBuilder = NetworkProvider.PostRequestBuilder()
    // The body is the builder's current text, so the caller must finish appending this chunk
    // before calling.
    postRequestBuilder.body = sb.toString()
    val method = NetworkProvider.METHOD_POST.value
    val request = postRequestBuilder.build(finalUrl)
    val conn: PlayerResult<Unit, NetworkError> = sendRequest(provider, request, method)

    return conn.onSuccess(BatchPartSent(success, chunkCounter, chunked, batch, batchPart, database))
        .onFailure(BatchPartFailed(chunkCounter, chunked, batch))
}

/**
 * The block runs at once on the calling coroutine's thread, so the connect, write and read calls
 * block that thread until the result is resumed.
 */
private suspend fun sendRequest(provider: NetworkProvider, request: NetworkProvider.Request, method: String): PlayerResult<Unit, NetworkError> =
    suspendCancellableCoroutine { continuation ->
        try {

            val url = URL(request.url)
            val con = url.openConnection() as HttpURLConnection
            con.requestMethod = method
            // The config values are converted with toInt, since HttpURLConnection takes timeouts
            // as Int milliseconds.
            con.connectTimeout = provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
            con.readTimeout = provider.sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()
            con.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            request.accept?.let {
                con.setRequestProperty("Accept", it.value)
            }

            request.contentType?.let { contentType ->
                con.setRequestProperty("Content-type", contentType.value)
            }

            request.body?.let { body ->
                con.doOutput = true
                val outStream = con.outputStream
                val outWriter = OutputStreamWriter(outStream, "UTF-8")
                outWriter.use {
                    outWriter.write(body)
                    outWriter.flush()
                    outWriter.close()
                    con.outputStream.close()
                }
            }


            // Reading responseCode sends the request and waits for the reply, so connect or read
            // timeouts usually surface here and land in the catch blocks.
            log("NetworkProvider", "HTTP($method): ${con.url}, code = ${con.responseCode}, message = ${con.responseMessage}")

            log("NetworkProvider", "download of type ${Unit::class} for ${request.url}")
            if (!con.isSuccess()) {
                // runCatching turns an exception while reading the message into a null message, so
                // the failure still carries the status code.
                val responseMessage = runCatching { con.responseMessage }.getOrNull()
                continuation.resume(
                    PlayerResult.failure(
                        NetworkError.Network(
                            con.responseCode,
                            responseMessage
                        )
                    )
                )
            } else {
                continuation.resume(PlayerResult.success(Unit))
            }
            // Disconnect is reached only on this path; the exception paths below resume without
            // it.
            con.disconnect()
        } catch (e: MalformedURLException) {
            log("NetworkProvider", "MalformedURLException = $e")
            continuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
        } catch (e: SocketTimeoutException) {
            log("NetworkProvider", "SocketTimeoutException = $e")
            continuation.resume(
                PlayerResult.failure(
                    NetworkError.Timeout(
                        provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli,
                        provider.sdkConfigProvider.config.value.networkReadTimeoutMilli
                    )
                )
            )
        } catch (e: ProtocolException) {
            log("NetworkProvider", "ProtocolException = $e")
            continuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
        } catch (e: Throwable) {
            log("NetworkProvider", "Exception = $e")
            continuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
        }
    }
