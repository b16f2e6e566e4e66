/*
 * Implements the session manager: it exposes the session id from SessionDataObject, an
 * installation id computed once on first use, and an advertising id that starts null and is filled
 * in later. startSession pushes both ids to the debug bridge, reads the advertising id on a
 * background coroutine, and reports a SessionStart event. initSessionManager registers the class
 * as the DI singleton for SessionManager.
 */
package com.syritia.adplayer.utils

import android.content.Context
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.PublisherId
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.SessionManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SessionManagerImpl : SessionManager {
    private val TAG = SessionManager::class.simpleName.toString()

    private val contextProvider: ContextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }
    /**
     * Scope on the provider's default context; loadGaid runs here, off the caller's thread.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    private val persistentStorageFactory: PersistentStorageFactory by lock.lock.withLock { di.inject(PersistentStorageFactory::class) }
    private val debugBridge: DebugBridge by lock.lock.withLock { di.inject(DebugBridge::class) }
    private val analytics: Analytics by lock.lock.withLock { di.inject(Analytics::class) }

    /**
     * Read once when the instance is built, so it stays fixed for this object.
     */
    override val sessionId = SessionDataObject.sessionId

    /**
     * Computed on first read, which startSession triggers.
     */
    override val installationId: String by lazy {
        SessionDataObject.getInstallationId(contextProvider.context, persistentStorageFactory)
    }

    override var gaid: String? = null
        private set

    /**
     * Any failure, including missing or broken Play services, leaves gaid null; so does the user's
     * limit-ad-tracking setting.
     */
    private fun loadGaid(context: Context) {
        val info = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
            null
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        if (info == null) gaid = null
        if (info != null && info.isLimitAdTrackingEnabled) gaid = null
        else gaid = info?.id
        log(TAG, "loadGaid: $gaid")
    }

    override fun startSession() {
        debugBridge.setInstallationId(installationId)
        debugBridge.setSessionId(SessionDataObject.sessionId)
        // Runs asynchronously, so gaid may still be null when startSession returns and the event
        // below is sent.
        coroutineScope.launch {
            loadGaid(contextProvider.context)
        }
        analytics.onAnalyticsEventSync(com.syritia.adplayer.analytics.AnalyticsEvent.SessionStart(SessionDataObject.sessionId))
    }

    override var defaultPublisherId: PublisherId? = null
}

internal fun initSessionManager() {
    lock.lock.withLock {
        // Only a factory is registered here under the global DI lock; the lambda builds the
        // instance.
        di.registerSingleton(SessionManager::class, null) { SessionManagerImpl() }
    }
}
