/*
 * Commands that the web side sends to native ad playback, each tagged with the contextId of the ad
 * session it targets. InitAd carries the ad type, VAST payload and timeout, and SetAdVolume
 * carries a volume level. Start, pause, resume and stop carry only the context.
 */
package com.syritia.adplayermp.player.web

sealed class JsNativeIncoming(
    val contextId: String
) {
    class InitAd(
        contextId: String,
        val type: String,
        val vast: String,
        val timeout: Long,
    ) : JsNativeIncoming(contextId) {
        /**
         * Prints the whole vast string, which may be long.
         */
        override fun toString(): String = "InitAd(contextId='$contextId', type='$type', vast='$vast', timeout=$timeout)"
    }

    /**
     * Prints the bare subclass name, for example StartAd(contextId='a1').
     */
    override fun toString(): String = "${this::class.simpleName}(contextId='$contextId')"

    class StartAd(contextId: String) : JsNativeIncoming(contextId)
    class PauseAd(contextId: String) : JsNativeIncoming(contextId)
    class ResumeAd(contextId: String) : JsNativeIncoming(contextId)
    class StopAd(contextId: String) : JsNativeIncoming(contextId)
    class SetAdVolume(
        contextId: String,
        val volume: Float,
    ) : JsNativeIncoming(contextId) {
        /**
         * Overrides the base format and omits contextId.
         */
        override fun toString(): String = "SetAdVolume(volume=$volume)"
    }
}
