package com.syritia.adplayer.player.native_.ima

import com.syritia.adplayer.player.native_.NativeAdsResolverState
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * This interface represents an object capable of controlling vast ads delivered by google IMA
 */
internal interface NativePlayerAdsResolver {

    /**
     * Requests the [vast] vast tag as an ad to started playing over a content player
     */
    fun requestAds(vast: String, timeout: Long)

    /**
     * Allows a client of this class to keep track of what is currently playing
     */
    var label: String?

    /**
     * Play the ad
     */
    fun resume()

    /**
     * Pause the ad
     */
    fun pause()
    fun skip()
    fun stop()
    fun prepare()
    fun release()

    /**
     * Hold the playback progress of the ad
     */
    val progressSec: StateFlow<Float>

    /**
     * Hold the state for the ad
     */
    val state: StateFlow<NativeAdsResolverState>

    /**
     * Provides the flow of ad events
     */
    val events: Flow<JsNativeOutgoing>

    /**
     * Provides [Flow] of the skippable state.
     */
    val isSkippable: StateFlow<Boolean>


    /**
     * These are plain values read on demand, unlike the progressSec flow, so callers must poll
     * them.
     */
    val currentTime: Long
    val duration: Long
    val remainingTime: Long

}
