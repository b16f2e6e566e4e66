/*
 * Checks how the logger's analytics leave the device. Each run stores its events in the SQL
 * storage and waits until they are there. The next start, online, closes the session's batch and
 * asks Android to start LoggerAnalyticsReportingService; the test runs that service itself, which
 * leaves the sending to the unique WorkManager job. The tests check the chunked payloads, that a
 * failed send keeps its batch and a failure flag until a later start reports it, and that the
 * location data carries the fix's accuracy.
 */
package com.syritia.adplayer.analytics

import android.Manifest
import android.app.Application
import android.database.DatabaseUtils
import android.location.Location
import android.location.LocationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsReportingService
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsStorage
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsStorageSql
import com.syritia.adplayer.analytics.logger.RealtimeReporterObject
import com.syritia.adplayer.analytics.logger.RealtimeReporterType
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.di
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.adserver.AdServer
import stub.adserver.ListenerService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerAnalyticsReportingTest {

    /**
     * Set in setUp before any test uses it.
     */
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AdServer.shared()
        // Clears the SDK's preferences and WorkManager, so batches and jobs left by earlier tests
        // do not count here.
        freshInstall(app)
    }

    /** Stored by an earlier run: small chunks; batches younger than an hour are left to WorkManager. */
    private fun config(listenerBase: String) = JSONObject()
        .put("analyticsUrl", "$listenerBase/?token=test")
        .put("analyticsMinLogLevel", AnalyticsEventType.DEBUG.ordinal)
        .put("analyticsMaxBatchSize", 2)
        .put("analyticsBatchFormat", "json")
        .put("analyticsRetries", 5)
        .put("analyticsSendRealtimeAfterSec", 3600)
        .put("sendTrackingEvents", false)
        .put("sendCrashReports", false)

    /**
     * Looked up on each use, so it reads whatever the dependency container holds after the latest
     * start.
     */
    private val storage get() = di.get(LoggerAnalyticsStorage::class)

    /**
     * Counts the rows of the "event" table; the cast fails if the container holds another storage
     * implementation.
     */
    private fun storedEvents(): Long =
        DatabaseUtils.queryNumEntries((storage as LoggerAnalyticsStorageSql).readableDatabase, "event")

    /** The logger's job, as WorkManager reports it. */
    private fun loggerJob(): WorkInfo =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("AdPlayerLoggerAnalyticsWork").get().single()

    /** A run of the app: the SDK starts (a new session, its batch) and the events are recorded. */
    private fun runApp(config: JSONObject, events: List<AnalyticsEvent>) {
        startSdk(app, config)
        val analytics = di.get(Analytics::class)
        // Rows from earlier runs remain, so the wait counts only this run's events above the
        // baseline.
        val before = storedEvents()
        for (event in events) {
            analytics.onAnalyticsEvent(event)
            // events are keyed by their millisecond
            Thread.sleep(5)
        }
        // Events are recorded asynchronously; with two ApiCalls and one placement, the wait ends
        // once three rows have been added.
        waitUntil("the events to be stored") { storedEvents() >= before + events.size }
    }

    /**
     * The next start, online: it closes the last session's batch and starts the reporting service,
     * which Android runs.
     */
    private fun nextStart(config: JSONObject) {
        // Set before the start, so WorkManager's network constraint sees a validated network when
        // it is read.
        deviceOnline(app)
        // Cleared so that nextStartedService returns the service this start asked for, not one
        // from an earlier start.
        shadowOf(app).clearStartedServices()
        startSdk(app, config)
        val intent = shadowOf(app).nextStartedService
        assertEquals(LoggerAnalyticsReportingService::class.java.name, intent.component!!.className)
        // Robolectric records started services without running them, so the test creates the
        // service and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(LoggerAnalyticsReportingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun theLocationDataCarriesTheFixAccuracy() {
        // The permission and the last known GPS fix must be in place before the start, because
        // location reporting is turned on by the stored config.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.08
            longitude = 34.78
            accuracy = 12f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        startSdk(app, JSONObject().put("reportLocation", true))

        // 12f is the accuracy set on the fix above, reported in the location data as
        // accuracyMeters.
        assertEquals(12f, di.get(AnalyticsDataProvider::class).getLocationData()["accuracyMeters"])
    }

    @Test
    fun storedEventsAreSentInChunksByTheWorkManagerJob() {
        // a listener of this test's own
        val server = AdServer.start()
        try {
            val listener = ListenerService().also { it.register(server) }
            val calls = listOf("callA", "callB")
            val placement = AnalyticsEvent.PlacementDisplayed(PlacementId("placement-home"), "tag-home", PlacementType.Inread, 1, true)
            // Three events against analyticsMaxBatchSize 2 must be split into at least two chunks.
            runApp(config(server.baseUrl()), calls.map { AnalyticsEvent.ApiCall(it) } + placement)

            nextStart(config(server.baseUrl()))

            waitUntil("the job to succeed") { loggerJob().state == WorkInfo.State.SUCCEEDED }
            val sent = listener.events()
            assertTrue(sent.map { it.optString("name") }.containsAll(calls))
            assertTrue(sent.any { it.optString("placementId") == "placement-home" })
            // the session's summary counts the placement shown
            assertEquals(1, sent.single { it.getString("event") == "sessionEnd" }.getInt("placementsDisplayedCount"))
            // chunks of at most two events, numbered from 1
            val chunks = sent.groupBy { it.getInt("chunkNumber") }
            // The chunk numbers must be exactly 1..n with no gaps; for example, five events in
            // chunks of two give chunks 1, 2 and 3.
            assertEquals((1..chunks.size).toSet(), chunks.keys)
            assertTrue(chunks.size >= 2 && chunks.values.all { it.size <= 2 })
            // Nothing is left waiting in storage once the job has succeeded.
            assertEquals(0, runBlocking { storage.countBatchToSend() })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFailedSendIsKeptAndSentOnTheNextStart() {
        // the listener is not there yet: the server answers 404
        val server = AdServer.start()
        try {
            val config = config(server.baseUrl())
            runApp(config, listOf(AnalyticsEvent.ApiCall("callD")))
            nextStart(config)

            // One attempt made and the job enqueued again means the send failed and WorkManager is
            // waiting to retry it (the config allows 5 retries).
            waitUntil("the job to fail and wait for its retry") {
                loggerJob().runAttemptCount == 1 && loggerJob().state == WorkInfo.State.ENQUEUED
            }
            // kept for the next try (a send that the start's reporter may have begun meanwhile ends too)
            waitUntil("the batch to be kept") { runBlocking { storage.countBatchToSend() } == 1 }
            // The failure flag is kept in the default persistent storage under the analytics
            // reporter's key.
            val failures = PersistentStorageFactoryObject.getDefaultStorage(app)
            assertTrue(RealtimeReporterObject.didHaveWorkReportingFailure(failures, RealtimeReporterType.ANALYTICS.storageKey))

            // the listener is back; the next start reports what the failed job left
            val listener = ListenerService().also { it.register(server) }
            // A plain start with no reporting service run by hand: any send from here on comes
            // from the start's own reporter.
            startSdk(app, config)

            waitUntil("the kept batch to be sent") { listener.events().any { it.optString("name") == "callD" } }
            // The flag is cleared once the kept batch has been sent.
            waitUntil("the failure to be handled") {
                !RealtimeReporterObject.didHaveWorkReportingFailure(failures, RealtimeReporterType.ANALYTICS.storageKey)
            }
        } finally {
            // Stopped even when an assertion fails, so the port and its threads do not outlive the
            // test.
            server.stop()
        }
    }
}
