/*
 * Defines the messages the JavaScript player side can send to the host, as one sealed hierarchy so
 * a `when` over them can be checked for completeness. Most are argument-free marker classes told
 * apart by type. Those carrying values hold raw nullable fields, and `ContentPlaying` parses its
 * string payload when it is built.
 */
package com.syritia.adplayermp.player.web

import com.syritia.adplayermp.platform.loge

sealed class JsPlayerIncoming {
    class Inventory : JsPlayerIncoming()
    class Load : JsPlayerIncoming()
    class Play : JsPlayerIncoming()
    class Play25 : JsPlayerIncoming()
    class Play50 : JsPlayerIncoming()
    class Play75 : JsPlayerIncoming()
    class Play100 : JsPlayerIncoming()
    class FullScreenRequest : JsPlayerIncoming()
    class ClickThrough : JsPlayerIncoming()
    class Skip : JsPlayerIncoming()
    class SkipAvailable : JsPlayerIncoming()
    class Close : JsPlayerIncoming()
    class AdPlaying : JsPlayerIncoming()
    class AdPaused : JsPlayerIncoming()
    /**
     * The raw string is not kept; only the parsed result in `content` is exposed.
     */
    class ContentPlaying(content_: String?) : JsPlayerIncoming() {
        /**
         * A null payload gives null without parsing, and any Throwable from `parseJsContentStr` is
         * logged and also turned into null, so building this message never throws and callers must
         * treat `content` as optional.
         */
        val content = content_?.let {
            try {
                parseJsContentStr(it)
            } catch (e: Throwable) {
                loge("ContentPlaying", "failed to parse content: ${e.message}", e)
                null
            }
        }
    }
    class ContentPaused : JsPlayerIncoming()
    class Mute : JsPlayerIncoming()
    /**
     * Data subclasses like this one generate their own equality and `toString` with field values,
     * while plain subclasses compare by identity.
     */
    data class Unmute(val volume: Float?) : JsPlayerIncoming()
    data class Error(val message: String?) : JsPlayerIncoming()
    data class AdError(val message: String?) : JsPlayerIncoming()
    class ContentStarted : JsPlayerIncoming()
    class ContentPlay25 : JsPlayerIncoming()
    class ContentPlay50 : JsPlayerIncoming()
    class ContentPlay75 : JsPlayerIncoming()
    class ContentPlay100 : JsPlayerIncoming()
    class ContentPlayClicked : JsPlayerIncoming()
    class ContentPauseClicked : JsPlayerIncoming()
    class PlayerClicked : JsPlayerIncoming()
    data class NetFilter(val netFilterJson: String?) : JsPlayerIncoming()
    data class DebugItem(val name: String?, val value: String?) : JsPlayerIncoming()
    class DebugItemsEnded : JsPlayerIncoming()
    class AdFetchingCompleted : JsPlayerIncoming()
    class PlayerDisplayCompleted : JsPlayerIncoming()
    data class AdVolumeChanged(val level: Double?) : JsPlayerIncoming()
    data class ContentVolumeChanged(val level: Double?) : JsPlayerIncoming()
    class ContentNextClicked : JsPlayerIncoming()
    class ContentPrevClicked : JsPlayerIncoming()

    /**
     * Only the plain subclasses use this, printing just the class name, for example "Play25".
     */
    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
