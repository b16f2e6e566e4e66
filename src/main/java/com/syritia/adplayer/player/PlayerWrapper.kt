package com.syritia.adplayer.player

import com.syritia.adplayer.player.native_.NativeAdsPresenter
import com.syritia.adplayer.tags.AdPlayerEvent
import o.a.f3.j1
import o.a.f3.q1

/**
 * The PlayerState values exposed through state link back through prevState to an Initial state,
 * and they compare equal by type alone.
 */
interface PlayerWrapper {
    val state: q1<PlayerState>

    val playerEvents: j1<AdPlayerEvent>

    fun setVisible()
    fun setInvisible()

    fun layout(left: Int, top: Int, right: Int, bottom: Int)

    fun setTransitionName(str: String)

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

    fun getPlaylistHeight(height: Int): Int

    /**
     * Ad muting is kept apart from content volume, which setContentVolume sets.
     */
    fun setAdMuted(mute: Boolean)
    // set ad mute

    fun pauseWaterfall()
    // pause waterfall

    fun skipAd()
    // skip the advertisement

    fun requestWebPlayerResize(width: Int, height: Int)

    fun requestWebPlayerResize()
    // request a resize of the WebplayerView

    fun nextContent()
    fun prevContent()
    fun setContentByIndex(index: Int)

    var nativeAdsPresenter: NativeAdsPresenter
    // presenter for native ads

    var isFullscreen: Boolean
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
