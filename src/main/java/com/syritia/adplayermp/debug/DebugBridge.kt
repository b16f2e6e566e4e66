package com.syritia.adplayermp.debug

import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.player.web.JsPlayerOutgoing

/**
 * As a DiProvidable it can be registered and resolved through the DI helpers. The override and
 * echo values are null when the debug bridge sets none.
 */
interface DebugBridge: DiProvidable {

    val noTagCaching: Boolean
    val overrideConfigUrlGet: String?
    val overrideConfigUrlPost: String?
    val echoConfig: PlatformJson?
    val forceDefaultConfig: Boolean

    /**
     * The four overloads separate native and player messages and the incoming and outgoing
     * directions, so one event name can be reported for each direction.
     */
    fun onWebViewEvent(event: String, message: JsNativeIncoming)
    fun onWebViewEvent(event: String, message: JsNativeOutgoing)
    fun onWebViewEvent(event: String, message: JsPlayerIncoming)
    fun onWebViewEvent(event: String, message: JsPlayerOutgoing)
    fun onNewConfig(config: String)
    fun onTagDownloaded(tag: String)
    fun onPlayerApiCall(name: String, payload: String)
    fun onPlayingTag(tag: String?)
    fun onPausedByUserAdded(tag: String)
    fun onPausedByUserRemoved(tag: String)
    fun onPlayedByUser(tag: String?)
    fun setInstallationId(newArg: String)
    fun setSessionId(newArg: String)
}
