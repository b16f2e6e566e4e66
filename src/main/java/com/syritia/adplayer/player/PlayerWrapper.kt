package com.syritia.adplayer.player

import com.syritia.adplayer.player.native_.NativeAdsPresenter
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayermp.player.Height
import com.syritia.adplayermp.player.Width
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The PlayerState values exposed through state link back through prevState to an Initial state,
 * and they compare equal by type alone.
 */
internal interface PlayerWrapper {
    val state: StateFlow<PlayerState>

    val playerEvents: SharedFlow<AdPlayerEvent>

    fun setVisible()
    fun setInvisible()

    fun layout(left: Int, top: Int, right: Int, bottom: Int)

    fun setTransitionName(transitionName: String)

    fun releasePlayer()
    // need to stop the player and clean up the references

    fun pause()
    // pause the player

    fun resume()
    // resume playback

    fun hasParent(): Boolean
    // check if the player is already attached

    fun addXSec()
    fun reduceXSec()

    fun detachFromParent(): Boolean
    // remove the player from its current parent

    fun getPlaylistHeight(width: Width): Int

    /**
     * Ad muting is kept apart from content volume, which setContentVolume sets.
     */
    fun setAdMuted(mute: Boolean)
    // set ad mute

    /**
     * Releases the native ad player, if one is showing.
     */
    fun releaseNativePlayer()

    fun pauseWaterfall()
    // pause waterfall

    fun skipAd()
    // skip the advertisement

    fun requestWebPlayerResize(width: Width, height: Height)

    fun requestWebPlayerResize()
    // request a resize of the WebplayerView

    fun nextContent()
    fun prevContent()
    fun setContentByIndex(index: Int)

    var nativeAdsPresenter: NativeAdsPresenter?
    // presenter for native ads

    fun isFullscreen(): Boolean
    fun setFullscreen(isFullscreen: Boolean)
    // whether the player is in full screen mode

    fun setLabel(label: String)
    // sets the player label

    fun setContentVolume(volume: Float)
    // just sets the content volume

    val createdRealTimeMilli: Long
    // creation time of the player

    val webViewCreatedTimeMilli: Long
    // WebView creation time of the player
}
