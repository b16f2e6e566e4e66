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
     * directions, so a tag's messages can be reported for each direction.
     */
    fun onWebViewEvent(tagId: String, message: JsNativeIncoming)
    fun onWebViewEvent(tagId: String, message: JsNativeOutgoing)
    fun onWebViewEvent(tagId: String, message: JsPlayerIncoming)
    fun onWebViewEvent(tagId: String, message: JsPlayerOutgoing)
    fun onNewConfig(config: String)
    fun onTagDownloaded(tag: String)
    fun onPlayerApiCall(tagId: String, api: String)
    fun onPlayingTag(tag: String?)
    fun onPausedByUserAdded(tag: String)
    fun onPausedByUserRemoved(tag: String)
    fun onPlayedByUser(tag: String?)
    fun setInstallationId(id: String)
    fun setSessionId(id: String)
}
