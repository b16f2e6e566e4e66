/*
 * Events that native ad playback reports back to the web side. Each one carries the ad session's
 * contextId and a fixed wire name. Subclasses hard-code the name, so it can differ from the class
 * name: AdProgress is sent as "AdRemainingTimeChange". Some subclasses add data such as timing or
 * the skippable flag. Generic lets the caller choose both the name and a raw payload string.
 */
package com.syritia.adplayermp.player.web

sealed class JsNativeOutgoing(
    val contextId: String,
    val name: String
) {
    /**
     * Uses the wire name, so Skipped("x") prints AdSkipped(contextId='x').
     */
    override fun toString(): String = "$name(contextId='$contextId')"

    class AdProgress(
        contextId: String,
        val remainingTimeSec: Float,
        val currentTimeSec: Float,
    ) : JsNativeOutgoing(contextId, "AdRemainingTimeChange") {
        override fun toString(): String = "AdProgress(remainingTimeSec=$remainingTimeSec, currentTimeSec=$currentTimeSec)"
    }

    class SkippableStateChanged(
        contextId: String,
        val isSkippable: Boolean,
    ) : JsNativeOutgoing(contextId, "SKIPPABLE_STATE_CHANGED") {
        override fun toString(): String = "SkippableStateChanged(isSkippable=$isSkippable)"
    }

    class Skipped(contextId: String) : JsNativeOutgoing(contextId, "AdSkipped")

    /**
     * A null contextId is stored as the literal string "null", so contextId is never null.
     */
    class Error(contextId: String?, val message: String?) : JsNativeOutgoing(contextId ?: "null", NAME) {
        override fun toString(): String = "Error(message=$message)"
        companion object {
            /**
             * Exposed as a constant so other code can match on the error event's name.
             */
            const val NAME = "AdError"
        }
    }

    class PlayClicked(contextId: String) : JsNativeOutgoing(contextId, "PlayClicked")
    class PauseClicked(contextId: String) : JsNativeOutgoing(contextId, "PauseClicked")

    class AdMuted(contextId: String) : JsNativeOutgoing(contextId, "AdMuted")
    class AdUnmuted(contextId: String) : JsNativeOutgoing(contextId, "AdUnmuted")
    class FullscreenRequested(contextId: String) : JsNativeOutgoing(contextId, "FullscreenRequested")
    class SeekRequested(contextId: String) : JsNativeOutgoing(contextId, "SeekRequested")

    /**
     * Payload defaults to the string "{}" when the caller gives none.
     */
    class Generic(
        contextId: String,
        name: String,
        val payload: String = "{}"
    ) : JsNativeOutgoing(contextId, name) {
        override fun toString(): String = "Generic(name=$name, payload='$payload')"
    }
}
