package com.syritia.adplayer.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.analytics.crashreporitng.crashesHandler
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.storage.EditablePersistentStorage
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Starts the SDK as the app does (AdPlayer.initialize) on the config an earlier run stored. Each
 * start stands for a new process of the app: the SDK's started flag and crash handler are cleared
 * first (a test's first start also clears what an earlier test of this JVM left).
 */
internal fun startSdk(context: Context, storedConfig: JSONObject) {
    (PersistentStorageFactoryObject.getDefaultStorage(context) as EditablePersistentStorage)
        .putString(SdkConfigProvider.CACHE_KEY, storedConfig.toString())
    AdPlayer.didInitialize.set(false)
    // Robolectric leaves the process name unset when the manifest's application has meta-data (the maps'
    // Play services version); WorkManager then takes this for a secondary process and schedules nothing
    context.applicationInfo.processName = context.packageName
    crashesHandler = null
    AdPlayer.initialize(context)
}

/**
 * The app as just installed, before its first start: the SDK's preferences are empty (the SDK
 * caches them for the process, so they outlive a test) and WorkManager is not initialized until
 * the SDK initializes it; what an earlier test enqueued is cancelled.
 */
internal fun freshInstall(context: Context) {
    (PersistentStorageFactoryObject.getDefaultStorage(context) as EditablePersistentStorage).clear()
    runCatching { WorkManagerImpl.getInstance()?.cancelAllWork() }
    WorkManagerImpl.setDelegate(null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
}

/** The device is on a validated network: what WorkManager's network constraint reads when it starts. */
internal fun deviceOnline(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
    )
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** The device comes online, and Android reports it to the registered network callbacks. */
internal fun networkUp(context: Context) {
    deviceOnline(context)
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val network = connectivity.activeNetwork!!
    shadowOf(connectivity).networkCallbacks.forEach {
        it.onAvailable(network)
        it.onCapabilitiesChanged(network, connectivity.getNetworkCapabilities(network)!!)
    }
}

/** Runs the main looper and waits (up to 20 s) until the condition holds. */
internal fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    fail("timed out waiting for $what")
}
