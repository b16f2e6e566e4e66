/*
 * Runs the crash path across two simulated app starts. The first start is offline with crash
 * reporting on; an uncaught exception is handed to the default handler. The test checks that the
 * exception was passed on to the app's own earlier handler and stored as one unsent crash. The
 * second start brings the network up, so WorkManager runs the crash job, which posts the report to
 * the listener and empties the store. setUp's freshInstall and tearDown's handler restore keep the
 * test independent of others in the same JVM.
 */
package com.syritia.adplayer.analytics

import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.syritia.adplayer.analytics.crashreporitng.CrashReportingWorker
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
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
class CrashReportingTest {

    /**
     * Read when the test instance is built, before any start in this test replaces it, so tearDown
     * can put it back.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    /** What reached the handler the app had before the SDK's. */
    private val passedOn = mutableListOf<Throwable>()

    @Before
    fun setUp() {
        // Called only for its side effect; the returned server is not kept here.
        AdServer.shared()
        freshInstall(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    /** A run of the app, which has its own uncaught-exception handler. */
    private fun runApp(app: Application, config: JSONObject) {
        // Installed before the start, so the handler the start installs has this one to pass
        // exceptions on to; passedOn records what arrives.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        startSdk(app, config)
    }

    @Test
    fun aCrashIsStoredAndReportedOnTheNextStart() {
        val app: Application = RuntimeEnvironment.getApplication()
        val server = AdServer.shared()
        val listener = ListenerService().also { it.register(server) }
        val config = JSONObject()
            .put("sendCrashReports", true)
            .put("crashReportUrl", "${server.baseUrl()}/?token=crash")
            .put("crashReportSendRealtimeAfterSec", 3600)
            .put("analyticsSendRealtimeAfterSec", 3600)
            .put("sendTrackingEvents", false)
        // the device is offline: WorkManager keeps the crash job waiting
        runApp(app, config)

        // an uncaught exception thrown in the SDK's code (this test lives in its package)
        val crash = IllegalStateException("player crashed", RuntimeException("root cause"))
        // Invoked directly rather than thrown, so the test thread keeps running; the handler here
        // is the one the start installed over the app's.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        // Exactly one throwable, the same instance, shows that the crash was passed on once and
        // not swallowed.
        assertEquals(listOf<Throwable>(crash), passedOn)
        val storage = CrashesStorageFactoryObject.get(app, PersistentStorageFactoryObject, StoredSdkConfigProviderObject)
        // Read from the same store the SDK writes to: one crash is kept while the device is
        // offline.
        assertEquals(1, runBlocking { storage.getUnsentExceptionsCount() })

        // the next start; the device comes online and WorkManager runs the crash job
        runApp(app, config)
        // Comes after the start, so the network callbacks registered during it are told about the
        // network.
        networkUp(app)

        // A lambda, so each poll queries WorkManager afresh; crash jobs are tagged with the
        // worker's class name.
        val crashJobs = { WorkManager.getInstance(app).getWorkInfosByTag(CrashReportingWorker::class.java.name).get() }
        waitUntil("the crash job to succeed") { crashJobs().any { it.state == WorkInfo.State.SUCCEEDED } }
        // The report's event is the root cause's message, while its stacktrace still holds the
        // outer exception's message.
        val report = listener.crashReports().single { it.getString("event") == "root cause" }
        assertEquals(AnalyticsEventType.EXCEPTION.ordinal, report.getInt("eventType"))
        assertTrue(report.getString("stacktrace").contains("player crashed"))
        // A sent crash leaves the store, so the next start does not report it again.
        assertEquals(0, runBlocking { storage.getUnsentExceptionsCount() })
    }
}
