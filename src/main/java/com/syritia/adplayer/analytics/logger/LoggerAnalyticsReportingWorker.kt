/*
 * Uploads stored analytics batches from a WorkManager worker and builds a summarising session-end
 * event for a batch. Construction resolves storage, network, config and analytics data providers,
 * plus a realtime reporter, from the shared container under its lock; any failure is logged and
 * reported as an error event. doWork needs all four providers, runs sendEvents, then asks
 * WorkManager to retry while batches remain. sendEvents lets one caller at a time walk the counted
 * batches, fetch each and pass it to doSendBatch, then recounts to decide success.
 * addSessionEndEvent makes one pass over a batch's events and appends a sessionEnd event with
 * totals.
 */
package com.syritia.adplayer.analytics.logger

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.tags.AdPlayerEventType
import com.syritia.adplayer.utils.AdPlayerResult
import com.syritia.adplayer.utils.DeviceInformationResolverObject
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.mutableCopyOf
import com.syritia.adplayer.utils.onFailure
import com.syritia.adplayer.utils.toIos8601WithTimezone
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

internal class LoggerAnalyticsReportingWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    /**
     * These stay null if construction fails partway; lookups run in order, so an earlier field can
     * be set while later ones are null, and doWork fails on any null.
     */
    private var database: LoggerAnalyticsStorage? = null
    private var networkProvider: NetworkProvider? = null
    private var sdkConfigProvider: SdkConfigProvider? = null
    private var analyticsDataProvider: AnalyticsDataProvider? = null

    /**
     * Told about failed work through onWorkReportingFailed; stays null if its lookup or an earlier
     * one failed.
     */
    internal var realtimeAnalyticsReporter: RealtimeReporter? = null

    /**
     * Catching Exception here keeps the worker's constructor from throwing when setup fails.
     */
    init {
        try {
            AdPlayer.initializeWithoutApp(applicationContext)

            // Every lookup holds lock.lock, the same lock used around the container elsewhere in
            // this file; a failed cast throws and lands in the catch below.
            database =
                lock.lock.withLock { di.get(LoggerAnalyticsStorage::class) } as LoggerAnalyticsStorage

            networkProvider =
                lock.lock.withLock { di.get(NetworkProvider::class) } as NetworkProvider
            sdkConfigProvider =
                lock.lock.withLock { di.get(SdkConfigProvider::class) } as SdkConfigProvider
            analyticsDataProvider =
                lock.lock.withLock { di.get(AnalyticsDataProvider::class) } as AnalyticsDataProvider

            // The reporter is looked up by the ANALYTICS key, so this worker gets that registered
            // instance.
            val diKey = RealtimeReporterType.ANALYTICS.diKey
            realtimeAnalyticsReporter =
                lock.lock.withLock { di.get(RealtimeReporter::class, diKey) } as RealtimeReporter
        } catch (e: Exception) {
            loge(TAG, "Failed to initialize logger analytics reporting worker", e)
            // The lookup is wrapped in runCatching so a second failure while reporting cannot
            // escape the constructor; with no Analytics found, nothing is reported.
            val analytics = lock.lock.withLock {
                runCatching {
                    di.getOrNull(Analytics::class, null)
                }.getOrNull()
            } as Analytics?
            analytics?.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "FailedToInitAnalyticsReportingWorker",
                    e.message
                )
            )
        }
    }

    /**
     * Notifies the reporter when present and returns failure, so WorkManager does not retry this
     * run.
     */
    private fun onWorkFailed(): Result {
        realtimeAnalyticsReporter?.onWorkReportingFailed()
        return Result.failure()
    }

    /**
     * runBlocking bridges the suspending send into the synchronous doWork, blocking the worker
     * thread until it finishes.
     */
    override fun doWork(): Result = runBlocking {
        // A missing dependency means construction failed, so the run fails instead of retrying.
        val db = database ?: return@runBlocking onWorkFailed()
        val config = sdkConfigProvider ?: return@runBlocking onWorkFailed()
        val network = networkProvider ?: return@runBlocking onWorkFailed()
        val analytics = analyticsDataProvider ?: return@runBlocking onWorkFailed()

        // A failed send only notifies the reporter; the returned Result depends on the recount
        // below.
        sendEvents("WorkManager", applicationContext, config, db, network, analytics)
            .onFailure { realtimeAnalyticsReporter?.onWorkReportingFailed() }

        // Ask WorkManager to run again while batches are still pending
        val batchesNotSent = db.countBatchToSend()
        if (batchesNotSent > 0) {
            Result.retry()
        } else {
            Result.success()
        }
    }

    companion object {

        // Only one caller at a time may send the stored batches
        private val singleInstanceLock = ReentrantLock()

        /**
         * The hashCode() here is the companion object's, so the tag stays the same for every
         * worker instance in the process.
         */
        internal val TAG = LoggerAnalyticsReportingWorker::class.simpleName + "(${hashCode()})"

        /**
         * coroutineScope suspends until doSendBatchBlock and any children launched inside it
         * finish, rethrowing a child's failure to the caller.
         */
        internal suspend fun doSendBatch(
            context: Context,
            batch: FullBatch,
            database: LoggerAnalyticsStorage,
            sdkConfigProvider: SdkConfigProvider,
            networkProvider: NetworkProvider,
            analyticsDataProvider: AnalyticsDataProvider,
        ) {
            coroutineScope {
                doSendBatchBlock(
                    batch,
                    context,
                    sdkConfigProvider,
                    database,
                    analyticsDataProvider,
                    networkProvider,
                )
            }
        }

        /**
         * Any Throwable is logged and swallowed, leaving the batch without a sessionEnd event.
         */
        internal fun addSessionEndEvent(
            context: Context,
            batch: FullBatch,
            commonEventData: EventData,
        ) {
            log(TAG, "addSessionEndEvent() called with: batch = ${batch.batchData.sessionId}")
            try {
                var impressionsCount = 0
                // Stays "-1" without an initCompleted event; when several match, the last one in
                // list order wins.
                var initTime = "-1"
                var tagsDownloadedCount = 0
                var placementsCount = 0
                var inventoryCount = 0
                var userInteractionsCount = 0
                var firstAttachCount = 0
                var totalPlaybackTime = 0L
                var millisToFirstAttach = 0L
                var movedToFullscreenCount = 0
                var movedToFloatingCount = 0
                val firstPlayEvents = mutableListOf<EventData>()

                val tagPlaybackTimeMillis = mutableMapOf<String, MutableList<Long>>()

                // Reported as -1 when counting throws; runBlocking is used because this function
                // does not suspend.
                val exceptionsCount =
                    runCatching { runBlocking { countExceptions(context) } }.getOrDefault(-1)
                        .toInt()
                var tagNotReadyCount = 0
                var placementDisplayedWithoutTagCount = 0
                var errorsCount = 0

                for (event in batch.events) {
                    if (event.data["event"] == "playbackEvent" &&
                        event.data["description"] == AdPlayerEventType.AD_IMPRESSION.name
                    ) {
                        ++impressionsCount
                    }

                    if (event.data["event"] == "initCompleted" && event.data.containsKey("durationMilli")) {
                        initTime = event.data["durationMilli"]?.toString() ?: "-1"
                    }

                    if (event.data["event"] == "tagConfigSuccess") {
                        ++tagsDownloadedCount
                    }

                    // Only Inread placements whose count equals 1 are counted; tagAvailable is
                    // compared as text, so a Boolean false and the string "false" both match.
                    if (event.data["event"] == "placementDisplayed" &&
                        event.data["count"] == 1 &&
                        event.data["placementType"] == PlacementType.Inread.name
                    ) {
                        ++placementsCount
                        if(event.data["tagAvailable"]?.toString() == "false") {
                            ++tagNotReadyCount
                        }
                    }

                    if (event.data["event"] == "playbackEvent" &&
                        event.data["description"] == AdPlayerEventType.INVENTORY.name
                    ) {
                        ++inventoryCount
                    }

                    if (event.data["event"] == "userInteraction") {
                        ++userInteractionsCount
                    }

                    // Events without a parseable durationMilli are skipped entirely, so they
                    // affect neither the count nor the sum.
                    if (event.data["event"] == "PlayerFirstAttachedToPlacement" &&
                        event.data["placementType"] == PlacementType.Inread.name
                    ) {
                        event.data["durationMilli"]?.toString()?.toLongOrNull()?.let { millis ->
                            ++firstAttachCount
                            millisToFirstAttach += millis
                            log(TAG, "addSessionEndEvent: firstAttachTime = $millis")
                        }
                    }

                    // Durations are grouped per tagId; events missing a parseable duration or a
                    // tagId are dropped.
                    if (event.data["event"] == "playerDetached") {
                        event.data["durationMilli"]?.toString()?.toLongOrNull()?.let { playbackMillis ->
                            event.data["tagId"]?.toString()?.let { tagId ->
                                val eventsList =
                                    tagPlaybackTimeMillis.getOrPut(tagId) { mutableListOf() }
                                eventsList.add(playbackMillis)
                                log(TAG, "addSessionEndEvent: tagPlaybackTime of $tagId is $playbackMillis")
                            }
                        }
                    }

                    if (event.data["event"] == "movedToFullscreen") {
                        ++movedToFullscreenCount
                    }

                    if (event.data["event"] == "movedToFloating") {
                        ++movedToFloatingCount
                    }

                    if(event.data["event"] == "playerFirstPlay") {
                        firstPlayEvents.add(event)
                    }

                    if(event.data["event"] == "placementDisplayedWithoutTag") {
                        ++placementDisplayedWithoutTagCount
                    }

                    // Any event whose eventType equals the ERROR ordinal counts, whatever its
                    // event name.
                    if(event.data["eventType"] == AnalyticsEventType.ERROR.ordinal) {
                        ++errorsCount
                    }
                }

                // Integer division: attaches of 100, 150 and 200 ms give 450 / 3 = 150; attaches
                // of 100 and 101 ms give 100.
                val avgTimeToAttachMillis =
                    if (firstAttachCount <= 0) null else millisToFirstAttach / firstAttachCount

                // Only the first duration per tag is added: tag A [4000, 2000] and tag B [1500]
                // give 5500 ms, which toSeconds truncates to 5.
                for (values in tagPlaybackTimeMillis.values) {
                    totalPlaybackTime += (values.firstOrNull() ?: 0L)
                }

                // Taken from the earliest playerFirstPlay by timestamp; null when there is none or
                // its duration does not parse, and the key is then left out.
                val timeToFirstPlayMillis = firstPlayEvents
                    .minByOrNull { it.timeEpochUtc }
                    ?.data?.get("durationMilli")?.toString()?.toLongOrNull()

                log(
                    TAG,
                    "addSessionEndEvent: " +
                        "impressionsCount = $impressionsCount, " +
                        "initTime = $initTime, " +
                        "tagsDownloadedCount = $tagsDownloadedCount, " +
                        "placementsDisplayedCount = $placementsCount, " +
                        "inventoryCount = $inventoryCount, " +
                        "userInteractionsCount = $userInteractionsCount, " +
                        "firstAttachCount = $firstAttachCount, " +
                        "avgTimeToAttach = $avgTimeToAttachMillis, " +
                        "totalPlaybackTimeSec = ${TimeUnit.MILLISECONDS.toSeconds(totalPlaybackTime)}, " +
                        "movedToFullscreenCount = $movedToFullscreenCount, " +
                        "movedToFloatingCount = $movedToFloatingCount, " +
                        "exceptionsCount = $exceptionsCount, " +
                        "timeToFirstPlayMilli = $timeToFirstPlayMillis, " +
                        "tagNotReadyCount = $tagNotReadyCount, " +
                        "placementDisplayedNoTagCount = $placementDisplayedWithoutTagCount, " +
                        "errorsCount = $errorsCount"
                )
                // Keys from commonEventData are kept, and the sessionEnd values are written over
                // any with the same name.
                val newData = commonEventData.data.mutableCopyOf().apply {
                    put("event", "sessionEnd")
                    put("impressionsCount", impressionsCount)
                    put("initDurationMilli", initTime)
                    put("tagsDownloadedCount", tagsDownloadedCount)
                    put("placementsDisplayedCount", placementsCount)
                    put("inventoryCount", inventoryCount)
                    put("userInteractionsCount", userInteractionsCount)
                    put("firstAttachCount", firstAttachCount)
                    avgTimeToAttachMillis?.let {
                        put("avgTimeToAttachMilli", avgTimeToAttachMillis)
                    }
                    put("totalPlaybackTimeSec", TimeUnit.MILLISECONDS.toSeconds(totalPlaybackTime))
                    // Floating and fullscreen counts are sent only when some playback time was
                    // recorded; 999 ms still counts here although it reports as 0 seconds.
                    if(totalPlaybackTime > 0) {
                        put("movedToFloatingCount", movedToFloatingCount)
                        put("movedToFullscreenCount", movedToFullscreenCount)
                    }
                    put("exceptionsCount", exceptionsCount)
                    timeToFirstPlayMillis?.let {
                        put("timeToFirstPlayMilli", timeToFirstPlayMillis)
                    }
                    // Tag readiness counts are sent only when at least one Inread placement was
                    // counted.
                    if(placementsCount > 0) {
                        put("tagNotReadyCount", tagNotReadyCount)
                        put("placementDisplayedNoTagCount", placementDisplayedWithoutTagCount)
                    }
                    put("eventType", AnalyticsEventType.SESSION_END.ordinal)
                    // Battery level and available RAM are left out when the resolver returns null.
                    DeviceInformationResolverObject.getBatteryLevel(context)?.let {
                        put("batteryLevel", it.toFloat())
                    }
                    DeviceInformationResolverObject.getAvailableRam(context)?.let {
                        put("availableRam", it)
                    }
                    put("errorsCount", errorsCount)
                }
                // The new event takes the latest event time in the batch, so it never precedes
                // them; an empty batch gives -1.
                batch.events.add(
                    EventData(
                        batch.events.maxByOrNull { it.timeEpochUtc }?.timeEpochUtc ?: -1L,
                        AnalyticsEventType.SESSION_END.ordinal,
                        newData,
                    )
                )
            } catch (e: Throwable) {
                loge(TAG, "addSessionEndEvent: failed to add session end event", e)
            }
        }

        /**
         * Formats timeUtc as ISO-8601 in the current time zone, followed by the raw value in
         * parentheses.
         */
        internal fun batchString(batch: FullBatch): String =
            toIos8601WithTimezone(batch.batchData.timeUtc, TimeUtils.currentTimeZone) +
                "(${batch.batchData.timeUtc})"

        suspend fun sendEvents(
            caller: String,
            context: Context,
            sdkConfigProvider: SdkConfigProvider,
            database: LoggerAnalyticsStorage,
            networkProvider: NetworkProvider,
            analyticsDataProvider: AnalyticsDataProvider,
        ): AdPlayerResult<Unit, Unit> = try {
            // withLock blocks the calling thread, so a concurrent caller waits until the whole
            // send-and-recount here finishes.
            singleInstanceLock.withLock {
                // The count is taken once, and the loop runs exactly that many times even if a
                // fetch returns null; batches added meanwhile wait for a later call.
                var batchesCount = runBlocking { database.countBatchToSend() }.toInt()
                log(TAG, "sendEvents($caller) called with $batchesCount batches to send")
                while (batchesCount > 0) {
                    runBlocking { fetchFullBatch(database) }?.let { batch ->
                        runBlocking {
                            doSendBatch(
                                context,
                                batch,
                                database,
                                sdkConfigProvider,
                                networkProvider,
                                analyticsDataProvider
                            )
                        }
                    }
                    // Decrements whatever the send did; an exception from doSendBatch leaves the
                    // loop and reaches the outer catch, with withLock releasing the lock.
                    batchesCount -= 1
                }
                runBlocking { closeAllSendingBatches(database) }
                // Success only when the recount is zero: for example, 3 batches counted and 1
                // still pending afterwards gives failure.
                val newBatchesCount = runBlocking { database.countBatchToSend() }.toInt()
                log(TAG, "sendEvents($caller) finished with $newBatchesCount batches to send")
                if (newBatchesCount > 0) {
                    AdPlayerResult.failure(Unit)
                } else {
                    AdPlayerResult.success(Unit)
                }
            }
        } catch (e: Exception) {
            // Any exception from the locked block, including from storage calls, is logged and
            // turned into a failure result instead of propagating.
            loge(TAG, "Failed to sendEvents($caller)", e)
            AdPlayerResult.failure(Unit)
        }
    }
}
