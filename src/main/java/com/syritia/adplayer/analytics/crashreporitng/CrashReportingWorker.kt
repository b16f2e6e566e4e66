/*
 * Uploads stored exception reports to a server as a WorkManager background job. The constructor
 * resolves storage, network, config, analytics and realtime-reporter dependencies, leaving a field
 * null if its lookup fails. doWork runs sendExceptions while holding a lock shared by all worker
 * instances. sendExceptions reads unsent exceptions oldest first and, for each one, runs one send
 * per unsent occurrence, waiting for them all before moving to the next exception. Each send
 * builds a JSON body, posts it over HttpURLConnection and records success or failure by hash in
 * storage. The worker asks to be retried while storage still reports unsent exceptions.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.analytics.logger.RealtimeReporter
import com.syritia.adplayer.analytics.logger.RealtimeReporterType
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayer.utils.AdPlayerResult
import com.syritia.adplayer.utils.onFailure
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock as diLock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.network.isSuccess
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.onFailureSuspend
import com.syritia.adplayermp.utils.onSuccessSuspend
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * [Worker] class that sends exceptions to the server.
 */
class CrashReportingWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    companion object {
        /**
         * hashCode() here belongs to the companion object, so every worker instance in the process
         * logs with the same tag.
         */
        private val TAG = CrashReportingWorker::class.simpleName + "(${hashCode()})"

        // make sure that only one instance of this worker is running at a time
        private val singleInstanceLock = ReentrantLock()

        /**
         * Builds and posts one report for info, then records the outcome in storage by info.hash.
         * Every Exception from building, sending or recording is caught and logged here rather
         * than rethrown, so a failed report leaves it counted as unsent for a later run instead of
         * failing the caller's await.
         */
        private suspend fun sendException(info: ExceptionInfo,
                                          sendFullInfo: Boolean,
                                          networkProvider: NetworkProvider,
                                          storage: CrashesStorage,
                                          analyticsDataProvider: AnalyticsDataProvider?) {
            // try to send exception on a new coroutine scope. If it fails, it will be retried in the next worker run
            coroutineScope {
                try {
                    val data = JSONObject()
                    // A null analyticsDataProvider adds no time, exception or severity fields, and
                    // the report still goes out with the fields set below.
                    analyticsDataProvider?.getTimeFields(info.timeEpochUtc)?.forEach { data.put(it.key, it.value) }
                    if (sendFullInfo)
                        analyticsDataProvider?.getExceptionData()?.forEach { data.put(it.key, it.value) }
                    else
                        analyticsDataProvider?.getBasicExceptionData()?.forEach { data.put(it.key, it.value) }
                    analyticsDataProvider?.getSeverity(AnalyticsEventType.EXCEPTION.ordinal)?.forEach { data.put(it.key, it.value) }
                    // JSONObject.put replaces an existing key, so these fixed fields overwrite
                    // provider fields of the same name, and info.data below can overwrite them in
                    // turn.
                    data.put("sdkSessionId", info.sessionId.value)
                    data.put("event", info.message)
                    data.put("eventType", AnalyticsEventType.EXCEPTION.ordinal)
                    data.put("hash", info.hash)
                    // The stack trace and attached data go only into the first send of an
                    // exception; repeat sends carry the basic data only.
                    if (sendFullInfo) {
                        data.put("stacktrace", info.stackTrace)
                        info.data.forEach { data.put(it.key, it.value) }
                    }

                    log(TAG, "sendException: sending $data")
                    log(TAG, "sendException: url ${info.url}")

                    // runBlocking makes the HTTP exchange finish on the calling thread before
                    // sendException returns, so it never suspends mid-request.
                    runBlocking {
                        val url = info.url
                        log("NetworkProvider", "post() called with: url = $url")
                        val builder = NetworkProvider.PostRequestBuilder()
                        builder.body = data.toString()
                        val method = NetworkProvider.METHOD_POST.value
                        val request = builder.build(url)

                        // The block resumes the continuation before it returns, on both the
                        // success and failure paths. Connection exceptions therefore become
                        // NetworkError values handled by onFailureSuspend instead of propagating
                        // out.
                        suspendCancellableCoroutine<PlayerResult<Unit, NetworkError>> { continuation ->
                            try {
                                // A URL whose connection is not HTTP fails this cast, and the
                                // generic Throwable catch turns that into NetworkError.Generic.
                                val connection = URL(request.url).openConnection() as HttpURLConnection
                                connection.requestMethod = method
                                connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                                request.accept?.let { connection.setRequestProperty("Accept", it.value) }
                                request.contentType?.let { connection.setRequestProperty("Content-type", it.value) }
                                // Both timeouts are read from the current SDK config on every
                                // request, so config changes apply to the next send without
                                // restarting the worker.
                                connection.connectTimeout =
                                    networkProvider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
                                connection.readTimeout =
                                    networkProvider.sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()
                                request.body?.let { body ->
                                    connection.doOutput = true
                                    // The body stream is closed before responseCode is read in the
                                    // log line below. Reading responseCode is what completes the
                                    // request, so I/O errors surface at that point and reach the
                                    // catches.
                                    OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                                        writer.write(body)
                                        writer.flush()
                                        writer.close()
                                        connection.outputStream.close()
                                    }
                                }
                                log("NetworkProvider", "HTTP($method): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
                                log("NetworkProvider", "download of type ${Unit::class} for ${request.url}")
                                if (!connection.isSuccess()) {
                                    // responseMessage is read again inside a try, so an error
                                    // while reading it still yields a Network failure carrying the
                                    // status code and a null message.
                                    val responseMessage = try {
                                        connection.responseMessage
                                    } catch (t: Throwable) {
                                        null
                                    }
                                    continuation.resume(PlayerResult.failure(NetworkError.Network(connection.responseCode, responseMessage)))
                                } else {
                                    continuation.resume(PlayerResult.success(Unit))
                                }
                                // disconnect runs only on the normal path; connections from the
                                // catch branches are left to be released by the platform.
                                connection.disconnect()
                            } catch (e: MalformedURLException) {
                                log("NetworkProvider", "MalformedURLException = $e")
                                continuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
                            } catch (e: SocketTimeoutException) {
                                log("NetworkProvider", "SocketTimeoutException = $e")
                                // The timeout error carries both configured limits, because the
                                // exception does not say whether the connect or the read timeout
                                // fired.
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
                                continuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
                            } catch (e: Throwable) {
                                log("NetworkProvider", "Exception = $e")
                                continuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
                            }
                        }
                            .onSuccessSuspend {
                                log(TAG, "doWork: exception sent successfully")
                                try {
                                    storage.onExceptionSent(info.hash)
                                } catch (e: Exception) {
                                    loge(TAG, "doWork: failed to mark exception as sent: ${e.message}")
                                }
                            }
                            .onFailureSuspend { error ->
                                loge(TAG, "doWork: exception sending failed: ${error.message}")
                                try {
                                    storage.onExceptionFailedToSend(info.hash)
                                } catch (e: Exception) {
                                    loge(TAG, "doWork: failed to mark exception as failed to send: ${e.message}")
                                }
                            }
                    }
                } catch (e: Exception) {
                    // Reached when JSON building or the blocking request itself throws. This
                    // counts as a failed send, just like an HTTP error.
                    loge(TAG, "doWork: failed to send exception ${info.hash}: ${e.message}")
                    try {
                        storage.onExceptionFailedToSend(info.hash)
                    } catch (e: Exception) {
                        loge(TAG, "doWork: failed to mark exception as failed to send: ${e.message}")
                    }
                }
            }
        }

