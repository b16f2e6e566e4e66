package com.syritia.adplayer.config

import android.app.Application
import com.syritia.adplayer.analytics.freshInstall
import com.syritia.adplayer.analytics.networkUp
import com.syritia.adplayer.analytics.startSdk
import com.syritia.adplayer.analytics.waitUntil
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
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
        startSdk(app, JSONObject().put("sendCrashReports", false).put("sendTrackingEvents", false))
        val provider = di.get(SdkConfigProvider::class)
        assertEquals("not-set", provider.config.value.serverTimeUTC)

        // the refresh the start asked for waits for the network
        networkUp(app)

        waitUntil("the served config") { provider.config.value.serverTimeUTC != "not-set" }
        // the service's values for this app's bundle, its own listener, and the SDK's defaults
        val config = provider.config.value
        assertEquals(20, config.analyticsMaxBatchSize)
        assertEquals("${server.baseUrl()}/listener?type=analytics", config.analyticsUrl)
        assertEquals(SdkConfigParser.DEFAULT.maxNumOfPlacementsPerTag, config.maxNumOfPlacementsPerTag)
        // and kept for the next start
        assertEquals(config, StoredSdkConfigProviderObject.getStoredConfig(PersistentStorageFactoryObject, app))
    }

    @Test
    fun aBadValueFallsBackToItsDefaultAndABadConfigToNone() {
        val config = SdkConfigParser.parse("""{"analyticsMaxBatchSize": "many", "analyticsRetries": 7}""")!!
        assertEquals(SdkConfigParser.DEFAULT.analyticsMaxBatchSize, config.analyticsMaxBatchSize)
        assertEquals(7, config.analyticsRetries)
        assertNull(SdkConfigParser.parse("not a config"))
    }
}
