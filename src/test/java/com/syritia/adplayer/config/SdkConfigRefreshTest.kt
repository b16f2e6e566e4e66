/*
 * Tests how the SDK's config is fetched, kept and parsed. A start from a minimal stored config
 * asks for a refresh that waits for the network; once networkUp reports the network, the served
 * values replace the placeholder "not-set" server time and are stored for the next start. Two
 * tests use answerLateOnce to make the service hang on its first request to a path. A short read
 * timeout and retry interval then show that the SDK gives up on that request and gets the answer
 * on its retry. The last test parses values directly.
 */
package com.syritia.adplayer.config

import android.app.Application
import com.garmebex.`in`.testsupport.Wait
import com.syritia.adplayer.analytics.freshInstall
import com.syritia.adplayer.analytics.networkUp
import com.syritia.adplayer.analytics.startSdk
import com.syritia.adplayer.analytics.waitUntil
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.debugbridge.AdPlayerDebugBridge
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.adserver.AdServer
import stub.adserver.SdkConfigService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkConfigRefreshTest {

    @Test
    fun theSdkStartRefreshesTheConfigFromTheConfigServiceAndStoresIt() {
        val app: Application = RuntimeEnvironment.getApplication()
        val server = AdServer.shared()
        SdkConfigService().register(server)
        freshInstall(app)
        // Crash reports and tracking are turned off, so the only traffic is the config request.
        startSdk(app, JSONObject().put("sendCrashReports", false).put("sendTrackingEvents", false))
        val provider = di.get(SdkConfigProvider::class)
        // "not-set" marks a config the service has not yet served.
        assertEquals("not-set", provider.config.value.serverTimeUTC)

        // the refresh the start asked for waits for the network
        networkUp(app)

        waitUntil("the served config") { provider.config.value.serverTimeUTC != "not-set" }
        // the service's values for this app's bundle, its own listener, and the SDK's defaults
        val config = provider.config.value
        // 20 and the listener URL come from the service, while maxNumOfPlacementsPerTag is absent
        // and falls back to the parser's default.
        assertEquals(20, config.analyticsMaxBatchSize)
        assertEquals("${server.baseUrl()}/listener?type=analytics", config.analyticsUrl)
        assertEquals(SdkConfigParser.DEFAULT.maxNumOfPlacementsPerTag, config.maxNumOfPlacementsPerTag)
        // and kept for the next start
        assertEquals(config, StoredSdkConfigProviderObject.getStoredConfig(PersistentStorageFactoryObject, app))
    }

    @Test
    fun aConfigRequestTheServiceDoesNotAnswerFailsAtTheReadTimeoutAndTheRetryGetsTheConfig() {
        val app: Application = RuntimeEnvironment.getApplication()
        val server = AdServer.shared()
        val service = SdkConfigService()
        val release = answerLateOnce(server, service, "/config/sdk")
        try {
            freshInstall(app)
            // A 1000 ms read timeout and a 100 ms retry base make the hung first request fail fast
            // and the retry follow soon after.
            startSdk(app, slowServiceConfig())
            val provider = di.get(SdkConfigProvider::class)
            networkUp(app)

            Wait.until("the config of the second try") { provider.config.value.serverTimeUTC != "not-set" }
            // The late handler took the first request, so the service itself counts only the retry
            // that served the config.
            assertEquals(1, service.requests())
        } finally {
            // Releases the handler blocked on await, so its thread ends even if the wait failed.
            release.countDown()
        }
    }

    @Test
    fun anEchoRequestTheServiceDoesNotAnswerFailsAtTheReadTimeoutAndTheRetryGetsTheEcho() {
        val app: Application = RuntimeEnvironment.getApplication()
        val server = AdServer.shared()
        val release = answerLateOnce(server, SdkConfigService(), "/echo")
        // The echo answers with this config; it is reset in the finally block, so later tests do
        // not get it.
        AdPlayerDebugBridge.echoConfig = JSONObject().put("serverTimeUTC", "echoed")
        try {
            freshInstall(app)
            startSdk(app, slowServiceConfig())
            val provider = di.get(SdkConfigProvider::class)
            networkUp(app)

            Wait.until("the echo of the second try") { provider.config.value.serverTimeUTC == "echoed" }
        } finally {
            AdPlayerDebugBridge.echoConfig = null
            release.countDown()
        }
    }

    /** A stored config with a short read timeout and retry interval. */
    private fun slowServiceConfig() = JSONObject().put("sendCrashReports", false).put("sendTrackingEvents", false)
        .put("networkReadTimeoutMilli", 1000).put("configDownloadRetryBaseMilli", 100)

    /**
     * The service takes the first request of [path] but answers it only when the returned latch is
     * released; the requests after it are the service's own.
     */
    private fun answerLateOnce(server: AdServer, service: SdkConfigService, path: String): CountDownLatch {
        val release = CountDownLatch(1)
        service.register(server)
        // The handler first re-registers the service, so requests after this one reach the
        // service's own handlers. It then blocks until the latch is released and closes the
        // exchange without writing a response, so the SDK's read times out.
        server.handle(path) { exchange ->
            service.register(server)
            release.await()
            exchange.close()
        }
        return release
    }

    @Test
    fun aBadValueFallsBackToItsDefaultAndABadConfigToNone() {
        // "many" is not a number, so analyticsMaxBatchSize falls back to its default, while the
        // valid 7 is kept.
        val config = SdkConfigParser.parse("""{"analyticsMaxBatchSize": "many", "analyticsRetries": 7}""")!!
        assertEquals(SdkConfigParser.DEFAULT.analyticsMaxBatchSize, config.analyticsMaxBatchSize)
        assertEquals(7, config.analyticsRetries)
        // Text that is not JSON yields no config at all rather than defaults.
        assertNull(SdkConfigParser.parse("not a config"))
    }
}
