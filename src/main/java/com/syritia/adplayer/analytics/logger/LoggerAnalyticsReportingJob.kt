/*
 * Uploads stored analytics batches over HTTP and records each batch's outcome back in storage.
 * sendEvents holds a companion-level mutex while sendEventsUnsafe walks the batches that storage
 * reports as ready and hands each full batch to sendBatch. sendBatch first appends a synthesized
 * sessionEnd summary event when the batch holds a sessionStart event. It then filters the events
 * by the configured types, splits them into chunks and POSTs every chunk concurrently. Events of
 * chunks that succeed are deleted, and the batch is marked as sent or failed. A run counts as
 * successful only when no batches remain to send afterwards.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.analytics.crashreporitng.getGlobalCrashesStorage
import com.syritia.adplayer.config.getSdkConfig
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.utils.DeviceInformationResolverObject
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.asSequence
import com.syritia.adplayer.utils.mutableCopyOf
import com.syritia.adplayer.utils.toIos8601WithTimezone
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.platform.logLong
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.AvResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import org.json.JSONArray
import org.json.JSONObject

/**
 * caller appears only in log messages, to tell apart the places that start a send; database is the
 * source of batches and the sink for removal and batch status.
 */
internal class LoggerAnalyticsReportingJob(
    private val caller: String,
    private val database: LoggerAnalyticsStorage,
    private val networkProvider: NetworkProvider,
    private val analyticsDataProvider: AnalyticsDataProvider,
) {

    /**
     * Scans every event of the batch once, builds a summary map on top of data's map and appends
     * it to batch.events as a SESSION_END event. Any throwable is logged and swallowed; because
     * the append is the last step, a failure anywhere leaves batch.events without a summary.
     */
    private suspend fun addSessionEndEvent(
        batch: FullBatch,
        data: EventData,
        externalIdentity: Map<String, Any>?,
    ) {
        logd(TAG, "addSessionEndEvent: batch = ${batch.batchData.sessionId}, data = $externalIdentity")
        try {
            var impressionsCount = 0
            var initTime = ""
            var tagsDownloadedCount = 0
            var placementsDisplayedCount = 0
            var inventoryCount = 0
            var userInteractionsCount = 0
            var firstAttachCount = 0
            var firstAttachTime = 0L
            val tagsPlaybackCount = mutableMapOf<String, MutableList<Long>>()
            var movedToFullscreenCount = 0
            var movedToFloatingCount = 0
            val playerFirstPlayCount = mutableListOf<EventData>()
            var tagNotReady = 0
            var placementDisplayedNoTag = 0
            var errorsCount = 0
            // A failing crash storage yields -1 instead of aborting, so the summary is still
            // built.
            val exceptionsCount = try {
                getGlobalCrashesStorage().getExceptionsCount(DeviceInformationResolverObject.sdkVersionCode).toInt()
            } catch (t: Throwable) {
                -1
            }
            // The checks are independent ifs, so one event can raise several counters; for example
            // an event whose eventType is ERROR is counted in errorsCount whatever its event name.
            for (event in batch.events) {
                val data = event.data
                if (data["event"] == "playbackEvent" && data["description"] == "AD_IMPRESSION") {
                    impressionsCount++
                }
                if (data["event"] == "initCompleted" && data.containsKey("durationMilli")) {
                    // A later initCompleted event overwrites an earlier one; a key present with a
                    // null value gives "-1", and with no such event initTime stays at its initial
                    // value.
                    initTime = data["durationMilli"]?.toString() ?: "-1"
                }
                if (data["event"] == "tagConfigSuccess") {
                    tagsDownloadedCount++
                }
                // Only the first display (count == 1) of InRead placements is counted;
                // tagAvailable is compared as a string, so both a Boolean false and the text
                // "false" raise tagNotReady.
                if (data["event"] == "placementDisplayed" && data["count"] == 1 && data["placementType"] == PlacementType.InRead.name) {
                    placementsDisplayedCount++
                    data["tagAvailable"]?.toString()?.let {
                        if (it == "false") {
                            tagNotReady++
                        }
                    }
                }
                if (data["event"] == "playbackEvent" && data["description"] == "INVENTORY") {
                    inventoryCount++
                }
                if (data["event"] == "userInteraction") {
                    userInteractionsCount++
                }
                if(data["event"] == "PlayerFirstAttachedToPlacement" && data["placementType"] == PlacementType.InRead.name) {
                    "${data["durationMilli"]}".toLongOrNull()?.let {
                        firstAttachCount++
                        firstAttachTime += it
                        logd(TAG, "addSessionEndEvent: firstAttachTime = $it")
                    }
                }
                if(data["event"] == "playerDetached") {
                    "${data["durationMilli"]}".toLongOrNull()?.let {
                        val time = data["tagId"]?.toString()
                        if (time != null) {
                            // Durations are grouped per tagId in event order; detach events with
                            // no tagId are dropped.
                            tagsPlaybackCount.getOrPut(time) { mutableListOf() }.add(it)
                            logd(TAG, "addSessionEndEvent: tagPlaybackTime of $time$it")
                        }
                    }
                }
                if(data["event"] == "movedToFullscreen") {
                    movedToFullscreenCount++
                }
                if(data["event"] == "movedToFloating") {
                    movedToFloatingCount++
                }
                if(data["event"] == "playerFirstPlay") {
                    playerFirstPlayCount.add(event)
                }
                if(data["event"] == "placementDisplayedWithoutTag") {
                    placementDisplayedNoTag++
                }
                if(data["eventType"] == AnalyticsEventType.ERROR.ordinal) {
                    errorsCount++
                }
            }
            // map is time per tag, so we sum the first played of each tag
            val totalPlaybackTime = tagsPlaybackCount.values.sumOf { it.firstOrNull() ?: 0L }
            // Picks the earliest playerFirstPlay event by timestamp and uses its durationMilli;
            // null when there is no such event or its duration does not parse.
            val timeToFirstPlay = playerFirstPlayCount.minByOrNull { it.timeEpochUtc }?.data?.get("durationMilli")?.toString()?.toLongOrNull()
            logd(TAG, """addSessionEndEvent: impressionsCount = $impressionsCount,
                    | initTime = $initTime,
                    | tagsDownloadedCount = $tagsDownloadedCount,
                    | placementsDisplayedCount = $placementsDisplayedCount,
                    | inventoryCount = $inventoryCount,
                    | userInteractionsCount = $userInteractionsCount,
                    | firstAttachCount = $firstAttachCount,
                    | avgTimeToAttach = ${firstAttachTime.takeIf { firstAttachCount > 0 }?.div(firstAttachCount)},
                    | totalPlaybackTimeSec = ${TimeUnit.MILLISECONDS.toSeconds(totalPlaybackTime)},
                    | movedToFullscreenCount = $movedToFullscreenCount,
                    | movedToFloatingCount = $movedToFloatingCount,
                    | exceptionsCount = $exceptionsCount,
                    | timeToFirstPlayMilli = $timeToFirstPlay,
                    | tagNotReadyCount = $tagNotReady,
                    | placementDisplayedNoTagCount = $placementDisplayedNoTag,
                    | errorsCount = $errorsCount""".trimMargin())
            // Computed keys written below replace same-named keys from the start event's data.
            val modifiableMap = data.data.mutableCopyOf()
            modifiableMap["impressionsCount"] = impressionsCount
            modifiableMap["initDurationMilli"] = initTime
            modifiableMap["tagsDownloadedCount"] = tagsDownloadedCount
            modifiableMap["placementsDisplayedCount"] = placementsDisplayedCount
            modifiableMap["inventoryCount"] = inventoryCount
            modifiableMap["userInteractionsCount"] = userInteractionsCount
            modifiableMap["firstAttachCount"] = firstAttachCount
            // Integer division, and the key is left out when nothing attached, which avoids
            // dividing by zero; for example 3 attaches totaling 1000 ms give 333.
            if(firstAttachCount > 0) {
                modifiableMap["avgTimeToAttachMilli"] = firstAttachTime / firstAttachCount
            }
            // Only the first duration per tag is summed: tag A [3000, 5000] and tag B [2000] give
            // 5000 ms; toSeconds truncates, so 5999 ms would report 5.
            modifiableMap["totalPlaybackTimeSec"] = TimeUnit.MILLISECONDS.toSeconds(totalPlaybackTime)
            // Floating and fullscreen counts are reported only when some playback time was
            // recorded.
            if (totalPlaybackTime > 0) {
                modifiableMap["movedToFloatingCount"] = movedToFloatingCount
                modifiableMap["movedToFullscreenCount"] = movedToFullscreenCount
            }
            modifiableMap["exceptionsCount"] = exceptionsCount
            if(timeToFirstPlay != null) {
                modifiableMap["timeToFirstPlayMilli"] = timeToFirstPlay
            }
            // Tag readiness counts are reported only when at least one InRead placement was
            // displayed.
            if(placementsDisplayedCount > 0) {
                modifiableMap["tagNotReadyCount"] = tagNotReady
                modifiableMap["placementDisplayedNoTagCount"] = placementDisplayedNoTag
            }
            // Battery level and available RAM are added only when the resolver has a value for
            // them.
            DeviceInformationResolverObject.batteryLevel?.let {
                modifiableMap["batteryLevel"] = it.toFloat()
            }
            DeviceInformationResolverObject.availableRam?.let {
                modifiableMap["availableRam"] = it.toLong()
            }
            modifiableMap["errorsCount"] = errorsCount
            // External identity data is merged after the counters, so on a key clash it replaces a
            // computed value.
            if (externalIdentity != null) {
                modifiableMap.putAll(externalIdentity)
            }
            // These two values are read from storage rather than derived from batch.events.
            val eventsCount = database.countAllEvents()
            modifiableMap["eventsCount"] = eventsCount
            val dbSizeMb = database.getDbSizeMb()
            modifiableMap[""] = dbSizeMb
            // eventType and event are set last, so they win over any same keys from the start
            // event data or the setExternalIdentity data.
            modifiableMap["eventType"] = AnalyticsEventType.SESSION_END.ordinal
            modifiableMap["event"] = "sessionEnd"
            // The summary takes the latest timestamp in the batch, which places it last after
            // sorting; -1 is used only for an empty list.
            val time = batch.events.maxByOrNull {
                it.timeEpochUtc
            }?.timeEpochUtc ?: -1L
            batch.events.add(
                EventData(
                    time,
                    AnalyticsEventType.SESSION_END,
                    modifiableMap
                )
            )
        } catch(t: Throwable) {
            loge(TAG, "addSessionEndEvent: failed to add session end event", t)
        }
    }

    /**
     * The loop count is fixed from the first count and decremented in the condition, so a count of
     * 3 runs exactly 3 iterations; a null batch still uses one up through continue. Afterwards the
     * remaining count decides the result: Success only when it is zero or below.
     */
    private suspend fun sendEventsUnsafe(): AvResult<Unit, Unit> {
        var batchToSend = database.countBatchToSend()
        logd(TAG, "sendEvents($caller) called with $batchToSend batches to send")
        while (batchToSend-- > 0) {
            val fullBatch = database.getFullBatchForSending() ?: continue
            sendBatch(fullBatch)
        }
        database.closeAllSendingBatches()

        batchToSend = database.countBatchToSend()
        logd(TAG, "sendEvents($caller) finished with $batchToSend batches to send")
        return if (batchToSend <= 0) AvResult.Success(Unit) else AvResult.Failure(Unit)
    }

    /**
     * Any throwable from storage, sending or chunking is logged and turned into Failure. The mutex
     * is shared by all instances, so a concurrent caller waits until the running send has
     * finished.
     */
    suspend fun sendEvents(): AvResult<Unit, Unit> {
        return runCatching {
            singleInstanceMutex.withLock {
                sendEventsUnsafe()
            }
        }.onFailure {
            loge(TAG, "Failed to sendEvents($caller)", it)
        }.getOrDefault(AvResult.Failure(Unit))
    }

    /**
     * Log label: the batch time formatted in the current time zone, followed by the raw value in
     * parentheses.
     */
    private fun batchString(fullBatch: FullBatch): String = buildString {
        append(
            fullBatch.batchData.timeUtc.toIos8601WithTimezone(
                TimeUtils.currentTimeZone
            )
        )
        append("(")
        append(fullBatch.batchData.timeUtc)
        append(")")
    }

    /**
     * coroutineScope makes the function wait for every async upload it starts before the batch
     * status is recorded.
     */
    private suspend fun sendBatch(fullBatch: FullBatch) = coroutineScope {
        logd(TAG, "sendBatch() called with: batch = $fullBatch")
        logd(TAG, "sendBatch: ${batchString(fullBatch)}")

        val globalCrashesStorage = getGlobalCrashesStorage()
        // A crash recorded in this session lets crash-report event types through the filter below.
        val isHaveExceptionInSession = globalCrashesStorage.wasExceptionInSession(fullBatch.batchData.sessionId)
        if (isHaveExceptionInSession) {
            logd(TAG, "sendBatch: exception in session ${fullBatch.batchData.sessionId}")
        }
        val config = getSdkConfig()
        // The data of the first setExternalIdentity event, if any, is merged into the session
        // summary.
        val externalIdentityData = fullBatch.events.firstOrNull {
            it.data["event"] == "setExternalIdentity"
        }?.data

        val startEvent = fullBatch.events.firstOrNull {
            it.data["event"] == "sessionStart"
        }
        // The summary is added into fullBatch.events itself, so it takes part in the sorting,
        // filtering and counts below.
        if (startEvent != null) {
            addSessionEndEvent(fullBatch, startEvent, externalIdentityData)
        }
        // && binds tighter than ||, so an event is kept if its type is an analytics report type,
        // or if the session had a crash, its type is a crash report type and sendSessionForCrash
        // is set. chunked splits, for example, 250 events at a maximum of 100 into 100, 100 and
        // 50.
        val eventsToSend = fullBatch.events.sortedBy { it.timeEpochUtc }.filter {
            config.analyticsReportEvents.contains(it.type) ||
                    isHaveExceptionInSession &&
                    config.crashReportEvents.contains(it.type) &&
                    config.sendSessionForCrash
        }.chunked(config.analyticsMaxBatchSize)
        // eventCount counts only events that passed the filter, while fullBatch.events.size
        // includes the ones filtered out.
        val eventCount = eventsToSend.sumOf { it.size }
        logd(TAG, "sendBatch: sending $eventCount out of ${fullBatch.events.size} events in ${eventsToSend.size} chunks")
        val results = mutableListOf<Deferred<Boolean>>()
        eventsToSend.forEachIndexed { index, it ->
            val json = JSONArray().apply {
                for (event in it) {
                    val data = JSONObject().apply {
                        // chunkNumber
                        put("chunkNumber", index)
                        put("sdkSessionId", fullBatch.batchData.sessionId.value)
                        val eventData = event.data
                        val versionsData = analyticsDataProvider.getVersionsData()
                        val timeFields = analyticsDataProvider.getTimeFields(event.timeEpochUtc)
                        val severity = analyticsDataProvider.getSeverity(event.type)
                        // make sequence
                        val sequence = eventData.asSequence() + versionsData.entries + timeFields.entries + severity.entries
                        for ((key, value) in sequence) {
                            put(key, value)
                        }
                    }
                    put(data)
                }
            }
            // With format "json" the array is sent as is; otherwise each object's text is joined
            // with a backslash and a newline between objects, and an object whose toString throws
            // is replaced by an empty string.
            val eventsString = if (config.analyticsBatchFormat == "json") {
                json.toString()
            } else {
                json.asSequence()
                    .joinToString("\\\n")
                    {
                        runCatching {
                            it.toString()
                        }.getOrDefault("")
                    }
            }
            logLong(TAG, "sendBatch: $eventsString")
            // Each chunk is uploaded in its own async child, so the requests of one batch run
            // concurrently.
            results.add(
                async {
                    val url = fullBatch.batchData.url
                    logd("NetworkProvider", "post() called with: url = $url")
                    val request = NetworkProvider.PostRequestBuilder().apply {
                        setBody(eventsString)
                    }.build(url)
                    val method = NetworkProvider.METHOD_POST
                    // The blocking HttpURLConnection work runs on the IO dispatcher; every path
                    // inside the block resumes the continuation once before it returns.
                    val result = withContext(Dispatchers.IO) {
                        suspendCancellableCoroutine<AvResult<Unit, NetworkError>> { continuation ->
                            try {
                                val connection = URL(request.url).openConnection() as HttpURLConnection
                                connection.requestMethod = method
                                // The User-Agent comes from the http.agent system property.
                                connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                                request.accept?.let {
                                    connection.setRequestProperty("Accept", it.value)
                                }
                                request.contentType?.let {
                                    connection.setRequestProperty("Content-type", it.value)
                                }
                                // Timeouts are read from the current SDK config for each request
                                // and converted to whole milliseconds as Int.
                                connection.connectTimeout = getSdkConfig().networkConnectionTimeout.inWholeMilliseconds.toInt()
                                connection.readTimeout = getSdkConfig().networkReadTimeout.inWholeMilliseconds.toInt()
                                // The body is written as UTF-8 only when the request has one.
                                request.body?.let { body ->
                                    OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                                        writer.write(body)
                                        writer.flush()
                                        writer.close()
                                        connection.outputStream.close()
                                    }
                                }
                                // Reading responseCode is what sends the request and reads the
                                // status line, so it must come after the body is written.
                                logd("NetworkProvider", "HTTP($method): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
                                logd("NetworkProvider", "download of type ${Unit::class} for ${request.url}")
                                val responseCode = connection.responseCode
                                // Any status outside 200..299 becomes a Network failure with the
                                // code; reading the message is guarded separately, so a failure
                                // there only gives a null message.
                                if (responseCode !in 200 until 300) {
                                    val message = try {
                                        connection.responseMessage
                                    } catch (t: Throwable) {
                                        null
                                    }
                                    continuation.resume(AvResult.Failure(NetworkError.Network(connection.responseCode, message)))
                                } else {
                                    continuation.resume(AvResult.Success(Unit))
                                }
                                connection.disconnect()
                            } catch (e: MalformedURLException) {
                                logd("NetworkProvider", "MalformedURLException = $e")
                                continuation.resume(AvResult.Failure(NetworkError.InvalidUrl(request.url)))
                            } catch (e: SocketTimeoutException) {
                                logd("NetworkProvider", "SocketTimeoutException = $e")
                                continuation.resume(
                                    AvResult.Failure(
                                        NetworkError.Timeout(
                                            getSdkConfig().networkConnectionTimeout.inWholeMilliseconds,
                                            getSdkConfig().networkReadTimeout.inWholeMilliseconds
                                        )
                                    )
                                )
                            } catch (e: ProtocolException) {
                                logd("NetworkProvider", "ProtocolException = $e")
                                continuation.resume(AvResult.Failure(NetworkError.Protocol(e.message)))
                            } catch (e: Throwable) {
                                logd("NetworkProvider", "Exception = $e")
                                continuation.resume(AvResult.Failure(NetworkError.Generic(e)))
                            }
                        }
                    }
                    // On success every event of the chunk is deleted from storage by its timestamp
                    // and the child returns true; on failure the events stay stored and the child
                    // returns false.
                    if(result is AvResult.Success) {
                        logd(TAG, "sendBatch($index/${eventsToSend.size}): sent successfully")
                        it.forEach { event ->
                            database.removeEvent(event.timeEpochUtc)
                        }
                        return@async true
                    } else if(result is AvResult.Failure) {
                        logd(TAG, "sendBatch($index/${eventsToSend.size}): failed to send, ${result.value}")
                    }
                    return@async false
                }
            )
        }

        // Waits for all chunk uploads. The batch is marked successful only when every chunk
        // succeeded; with no chunks at all, because nothing passed the filter, 0 >= 0 also marks
        // it successful.
        val awaitAll = results.awaitAll()
        val successCount = awaitAll.count { it }
        if (successCount >= eventsToSend.size) {
            logd(TAG, "sendBatch: ${batchString(fullBatch)} $eventCount/${fullBatch.events.size} sent success")
            database.batchSendingSuccess(fullBatch.batchData.timeUtc)
        } else {
            logd(TAG, "sendBatch: ${batchString(fullBatch)} $eventCount/${fullBatch.events.size} sent failure")
            database.batchSendingFailed(fullBatch.batchData.timeUtc)
        }
    }

    companion object {
        /**
         * The class's simple name is used as the log tag.
         */
        private val TAG = LoggerAnalyticsReportingJob::class.simpleName.toString()

        // Shared by all instances so that only one job sends events at a time
        private val singleInstanceMutex = Mutex()
    }
}