        /**
         * Returns success only when storage reports zero unsent exceptions after all sends. Any
         * remaining exception, or any error, yields failure.
         */
        internal suspend fun sendExceptions(networkProvider: NetworkProvider,
                                   storage: CrashesStorage,
                                   analyticsDataProvider: AnalyticsDataProvider?): AdPlayerResult<Unit, Unit> = coroutineScope {
            try {
                // ReentrantLock.withLock blocks the thread rather than suspending. A second worker
                // entering here waits until the first finishes its whole pass.
                singleInstanceLock.withLock {
                    log(TAG, "doWork() called")
                    try {
                        // using runBlocking to synchronously send exceptions, oldest first
                        runBlocking { storage.getUnsentExceptions() }
                            .sortedBy { it.exceptionInfo.timeEpochUtc }
                            .forEach { exContainer ->
                                log(TAG, "doWork: sending exception ${exContainer.exceptionInfo.message} (${exContainer.exceptionInfo.hash}) sessionId=${exContainer.exceptionInfo.sessionId}")

                                // delayed job for each exception unsent
                                val list = mutableListOf<Deferred<Unit>>()

                                // send exception as many times as it counts
                                // send full info about exception (with data attached) only when it is sent the first time
                                for (i in exContainer.unsentCount downTo 1) {
                                    // i counts down from unsentCount, so the full-info send
                                    // happens only when no occurrence was sent before. Example:
                                    // count 3 and unsentCount 3 give i=3 (full), 2 and 1 (basic).
                                    // Count 3 and unsentCount 2 give i=2 and 1, both basic.
                                    val isFirstTimeSending = exContainer.count == i
                                    log(TAG, "doWork: i=$i, isFirstTimeSending=$isFirstTimeSending")
                                    // All sends for one exception share its hash, so storage
                                    // records each outcome against the same entry.
                                    list.add(async {
                                        sendException(exContainer.exceptionInfo, isFirstTimeSending, networkProvider, storage, analyticsDataProvider)
                                    })
                                }
                                // not continuing while send exception started in list are executing
                                runBlocking { list.forEach { it.await() } }
                            }

                        // Storage is queried again after the sends rather than tracking results
                        // locally. A send that was recorded as failed therefore makes this pass
                        // return failure.
                        if (runBlocking { storage.getUnsentExceptionsCount() > 0 }) {
                            // there are still exceptions to send, so we will retry the worker later
                            AdPlayerResult.failure(Unit)
                        } else {
                            // all exceptions sent successfully
                            AdPlayerResult.success(Unit)
                        }
                    } catch (e: Exception) {
                        // A failure while reading storage or sending ends the pass early.
                        // Exceptions not yet reached stay unsent.
                        loge(TAG, "doWork: exception: ${e.message}")
                        AdPlayerResult.failure(Unit)
                    }.also {
                        log(TAG, "doWork: returning $it")
                    }
                }
            } catch (e: Exception) {
                // Catches errors from taking the lock or from the block that escape the inner
                // catch, and reports them as failure.
                loge(TAG, "doWork: exception: ${e.message}")
                AdPlayerResult.failure(Unit)
            }
        }
    }

    /**
     * These stay null when their lookup in init throws. doWork checks database and networkProvider
     * before any work and treats analyticsDataProvider and realtimeReporter as optional.
     */
    private var database: CrashesStorage? = null
    private var networkProvider: NetworkProvider? = null
    private var sdkConfigProvider: SdkConfigProvider? = null
    private var analyticsDataProvider: AnalyticsDataProvider? = null
    /**
     * internal rather than private, unlike the other dependencies.
     */
    internal var realtimeReporter: RealtimeReporter? = null

    /**
     * The lookups run in order, so a throw partway keeps the earlier fields set. For example, if
     * the AnalyticsDataProvider lookup throws, database and networkProvider are set while
     * analyticsDataProvider and realtimeReporter stay null. doWork then still sends, but without
     * provider fields and without failure reports.
     */
    init {
        try {
            // initialize dependencies - DB, file system, etc.
            AdPlayer.initializeWithoutApp(applicationContext)
            database = CrashesStorageFactoryObject.get(applicationContext, PersistentStorageFactoryObject, StoredSdkConfigProviderObject)
            // Each di access holds diLock.lock, and the cast throws if the entry has another type,
            // which sends control to the catch below.
            networkProvider = diLock.lock.withLock { di.get(NetworkProvider::class) } as NetworkProvider
            sdkConfigProvider = diLock.lock.withLock { di.get(SdkConfigProvider::class) } as SdkConfigProvider
            analyticsDataProvider = diLock.lock.withLock { di.get(AnalyticsDataProvider::class) } as AnalyticsDataProvider
            val diKey = RealtimeReporterType.CRASH.diKey
            realtimeReporter = diLock.lock.withLock { di.get(RealtimeReporter::class, diKey) } as RealtimeReporter
        } catch (e: Exception) {
            loge(TAG, "Failed to initialize CrashReportingWorker", e)
            // The analytics lookup has its own try, so a failure while reporting the init error
            // cannot escape the constructor.
            val analytics = diLock.lock.withLock {
                try {
                    di.getOrNull(Analytics::class, null)
                } catch (t: Throwable) {
                    // ignore, no analytics available
                    null
                }
            } as Analytics?
            analytics?.onAnalyticsEvent(
                AnalyticsEvent.Error("FailedToInitCrashReportingWorker", e.message)
            )
        }
    }

    /**
     * WorkManager calls doWork on a background thread, so runBlocking here blocks only that
     * thread. The result is retry while unsent exceptions remain, success when none remain, and
     * failure when the database or network dependency is missing.
     */
    override fun doWork(): Result = runBlocking {
        database?.let { db ->
            networkProvider?.let { network ->
                sendExceptions(network, db, analyticsDataProvider)
                    .onFailure { realtimeReporter?.onWorkReportingFailed() }

                // The count is read after sendExceptions has returned, whatever that call
                // reported, so the decision below is made afresh from storage.
                val unsentCount = db.getUnsentExceptionsCount()
                // return success only when there are no unsent exceptions
                if (unsentCount > 0)
                    // Result.retry lets WorkManager schedule this work again under its backoff
                    // policy, which is how leftover reports get another run.
                    Result.retry()
                else
                    Result.success()
            } ?: run {
                // Result.failure ends this work request without retry, since the network
                // dependency cannot appear later in this instance.
                loge(TAG, "doWork: networkProvider is null")
                realtimeReporter?.onWorkReportingFailed() // realtimeReporter assigned in init
                Result.failure()
            }
        } ?: run {
            // Without storage nothing can be read or marked, so the run fails at once, and a
            // failure report is sent only if realtimeReporter was resolved in init.
            loge(TAG, "doWork: database is null")
            realtimeReporter?.onWorkReportingFailed() // realtimeReporter assigned in init
            Result.failure()
        }
    }
}
