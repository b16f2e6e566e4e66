package com.syritia.adplayer.tags

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Playing state is exposed both as a StateFlow and through an optional listener.
 */
interface AdPlayerTag {
    val id: String
    val publisherId: String
    val backgroundColor: Int?
    var eventsListener: AdPlayerTagEventsListener?
    var playingStateListener: AdPlayerPlayingStateListener?
    val playingState: StateFlow<AdPlayerPlayingState>

    /**
     * Returns observable shared flow of AdPlayer SDK events
     */
    val eventsFlow: SharedFlow<AdPlayerEvent>

    /**
     * Label of the tag
     */
    var label: String?

    /**
     * Starts the playback
     */
    fun resume()

    /**
     * Pauses playback
     */
    fun pause()

    fun previousContent()
    fun skipAd()
    fun nextContent()
    fun enterFullScreen()
    fun exitFullScreen()
    fun toggleFullScreen()
    /**
     * The valid range for index is not checked here.
     */
    fun setContentByIndex(index: Int)
    val isPlaying: Boolean
    val displayMode: AdPlayerDisplayMode

    /**
     * Returns a builder that shows this tag in an interstitial screen when launched.
     */
    fun interstitial(): AdPlayerInterstitialBuilder
}
