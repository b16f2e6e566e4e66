/*
 * Forwards SDK debug notifications into the shared AdPlayerDebugBridge object and reads its debug
 * overrides back. Setters and event methods write into state holders on that object, while the
 * override getters only read from it. Construction installs crash and refresh-config listeners on
 * the bridge, so those callbacks run code here whenever the bridge fires them. initDebugBridge
 * registers, under the DI lock, the factory lambda that builds this class as the DebugBridge
 * singleton.
 */
package com.syritia.adplayer.debug

import com.syritia.adplayer.utils.add
import com.syritia.adplayer.utils.removeValue
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.player.web.JsPlayerOutgoing
import com.syritia.debugbridge.AdPlayerDebugBridge
import kotlin.concurrent.withLock
import kotlin.random.Random

internal class DebugBridgeImpl : DebugBridge {

    private val TAG = DebugBridge::class.simpleName.toString()

    /**
     * Points at the shared bridge object, so the listeners set in init replace any that another
     * instance set earlier.
     */
    private var bridge: AdPlayerDebugBridge = AdPlayerDebugBridge

    init {
        // The bridge keeps these listener objects and invokes them later, outside any call made
        // through this class.
        bridge.crashListener = CrashListener()
        bridge.fullVersion = "1.5.0-legacy-publish"
        bridge.refreshConfigListener = RefreshConfigListener()
    }

    /**
     * Wraps and rethrows the given exception; CrashListener picks between this and
     * randomException2, so the stack trace shows one of two method frames.
     */
    private fun randomException1(e: Exception) {
        throw Exception(e)
    }

    private fun randomException2(e: Exception) {
        throw Exception(e)
    }

    /**
     * Null when the bridge holds no echo config; otherwise the raw string is wrapped anew on every
     * read.
     */
    override val echoConfig: PlatformJson?
        get() = bridge.echoConfig?.let {
            PlatformJson(it)
        }

    override val forceDefaultConfig: Boolean
        get() = bridge.forceDefaultConfig

    override val noTagCaching: Boolean
        get() = bridge.noTagCaching

    override val overrideConfigUrlGet: String?
        get() = bridge.overrideConfigUrlGet

    override val overrideConfigUrlPost: String?
        get() = bridge.overrideConfigUrlPost

    override fun onNewConfig(config: String) {
        bridge.config.value = config
    }

    override fun onPausedByUserAdded(tagId: String) {
        bridge.pausedByUser.add(tagId)
    }

    override fun onPausedByUserRemoved(tagId: String) {
        bridge.pausedByUser.removeValue(tagId)
    }

    override fun onPlayedByUser(tagId: String?) {
        bridge.playedByUser.value = tagId
    }

    /**
     * Emits only when a flow is already registered for tagId; otherwise the event is dropped, and
     * the result of tryEmit is ignored either way.
     */
    override fun onPlayerApiCall(tagId: String, api: String) {
        bridge.events.value[tagId]?.tryEmit("playerApi:$api")
    }

    override fun onPlayingTag(tagId: String?) {
        bridge.playingTag.value = tagId
    }

    override fun onTagDownloaded(tagId: String) {
        bridge.onTagAdded(tagId)
    }

    /**
     * The four onWebViewEvent overloads differ only in the prefix, which records side and
     * direction, e.g. "player:outgoing:" followed by the event's string form.
     */
    override fun onWebViewEvent(tagId: String, playerEvent: JsPlayerOutgoing) {
        bridge.events.value[tagId]?.tryEmit("player:outgoing:$playerEvent")
    }

    override fun setInstallationId(id: String) {
        bridge.installationId.value = id
    }

    override fun setSessionId(id: String) {
        bridge.sessionId.value = id
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsPlayerIncoming) {
        bridge.events.value[tagId]?.tryEmit("player:incoming:$playerEvent")
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsNativeIncoming) {
        bridge.events.value[tagId]?.tryEmit("native:incoming:$playerEvent")
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsNativeOutgoing) {
        bridge.events.value[tagId]?.tryEmit("native:outgoing:$playerEvent")
    }

    /**
     * Not an inner class, so it keeps no reference to the outer instance and builds its log tag
     * from the interface name instead of TAG.
     */
    private class RefreshConfigListener : () -> Unit {
        override fun invoke() {
            log(DebugBridge::class.simpleName.toString(), "Refresh config")
            // Each dependency is fetched under its own lock acquisition and then cast, so a
            // registration of another type fails at the cast.
            val sdkConfigProvider = lock.lock.withLock {
                di.get(SdkConfigProvider::class)
            } as SdkConfigProvider
            val analyticsDataProvider = lock.lock.withLock {
                di.get(AnalyticsDataProvider::class)
            } as AnalyticsDataProvider
            sdkConfigProvider.refreshConfig(analyticsDataProvider)
        }
    }

    /**
     * Inner so it can reach TAG and the two throwing helpers.
     */
    private inner class CrashListener : (Exception) -> Unit {
        override fun invoke(it: Exception) {
            log(TAG, "Debug exception thrown: ${it.message}", it)
            // nextInt(0, 2) yields 0 or 1: 1 goes to randomException1, 0 to randomException2; both
            // throw, so invoke never returns normally.
            if (Random.nextInt(0, 2) > 0) {
                randomException1(it)
            } else {
                randomException2(it)
            }
        }
    }
}

@Suppress("UNUSED")
fun initDebugBridge() {
    lock.lock.withLock {
        di.registerSingleton(DebugBridge::class, null) {
            DebugBridgeImpl()
        }
    }
}
