/*
 * Read-only view of a native player: an observable lifecycle state, plus its duration and
 * position.
 */
package com.syritia.adplayer.player.web

import kotlinx.coroutines.flow.StateFlow

interface NativeVideoPlayer {
    val state: StateFlow<NativePlayerState>
    val duration: Int
    val currentPosition: Int
}
