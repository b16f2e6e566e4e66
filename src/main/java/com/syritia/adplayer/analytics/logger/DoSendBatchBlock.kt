/*
 * Sends one stored analytics batch to the server in parallel chunks and records the result in
 * storage. It checks crash storage for the batch's session, then sorts and filters the events and
 * splits them into chunks sized by the SDK config. Each event in a chunk gets extra fields, and
 * each chunk is turned into a string. Every chunk goes to sendBatchChunk in its own async job in
 * the receiving scope, and all jobs share the chunk and success counters. After all jobs finish,
 * the batch, keyed by its timeUtc, is marked sent or failed depending on whether the success count
 * reached the chunk count.
 */
package com.syritia.adplayer.analytics.logger

import android.content.Context
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.logLong
import com.syritia.adplayermp.platform.loge
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONArray
import org.json.JSONObject

/**
 * sends a batch of events to the server
 */
internal suspend fun CoroutineScope.doSendBatchBlock(
    batch: FullBatch,
    applicationContext: Context,
    sdkConfigProvider: SdkConfigProvider,
    database: LoggerAnalyticsStorage,
    analyticsDataProvider: AnalyticsDataProvider,
    networkProvider: NetworkProvider
) {
    log(LoggerAnalyticsReportingWorker.TAG, "doSendBatch() called with: batch = $batch")
    log(LoggerAnalyticsReportingWorker.TAG, "doSendBatch: ${LoggerAnalyticsReportingWorker.batchString(batch)}")
    // IntRef holders let the chunk loop and the async jobs read and change the same counters, and
    // both are passed by reference to sendBatchChunk.
    val chunkCounter = Ref.IntRef()
    val successCount = Ref.IntRef()
    val sentEvents: Int
    val chunks: List<List<EventData>>

    val crashesStorage = CrashesStorageFactoryObject.get(
        applicationContext,
        PersistentStorageFactoryObject,
        StoredSdkConfigProviderObject
    )
    // When the session recorded an exception, the filter below keeps every event whatever the
    // configured minimum log level.
    val exceptionInSession = crashesStorage.wasExceptionInSession(batch.batchData.sessionId)
    if (exceptionInSession) {
        log(LoggerAnalyticsReportingWorker.TAG, "doSendBatch: exception in session ${batch.batchData.sessionId}")
    }

    // The config is read once, so every chunk of this batch uses the same size, format and level.
    val sdkConfig = sdkConfigProvider.config.value

    // if the batch has a session start event, add a session end event for it
    batch.events.filter { it.data["event"] == "sessionStart" }.firstOrNull()?.let {
        // Only the first sessionStart event is passed on, even if the batch holds several.
        LoggerAnalyticsReportingWorker.addSessionEndEvent(applicationContext, batch, it)
    }

    // chunked throws IllegalArgumentException if analyticsMaxBatchSize is not positive. For
    // example, 250 kept events with a size of 100 give chunks of 100, 100 and 50.
    chunks = batch.events.asSequence()
        .sortedBy { it.timeEpochUtc }
        .filter { event -> exceptionInSession || event.type >= sdkConfig.analyticsMinLogLevel }
        .chunked(sdkConfig.analyticsMaxBatchSize)
        .toList()
    sentEvents = chunks.asSequence().map { it.size }.sum()

    log(
        LoggerAnalyticsReportingWorker.TAG,
        "doSendBatch: sending $sentEvents out of ${batch.events.size} events in ${chunks.size} chunks"
    )

    val deferreds = mutableListOf<Deferred<*>>()
    // launch parallel sending of each chunk and collect the results
    chunks.forEach { chunk ->
        chunkCounter.element++
        val array = JSONArray()
        chunk.forEach { event ->
            val data = event.data.apply {
                this["sdkSessionId"] = batch.batchData.sessionId.value
                this.putAll(analyticsDataProvider.getTimeFields(event.timeEpochUtc))
                analyticsDataProvider.getSeverity(event.type).forEach {
                    this[it.key] = it.value
                }
                // The counter is incremented before this point, so the first chunk is stamped
                // chunkNumber 1.
                this["chunkNumber"] = chunkCounter.element
                this.putAll(analyticsDataProvider.getVersionsData())
            }
            array.put(JSONObject(data.toMap()))
        }
        val eventsForSending = StringBuilder()
        if (sdkConfig.analyticsBatchFormat == "json") {
            eventsForSending.append(array.toString())
        } else {
            // Other formats join the objects with a backslash and a newline, so three events give
            // e1, separator, e2, separator, e3, with no trailing separator.
            for (j in 0 until array.length()) {
                try {
                    val eventString = array[j].toString()
                    eventsForSending.append(eventString)
                    //if it is not last event, add a backslash and newline separator
                    if (j < array.length() - 1) {
                        eventsForSending.append("\\\n")
                    }
                } catch (e: Exception) {
                    // An event that fails here is logged and left out, and the rest of the chunk
                    // is still sent.
                    loge(LoggerAnalyticsReportingWorker.TAG, "doSendBatch: failed to append event to string builder", e)
                }
            }
        }
        logLong(LoggerAnalyticsReportingWorker.TAG, "doSendBatch: $eventsForSending")
        // The loop does not wait for this job, so all chunks are sent at the same time.
        deferreds.add(async {
            sendBatchChunk(
                provider = networkProvider,
                batch = batch,
                sb = eventsForSending,
                success = successCount,
                chunkCounter = chunkCounter,
                chunked = chunks,
                batchPart = chunk,
                database = database
            )
        })
    }

    // wait for all chunks to be processed
    deferreds.awaitAll()

    // if all chunks in the batch are sent successfully
    if (successCount.element >= chunks.size) {
        // If every event was filtered out, there are no chunks, and 0 >= 0 counts the batch as
        // sent.
        log(
            LoggerAnalyticsReportingWorker.TAG,
            "doSendBatch: batch from ${LoggerAnalyticsReportingWorker.batchString(batch)} " +
                    "with $sentEvents/${batch.events.size} " +
                    "events in ${chunks.size} chunks sent successfully"
        )
        database.batchSendingSuccess(batch.batchData.timeUtc)
    } else {
        log(
            LoggerAnalyticsReportingWorker.TAG,
            "doSendBatch: failed to send batch from ${LoggerAnalyticsReportingWorker.batchString(batch)}. " +
                    "sent only ${successCount.element}/${chunks.size} chunks"
        )
        // One missing chunk marks the whole batch as failed, even if other chunks were delivered.
        database.batchSendingFailed(batch.batchData.timeUtc)
    }
}
