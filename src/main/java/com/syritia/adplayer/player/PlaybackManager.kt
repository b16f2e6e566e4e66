package com.syritia.adplayer.player

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.withLock

/**
 * Responsible to define what player will play, and what won't.
 * Constraints for deciding any of this actions are external events and player's both events and current states.
 * It provides single source of truth for what is playing.
 */
internal interface PlaybackManager : DiProvidable {
    /**
     * Registers one shared PlaybackManagerImpl under the global di lock.
     */
    companion object {
        fun init() {
            lock.lock.withLock {
                di.registerSingleton(PlaybackManager::class, null) { PlaybackManagerImpl() }
            }
        }
    }

    /**
     * Verify should player start playing, or should permission be denied.
     * @param playerTag : PlayerTag - tag candidate to be next player to play requesting permission to play
     * @return boolean - true if permission granted, false otherwise
     */
    fun canPlay(playerTag: PlayerTag): Boolean

    /**
     * @return TagId - what tag is allowed to play. Any other tag should not be allowed to start playing
     */
    val tagToPlay: StateFlow<TagId?>

    /**
     * Start will mostly mean starting the video player in some tag and/or placement.
     * Playback will start playing only if some of playerTags is in playable state
     * @param playerTag
     * @param source
     */
    fun externalPlay(playerTag: PlayerTag, source: ExternalSource)

    /**
     * Pause will happen in Ad/Content video player, in VPAID js code (if there is any).
     * @param playerTag
     * @param source
     */
    fun externalPause(playerTag: PlayerTag, source: ExternalSource)

    fun start()
}
