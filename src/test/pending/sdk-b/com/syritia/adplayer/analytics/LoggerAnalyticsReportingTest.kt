package com.syritia.adplayer.analytics

import android.app.Application
import android.content.Context
import android.database.DatabaseUtils
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsReportingWorker
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsStorage
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsStorageSql
import com.syritia.adplayer.analytics.logger.RealtimeReporter
import com.syritia.adplayer.analytics.logger.RealtimeReporterType
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.network.NetworkProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.adserver.AdServer
import stub.adserver.ListenerService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerAnalyticsReportingTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
    }

    private fun config(listenerBase: String) = JSONObject()
        .put("analyticsUrl", "$listenerBase/?token=test")
        .put("analyticsMinLogLevel", AnalyticsEventType.DEBUG.ordinal)
        .put("analyticsMaxBatchSize", 2)
        .put("analyticsBatchFormat", "json")
        .put("analyticsRetries", 3)
        .put("analyticsSendRealtimeAfterSec", -1)
        .put("sendTrackingEvents", false)
        .put("sendCrashReports", false)

    private val storage get() = di.get(LoggerAnalyticsStorage::class)

    private fun storedEvents(): Long =
        DatabaseUtils.queryNumEntries((storage as LoggerAnalyticsStorageSql).readableDatabase, "event")

    /** A session of three events, stored and closed as the SDK does when a session ends. */
    private fun recordSession(sessionId: String) {
        val analytics = di.get(Analytics::class)
        // events are keyed by their millisecond: one per millisecond at most
        for (event in listOf(
            AnalyticsEvent.SessionStart(sessionId),
            AnalyticsEvent.ApiCall("initializePublisher"),
            AnalyticsEvent.Error("TagFailed", "no fill"),
            AnalyticsEvent.Misuse("getTagWhenReady", "nullCallback"),
        )) {
            analytics.onAnalyticsEventSync(event)
            Thread.sleep(5)
        }
        // the session start is stored as an event of the batch too
        waitUntil("4 stored events") { storedEvents() == 4L }
        runBlocking { analytics.onSessionEnded() }
    }

    @Test
    fun storedEventsAreSentInChunksOnTheNextStart() {
        val server = AdServer.shared()
        val listener = ListenerService().also { it.register(server) }
        startSdk(context, config(server.baseUrl()).put("analyticsSendRealtimeAfterSec", 0))
        recordSession("session-1")

        // what the SDK's start does after a session was stored
        di.get(RealtimeReporter::class, RealtimeReporterType.ANALYTICS.diKey).start()

        waitUntil("the batch to be sent") {
            listener.events().count { it.optString("sdkSessionId") == "session-1" } == 5 &&
                runBlocking { storage.countBatchToSend() } == 0
        }
        val sent = listener.events().filter { it.optString("sdkSessionId") == "session-1" }
        assertEquals(
            setOf("sessionStart", "apiCall", "error", "misuse", "sessionEnd"),
            sent.map { it.getString("event") }.toSet()
        )
        // five events in chunks of two
        assertEquals(setOf(1, 2, 3), sent.map { it.getInt("chunkNumber") }.toSet())
        assertEquals(1, sent.single { it.getString("event") == "sessionEnd" }.getInt("errorsCount"))
        assertEquals(0L, storedEvents())
    }

    @Test
    fun aFailedSendKeepsTheBatchForTheNextTry() {
        // a listener that is not there yet: the server answers 404
        val server = AdServer.start()
        try {
            startSdk(context, config(server.baseUrl()))
            recordSession("session-2")
            val send = {
                runBlocking {
                    LoggerAnalyticsReportingWorker.sendEvents(
                        "test", context, di.get(SdkConfigProvider::class), storage,
                        di.get(NetworkProvider::class), di.get(AnalyticsDataProvider::class)
                    )
                }
            }

            assertTrue(!send().isSuccess)
            assertEquals(1, runBlocking { storage.countBatchToSend() })
            assertEquals(4L, storedEvents())

            val listener = ListenerService().also { it.register(server) }
            assertTrue(send().isSuccess)
            assertEquals(0, runBlocking { storage.countBatchToSend() })
            assertEquals(5, listener.events().size)
        } finally {
            server.stop()
        }
    }
}
