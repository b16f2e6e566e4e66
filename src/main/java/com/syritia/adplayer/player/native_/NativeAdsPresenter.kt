/*
 * Declares the contract for a native ad presenter: lifecycle and playback calls, attaching to and
 * detaching from a container view, volume control, and observable playback state plus outgoing
 * events.
 */
package com.syritia.adplayer.player.native_

import android.view.ViewGroup
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal interface NativeAdsPresenter {
    val contextId: String
    /**
     * Collectors get the current state at once and then every later change.
     */
    val playbackState: StateFlow<PlaybackState>
    val skippableState: Boolean
    val adRemainingTime: Float
    val duration: Int
    val remainingTime: Long
    val adVolume: Double
    val adEvents: Flow<JsNativeOutgoing>
    val adWidth: Int
    val adHeight: Int

    fun prepare()
    fun addToContainer(container: ViewGroup)
    fun start()
    fun stop()
    fun skip()
    /**
     * The callback is optional, so callers that need no notice of removal may omit it.
     */
    fun removeFromContainer(
        container: ViewGroup,
        onRemoved: (() -> Unit)? = null
    )

    fun release()

    fun show()
    fun hide()

    fun pause()
    fun resume()

    fun setVolume(volume: Int)
}
