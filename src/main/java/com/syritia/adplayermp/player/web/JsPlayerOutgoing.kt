/*
 * Describes the commands the host can send to the JavaScript player, each holding the ready-made
 * call text in `apiCall`. Arguments are written into that text once, when the object is
 * constructed, using Kotlin's string forms: booleans become `true` or `false` and numbers their
 * `toString` text. Nothing is escaped or checked, so the values must already be valid in the
 * script.
 */
package com.syritia.adplayermp.player.web

import com.syritia.adplayermp.player.Height
import com.syritia.adplayermp.player.Width

sealed class JsPlayerOutgoing(val apiCall: String) {
    class Resize : JsPlayerOutgoing("resize()")
    class Mute : JsPlayerOutgoing("mute()")
    class Unmute : JsPlayerOutgoing("unmute()")
    /**
     * A level of 0.5f gives "setVolume(0.5)".
     */
    data class SetVolume(val level: Float) : JsPlayerOutgoing("setVolume($level)")
    class Pause : JsPlayerOutgoing("pause()")
    class Resume : JsPlayerOutgoing("resume()")
    class StartAd : JsPlayerOutgoing("startAd()")
    class SkipAd : JsPlayerOutgoing("skipAd()")
    class PauseWaterfall : JsPlayerOutgoing("pauseWaterfall()")
    class ResumeWaterfall : JsPlayerOutgoing("resumeWaterfall()")
    class Close : JsPlayerOutgoing("close()")
    class OnExternalDetach : JsPlayerOutgoing("onExternalDetach()")
    class OnExternalAttach : JsPlayerOutgoing("onExternalAttach()")
    data class SetViewability(val percent: Int) : JsPlayerOutgoing("setViewability($percent)")

    class NextContent : JsPlayerOutgoing("nextContent()")
    class PrevContent : JsPlayerOutgoing("prevContent()")
    data class SetSize(val width: Width, val height: Height) :
        JsPlayerOutgoing("setSize(${width.value},${height.value})")
    class ShowPlaylist : JsPlayerOutgoing("showPlaylist()")
    class HidePlaylist : JsPlayerOutgoing("hidePlaylist()")
    class SetContentByIndex(val index: Int) : JsPlayerOutgoing("setContentByIndex($index)")
    /**
     * The four flags are not kept as properties; they exist only inside `apiCall`, in the order
     * resize, skip, next, prev.
     */
    class ChangeGui(
        resizeBtnVisible: Boolean,
        skipBtnVisible: Boolean,
        nextBtnVisible: Boolean,
        prevBtnVisible: Boolean,
    ) : JsPlayerOutgoing(
        "changeGui($resizeBtnVisible,$skipBtnVisible,$nextBtnVisible,$prevBtnVisible)"
    )

    class SetFullscreenState(flag: Boolean) : JsPlayerOutgoing("setFullscreenState($flag)")
    /**
     * The JavaScript function called is `setMoveXSec`, and the flag is kept only in the call text.
     */
    class EnableMoveXSec(enabled: Boolean) : JsPlayerOutgoing("setMoveXSec($enabled)")
    class AddXSec : JsPlayerOutgoing("addXSec()")
    class ReduceXSec : JsPlayerOutgoing("reduceXSec()")

    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
