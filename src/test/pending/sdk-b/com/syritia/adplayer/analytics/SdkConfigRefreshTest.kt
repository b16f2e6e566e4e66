package com.syritia.adplayer.analytics

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.syritia.adplayer.config.SdkConfigParser
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.network.NetworkManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stub.adserver.AdServer
import stub.adserver.SdkConfigService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkConfigRefreshTest {

    @Test
    fun theConfigIsRefreshedFromTheConfigServiceAndStored() {
        val context: Context = RuntimeEnvironment.getApplication()
        val server = AdServer.shared()
        SdkConfigService().register(server)
        startSdk(context, JSONObject().put("sendCrashReports", false).put("sendTrackingEvents", false))
        di.get(NetworkManager::class).start()
        // Android tells a newly registered callback that the default network is there
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        val provider = di.get(SdkConfigProvider::class)

        provider.refreshConfig(di.get(AnalyticsDataProvider::class))

        waitUntil("the served config") { provider.config.value.serverTimeUTC != "not-set" }
        // the service's values for this app's bundle, its own listener, and the SDK's defaults
        val config = provider.config.value
        assertEquals(20, config.analyticsMaxBatchSize)
        assertEquals("${server.baseUrl()}/listener?type=analytics", config.analyticsUrl)
        assertEquals(SdkConfigParser.DEFAULT.maxNumOfPlacementsPerTag, config.maxNumOfPlacementsPerTag)
        // and kept for the next start
        assertEquals(config, StoredSdkConfigProviderObject.getStoredConfig(PersistentStorageFactoryObject, context))
    }

    @Test
    fun aBadValueFallsBackToItsDefaultAndABadConfigToNone() {
        val config = SdkConfigParser.parse("""{"analyticsMaxBatchSize": "many", "analyticsRetries": 7}""")!!
        assertEquals(SdkConfigParser.DEFAULT.analyticsMaxBatchSize, config.analyticsMaxBatchSize)
        assertEquals(7, config.analyticsRetries)
        assertNull(SdkConfigParser.parse("not a config"))
    }
}
