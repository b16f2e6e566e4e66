package com.syritia.adplayer.analytics

import android.app.Application
import android.content.Context
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.analytics.crashreporitng.crashesHandler
import com.syritia.adplayer.analytics.logger.RealtimeReporter
import com.syritia.adplayer.analytics.logger.RealtimeReporterType
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.di.di
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        crashesHandler = null
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    @Test
    fun aCrashIsStoredAndReportedOnTheNextStart() {
        val context: Context = RuntimeEnvironment.getApplication()
        val server = AdServer.shared()
        val listener = ListenerService().also { it.register(server) }
        val config = JSONObject()
            .put("sendCrashReports", true)
            .put("crashReportUrl", "${server.baseUrl()}/?token=crash")
            .put("analyticsSendRealtimeAfterSec", 0)
            .put("sendTrackingEvents", false)
        val chained = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained += e }
        startSdk(context, config)

        // an uncaught exception thrown in the SDK's code (this test lives in its package)
        val crash = IllegalStateException("player crashed", RuntimeException("root cause"))
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertEquals(listOf<Throwable>(crash), chained)
        val storage = CrashesStorageFactoryObject.get(context, PersistentStorageFactoryObject, StoredSdkConfigProviderObject)
        assertTrue(runBlocking { storage.getExceptionsCount(17) } == 1)

        // the next start reports what is stored
        startSdk(context, config)
        di.get(RealtimeReporter::class, RealtimeReporterType.CRASH.diKey).start()

        waitUntil("the crash report") { runBlocking { storage.getUnsentExceptionsCount() } == 0 }
        val report = listener.crashReports().single { it.getString("event") == "root cause" }
        assertEquals(AnalyticsEventType.EXCEPTION.ordinal, report.getInt("eventType"))
        assertTrue(report.getString("stacktrace").contains("player crashed"))
    }
}
